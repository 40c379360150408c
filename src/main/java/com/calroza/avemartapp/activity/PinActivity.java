/*
 * Looks up a delivery area for a PIN typed by the user. Every edit hides the submit button and the
 * success text; whenever the text is six characters long it posts the PIN to getArea.php and reads
 * the area of the first returned object into the area field, showing the submit button on success
 * and the not-available text when the answer can't be read. The submit button saves that area and
 * the PIN in SessionManager and moves on to MainActivity.
 */
package com.calroza.avemartapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinActivity extends AppCompatActivity {
    SessionManager sessionManager;
    private EditText search_pin;
    private TextView pin_not_available, pin_available;
    private Button pin_submit_btn;

    /**
     * Area from the most recent lookup that parsed; read only by the submit button, which is
     * visible only after such a lookup.
     */
    String area;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        sessionManager = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so back cannot close it while a lookup runs; the response and error
        // listeners dismiss it.
        progressDialog.setCancelable(false);

        search_pin = findViewById(R.id.search_pincode);
        pin_not_available = findViewById(R.id.pin_not_available);
        pin_available = findViewById(R.id.pin_available);
        pin_submit_btn = findViewById(R.id.pin_submit_btn);

        search_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit. Each time the text is exactly 6 characters long, a new
                // request goes out.
                final String pin = search_pin.getText().toString();
                // Any edit takes back the last lookup's result until this text's own lookup answers.
                pin_submit_btn.setVisibility(View.GONE);
                pin_available.setVisibility(View.GONE);

                if (pin.length() == 6) {
                    progressDialog.show();
                    // The keyboard is hidden once six characters are in, since the lookup starts
                    // on its own.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_pin.getWindowToken(), 0);

                    StringRequest request2 = new StringRequest(Request.Method.POST, "https://www.shop.example/apps/getArea.php", response -> {
                        progressDialog.dismiss();
                        try {
                            JSONArray jsonArray2 = new JSONArray(response);
                            // Only the first element is used; an empty array or a missing area key
                            // throws JSONException and lands in the not-available branch.
                            JSONObject object = jsonArray2.getJSONObject(0);
                            area = object.getString("area");

                            pin_not_available.setVisibility(View.GONE);
                            pin_submit_btn.setVisibility(View.VISIBLE);
                            pin_available.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            pin_submit_btn.setVisibility(View.GONE);
                            pin_available.setVisibility(View.GONE);
                            pin_not_available.setVisibility(View.VISIBLE);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network failure only closes the dialog and asks for a retry; the
                            // button stays hidden and the not-available text is left as it was.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params2 = new HashMap<>();
                            // pin is captured when the edit happens, so each request posts the
                            // text that triggered it even if the field changes before Volley sends
                            // it.
                            params2.put("pin", pin);
                            return params2;
                        }
                    };
                    RequestQueue requestQueue2 = VolleyQueue.get(getApplicationContext());
                    requestQueue2.add(request2);

                } else {
                    // Any length other than six clears the not-available text, so it stays only
                    // while the failed six-character PIN is still in the field.
                    pin_not_available.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pin_submit_btn.setOnClickListener(view -> {
            // Stores the area from the last successful lookup together with the text currently in
            // the field, which is the PIN it was looked up for: any edit hides this button.
            sessionManager.updateArea(area);
            sessionManager.updateAreaPin(search_pin.getText().toString());
            // MainActivity is started and this screen finished so back does not return to the PIN
            // entry.
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        });

    }
}
