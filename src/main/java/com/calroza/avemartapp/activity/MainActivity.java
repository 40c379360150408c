/*
 * Builds the home screen in onCreate. Each list first gets an empty backing list and its adapter;
 * load then fills that same list from its page and runs a completion that either notifies the
 * adapter or sets a pager's adapter. search and bottom_menu_update post their own requests.
 * bottom_menu_update reads the cart to set the badge and the savings/pay bar, and it runs on every
 * start and from each adapter callback. Taps on categories, products and search results open other
 * screens, with the item's fields passed as Intent extras. The session supplies the login state,
 * phone and area used by these requests.
 */
package com.calroza.avemartapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.adapter.BestProductsAdapter;
import com.calroza.avemartapp.adapter.CategoryAdapter;
import com.calroza.avemartapp.adapter.NewProductsAdapter;
import com.calroza.avemartapp.adapter.Notice2Adapter;
import com.calroza.avemartapp.adapter.ProductsAdapter;
import com.calroza.avemartapp.adapter.SearchProductsAdapter;
import com.calroza.avemartapp.adapter.SliderAdapter;
import com.calroza.avemartapp.adapter.ThreeMedAdapter;
import com.calroza.avemartapp.classs.CategoryClass;
import com.calroza.avemartapp.classs.NewProducts;
import com.calroza.avemartapp.classs.Notice2Class;
import com.calroza.avemartapp.classs.SearchProducts;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;
import com.calroza.avemartapp.ui.IntroViewPagerAdapter;
import com.calroza.avemartapp.ui.ScreenItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen and launcher: categories, new and best products, banners, search, the cart badge
 * and the savings/pay bar, and links to the other screens.
 */
