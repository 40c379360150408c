/*
 * Shows a product list fetched from a URL handed in by the launching intent, under a title also
 * taken from the intent. onCreate wires an empty list to the adapter and calls loadProducts, whose
 * POST response fills that same list and installs a fresh adapter with this activity as click
 * listener. onStart reads the cart count from SessionManager through update_quantity, then asks
 * cart.php for the user's rows through bottom_menu_update to fill the savings and pay totals in
 * the bottom bar. Tapping a row opens SingleProductActivity for that product; the cart icon opens
 * CartActivity when logged in and LoginActivity otherwise.
 */
package com.calroza.avemartapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.adapter.NewProduct2Adapter;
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

public class NewProductActivity extends AppCompatActivity implements NewProduct2Adapter.OnItemClickListener {
    private RecyclerView mRecyclerView;
    private List<AllProductsClass> allProductsClasses;
    private NewProduct2Adapter newProduct2Adapter;
    /**
     * Endpoint for loadProducts; onCreate replaces it with the "url" extra, so it is null if the
     * launcher sets none.
     */
    private String url = "";
    SessionManager sessionManager;

    private TextView total_qty_in_new_product_cart;
    /**
     * Last cart count read from the session's "qty" entry; update_quantity reads it again on every
     * onStart.
     */
    private String cart_quantity;
    private LinearLayout bottom_saving_layout_for_new_product;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product);

        String name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");

        sessionManager = new SessionManager(getApplicationContext());

        // Shown before any request is sent and not closed by touches outside it; loadProducts
        // closes it after a response, or at once on a network error.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        TextView titlee = findViewById(R.id.titlee);
        titlee.setText(name);


        bottom_saving_layout_for_new_product = findViewById(R.id.bottom_saving_layout_for_new_product);
        // The bottom bar opens the cart without checking the login state, unlike the cart icon
        // below.
        bottom_saving_layout_for_new_product.setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), CartActivity.class)));

        // bottom bar start
        total_qty_in_new_product_cart = findViewById(R.id.total_qty_in_new_product_cart);
        LinearLayout back_on_new_product = findViewById(R.id.back_on_new_product);
        RelativeLayout go_cart_icon = findViewById(R.id.go_cart_icon);

        mRecyclerView = findViewById(R.id.recycler_view_new_products);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts on an empty list; rows appear only once loadProducts has filled it.
        allProductsClasses = new ArrayList<>();
        newProduct2Adapter = new NewProduct2Adapter(getApplicationContext(), allProductsClasses);

        mRecyclerView.setAdapter(newProduct2Adapter);
        newProduct2Adapter.setOnItemClickListener(NewProductActivity.this);

        // Volley runs the request in the background and calls its listener on the main thread
        // after onCreate has returned, so the views wired below are ready by then.
        loadProducts();

        back_on_new_product.setOnClickListener(view -> finish());


        // Only a logged-in user has a cart count here; update_quantity repeats this read in
        // onStart and also updates the views.
        if (sessionManager.isLoggedIn()) {
            HashMap<String, String> user = sessionManager.getUserDetails();
            cart_quantity = user.get("qty");
        }

        // Guests are sent to LoginActivity instead of the cart.
        go_cart_icon.setOnClickListener(view -> {
            if (sessionManager.isLoggedIn()) {
                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Reads "qty" from the session, hides both the count badge and the bottom bar when it is 0 and
     * shows them otherwise, then writes the number into the badge; e.g. "3" shows the bar and a
     * badge reading 3. For a logged-out user nothing changes, so the views keep their layout
     * visibility.
     */
    private void update_quantity() {
        if (sessionManager.isLoggedIn()) {
            HashMap<String, String> user = sessionManager.getUserDetails();
            cart_quantity = user.get("qty");

            if (Integer.parseInt(cart_quantity) == 0) {
                total_qty_in_new_product_cart.setVisibility(View.GONE);
                bottom_saving_layout_for_new_product.setVisibility(View.GONE);
            } else {
                total_qty_in_new_product_cart.setVisibility(View.VISIBLE);
                bottom_saving_layout_for_new_product.setVisibility(View.VISIBLE);
            }
            total_qty_in_new_product_cart.setText(cart_quantity);
        }
    }

    /**
     * Posts to url with no form fields and expects a JSON array of objects, each holding id,
     * category, image, mrp, price, discount, name, seller, savings, stock, order-limit and pay as
     * strings.
     */
    private void loadProducts() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The dialog closes 4444 ms after the response arrives, whether parsing then succeeds
            // or fails, because the delay is posted before the try block.
            new Handler().postDelayed(() ->

                    progressDialog.dismiss(), 4444);
            try {
                JSONArray jsonArray = new JSONArray(response);
                // Arrays shorter than 150 are taken whole; e.g. 120 objects give 120 rows, while
                // 300 objects take the else branch and give 199.
                if (jsonArray.length() < 150){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        String scid = object.getString("category");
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

                        AllProductsClass apc = new AllProductsClass(id, scid, image, mrp, price, nam, seller, discount, savings, stock, limit, pay);
                        allProductsClasses.add(apc);
                    }
                } else{
                    // large lists are capped at 199 items
                    for (int i = 0; i < 199 && i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        String scid = object.getString("category");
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

                        AllProductsClass apc = new AllProductsClass(id, scid, image, mrp, price, nam, seller, discount, savings, stock, limit, pay);
                        allProductsClasses.add(apc);
                    }
                }


                // A new adapter over the same list replaces the first one, so the click listener
                // must be registered on it again or taps would not reach onItemClick.
                newProduct2Adapter = new NewProduct2Adapter(getApplicationContext(), allProductsClasses);

                mRecyclerView.setAdapter(newProduct2Adapter);
                newProduct2Adapter.setOnItemClickListener(NewProductActivity.this);
                newProduct2Adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                // Rows parsed before the failing object stay in the list and are shown.
                newProduct2Adapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }, error -> {
            // A network failure closes the dialog at once and leaves the list empty.
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
        });

        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds the rows when the activity returns to the front so they reflect the list's
        // current contents.
        newProduct2Adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Badge first from the stored count, then the totals request; a parsed totals response can
        // show the bar again after update_quantity hid it.
        update_quantity();
        bottom_menu_update();
    }

    /**
     * For a logged-in user, posts the stored phone to cart.php and sums the integer tsavings and
     * tprice of every returned row into the two bottom-bar texts; e.g. rows with tsavings 10 and 5
     * show the your_savings string followed by 15.
     */
    private void bottom_menu_update() {
        if (sessionManager.isLoggedIn()) {
            HashMap<String, String> user = sessionManager.getUserDetails();
            String user_phone = user.get("phone");

            List<Integer> tSavings = new ArrayList<>();
            tSavings.clear();// your_savings
            List<Integer> tPrice = new ArrayList<>(); //your_shopping_price
            tPrice.clear();

            StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/cart.php", response -> {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        tSavings.add(Integer.parseInt(jsonObject.getString("tsavings")));
                        tPrice.add(Integer.parseInt(jsonObject.getString("tprice")));
                    }

                    // A parsed array shows the bar even when it is empty, in which case both
                    // totals read 0.
                    bottom_saving_layout_for_new_product.setVisibility(View.VISIBLE);
                    int s = 0;
                    for (int m : tSavings) {
                        s += m;
                    }

                    TextView your_savings = findViewById(R.id.your_savings);
                    your_savings.setText(getString(R.string.your_savings) + s);

                    int p = 0;
                    for (int t : tPrice) {
                        p += t;
                    }

                    TextView your_shopping_price = findViewById(R.id.your_shopping_price);
                    your_shopping_price.setText(getString(R.string.you_pay) + p);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable answer, such as a body that is not an array, hides the bar and
                    // stores 0 as the cart quantity, so the next update_quantity also hides the
                    // badge.
                    bottom_saving_layout_for_new_product.setVisibility(View.GONE);
                    sessionManager.updateCartQuantity("0");
                }

            }, error -> Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show()) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Throws NullPointerException when the session holds no phone, at the moment
                    // Volley builds the request body.
                    params.put("phone", Objects.requireNonNull(user_phone));
                    return params;
                }
            };
            RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
            requestQueue.add(request);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Passes the tapped product's id, name, category and seller to SingleProductActivity under
        // the keys p_id, pname, scid and seller.
        AllProductsClass apc = allProductsClasses.get(position);
        String id = apc.getId();
        String name = apc.getName();
        String scid = apc.getScid();
        String seller = apc.getSeller();
        Intent intent = new Intent(getApplicationContext(), SingleProductActivity.class);
        intent.putExtra("p_id", id);
        intent.putExtra("pname", name);
        intent.putExtra("scid", scid);
        intent.putExtra("seller", seller);
        startActivity(intent);
    }

}
