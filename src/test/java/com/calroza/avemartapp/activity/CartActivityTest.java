/*
 * Drives the cart screen against the shop server: cart lines and addresses are put on the server
 * by posting to its pages, then CartActivity is opened and its rows, totals, toasts, session
 * values and started activities are checked. Tests cover totals with plus, minus and delete,
 * per-line stock limits, address ticking and refresh, each reason checkout is refused, and a full
 * checkout that MyOrderActivity then lists. Every test logs in first, so a cart line or address is
 * posted for the logged-in phone and its order id.
 */
package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartActivityTest extends ShopTest {
    /**
     * Set by open(), so text() and row() read the most recently opened screen; opening again
     * replaces it.
     */
    private CartActivity activity;

    /**
     * Saves an address for the current phone through add_address.php with the fixed name and PIN
     * 700016, so the cart screen finds it on its own fetch.
     */
    private void address(String address, String landmark, String type) throws Exception {
        post("add_address.php", "phone", phone, "name", "Asha Roy", "altphone", "", "address", address,
                "landmark", landmark, "pin", "700016", "type", type);
    }

    /**
     * Returns the controller so a test can drive later lifecycle steps, as the address-refresh
     * test does with stop and restart.
     */
    private ActivityController<CartActivity> open() {
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The cart line or address at this position, once bound and, for a line, once its stock has answered. */
    private View row(int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // findViewHolderForAdapterPosition gives null until the row is bound, so waiting on it
        // first keeps the next line from throwing.
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        // && binds tighter than ||, so a cart row is done when it shows plus-minus with a count
        // other than "0", or when it shows the out-of-stock flag; a shown 0 alone is not taken as
        // done.
        if (list == R.id.recycler_view_cart) {
            waitFor(() -> row.findViewById(R.id.plus_minus_button_cart).getVisibility() == View.VISIBLE
                    && !((TextView) row.findViewById(R.id.cart_cart_qty)).getText().toString().equals("0")
                    || row.findViewById(R.id.out_of_stock_cart).getVisibility() == View.VISIBLE);
        }
        return row;
    }

    /**
     * Presses OK on whichever AlertDialog opened last, which in these tests is the delete
     * confirmation just shown.
     */
    private void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void checkoutSays(String toast) {
        // Clearing toasts first keeps an earlier identical toast from satisfying the wait; only
        // one raised by this click counts.
        ShadowToast.reset();
        activity.findViewById(R.id.checkout_btn).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void linesShowTotalsAndPlusMinusDeleteWork() throws Exception {
        login();
        add("101", "Basmati Rice 1kg", "1", 2, 120, 100, "Park Street");
        add("201", "Potato 1kg", "3", 1, 40, 35, "Park Street");
        open();
        View rice = row(R.id.recycler_view_cart, 0);
        View potato = row(R.id.recycler_view_cart, 1);
        // Taken after both rows have settled; the later check that it is unchanged shows that
        // plus, minus and delete start no new NetworkDispatcher threads.
        long threads = dispatcherThreads();
        // Rice 2 × 100 + potato 1 × 35 = 235 paid; savings (120 − 100) × 2 + (40 − 35) × 1 = 40 +
        // 5 = 45.
        assertEquals("You Pay: ₹235", text(R.id.your_shopping_price));
        assertEquals("Your Savings: ₹45", text(R.id.your_savings));

        rice.findViewById(R.id.plus_button_on_cart).performClick();
        // One more rice adds 100, so 235 becomes 335 and the stored cart count goes from 3 to 4.
        waitFor(() -> text(R.id.your_shopping_price).equals("You Pay: ₹335"));
        assertEquals("4", session.getUserDetails().get("qty"));

        potato.findViewById(R.id.minus_button_on_cart).performClick();
        // Taking the only potato down to zero starts CartActivity again, and the server then
        // answers 0 for pid 201.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", post("cart_query.php", "phone", phone, "pid", "201"));

        rice.findViewById(R.id.item_cart_delete).performClick();
        confirmDialog();
        waitFor(() -> "Item removed from cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(threads, dispatcherThreads());
        // A freshly opened screen must show the empty-cart layout and a zero total, as rice was
        // the last line left.
        open();
        waitFor(() -> activity.findViewById(R.id.empty_cart_layout).getVisibility() == View.VISIBLE);
        assertEquals("You Pay: ₹0", text(R.id.your_shopping_price));
    }

    @Test
    public void plusChecksEachLineAgainstItsOwnStockAndLimit() throws Exception {
        login();
        // Wheat Flour: stock 3 below its order limit 5; Basmati Rice: stock 50, order limit 5
        add("102", "Wheat Flour 5kg", "1", 3, 250, 230, "Park Street");
        add("101", "Basmati Rice 1kg", "1", 3, 120, 100, "Park Street");
        open();
        View wheat = row(R.id.recycler_view_cart, 0);
        View rice = row(R.id.recycler_view_cart, 1);

        // Wheat sits at 3 with stock 3, so the tap is refused; the toast is read straight after
        // the click without waiting for the server.
        wheat.findViewById(R.id.plus_button_on_cart).performClick();
        assertEquals("You have reached maximum limit", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Rice starts at 3 with stock 50 and limit 5, so two taps reach 5 without a toast, and the
        // cart count goes from 3 + 3 = 6 to 7 and then 8.
        rice.findViewById(R.id.plus_button_on_cart).performClick();
        rice.findViewById(R.id.plus_button_on_cart).performClick();
        assertEquals("5", ((TextView) rice.findViewById(R.id.cart_cart_qty)).getText().toString());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // each tap counts on from the cart count as it is now, not as it was when the line was drawn
        assertEquals("8", session.getUserDetails().get("qty"));
    }

    @Test
    public void addressesTickDeleteAndAreFreshOnReturn() throws Exception {
        login();
        address("12 Lake Road", "Park", "HOME");
        address("3 Office Lane", "Tower", "OFFICE");
        ActivityController<CartActivity> controller = open();
        View home = row(R.id.recycler_view_address, 0);
        View office = row(R.id.recycler_view_address, 1);
        // The id is read from the row so later checks can follow this address after the rows
        // shift.
        String officeId = ((TextView) office.findViewById(R.id.address_id)).getText().toString();

        ((CheckBox) office.findViewById(R.id.address_checkbox)).setChecked(true);
        // Ticking an address stores its id in the session as check_id.
        assertEquals(officeId, session.getUserDetails().get("check_id"));
        ((CheckBox) home.findViewById(R.id.address_checkbox)).setChecked(true);
        assertEquals(officeId, session.getUserDetails().get("check_id"));

        // deleting the other address leaves the ticked one, now shown in the deleted one's row, ticked
        home.findViewById(R.id.delete_address).performClick();
        confirmDialog();
        RecyclerView addresses = activity.findViewById(R.id.recycler_view_address);
        // The list counts as updated once one child remains; the server is then asked directly to
        // confirm the delete there as well.
        waitFor(() -> addresses.getChildCount() == 1);
        assertEquals(1, new JSONArray(post("address.php", "phone", phone)).length());
        View left = row(R.id.recycler_view_address, 0);
        assertEquals(officeId, ((TextView) left.findViewById(R.id.address_id)).getText().toString());
        assertTrue(((CheckBox) left.findViewById(R.id.address_checkbox)).isChecked());
        assertEquals(officeId, session.getUserDetails().get("check_id"));

        // The add button must open AddAddressActivity, but the new address is saved through the
        // server instead; running the cart screen through stop and restart must then make it fetch
        // the list again, giving two rows.
        activity.findViewById(R.id.add_address_btn).performClick();
        assertEquals(AddAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        address("9 New Street", "Gate", "HOME");
        controller.pause().stop().restart().start().resume();
        waitFor(() -> addresses.getAdapter().getItemCount() == 2);
    }

    @Test
    public void checkoutIsRefusedWithTheReason() throws Exception {
        // Cases run in turn, each cleared before the next: empty cart, out of stock, undeliverable
        // area, no address ticked, and a cart update still in progress.
        login();
        open();
        waitFor(() -> activity.findViewById(R.id.empty_cart_layout).getVisibility() == View.VISIBLE);
        checkoutSays("Your cart is empty");

        // Red Lentils shows out of stock in this cart, so checkout names that; the line is deleted
        // on the server afterwards so the next case stands alone.
        add("103", "Red Lentils 1kg", "2", 1, 140, 120, "Park Street");
        open();
        waitFor(() -> row(R.id.recycler_view_cart, 0).findViewById(R.id.out_of_stock_cart).getVisibility() == View.VISIBLE);
        checkoutSays("Please remove the out of stock items");
        post("delete_cart.php", "phone", phone, "pid", "103");

        // Turmeric is added for area Salt Lake rather than the session's Park Street, and its row
        // then shows the undeliverable flag.
        add("105", "Turmeric 200g", "1", 1, 60, 50, "Salt Lake");
        open();
        waitFor(() -> row(R.id.recycler_view_cart, 0).findViewById(R.id.undeliverable).getVisibility() == View.VISIBLE);
        checkoutSays("Some items can't be delivered to your area");
        post("delete_cart.php", "phone", phone, "pid", "105");

        add("201", "Potato 1kg", "3", 1, 40, 35, "Park Street");
        open();
        // Only waits for the Potato line's stock answer, so checkout is not pressed before the
        // cart is settled.
        row(R.id.recycler_view_cart, 0);
        checkoutSays("Please select an address");

        // With an address id now stored, setting cart_progress to "1" makes checkout refuse with
        // the busy message.
        session.addressCheckedId_pin("1");
        session.cart_progress("1");
        checkoutSays("Please wait, your cart is being updated");
    }

    @Test
    public void checkoutPlacesTheOrderWhichMyOrdersLists() throws Exception {
        login();
        // Captured before checkout: the finish screen must receive this id while the session moves
        // on to a different one.
        String orderId = session.getUserDetails().get("order_id");
        add("101", "Basmati Rice 1kg", "1", 2, 120, 100, "Park Street");
        add("201", "Potato 1kg", "3", 3, 40, 35, "Park Street");
        address("12 Lake Road", "Park", "HOME");
        open();
        // Waiting for the second cart row makes sure both lines are loaded before the address is
        // ticked and checkout pressed.
        row(R.id.recycler_view_cart, 1);
        ((CheckBox) row(R.id.recycler_view_address, 0).findViewById(R.id.address_checkbox)).setChecked(true);
        activity.findViewById(R.id.checkout_btn).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent finish = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals(orderId, finish.getStringExtra("order_id"));
        // 2 × 100 for rice plus 3 × 35 for potato gives 200 + 105 = 305.
        assertEquals("305", finish.getStringExtra("order_amnt"));
        assertEquals("0", session.getUserDetails().get("qty"));
        assertNotEquals(orderId, session.getUserDetails().get("order_id"));
        // cart.php answering "0" shows the server's cart emptied as well as the session's count.
        assertEquals("0", post("cart.php", "phone", phone));

        // The order list opened afterwards must hold exactly this one order with the same total,
        // and a click on it passes the old order id with the title "View Order".
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycler_view_order);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("₹305", ((TextView) list.getChildAt(0).findViewById(R.id.my_order_total)).getText().toString());
        list.getChildAt(0).performClick();
        Intent view = shadowOf(orders).getNextStartedActivity();
        assertEquals("View Order", view.getStringExtra("title"));
        assertEquals(orderId, view.getStringExtra("orderID"));
        assertTrue(post("view_order.php?orderid=" + orderId).contains("Total: ₹305"));
    }
}
