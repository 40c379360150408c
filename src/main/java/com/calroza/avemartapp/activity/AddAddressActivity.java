/*
 * Collects a delivery address from a form and posts it to a server endpoint for the logged-in
 * user. onCreate shows the session's "areaPin" as the pin code, keeps address_type in step with
 * the radio group, and has the submit button check the fields before calling upload_address.
 * upload_address sends a form-encoded POST through the queue from VolleyQueue and closes the
 * screen once a response arrives. The session supplies both the phone number that identifies the
 * user and the pin sent with the address.
 */
package com.calroza.avemartapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

public class AddAddressActivity extends AppCompatActivity {
    private TextView pin_code;

    private EditText address_name_edit;
    private EditText address_altphone_edit;
    private EditText address_address_edit;
    private EditText address_landmark_edit;

    /**
     * Starts as "Home" and is sent unchanged if the user never touches the radio group; the radio
     * listener replaces it with "HOME", "OFFICE" or "".
     */
    private String address_type = "Home";

    private LinearLayout add_an_address_btn;

    SessionManager sessionManager;
    private LinearLayout back_on_add_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_address);

        address_name_edit = findViewById(R.id.address_name_edit);
        address_altphone_edit = findViewById(R.id.address_altphone_edit);
        address_address_edit = findViewById(R.id.address_address_edit);
        address_landmark_edit = findViewById(R.id.address_landmark_edit);


        back_on_add_address = findViewById(R.id.back_on_add_address_page);
        back_on_add_address.setOnClickListener(view -> {
            finish();
        });

        sessionManager = new SessionManager(getApplicationContext());
        pin_code = findViewById(R.id.pin_code);
        pin_code.setText(sessionManager.getUserDetails().get("areaPin"));

        add_an_address_btn = findViewById(R.id.add_an_address_btn);
        add_an_address_btn.setOnClickListener(view -> {

            // When the session is not logged in, a tap does nothing and shows no message.
            if (sessionManager.isLoggedIn()) {

                String mobileno = sessionManager.getUserDetails().get("phone");

                String name = address_name_edit.getText().toString().trim();
                String altphone = address_altphone_edit.getText().toString().trim();
                String address = address_address_edit.getText().toString().trim();
                String landmark = address_landmark_edit.getText().toString().trim();

                // Checks run in the order name, address, landmark, so only the first empty field
                // is reported; the alternate phone may be left empty and is then sent as "".
                if (name.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Full Name", Toast.LENGTH_LONG).show();
                } else if (address.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Full Address", Toast.LENGTH_LONG).show();
                } else if (landmark.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Landmark", Toast.LENGTH_LONG).show();
                } else {
                    // The pin is read from the session again at submit time rather than taken from
                    // the pin_code view.
                    upload_address(mobileno, address_type, name, altphone, address, landmark,
                            sessionManager.getUserDetails().get("areaPin"));
                }

            }


        });

        RadioGroup radioGroup = findViewById(R.id.radio_group_type);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // RadioGroup reports NO_ID when the selection is cleared, so the type is emptied rather
            // than kept from the previous choice.
            if (checkedId != View.NO_ID) {
                switch (checkedId) {
                    case R.id.radio_btn_home:
                        address_type = "HOME";
                        break;
                    case R.id.radio_btn_office:
                        address_type = "OFFICE";
                        break;
                    default:
                        // Any other checked id clears the type and shows a coded toast; a later
                        // submit still uploads with an empty type.
                        address_type = "";
                        Toast.makeText(getApplicationContext(), "E Code 184", Toast.LENGTH_LONG).show();
                        break;
                }
            } else {
                address_type = "";
            }
        });

    }

    private void upload_address(String phone, String type, String name, String altphone, String address, String landmark, String pin) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/add_address.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any successful HTTP response closes the screen; the body is not
                        // inspected, so the screen closes whatever the server wrote in it.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the screen stays open with the entered values, so the
                // user can tap the button again, which queues a fresh request.
                Toast.makeText(getApplicationContext(), "Error 224", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and form-encodes these
                // pairs; the values come from the arguments captured by upload_address.
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);

                params.put("altphone", altphone);
                params.put("name", name);
                params.put("address", address);
                params.put("landmark", landmark);
                params.put("pin", pin);

                params.put("type", type);

                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(getApplicationContext());
        // The request runs asynchronously, and Volley delivers either listener on the main thread,
        // so finish and the toast run there.
        requestQueue.add(stringRequest);
    }
}
