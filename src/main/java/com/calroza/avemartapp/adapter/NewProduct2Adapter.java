/*
 * Binds product rows in a RecyclerView, showing title, crossed-out MRP, price, rounded discount,
 * savings and a Picasso image, and drives an in-row cart control with add, plus and minus buttons.
 * On each bind it reloads the session details into the shared fields sessionManager, user_phone
 * and area. For a logged-in user with stock it asks the server for this product's cart quantity,
 * which decides between the add button and the plus/minus counter. Every cart tap first changes
 * the row and the session's total cart count, then posts the change through the shared Volley
 * queue; on error the row is handed to ProductsAdapter.undo_cart_change. Row clicks go to an
 * OnItemClickListener set with setOnItemClickListener.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import org.json.JSONObject;

/**
 * Each bound row keeps the list position it was bound at, and its response and error callbacks use
 * that position and holder later.
 */
public class NewProduct2Adapter extends RecyclerView.Adapter<NewProduct2Adapter.ImageViewHolder>  {

    /**
     * Used to inflate rows, build SessionManager, show toasts, start LoginActivity and reach the
     * Volley queue; it also receives the IMethodCaller callback when it implements that interface.
     */
    private Context mContext;
    /**
     * The caller's list is stored as given, not copied, so later changes to it only show after the
     * caller notifies the adapter.
     */
    private List<AllProductsClass> mAllProductsClass;

    /**
     * These three fields are reassigned on every bind, and the click handlers and request
     * parameters read whatever they hold at the time they run.
     */
    SessionManager sessionManager;
    String user_phone;
    String area;

    public NewProduct2Adapter(Context context, List<AllProductsClass> allProductsClasses){
        mContext = context;
        mAllProductsClass = allProductsClasses;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row use the parent's layout params
        // without being added to it; RecyclerView attaches it itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_product,parent,false);
        return new NewProduct2Adapter.ImageViewHolder(v);
    }

