/*
 * Collects the profile form when the update button is tapped, checks the required fields in order,
 * and posts all six fields to update_profile.php. The phone comes from the session, not from the
 * form. Any successful answer moves on by the stored area, whatever its body, and the form is
 * finished. A failed request shows a fixed toast and leaves the form as filled.
 */
package com.calroza.avemartapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.classs.profile;
import com.calroza.avemartapp.helper.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile form that LoginActivity opens after the first login. Saving it goes on as a known
 * user's login does: to PinActivity when no area is stored, else to MainActivity.
 */
public class ProfileUpdateActivity extends AppCompatActivity {
    /**
     * The five form fields, read only when the update button is tapped.
     */
    private EditText profile_name_edit, profile_altphone_edit, profile_address_edit, profile_landmark_edit, profile_pin_edit;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);

        sessionManager = new SessionManager(getApplicationContext());
        profile_name_edit = findViewById(R.id.profile_name_edit);
        profile_altphone_edit = findViewById(R.id.profile_altphone_edit);
        profile_address_edit = findViewById(R.id.profile_address_edit);
        profile_landmark_edit = findViewById(R.id.profile_landmark_edit);
        profile_pin_edit = findViewById(R.id.profile_pin_edit);

        findViewById(R.id.update_profile_btn).setOnClickListener(view -> {
            // Each field is trimmed, so input made only of spaces counts as empty.
            profile p = new profile(sessionManager.getUserDetails().get("phone"),
                    profile_altphone_edit.getText().toString().trim(), profile_name_edit.getText().toString().trim(),
                    profile_address_edit.getText().toString().trim(), profile_landmark_edit.getText().toString().trim(),
                    profile_pin_edit.getText().toString().trim());

            // Only the alternate phone may be empty; the first empty required field is reported.
            if (p.getName().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Full Name", Toast.LENGTH_LONG).show();
            } else if (p.getAddress().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Full Address", Toast.LENGTH_LONG).show();
            } else if (p.getLandmark().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter Landmark", Toast.LENGTH_LONG).show();
            } else if (p.getPin().equals("")) {
                Toast.makeText(getApplicationContext(), "Please Enter PIN Code", Toast.LENGTH_LONG).show();
            } else {
                // Reached only when name, address, landmark and pin are all non-empty.
                upload_profile(p);
            }
        });
    }

    private void upload_profile(profile p) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/update_profile.php",
                response -> {
                    // The area is read when the answer arrives; fewer than two characters counts
                    // as none, so an empty area opens PinActivity.
                    String area = sessionManager.getUserDetails().get("area");
                    Class<?> next = area.length() < 2 ? PinActivity.class : MainActivity.class;
                    startActivity(new Intent(getApplicationContext(), next));
                    // Finishing keeps back from the next screen from returning to the form.
                    finish();
                },
                error -> Toast.makeText(getApplicationContext(), "Error 224", Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Every field is sent, including the alternate phone when it is empty.
                params.put("phone", p.getPhone());
                params.put("altphone", p.getAltphone());
                params.put("name", p.getName());
                params.put("address", p.getAddress());
                params.put("landmark", p.getLandmark());
                params.put("pin", p.getPin());
                return params;
            }
        };
        VolleyQueue.get(getApplicationContext()).add(stringRequest);
    }
}
