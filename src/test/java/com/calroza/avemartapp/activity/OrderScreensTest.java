/*
 * Robolectric tests that build each activity through setup() and then read Robolectric shadows for
 * the started intent, the WebView's url or view text. Only the web page test reaches the server,
 * once through the WebView's url and once by posting to the same path to check that HTML comes
 * back. The order finish test also clicks the back-to-home button and checks that the activity
 * finishes.
 */
package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** MyOrderActivity logged out, WebViewActivity's pages and OrderFinishActivity. */
public class OrderScreensTest extends ShopTest {

    @Test
    public void myOrdersLoggedOutOpensLogin() {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // By the end of setup() the redirect must already have happened, because the started
        // intent is read at once and the activity must be finishing.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewLoadsEachTitlesPage() throws Exception {
        // Each pair is a title extra and the path under the apps folder that the page for that
        // title must load, for example About Us loads about/.
        String[][] pages = {{"About Us", "about/"}, {"Contact Us", "contact/"}, {"Pickup Point", "pickup/"}};
        for (String[] page : pages) {
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                    new Intent().putExtra("title", page[0])).setup().get();
            assertEquals(page[0], ((TextView) activity.findViewById(R.id.title_on_web)).getText().toString());
            // The shadow only records the url it was asked to load and fetches nothing, so the
            // page's content is checked separately by posting to the same path.
            String url = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertEquals("https://www.shop.example/apps/" + page[1], url);
            assertTrue(post(page[1]).startsWith("<html>"));
        }
    }

    @Test
    public void orderFinishShowsIdAndAmountAndGoesHome() {
        Intent intent = new Intent().putExtra("order_id", "2612171234").putExtra("order_amnt", "330");
        OrderFinishActivity activity = Robolectric.buildActivity(OrderFinishActivity.class, intent).setup().get();
        // The screen puts "#" before the order id and the rupee sign before the amount extra:
        // order_amnt 330 shows as ₹330.
        assertEquals("#2612171234", ((TextView) activity.findViewById(R.id.order_id)).getText().toString());
        assertEquals("₹330", ((TextView) activity.findViewById(R.id.order_amount)).getText().toString());

        activity.findViewById(R.id.back_to_home_from_order_finish).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
