/*
 * Robolectric tests of NewProductActivity, which is opened with a name and the url of its product
 * list and then read through its RecyclerView. One test taps a loaded row and checks the intent
 * that starts SingleProductActivity. Another serves lists of chosen sizes to check where the row
 * count is cut. The last checks that rows rebound by fast scrolling show only their own product's
 * stock state and start no extra dispatcher threads.
 */
package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NewProductActivityTest extends ShopTest {

    /**
     * setup() takes the activity through create, start and resume, so the returned list belongs to
     * a live activity; its rows arrive later, so callers wait for them before reading.
     */
    private RecyclerView open(String url) {
        Intent intent = new Intent().putExtra("name", "New Products").putExtra("url", url);
        NewProductActivity activity = Robolectric.buildActivity(NewProductActivity.class, intent).setup().get();
        return activity.findViewById(R.id.recycler_view_new_products);
    }

    @Test
    public void listsTheUrlsProductsAndOpensOne() {
        RecyclerView list = open("https://www.store.example/apps/new_products.php");
        // The wait needs all 12 rows bound first, because findViewHolderForAdapterPosition gives
        // null for a row that is not laid out and the tap below would then fail.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The cast works only because the list's context is the activity, whose shadow records the
        // intent that the row's click started.
        Intent next = shadowOf((NewProductActivity) list.getContext()).getNextStartedActivity();
        assertEquals(SingleProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("p_id"));
        assertEquals("Wheat Flour 5kg", next.getStringExtra("pname"));
        assertEquals("11", next.getStringExtra("scid"));
        assertEquals("1", next.getStringExtra("seller"));
    }

    /** Rows of items 0 to size - 1, each with this stock. */
    private static JSONArray rows(int size, String stock) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < size; i++) {
            // Only id and name differ between rows, so row counts and the stock argument alone
            // decide what the tests see.
            rows.put(new JSONObject().put("id", "" + i).put("category", "11").put("image", "https://www.shop.example/apps/images/item.png").put("mrp", "10")
                    .put("price", "9").put("discount", "10").put("name", "Item " + i).put("seller", "1")
                    .put("savings", "1").put("stock", stock).put("order-limit", "2").put("pay", "1"));
        }
        return rows;
    }

    @Test
    public void listsOf150OrMoreAreCappedAt199() throws Exception {
        // 149 and 150 sit on either side of the threshold and 300 is well past it: the expected
        // counts are 149, 150 and 199, so a list of exactly 150 is kept whole.
        for (int size : new int[]{149, 150, 300}) {
            // Each size gets its own page, so the three activities below load different lists at
            // the same time.
            server.page("list_" + size + ".php", 200, rows(size, "5").toString());
        }
        RecyclerView[] lists = {open("https://www.shop.example/apps/list_149.php"),
                open("https://www.shop.example/apps/list_150.php"), open("https://www.shop.example/apps/list_300.php")};
        // One wait covers all three lists because they load concurrently; 199 for the 300-row list
        // is the cap, not the served size.
        waitFor(() -> lists[0].getAdapter().getItemCount() == 149 && lists[1].getAdapter().getItemCount() == 150
                && lists[2].getAdapter().getItemCount() == 199);
    }

    @Test
    public void rowsScrolledToShowOnlyTheirOwnProduct() throws Exception {
        login();
        // twelve items in stock, then twelve with none
        JSONArray rows = rows(24, "5");
        // Rows 12 to 23 get stock 0, so after scrolling to the bottom every row on screen belongs
        // to an out-of-stock item.
        for (int i = 12; i < 24; i++) rows.getJSONObject(i).put("stock", "0");
        server.page("half_in_stock.php", 200, rows.toString());
        RecyclerView list = open("https://www.shop.example/apps/half_in_stock.php");
        waitFor(() -> list.getChildCount() > 0);
        runFor(500);
        // Counted after the first rows have settled, so that the final comparison covers only the
        // threads started by scrolling and rebinding.
        long threads = dispatcherThreads();
        // down, up and down again before the rows' cart answers arrive: rows show other items by then
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        runFor(1000);
        // Each on-screen row must show out of stock and hide Add; a late cart answer for an
        // in-stock item that was bound to the same view earlier would make this fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(View.VISIBLE, row.findViewById(R.id.out_of_stock_product).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.add_btn_product).getVisibility());
        }
        assertEquals(threads, dispatcherThreads());
    }
}
