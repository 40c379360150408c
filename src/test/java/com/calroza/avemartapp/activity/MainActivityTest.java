/*
 * Tests the home screen: categories, the new and best product lists, the banner pagers, search,
 * the cart bar and the menu links. open() builds MainActivity and keeps it for text(), row() and
 * next(). row() waits until the adapter has the position, scrolls to it and waits for it to be
 * bound, because RecyclerView binds only rows near the visible area. Tests that touch the cart log
 * in first; next() takes the intent of the next started activity, which the click must already
 * have produced.
 */
package com.calroza.avemartapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ShopTest {
    private MainActivity activity;

    private MainActivity open() {
        return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        waitFor(() -> recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > position);
        // A position off screen has no view holder, so without the scroll
        // findViewHolderForAdapterPosition would stay null.
        recyclerView.scrollToPosition(position);
        waitFor(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void categoriesShowTheirStatusAndOpenSubCategories() {
        open();
        // The category at position 2 hides its on-off badge while position 0 shows it; clicking
        // position 0 opens SubCatActivity with that category's name and id.
        assertEquals(View.GONE, row(R.id.recycler_view_category, 2).findViewById(R.id.cat_id_on_off).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.recycler_view_category, 0).findViewById(R.id.cat_id_on_off).getVisibility());
        row(R.id.recycler_view_category, 0).performClick();
        Intent next = next();
        assertEquals(SubCatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Grocery", next.getStringExtra("name"));
        assertEquals("1", next.getStringExtra("cat_id"));
    }

    @Test
    public void newAndBestProductsAreCappedOpenProductsAndViewAll() {
        open();
        RecyclerView newList = activity.findViewById(R.id.recycler_view_new_products_main);
        RecyclerView bestList = activity.findViewById(R.id.recycler_view_best_products);
        // Waits for exactly 10 new and 18 best rows, the counts the lists are expected to be
        // capped at.
        waitFor(() -> newList.getAdapter().getItemCount() == 10 && bestList.getAdapter().getItemCount() == 18);

        // Best row 1 is Red Lentils, pid 103 from seller 2 in sub-category 11, so its click passes
        // those as extras.
        row(R.id.recycler_view_best_products, 1).performClick();
        Intent product = next();
        assertEquals(SingleProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("103", product.getStringExtra("p_id"));
        assertEquals("Red Lentils 1kg", product.getStringExtra("pname"));
        assertEquals("11", product.getStringExtra("scid"));
        assertEquals("2", product.getStringExtra("seller"));

        // Only the last new-product row, position 9, shows the view-all control; clicking it opens
        // NewProductActivity with the new-products URL.
        assertEquals(View.GONE, row(R.id.recycler_view_new_products_main, 8).findViewById(R.id.view_all).getVisibility());
        row(R.id.recycler_view_new_products_main, 9).findViewById(R.id.view_all).performClick();
        Intent viewAll = next();
        assertEquals(NewProductActivity.class.getName(), viewAll.getComponent().getClassName());
        assertEquals("https://www.store.example/apps/new_products.php", viewAll.getStringExtra("url"));
    }

    @Test
    public void addPlusAndMinusOnHomeListsRefreshBadgeAndBar() {
        login();
        open();
        View rice = row(R.id.recycler_view_new_products_main, 0);
        waitFor(() -> rice.findViewById(R.id.add_btn_product).getVisibility() == View.VISIBLE);
        // Taken once the first row has settled; it must be the same after add, plus and minus, so
        // those taps start no new dispatcher threads.
        long threads = dispatcherThreads();
        rice.findViewById(R.id.add_btn_product).performClick();
        // Rice at 100 goes to 100 and then 200; oil from best row 2 adds 160 for 360, saving 20 ×
        // 2 on rice + 20 on oil = 60; one rice less leaves 260 with a badge of 1 + 1 = 2.
        waitFor(() -> text(R.id.your_shopping_price).equals("You Pay: ₹100"));
        rice.findViewById(R.id.plus_button_on_product).performClick();
        waitFor(() -> text(R.id.your_shopping_price).equals("You Pay: ₹200"));
        assertEquals("2", text(R.id.total_qty_in_cart_main));

        View oil = row(R.id.recycler_view_best_products, 2);
        waitFor(() -> oil.findViewById(R.id.add_btn_product).getVisibility() == View.VISIBLE);
        oil.findViewById(R.id.add_btn_product).performClick();
        waitFor(() -> text(R.id.your_shopping_price).equals("You Pay: ₹360"));
        assertEquals("Your Savings: ₹60", text(R.id.your_savings));
        rice.findViewById(R.id.minus_button_on_product).performClick();
        waitFor(() -> text(R.id.your_shopping_price).equals("You Pay: ₹260"));
        assertEquals("2", text(R.id.total_qty_in_cart_main));
        assertEquals(threads, dispatcherThreads());
    }

    @Test
    public void newProductsScrolledToShowOnlyTheirOwnProduct() {
        login();
        open();
        RecyclerView newList = activity.findViewById(R.id.recycler_view_new_products_main);
        waitFor(() -> newList.getAdapter().getItemCount() == 10);
        runFor(500);
        // to the end, back and to the end again before the rows' cart answers arrive
        newList.scrollBy(100000, 0);
        newList.scrollBy(-100000, 0);
        newList.scrollBy(100000, 0);
        // A second of looper time lets the late answers arrive; the last row must still show
        // Spinach's own out-of-stock state.
        runFor(1000);
        // Spinach, the last, has no stock
        View spinach = newList.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("Spinach 500g", ((TextView) spinach.findViewById(R.id.item_new_product_title)).getText().toString());
        assertEquals(View.VISIBLE, spinach.findViewById(R.id.out_of_stock_product).getVisibility());
        assertEquals(View.GONE, spinach.findViewById(R.id.add_btn_product).getVisibility());
    }

    @Test
    public void bannersFillTheirPagersAndThreeMedOpensItsPage() {
        open();
        ViewPager notice = activity.findViewById(R.id.notice2_pager);
        ViewPager threeMed = activity.findViewById(R.id.three_med_pager);
        ViewPager slider = activity.findViewById(R.id.slider_pager);
        // Each pager's adapter may still be null until its banners arrive, so the wait is on all
        // three being set.
        waitFor(() -> notice.getAdapter() != null && threeMed.getAdapter() != null && slider.getAdapter() != null);
        assertEquals(1, notice.getAdapter().getCount());
        assertEquals(2, slider.getAdapter().getCount());
        // The intro pager is read without a wait and must already have three pages.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.intro_pager)).getAdapter().getCount());

        waitFor(() -> threeMed.getChildCount() == 1);
        threeMed.getChildAt(0).findViewById(R.id.imageviewThreeMed).performClick();
        Intent next = next();
        assertEquals(ThreeMedActivity.class.getName(), next.getComponent().getClassName());
        // Starting ThreeMedActivity with the captured intent checks that its extras make the
        // WebView load the pickup page.
        ThreeMedActivity page = Robolectric.buildActivity(ThreeMedActivity.class, next).setup().get();
        assertEquals("https://www.shop.example/apps/pickup/",
                shadowOf((WebView) page.findViewById(R.id.three_med_web_view)).getLastLoadedUrl());
    }

    @Test
    public void searchListsTheAreasMatchesAndOpensOne() {
        login();
        open();
        ((EditText) activity.findViewById(R.id.search_product_edit)).setText("RICE");
        activity.findViewById(R.id.search_btn).performClick();
        View found = row(R.id.recycler_view_search, 0);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_search)).getAdapter().getItemCount());
        assertEquals("Basmati Rice 1kg", ((TextView) found.findViewById(R.id.item_search_product_title)).getText().toString());
        found.performClick();
        assertEquals("101", next().getStringExtra("p_id"));
    }

    @Test
    public void cartIconAndBarOpenCartOrLogin() throws Exception {
        open();
        // Before login the icon leads to LoginActivity; after two potatoes at 35 (mrp 40) are
        // added and the screen is reopened, the bar shows 70 paid and 10 saved, and both bar and
        // icon lead to CartActivity.
        activity.findViewById(R.id.go_cart_icon_main).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        login();
        add("201", "Potato 1kg", "3", 2, 40, 35, "Park Street");
        open();
        waitFor(() -> text(R.id.total_qty_in_cart_main).equals("2"));
        assertEquals("You Pay: ₹70", text(R.id.your_shopping_price));
        assertEquals("Your Savings: ₹10", text(R.id.your_savings));
        activity.findViewById(R.id.bottom_saving_layout_for_main).performClick();
        assertEquals(CartActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.go_cart_icon_main).performClick();
        assertEquals(CartActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void linksOpenOrdersPagesAndPin() {
        open();
        activity.findViewById(R.id.my_orders_btn).performClick();
        assertEquals(MyOrderActivity.class.getName(), next().getComponent().getClassName());
        // links and titles are parallel: the link at index i must open WebViewActivity with the
        // title at index i.
        int[] links = {R.id.about_us_btn, R.id.contact_us_btn, R.id.pickup_point_btn};
        String[] titles = {"About Us", "Contact Us", "Pickup Point"};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent page = next();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
        }
        activity.findViewById(R.id.change_pin).performClick();
        assertEquals(PinActivity.class.getName(), next().getComponent().getClassName());
    }
}
