/*
 * Drives the checkout screen. onCreate wires the views and fetches the cart once with its lines,
 * onStart fetches saved addresses again on each return, and checkout posts the order. All three
 * server calls go through post, which sends phone-keyed form fields and shows one shared toast on
 * failure. The cart list and the session flags are shared state: load_cart resets the in-stock and
 * deliverable flags before CartAdapter binds, and checkout later reads those flags from the
 * session together with check_id and cart_progress. The rasidulIndustry callback refreshes only
 * the totals and leaves the bound lines in place.
 */
package com.calroza.avemartapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.adapter.AddressAdapter;
import com.calroza.avemartapp.adapter.CartAdapter;
import com.calroza.avemartapp.adapter.ProductsAdapter;
import com.calroza.avemartapp.classs.Address;
import com.calroza.avemartapp.classs.CartClass;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart: its lines with their totals, the saved addresses to deliver to, and the checkout.
 */
public class CartActivity extends AppCompatActivity implements ProductsAdapter.DevelopByUttam {
    SessionManager sessionManager;
    private String user_phone;
    /**
     * CartAdapter holds this list, so load_cart clears and refills it in place instead of
     * replacing it; checkout reads whether it is empty.
     */
    private final List<CartClass> cartClasses = new ArrayList<>();
    /**
     * AddressAdapter is given this list, and load_addresses clears and refills it on every answer.
     */
    private final List<Address> addresses = new ArrayList<>();
    private RecyclerView recycler_view_cart, recycler_view_address;
    private View empty_cart_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        sessionManager = new SessionManager(getApplicationContext());
        // Read once at creation; each request of this screen sends this value as the phone field.
        user_phone = sessionManager.getUserDetails().get("phone");

