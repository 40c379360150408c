/*
 * Shows one product's details and lets a logged-in shopper add it to a server-side cart and change
 * its quantity. onCreate reads the product id, name, subcategory and seller from the launching
 * Intent, binds the views and wires the click listeners. It then starts getProductDetails, which
 * fetches price, stock and order limit and, for a logged-in user, the quantity already in the
 * cart. The Add and minus handlers, and the plus handler within its cap, update the stepper, the
 * badge and the stored cart count at once, then post to the server. A failed post in those
 * handlers calls undo_cart_change to put things back, and a successful one calls
 * bottom_menu_update to refresh the savings and total bar. onStart recomputes the badge and bar
 * from the whole cart, and all network work runs through Volley, whose listeners run on the main
 * thread and touch views directly.
 */
package com.calroza.avemartapp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the Intent extras "p_id", "pname", "scid" and "seller"; the phone and area used in
 * requests come from SessionManager, and only when a user is logged in.
 */
public class SingleProductActivity extends AppCompatActivity {

    private LinearLayout back_on_single_product, plus_button_on_cart, minus_button_on_cart;
    /**
     * Cart icon in the header; it opens CartActivity for a logged-in user and LoginActivity
     * otherwise.
     */
    private RelativeLayout go_cart_icon_single_activity;
    private TextView product_title, product_price, product_mrp, product_disc, product_desc;
    private ImageView product_image;
    private LinearLayout out_of_stock_cart;
    /**
     * The stepper (plus_minus_button_cart) and add_btn_cart are kept in opposite states by the
     * handlers that change them, one GONE while the other is VISIBLE; out_of_stock_cart replaces
     * both when stock is "0".
     */
    LinearLayout plus_minus_button_cart, add_btn_cart, bottom_saving_layout_for_single_product;

    private TextView title_on_single_product_page;
    /**
     * Holds this product's quantity as text; the plus and minus handlers parse it with
     * Integer.parseInt, so it must always contain a plain integer.
     */
    TextView cart_cart_qty;
    /**
     * Badge with the total unit count across the whole cart; the handlers hide it when that count
     * is 0.
     */
    TextView total_qty_in_cart_single_activity;

    /**
     * Set only in onCreate and only when a user is logged in at that moment; otherwise both stay
     * null.
     */
    String area;
    String user_phone;

    SessionManager sessionManager;

    /**
     * These defaults are replaced in onCreate by the Intent extras, and getStringExtra returns
     * null for any extra that is absent.
     */
    String pid = "0", name = null, image = null, price = null, scid = "0";
    /**
     * stock and order_limit stay "0" until getProductDetails fills them; with both at "0" the plus
     * handler's cap is 0, so any tap only shows the limit toast. qty is written only by
     * check_item_exist_on_cart.
     */
    private String qty=null,stock="0", order_limit="0";
    private String desc = null;
    /**
     * Discount as text from the product details; getProductDetails parses it as a double for the
     * percentage label.
     */
    private String disco = null;
    /**
     * pay, mrp, price and image stay null until the product details arrive, and the add-to-cart
     * requests send whatever these fields hold when the request body is built.
     */
    String seller = "1", pay = null, mrp = null;

