/*
 * Confirms a placed order by showing the order id with a "#" prefix and the amount with a "₹"
 * prefix, both taken from the intent's order_id and order_amnt extras. The button and the back key
 * both lead to MainActivity through go_to_home.
 */
package com.calroza.avemartapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calroza.avemartapp.R;

public class OrderFinishActivity extends AppCompatActivity {

    private TextView order_id, order_Amount, back_to_home_from_order_finish;
    private String order_ID, order_amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_finish);
        order_ID = getIntent().getStringExtra("order_id");
        order_amount = getIntent().getStringExtra("order_amnt");

        order_id = findViewById(R.id.order_id);
        order_Amount = findViewById(R.id.order_amount);

        back_to_home_from_order_finish = findViewById(R.id.back_to_home_from_order_finish);
        back_to_home_from_order_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go_to_home();
            }
        });

        order_id.setText("#" + order_ID);
        order_Amount.setText("₹" + order_amount);
    }

    /**
     * Starts MainActivity and finishes this screen so back does not return to it.
     */
    public void go_to_home() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; go_to_home then still opens MainActivity.
        super.onBackPressed();
        go_to_home();
    }

}