        empty_cart_layout = findViewById(R.id.empty_cart_layout);
        recycler_view_cart = findViewById(R.id.recycler_view_cart);
        recycler_view_cart.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_address = findViewById(R.id.recycler_view_address);
        recycler_view_address.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.back_on_cart).setOnClickListener(view -> finish());
        findViewById(R.id.add_address_btn).setOnClickListener(view -> startActivity(new Intent(getApplicationContext(), AddAddressActivity.class)));
        findViewById(R.id.checkout_btn).setOnClickListener(view -> checkout());

        // true makes the first load also build the line list; later refreshes through
        // rasidulIndustry pass false.
        load_cart(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, including the return from AddAddressActivity, so a newly saved
        // address appears without reopening the cart.
        load_addresses();
    }

    private void post(String page, Map<String, String> params, Response.Listener<String> listener) {
        // getParams hands back the caller's map as it is, so callers must fill it before calling.
        // Any failure shows the same toast and skips the listener.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/" + page, listener,
                error -> Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        VolleyQueue.get(getApplicationContext()).add(stringRequest);
    }

    private Map<String, String> phone() {
        // A fresh map on each call, so checkout can add address_id without touching the fields of
        // other requests.
        Map<String, String> params = new HashMap<>();
        params.put("phone", user_phone);
        return params;
    }

    /**
     * Fetches the cart lines and shows their summed savings and price; with lines set, lists them
     * afresh too. An answer that is not an array is an empty cart.
     */
    private void load_cart(boolean lines) {
        post("cart.php", phone(), response -> {
            int qty = 0, savings = 0, price = 0;
            List<CartClass> rows = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    rows.add(new CartClass(o.getString("id"), o.getString("image"), o.getString("discount"),
                            o.getString("name"), o.getString("seller"), o.getString("mrp"), o.getString("price"),
                            o.getString("pid"), o.getString("scid"), o.getString("pay"), o.getString("area")));
                    // Totals are the server's per-line qty, tsavings and tprice summed as ints;
                    // for example, lines with tprice 120 and 80 show a pay total of 200.
                    qty += Integer.parseInt(o.getString("qty"));
                    savings += Integer.parseInt(o.getString("tsavings"));
                    price += Integer.parseInt(o.getString("tprice"));
                }
            } catch (JSONException e) {
                // A JSONException ends the loop but keeps the rows and sums gathered so far, and
                // those are still shown below; an answer that is not an array gives zero for every
                // total.
                e.printStackTrace();
            }
            // The summed quantity is stored in the session even when lines is false, so the count
            // stays current after a totals-only refresh.
            sessionManager.updateCartQuantity(String.valueOf(qty));
            ((TextView) findViewById(R.id.your_savings)).setText(getString(R.string.your_savings) + savings);
            ((TextView) findViewById(R.id.your_shopping_price)).setText(getString(R.string.you_pay) + price);
            if (lines) {
                cartClasses.clear();
                cartClasses.addAll(rows);
                // The empty-cart view is switched only when the lines are rebuilt.
                empty_cart_layout.setVisibility(cartClasses.isEmpty() ? View.VISIBLE : View.GONE);
                // CartAdapter only ever marks a line out of stock or undeliverable, so both flags
                // start good before it binds the lines.
                sessionManager.updateCartInStock("1");
                sessionManager.setKeyDeliverable("yes");
                // A new adapter is set on each rebuild; it binds the same cartClasses list.
                recycler_view_cart.setAdapter(new CartAdapter(this, cartClasses));
            }
        });
    }

    private void load_addresses() {
        post("address.php", phone(), response -> {
            addresses.clear();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);
                    addresses.add(new Address(o.getString("id"), o.getString("type"), o.getString("name"),
                            o.getString("phone"), o.getString("altphone"), o.getString("address"),
                            o.getString("landmark"), o.getString("pin")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recycler_view_address.setAdapter(new AddressAdapter(this, addresses));
        });
    }

    /**
     * Places the order unless something in the session says it can't be delivered yet; the toast
     * names the first reason.
     */
    private void checkout() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        // The first failing check wins, in this order; for example, an empty cart with no address
        // chosen reports only the empty cart. An empty check_id means no address is selected, and
        // cart_progress "1" blocks checkout while an update is running.
        String reason = cartClasses.isEmpty() ? "Your cart is empty"
                : user.get("cart_in_stock").equals("0") ? "Please remove the out of stock items"
                : user.get("deliver").equals("no") ? "Some items can't be delivered to your area"
                : user.get("check_id").equals("") ? "Please select an address"
                : user.get("cart_progress").equals("1") ? "Please wait, your cart is being updated"
                : null;
        if (reason != null) {
            Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> params = phone();
        // The address id comes from the session's check_id, not from the list shown on screen.
        params.put("address_id", user.get("check_id"));
        post("place_order.php", params, response -> {
            try {
                // Only the first object of the answer array is used; its orderid and amount are
                // what OrderFinishActivity receives.
                JSONObject order = new JSONArray(response).getJSONObject(0);
                // Builds a local id from the six yyMMdd date digits, the phone after its first six
                // characters and a random number from 1000 to 9999. A ten-digit phone gives 6 + 4
                // + 4 = 14 characters. The phone needs at least six characters for substring to
                // succeed. This id is only stored in the session.
                String orderId = new SimpleDateFormat("yyMMdd").format(new Date()) + user_phone.substring(6)
                        + (new Random().nextInt(9000) + 1000);
                sessionManager.updateOrderId(orderId);
                // Sets the session's cart count to zero at once, before any screen fetches it
                // again.
                sessionManager.updateCartQuantity("0");
                Intent intent = new Intent(getApplicationContext(), OrderFinishActivity.class);
                intent.putExtra("order_id", order.getString("orderid"));
                intent.putExtra("order_amnt", order.getString("amount"));
                startActivity(intent);
                // Finishing removes the cart from the back stack, so back from the finish screen
                // does not return to the ordered cart.
                finish();
            } catch (JSONException e) {
                // An answer that is not JSON is shown as it came, so the server's own message
                // reaches the user and the cart stays open.
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void rasidulIndustry(String abc) {
        // Refreshes only the totals and the session quantity. Passing false keeps the current
        // adapter and leaves the stock and delivery flags as CartAdapter set them.
        load_cart(false);
    }
}