    /**
     * sessionManager must be created here before any handler or onStart reads it; onStart runs
     * after onCreate and dereferences it without a check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_product);

        // Product identity comes only from the Intent; pid is the key for every product and cart
        // request below.
        pid = getIntent().getStringExtra("p_id");
        name = getIntent().getStringExtra("pname");
        scid = getIntent().getStringExtra("scid");
        seller = getIntent().getStringExtra("seller");


        sessionManager = new SessionManager(getApplicationContext());

        // Phone and area are read once here; the requests later send these fields, not a fresh
        // read from the session, except bottom_menu_update which reads the phone again.
        if (sessionManager.isLoggedIn()) {
            HashMap<String, String> user = sessionManager.getUserDetails();
            user_phone =user.get("phone");
            area = user.get("area");
        }


        product_title = findViewById(R.id.product_title);
        product_price = findViewById(R.id.product_price);
        product_mrp = findViewById(R.id.product_mrp);
        product_disc = findViewById(R.id.product_disc);
        product_desc = findViewById(R.id.product_desc);

        bottom_saving_layout_for_single_product=findViewById(R.id.bottom_saving_layout_for_single_product);
        // Tapping the savings bar opens the cart screen; the bar is only shown when the cart has
        // items or an add has just happened.
        bottom_saving_layout_for_single_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
            }
        });

        out_of_stock_cart= findViewById(R.id.out_of_stock_cart);
        add_btn_cart = findViewById(R.id.add_btn_cart);
        minus_button_on_cart = findViewById(R.id.minus_button_on_cart);
        plus_button_on_cart = findViewById(R.id.plus_button_on_cart);
        title_on_single_product_page=findViewById(R.id.title_on_single_product_page);
        // The title bar shows the name from the Intent; product_title later shows the name
        // returned by the server.
        title_on_single_product_page.setText(name);

        plus_minus_button_cart=findViewById(R.id.plus_minus_button_cart);
        cart_cart_qty=findViewById(R.id.cart_cart_qty);


        total_qty_in_cart_single_activity = findViewById(R.id.total_qty_in_cart_single_activity);
        go_cart_icon_single_activity= findViewById(R.id.go_cart_icon_single_activity);
        back_on_single_product=findViewById(R.id.back_on_single_product);
        product_image=findViewById(R.id.product_image);

        // Back closes this screen without touching the cart.
        back_on_single_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // getProductDetails is asynchronous; the listeners below are attached before its response,
        // so a tap in the meantime sees the null and "0" defaults of the fields.
        getProductDetails();

        // Adding needs a login: a logged-in user goes through a seller lookup and then the add
        // request, anyone else is sent to LoginActivity.
        add_btn_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sessionManager.isLoggedIn()) {

                    // First asks the seller lookup endpoint about this phone and seller id. A
                    // response of exactly "0" means no sub-order id is found, so a new one is
                    // generated; any other response is parsed as a JSON array whose first object
                    // carries "subid".
                    StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST,
                            "https://store.example/apps/get_seller.php",
                            response -> {

                                if (!response.equals("0")) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);

                                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                                        String subid = jsonObject.getString("subid");

                                        // The screen changes before the add request is sent, so
                                        // the user sees the stepper at once; a failed add request
                                        // reverses this through undo_cart_change.
                                        add_btn_cart.setVisibility(View.GONE);
                                        plus_minus_button_cart.setVisibility(View.VISIBLE);
                                        cart_cart_qty.setText("1");

                                        bottom_saving_layout_for_single_product.setVisibility(View.VISIBLE);

                                        HashMap<String, String> user = sessionManager.getUserDetails();
                                        String cartqty = user.get("qty");
                                        String order_id = user.get("order_id");

                                        // The stored count plus one, e.g. "4" becomes "5";
                                        // requireNonNull throws when no count is stored, which the
                                        // catch below handles.
                                        String totalqty = String.valueOf(Integer.parseInt(Objects.requireNonNull(cartqty)) + 1);


                                        total_qty_in_cart_single_activity.setText(totalqty);
                                        // The stored count is written before the server confirms,
                                        // which is why the error path below must subtract the same
                                        // 1 again.
                                        sessionManager.updateCartQuantity(totalqty);

                                        if (Integer.parseInt(totalqty) == 0) {
                                            total_qty_in_cart_single_activity.setVisibility(View.GONE);
                                        } else {
                                            total_qty_in_cart_single_activity.setText(totalqty);
                                            total_qty_in_cart_single_activity.setVisibility(View.VISIBLE);
                                        }


                                        // Posts the product with quantity 1 and the looked-up
                                        // sub-order id. Success refreshes the bottom bar; failure
                                        // calls undo_cart_change("0", 1), which brings back the
                                        // Add button and takes the 1 back off the stored count.
                                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                                "https://store.example/apps/add-to-cart1.php",
                                                response1 -> {

                                                    bottom_menu_update();

                                                },
                                                error -> {
                                                    undo_cart_change("0", 1);
                                                }) {
                                            @Override
                                            protected Map<String, String> getParams() {

                                                Map<String, String> params = new HashMap<>();

                                                params.put("phone", user_phone);
                                                params.put("orderid", order_id);
                                                params.put("pname", name);
                                                params.put("image", image);
                                                params.put("pid", pid);
                                                params.put("sid", subid);
                                                params.put("seller", seller);
                                                params.put("qty", "1");
                                                params.put("scid", scid);
                                                params.put("mrp", mrp);
                                                params.put("price", price);
                                                params.put("pay", pay);
                                                params.put("area", area);

                                                return params;
                                            }
                                        };
                                        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
                                        requestQueue.add(stringRequest);


                                    } catch (Exception ignored) {
                                        undo_cart_change("0", 0);
                                    }


                                } else {

                                    // no seller entry yet: create a new sub-order id
                                    Random random = new Random();
                                    // nextInt(900000) returns 0 to 899999, so rn runs from 100000
                                    // to 999999 and always has six digits; e.g. a draw of 42 gives
                                    // 100042.
                                    int rn = random.nextInt(900000) + 100000;
                                    String subid = String.valueOf(rn);

                                    add_btn_cart.setVisibility(View.GONE);
                                    plus_minus_button_cart.setVisibility(View.VISIBLE);
                                    cart_cart_qty.setText("1");

                                    bottom_saving_layout_for_single_product.setVisibility(View.VISIBLE);

                                    HashMap<String, String> user = sessionManager.getUserDetails();
                                    String cartqty = user.get("qty");
                                    String order_id = user.get("order_id");

                                    // Same increment as the other branch, e.g. a stored "0"
                                    // becomes "1".
                                    String totalqty = String.valueOf(Integer.parseInt(Objects.requireNonNull(cartqty)) + 1);


                                    total_qty_in_cart_single_activity.setText(totalqty);
                                    sessionManager.updateCartQuantity(totalqty);
                                    // The badge is shown without a zero check here; the new total
                                    // is the old count plus one.
                                    total_qty_in_cart_single_activity.setVisibility(View.VISIBLE);



                                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                            "https://store.example/apps/add-to-cart1.php",
                                            response1 -> {
                                                bottom_menu_update();

                                            },
                                            error -> {
                                                undo_cart_change("0", 1);
                                            }) {
                                        @Override
                                        protected Map<String, String> getParams() {

                                            Map<String, String> params = new HashMap<>();

                                            params.put("phone", user_phone);
                                            params.put("orderid", order_id);
                                            params.put("pname", name);
                                            params.put("image", image);
                                            params.put("pid", pid);
                                            params.put("sid", subid);
                                            params.put("seller", seller);
                                            params.put("qty", "1");
                                            params.put("scid", scid);
                                            params.put("mrp", mrp);
                                            params.put("price", price);
                                            params.put("pay", pay);
                                            params.put("area", area);

                                            return params;
                                        }
                                    };
                                    RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
                                    requestQueue.add(stringRequest);

                                }

                            },
                            error -> Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show()) {
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<>();

                            // The lookup sends the seller id from the Intent under the key "sid".
                            params.put("phone", user_phone);
                            params.put("sid", seller);

                            return params;
                        }
                    };
                    RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
                    requestQueue.add(jsonArrayRequest);


                }
                else {
                    // Not logged in: the user goes to LoginActivity instead of adding.
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });


        go_cart_icon_single_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cart screen needs a login, so a logged-out user is sent to LoginActivity
                // instead.
                if(sessionManager.isLoggedIn()) {
                    Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                    startActivity(intent);
                }
                else {
                    Intent intent= new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });


        // final_qty is the shown quantity minus one. At 0 the cart line is deleted and the Add
        // button returns; at 1 or more the new quantity is sent. If the shown quantity is already
        // 0, final_qty is -1 and neither branch runs.
        minus_button_on_cart.setOnClickListener(v -> {

            int final_qty = Integer.parseInt(cart_cart_qty.getText().toString()) - 1;



            if (final_qty == 0) {

                HashMap<String, String> user = sessionManager.getUserDetails();
                String old_qty = user.get("qty");
                // The stored total drops by one, e.g. "5" becomes "4"; the badge is hidden when
                // that reaches 0.
                String last_tot_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(old_qty)) - 1);

                sessionManager.updateCartQuantity(last_tot_qty);
                if (Integer.parseInt(last_tot_qty) == 0) {

                    total_qty_in_cart_single_activity.setVisibility(View.GONE);
                } else {
                    total_qty_in_cart_single_activity.setText(last_tot_qty);
                    total_qty_in_cart_single_activity.setVisibility(View.VISIBLE);

                }




                // The stepper gives way to the Add button before the delete request is sent.
                plus_minus_button_cart.setVisibility(View.GONE);
                add_btn_cart.setVisibility(View.VISIBLE);

                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        "https://www.store.example/apps/delete_cart.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                bottom_menu_update();

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // undo_cart_change("1", -1) puts the stepper back at 1, and
                                // subtracting -1 adds the removed unit back, e.g. a stored 4
                                // returns to 5.
                                undo_cart_change("1", -1);
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<>();

                        // Deletion is keyed only by the phone and the product id.
                        params.put("phone", user_phone);
                        params.put("pid", pid);

                        return params;
                    }
                };
                RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
                requestQueue.add(stringRequest);



            }
            else if (final_qty >= 1) {

                // The shown quantity changes before the update request is sent.
                cart_cart_qty.setText(String.valueOf(final_qty));

                HashMap<String, String> user = sessionManager.getUserDetails();
                String old_qty = user.get("qty");
                String last_tot_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(old_qty)) - 1);

                sessionManager.updateCartQuantity(last_tot_qty);
                if (Integer.parseInt(last_tot_qty) == 0) {

                    total_qty_in_cart_single_activity.setVisibility(View.GONE);
                } else {
                    total_qty_in_cart_single_activity.setText(last_tot_qty);
                    total_qty_in_cart_single_activity.setVisibility(View.VISIBLE);

                }




                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        "https://www.store.example/apps/update_cart.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                bottom_menu_update();

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Restores the quantity before the tap, e.g. a failed change from
                                // 3 to 2 shows 3 again, and the stored total is raised by one.
                                undo_cart_change(String.valueOf(final_qty + 1), -1);
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new HashMap<>();

                        params.put("phone", user_phone);
                        params.put("pid", pid);
                        // The update sends the absolute new quantity for this product, not a
                        // change of one.
                        params.put("qty", String.valueOf(final_qty));
                        params.put("mrp", mrp);
                        params.put("price", price);

                        return params;
                    }
                };
                RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
                requestQueue.add(stringRequest);

            }
        });


        // Raises the quantity by one up to a cap, updating the stepper, badge and stored count
        // before the update request is sent.
        plus_button_on_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                final int final_qty = Integer.parseInt(cart_cart_qty.getText().toString()) + 1;


                // The cap is the smaller of stock and order_limit: when stock is at least the
                // limit, the limit applies, otherwise stock does. E.g. stock 5 and limit 3 allow
                // at most 3; stock 2 and limit 3 allow at most 2. Both strings are parsed on every
                // tap.
                if (Integer.parseInt(stock) >= Integer.parseInt(order_limit)) {
                    // With limit 3 and 2 shown, final_qty 3 passes; with 3 shown, final_qty 4
                    // fails and only the limit toast appears.
                    if (final_qty <= Integer.parseInt(order_limit)) {



                        cart_cart_qty.setText(String.valueOf(final_qty));


                        HashMap<String, String> user = sessionManager.getUserDetails();
                        String old_qty = user.get("qty");
                        // Stored total plus one, e.g. "7" becomes "8".
                        String last_tot_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(old_qty)) + 1);

                        sessionManager.updateCartQuantity(last_tot_qty);
                        if (Integer.parseInt(last_tot_qty) == 0) {

                            total_qty_in_cart_single_activity.setVisibility(View.GONE);
                        } else {
                            total_qty_in_cart_single_activity.setText(last_tot_qty);
                            total_qty_in_cart_single_activity.setVisibility(View.VISIBLE);
                        }



                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                "https://www.store.example/apps/update_cart.php",
                                response -> {

                                    bottom_menu_update();



                                },
                                error -> {
                                    // Reverses the step: the stepper shows final_qty minus one
                                    // again and the stored total drops by one, e.g. 8 back to 7.
                                    undo_cart_change(String.valueOf(final_qty - 1), 1);
                                }) {
                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<>();

                                params.put("phone", user_phone);
                                params.put("pid", pid);
                                params.put("qty", String.valueOf(final_qty));
                                params.put("mrp", mrp);
                                params.put("price", price);

                                return params;
                            }
                        };
                        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
                        requestQueue.add(stringRequest);

                    } else {
                        // Cap reached: nothing is changed or sent.
                        Toast.makeText(getApplicationContext(), "You have reached maximum limit", Toast.LENGTH_LONG).show();

                    }
                } else {
                    // Stock is below the order limit, so stock is the cap; e.g. stock 2 allows
                    // quantities 1 and 2.
                    if (final_qty <= Integer.parseInt(stock)) {


                        cart_cart_qty.setText(String.valueOf(final_qty));


                        HashMap<String, String> user = sessionManager.getUserDetails();
                        String old_qty = user.get("qty");
                        String last_tot_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(old_qty)) + 1);

                        sessionManager.updateCartQuantity(last_tot_qty);
                        if (Integer.parseInt(last_tot_qty) == 0) {

                            total_qty_in_cart_single_activity.setVisibility(View.GONE);
                        } else {
                            total_qty_in_cart_single_activity.setText(last_tot_qty);
                            total_qty_in_cart_single_activity.setVisibility(View.VISIBLE);
                        }


                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                "https://www.store.example/apps/update_cart.php",
                                response -> {

                                    bottom_menu_update();


                                },
                                error -> {
                                    // Same reversal as in the limit branch above.
                                    undo_cart_change(String.valueOf(final_qty - 1), 1);
                                }) {
                            @Override
                            protected Map<String, String> getParams() {

                                Map<String, String> params = new HashMap<>();

                                params.put("phone", user_phone);
                                params.put("pid", pid);
                                params.put("qty", String.valueOf(final_qty));
                                params.put("mrp", mrp);
                                params.put("price", price);

                                return params;
                            }
                        };
                        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
                        requestQueue.add(stringRequest);

                    } else {
                        Toast.makeText(getApplicationContext(), "You have reached maximum limit", Toast.LENGTH_LONG).show();
                    }

                }



            }
        });


    }

    /**
     * Adds one unit of this product either way: it queries the cart entry for this phone and
     * product, then sends quantity plus one through update_quantity when an entry parses, or adds
     * a new line through data_add_to_database when the response does not parse.
     */
    private void check_item_exist_on_cart() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.store.example/apps/cart_query.php",
                response -> {

                    try{

                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        // Overwrites the fields qty, price and mrp with the cart entry's values,
                        // so later requests from this screen send the cart's price and mrp instead
                        // of those from the product details.
                        qty = jsonObject.getString("qty");
                        price = jsonObject.getString("price");
                        mrp = jsonObject.getString("mrp");

                        // The new absolute quantity, e.g. a stored "2" gives 3.
                        int last= Integer.parseInt(qty)+1;


                        update_quantity(last,price,mrp);


                    }
                    catch (Exception e) {


                        // Any parse failure, including a response with no array or no first
                        // object, shows the exception message and then adds the product as a new
                        // line.
                        Toast.makeText(getApplicationContext(), "751 " + e.getMessage(), Toast.LENGTH_LONG).show();
                        data_add_to_database();


                    }

                },

