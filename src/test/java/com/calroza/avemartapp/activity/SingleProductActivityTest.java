package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SingleProductActivityTest extends ShopTest {

    private SingleProductActivity open(String pid) {
        Intent intent = new Intent().putExtra("p_id", pid).putExtra("pname", "").putExtra("scid", "11").putExtra("seller", "1");
        SingleProductActivity activity = Robolectric.buildActivity(SingleProductActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.product_title).length() > 0);
        // The details have sent cart_query.php; let its "not in the cart" arrive, so that it can't
        // come late and undo the add that the test makes.
        runFor(500);
        return activity;
    }

    private static String text(SingleProductActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps plus, each time after the bar shows the server's total, until the toast says the limit
     * is reached, and returns the quantity shown then.
     */
    private static String plusToLimit(SingleProductActivity activity, int price) {
        ShadowToast.reset();
        while (ShadowToast.getTextOfLatestToast() == null) {
            int qty = Integer.parseInt(text(activity, R.id.cart_cart_qty));
            waitFor(() -> text(activity, R.id.your_shopping_price).equals("You Pay: ₹" + price * qty));
            activity.findViewById(R.id.plus_button_on_cart).performClick();
        }
        assertEquals("You have reached maximum limit", ShadowToast.getTextOfLatestToast());
        return text(activity, R.id.cart_cart_qty);
    }

    @Test
    public void showsDetailsAndAddsPlusesAndMinusesToRemoval() throws Exception {
        login();
        SingleProductActivity activity = open("101");
        assertEquals("Basmati Rice 1kg", text(activity, R.id.product_title));
        assertEquals("₹100", text(activity, R.id.product_price));
        assertEquals("₹120", text(activity, R.id.product_mrp));
        assertEquals("17% OFF", text(activity, R.id.product_disc));
        long threads = dispatcherThreads();

        activity.findViewById(R.id.add_btn_cart).performClick();
        waitFor(() -> activity.findViewById(R.id.plus_minus_button_cart).getVisibility() == View.VISIBLE);
        // stock 50, order limit 5: the limit caps
        assertEquals("5", plusToLimit(activity, 100));
        waitFor(() -> text(activity, R.id.your_shopping_price).equals("You Pay: ₹500"));
        assertEquals("5", text(activity, R.id.total_qty_in_cart_single_activity));

        for (int i = 4; i >= 0; i--) {
            activity.findViewById(R.id.minus_button_on_cart).performClick();
            int qty = i;
            waitFor(() -> qty == 0 || text(activity, R.id.your_shopping_price).equals("You Pay: ₹" + 100 * qty));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_btn_cart).getVisibility());
        waitFor(() -> activity.findViewById(R.id.bottom_saving_layout_for_single_product).getVisibility() == View.GONE);
        assertEquals("0", post("cart_query.php", "phone", phone, "pid", "101"));
        // every request went through the one queue: no taps started threads of their own
        assertEquals(threads, dispatcherThreads());
    }

    @Test
    public void stockBelowTheOrderLimitCapsTheQuantity() {
        login();
        // stock 3, order limit 5
        SingleProductActivity activity = open("102");
        activity.findViewById(R.id.add_btn_cart).performClick();
        waitFor(() -> activity.findViewById(R.id.plus_minus_button_cart).getVisibility() == View.VISIBLE);
        assertEquals("3", plusToLimit(activity, 230));
    }
}
