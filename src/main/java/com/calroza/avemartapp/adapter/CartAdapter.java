/*
 * Binds cart lines to rows of a RecyclerView and lets the user change or remove each line through
 * a shared SessionManager and a Volley queue. Binding fills in price, discount and title, marks
 * the row undeliverable when its area differs from the user's stored area, then posts the product
 * id to ask for stock and order limit. For a logged-in user with stock left, a second post fetches
 * the line's quantity and the plus and minus buttons appear. Plus, minus and delete change the
 * stored cart count before posting to the server, and their error handlers take that change back.
 * The button handlers read the stock, limit and quantity left in the holder by those earlier
 * answers.
 */
package com.calroza.avemartapp.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.calroza.avemartapp.activity.CartActivity;
import com.calroza.avemartapp.activity.SingleProductActivity;
import com.calroza.avemartapp.classs.CartClass;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ImageViewHolder> {
    /**
     * Set by the constructor, then replaced in onCreateViewHolder by the parent's context;
     * inflation, toasts, dialogs and activity starts all use whichever is current.
     */
    private Context mContext;
    private List<CartClass> mCartClass;
    private OnItemClickListener mListener;
    /**
     * Recreated on every bind, so all click handlers and callbacks use the one made by the latest
     * bind.
     */
    SessionManager sessionManager;
    private String total_qty,total_mrp,total_disc,total_price;

    /**
     * Overwritten from the session on each bind; request parameters read it when the request is
     * sent, not when it was built.
     */
    String user_phone;
    private String storeArea;

    Activity mActivity;

    //Constructor
    public CartAdapter(Context context, List<CartClass> cartClass) {
        mContext = context;
        mCartClass = cartClass;
    }

    @NonNull
    @Override
    public CartAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cart, parent, false);
        // The first row is inflated with the constructor's context; every later inflation and use
        // goes through the parent's.
        mContext = parent.getContext();
        return new ImageViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull CartAdapter.ImageViewHolder holder, int position) {
        // Session details are read again for each row, so a change to the stored phone or area
        // shows on the next bind.
        CartClass mCurrentCartClass = mCartClass.get(position);

        sessionManager = new SessionManager(mContext);
        HashMap<String, String> user = sessionManager.getUserDetails();
        user_phone = user.get("phone");
        storeArea= user.get("area");
        // The discount text must parse as a number, or the bind stops here with a
        // NumberFormatException; "12.6" is shown as "13% OFF" because %.0f rounds.
        double disc=Double.parseDouble(mCurrentCartClass.getDisc());


        holder.item_cart_mrp.setText(mCurrentCartClass.getMrp());
        holder.item_cart_disc.setText(String.format("%.0f", disc) + "% OFF");
        holder.item_cart_price.setText("₹" + mCurrentCartClass.getPrice());
        holder.item_cart_title.setText(mCurrentCartClass.getName());



        // Areas are compared without regard to case, so "North" and "north" count as the same
        // place.
        if (!mCurrentCartClass.getArea().toLowerCase().equals(storeArea.toLowerCase())) {
            holder.item_cart_undeliverable.setVisibility(View.VISIBLE);
            // One row in another area is enough to mark the whole cart undeliverable in the
            // session.
            sessionManager.setKeyDeliverable("no");
        } else {
            holder.item_cart_undeliverable.setVisibility(View.GONE);
            // Once the stored "deliver" detail reads "no", a matching row leaves it that way, so
            // later rows cannot undo an earlier row's "no".
            if (!Objects.equals(sessionManager.getUserDetails().get("deliver"), "no")) {
                sessionManager.setKeyDeliverable("yes");
            }
        }


        Picasso.get().load(mCurrentCartClass.getImage()).placeholder(R.drawable.pre_load_image).fit().centerCrop().into(holder.item_cart_img);
        //Single Product Page
        holder.item_cart_img.setOnClickListener(v -> {
            // The image opens the product page for this line; FLAG_ACTIVITY_NEW_TASK lets the
            // start succeed when mContext is not an Activity.
            Intent intent = new Intent(mContext, SingleProductActivity.class);
            intent.putExtra("p_id", mCurrentCartClass.getPid());
            intent.putExtra("scid", mCurrentCartClass.getScid());
            intent.putExtra("seller", mCurrentCartClass.getSeller());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        });
        // Selecting the title lets a marquee set on it scroll.
        holder.item_cart_title.setSelected(true);


        //Availability Check
        holder.plus_minus_button_cart.setVisibility(View.GONE);
        // Both controls stay hidden until the stock answer decides, so a recycled row never shows
        // the previous line's buttons.
        holder.out_of_stock_cart.setVisibility(View.GONE);
        // Expects a JSON array whose first object carries "stock" and "order-limit" for the posted
        // pid.
        StringRequest stockRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/single_product.php",
                response -> {
                    // The row was bound to another line since: this answer is not its own.
                    if (holder.getAdapterPosition() != position) return;
                    try {

                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        // Kept as strings in the holder; the plus handler parses them later, so
                        // they must be whole numbers.
                        holder.stock = jsonObject.getString("stock");
                        holder.order_limit = jsonObject.getString("order-limit");

                        // Only a logged-in user gets the plus and minus buttons and the quantity
                        // lookup.
                        if (sessionManager.isLoggedIn()) {
                            if (holder.stock.equals("0")) {
                                holder.plus_minus_button_cart.setVisibility(View.GONE);
                                holder.out_of_stock_cart.setVisibility(View.VISIBLE);
                                // Records in the session that the cart holds an item with no
                                // stock.
                                sessionManager.updateCartInStock("0");
                            } else {
                                holder.plus_minus_button_cart.setVisibility(View.VISIBLE);
                                holder.out_of_stock_cart.setVisibility(View.GONE);
                                // The quantity lookup runs only after stock is known to be
                                // nonzero, posting the user's phone and the pid.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/cart_query.php",
                                        response1 -> {
                                            if (holder.getAdapterPosition() != position) return;
                                            try {
                                                JSONArray jsonArray1 = new JSONArray(response1);
                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
                                                String s = jsonObject1.getString("qty");
                                                // The shown quantity is the value both buttons parse
                                                // and step from.
                                                holder.cart_cart_qty.setText(s);
                                            } catch (Exception e) {
                                                // no quantity to count on: no plus or minus
                                                holder.plus_minus_button_cart.setVisibility(View.GONE);
                                                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                            }
                                        }, error -> {
                                    // Without a known quantity the buttons stay hidden, since the
                                    // handlers would have nothing to parse.
                                    holder.plus_minus_button_cart.setVisibility(View.GONE);
                                    Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("phone", user_phone);
                                        params.put("pid", mCurrentCartClass.getPid());
                                        return params;
                                    }
                                };
                                VolleyQueue.get(mContext).add(stringRequest);
                            }
                        } else {
                            if (holder.stock.equals("0")) {
                                holder.plus_minus_button_cart.setVisibility(View.GONE);
                                holder.out_of_stock_cart.setVisibility(View.VISIBLE);
                                sessionManager.updateCartInStock("0");
                            } else {
                                // In stock but logged out: neither the buttons nor the
                                // out-of-stock notice are shown.
                                holder.plus_minus_button_cart.setVisibility(View.GONE);
                                holder.out_of_stock_cart.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        // Any malformed stock answer leaves the controls as they were last set,
                        // both hidden at the start of the bind.
                        Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
                    }
                },
                error -> Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("pid", mCurrentCartClass.getPid());
                return params;
            }
        };
        VolleyQueue.get(mContext).add(stockRequest);


        holder.minus_button_on_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step is taken from the displayed quantity: "3" gives 2 and an update, "1"
                // gives 0 and a delete.
                int final_qty = Integer.parseInt(holder.cart_cart_qty.getText().toString()) - 1;
                if (final_qty == 0) {
                    final HashMap<String, String> user = sessionManager.getUserDetails();
                    final String qty = user.get("qty");
                    // Flags an update in progress; every answer path resets it to "0".
                    sessionManager.cart_progress("1");
                    // The stored cart count drops before the server answers; on error
                    // undo_cart_change(-1) adds the one back.
                    String updated_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(qty)) - 1);
                    sessionManager.updateCartQuantity(updated_qty);

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/delete_cart.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // On success the cart screen is started again so the removed line
                            // disappears from the list.
                            sessionManager.cart_progress("0");
                            Intent intent= new Intent(mContext,CartActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            undo_cart_change(-1);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> stringMap = new HashMap<>();
                            stringMap.put("phone", user_phone);
                            stringMap.put("pid", mCurrentCartClass.getPid());
                            return stringMap;
                        }
                    };
                    RequestQueue requestQueue = VolleyQueue.get(mContext);
                    requestQueue.add(stringRequest);
                } else if (final_qty >= 1) {
                    sessionManager.cart_progress("1");
                    String cart_qty = String.valueOf(final_qty);
                    holder.cart_cart_qty.setText(cart_qty);

                    String updated_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) - 1);
                    sessionManager.updateCartQuantity(updated_qty);
                    //Update Cart Stringbuilder

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_cart.php", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            sessionManager.cart_progress("0");
                            // A host implementing ProductsAdapter.DevelopByUttam is told after
                            // each accepted update.
                            if (mContext instanceof ProductsAdapter.DevelopByUttam) {
                                ((ProductsAdapter.DevelopByUttam) mContext).rasidulIndustry("vvv");}
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Restores the quantity shown before the click, then the stored count.
                            holder.cart_cart_qty.setText(String.valueOf(final_qty + 1));
                            undo_cart_change(-1);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> stringMap = new HashMap<>();
                            stringMap.put("phone", user_phone);
                            stringMap.put("pid", mCurrentCartClass.getPid());
                            stringMap.put("qty", String.valueOf(final_qty));
                            stringMap.put("mrp", mCurrentCartClass.getMrp());
                            stringMap.put("price", mCurrentCartClass.getPrice());
                            return stringMap;
                        }
                    };
                    RequestQueue requestQueue = VolleyQueue.get(mContext);
                    requestQueue.add(stringRequest);
                }

            }
        });

       holder.plus_button_on_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock and limit come from the holder, so this handler relies on the stock answer
                // having arrived; the buttons only become visible after it does.
                int final_qty = Integer.parseInt(holder.cart_cart_qty.getText().toString()) + 1;

                // The cap is the smaller of stock and order limit: with stock 10 and limit 4,
                // going from 4 to 5 is refused; with stock 3 and limit 4, going from 3 to 4 is
                // refused.
                if (Integer.parseInt(holder.stock) >= Integer.parseInt(holder.order_limit)) {
                    if (final_qty > Integer.parseInt(holder.order_limit)) {
                        Toast.makeText(mContext, "You have reached maximum limit", Toast.LENGTH_LONG).show();
                    } else {
                        // Updating Cart Quantity
                        holder.cart_cart_qty.setText(String.valueOf(final_qty));

                        // As with minus, the count and progress flag change before the post, and
                        // the answer clears the flag.
                        sessionManager.cart_progress("1");
                        String updated_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) + 1);
                        sessionManager.updateCartQuantity(updated_qty);

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_cart.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                sessionManager.cart_progress("0");
                                if (mContext instanceof ProductsAdapter.DevelopByUttam) {
                                    ((ProductsAdapter.DevelopByUttam) mContext).rasidulIndustry("vvv");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Puts back the pre-click quantity and subtracts the one added to
                                // the stored count.
                                holder.cart_cart_qty.setText(String.valueOf(final_qty - 1));
                                undo_cart_change(1);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> stringMap = new HashMap<>();
                                stringMap.put("phone", user_phone);
                                stringMap.put("pid", mCurrentCartClass.getPid());
                                stringMap.put("qty", String.valueOf(final_qty));
                                stringMap.put("mrp", mCurrentCartClass.getMrp());
                                stringMap.put("price", mCurrentCartClass.getPrice());
                                return stringMap;
                            }
                        };
                        RequestQueue requestQueue = VolleyQueue.get(mContext);
                        requestQueue.add(stringRequest);
                    }
                } else {
                    // Here stock is below the limit, so stock alone bounds the quantity.
                    if (final_qty > Integer.parseInt(holder.stock)) {
                        Toast.makeText(mContext, "You have reached maximum limit", Toast.LENGTH_LONG).show();
                    } else {
                        // Updating Cart Quantity
                        holder.cart_cart_qty.setText(String.valueOf(final_qty));
                        // This branch reads the count before setting the progress flag; both
                        // orders leave the same stored values.
                        String updated_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) + 1);
                        sessionManager.cart_progress("1");
                        sessionManager.updateCartQuantity(updated_qty);

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_cart.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                sessionManager.cart_progress("0");
                                if (mContext instanceof ProductsAdapter.DevelopByUttam) {
                                    ((ProductsAdapter.DevelopByUttam) mContext).rasidulIndustry("vvv");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Same rollback as the limit branch: shown quantity and stored
                                // count both go back by one.
                                holder.cart_cart_qty.setText(String.valueOf(final_qty - 1));
                                undo_cart_change(1);
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> stringMap = new HashMap<>();
                                stringMap.put("phone", user_phone);
                                stringMap.put("pid", mCurrentCartClass.getPid());
                                stringMap.put("qty", String.valueOf(final_qty));
                                stringMap.put("mrp", mCurrentCartClass.getMrp());
                                stringMap.put("price", mCurrentCartClass.getPrice());
                                return stringMap;
                            }
                        };
                        RequestQueue requestQueue = VolleyQueue.get(mContext);
                        requestQueue.add(stringRequest);
                    }
                }

            }
        });
        //Delete Button
          holder.item_cart_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for confirmation in a dialog.
                item_delete_warning(mCurrentCartClass.getPid());

            }
        });
    }

    private void item_delete_warning(String pid) {
        // Built on mContext, which for shown rows is the RecyclerView's context.
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setMessage("Are you sure you want to Delete this Item?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only "Yes" deletes; "No" just dismisses the dialog.
                item_delete_process(pid);
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alert.create().show();
    }

    private void item_delete_process(String pidd) {
        // The stored count drops by one before the request; the error handler adds it back.
        String updated_qty = String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) - 1);
        sessionManager.updateCartQuantity(updated_qty);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/delete_cart.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The server's reply text is shown as is before the cart screen is started again.
                Toast.makeText(mContext, response, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(mContext, CartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Restores the count taken off above; no progress flag is involved on this path.
                sessionManager.updateCartQuantity(String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) + 1));
                Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("phone", user_phone);
                // Takes the pid passed in from the row that was tapped, not a bound field.
                stringMap.put("pid", pidd);
                return stringMap;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(mContext);
        requestQueue.add(stringRequest);
    }

    /**
     * Takes back a change that the server did not make to a line's quantity: the stored count
     * loses what the change added and the cart is no longer being updated.
     */
    private void undo_cart_change(int added) {
        // The argument is the signed step the click applied: with a stored 4 after a minus, 4 -
        // (-1) restores 5; after a plus from 5 to 6, 6 - 1 restores 5.
        sessionManager.updateCartQuantity(String.valueOf(Integer.parseInt(Objects.requireNonNull(sessionManager.getUserDetails().get("qty"))) - added));
        sessionManager.cart_progress("0");
        Toast.makeText(mContext, "Error 449", Toast.LENGTH_LONG).show();
    }

    @Override
    public int getItemCount() {
        return mCartClass.size();
    }

    /**
     * Holds one row's views plus the stock and order limit strings from that row's last stock
     * answer.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView item_cart_mrp, item_cart_price, item_cart_disc, item_cart_title,item_cart_undeliverable,cart_cart_qty;
        public LinearLayout plus_button_on_cart,minus_button_on_cart,out_of_stock_cart,plus_minus_button_cart;
        // This line's own stock and order limit, from its single_product.php answer
        public String stock, order_limit;
        public ImageView item_cart_img,item_cart_delete;


        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            item_cart_mrp = itemView.findViewById(R.id.item_cart_mrp);
            item_cart_price = itemView.findViewById(R.id.item_cart_price);
            item_cart_disc = itemView.findViewById(R.id.item_cart_disc);
            item_cart_title = itemView.findViewById(R.id.item_cart_title);
            item_cart_undeliverable = itemView.findViewById(R.id.undeliverable);

            out_of_stock_cart = itemView.findViewById(R.id.out_of_stock_cart);
            plus_minus_button_cart = itemView.findViewById(R.id.plus_minus_button_cart);
            plus_button_on_cart = itemView.findViewById(R.id.plus_button_on_cart);
            cart_cart_qty = itemView.findViewById(R.id.cart_cart_qty);
            minus_button_on_cart = itemView.findViewById(R.id.minus_button_on_cart);
            item_cart_delete = itemView.findViewById(R.id.item_cart_delete);

            item_cart_img = itemView.findViewById(R.id.item_cart_img);
            // MRP is struck through so it reads as the old price beside the discounted one.
            item_cart_mrp.setPaintFlags(item_cart_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap with no listener does nothing; NO_POSITION, given while the row is being
            // removed, is skipped.
            if (mListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(position);
                }
            }
        }
    }

    public interface DevelopByUttam {
        void rasidulIndustry(String developer);
    }

}
