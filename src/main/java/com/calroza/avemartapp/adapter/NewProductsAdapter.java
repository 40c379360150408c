/*
 * Binds a list of new-arrival products to RecyclerView rows and lets a signed-in user change each
 * row's cart quantity from the row itself. onBindViewHolder fills the text and image, then decides
 * which of three controls to show: the out-of-stock badge, the add button, or the plus/minus
 * stepper. For signed-in users with stock, it asks the server whether the product is already in
 * the cart. The add, plus and minus handlers update the row first. They then change the cart-wide
 * count kept in SessionManager and post the change through the shared Volley queue. A failure
 * hands the row back to ProductsAdapter.undo_cart_change, and a success calls IMethodCaller.shyam
 * on the hosting context when that context implements it.
 */
package com.calroza.avemartapp.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.activity.LoginActivity;
import com.calroza.avemartapp.activity.NewProductActivity;
import com.calroza.avemartapp.classs.NewProducts;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each row keeps its own product through closures created at bind time, while the session-derived
 * fields below are shared by all rows and rewritten on every bind.
 */
public class NewProductsAdapter extends RecyclerView.Adapter<NewProductsAdapter.ImageViewHolder> {
    /**
     * Starts as the constructor context and is replaced by the parent's context in
     * onCreateViewHolder; it is used for inflation, toasts, starting activities and the request
     * queue.
     */
    private Context mContext;
    private List<NewProducts> mNewProducts;
    private OnNewItemClickListener mListener;
    /**
     * Rebuilt on every bind, so the click handlers of all rows read login state and the cart count
     * from the instance made by the most recent bind.
     */
    SessionManager sessionManager;
    /**
     * Read from the session on each bind; the request parameter builders read these fields when
     * Volley builds the request body, not when the request is created.
     */
    String user_phone, area;

    public NewProductsAdapter(Context context, List<NewProducts> newProducts) {
        mContext = context;
        mNewProducts = newProducts;
    }

