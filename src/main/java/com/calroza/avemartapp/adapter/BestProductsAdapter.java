/*
 * Binds a list of best-selling products to RecyclerView rows and lets a signed-in user change each
 * product's cart quantity from the row. Each bind reads the session's user details into shared
 * fields, fills the price, discount and image views, and picks which of three controls to show:
 * the add button, the plus/minus stepper, or the out-of-stock label. For signed-in users with
 * stock, a Volley POST asks the server for the product's current cart quantity and switches the
 * row to the stepper when one comes back. The add, plus and minus handlers update the row and the
 * session's stored cart count first, then send a Volley request, and roll both back through
 * ProductsAdapter.undo_cart_change when the request fails. On success, the hosting context is
 * notified through one of two callback interfaces if it implements them.
 */
package com.calroza.avemartapp.adapter;

import android.annotation.SuppressLint;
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
 * Adapter over a caller-supplied product list. The list is used as given, so changes to it only
 * show after the caller notifies the adapter.
 */
public class BestProductsAdapter extends RecyclerView.Adapter<BestProductsAdapter.ImageViewHolder> {
    /**
     * Starts as the constructor's context and is replaced by the RecyclerView's context once the
     * first view holder is created. It is used for inflation, Volley queues, toasts and starting
     * activities.
     */
    private Context mContext;
    private List<NewProducts> mNewProducts;
    /**
     * These three fields are reassigned on every bind and shared by all rows. Request getParams
     * methods read user_phone and area when the request is built, so they send the values from the
     * most recent bind.
     */
    SessionManager sessionManager;
    String area, user_phone;
    /**
     * Optional whole-row click listener. It is null until setOnBestItemClickListener is called,
     * and rows ignore clicks while it is null.
     */
    private BestProductsAdapter.OnBestItemClickListener mListener;


