/*
 * Lists the products of one subcategory for the user's area and keeps a cart summary at the
 * bottom. onCreate reads the area from SessionManager and the sub_cat_id and title from the
 * intent, then loadProducts posts scid and area to products.php and fills the shared list the
 * adapter displays. The cart badge comes from the session's qty through update_quantity and the
 * savings and pay totals from cart.php through bottom_menu_update; both run on onStart, on
 * onResume and when rasidulIndustry is called. Tapping a row opens SingleProductActivity, and the
 * cart icon leads to CartActivity or, for guests, LoginActivity.
 */
package com.calroza.avemartapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.adapter.ProductsAdapter;
import com.calroza.avemartapp.classs.AllProductsClass;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends AppCompatActivity implements ProductsAdapter.OnItemClickListener, ProductsAdapter.DevelopByUttam {
    private RecyclerView mRecyclerView;
    private List<AllProductsClass> allProductsClasses;
    private ProductsAdapter productsAdapter;
    /**
     * The defaults of sub_cat_id and title are replaced by intent extras in onCreate, which are
     * null if the launcher set none.
     */
    private String sub_cat_id = "0";
    private String area;
    SessionManager sessionManager;

    private TextView total_qty_in_cart;
    private String cart_quantity;
    private LinearLayout bottom_saving_layout_for_product;
    private TextView title_on_product_page;

    private String title = "Products";

    private LinearLayout back_on_product;
    private RelativeLayout go_cart_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        sessionManager = new SessionManager(getApplicationContext());
        HashMap<String, String> user = sessionManager.getUserDetails();
        // The area is read whether or not the user is logged in and goes out with every products
        // request.
        area = user.get("area");

        sub_cat_id = getIntent().getStringExtra("sub_cat_id");
        title = getIntent().getStringExtra("title");

//         bottom bar start
        bottom_saving_layout_for_product = findViewById(R.id.bottom_saving_layout_for_product);
        // The bottom bar opens the cart without checking the login state, unlike the cart icon
        // below.
        bottom_saving_layout_for_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
            }
        });

        total_qty_in_cart = findViewById(R.id.total_qty_in_cart);

        back_on_product = findViewById(R.id.back_on_product);
        title_on_product_page = findViewById(R.id.title_on_product_page);
        title_on_product_page.setText(title);
        go_cart_icon = findViewById(R.id.go_cart_icon);

        mRecyclerView = findViewById(R.id.recycler_view_product);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts empty; loadProducts later fills this same list.
        allProductsClasses = new ArrayList<>();
        productsAdapter = new ProductsAdapter(getApplicationContext(), allProductsClasses);

        mRecyclerView.setAdapter(productsAdapter);
        productsAdapter.setOnItemClickListener(ProductActivity.this);

        loadProducts();

        back_on_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (sessionManager.isLoggedIn()) {
            String phone = user.get("phone");
            cart_quantity = user.get("qty");
        }

        go_cart_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Reads "qty" from the session, hides both badge and bottom bar when it is 0 and shows them
     * otherwise, then writes the number into the badge; e.g. a stored 2 shows both with the text
     * 2. A logged-out user's views are left untouched.
     */
    private void update_quantity() {
        if (sessionManager.isLoggedIn()) {
            HashMap<String, String> user = sessionManager.getUserDetails();
            cart_quantity = user.get("qty");

            if (Integer.parseInt(cart_quantity) == 0) {
                total_qty_in_cart.setVisibility(View.GONE);
                bottom_saving_layout_for_product.setVisibility(View.GONE);
            } else {
                total_qty_in_cart.setVisibility(View.VISIBLE);
                bottom_saving_layout_for_product.setVisibility(View.VISIBLE);
            }
            total_qty_in_cart.setText(cart_quantity);
        }
    }

    private void loadProducts() {

        // Each row gets this screen's sub_cat_id as its category, since the response is not read
        // for one.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/products.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        String image = object.getString("image");
                        String mrp = object.getString("mrp");
                        String price = object.getString("price");
                        String discount = object.getString("discount");
                        String nam = object.getString("name");
                        String seller = object.getString("seller");
                        String savings = object.getString("savings");
                        String stock = object.getString("stock");
                        String limit = object.getString("order-limit");
                        String pay = object.getString("pay");

                        AllProductsClass apc = new AllProductsClass(id, sub_cat_id, image, mrp, price, nam, seller, discount, savings, stock, limit, pay);
                        allProductsClasses.add(apc);
                    }

                    // A new adapter over the same list replaces the first one, so the click
                    // listener must be registered on it again or taps would not reach onItemClick.
                    productsAdapter = new ProductsAdapter(getApplicationContext(), allProductsClasses);

                    mRecyclerView.setAdapter(productsAdapter);
                    productsAdapter.setOnItemClickListener(ProductActivity.this);
                    productsAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the failing object stay in the list and are shown.
                    productsAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors leave the list as it is, which is empty on the first load.
                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                // scid and area are read when Volley builds the body, after onCreate has set both.
                param.put("scid", sub_cat_id);
                param.put("area", area);
                return param;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onStart runs just before onResume, so each start or return sends cart.php twice and
        // refreshes the badge twice.
        update_quantity();
        bottom_menu_update();
        productsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        update_quantity();
        bottom_menu_update();
    }

    /**
     * For a logged-in user, posts the stored phone to cart.php and sums the integer tsavings and
     * tprice of every returned row; e.g. tprice values 120 and 80 give "You Pay: ₹200". Unlike the
     * visibility handling in update_quantity, this method never shows or hides the bar.
     */
    private void bottom_menu_update() {
        if (sessionManager.isLoggedIn()) {
            HashMap<String, String> user = sessionManager.getUserDetails();
            String user_phone = user.get("phone");

            final List<Integer> tSavings = new ArrayList<>();
            tSavings.clear();// your_savings
            final List<Integer> tPrice = new ArrayList<>(); //your_shopping_price
            tPrice.clear();

            StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/cart.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String savingsValue = jsonObject.getString("tsavings");
                            tSavings.add(Integer.parseInt(savingsValue));

                            String priceValue = jsonObject.getString("tprice");
                            tPrice.add(Integer.parseInt(priceValue));

                        }
                        int s = 0;
                        for (int m : tSavings) {
                            s += m;
                        }

                        TextView your_savings = findViewById(R.id.your_savings);
                        your_savings.setText("Your Savings: ₹" + s);

                        int p = 0;
                        for (int t : tPrice) {
                            p += t;
                        }

                        TextView your_shopping_price = findViewById(R.id.your_shopping_price);
                        your_shopping_price.setText("You Pay: ₹" + p);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Storing 0 makes the next update_quantity hide the badge and the bar; the
                        // totals already shown are left until then.
                        sessionManager.updateCartQuantity("0");
                    }

                }
            }, new Response.ErrorListener() {
                // Network errors are ignored, leaving the last totals on screen.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    // Throws NullPointerException when the session holds no phone, at the moment
                    // Volley builds the request body.
                    param.put("phone", Objects.requireNonNull(user_phone));
                    return param;
                }
            };
            RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
            requestQueue.add(request);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The scid extra is this screen's sub_cat_id; it equals the row's own category, since
        // loadProducts stores sub_cat_id in every row.
        AllProductsClass apc = allProductsClasses.get(position);
        String id = apc.getId();
        String name = apc.getName();
        String seller = apc.getSeller();
        Intent intent = new Intent(getApplicationContext(), SingleProductActivity.class);
        intent.putExtra("p_id", id);
        intent.putExtra("pname", name);
        intent.putExtra("scid", sub_cat_id);
        intent.putExtra("seller", seller);
        startActivity(intent);
    }

    @Override
    public void rasidulIndustry(String uttam) {

        update_quantity();
        bottom_menu_update();
    }


}
