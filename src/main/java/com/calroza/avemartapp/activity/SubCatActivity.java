/*
 * Shows the sub-categories of one category, chosen by the "cat_id" and "name" extras, as a
 * clickable list, and shows the logged-in user's cart summary. onCreate reads the session area and
 * the intent extras, then posts two POST requests: one fills the list and one loads a banner
 * image. onStart posts a cart request whose totals fill the savings and price bars and whose
 * quantity sum is written to the session. A background thread started in onStart and interrupted
 * in onStop copies that stored quantity to the cart badge every 300 ms. Tapping a row opens
 * ProductActivity for that sub-category.
 */
package com.calroza.avemartapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.adapter.SubCatAdapter;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.classs.SubCatClass;
import com.calroza.avemartapp.helper.VolleyQueue;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's item-click listener, so row taps arrive in onItemClick with
 * the row's position.
 */
public class SubCatActivity extends AppCompatActivity implements SubCatAdapter.OnItemClickListener {
    SessionManager sessionManager;
    private RecyclerView mRecyclerView;
    private SubCatAdapter subCatAdapter;
    /**
     * The list that the adapter shows and that onItemClick indexes, so a row position is also an
     * index into this list.
     */
    private List<SubCatClass> subCatClasses;
    private ProgressDialog progressDialog;
    private TextView title_on_sub_cat_page, total_qty_in_cart_subcat_activity;
    private String name = "Sub Categories", cat_id, area, cart_quantity;
    private LinearLayout back_on_sub_cat, bottom_saving_layout_for_sub_cat;
    private RelativeLayout go_cart_icon_subcat_activity;
    private ImageView sub_cat_notice;
    /**
     * Replaced by a new thread on each onStart and interrupted in onStop, so the badge is only
     * polled while the activity is started.
     */
    private Thread quantityThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_cat);

        // Shown before either request is posted; loadSubCat dismisses it on success, on a parse
        // failure and on a network error, and loadNotice never touches it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        sessionManager = new SessionManager(getApplicationContext());
        HashMap<String, String> user = sessionManager.getUserDetails();
        // Sent as the "area" parameter by both loadSubCat and loadNotice.
        area = user.get("area");

        Intent intent = getIntent();
        // Replaces the "Sub Categories" default with the caller's extra; cat_id is sent as the
        // "cid" parameter of both requests.
        name = intent.getStringExtra("name");
        cat_id = intent.getStringExtra("cat_id");

        bottom_saving_layout_for_sub_cat = findViewById(R.id.bottom_saving_layout_for_sub_cat);
        // Opens the cart without a login check; update_quantity only makes this bar visible for a
        // logged-in user whose stored quantity is not 0.
        bottom_saving_layout_for_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                startActivity(intent);
            }
        });

        title_on_sub_cat_page = findViewById(R.id.title_on_sub_cat_page);
        go_cart_icon_subcat_activity = findViewById(R.id.go_cart_icon_subcat_activity);
        total_qty_in_cart_subcat_activity = findViewById(R.id.total_qty_in_cart_subcat_activity);
        bottom_saving_layout_for_sub_cat = findViewById(R.id.bottom_saving_layout_for_sub_cat);

        back_on_sub_cat = findViewById(R.id.back_on_sub_cat);
        back_on_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_on_sub_cat_page.setText(name);
        sub_cat_notice = findViewById(R.id.sub_cat_notice);

        mRecyclerView = findViewById(R.id.recycler_view_sub_cat);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty; the adapter is attached at once so the list exists before the response
        // arrives.
        subCatClasses = new ArrayList<>();

        subCatAdapter = new SubCatAdapter(getApplicationContext(), subCatClasses);
        mRecyclerView.setAdapter(subCatAdapter);
        subCatAdapter.setOnItemClickListener(SubCatActivity.this);

        // Both requests are queued together and their responses can arrive in either order,
        // because neither waits for the other.
        loadSubCat();

        loadNotice();

        go_cart_icon_subcat_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to LoginActivity, while a logged-in user goes straight to
                // CartActivity.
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
     * Posts cid and area and expects a JSON array whose elements each hold id, image, discount,
     * name and description.
     */
    private void loadSubCat() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/subcat.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog closes even if the body is not
                        // valid JSON.
                        progressDialog.dismiss();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String id = jsonObject.getString("id");
                                String image = jsonObject.getString("image");
                                String discount = jsonObject.getString("discount");
                                String name = jsonObject.getString("name");
                                String description = jsonObject.getString("description");
                                // A missing key throws JSONException and ends the loop; entries
                                // parsed before that element stay in subCatClasses.
                                subCatClasses.add(new SubCatClass(id, image, discount, name, description));
                            }

                            // A new adapter over the same list is attached and given this activity
                            // as listener again, so the parsed rows are drawn.
                            subCatAdapter = new SubCatAdapter(getApplicationContext(), subCatClasses);
                            mRecyclerView.setAdapter(subCatAdapter);
                            subCatAdapter.setOnItemClickListener(SubCatActivity.this);

                        } catch (JSONException e) {
                            // The catch leaves the list as it is and only closes the dialog.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The same two parameters are built again for loadNotice.
                params.put("cid", cat_id);
                params.put("area", area);
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the same cid and area to the banner endpoint and loads the image from the first
     * element of the returned array.
     */
    private void loadNotice() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/category_banner.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Made visible before parsing; the catch below hides it again if
                            // anything fails.
                            sub_cat_notice.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = new JSONArray(response);

                            // Only element 0 is read; an empty array makes this throw, which the
                            // catch turns into a hidden banner.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            String image = jsonObject.getString("image");
                            // fit and centerCrop scale the image to the view's size, cropping
                            // whatever overflows.
                            Picasso.get()
                                    .load(image)
                                    .fit()
                                    .centerCrop()
                                    .into(sub_cat_notice);

                        } catch (Exception e) {
                            // Catches Exception rather than JSONException, so any failure in
                            // parsing or loading setup hides the banner.
                            sub_cat_notice.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cid", cat_id);
                params.put("area", area);
                return params;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Interrupting ends the polling loop, either through InterruptedException during the sleep
        // or through the isInterrupted check.
        quantityThread.interrupt();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refreshes the cart badge from the session every 300 ms until interrupted
        quantityThread = new Thread() {
            // Loops until interrupted, so it lives from onStart to onStop.
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // The sleep comes first, so the first badge update happens 300 ms after
                        // onStart.
                        Thread.sleep(300);
                        // Posted to the UI thread because update_quantity changes views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                update_quantity();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        quantityThread.start();

        // Guests get no cart request; their savings and price texts are left unchanged.
        if (sessionManager.isLoggedIn()) {
            HashMap<String, String> user = sessionManager.getUserDetails();
            final String user_phone = user.get("phone");

            // Created fresh on each onStart, so each cart request starts from empty totals.
            final List<Integer> quantityList = new ArrayList<>();
            final List<Integer> tSavings = new ArrayList<>();
            tSavings.clear();
            final List<Integer> tPrice = new ArrayList<>();
            tPrice.clear();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/cart.php",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String qty = jsonObject.getString("qty");
                                    // Each element must hold qty, tsavings and tprice as integer
                                    // strings.
                                    quantityList.add(Integer.parseInt(qty));
                                    String t_savings = jsonObject.getString("tsavings");
                                    tSavings.add(Integer.parseInt(t_savings));
                                    String t_price = jsonObject.getString("tprice");
                                    tPrice.add(Integer.parseInt(t_price));
                                }

                                int sum = 0;
                                for (int n : quantityList) {
                                    sum = sum + n;
                                }

                                // The quantity sum is stored in the session, where the polling
                                // thread reads it; for rows with qty 2 and 3 the badge shows "5"
                                // on its next tick.
                                sessionManager.updateCartQuantity(String.valueOf(sum));

                                int sum_savings = 0;
                                for (int n : tSavings) {
                                    sum_savings = sum_savings + n;
                                }
                                TextView your_savings = findViewById(R.id.your_savings);
                                // For rows with tsavings 10 and 5 this reads "Your Savings: ₹15";
                                // tprice is summed the same way for "You Pay".
                                your_savings.setText("Your Savings: ₹" + sum_savings);

                                int sum_pay = 0;
                                for (int n : tPrice) {
                                    sum_pay = sum_pay + n;
                                }

                                TextView your_shopping_price = findViewById(R.id.your_shopping_price);
                                your_shopping_price.setText("You Pay: ₹" + sum_pay);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not a JSON array stores "0", which makes
                                // update_quantity hide the badge and the bottom bar.
                                sessionManager.updateCartQuantity("0");
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // requireNonNull throws if the session holds no phone value, rather than
                    // posting a null parameter.
                    params.put("phone", Objects.requireNonNull(user_phone));
                    return params;
                }
            };
            RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Runs on the UI thread every 300 ms and reads the cart quantity stored in the session by the
     * onStart request.
     */
    private void update_quantity() {
        if (sessionManager.isLoggedIn()) {

            HashMap<String, String> user = sessionManager.getUserDetails();
            cart_quantity = user.get("qty");
            // The stored value must be an integer string, such as the "0" or the sum that onStart
            // writes.
            int cart_qty = Integer.parseInt(cart_quantity);

            // A quantity of 0 hides both the badge and the savings bar; any other value shows
            // both.
            if (cart_qty == 0)
            {
                total_qty_in_cart_subcat_activity.setVisibility(View.GONE);
                bottom_saving_layout_for_sub_cat.setVisibility(View.GONE);
            }
            else
            {
                total_qty_in_cart_subcat_activity.setVisibility(View.VISIBLE);
                bottom_saving_layout_for_sub_cat.setVisibility(View.VISIBLE);
            }
            // The text is set in both branches, so a 0 is written to the badge even while it is
            // hidden.
            total_qty_in_cart_subcat_activity.setText(cart_quantity);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter, which shows this same list.
        SubCatClass scc = subCatClasses.get(position);
        String id = scc.getId();
        String title = scc.getTitle();
        Intent intent = new Intent(getApplicationContext(), ProductActivity.class);
        intent.putExtra("sub_cat_id", id);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