    public BestProductsAdapter(Context context, List<NewProducts> newProducts) {
        mContext = context;
        mNewProducts = newProducts;
    }
    @NonNull
    @Override
    public BestProductsAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_product,parent,false);
        this.mContext = parent.getContext();
        return new BestProductsAdapter.ImageViewHolder(view);
    }
    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        final NewProducts current = mNewProducts.get(position);
        // The row at adapter position 17 shows the view-all control instead of view_ten; every
        // other row shows view_ten. Both branches set both views because recycled holders keep the
        // visibility from their previous bind.
        if (holder.getPosition() == 17) {
            holder.view_all.setVisibility(View.VISIBLE);
            holder.view_ten.setVisibility(View.GONE);
        } else {
            holder.view_all.setVisibility(View.GONE);
            holder.view_ten.setVisibility(View.VISIBLE);
        }
        // Read on each bind so the row reflects the current login state and the stored phone, area
        // and cart count.
        sessionManager = new SessionManager(mContext);
        HashMap<String, String> users = sessionManager.getUserDetails();
        user_phone = users.get("phone");
        area = users.get("area");
        // Parsed as a double so that fractional discounts can be rounded for display. For example,
        // "12.6" formats as "13% OFF". A value that does not parse as a number throws here.
        double discount=Double.parseDouble(current.getDisc());
        // The MRP and price are shown with the Indian rupee sign in front. The MRP view gets a
        // strikethrough in the holder's constructor.
        holder.item_new_product_mrp.setText("\u20B9" + current.getMrp());
        holder.item_new_product_price.setText("\u20B9" + current.getPrice());
        holder.item_new_product_title.setText(current.getName());
        holder.item_new_product_disc.setText(String.format("%.0f",discount)+"% OFF");
        // Picasso shows the placeholder until the image loads. fit() resizes the image to the
        // view's measured size, and centerCrop fills it without distortion.
        Picasso.get().load(current.getImage()).placeholder(R.drawable.pre_load_image).fit().centerCrop().into(holder.new_products_img);

        if (sessionManager.isLoggedIn()){

            // The out-of-stock field holds a stock count as a string. "0" means nothing is
            // available, and the plus handler later compares the same value numerically against
            // the order limit.
            String outStock=current.getOutOfStock();
            String pid=current.getId();
            //out of stock check
            if(outStock.equals("0")){
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.GONE);
                holder.out_of_stock_product.setVisibility(View.VISIBLE);
            } else {
                // Until the server reports a cart quantity, the row shows the add button. The
                // response handler below switches it to the stepper only if a quantity is found.
                holder.out_of_stock_product.setVisibility(View.GONE);
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);
                String CART_URL = "https://www.store.example/apps/cart_query.php";
                // The server is asked for this user's cart entry for this product. Any reply that
                // is not a JSON array whose first object has "qty" lands in the catch and leaves
                // the add button showing.
                StringRequest cartRequest = new StringRequest(Request.Method.POST, CART_URL,
                    response -> {
                        // The row was bound to another product since: this answer is not its own.
                        if (holder.getAdapterPosition() != position) return;
                        // An empty array or a missing "qty" key throws, so a product that is not
                        // in the cart takes the catch path.
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String qty = jsonObject.getString("qty");
                            holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                            holder.add_btn_product.setVisibility(View.GONE);
                            holder.out_of_stock_product.setVisibility(View.GONE);
                            holder.cart_product_qty.setText(qty);
                        }catch (Exception e){
                            holder.plus_minus_button_product.setVisibility(View.GONE);
                            holder.add_btn_product.setVisibility(View.VISIBLE);
                            holder.out_of_stock_product.setVisibility(View.GONE);
                        }
                    }, error -> {}) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", user_phone);
                    params.put("pid", pid);
                    return params;
                }
            };
                // VolleyQueue.get supplies the queue that every request in this adapter is added
                // to.
                RequestQueue cartRequestQ = VolleyQueue.get(mContext);
                cartRequestQ.add(cartRequest);
        }
        }else {
            String outOfStock=current.getOutOfStock();
            // Signed-out users never see the stepper. The row shows only the add button or the
            // out-of-stock label, and tapping add leads to login.
            if(outOfStock.equals("0")){
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.GONE);
                holder.out_of_stock_product.setVisibility(View.VISIBLE);
            } else {
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);
                holder.out_of_stock_product.setVisibility(View.GONE);
            }
        }

        // Handlers are attached on every bind and replace the previous ones, so each closure
        // captures this bind's product and position.
        holder.add_btn_product.setOnClickListener(view -> {
            if (sessionManager.isLoggedIn()) {

                final String SELLER_URL = "https://store.example/apps/get_seller.php";
                // The first request looks up the user's sub id for this product's seller, sending
                // the seller as "sid". The add-to-cart request is sent only after this reply
                // arrives, because it needs the sub id.
                StringRequest seller_request = new StringRequest(Request.Method.POST, SELLER_URL,
                        response -> {
                            // A reply of "0" means no sub id came back, and a new one is generated
                            // in the else branch. Any other reply is parsed as a JSON array whose
                            // first object carries "subid".
                            if (!response.equals("0")) {
                                try {
                                    JSONArray jsonArray = new JSONArray(response);
                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                    String subid = jsonObject.getString("subid");
                                    // The row and the stored cart count are updated before the
                                    // server confirms the change. The error handler reverses both
                                    // if the add-to-cart request fails.
                                    holder.add_btn_product.setVisibility(View.GONE);
                                    holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                                    holder.cart_product_qty.setText("1");
                                    HashMap<String, String> user = sessionManager.getUserDetails();
                                    String cart = user.get("qty");
                                    String order_id = user.get("order_id");
                                    // The stored cart count is kept as a string, so it is parsed,
                                    // incremented and written back. For example, "4" becomes "5".
                                    // A missing count makes requireNonNull throw, which the catch
                                    // below handles.
                                    String scCount = String.valueOf(Integer.parseInt(Objects.requireNonNull(cart)) + 1);
                                    sessionManager.updateCartQuantity(scCount);
                                    final String NEW_ADD_CART_URL = "https://store.example/apps/add-to-cart1.php";
                                    StringRequest new_cart_request = new StringRequest(Request.Method.POST, NEW_ADD_CART_URL,
                                            s -> {
                                                // On success, this branch notifies a context that
                                                // implements ProductsAdapter's callback interface,
                                                // while the generated-sub-id branch and the stepper
                                                // handlers check IMethodCaller2.
                                                if (mContext instanceof ProductsAdapter.DevelopByUttam) {
                                                    ((ProductsAdapter.DevelopByUttam)mContext).rasidulIndustry("vvv");
                                                }
                                            }, error -> {
                                                // The undo gets the row, its position, the quantity
                                                // text "0" the row showed before, and a step of 1
                                                // matching the cart-count increment done above.
                                                ProductsAdapter.undo_cart_change(holder, position, "0", 1);
                                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                            }) {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            Map<String, String> params = new HashMap<>();
                                            params.put("phone",user_phone);
                                            // order_id is read from the session details just
                                            // before this request is built and is sent together
                                            // with the product fields and the session's area.
                                            params.put("orderid",order_id);
                                            params.put("pname", current.getName());
                                            params.put("image", current.getImage());
                                            params.put("pid", current.getId());
                                            params.put("qty", "1");
                                            params.put("sid",subid);
                                            params.put("seller", current.getSeller());
                                            params.put("scid", current.getScid());
                                            params.put("mrp", current.getMrp());
                                            params.put("price", current.getPrice());
                                            params.put("pay", current.getPay());
                                            params.put("area", area);
                                            return params;
                                        }
                                    };
                                    RequestQueue new_cart_requestQ = VolleyQueue.get(mContext);
                                    new_cart_requestQ.add(new_cart_request);

                                } catch (Exception e){
                                    // The step passed here is 0. This path is reached when parsing
                                    // the seller reply fails, and that parsing comes before the
                                    // cart-count update in the try block.
                                    ProductsAdapter.undo_cart_change(holder, position, "0", 0);
                                    Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                }

                            } else {

                                // nextInt(900000) returns 0 to 899999, so adding 100000 always
                                // gives a six-digit value from 100000 to 999999.
                                final String SUB_ID = String.valueOf(new Random().nextInt(900000) + 100000);
                                holder.add_btn_product.setVisibility(View.GONE);
                                holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                                holder.cart_product_qty.setText("1");
                                // From here on, this branch does the same optimistic update and
                                // add-to-cart request as the branch above, but sends the generated
                                // id as "sid".
                                HashMap<String, String> user = sessionManager.getUserDetails();
                                String cart = user.get("qty");
                                String order_id = user.get("order_id");
                                String scCount = String.valueOf(Integer.parseInt(Objects.requireNonNull(cart)) + 1);
                                sessionManager.updateCartQuantity(scCount);
                                final String NEW_ADD_CART_URL = "https://store.example/apps/add-to-cart1.php";
                                StringRequest new_cart_request = new StringRequest(Request.Method.POST, NEW_ADD_CART_URL,
                                        s -> {
                                            if (mContext instanceof IMethodCaller2) {
                                                ((IMethodCaller2)mContext).uttam("vvv");
                                            }
                                        }, error -> {
                                            ProductsAdapter.undo_cart_change(holder, position, "0", 1);
                                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                        }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("phone",user_phone);
                                        params.put("orderid",order_id);
                                        params.put("pname", current.getName());
                                        params.put("image", current.getImage());
                                        params.put("pid", current.getId());
                                        params.put("qty", "1");
                                        params.put("sid",SUB_ID);
                                        params.put("seller", current.getSeller());
                                        params.put("scid", current.getScid());
                                        params.put("mrp", current.getMrp());
                                        params.put("price", current.getPrice());
                                        params.put("pay", current.getPay());
                                        params.put("area", area);
                                        return params;
                                    }
                                };
                                RequestQueue new_cart_requestQ = VolleyQueue.get(mContext);
                                new_cart_requestQ.add(new_cart_request);
                            }
                        }, error -> Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show()) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("phone", user_phone);
                        params.put("sid", current.getSeller());
                        return params;
                    }
                };
                RequestQueue seller_requestQ = VolleyQueue.get(mContext);
                seller_requestQ.add(seller_request);
            }else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.minus_button_on_product.setOnClickListener(view -> {
            // The new quantity comes from the text shown in the row, not from the server, so
            // repeated taps build on the displayed value.
            int qty = Integer.parseInt(holder.cart_product_qty.getText().toString()) - 1;
            // Going from 1 to 0 removes the product from the cart and brings back the add button.
            // A result below zero matches neither branch, so nothing happens.
            if (qty == 0) {
                // The stored total cart count drops by one on every minus tap, matching the
                // one-unit change in this row.
                String total_cart = String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) - 1);
                sessionManager.updateCartQuantity(total_cart);
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);
                String DELETE_URL = "https://www.store.example/apps/delete_cart.php";
                StringRequest deleteRequest = new StringRequest(Request.Method.POST, DELETE_URL,
                        response -> {
                            if (mContext instanceof IMethodCaller2) {
                                ((IMethodCaller2)mContext).uttam("vvv");
                            }
                        }, error -> {
                            // The undo restores the shown quantity "1" and passes a step of -1 for
                            // the decrement already applied to the stored count.
                            ProductsAdapter.undo_cart_change(holder, position, "1", -1);
                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("phone",user_phone);
                        params.put("pid",current.getId());
                        return params;
                    }
                };
                RequestQueue deleteRequestQueue = VolleyQueue.get(mContext);
                deleteRequestQueue.add(deleteRequest);
            }else if (qty >= 1){
                String qty_str = String.valueOf(qty);
                holder.cart_product_qty.setText(qty_str);
                // For example, a displayed 3 becomes 2 in the row, and the stored total drops by
                // one before the update request is sent.
                String total_cart = String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) - 1);
                sessionManager.updateCartQuantity(total_cart);
                String UPDATE_URL = "https://www.store.example/apps/update_cart.php";
                StringRequest updateRequest = new StringRequest(Request.Method.POST, UPDATE_URL,
                        response -> {
                            if (mContext instanceof IMethodCaller2) {
                                ((IMethodCaller2)mContext).uttam("vvv");
                            }
                        }, error -> {
                            // qty + 1 is the quantity the row showed before this tap, so the undo
                            // can restore it.
                            ProductsAdapter.undo_cart_change(holder, position, String.valueOf(qty + 1), -1);
                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("phone",user_phone);
                        params.put("pid",current.getId());
                        // The server receives the new absolute quantity together with the
                        // product's MRP and price, not the change.
                        params.put("qty",qty_str);
                        params.put("mrp", current.getMrp());
                        params.put("price", current.getPrice());
                        return params;
                    }
                };
                RequestQueue updateRequestQueue = VolleyQueue.get(mContext);
                updateRequestQueue.add(updateRequest);
            }
        });
        holder.plus_button_on_product.setOnClickListener(view -> {
            // The limit test below uses the smaller of the stock count and the order limit as the
            // cap. With stock 5 and limit 3, the cap is 3, so a tap at 3 gives 4 and shows the
            // toast. With stock 2 and limit 3, the cap is 2.
            int qty = Integer.parseInt(holder.cart_product_qty.getText().toString()) + 1;
            if (Integer.parseInt(current.getOutOfStock()) >= Integer.parseInt(current.getOrderLimit())) {

                // Here the stock covers the whole order limit, so the order limit is the cap.
                if (qty <= Integer.parseInt(current.getOrderLimit())) {
                    String qty_str = String.valueOf(qty);
                    holder.cart_product_qty.setText(qty_str);
                    String total_cart = String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) + 1);
                    sessionManager.updateCartQuantity(total_cart);
                    String UPDATE_URL = "https://www.store.example/apps/update_cart.php";
                    StringRequest updateRequest = new StringRequest(Request.Method.POST, UPDATE_URL,
                            response -> {
                                if (mContext instanceof IMethodCaller2) {
                                    ((IMethodCaller2)mContext).uttam("vvv");
                                }
                            }, error -> {
                                // qty - 1 is the quantity the row showed before this tap, and the
                                // step of 1 matches the increment applied to the stored count.
                                ProductsAdapter.undo_cart_change(holder, position, String.valueOf(qty - 1), 1);
                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone",user_phone);
                            params.put("pid",current.getId());
                            params.put("qty",qty_str);
                            params.put("mrp", current.getMrp());
                            params.put("price", current.getPrice());
                            return params;
                        }
                    };
                    RequestQueue updateRequestQueue = VolleyQueue.get(mContext);
                    updateRequestQueue.add(updateRequest);
                    }else {
                    Toast.makeText(mContext, "You have reached maximum limit", Toast.LENGTH_LONG).show();
                    }
            }else {
                // Here the stock is below the order limit, so the stock count is the cap.
                if (qty <= Integer.parseInt(current.getOutOfStock())) {
                    String qty_str = String.valueOf(qty);
                    holder.cart_product_qty.setText(qty_str);
                    String total_cart = String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) + 1);
                    sessionManager.updateCartQuantity(total_cart);
                    String UPDATE_URL = "https://www.store.example/apps/update_cart.php";
                    StringRequest updateRequest = new StringRequest(Request.Method.POST, UPDATE_URL,
                            response -> {
                                if (mContext instanceof IMethodCaller2) {
                                    ((IMethodCaller2)mContext).uttam("vvv");
                                }
                            }, error -> {
                                ProductsAdapter.undo_cart_change(holder, position, String.valueOf(qty - 1), 1);
                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put("phone",user_phone);
                            params.put("pid",current.getId());
                            params.put("qty",qty_str);
                            params.put("mrp", current.getMrp());
                            params.put("price", current.getPrice());
                            return params;
                        }
                    };
                    RequestQueue updateRequestQueue = VolleyQueue.get(mContext);
                    updateRequestQueue.add(updateRequest);
                    }else {
                    // The row and the stored count are left as they were when the cap would be
                    // exceeded.
                    Toast.makeText(mContext, "You have reached maximum limit", Toast.LENGTH_LONG).show();
                    }
            }

        });
    }

    /**
     * The count comes from the list itself, so it reflects the list's current size each time
     * RecyclerView asks.
     */
    @Override
    public int getItemCount() {
        return mNewProducts.size();
    }

    /**
     * Inner, not static, so the click handlers can reach mContext and mListener.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView item_new_product_title, item_new_product_price, item_new_product_mrp, item_new_product_disc, cart_product_qty;
        public ImageView new_products_img;
        public LinearLayout add_btn_product, view_all, view_ten, minus_button_on_product, plus_button_on_product, plus_minus_button_product, out_of_stock_product;

        public ImageViewHolder(@NonNull final View itemView) {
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
            cart_product_qty = itemView.findViewById(R.id.cart_product_qty);
            view_all = itemView.findViewById(R.id.view_all);
            view_ten = itemView.findViewById(R.id.view_ten);
            new_products_img = itemView.findViewById(R.id.new_products_img);
            // Strikes through the MRP so it reads as the original price next to the selling price.
            item_new_product_mrp.setPaintFlags(item_new_product_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Whole-row taps go to onClick below. Tapping the add button or the stepper runs those
            // views' own handlers instead.
            itemView.setOnClickListener(this);
            // The view-all control opens NewProductActivity with a screen title and the address of
            // the full best-products list as extras.
            view_all.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, NewProductActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("name","Best Selling Products");
                intent.putExtra("url","https://www.store.example/apps/best_products.php");
                mContext.startActivity(intent);
            });
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The adapter position is read at click time. NO_POSITION is returned while the
                // row is removed or its layout is pending, and such clicks are dropped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onBestItemClick(position);
                }
            }
        }
    }
    /**
     * Replaces any earlier listener. Passing null turns row clicks off.
     */
    public void setOnBestItemClickListener(BestProductsAdapter.OnBestItemClickListener listener) { mListener = listener; }

    /**
     * Receives the adapter position of the tapped row, which the caller can use to index its own
     * product list.
     */
    public interface OnBestItemClickListener {
        void onBestItemClick(int position);
    }
    /**
     * A hosting context can implement this to be told, with the string "vvv", when an add, update
     * or delete request succeeds in most of the handlers above.
     */
    public interface IMethodCaller2 {
        void uttam(String a);
    }
}