    @NonNull
    @Override
    public NewProductsAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation still uses the earlier context; the reassignment on the next line only affects
        // later uses of mContext.
        View v = LayoutInflater.from(mContext).inflate(R.layout.new_product, parent, false);
        mContext = parent.getContext();
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NewProductsAdapter.ImageViewHolder holder, int position) {
        // The position is captured here and reused by every callback below, so a late network
        // answer or a tap refers to the product bound at this moment.
        final NewProducts currentNewProduct = mNewProducts.get(position);

        // Only the row at position 9 (the tenth item) shows the "view all" footer in place of the
        // normal divider, so the list acts as a ten-item preview.
        if (holder.getPosition() == 9) {
            holder.view_all.setVisibility(View.VISIBLE);
            holder.view_ten.setVisibility(View.GONE);
        } else {
            holder.view_all.setVisibility(View.GONE);
            holder.view_ten.setVisibility(View.VISIBLE);
        }

        // The same map supplies the phone and area for every request this row sends; a missing key
        // leaves the field null.
        sessionManager = new SessionManager(mContext);
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_phone = user.get("phone");
        area = user.get("area");
        // The discount text is parsed as a number, so a non-numeric or null value throws from
        // onBindViewHolder; "%.0f" rounds it, e.g. "12.6" becomes "13% OFF".
        double discount = Double.parseDouble(currentNewProduct.getDisc());

        holder.item_new_product_mrp.setText("₹" + currentNewProduct.getMrp());
        holder.item_new_product_price.setText("₹" + currentNewProduct.getPrice());
        holder.item_new_product_title.setText(currentNewProduct.getName());
        holder.item_new_product_disc.setText(String.format("%.0f", discount) + "% OFF");

        // Picasso shows the placeholder until the image arrives, and fit() waits for the
        // ImageView's measured size before cropping to fill it.
        Picasso.get().load(currentNewProduct.getImage()).placeholder(R.drawable.pre_load_image).fit().centerCrop().into(holder.new_products_img);

        if (sessionManager.isLoggedIn()){
            String out_of_stock = currentNewProduct.getOutOfStock();
            String pid = currentNewProduct.getId();

            // The value "0" means nothing is available: both cart controls are hidden and only the
            // badge shows. The plus handler parses the same string as the available stock count.
            if (out_of_stock.equals("0")){
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.GONE);
                holder.out_of_stock_product.setVisibility(View.VISIBLE);
            }else {

                // The add button is the default shown until the cart query below answers; the
                // stepper replaces it only if the server reports a quantity for this product.
                holder.out_of_stock_product.setVisibility(View.GONE);
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);

                // Asks the server for this user's cart line for the product; a JSON array whose
                // first object carries "qty" means the product is already in the cart.
                final StringRequest getCartSR = new StringRequest(Request.Method.POST, "https://www.store.example/apps/cart_query.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The row was bound to another product since: this answer is not its own.
                                if (holder.getAdapterPosition() != position) return;
                                // Any parse failure, including an empty array or a non-JSON body,
                                // falls into the catch and leaves the add button showing.
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    String qty = jsonObject.getString("qty");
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
                    // A network error changes nothing, so the row keeps the add-button state set
                    // just before the request was queued.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    // Identifies the cart line by the user's phone and the product id captured at
                    // bind time.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("phone", user_phone);
                        params.put("pid", pid);
                        return params;
                    }
                };

                RequestQueue queue = VolleyQueue.get(mContext);
                queue.add(getCartSR);

            }

        }else {

            // Signed-out users never query the cart, so an in-stock row always starts with the add
            // button.
            String out_of_stock = currentNewProduct.getOutOfStock();

            if (out_of_stock.equals("0")){
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.GONE);
                holder.out_of_stock_product.setVisibility(View.VISIBLE);
            }else {
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);
                holder.out_of_stock_product.setVisibility(View.GONE);
            }

        }

        // Listeners are set again on each bind, replacing those of the product this reused holder
        // showed before.
        holder.add_btn_product.setOnClickListener(v -> {

            if (sessionManager.isLoggedIn()){
                // Reuse the seller's existing sub id, or create a random one when the server returns "0"
                StringRequest sr = new StringRequest(Request.Method.POST, "https://store.example/apps/get_seller.php",
                        response -> {

                            // The seller lookup answers with the literal "0" when no entry exists;
                            // any other body is parsed as a JSON array holding "subid".
                            if (!response.equals("0")) {

                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    String sub_id = jsonObject.getString("subid");

                                    // The row switches to the stepper showing 1 before the add
                                    // request is sent, so the screen changes without waiting for
                                    // the server.
                                    holder.add_btn_product.setVisibility(View.GONE);
                                    holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                                    holder.cart_product_qty.setText("1");

                                    HashMap<String, String> user1 = sessionManager.getUserDetails();
                                    String qty1 = user1.get("qty");
                                    String order_id1 = user1.get("order_id");

                                    // The session's "qty" is the cart-wide item count and goes up
                                    // by one for a new line; requireNonNull throws if the session
                                    // has no count, which the surrounding catch turns into the
                                    // error toast.
                                    int finalQty1 = Integer.parseInt(Objects.requireNonNull(qty1)) + 1;
                                    String finalQty1_str = String.valueOf(finalQty1);
                                    sessionManager.updateCartQuantity(finalQty1_str);

                                    // Posts the new cart line with quantity 1 and the order id,
                                    // seller sub id, prices and area; success notifies the hosting
                                    // context.
                                    final StringRequest addCartSR = new StringRequest(Request.Method.POST,
                                            "https://store.example/apps/add-to-cart1.php",
                                            response1 -> {
                                                if (mContext instanceof IMethodCaller) {
                                                    ((IMethodCaller) mContext).shyam("vvv");
                                                }
                                            }, error -> {
                                                // A failed add passes the previous shown quantity
                                                // "0" and a step of 1 to
                                                // ProductsAdapter.undo_cart_change.
                                                ProductsAdapter.undo_cart_change(holder, position, "0", 1);
                                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("phone", user_phone);
                                            params.put("orderid", order_id1);
                                            params.put("pname", currentNewProduct.getName());
                                            params.put("image", currentNewProduct.getImage());
                                            params.put("pid", currentNewProduct.getId());
                                            params.put("qty", "1");
                                            params.put("sid", sub_id);
                                            params.put("seller", currentNewProduct.getSeller());
                                            params.put("scid", currentNewProduct.getScid());
                                            params.put("mrp", currentNewProduct.getMrp());
                                            params.put("price", currentNewProduct.getPrice());
                                            params.put("pay", currentNewProduct.getPay());
                                            params.put("area", area);
                                            return params;
                                        }
                                    };

                                    RequestQueue queue = VolleyQueue.get(mContext);
                                    queue.add(addCartSR);

                                }catch (Exception e){
                                    // When the seller answer cannot be parsed, the step passed is
                                    // 0, unlike the network-failure paths, which pass the step
                                    // they applied.
                                    ProductsAdapter.undo_cart_change(holder, position, "0", 0);
                                    Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                }

                            }else {

                                // nextInt(900000) yields 0 to 899999, so adding 100000 always
                                // gives a six-digit id from 100000 to 999999.
                                int new_sub_id = new Random().nextInt(900000) + 100000;
                                String sub_id = String.valueOf(new_sub_id);

                                // Same steps as the branch above, except that the sub id comes
                                // from the random number rather than the server.
                                holder.add_btn_product.setVisibility(View.GONE);
                                holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                                holder.cart_product_qty.setText("1");

                                HashMap<String, String> user1 = sessionManager.getUserDetails();
                                String qty = user1.get("qty");
                                String order_id = user1.get("order_id");

                                int finalQty = Integer.parseInt(Objects.requireNonNull(qty)) + 1;
                                String finalQty_str = String.valueOf(finalQty);
                                sessionManager.updateCartQuantity(finalQty_str);

                                final StringRequest addCartSR = new StringRequest(Request.Method.POST,
                                        "https://store.example/apps/add-to-cart1.php",
                                        response1 -> {
                                            if (mContext instanceof IMethodCaller) {
                                                ((IMethodCaller) mContext).shyam("vvv");
                                            }
                                        }, error -> {
                                            ProductsAdapter.undo_cart_change(holder, position, "0", 1);
                                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("phone", user_phone);
                                        params.put("orderid", order_id);
                                        params.put("pname", currentNewProduct.getName());
                                        params.put("image", currentNewProduct.getImage());
                                        params.put("pid", currentNewProduct.getId());
                                        params.put("qty", "1");
                                        params.put("sid", sub_id);
                                        params.put("seller", currentNewProduct.getSeller());
                                        params.put("scid", currentNewProduct.getScid());
                                        params.put("mrp", currentNewProduct.getMrp());
                                        params.put("price", currentNewProduct.getPrice());
                                        params.put("pay", currentNewProduct.getPay());
                                        params.put("area", area);
                                        return params;
                                    }
                                };

                                RequestQueue queue = VolleyQueue.get(mContext);
                                queue.add(addCartSR);

                            }

                        }, error -> Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show()) {
                    // The seller lookup is keyed by the user's phone and the product's seller
                    // value, sent under "sid".
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("phone", user_phone);
                        params.put("sid", currentNewProduct.getSeller());
                        return params;
                    }
                };

                RequestQueue queue = VolleyQueue.get(mContext);
                queue.add(sr);

            }else{
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

        });

        // The displayed quantity text is the row's source of truth: the handler reads it, computes
        // one less, and either deletes or updates the cart line.
        holder.minus_button_on_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> user = sessionManager.getUserDetails();
                String qty = user.get("qty");

                // parseInt throws if the quantity text is not an integer, e.g. when it was never
                // set by a cart answer.
                String qty_update = holder.cart_product_qty.getText().toString();
                int qty_update_int = Integer.parseInt(qty_update);
                int final_qty = qty_update_int - 1;

                // Reaching 0 removes the line: the cart-wide count drops by one and the row goes
                // back to the add button before the delete request is sent.
                if (final_qty == 0){

                    int finalQty1 = Integer.parseInt(Objects.requireNonNull(qty)) - 1;
                    String finalQty1_str = String.valueOf(finalQty1);
                    sessionManager.updateCartQuantity(finalQty1_str);
                    holder.plus_minus_button_product.setVisibility(View.GONE);
                    holder.add_btn_product.setVisibility(View.VISIBLE);

                    final StringRequest sr = new StringRequest(Request.Method.POST, "https://www.store.example/apps/delete_cart.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (mContext instanceof IMethodCaller) {
                                        ((IMethodCaller) mContext).shyam("vvv");
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the quantity shown before the tap and a step of -1 go to
                            // ProductsAdapter.undo_cart_change.
                            ProductsAdapter.undo_cart_change(holder, position, qty_update, -1);
                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone", user_phone);
                            params.put("pid", currentNewProduct.getId());
                            return params;
                        }
                    };

                    RequestQueue queue = VolleyQueue.get(mContext);
                    queue.add(sr);

                } else if (final_qty >=1){

                    // At 1 or more the new quantity is shown at once and sent with the prices. A
                    // negative result, possible only if the text already read 0, sends nothing.
                    holder.cart_product_qty.setText(String.valueOf(final_qty));

                    int finalQty1 = Integer.parseInt(Objects.requireNonNull(qty)) - 1;
                    String finalQty1_str = String.valueOf(finalQty1);
                    sessionManager.updateCartQuantity(finalQty1_str);

                    // The request body carries the absolute new quantity, not a difference, so the
                    // server line is set to what the row now shows.
                    final StringRequest sr = new StringRequest(Request.Method.POST, "https://www.store.example/apps/update_cart.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (mContext instanceof IMethodCaller) {
                                        ((IMethodCaller) mContext).shyam("vvv");
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ProductsAdapter.undo_cart_change(holder, position, qty_update, -1);
                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone", user_phone);
                            params.put("pid", currentNewProduct.getId());
                            params.put("qty", String.valueOf(final_qty));
                            params.put("mrp", currentNewProduct.getMrp());
                            params.put("price", currentNewProduct.getPrice());
                            return params;
                        }
                    };

                    RequestQueue queue = VolleyQueue.get(mContext);
                    queue.add(sr);

                }

            }
        });

        // Raises the row's quantity by one only while it stays within the smaller of the stock
        // count and the per-order limit.
        holder.plus_button_on_product.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HashMap<String, String> user = sessionManager.getUserDetails();
                String qty = user.get("qty");

                // final_qty is the quantity the row would show after this tap; the checks below
                // compare it against the cap.
                String qty_update = holder.cart_product_qty.getText().toString();
                int qty_update_int = Integer.parseInt(qty_update);
                int final_qty = qty_update_int + 1;

                // When stock is at least the order limit, the limit is the cap: with stock 5,
                // limit 3 and 3 shown, the next tap gives 4 > 3, so the toast appears.
                if (Integer.parseInt(currentNewProduct.getOutOfStock()) >= Integer.parseInt(currentNewProduct.getOrderLimit())){
                    if (final_qty <= Integer.parseInt(currentNewProduct.getOrderLimit())) {

                        // On success the row text, the session-wide count and the server line all
                        // move up by one together.
                        holder.cart_product_qty.setText(String.valueOf(final_qty));

                        int finalQty1 = Integer.parseInt(Objects.requireNonNull(qty)) + 1;
                        String finalQty1_str = String.valueOf(finalQty1);
                        sessionManager.updateCartQuantity(finalQty1_str);

                        final StringRequest sr = new StringRequest(Request.Method.POST, "https://www.store.example/apps/update_cart.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        if (mContext instanceof IMethodCaller) {
                                            ((IMethodCaller) mContext).shyam("vvv");
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure the previous quantity and a step of 1 go to
                                // ProductsAdapter.undo_cart_change.
                                ProductsAdapter.undo_cart_change(holder, position, qty_update, 1);
                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("phone", user_phone);
                                params.put("pid", currentNewProduct.getId());
                                params.put("qty", String.valueOf(final_qty));
                                params.put("mrp", currentNewProduct.getMrp());
                                params.put("price", currentNewProduct.getPrice());
                                return params;
                            }
                        };

                        RequestQueue queue = VolleyQueue.get(mContext);
                        queue.add(sr);

                    }else {
                        // Nothing changes on screen, in the session or on the server when the cap
                        // is reached.
                        Toast.makeText(mContext, "You have reached maximum limit", Toast.LENGTH_LONG).show();
                    }
                }else {

                    // Otherwise stock is the cap: with stock 2, limit 3 and 2 shown, the next tap
                    // gives 3 > 2, so the toast appears.
                    if (final_qty <= Integer.parseInt(currentNewProduct.getOutOfStock())) {

                        holder.cart_product_qty.setText(String.valueOf(final_qty));

                        int finalQty1 = Integer.parseInt(Objects.requireNonNull(qty)) + 1;
                        String finalQty1_str = String.valueOf(finalQty1);
                        sessionManager.updateCartQuantity(finalQty1_str);

                        final StringRequest sr = new StringRequest(Request.Method.POST, "https://www.store.example/apps/update_cart.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        if (mContext instanceof IMethodCaller) {
                                            ((IMethodCaller) mContext).shyam("vvv");
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The same failure handling as in the limit branch above.
                                ProductsAdapter.undo_cart_change(holder, position, qty_update, 1);
                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<>();
                                params.put("phone", user_phone);
                                params.put("pid", currentNewProduct.getId());
                                params.put("qty", String.valueOf(final_qty));
                                params.put("mrp", currentNewProduct.getMrp());
                                params.put("price", currentNewProduct.getPrice());
                                return params;
                            }
                        };

                        RequestQueue queue = VolleyQueue.get(mContext);
                        queue.add(sr);

                    }else {
                        Toast.makeText(mContext, "You have reached maximum limit", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

    }

    /**
     * Counts every product passed in; only the row at position 9 shows the view-all footer.
     */
    @Override
    public int getItemCount() {
        return mNewProducts.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does not search the view
     * tree again.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView item_new_product_title, item_new_product_price, item_new_product_mrp, item_new_product_disc, cart_product_qty;
        public LinearLayout out_of_stock_product, plus_minus_button_product, minus_button_on_product, plus_button_on_product, add_btn_product, view_all, view_ten;

        public ImageView new_products_img;

        public ImageViewHolder(View itemView) {
            super(itemView);

            item_new_product_title = itemView.findViewById(R.id.item_new_product_title);
            item_new_product_price = itemView.findViewById(R.id.item_new_product_price);
            item_new_product_mrp = itemView.findViewById(R.id.item_new_product_mrp);
            item_new_product_disc = itemView.findViewById(R.id.item_new_product_disc);
            out_of_stock_product = itemView.findViewById(R.id.out_of_stock_product);
            plus_minus_button_product = itemView.findViewById(R.id.plus_minus_button_product);
            minus_button_on_product = itemView.findViewById(R.id.minus_button_on_product);
            plus_button_on_product = itemView.findViewById(R.id.plus_button_on_product);
            add_btn_product = itemView.findViewById(R.id.add_btn_product);
            view_all = itemView.findViewById(R.id.view_all);
            view_ten = itemView.findViewById(R.id.view_ten);

            cart_product_qty = itemView.findViewById(R.id.cart_product_qty);
            new_products_img = itemView.findViewById(R.id.new_products_img);

            // ORs in the strike-through flag while keeping the other paint flags, so the MRP is
            // drawn crossed out next to the selling price.
            item_new_product_mrp.setPaintFlags(item_new_product_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // A tap anywhere on the row that no child button takes is reported through onClick
            // below.
            itemView.setOnClickListener(this);

            // Opens the full new-products screen and passes its title and data source as intent
            // extras; NEW_TASK again lets a non-Activity context start it.
            view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NewProductActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("name", "New Products");
                    intent.putExtra("url", "https://www.store.example/apps/new_products.php");
                    mContext.startActivity(intent);
                }
            });

        }

        @Override
        public void onClick(View v) {
            // A row tap reports nothing until a listener has been set through
            // setOnNewItemClickListener.
            if (mListener != null) {
                int position = getAdapterPosition();
                // NO_POSITION is skipped because the holder may no longer map to an item, e.g.
                // while its row is being removed.
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onNewItemClick(position);
                }
            }

        }
    }

    /**
     * Receives the adapter position of a tapped row, which the host uses to look up the product.
     */
    public interface OnNewItemClickListener {
        void onNewItemClick(int position);
    }

    /**
     * May be called at any time; holders read mListener at tap time, so rows already on screen
     * pick up the new listener.
     */
    public void setOnNewItemClickListener(OnNewItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The hosting context may implement this; every successful cart change calls shyam with "vvv".
     */
    public interface IMethodCaller{
        void shyam(String data);
    }

}
