/*
 * Binds a list of SearchProducts to rows in a RecyclerView, one row per item in the
 * item_search_product layout. onCreateViewHolder inflates a row, and the holder looks up its views
 * and applies the strike-through once. onBindViewHolder then fills those views from the item at
 * the given position and loads the image with Picasso. A tap on a row goes from the holder's
 * onClick to the listener set through setOnItemClickListener, which receives the adapter position.
 * The adapter keeps a reference to the caller's list rather than a copy.
 */
package com.calroza.avemartapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.SearchProducts;
import com.calroza.avemartapp.classs.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class SearchProductsAdapter extends RecyclerView.Adapter<SearchProductsAdapter.ImageViewHolder> {

    private Context mContext;
    private List<SearchProducts> mSearchProduct;
    private OnItemClickListener mListener;
    SessionManager sessionManager;
    private String user_phone;
    private RecyclerViewItemInterface viewItemInterface;

    public SearchProductsAdapter(Context context, List<SearchProducts> uploads) {
        mContext = context;
        mSearchProduct = uploads;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_product, parent,false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Positions come from RecyclerView in the range 0 to getItemCount() - 1, which is the list
        // size, so the index is always inside the list.
        SearchProducts uploadCurrent = mSearchProduct.get(position);

        sessionManager = new SessionManager(mContext);
        HashMap<String, String> users = sessionManager.getUserDetails();
        user_phone = users.get("phone");

        // getDisc must hold numeric text: Double.parseDouble throws NumberFormatException on
        // something like "abc" or "", and NullPointerException on null, so the bind fails.
        double discount= Double.parseDouble(uploadCurrent.getDisc());
        holder.item_search_product_mrp.setText("\u20B9"+uploadCurrent.getMrp());
        holder.item_search_product_price.setText("\u20B9"+uploadCurrent.getPrice());
        holder.item_search_product_title.setText(uploadCurrent.getName());
        // "%.0f" rounds to a whole number, so a disc of "12.6" is shown as "13% OFF" and "12.4" as
        // "12% OFF".
        holder.item_search_product_disc.setText(String.format("%.0f", discount)+"% OFF");
        holder.item_search_product_savings.setText("Your Savings: "+"\u20B9"+uploadCurrent.getSavings());
        // The placeholder shows until the download finishes. fit() sizes the request to the
        // ImageView's measured size, and centerCrop fills that size, cropping whatever overflows.
        Picasso.get().load(uploadCurrent.getImage())
                .placeholder(R.drawable.pre_load_image)
                .fit()
                .centerCrop()
                .into(holder.item_search_product_img);

        // A TextView with marquee ellipsizing only scrolls while it is selected, so this lets long
        // names scroll instead of staying cut off.
        holder.item_search_product_title.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return mSearchProduct.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView item_search_product_mrp;
        public TextView item_search_product_price;
        public TextView item_search_product_disc;
        public TextView item_search_product_title;
        public TextView item_search_product_savings;
        public ImageView item_search_product_img;

        public ImageViewHolder(View itemView) {
            super(itemView);
            item_search_product_mrp = itemView.findViewById(R.id.item_search_product_mrp);
            item_search_product_price = itemView.findViewById(R.id.item_search_product_price);
            item_search_product_disc = itemView.findViewById(R.id.item_search_product_disc);
            item_search_product_title = itemView.findViewById(R.id.item_search_product_title);
            item_search_product_savings= itemView.findViewById(R.id.item_search_product_savings);
            item_search_product_img = itemView.findViewById(R.id.item_search_product_img);
            // The strike-through flag is ORed into the existing flags so the others are kept. It
            // is set here once per holder because the same holder is rebound to many items.
            item_search_product_mrp.setPaintFlags(item_search_product_mrp.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // getAdapterPosition returns NO_POSITION while the row is being removed or while
                // an update is waiting for layout. Such taps are dropped so the listener never
                // receives -1.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(position);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only one listener is held, and a later call replaces it. While it is null, clicks are
     * ignored.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface RecyclerViewItemInterface {
        void onItemClick(int pos,String from);
    }

}
