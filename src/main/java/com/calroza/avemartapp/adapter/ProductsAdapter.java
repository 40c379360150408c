/*
 * Shows a product list as RecyclerView rows with prices, discount, image and cart controls, and
 * keeps each row's cart state in step with a remote cart over Volley POST requests. Binding a row
 * reads the stored login and user details, then either shows stock and Add controls directly or
 * asks the server how many of that product are already in the cart. Add, minus and plus clicks
 * change the row and the stored cart count first, then send the request. If the request fails, the
 * static undo helper restores both. A host context that implements the nested callback interface
 * is told after successful changes, and a plain click listener gets whole-row taps.
 */
package com.calroza.avemartapp.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.activity.LoginActivity;
import com.calroza.avemartapp.classs.AllProductsClass;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;

/**
 * Binds AllProductsClass items to inflated product rows. The fields below are shared by every row
 * bound from this adapter, and each bind overwrites the session and user fields.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ImageViewHolder> {
    /**
     * Set by the constructor, then replaced with the parent's context in onCreateViewHolder. It is
     * used for dialogs, toasts, the request queue, and the check for the host callback interface.
     */
    Context mContext;
    /**
     * Positions from the RecyclerView index straight into this list, so its order and size must
     * match what the view was last told about.
     */
    private List<AllProductsClass> mAllProductsClass;
    SessionManager sessionManager;
    /**
     * Rewritten on every bind from the stored user details. Request getParams methods read these
     * fields when Volley builds the body, so they send the values from the most recent bind.
     */
    String user_phone,area;


    /**
     * Looks up each row's views once and sends a tap on the whole row to the registered item
     * listener.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView item_product_mrp, item_product_price, item_product_disc, item_product_title, item_product_savings, cart_product_qty;
        public ImageView item_product_img;
        //Buttons
        public LinearLayout out_of_stock_product,plus_minus_button_product,minus_button_on_product,plus_button_on_product,add_btn_product;

        public ImageViewHolder(View itemView) {
            super(itemView);

            item_product_mrp = itemView.findViewById(R.id.item_product_mrp);
            item_product_price = itemView.findViewById(R.id.item_product_price);
            item_product_disc = itemView.findViewById(R.id.item_product_disc);
            item_product_title = itemView.findViewById(R.id.item_product_title);
            item_product_savings = itemView.findViewById(R.id.item_product_savings);
            item_product_img = itemView.findViewById(R.id.item_product_img);
            out_of_stock_product = itemView.findViewById(R.id.out_of_stock_product);
            plus_minus_button_product = itemView.findViewById(R.id.plus_minus_button_product);
            minus_button_on_product = itemView.findViewById(R.id.minus_button_on_product);
            plus_button_on_product = itemView.findViewById(R.id.plus_button_on_product);
            add_btn_product = itemView.findViewById(R.id.add_btn_product);
            cart_product_qty = itemView.findViewById(R.id.cart_product_qty);

            // ORing with the existing flags adds strike-through without clearing other paint
            // flags, so the MRP shows as a crossed-out price next to the selling price.
            item_product_mrp.setPaintFlags(item_product_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Only taps outside child views that have their own click listeners reach this
            // handler.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No listener is required; taps are ignored until setOnItemClickListener is called.
            if (mListener != null) {
                int position = getAdapterPosition();
                // NO_POSITION is returned while the holder is being removed or laid out again, and
                // indexing the list with it would fail.
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(position);
                }
            }
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so changes made by the caller show up after
     * a notify call.
     */
    public ProductsAdapter(Context context, List<AllProductsClass> all_products_class) {
        mContext = context;
        mAllProductsClass = all_products_class;
    }

    @Override
    public ProductsAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context and passes false so the RecyclerView, not the
        // inflater, attaches the row.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_product, parent, false);
        // From here on, every later bind, toast, dialog and request uses the parent's context
        // instead of the one passed to the constructor.
        mContext = parent.getContext();
        return new ProductsAdapter.ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProductsAdapter.ImageViewHolder holder, final int position) {
        // This row's own dialog: a field would be replaced by the next bind while one is shown.
        ProgressDialog progressDialog = new ProgressDialog(mContext);

        // Throws if position is outside the list; RecyclerView only binds positions below
        // getItemCount.
        final AllProductsClass current_products = mAllProductsClass.get(position);
        // A new SessionManager is made per bind, and the click handlers below use whichever
        // instance is in the field when they run.
        sessionManager = new SessionManager(mContext);
        HashMap<String,String> user = sessionManager.getUserDetails();
        user_phone = user.get("phone");
        area = user.get("area");

        // The discount must be a numeric string, or parseDouble throws and the bind fails. With
        // %.0f, "12.6" shows as "13% OFF" and "12" as "12% OFF".
        double discount=Double.parseDouble(current_products.getDisc());

        holder.item_product_mrp.setText("₹"+current_products.getMrp());
        holder.item_product_price.setText("₹"+current_products.getPrice());
        holder.item_product_title.setText(current_products.getName());
        holder.item_product_disc.setText(String.format("%.0f", discount)+"% OFF");
        holder.item_product_savings.setText("Your Savings: ₹"+current_products.getSavings());
        // The placeholder shows until the image loads, and fit().centerCrop() scales it to fill
        // the ImageView bounds.
        Picasso.get().load(current_products.getImage()).placeholder(R.drawable.pre_load_image).fit().centerCrop().into(holder.item_product_img);

        //Stock visibility
        if(sessionManager.isLoggedIn()){
            // The stock string "0" means out of stock. The plus handler also parses it as a number
            // and compares it with the order limit, so it holds a count.
            final String sold=current_products.getOutOfStock();
            final String pid=current_products.getId();
            // An out-of-stock row shows only the out-of-stock view, and no cart request is sent
            // for it.
            if(sold.equals("0")){
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.GONE);
                holder.out_of_stock_product.setVisibility(View.VISIBLE);
            }else{
                // Add is shown until the cart reply comes back, so a slow or failed reply leaves
                // the row offering Add.
                holder.out_of_stock_product.setVisibility(View.GONE);
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);
                // Asks the server for this user's cart entry for this product id.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/cart_query.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The row was bound to another product since: this answer is not its own.
                        if (holder.getAdapterPosition() != position) return;

                        try {
                            // Takes qty from the first object of a JSON array reply. An empty
                            // array, a non-JSON reply or a missing qty key throws and falls
                            // through to the Add layout below.
                            String qty = new JSONArray(response).getJSONObject(0).getString("qty");
                            holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                            holder.add_btn_product.setVisibility(View.GONE);
                            holder.out_of_stock_product.setVisibility(View.GONE);
                            holder.cart_product_qty.setText(qty);
                        } catch (Exception e) {
                            holder.plus_minus_button_product.setVisibility(View.GONE);
                            holder.add_btn_product.setVisibility(View.VISIBLE);
                            holder.out_of_stock_product.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the row keeps the Add layout set before the
                        // request.
                        Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // user_phone is the adapter field, read when Volley builds the body rather
                        // than when this request was created.
                        params.put("phone", user_phone);
                        params.put("pid", pid);
                        return params;
                    }

                };

                // Gets the request queue from the VolleyQueue helper for this context; the cart
                // requests below use the same call.
                RequestQueue requestQueue = VolleyQueue.get(mContext);
                requestQueue.add(stringRequest);
            }
        }else{
            // A logged-out user sends no cart request; stock alone decides between out-of-stock
            // and Add, and Add then leads to login.
            final String sold=current_products.getOutOfStock();
            if(sold.equals("0")){
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.GONE);
                holder.out_of_stock_product.setVisibility(View.VISIBLE);
            }else{
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);
                holder.out_of_stock_product.setVisibility(View.GONE);
            }
        }

        //Click action
        holder.add_btn_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog cannot be dismissed by the user. Every outcome path below calls
                // dismiss, so the screen stays blocked until a request finishes.
                if(sessionManager.isLoggedIn()){
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // The seller lookup answers "0" or a JSON array whose first object carries
                    // subid.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/apps/get_seller.php",
                            response -> {

                                if(!response.equals("0")){
                                    try {
                                        // Parsing comes before any row or count change, so a bad
                                        // reply reaches the catch with nothing yet changed.
                                        String subid = new JSONArray(response).getJSONObject(0).getString("subid");

                                        // The row switches to the stepper showing 1 before the
                                        // server confirms. A failed add request reverses this
                                        // through undo_cart_change.
                                        holder.add_btn_product.setVisibility(View.GONE);
                                        holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                                        holder.cart_product_qty.setText("1");

                                        HashMap<String,String> user = sessionManager.getUserDetails();
                                        String qty = user.get("qty");
                                        String order_id = user.get("order_id");
                                        // Raises the stored cart count by one, for example "3"
                                        // becomes "4". requireNonNull throws if no count is
                                        // stored, and parseInt throws on non-numeric text.
                                        String total = String.valueOf(Integer.parseInt(Objects.requireNonNull(qty)) + 1);
                                        sessionManager.updateCartQuantity(total);

                                        // Sends the full product line with qty 1, the seller
                                        // reply's subid as sid, and the order id and area read
                                        // from the session.
                                        StringRequest cartRequest = new StringRequest(Request.Method.POST, "https://shop.example/apps/add-to-cart1.php",
                                                response1 -> {
                                                    // Tells the host context about the change only if it
                                                    // implements the callback interface declared below.
                                                    if(mContext instanceof DevelopByUttam){
                                                        ((DevelopByUttam)mContext).rasidulIndustry("vvv");
                                                    }
                                                    progressDialog.dismiss();
                                                }, error -> {
                                                    // Puts the row back to Add, and added 1 takes back
                                                    // the one unit counted above.
                                                    undo_cart_change(holder, position, "0", 1);
                                                    progressDialog.dismiss();
                                                    Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                        }) {
                                            @Override
                                            protected Map<String, String> getParams() {
                                                Map<String, String> params = new HashMap<>();
                                                params.put("phone", user_phone);
                                                params.put("orderid", order_id);
                                                params.put("pname", current_products.getName());
                                                params.put("image", current_products.getImage());
                                                params.put("pid", current_products.getId());
                                                params.put("qty", "1");
                                                params.put("sid", subid);
                                                params.put("seller", current_products.getSeller());
                                                params.put("scid", current_products.getScid());
                                                params.put("mrp", current_products.getMrp());
                                                params.put("price", current_products.getPrice());
                                                params.put("pay", current_products.getPay());
                                                params.put("area", area);
                                                return params;
                                            }
                                        };
                                        RequestQueue requestQueue = VolleyQueue.get(mContext);
                                        requestQueue.add(cartRequest);

                                    } catch (Exception e) {
                                        // Restores the Add layout. added is 0, so the stored count
                                        // is left as it is.
                                        undo_cart_change(holder, position, "0", 0);
                                        progressDialog.dismiss();
                                        Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                    }

                                }else {
                                    // When the seller lookup answers "0", a six-digit sid is made:
                                    // nextInt(900000) gives 0 to 899999, and adding 100000 gives
                                    // 100000 to 999999.
                                    @SuppressWarnings("UnsecureRandomNumberGeneration")
                                    String subid = String.valueOf(new Random().nextInt(900000) + 100000);

                                    // This branch takes the same optimistic steps as the one
                                    // above, but sends the random sid instead of the parsed subid.
                                    holder.add_btn_product.setVisibility(View.GONE);
                                    holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                                    holder.cart_product_qty.setText("1");

                                    HashMap<String,String> user = sessionManager.getUserDetails();
                                    String qty = user.get("qty");
                                    String order_id = user.get("order_id");
                                    String total = String.valueOf(Integer.parseInt(Objects.requireNonNull(qty)) + 1);
                                    sessionManager.updateCartQuantity(total);

                                    StringRequest cartRequest = new StringRequest(Request.Method.POST, "https://shop.example/apps/add-to-cart1.php",
                                            response1 -> {
                                                if(mContext instanceof DevelopByUttam){
                                                    ((DevelopByUttam)mContext).rasidulIndustry("vvv");
                                                }
                                                progressDialog.dismiss();
                                            }, error -> {
                                                // Same reversal as above: the row goes back to Add
                                                // and the one added unit is removed from the stored
                                                // count.
                                                undo_cart_change(holder, position, "0", 1);
                                                progressDialog.dismiss();
                                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("phone", user_phone);
                                            params.put("orderid", order_id);
                                            params.put("pname", current_products.getName());
                                            params.put("image", current_products.getImage());
                                            params.put("pid", current_products.getId());
                                            params.put("qty", "1");
                                            params.put("sid", subid);
                                            params.put("seller", current_products.getSeller());
                                            params.put("scid", current_products.getScid());
                                            params.put("mrp", current_products.getMrp());
                                            params.put("price", current_products.getPrice());
                                            params.put("pay", current_products.getPay());
                                            params.put("area", area);
                                            return params;
                                        }
                                    };
                                    RequestQueue requestQueue = VolleyQueue.get(mContext);
                                    requestQueue.add(cartRequest);
                                }

                            }, error -> {
                        // The lookup failed before the row or count was changed, so only the
                        // dialog and a toast need handling.
                        progressDialog.dismiss();
                        Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone", user_phone);
                            // The product's seller value goes to the lookup as sid.
                            params.put("sid", current_products.getSeller());
                            return params;
                        }
                    };
                    RequestQueue requestQueue = VolleyQueue.get(mContext);
                    requestQueue.add(stringRequest);

                }else{

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }

            }
        });



        //Quantity decrement

        holder.minus_button_on_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the count shown in the row, so the displayed text must be a whole number.
                // For example, "1" becomes 0 and takes the delete path, and "3" becomes 2 and
                // takes the update path.
                int qty = Integer.parseInt(holder.cart_product_qty.getText().toString())-1;


                // The delete path blocks the screen with the dialog until the server answers; the
                // update path below does not.
                if(qty==0){

                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    HashMap<String,String> user = sessionManager.getUserDetails();
                    String cart = user.get("qty");
                    // Lowers the stored cart count by one, for example "4" becomes "3". It throws
                    // if no count is stored.
                    int cart1 = Integer.parseInt(Objects.requireNonNull(cart)) - 1;
                    String total_cart = String.valueOf(cart1);

                    sessionManager.updateCartQuantity(total_cart);

                    // The row shows Add at once. The quantity text keeps its old value until a
                    // later bind or a failed delete resets it.
                    holder.plus_minus_button_product.setVisibility(View.GONE);
                    holder.add_btn_product.setVisibility(View.VISIBLE);


                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/delete_cart.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if(mContext instanceof DevelopByUttam){
                                        ((DevelopByUttam)mContext).rasidulIndustry("vvv");
                                    }
                                    progressDialog.dismiss();
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Restores the row to 1 with the stepper, and added -1 raises the
                            // stored count back by one.
                            undo_cart_change(holder, position, "1", -1);
                            progressDialog.dismiss();
                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone", user_phone);
                            params.put("pid", current_products.getId());
                            return params;
                        }

                    };

                    //Adding our request to the queue
                    RequestQueue requestQueue = VolleyQueue.get(mContext);
                    requestQueue.add(stringRequest);

                }else if (qty >= 1) {
                    // Shows the new quantity at once, before the server confirms it.
                    holder.cart_product_qty.setText(String.valueOf(qty));

                    HashMap<String,String> user = sessionManager.getUserDetails();
                    String cart = user.get("qty");
                    int cart1 = Integer.parseInt(Objects.requireNonNull(cart)) - 1;
                    String total_cart = String.valueOf(cart1);
                    sessionManager.updateCartQuantity(total_cart);

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_cart.php",
                            new Response.Listener<String>() {
                                // A successful decrement does nothing more; the host callback is
                                // not called on this path.
                                @Override
                                public void onResponse(String response) {
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // qty + 1 is the count the row showed before the click, and -1
                            // restores the stored count that was lowered above.
                            undo_cart_change(holder, position, String.valueOf(qty + 1), -1);
                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone", user_phone);
                            params.put("pid", current_products.getId());
                            // Sends the new line quantity itself, not a difference.
                            params.put("qty", String.valueOf(qty));
                            params.put("mrp", current_products.getMrp());
                            params.put("price", current_products.getPrice());
                            return params;
                        }
                    };

                    RequestQueue requestQueue = VolleyQueue.get(mContext);
                    requestQueue.add(stringRequest);

                }

            }
        });


        //Quantity increment
        holder.plus_button_on_product.setOnClickListener(v -> {
            int qty = Integer.parseInt(holder.cart_product_qty.getText().toString()) + 1;
            // When stock is at least the order limit, the limit is the cap. For example, with
            // stock 10 and limit 5, a row showing 5 gives qty 6, which is over 5, so the toast
            // shows. With stock 3 and limit 5, the else branch caps at 3 instead.
            if(Integer.parseInt(current_products.getOutOfStock()) >= Integer.parseInt(current_products.getOrderLimit())){
                if(qty <= Integer.parseInt(current_products.getOrderLimit())){

                    // The row and the stored count both go up before the request, and
                    // undo_cart_change reverses both if it fails.
                    holder.cart_product_qty.setText(String.valueOf(qty));

                    HashMap<String,String> userDetails = sessionManager.getUserDetails();
                    String cart = userDetails.get("qty");
                    int cart1 = Integer.parseInt(Objects.requireNonNull(cart)) + 1;
                    String total_cart = String.valueOf(cart1);
                    sessionManager.updateCartQuantity(total_cart);

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_cart.php",
                            response -> {
                                // In this branch a successful update notifies the host context;
                                // the stock-capped branch below does not.
                                if(mContext instanceof DevelopByUttam){
                                    ((DevelopByUttam)mContext).rasidulIndustry("vvv");
                                }
                            }, error -> {
                        // qty - 1 is the quantity the row showed before the click, and added 1
                        // takes back the unit added to the stored count.
                        undo_cart_change(holder, position, String.valueOf(qty - 1), 1);
                        Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone", user_phone);
                            params.put("pid", current_products.getId());
                            params.put("qty", String.valueOf(qty));
                            params.put("mrp", current_products.getMrp());
                            params.put("price", current_products.getPrice());
                            return params;
                        }
                    };

                    RequestQueue requestQueue = VolleyQueue.get(mContext);
                    requestQueue.add(stringRequest);

                }else{
                    Toast.makeText(mContext,"You have reached maximum limit",Toast.LENGTH_LONG).show();
                }
            }else{
                // Stock is below the order limit here, so stock is the cap. For example, stock 3
                // lets the row reach 3, and the next click shows the toast.
                if(qty <= Integer.parseInt(current_products.getOutOfStock())){

                    holder.cart_product_qty.setText(String.valueOf(qty));

                    HashMap<String,String> userDetails = sessionManager.getUserDetails();
                    String cart = userDetails.get("qty");
                    int cart1 = Integer.parseInt(Objects.requireNonNull(cart)) + 1;
                    String total_cart = String.valueOf(cart1);
                    sessionManager.updateCartQuantity(total_cart);

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_cart.php",
                            response -> {
                            }, error -> {
                        // Same reversal as in the limit branch: the row shows the earlier quantity
                        // and the stored count loses the added unit.
                        undo_cart_change(holder, position, String.valueOf(qty - 1), 1);
                        Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone", user_phone);
                            params.put("pid", current_products.getId());
                            params.put("qty", String.valueOf(qty));
                            params.put("mrp", current_products.getMrp());
                            params.put("price", current_products.getPrice());
                            return params;
                        }
                    };

                    RequestQueue requestQueue = VolleyQueue.get(mContext);
                    requestQueue.add(stringRequest);

                }else{
                    Toast.makeText(mContext,"You have reached maximum limit",Toast.LENGTH_LONG).show();
                }
            }

        });


        // A click listener makes the quantity text clickable, so taps on it are handled here and
        // never reach the whole-row handler.
        holder.cart_product_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        holder.item_product_title.setSelected(true);
    }

    @Override
    public int getItemCount() {
        // One row per list entry.
        return mAllProductsClass.size();
    }

    /**
     * Receives the adapter position of a tapped row, checked against NO_POSITION before the call.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface RecyclerViewItemInterface{
        void onItemClick(int position, String action);
    }

    /**
     * Stays null until setOnItemClickListener is called, and the holder's onClick checks for that.
     */
    private OnItemClickListener mListener;
    private RecyclerViewItemInterface viewItemInterface;

    /**
     * A host context that implements this is called after a successful add, delete or limit-capped
     * increment, always with the same fixed string.
     */
    public interface DevelopByUttam{
        void rasidulIndustry(String abc);
    }

    /**
     * Replaces any earlier listener. Passing null turns row taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Puts a product row and the stored cart count back as they were before a cart change that
     * the server did not make: the row, while it still shows that product, shows qty again (its
     * Add button when qty is "0") and the count loses what the change added.
     */
    static void undo_cart_change(RecyclerView.ViewHolder holder, int position, String qty, int added) {
        View row = holder.itemView;
        // A recycled holder may already show another product, so the row views are reset only
        // while it still sits at the position of the failed change.
        if (holder.getAdapterPosition() == position) {
            ((TextView) row.findViewById(R.id.cart_product_qty)).setText(qty);
            // "0" brings back the Add button and hides the stepper; any other quantity shows the
            // stepper instead.
            row.findViewById(R.id.plus_minus_button_product).setVisibility(qty.equals("0") ? View.GONE : View.VISIBLE);
            row.findViewById(R.id.add_btn_product).setVisibility(qty.equals("0") ? View.VISIBLE : View.GONE);
        }
        // Static and built from the row's own context, so it needs no adapter instance and can run
        // from any request callback.
        SessionManager sessionManager = new SessionManager(row.getContext());
        // Subtracts added from the stored count, always, even when the row has moved on. For
        // example, a count of "4" with added 1 becomes "3", and with added -1 becomes "5". It
        // throws if no count is stored.
        sessionManager.updateCartQuantity(String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) - added));
    }
}