                error -> Toast.makeText(getApplicationContext(), "Error 449", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("phone", user_phone);
                params.put("pid", pid);

                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);

    }

    /**
     * Loads the product by pid and fills the fields and views. Out-of-stock products show only
     * out_of_stock_cart; otherwise a logged-in user's cart is queried so that the stepper shows
     * the quantity already in the cart.
     */
    private void getProductDetails() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.store.example/apps/single_product.php",
                response -> {

                    try {

                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        // Every field below is replaced from the first object of the response; a
                        // missing key throws, and the catch then shows "Please try again" with the
                        // views left unfilled.
                        name = jsonObject.getString("name");
                        image = jsonObject.getString("image");
                        price = jsonObject.getString("price");
                        desc = jsonObject.getString("description");
                        mrp = jsonObject.getString("mrp");
                        pay = jsonObject.getString("pay");
                        disco = jsonObject.getString("discount");
                        stock = jsonObject.getString("stock");
                        // The key uses a hyphen, "order-limit"; the plus handler relies on this
                        // value and on stock to compute its cap.
                        order_limit = jsonObject.getString("order-limit");

                        // Only the exact string "0" counts as out of stock; in that case no cart
                        // query is made.
                        if(stock.equals("0")){
                            out_of_stock_cart.setVisibility(View.VISIBLE);
                            add_btn_cart.setVisibility(View.GONE);
                            plus_minus_button_cart.setVisibility(View.GONE);
                        }
                        else {
                            out_of_stock_cart.setVisibility(View.GONE);

                            // Asks for this product's line in the cart so that the stepper starts
                            // at the stored quantity.
                            if (sessionManager.isLoggedIn()) {

                                StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                                        "https://www.store.example/apps/cart_query.php",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {

                                                try {
                                                    JSONArray jsonArray = new JSONArray(response);
                                                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                                                    // This local qty is separate from the field of the
                                                    // same name, which stays unchanged.
                                                    String qty = jsonObject.getString("qty");

                                                    plus_minus_button_cart.setVisibility(View.VISIBLE);
                                                    add_btn_cart.setVisibility(View.GONE);
                                                    out_of_stock_cart.setVisibility(View.GONE);

                                                    // The stepper shows the server's quantity, which the
                                                    // plus and minus handlers then count from.
                                                    cart_cart_qty.setText(qty);

                                                } catch (Exception e) {


                                                    // A response that does not yield a first object with
                                                    // "qty" is taken as "not in the cart", and the Add
                                                    // button is shown.
                                                    plus_minus_button_cart.setVisibility(View.GONE);
                                                    add_btn_cart.setVisibility(View.VISIBLE);
                                                    out_of_stock_cart.setVisibility(View.GONE);

                                                }


                                            }
                                        },
                                        new Response.ErrorListener() {
                                            // A failed cart query is ignored; the buttons keep
                                            // whatever visibility they had.
                                            @Override
                                            public void onErrorResponse(VolleyError error) {

                                            }
                                        }) {
                                    @Override
                                    protected Map<String, String> getParams() {

                                        Map<String, String> params = new HashMap<>();

                                        params.put("phone", user_phone);
                                        params.put("pid", pid);

                                        return params;
                                    }
                                };
                                RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
                                requestQueue.add(stringRequest1);

                            }
                        }

                        // Parsed after the stock check, so a non-numeric discount sends control to
                        // the catch, where the toast shows and none of the text views below are
                        // filled.
                        double dis = Double.parseDouble(disco);


                        product_title.setText(name);
                        product_price.setText("₹" + price);
                        product_mrp.setPaintFlags(product_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        product_mrp.setText("₹" + mrp);
                        // "%.0f" rounds to a whole number, e.g. a discount of "12.6" shows "13%
                        // OFF".
                        product_disc.setText(String.format("%.0f", dis) + "% OFF");
                        product_desc.setText(desc);
                        // fit() resizes the image to the view's size and centerCrop() fills the
                        // view, trimming the overflow.
                        Picasso.get().load(image).fit().centerCrop().into(product_image);

                    } catch (Exception ignored) {
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }


                },
                error -> {
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("pid", pid);

                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);


    }


    /**
     * Raises the stored total by exactly one, whatever last is, and sends last as the product's
     * absolute quantity. Both listeners are empty, so neither the bottom bar nor any undo follows
     * the request.
     */
    private void update_quantity(int last,String price, String mrp) {

        HashMap<String, String> user = sessionManager.getUserDetails();
        String final_qty = user.get("qty");
        // e.g. a stored "3" becomes "4"; requireNonNull throws when no count is stored.
        String last_tot_qty= String.valueOf(Integer.parseInt(Objects.requireNonNull(final_qty)) + 1);

        sessionManager.updateCartQuantity(last_tot_qty);
        if (Integer.parseInt(last_tot_qty) == 0) {

            total_qty_in_cart_single_activity.setVisibility(View.GONE);
        } else {
            total_qty_in_cart_single_activity.setText(last_tot_qty);
            total_qty_in_cart_single_activity.setVisibility(View.VISIBLE);
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.store.example/apps/update_cart.php",
                response -> {

                },
                error -> {

                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("phone", user_phone);
                params.put("pid", pid);
                params.put("qty", String.valueOf(last));
                params.put("mrp", mrp);
                params.put("price", price);

                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);
    }



    /**
     * Counts one more unit in the stored total and the badge, then posts the product as a new cart
     * line with quantity 1. The request carries phone, order id, name, image, product id,
     * quantity, subcategory, mrp and price only; success refreshes the bottom bar, and errors are
     * ignored.
     */
    private void data_add_to_database() {


        HashMap<String, String> user = sessionManager.getUserDetails();
        String cartqty = user.get("qty");
        String order_id=user.get("order_id");


        // e.g. a stored "0" becomes "1", and the badge is then shown.
        String totalqty = String.valueOf(Integer.parseInt(Objects.requireNonNull(cartqty)) + 1);


        sessionManager.updateCartQuantity(totalqty);
        if (Integer.parseInt(totalqty) == 0) {
            total_qty_in_cart_single_activity.setVisibility(View.GONE);
        } else {
            total_qty_in_cart_single_activity.setText(totalqty);
            total_qty_in_cart_single_activity.setVisibility(View.VISIBLE);
        }


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://store.example/apps/add-to-cart1.php",
                response -> {

                    bottom_menu_update();


                },
                error -> {

                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("phone", user_phone);
                params.put("orderid", order_id);
                params.put("pname", name);
                params.put("image", image);
                params.put("pid", pid);
                params.put("qty", "1");
                params.put("scid", scid);
                params.put("mrp", mrp);
                params.put("price", price);

                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);
    }




    /**
     * Runs each time the screen becomes visible, including after returning from the cart or login
     * screens, and rebuilds the badge and bottom bar from the server's cart rows.
     */
    @Override
    protected void onStart() {
        super.onStart();


        if (sessionManager.isLoggedIn()) {

            // Fresh lists for each call; the listener below fills them and sums them once the
            // response arrives.
            List<Integer> qty = new ArrayList<>();
            qty.clear();

            List<Integer> tot_sav = new ArrayList<>();
            tot_sav.clear();

            List<Integer> tot_price = new ArrayList<>();
            tot_price.clear();

            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST,
                    "https://www.store.example/apps/cart.php",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                int item = 0;
                                int savings = 0;
                                int price = 0;

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Each row's "qty", "tsavings" and "tprice" are strings parsed
                                    // as integers; e.g. rows with qty 2 and 3 give a badge of 5.
                                    qty.add(Integer.parseInt(jsonObject.getString("qty")));
                                    tot_sav.add(Integer.parseInt(jsonObject.getString("tsavings")));

                                    tot_price.add(Integer.parseInt(jsonObject.getString("tprice")));



                                }
                                for (int n : qty) {
                                    item = item + n;
                                }

                                for (int p : tot_sav) {
                                    savings = savings + p;

                                }

                                TextView saves = findViewById(R.id.your_savings);
                                // Savings and totals are summed over all rows, e.g. tsavings 20
                                // and 15 show "Your Savings: ₹35".
                                saves.setText("Your Savings: ₹"+ savings);

                                for (int n : tot_price) {
                                    price = price + n;
                                }

                                TextView pay = findViewById(R.id.your_shopping_price);
                                pay.setText("You Pay: ₹"+ price);

                                // The server's sum replaces the stored count, so the optimistic
                                // changes made by the handlers are set to what the server holds.
                                sessionManager.updateCartQuantity(String.valueOf(item));
                                total_qty_in_cart_single_activity.setText(String.valueOf(item));

                                // An empty array gives item 0, which hides both the badge and the
                                // savings bar.
                                if (item == 0) {

                                    total_qty_in_cart_single_activity.setVisibility(View.GONE);
                                    bottom_saving_layout_for_single_product.setVisibility(View.GONE);
                                } else {
                                    total_qty_in_cart_single_activity.setVisibility(View.VISIBLE);
                                    bottom_saving_layout_for_single_product.setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                // A response that is not a JSON array resets the stored count to 0
                                // and hides the badge; the savings bar keeps its visibility.
                                e.printStackTrace();
                                sessionManager.updateCartQuantity("0");
                                total_qty_in_cart_single_activity.setVisibility(View.GONE);
                            }
                        }

                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();


                    // The cart is fetched by the phone read in onCreate.
                    params.put("phone", user_phone);


                    return params;
                }
            };
            RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
            requestQueue.add(jsonArrayRequest);





        }

    }


    /**
     * Puts the cart buttons, the badge and the stored count back as they were before a cart change
     * that the server did not make, and says so: qty is the quantity shown before (the Add button
     * when it is "0"), added what the change added to the count.
     */
    private void undo_cart_change(String qty, int added) {
        // e.g. undo_cart_change("2", 1) after a failed plus from 2 shows 2 again in the stepper.
        cart_cart_qty.setText(qty);
        plus_minus_button_cart.setVisibility(qty.equals("0") ? View.GONE : View.VISIBLE);
        add_btn_cart.setVisibility(qty.equals("0") ? View.VISIBLE : View.GONE);
        // The stored count minus added, e.g. a stored 8 with added 1 becomes 7, and with added -1
        // becomes 9.
        String last_tot_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) - added);
        sessionManager.updateCartQuantity(last_tot_qty);
        total_qty_in_cart_single_activity.setText(last_tot_qty);
        // The badge is hidden only when the new count is exactly "0".
        total_qty_in_cart_single_activity.setVisibility(last_tot_qty.equals("0") ? View.GONE : View.VISIBLE);
        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
    }

    /**
     * Refreshes only the savings and amount-to-pay totals from the server's cart rows; the stored
     * count and the badge are left as they are unless the response fails to parse.
     */
    final void bottom_menu_update(){

        if (sessionManager.isLoggedIn()) {

            HashMap<String, String> user = sessionManager.getUserDetails();
            // Read again from the session here, and this local shadows the field of the same name;
            // getParams requires it to be non-null.
            final String user_phone =user.get("phone");

            List<Integer> tot_sav = new ArrayList<>();
            tot_sav.clear();

            List<Integer> tot_price = new ArrayList<>();
            tot_price.clear();

            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST,
                    "https://www.store.example/apps/cart.php",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);

                                int savings = 0;
                                int price = 0;

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    tot_sav.add(Integer.parseInt(jsonObject.getString("tsavings")));

                                    tot_price.add(Integer.parseInt(jsonObject.getString("tprice")));

                                }
                                // Any response that parses as an array shows the bar, even an
                                // empty one, where both totals come out as 0.
                                bottom_saving_layout_for_single_product.setVisibility(View.VISIBLE);
                                for (int p : tot_sav) {
                                    savings = savings + p;

                                }

                                // Summed the same way as in onStart, e.g. tprice 120 and 80 show
                                // "You Pay: ₹200".
                                TextView saves = findViewById(R.id.your_savings);
                                saves.setText("Your Savings: ₹"+ savings);

                                for (int n : tot_price) {
                                    price = price + n;
                                }

                                TextView pay = findViewById(R.id.your_shopping_price);
                                pay.setText("You Pay: ₹"+ price);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A response that is not a JSON array hides the bar and resets the
                                // stored count to 0, but the badge text stays as it was.
                                bottom_saving_layout_for_single_product.setVisibility(View.GONE);
                                sessionManager.updateCartQuantity("0");
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        // Network errors are ignored, so the bar keeps its previous totals.
                        @Override
                        public void onErrorResponse(VolleyError error) {


                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();


                    params.put("phone", Objects.requireNonNull(user_phone));


                    return params;
                }
            };
            RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
            requestQueue.add(jsonArrayRequest);





        }


    }



}
