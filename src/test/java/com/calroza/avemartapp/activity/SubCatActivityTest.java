/*
 * Robolectric test of SubCatActivity for a logged-in user with one cart line added. It checks the
 * title, the sub-categories listed for category 1, that the notice appears, and that a tapped row
 * starts ProductActivity with that sub-category's id and name. It then checks that the cart badge
 * follows the session's cart count across a pause and resume without a stop.
 */
package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SubCatActivityTest extends ShopTest {

    @Test
    public void listsTheAreasSubCategoriesWithBannerAndOpensProducts() throws Exception {
        login();
        add("201", "Potato 1kg", "3", 2, 40, 35, "Park Street");
        Intent intent = new Intent().putExtra("name", "Grocery").putExtra("cat_id", "1");
        ActivityController<SubCatActivity> controller = Robolectric.buildActivity(SubCatActivity.class, intent).setup();
        SubCatActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_sub_cat);
        // Category 1 lists two sub-categories; the second, Oil & Spices, has id 12, which the tap
        // below must pass on.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Grocery", ((TextView) activity.findViewById(R.id.title_on_sub_cat_page)).getText().toString());
        assertEquals("Oil & Spices", ((TextView) list.getChildAt(1).findViewById(R.id.sub_cat_title)).getText().toString());
        waitFor(() -> activity.findViewById(R.id.sub_cat_notice).getVisibility() == View.VISIBLE);

        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("sub_cat_id"));
        assertEquals("Oil & Spices", next.getStringExtra("title"));

        TextView badge = activity.findViewById(R.id.total_qty_in_cart_subcat_activity);
        // The badge must first show 2 from the cart set up at the start, before the pause and
        // resume are tried.
        waitFor(() -> badge.getText().toString().equals("2"));
        // paused under a dialog and resumed, without a stop: the badge still follows the cart count
        controller.pause().resume();
        session.updateCartQuantity("3");
        waitFor(() -> badge.getText().toString().equals("3"));
        // stops the badge thread
        controller.pause().stop();
    }
}