public class MainActivity extends AppCompatActivity implements NewProductsAdapter.IMethodCaller,
        BestProductsAdapter.IMethodCaller2, ProductsAdapter.DevelopByUttam {
    SessionManager sessionManager;
    /**
     * Filled in place by load after the adapter is made, so the adapter sees rows added later once
     * it is notified.
     */
    private List<CategoryClass> categories;
    private List<NewProducts> newProducts, bestProducts;
    /**
     * Field-level so the click listener of each new search adapter reads the current results.
     */
    private List<SearchProducts> searchProducts;
    private RecyclerView recycler_view_search;
    private TextView total_qty_in_cart_main;
    private LinearLayout bottom_saving_layout_for_main;
    private EditText search_product_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sessionManager = new SessionManager(getApplicationContext());
        HashMap<String, String> user = sessionManager.getUserDetails();

        total_qty_in_cart_main = findViewById(R.id.total_qty_in_cart_main);
        bottom_saving_layout_for_main = findViewById(R.id.bottom_saving_layout_for_main);
        bottom_saving_layout_for_main.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), CartActivity.class)));
        RelativeLayout go_cart_icon_main = findViewById(R.id.go_cart_icon_main);
        go_cart_icon_main.setOnClickListener(view -> {
            if (sessionManager.isLoggedIn()) {
                startActivity(new Intent(getApplicationContext(), CartActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
        });

        TextView change_pin = findViewById(R.id.change_pin);
        // An area shorter than two characters is treated as none chosen, and the user is prompted
        // to pick one.
        change_pin.setText(user.get("area").length() < 2 ? "Choose your area" : "Deliver to: " + user.get("area") + " " + user.get("areaPin"));
        change_pin.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), PinActivity.class)));
        findViewById(R.id.my_orders_btn).setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), MyOrderActivity.class)));
        findViewById(R.id.about_us_btn).setOnClickListener(view -> open_page("About Us"));
        findViewById(R.id.contact_us_btn).setOnClickListener(view -> open_page("Contact Us"));
        findViewById(R.id.pickup_point_btn).setOnClickListener(view -> open_page("Pickup Point"));

        categories = new ArrayList<>();
        RecyclerView recycler_view_category = findViewById(R.id.recycler_view_category);
        // Three categories per row.
        recycler_view_category.setLayoutManager(new GridLayoutManager(this, 3));
        CategoryAdapter categoryAdapter = new CategoryAdapter(this, categories);
        // The position indexes categories directly, so the adapter must show the list in the same
        // order.
        categoryAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getApplicationContext(), SubCatActivity.class);
            intent.putExtra("name", categories.get(position).getName());
            intent.putExtra("cat_id", categories.get(position).getId());
            startActivity(intent);
        });
        recycler_view_category.setAdapter(categoryAdapter);

        newProducts = new ArrayList<>();
        NewProductsAdapter newProductsAdapter = new NewProductsAdapter(this, newProducts);
        newProductsAdapter.setOnNewItemClickListener(position -> open_product(newProducts.get(position)));
        horizontal_list(R.id.recycler_view_new_products_main, newProductsAdapter);

        bestProducts = new ArrayList<>();
        BestProductsAdapter bestProductsAdapter = new BestProductsAdapter(this, bestProducts);
        bestProductsAdapter.setOnBestItemClickListener(position -> open_product(bestProducts.get(position)));
        horizontal_list(R.id.recycler_view_best_products, bestProductsAdapter);

        searchProducts = new ArrayList<>();
        recycler_view_search = findViewById(R.id.recycler_view_search);
        recycler_view_search.setLayoutManager(new LinearLayoutManager(this));
        search_product_edit = findViewById(R.id.search_product_edit);
        // Search runs only when the button is tapped; the result list stays empty until the first
        // search.
        findViewById(R.id.search_btn).setOnClickListener(view -> search());

        ViewPager intro_pager = findViewById(R.id.intro_pager);
        intro_pager.setAdapter(new IntroViewPagerAdapter(this, Arrays.asList(
                new ScreenItem("Shop by category", "Pick a category to see what is in stock near you", R.drawable.pre_load_image),
                new ScreenItem("Pay on delivery", "Add to cart, choose an address and place the order", R.drawable.pre_load_image),
                new ScreenItem("Track your orders", "My Orders lists every order you placed", R.drawable.pre_load_image))));

        // The six loads below are independent, and each touches only its own list and view, so
        // their answers may arrive in any order.
        load("category.php", object -> categories.add(new CategoryClass(object.getString("id"),
                object.getString("name"), object.getString("image"), object.getString("status"))),
                categoryAdapter::notifyDataSetChanged);
        load("new_products.php", object -> {
            // At most 10 new products are kept; later rows are skipped, though the whole answer is
            // still read.
            if (newProducts.size() < 10) newProducts.add(new_product(object));
        }, newProductsAdapter::notifyDataSetChanged);
        load("best_products.php", object -> {
            // At most 18 best products are kept, on the same rule as the new products.
            if (bestProducts.size() < 18) bestProducts.add(new_product(object));
        }, bestProductsAdapter::notifyDataSetChanged);
        // The banner lists are local; only the pager adapters made in the done callbacks keep
        // them.
        List<Notice2Class> notices = new ArrayList<>();
        List<Notice2Class> threeMeds = new ArrayList<>();
        List<String> slides = new ArrayList<>();
        load("notice.php", object -> notices.add(new Notice2Class(object.getString("image"), object.getString("url"))),
                () -> ((ViewPager) findViewById(R.id.notice2_pager)).setAdapter(new Notice2Adapter(this, notices)));
        load("three_med.php", object -> threeMeds.add(new Notice2Class(object.getString("image"), object.getString("url"))),
                () -> ((ViewPager) findViewById(R.id.three_med_pager)).setAdapter(new ThreeMedAdapter(this, threeMeds)));
        load("slider.php", object -> slides.add(object.getString("image")),
                () -> ((ViewPager) findViewById(R.id.slider_pager)).setAdapter(new SliderAdapter(this, slides)));
    }

    /**
     * A per-row step that may throw JSONException, so load can catch it once for the whole answer.
     */
    private interface Row {
        void add(JSONObject object) throws JSONException;
    }

    /**
     * Posts to the page with no fields, adds each row of the answer, then runs done. An answer
     * that is not an array leaves the list as it was.
     */
    private void load(String page, Row row, Runnable done) {
        // Sends no form fields. A JSONException partway through the array keeps the rows added
        // before it, and done still runs. A failed request runs neither, so the adapter is not
        // notified.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/" + page, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    row.add(jsonArray.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            done.run();
        }, error -> {
        });
        VolleyQueue.get(getApplicationContext()).add(stringRequest);
    }

    private void horizontal_list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(id);
        // Horizontal and not reversed; used for both product rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private NewProducts new_product(JSONObject object) throws JSONException {
        // Maps the server fields to NewProducts in constructor order; a missing key makes
        // getString throw JSONException, which load catches.
        return new NewProducts(object.getString("image"), object.getString("name"), object.getString("price"),
                object.getString("mrp"), object.getString("discount"), object.getString("id"), object.getString("category"),
                object.getString("seller"), object.getString("savings"), object.getString("stock"),
                object.getString("order-limit"), object.getString("pay"));
    }

    private void open_product(NewProducts product) {
        // Forwards to the four-string overload, which search results also use, so both routes send
        // the same extras.
        open_product(product.getId(), product.getName(), product.getScid(), product.getSeller());
    }

    private void open_product(String id, String name, String scid, String seller) {
        Intent intent = new Intent(getApplicationContext(), SingleProductActivity.class);
        intent.putExtra("p_id", id);
        intent.putExtra("pname", name);
        intent.putExtra("scid", scid);
        intent.putExtra("seller", seller);
        startActivity(intent);
    }

    private void open_page(String title) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        // Only the title is passed as an extra.
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Posts the search text and the area and lists the matching products.
     */
    private void search() {
        // Read once per tap and trimmed; an empty text is still sent.
        String text = search_product_edit.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/search.php", response -> {
            // Each answer replaces the previous results, and a new adapter with a new click
            // listener is set on the list.
            searchProducts.clear();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    searchProducts.add(new SearchProducts(object.getString("id"), object.getString("category"),
                            object.getString("image"), object.getString("mrp"), object.getString("price"),
                            object.getString("name"), object.getString("discount"), object.getString("savings"),
                            object.getString("seller")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SearchProductsAdapter searchProductsAdapter = new SearchProductsAdapter(this, searchProducts);
            searchProductsAdapter.setOnItemClickListener(position -> {
                SearchProducts product = searchProducts.get(position);
                open_product(product.getId(), product.getName(), product.getScid(), product.getSeller());
            });
            recycler_view_search.setAdapter(searchProductsAdapter);
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("search", text);
                // The area is read from the session when the request is built, so a change made on
                // PinActivity applies to the next search.
                params.put("area", sessionManager.getUserDetails().get("area"));
                return params;
            }
        };
        VolleyQueue.get(getApplicationContext()).add(stringRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so returning from the cart or a product screen refreshes the badge
        // and bar.
        bottom_menu_update();
    }

    /**
     * Fetches the cart lines for the logged-in phone, stores the summed quantity and shows it on
     * the badge, with the summed savings and price on the bottom bar. Logged-out users send no
     * request.
     */
    private void bottom_menu_update() {
        // A logged-out user sends nothing, so the badge and bar keep whatever state they had.
        if (sessionManager.isLoggedIn()) {
            String user_phone = sessionManager.getUserDetails().get("phone");
            StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/cart.php", response -> {
                int qty = 0, savings = 0, price = 0;
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Quantities are summed as ints; for example, lines with qty 2 and 3 show
                        // a badge of 5.
                        qty += Integer.parseInt(jsonObject.getString("qty"));
                        savings += Integer.parseInt(jsonObject.getString("tsavings"));
                        price += Integer.parseInt(jsonObject.getString("tprice"));
                    }
                } catch (JSONException e) {
                    // A JSONException keeps the sums gathered so far, and those are still shown.
                    e.printStackTrace();
                }
                sessionManager.updateCartQuantity(String.valueOf(qty));
                total_qty_in_cart_main.setText(String.valueOf(qty));
                // A zero quantity hides both the badge and the bar; any other count shows them.
                total_qty_in_cart_main.setVisibility(qty == 0 ? View.GONE : View.VISIBLE);
                bottom_saving_layout_for_main.setVisibility(qty == 0 ? View.GONE : View.VISIBLE);
                TextView your_savings = findViewById(R.id.your_savings);
                your_savings.setText(getString(R.string.your_savings) + savings);
                TextView your_shopping_price = findViewById(R.id.your_shopping_price);
                your_shopping_price.setText(getString(R.string.you_pay) + price);
            }, error -> {
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", user_phone);
                    return params;
                }
            };
            VolleyQueue.get(getApplicationContext()).add(request);
        }
    }

    @Override
    public void shyam(String data) {
        // Adapter callback; its argument is unused, and the cart summary is fetched again.
        bottom_menu_update();
    }

    @Override
    public void uttam(String a) {
        // Same refresh as shyam, for the best-products adapter's callback.
        bottom_menu_update();
    }

    @Override
    public void rasidulIndustry(String uttam) {
        // Same refresh, for the ProductsAdapter.DevelopByUttam callback.
        bottom_menu_update();
    }
}