    /**
     * Holds the row's views, looked up once per holder, and sends a tap on the whole row to
     * mListener.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView item_product_title;
        public TextView item_product_mrp;
        public TextView item_product_price;
        public TextView item_product_savings;
        public TextView item_product_disc;
        public LinearLayout out_of_stock_product;
        public LinearLayout plus_minus_button_product;
        public LinearLayout add_btn_product;
        public LinearLayout plus_button_on_product;
        public LinearLayout minus_button_on_product;
        public TextView cart_product_qty;

        public ImageView item_product_img;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            item_product_mrp = itemView.findViewById(R.id.item_product_mrp);
            item_product_price = itemView.findViewById(R.id.item_product_price);
            item_product_disc = itemView.findViewById(R.id.item_product_disc);
            item_product_title = itemView.findViewById(R.id.item_product_title);
            item_product_savings = itemView.findViewById(R.id.item_product_savings);
            minus_button_on_product = itemView.findViewById(R.id.minus_button_on_product);
            plus_button_on_product = itemView.findViewById(R.id.plus_button_on_product);
            item_product_img = itemView.findViewById(R.id.item_product_img);
            out_of_stock_product = itemView.findViewById(R.id.out_of_stock_product);
            plus_minus_button_product = itemView.findViewById(R.id.plus_minus_button_product);
            add_btn_product = itemView.findViewById(R.id.add_btn_product);
            cart_product_qty = itemView.findViewById(R.id.cart_product_qty);

            // ORs the strike-through flag into the existing paint flags, so the MRP shows as a
            // crossed-out original price without losing any other flags.
            item_product_mrp.setPaintFlags(item_product_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Only the row view gets this listener; the cart buttons get their own listeners in
            // onBindViewHolder.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if (mListener != null){
                // getAdapterPosition returns NO_POSITION while the item is removed or its layout
                // is pending, and the check skips those taps instead of passing -1 on.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION){

                    mListener.onItemClick(position);

                }
            }

        }

    }

    @Override
    public void onBindViewHolder(@NonNull final NewProduct2Adapter.ImageViewHolder holder, int position) {

        // The row's own data is read from the list every time a holder is bound or rebound to a
        // position.
        final AllProductsClass allProductsClass = mAllProductsClass.get(position);

        // The session is read again on each bind, so a login or logout since the last bind shows
        // on the next rebind.
        sessionManager = new SessionManager(mContext);
        HashMap<String,String> userDetails = sessionManager.getUserDetails();
        user_phone = userDetails.get("phone");
        area = userDetails.get("area");

        // Double.parseDouble throws NumberFormatException if the discount is not numeric; "%.0f"
        // rounds it, so 33.3 shows as "33% OFF" and 12.5 as "13% OFF".
        double dis = Double.parseDouble(allProductsClass.getDisc());
        holder.item_product_mrp.setText("₹"+allProductsClass.getMrp());
        holder.item_product_price.setText("₹"+allProductsClass.getPrice());
        holder.item_product_title.setText(allProductsClass.getName());
        holder.item_product_disc.setText(String.format("%.0f", dis)+"% OFF");
        holder.item_product_savings.setText("Your Savings: ₹"+allProductsClass.getSavings());
        // The placeholder shows until the image loads; fit() waits for the ImageView to be
        // measured and centerCrop fills it, cutting off the overflow.
        Picasso.get().load(allProductsClass.getImage()).placeholder(R.drawable.pre_load_image).fit().centerCrop().into(holder.item_product_img);

        if (sessionManager.isLoggedIn()){

            // This value does two jobs: "0" marks the product as unavailable, and the plus handler
            // parses any other value as the count in stock.
            String outofStock = allProductsClass.getOutOfStock();
            final String pid = allProductsClass.getId();

            // The comparison is exact on the string, so a value such as "00" or " 0" counts as in
            // stock here.
            if (outofStock.equals("0")){

                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.GONE);
                holder.out_of_stock_product.setVisibility(View.VISIBLE);

            }else {
                // The add button shows until the cart query answers, so a product not yet in the
                // cart needs no further change.
                holder.out_of_stock_product.setVisibility(View.GONE);
                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);
                StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/cart_query.php",
                        response -> {
                            // The row was bound to another product since: this answer is not its own.
                            if (holder.getAdapterPosition() != position) return;

                            try {
                                // A reply that is not a JSON array, or an empty array, throws, and
                                // the catch below then leaves the add button showing.
                                JSONArray array = new JSONArray(response);
                                JSONObject object = array.getJSONObject(0);

                                // For example, a reply of [{"qty":"2"}] switches the row to the
                                // counter and shows 2.
                                String qty = object.getString("qty");

                                holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                                holder.add_btn_product.setVisibility(View.GONE);
                                holder.out_of_stock_product.setVisibility(View.GONE);
                                holder.cart_product_qty.setText(qty);

                            }catch (Exception e){
                                holder.plus_minus_button_product.setVisibility(View.GONE);
                                holder.add_btn_product.setVisibility(View.VISIBLE);
                                holder.out_of_stock_product.setVisibility(View.GONE);
                            }

                        },
                        error -> Toast.makeText(mContext, "Contact to Admin", Toast.LENGTH_LONG).show()){
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String,String> map = new HashMap<>();
                        // user_phone is read when Volley builds the body, so it holds the value
                        // from the latest bind.
                        map.put("phone",user_phone);
                        map.put("pid",pid);
                        return map;
                    }
                };

                RequestQueue queue = VolleyQueue.get(mContext);
                queue.add(request);
            }

        }else {

            String outofStock = allProductsClass.getOutOfStock();

            if (outofStock.equals("0")){

                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.GONE);
                holder.out_of_stock_product.setVisibility(View.VISIBLE);

            }else {

                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);
                holder.out_of_stock_product.setVisibility(View.GONE);

            }

        }

        // setOnClickListener replaces the listener from the holder's previous bind, so each
        // handler captures only this row's product and position.
        holder.add_btn_product.setOnClickListener(view -> {

            // Login is checked again at tap time, since the session can change after the row was
            // bound.
            if (sessionManager.isLoggedIn()){

                StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/apps/get_seller.php",
                        response -> {

                            // A reply of exactly "0" takes the branch that makes a new sub id
                            // locally; any other reply is parsed for the seller's existing subid.
                            if (!response.equals("0")){

                                try {

                                    JSONArray array = new JSONArray(response);
                                    JSONObject object = array.getJSONObject(0);

                                    // getString throws if subid is missing, and the catch below
                                    // then undoes the row.
                                    final String subid = object.getString("subid");

                                    // The row shows quantity 1 before the add-to-cart request is
                                    // sent, so the user sees the change at once.
                                    holder.add_btn_product.setVisibility(View.GONE);
                                    holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                                    holder.cart_product_qty.setText("1");

                                    HashMap<String,String> user = sessionManager.getUserDetails();
                                    String cart_qty = user.get("qty");
                                    final String orderid = user.get("order_id");

                                    // requireNonNull throws NullPointerException when the session
                                    // has no "qty"; inside this try that lands in the catch. For
                                    // example, a stored count of 4 becomes 5.
                                    int qty_int = Integer.parseInt(Objects.requireNonNull(cart_qty));
                                    qty_int = qty_int+1;
                                    final String final_qty = String.valueOf(qty_int);
                                    sessionManager.updateCartQuantity(final_qty);

                                    StringRequest request1 = new StringRequest(Request.Method.POST, "https://shop.example/apps/add-to-cart1.php",
                                            response1 -> {
                                                // The add-to-cart success is reported only when the
                                                // context implements
                                                // NewProductsAdapter.IMethodCaller; any other
                                                // context gets no callback.
                                                if (mContext instanceof NewProductsAdapter.IMethodCaller) {
                                                    NewProductsAdapter.IMethodCaller i = (NewProductsAdapter.IMethodCaller) mContext;
                                                    i.shyam("vvv");
                                                }
                                            },
                                            error -> {
                                                // Passes the quantity text before the add ("0") and
                                                // 1, the step already applied to the session count.
                                                ProductsAdapter.undo_cart_change(holder, position, "0", 1);
                                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                            }){
                                        @Nullable
                                        @Override
                                        protected Map<String, String> getParams() {

                                            Map<String,String> map = new HashMap<>();
                                            map.put("phone", user_phone);
                                            map.put("orderid", orderid);
                                            map.put("pname", allProductsClass.getName());
                                            map.put("image", allProductsClass.getImage());
                                            map.put("pid",allProductsClass.getId());
                                            // A new cart line always starts at quantity 1,
                                            // matching the text set on the row.
                                            map.put("qty","1");
                                            // subid comes from the get_seller reply parsed above,
                                            // where the other branch sends a locally made sid.
                                            map.put("sid",subid);
                                            map.put("seller",allProductsClass.getSeller());
                                            map.put("scid",allProductsClass.getScid());
                                            map.put("mrp",allProductsClass.getMrp());
                                            map.put("price",allProductsClass.getPrice());
                                            map.put("pay",allProductsClass.getPay());
                                            map.put("area",area);
                                            return map;

                                        }
                                    };

                                    RequestQueue requestQueue1 = VolleyQueue.get(mContext);
                                    requestQueue1.add(request1);

                                }catch (Exception e){
                                    // Passes 0 as the step, unlike the request error above, since
                                    // the exception can come before the session count was raised.
                                    ProductsAdapter.undo_cart_change(holder, position, "0", 0);
                                    Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                }

                            }else {

                                // No sub id for this seller yet: generate a six-digit one
                                final String sid = String.valueOf(new Random().nextInt((999999 - 100000) + 1) + 100000);

                                // Same flow as the branch above, except that the generated sid
                                // goes in the request in place of a server subid.
                                holder.add_btn_product.setVisibility(View.GONE);
                                holder.plus_minus_button_product.setVisibility(View.VISIBLE);
                                holder.cart_product_qty.setText("1");

                                HashMap<String,String> user = sessionManager.getUserDetails();
                                String cart_qty = user.get("qty");
                                final String orderid = user.get("order_id");

                                // This branch has no try/catch, so a missing or non-numeric
                                // session "qty" throws out of the response callback.
                                int qty_int = Integer.parseInt(Objects.requireNonNull(cart_qty));
                                qty_int = qty_int+1;
                                final String final_qty = String.valueOf(qty_int);
                                sessionManager.updateCartQuantity(final_qty);

                                StringRequest request1 = new StringRequest(Request.Method.POST, "https://shop.example/apps/add-to-cart1.php",
                                        response1 -> {
                                            if (mContext instanceof NewProductsAdapter.IMethodCaller) {
                                                NewProductsAdapter.IMethodCaller i = (NewProductsAdapter.IMethodCaller) mContext;
                                                i.shyam("vvv");
                                            }
                                        },
                                        error -> {
                                            // Same undo as in the other branch: earlier quantity
                                            // "0" and step 1.
                                            ProductsAdapter.undo_cart_change(holder, position, "0", 1);
                                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                        }){
                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() {

                                        Map<String,String> map = new HashMap<>();
                                        map.put("phone", user_phone);
                                        map.put("orderid", orderid);
                                        map.put("pname", allProductsClass.getName());
                                        map.put("image", allProductsClass.getImage());
                                        map.put("pid",allProductsClass.getId());
                                        map.put("qty","1");
                                        map.put("sid",sid);
                                        map.put("seller",allProductsClass.getSeller());
                                        map.put("scid",allProductsClass.getScid());
                                        map.put("mrp",allProductsClass.getMrp());
                                        map.put("price",allProductsClass.getPrice());
                                        map.put("pay",allProductsClass.getPay());
                                        map.put("area",area);
                                        return map;

                                    }
                                };

                                RequestQueue requestQueue1 = VolleyQueue.get(mContext);
                                requestQueue1.add(request1);

                            }

                        },
                        error -> {
                            // A failed seller lookup only shows a toast; nothing has changed on
                            // the row or in the session count yet.
                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                        }){
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String,String> map = new HashMap<>();
                        map.put("phone", user_phone);
                        // The product's seller value is sent under the key "sid" for the seller
                        // lookup.
                        map.put("sid",allProductsClass.getSeller());
                        return map;

                    }
                };

                RequestQueue requestQueue = VolleyQueue.get(mContext);
                requestQueue.add(request);



            }else {

                // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a context
                // that is not an Activity; without it that call throws.
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            }

        });

        holder.minus_button_on_product.setOnClickListener(view -> {
            // The new quantity comes from the text on the row, not the server; a non-numeric text
            // makes parseInt throw.
            final int qty = Integer.parseInt(holder.cart_product_qty.getText().toString()) - 1;

            // Going from 1 to 0 removes the line from the cart: the row goes back to the add
            // button and delete_cart is posted.
            if (qty==0){

                HashMap<String,String> user = sessionManager.getUserDetails();
                String qty_string = user.get("qty");

                // The session's total count drops by one no matter how many of this product were
                // in the cart, since each minus tap removes one unit.
                int final_qty = Integer.parseInt(Objects.requireNonNull(qty_string));
                final_qty = final_qty-1;

                String final_Qty_string = String.valueOf(final_qty);
                sessionManager.updateCartQuantity(final_Qty_string);

                holder.plus_minus_button_product.setVisibility(View.GONE);
                holder.add_btn_product.setVisibility(View.VISIBLE);

                StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/delete_cart.php",
                        response -> {
                        },
                        error -> {
                            // Passes "1", the quantity before removal, and -1, the step applied to
                            // the session count.
                            ProductsAdapter.undo_cart_change(holder, position, "1", -1);
                            Toast.makeText(mContext, "Contact to Admin", Toast.LENGTH_LONG).show();
                        }){
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String,String> map = new HashMap<>();
                        map.put("phone",user_phone);
                        map.put("pid",allProductsClass.getId());
                        return map;
                    }
                };

                RequestQueue queue = VolleyQueue.get(mContext);
                queue.add(request);

            }else if (qty>=1){

                holder.cart_product_qty.setText(String.valueOf(qty));

                HashMap<String,String> user = sessionManager.getUserDetails();
                String qty_string = user.get("qty");

                int final_qty = Integer.parseInt(Objects.requireNonNull(qty_string));
                final_qty = final_qty-1;

                String final_Qty_string = String.valueOf(final_qty);
                sessionManager.updateCartQuantity(final_Qty_string);

                StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_cart.php",
                        response -> {
                        },
                        error -> {
                            // qty + 1 restores the text shown before the tap; for example a row at
                            // 3 went to 2 and is restored to 3.
                            ProductsAdapter.undo_cart_change(holder, position, String.valueOf(qty + 1), -1);
                            Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                        }){
                    @Nullable
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String,String> map = new HashMap<>();
                        map.put("phone",user_phone);
                        map.put("pid",allProductsClass.getId());
                        // The new quantity is sent as the full value for the line, not as a
                        // change.
                        map.put("qty",String.valueOf(qty));
                        map.put("mrp",allProductsClass.getMrp());
                        map.put("price",allProductsClass.getPrice());
                        return map;

                    }
                };

                RequestQueue queue = VolleyQueue.get(mContext);
                queue.add(request);

            }
        });

        // The upper bound is the smaller of stock and order limit; both strings are parsed here,
        // and a non-numeric value throws.
        holder.plus_button_on_product.setOnClickListener(view -> {
            final int qty = Integer.parseInt(holder.cart_product_qty.getText().toString()) + 1;

            int stock_pro = Integer.parseInt(allProductsClass.getOutOfStock());
            int order_limit = Integer.parseInt(allProductsClass.getOrderLimit());

            // When stock covers the limit, the limit caps the count: stock 5, limit 3, a row at 3
            // gives qty 4 and the limit toast.
            if (stock_pro>=order_limit){

                if (qty<=order_limit){

                    // The row text and the session count change before the server answers; the
                    // error callback reverts them.
                    holder.cart_product_qty.setText(String.valueOf(qty));


                    HashMap<String,String> user = sessionManager.getUserDetails();
                    String qty_string = user.get("qty");

                    int final_qty = Integer.parseInt(Objects.requireNonNull(qty_string));
                    final_qty = final_qty+1;

                    String final_Qty_string = String.valueOf(final_qty);
                    sessionManager.updateCartQuantity(final_Qty_string);

                    StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_cart.php",
                            response -> {
                            },
                            error -> {
                                ProductsAdapter.undo_cart_change(holder, position, String.valueOf(qty - 1), 1);
                                Toast.makeText(mContext, "Contact to Admin", Toast.LENGTH_LONG).show();
                            }){
                        @Nullable
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String,String> map = new HashMap<>();
                            map.put("phone",user_phone);
                            map.put("pid",allProductsClass.getId());
                            map.put("qty",String.valueOf(qty));
                            map.put("mrp",allProductsClass.getMrp());
                            map.put("price",allProductsClass.getPrice());
                            return map;

                        }
                    };

                    RequestQueue queue = VolleyQueue.get(mContext);
                    queue.add(request);

                }else {
                    Toast.makeText(mContext, "You have reached maximum limit", Toast.LENGTH_LONG).show();
                }

            }else {

                // Otherwise stock caps the count: stock 2, limit 3, a row at 2 gives qty 3, which
                // is over 2, so the toast shows.
                if (qty<=Integer.parseInt(allProductsClass.getOutOfStock())){

                    holder.cart_product_qty.setText(String.valueOf(qty));

                    HashMap<String,String> user = sessionManager.getUserDetails();
                    String qty_string = user.get("qty");

                    int final_qty = Integer.parseInt(Objects.requireNonNull(qty_string));
                    final_qty = final_qty+1;

                    String final_Qty_string = String.valueOf(final_qty);
                    sessionManager.updateCartQuantity(final_Qty_string);

                    StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_cart.php",
                            response -> {
                            },
                            error -> {
                                // qty - 1 is the count shown before the tap, and 1 is the step
                                // applied to the session total.
                                ProductsAdapter.undo_cart_change(holder, position, String.valueOf(qty - 1), 1);
                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                            }){
                        @Nullable
                        @Override
                        protected Map<String, String> getParams() {

                            Map<String,String> map = new HashMap<>();
                            map.put("phone",user_phone);
                            map.put("pid",allProductsClass.getId());
                            map.put("qty",String.valueOf(qty));
                            map.put("mrp",allProductsClass.getMrp());
                            map.put("price",allProductsClass.getPrice());
                            return map;

                        }
                    };

                    RequestQueue queue = VolleyQueue.get(mContext);
                    queue.add(request);

                }else {
                    Toast.makeText(mContext, "You have reached maximum limit", Toast.LENGTH_LONG).show();
                }

            }


        });

        // Setting a listener makes the count view clickable, so taps on it are consumed and do not
        // fire the row click.
        holder.cart_product_qty.setOnClickListener(view -> {

        });

        // A TextView scrolls as a marquee only while selected, and only if its layout sets marquee
        // ellipsizing.
        holder.item_product_title.setSelected(true);

    }

    @Override
    public int getItemCount() {
        // The count is read from the stored list each time, so it tracks changes to the caller's
        // list.
        return mAllProductsClass.size();
    }

    /**
     * Declares a click callback that carries a view id as well as the position; mListener uses
     * OnItemClickListener instead.
     */
    public interface RecyclerViewItemInterface {
        public void onItemClick(int position, String viewId);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Stays null until setOnItemClickListener is called; until then the row onClick ignores taps.
     */
    private OnItemClickListener mListener;

    /**
     * Replaces any earlier listener, and null turns row clicks off again.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

}
