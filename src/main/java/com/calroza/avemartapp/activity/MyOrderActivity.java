/*
 * Lists the signed-in user's orders, fetched from the store backend by phone number, and opens a
 * web page for the one tapped. onCreate shows a progress dialog, reads the phone from
 * SessionManager and either calls load_details or, without a login, sends the user to
 * LoginActivity and closes. load_details posts the phone, turns each JSON object into a MyOrder in
 * myOrderList and rebinds the adapter; onItemClick reads the same list by position.
 */
package com.calroza.avemartapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.adapter.MyOrderAdapter;
import com.calroza.avemartapp.classs.MyOrder;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends AppCompatActivity implements MyOrderAdapter.OnItemClickListener{
    private RecyclerView mRecyclerView;
    private MyOrderAdapter myOrderAdapter;
    private List<MyOrder> myOrderList;
    private ProgressDialog progressDialog;
    private RelativeLayout no_order_layout;
    SessionManager sessionManager;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        progressDialog = new ProgressDialog(MyOrderActivity.this);
        progressDialog.setMessage("Please wait...");
        // Shown before the login check, so each branch below is responsible for dismissing it.
        progressDialog.show();

        sessionManager = new SessionManager(MyOrderActivity.this);
        HashMap<String,String> user = sessionManager.getUserDetails();
        phone = user.get("phone");

        mRecyclerView = findViewById(R.id.recycler_view_order);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myOrderList = new ArrayList<>();
        myOrderAdapter = new MyOrderAdapter(getApplicationContext(), myOrderList);
        mRecyclerView.setAdapter(myOrderAdapter);
        myOrderAdapter.setOnItemClickListener(MyOrderActivity.this);

        if (sessionManager.isLoggedIn()) {
            load_details();
        }else{
            progressDialog.dismiss();
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i);
            finish();
        }

        LinearLayout back_on_my_order = findViewById(R.id.back_on_my_order);
        back_on_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Assigned after load_details starts, which works because Volley delivers the reply on the
        // main thread only after onCreate has returned.
        no_order_layout = findViewById(R.id.no_order_layout);

    }

    private void load_details() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/apps/my_order.php",
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            // An empty array adds nothing and leaves no_order_layout visible as
                            // the empty state; any entry hides it.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                String orderid = obj.getString("orderid");
                                String added_on = obj.getString("added_on");
                                String order_status = obj.getString("order_status");
                                String total = obj.getString("total");

                                myOrderList.add(new MyOrder(orderid,added_on,order_status,total));
                                no_order_layout.setVisibility(View.GONE);

                            }
                            progressDialog.dismiss();
                            // A new adapter is built over the same list, so the click listener has
                            // to be registered on it again or taps would stop reaching
                            // onItemClick.
                            myOrderAdapter = new MyOrderAdapter(getApplicationContext(), myOrderList);
                            mRecyclerView.setAdapter(myOrderAdapter);
                            myOrderAdapter.setOnItemClickListener(MyOrderActivity.this);
                            myOrderAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            myOrderAdapter.notifyDataSetChanged();
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                return params;
            }
        };

        VolleyQueue.get(getApplicationContext()).add(stringRequest);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("title", "View Order");
        // position indexes myOrderList, the list the current adapter was built with.
        intent.putExtra("orderID", myOrderList.get(position).getOrderId());
        startActivity(intent);
    }
}
