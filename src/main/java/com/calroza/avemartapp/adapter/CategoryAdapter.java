/*
 * Shows categories as tappable cards, filling each row's id, name and image from its
 * CategoryClass. The on/off card is visible only when the category's status is the string "1".
 * Taps on a row go to the listener set through setOnItemClickListener, which receives the row's
 * adapter position.
 */
package com.calroza.avemartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.CategoryClass;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ImageViewHolder> {
    private Context mContext;
    private List<CategoryClass> mCategories;
    private OnItemClickListener mListener;

    public CategoryAdapter(Context context, List<CategoryClass> categories) {
        mContext = context;
        mCategories = categories;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_catgory, parent, false);
        return new ImageViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        CategoryClass uploadCurrent = mCategories.get(position);
        holder.textViewId.setText(uploadCurrent.getId());
        holder.textViewName.setText(uploadCurrent.getName());
        // The placeholder shows until the image loads, cropped to fill the view.
        Picasso.get().load(uploadCurrent.getImage()).placeholder(R.drawable.pre_load_image).fit().centerCrop().into(holder.imageView);
        // Only the exact string "1" shows the card; "0" or any other value hides it, and a null
        // status throws here.
        if (uploadCurrent.getStatus().equals("1")) {
            //Category is ON
            holder.cat_id_on_off.setVisibility(View.VISIBLE);
        } else {
            //Category is OFF
            holder.cat_id_on_off.setVisibility(View.GONE);
        }

        // Selecting the name lets a marquee set on it scroll.
        holder.textViewName.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textViewName;
        public TextView textViewId;
        public ImageView imageView;
        public CardView cat_id_on_off;

        public ImageViewHolder(View itemView) {
            super(itemView);
            cat_id_on_off = itemView.findViewById(R.id.cat_id_on_off);
            textViewName = itemView.findViewById(R.id.text_view_creator);
            textViewId = itemView.findViewById(R.id.text_view_id);
            imageView = itemView.findViewById(R.id.image_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener a tap is ignored; NO_POSITION, given while the row is being
            // removed, is skipped rather than reported.
            if (mListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(position);
                }
            }
        }
    }
}
