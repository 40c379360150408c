/*
 * Shows one card per order with its id, date, status and total. The adapter holds the caller's
 * list by reference, so the caller must notify it after changing that list. Each holder sets
 * itself as its card's click listener when it is created, and onClick reads mListener at tap time.
 */
package com.calroza.avemartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.MyOrder;

import java.util.List;

/**
 * Binds MyOrder rows to item_my_order cards. A click reports the adapter position to the listener
 * given to setOnItemClickListener.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ImageViewHolder> {
    private Context mContext;
    private List<MyOrder> mMyOrders;
    private OnItemClickListener mListener;

    public MyOrderAdapter(Context context, List<MyOrder> myOrders) {
        mContext = context;
        mMyOrders = myOrders;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_order, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        MyOrder order = mMyOrders.get(position);
        // Prefixes "#" to the id and "₹" to the total; otherwise the texts are shown as stored in
        // MyOrder.
        holder.my_order_id.setText("#" + order.getOrderId());
        holder.my_order_date.setText(order.getAddedOn());
        holder.my_order_status.setText(order.getOrderStatus());
        holder.my_order_total.setText("₹" + order.getTotal());
    }

    @Override
    public int getItemCount() {
        return mMyOrders.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView my_order_id, my_order_date, my_order_status, my_order_total;

        public ImageViewHolder(View itemView) {
            super(itemView);
            my_order_id = itemView.findViewById(R.id.my_order_id);
            my_order_date = itemView.findViewById(R.id.my_order_date);
            my_order_status = itemView.findViewById(R.id.my_order_status);
            my_order_total = itemView.findViewById(R.id.my_order_total);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps do nothing. NO_POSITION is skipped, which can occur while
            // an item is being removed or laid out, so that a stale row is never reported.
            if (mListener != null) {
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
     * May be called after binding, because onClick looks up the listener only at tap time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
