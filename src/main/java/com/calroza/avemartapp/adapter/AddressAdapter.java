/*
 * Shows a list of Address records as RecyclerView rows, each with the address fields, a checkbox
 * and a delete control. The checkbox state is read from and written to the session's "check_id"
 * entry, so at most one address id is stored as selected across all rows. Checking a row while
 * another id is stored is undone and a toast is shown. Deleting asks for confirmation, then posts
 * the phone and id through the shared Volley queue; on a successful response it clears the stored
 * selection if it matched, removes the item from the list and refreshes. Row taps are passed to
 * the listener given to setOnItemClickListener, by adapter position.
 */
package com.calroza.avemartapp.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.Address;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ImageViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, so successful deletions also remove items from
     * the caller's list.
     */
    private List<Address> mAddress;
    /**
     * May stay null, in which case row taps are ignored.
     */
    private OnItemClickListener mListener;
    Context mContext;
    SessionManager sessionManager;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public AddressAdapter(Context context, List<Address> address) {
        mContext = context;
        mAddress = address;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        // Replaces the constructor's context with the parent's; the session manager, dialogs and
        // toasts created later are all built from this field.
        mContext = parent.getContext();
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {
        // Recreated on every bind; the listeners below read this field when they fire, not when
        // they were set.
        sessionManager = new SessionManager(mContext);

        final Address address = mAddress.get(position);
        holder.address_id.setText(address.getId());
        holder.address_type.setText(address.getType());
        holder.address_name.setText(address.getName());
        holder.address_phone.setText(address.getPhone());
        holder.address_altphone.setText(address.getAltPhone());
        holder.address_address.setText(address.getAddress());
        holder.address_landmark.setText(address.getLandmark());
        holder.address_pin.setText(address.getPin());
        holder.address_type.setSelected(true);

        String check_id = sessionManager.getUserDetails().get("check_id");

        // The listener of the address this row showed before must not hear this row's state.
        holder.address_checkbox.setOnCheckedChangeListener(null);
        // A row is checked when its shown id equals the stored one, for example stored "7" and row
        // id "7".
        holder.address_checkbox.setChecked(holder.address_id.getText().equals(check_id));


        // Only one address may be selected at a time; its id is kept in the session
        holder.address_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Read again at event time because another row may have changed the stored id
                    // since this row was bound.
                    String check_id = sessionManager.getUserDetails().get("check_id");

                    if (isChecked) {
                        String address_id = holder.address_id.getText().toString();
                        // An empty stored id means nothing is selected, so only then is this row's
                        // id saved.
                        if (check_id.equals("")) {
                            sessionManager.addressCheckedId_pin(address_id);
                        } else {
                            // This re-enters the listener with isChecked false; with stored "3"
                            // and this row "5", the second call finds "3" differs from "5" and
                            // leaves "3" in place.
                            holder.address_checkbox.setChecked(false);
                            Toast.makeText(mContext, "Please first unselected the Others Address & then Select The Address", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        // Unchecking clears the session only when this row is the stored one, so
                        // unchecking another row keeps the selection.
                        if (check_id.equals(holder.address_id.getText().toString())) {
                            sessionManager.addressCheckedId_pin("");
                        }
                    }


            }
        });

        holder.delete_address.setOnClickListener(v -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("Are you sure you want to Delete this Address?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only after the user confirms with Yes.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/delete_address.php",
                            response -> {
                                // Clears the selection before the item is removed so the session
                                // does not keep a deleted id.
                                if (address.getId().equals(sessionManager.getUserDetails().get("check_id"))) {
                                    sessionManager.addressCheckedId_pin("");
                                }
                                // Removes by object rather than by the bound position, which can
                                // be out of date after earlier removals.
                                mAddress.remove(address);
                                // A full refresh rebinds every row, and each row reads the stored
                                // id again.
                                AddressAdapter.this.notifyDataSetChanged();

                            }
                            , error -> Toast.makeText(mContext, "Error 224", Toast.LENGTH_LONG).show()) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Sent as form fields of the POST body.
                            Map<String, String> map = new HashMap<>();
                            map.put("phone", address.getPhone());
                            map.put("id", address.getId());

                            return map;
                        }
                    };

                    // Uses the queue shared through VolleyQueue instead of creating one per
                    // request.
                    RequestQueue requestQueue = VolleyQueue.get(mContext);
                    requestQueue.add(stringRequest);
                }
            });
            builder.setNegativeButton("No", (dialog, which) -> {

                dialog.cancel();
            });
            builder.create().show();

        });
    }


    @Override
    public int getItemCount() {
        // Follows the list size, which drops by one after each successful deletion.
        return mAddress.size();
    }

    /**
     * Holds the row's views so they are looked up once per row rather than on each bind.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView address_id, address_type, address_name, address_phone, address_altphone, address_address, address_landmark, address_pin, delete_address;
        public CheckBox address_checkbox;
        public CardView address_cart;

        public ImageViewHolder(View itemView) {
            super(itemView);

            address_id = itemView.findViewById(R.id.address_id);
            address_type = itemView.findViewById(R.id.address_type);
            address_name = itemView.findViewById(R.id.address_name);
            address_phone = itemView.findViewById(R.id.address_phone);
            address_altphone = itemView.findViewById(R.id.address_altphone);
            address_address = itemView.findViewById(R.id.address_address);
            address_landmark = itemView.findViewById(R.id.address_landmark);
            address_pin = itemView.findViewById(R.id.address_pin);
            address_cart = itemView.findViewById(R.id.address_cart);
            address_checkbox = itemView.findViewById(R.id.address_checkbox);
            delete_address = itemView.findViewById(R.id.delete_address);


            // The whole row is clickable, not only a single child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                int position = getAdapterPosition();
                // A row removed or changed before the next layout can report NO_POSITION, and such
                // taps are not forwarded.
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(position);
                }
            }
        }
    }
}
