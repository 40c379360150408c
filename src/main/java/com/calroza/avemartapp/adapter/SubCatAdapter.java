/*
 * Binds a list of SubCatClass items to rows in a RecyclerView, one row per item in the
 * item_sub_categ layout. The holder looks up its three text views and one image view once.
 * onBindViewHolder then copies the item's disc, title and desc strings into them unchanged and
 * loads the image with Picasso. Row taps go from the holder's onClick to the listener set through
 * setOnItemClickListener, which receives the adapter position.
 */
package com.calroza.avemartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.SubCatClass;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.ImageViewHolder> {

    private Context mContext;
    private List<SubCatClass> mSubClass;
    private OnItemClickListener mListener;


    /**
     * The caller's list is kept by reference, and getItemCount reads its current size.
     */
    public SubCatAdapter(Context context, List<SubCatClass> uploads) {
        mContext = context;
        mSubClass = uploads;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sub_categ, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Because positions range from 0 to size - 1, get never goes out of bounds here.
        SubCatClass uploadCurrent = mSubClass.get(position);
        // The disc text is shown as given, with no parsing or suffix added.
        holder.sub_cat_disc.setText(uploadCurrent.getDisc());
        holder.sub_cat_title.setText(uploadCurrent.getTitle());
        holder.sub_cat_desc.setText(uploadCurrent.getDesc());
        // The placeholder is visible until the download finishes. fit() plus centerCrop scale the
        // image to fill the ImageView and crop the overflow.
        Picasso.get().load(uploadCurrent.getImage())
                .placeholder(R.drawable.pre_load_image)
                .fit()
                .centerCrop()
                .into(holder.sub_cat_img);
        // Selecting the title lets a marquee-ellipsized TextView scroll long text. Without it the
        // title stays cut off.
        holder.sub_cat_title.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return mSubClass.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView sub_cat_disc;
        public TextView sub_cat_title;
        public TextView sub_cat_desc;
        public ImageView sub_cat_img;

        public ImageViewHolder(View itemView) {
            super(itemView);
            sub_cat_disc = itemView.findViewById(R.id.sub_cat_disc);
            sub_cat_title = itemView.findViewById(R.id.sub_cat_title);
            sub_cat_desc = itemView.findViewById(R.id.sub_cat_desc);
            sub_cat_img = itemView.findViewById(R.id.sub_cat_img);

            // The listener is attached once per holder, and onClick reads the current position at
            // tap time, so it stays correct after the holder is rebound to a different item.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // NO_POSITION means the row is being removed or an update is waiting for layout.
                // Such taps are dropped instead of reporting -1.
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
     * Only one listener is kept, and a later call replaces it. A null listener makes taps do
     * nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
