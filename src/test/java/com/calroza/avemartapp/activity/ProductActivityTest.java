/*
 * Robolectric tests of ProductActivity's list for one sub-category. They check that Add updates
 * the row, the cart badge and the pay and savings bar, and that a tapped Add still closes its own
 * progress dialog when every row binds again in the meantime. Other tests check that a failed
 * seller lookup, add or delete request puts the row and the cart count back, shows an error toast
 * and closes the dialog. The last checks that rows rebound by fast scrolling show only their own
 * product. The helpers open the activity, wait for one row's own cart answer, and make one server
 * page fail while a button is tapped.
 */
package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;
import com.sun.net.httpserver.HttpContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductActivityTest extends ShopTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the controller rather than the activity, so a test can later pause and resume the
     * same activity.
     */
    private static ActivityController<ProductActivity> open(String subCat, String title) {
        Intent intent = new Intent().putExtra("sub_cat_id", subCat).putExtra("title", title);
        return Robolectric.buildActivity(ProductActivity.class, intent).setup();
    }

    /** The row at this position, once its own cart answer has shown Add or plus and minus. */
    private static View row(RecyclerView list, int position) {
        // The holder is null until the row is laid out, so the wait for it comes before the wait
        // for the row's buttons.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        waitFor(() -> row.findViewById(R.id.add_btn_product).getVisibility() == View.VISIBLE
                || row.findViewById(R.id.plus_minus_button_product).getVisibility() == View.VISIBLE);
        return row;
    }

    @Test
    public void addPutsProductInCartAndUpdatesBadgeAndTotals() {
        login();
        // Sub-category 11 gives three rows: Basmati Rice first, Wheat Flour second and Red Lentils
        // third.
        ProductActivity activity = open("11", "Rice & Grains").get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_product);
        waitFor(() -> list.getChildCount() == 3);
        View rice = list.getChildAt(0);
        assertEquals("Basmati Rice 1kg", text(rice, R.id.item_product_title));
        waitFor(() -> rice.findViewById(R.id.add_btn_product).getVisibility() == View.VISIBLE);
        // Red Lentils have no stock
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.out_of_stock_product).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.add_btn_product).getVisibility());

        rice.findViewById(R.id.add_btn_product).performClick();
        // The bar comes from the cart: one rice at price 100 gives You Pay ₹100, and mrp 120 minus
        // price 100 gives savings of ₹20.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.your_shopping_price).equals("You Pay: ₹100"));
        assertEquals("Your Savings: ₹20", text(activity.getWindow().getDecorView(), R.id.your_savings));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.total_qty_in_cart));
        assertEquals("1", text(rice, R.id.cart_product_qty));
        activity.finish();
    }

    @Test
    public void addClosesItsOwnDialogWhenTheRowsBindAgainMeanwhile() {
        login();
        ActivityController<ProductActivity> controller = open("11", "Rice & Grains");
        View rice = row(controller.get().findViewById(R.id.recycler_view_product), 0);
        // The tap, the pause and resume, and the short run all happen inside whileServerWaits, so
        // the rows bind again before the add is answered.
        whileServerWaits(() -> {
            rice.findViewById(R.id.add_btn_product).performClick();
            // the screen is left and come back to while the add is on its way: every row binds again
            controller.pause().resume();
            runFor(200);
        });
        // The add still completes after the rebind, and the dialog that the tap opened must be
        // closed even though its row was bound again.
        waitFor(() -> text(controller.get().getWindow().getDecorView(), R.id.your_shopping_price).equals("You Pay: ₹100"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedCartRequestPutsTheRowAndCountBackAndClosesTheDialog() throws Exception {
        login();
        // Wheat Flour is put in the cart first and the session count is set to 1, so the wheat row
        // starts with plus and minus at quantity 1, and every failure below can be checked against
        // an unchanged count of 1.
        add("102", "Wheat Flour 5kg", "1", 1, 250, 230, "Park Street");
        session.updateCartQuantity("1");
        RecyclerView list = open("11", "Rice & Grains").get().findViewById(R.id.recycler_view_product);
        View rice = row(list, 0);
        View wheat = row(list, 1);

        // the seller lookup fails, or answers what can't be read, or the add itself fails
        String[][] failures = {{"get_seller.php", "500", ""}, {"get_seller.php", "200", "[{}]"}, {"add-to-cart1.php", "500", ""}};
        for (String[] failure : failures) {
            // After each failure rice must be back on Add with plus and minus hidden and the count
            // still 1, so one failure must leave nothing behind that would break the next.
            fail(failure[0], Integer.parseInt(failure[1]), failure[2], rice.findViewById(R.id.add_btn_product));
            assertEquals(View.VISIBLE, rice.findViewById(R.id.add_btn_product).getVisibility());
            assertEquals(View.GONE, rice.findViewById(R.id.plus_minus_button_product).getVisibility());
            assertEquals("1", session.getUserDetails().get("qty"));
        }
        // Minus on wheat at quantity 1 would remove it from the cart; with delete_cart.php
        // failing, the row keeps quantity 1 and stays on plus and minus.
        fail("delete_cart.php", 500, "", wheat.findViewById(R.id.minus_button_on_product));
        assertEquals(View.VISIBLE, wheat.findViewById(R.id.plus_minus_button_product).getVisibility());
        assertEquals("1", text(wheat, R.id.cart_product_qty));
        assertEquals("1", session.getUserDetails().get("qty"));
        // Product 101 is the rice, and 0 from cart_query.php means none of the failed adds reached
        // the cart.
        assertEquals("0", post("cart_query.php", "phone", phone, "pid", "101"));
    }

    /** Taps the button while the server answers the page with this status and text, until the error toast. */
    private static void fail(String page, int status, String answer, View button) {
        // The page takes the name of the shop's own page and answers every request with this
        // status and text until it is removed below.
        HttpContext failing = server.page(page, status, answer);
        // Cleared so that the wait sees only this tap's toast and not one left over from an
        // earlier failure in the loop.
        ShadowToast.reset();
        try {
            button.performClick();
            waitFor(() -> "Error 449".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Removal is in finally, so the shop's own page comes back even if the wait throws and
            // later requests and tests do not keep failing.
            failing.getServer().removeContext(failing);
        }
        // Every failure path must also close the progress dialog that the tap opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowsScrolledToShowOnlyTheirOwnProduct() {
        login();
        // Sub-category 21 has 13 products, enough that the large scrolls move rows off screen and
        // bind them again to other positions.
        RecyclerView list = open("21", "Fresh Vegetables").get().findViewById(R.id.recycler_view_product);
        // Waiting for row 0's own cart answer lets the first round of bindings settle before the
        // thread count is taken.
        row(list, 0);
        long threads = dispatcherThreads();
        // down, up and down again before the rows' cart answers arrive: rows show other products by then
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        runFor(1000);
        // Lady Finger, the last, has no stock
        View last = list.findViewHolderForAdapterPosition(12).itemView;
        assertEquals("Lady Finger 500g", text(last, R.id.item_product_title));
        assertEquals(View.VISIBLE, last.findViewById(R.id.out_of_stock_product).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.add_btn_product).getVisibility());
        assertEquals(threads, dispatcherThreads());
    }
}
