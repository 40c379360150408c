package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductActivityTest extends ShopTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void addPutsProductInCartAndUpdatesBadgeAndTotals() {
        login();
        Intent intent = new Intent().putExtra("sub_cat_id", "11").putExtra("title", "Rice & Grains");
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_product);
        waitFor(() -> list.getChildCount() == 3);
        View rice = list.getChildAt(0);
        assertEquals("Basmati Rice 1kg", text(rice, R.id.item_product_title));
        waitFor(() -> rice.findViewById(R.id.add_btn_product).getVisibility() == View.VISIBLE);
        // Red Lentils have no stock
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.out_of_stock_product).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.add_btn_product).getVisibility());

        rice.findViewById(R.id.add_btn_product).performClick();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.your_shopping_price).equals("You Pay: ₹100"));
        assertEquals("Your Savings: ₹20", text(activity.getWindow().getDecorView(), R.id.your_savings));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.total_qty_in_cart));
        assertEquals("1", text(rice, R.id.cart_product_qty));
        activity.finish();
    }
}
