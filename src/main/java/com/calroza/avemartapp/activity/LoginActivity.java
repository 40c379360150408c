/*
 * Signs a user in by phone number through one of two paths, then registers the number with the
 * store backend and picks the next screen. In the SMS path the typed 10-digit number goes to
 * Firebase phone auth with a +91 prefix; McallBack swaps the entry layout for the OTP layout once
 * the code is sent, and the credential goes to signInWithPhoneAuthCredentials. In the other path
 * the Truecaller SDK, initialised at the end of onCreate and fed by onActivityResult, returns a
 * profile whose number is trimmed and passed on directly. Both paths meet in afterOtpVerification,
 * which posts the phone to a registration endpoint, then to a cart endpoint, stores phone and
 * order id through SessionManager, and chooses ProfileUpdateActivity, PinActivity or MainActivity.
 * The one progressDialog is reused by each network step.
 */
package com.calroza.avemartapp.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.calroza.avemartapp.R;
import com.calroza.avemartapp.classs.SessionManager;
import com.calroza.avemartapp.helper.VolleyQueue;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private LinearLayout truecaller_login_btn,submit,done_button,next_button,done_button2;
    private FirebaseAuth mAuth;
    /**
     * Area from the stored session, read once in onCreate; afterwards it only decides whether the
     * user goes to PinActivity (shorter than two characters) or MainActivity.
     */
    String area;
    /**
     * Firebase verification callbacks; the submit click handler reads this field only when
     * clicked, so assigning it later in onCreate is enough.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks McallBack;
    private LinearLayout otp_layout,mobile_layout,progress_layout;
    RelativeLayout next_layout,done_layout;
    ProgressDialog progressDialog;
    SessionManager session;
    /**
     * Verification id saved by onCodeSent, paired with the typed OTP to build the credential in
     * the done button handler.
     */
    private String mAuthVerificationId;
    EditText mobile_number,edit_text_otp;
    ImageView icon_truecaller;
    TextView send_code_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        //action bar code
        ActionBar actionbar = getSupportActionBar();
        Objects.requireNonNull(actionbar).setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Login");

        progressDialog = new ProgressDialog(LoginActivity.this);
        session = new SessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        area = user.get("area");
        //Firebase phone auth start
        mAuth = FirebaseAuth.getInstance();
        truecaller_login_btn = findViewById(R.id.truecaller_login_btn);
        icon_truecaller = findViewById(R.id.icon_truecaller);

        // Shows the installed Truecaller app's own icon when that package is present;
        // getApplicationIcon throws NameNotFoundException otherwise, and a bundled drawable is
        // shown instead.
        try {
            icon_truecaller.setBackgroundDrawable(getPackageManager().getApplicationIcon("com.truecaller"));
        } catch (PackageManager.NameNotFoundException e) {
            icon_truecaller.setImageResource(R.drawable.ic_trueee);
        }

        edit_text_otp = findViewById(R.id.edit_text_otp);
        done_button = findViewById(R.id.done_button);
        done_button2 = findViewById(R.id.done_button2);
        otp_layout = findViewById(R.id.otp_layout);
        next_layout = findViewById(R.id.next_layout);
        done_layout = findViewById(R.id.done_layout);
        send_code_title = findViewById(R.id.send_code_title);
        mobile_layout = findViewById(R.id.mobile_layout);
        progress_layout = findViewById(R.id.progress_layout);
        submit = findViewById(R.id.submit_button);
        next_button = findViewById(R.id.next_button);



        mobile_number = findViewById(R.id.mobile_number);
        mobile_number.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Exactly 10 characters swaps next_button for the submit button and closes the
                // keyboard; any other length, including deleting back from 10 to 9, shows
                // next_button again, so submit is reachable only with a full-length number.
                if(mobile_number.getText().length() == 10){
                    submit.setVisibility(View.VISIBLE);
                    next_button.setVisibility(View.GONE);
                    InputMethodManager in = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(mobile_number.getWindowToken(), 0);
                }else{
                    next_button.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {                    }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edit_text_otp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same toggle for the code: only a 6-character entry exposes done_button, which
                // starts sign-in.
                if(edit_text_otp.getText().length() == 6 ){
                    done_button.setVisibility(View.VISIBLE);
                    done_button2.setVisibility(View.GONE);
                    InputMethodManager in = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(edit_text_otp.getWindowToken(), 0);
                }else{
                    done_button2.setVisibility(View.VISIBLE);
                    done_button.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });


        submit.setOnClickListener(v -> {
            String number = mobile_number.getText().toString().trim();
            // The number gets a fixed +91 prefix, so a typed 0123456789 is verified as
            // +910123456789; the empty check below tests the unprefixed text.
            String mobile_no = "+91"+number;
            if(number.isEmpty()){
                Toast.makeText(getApplicationContext(),"Please fill",Toast.LENGTH_LONG).show();
            }else{
                progressDialog.setMessage("Please wait...");
                progressDialog.setTitle("Login");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                // Firebase sends the SMS with a 60-second timeout bound to this activity; the
                // outcome arrives in McallBack, which either signs in directly or moves the screen
                // to code entry.
                PhoneAuthProvider.getInstance().verifyPhoneNumber(
                        mobile_no,
                        60,
                        TimeUnit.SECONDS,
                        LoginActivity.this,
                        McallBack);
            }
        });

        McallBack = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Firebase completed verification on its own, for example by reading the SMS
                // automatically, so sign-in runs without the user typing the code.
                signInWithPhoneAuthCredentials(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"verification Failed "+e.getMessage(),Toast.LENGTH_LONG).show();
            }
            @Override
            public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Closes the dialog opened on submit, replaces the number entry with the OTP
                // layout and done row, and keeps the verification id for building the credential
                // later.
                super.onCodeSent(s, forceResendingToken);
                progressDialog.dismiss();
                send_code_title.setText("We've sent an SMS with an activation code to: "+mobile_number.getText().toString());
                mobile_layout.setVisibility(View.GONE);
                progress_layout.setVisibility(View.VISIBLE);
                otp_layout.setVisibility(View.VISIBLE);
                next_layout.setVisibility(View.GONE);
                done_layout.setVisibility(View.VISIBLE);
                mAuthVerificationId = s;
            }
        };

        done_button.setOnClickListener(v -> {
            String otp_no  = edit_text_otp.getText().toString();
            if (otp_no.isEmpty()){
                Toast.makeText(getApplicationContext(),"Please fill ",Toast.LENGTH_LONG).show();
            }else{

                // Builds the credential from the id saved in onCodeSent plus the typed code; a
                // wrong code surfaces as FirebaseAuthInvalidCredentialsException in
                // signInWithPhoneAuthCredentials.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mAuthVerificationId,otp_no);
                signInWithPhoneAuthCredentials(credential);

            }

        });



        truecaller_login_btn.setOnClickListener(v->{
            TruecallerSDK sdk = TruecallerSDK.getInstance();
            // getUserProfile opens the SDK's consent flow, whose result comes back through
            // onActivityResult rather than from this call.
            if(sdk.isUsable()){
                sdk.getUserProfile(LoginActivity.this);
            }else {
                Toast.makeText(getApplicationContext(),"Truecaller not Installed",Toast.LENGTH_LONG).show();
            }

        });

        // True caller Imp

        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(LoginActivity.this, new ITrueCallback() {
            @Override
            public void onSuccessProfileShared(TrueProfile trueProfile) {
                String phone_number = trueProfile.phoneNumber;
                // Only a 13-character number is accepted, and its first three characters are
                // dropped: +910123456789 becomes 0123456789, the same 10-digit form the SMS path
                // passes on.
                if(phone_number.length() == 13){
                    String trimmed_no = phone_number.substring(3);
                    afterOtpVerification(trimmed_no);
                }else{
                    Toast.makeText(getApplicationContext(),"Please try Again",Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailureProfileShared(@NonNull TrueError trueError) {
                // Each listed error type gets its own message; error types not listed here fall
                // through without any message to the user.
                switch (trueError.getErrorType()) {
                    case 0:
                        Toast.makeText(getApplicationContext(),"Please try Again",Toast.LENGTH_LONG).show();
                        break;

                    case 1:
                        Toast.makeText(getApplicationContext(),"Please Check your Internet Connection",Toast.LENGTH_LONG).show();
                        break;

                    case 2:
                        Toast.makeText(getApplicationContext(),"Login Failed",Toast.LENGTH_LONG).show();
                        break;

                    case 6:
                        Toast.makeText(getApplicationContext(),"Please Update Truecaller Application",Toast.LENGTH_LONG).show();

                        break;
                    case 5:

                        Toast.makeText(getApplicationContext(),"Somethings went wrong",Toast.LENGTH_LONG).show();


                        break;
                    case 4:
                        Toast.makeText(getApplicationContext(),"Unauthorized User",Toast.LENGTH_LONG).show();
                        break;
                }

            }

            @Override
            public void onVerificationRequired() {
                Toast.makeText(getApplicationContext(),"Please verify your Truecaller app",Toast.LENGTH_LONG).show();

            }
        }).consentMode(4)
                .consentTitleOption(0)
                .footerType(1)
                .sdkOptions(16)
                .build();
        // Registers the scope and callback with the SDK; the button handler and onActivityResult
        // both go through the instance set up here.
        TruecallerSDK.init(trueScope);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the consent result to the SDK so it can call onSuccessProfileShared or
        // onFailureProfileShared on the callback given at init; requestCode is not checked, so
        // every result passes through.
        TruecallerSDK.getInstance().onActivityResultObtained(LoginActivity.this, resultCode, data);
    }

    /**
     * On success the number is read from the mobile_number field rather than from the credential,
     * so that field must still hold the verified number; each failure closes the progress dialog,
     * with a separate message for a rejected code.
     */
    private void signInWithPhoneAuthCredentials(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {

                        String phone_no = mobile_number.getText().toString().trim();
                        afterOtpVerification(phone_no);
                    } else {
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {

                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "error In verifying OTP", Toast.LENGTH_LONG).show();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Login Failed", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * Runs two chained POSTs with the same phone parameter: the registration reply is kept as
     * serverResponse, and only after it arrives is the cart request sent, whose reply decides
     * where the order id comes from.
     */
    private void afterOtpVerification(final String phone_number){
        progressDialog.setTitle("Login");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/apps/reg.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String serverResponse) {
                StringRequest stringRequest1 = new StringRequest(Request.Method.POST, "https://www.store.example/apps/cart.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply under 50 characters is not parsed and an order id is built
                        // locally instead; 50 or more characters hands over to
                        // getOrderIdFromServer.
                        if (response.length()<50) {
                            // build a local order id: date + last digits of the phone + random 4-digit number
                            Calendar calendar = Calendar.getInstance();
                            SimpleDateFormat date = new SimpleDateFormat("yyMMdd");
                            int valueOfRandomNumber = new Random().nextInt(9000);
                            // nextInt(9000) gives 0 to 8999, so adding 1000 always yields a
                            // four-digit value from 1000 to 9999.
                            int realRandomNumber = valueOfRandomNumber + 1000;
                            // substring(6) keeps the last four digits of a 10-digit number; for
                            // 0123456789 and random 4821 the id is the six-digit yyMMdd date
                            // followed by 6789 and 4821, 14 characters in all.
                            String phonenumberlast = phone_number.substring(6);
                            String orderId = date.format(calendar.getTime()) + phonenumberlast + realRandomNumber;
                            // The session is written before any screen is started.
                            session.createLoginSession(phone_number, orderId);
                            // Reply text is compared case-insensitively; new and old both open
                            // ProfileUpdateActivity, and any other reply is routed by area.
                            if(serverResponse.toLowerCase().equals("new")){
                                progressDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), ProfileUpdateActivity.class);
                                startActivity(intent);
                                finish();
                            }else if(serverResponse.toLowerCase().equals("old")){
                                progressDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), ProfileUpdateActivity.class);
                                startActivity(intent);
                                finish();
                            }else{
                                progressDialog.dismiss();
                                // area comes from the session read in onCreate, not from anything
                                // returned by this login.
                                if(area.length()<2){
                                    Intent intent = new Intent(getApplicationContext(), PinActivity.class);
                                    startActivity(intent);
                                    finish();

                                }else{
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(intent);
                                    finish();

                                }
                            }
                        } else {
                            getOrderIdFromServer(serverResponse,phone_number);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed cart request leaves no session written, since
                        // createLoginSession only runs in the success listener.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please try Again", Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("phone", phone_number);
                        return params;
                    }
                };
                //Add stringRequest to RequestQueue
                VolleyQueue.get(getApplicationContext()).add(stringRequest1);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please try Again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone_number);
                return params;
            }
        };
        //Add stringRequest to RequestQueue
        VolleyQueue.get(getApplicationContext()).add(stringRequest);
    }

    /**
     * Posts the phone to the cart endpoint again and expects a JSON array whose first object
     * carries orderid; that id is saved with the phone and the same routing as in
     * afterOtpVerification follows.
     */
    final void getOrderIdFromServer(final String serverResponse, final String phone_number) {

        // Only the message changes; the dialog is still showing from afterOtpVerification.
        progressDialog.setMessage("Please wait.....");

        //creating Volley StringRequest with url and request method
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/apps/cart.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //Creating a json array from response string
                    JSONArray jsonArray = new JSONArray(response);

                    //extracting json object from json array
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    //getting orderids from json object
                    String orderid = jsonObject.getString("orderid");

                    //save the login session
                    session.createLoginSession(phone_number, orderid);

                    if(serverResponse.toLowerCase().equals("new")){
                        progressDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), ProfileUpdateActivity.class);
                        startActivity(intent);
                        finish();
                    }else if(serverResponse.toLowerCase().equals("old")){
                        progressDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), ProfileUpdateActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        progressDialog.dismiss();
                        if(area.length()<2){
                            Intent intent = new Intent(getApplicationContext(), PinActivity.class);
                            startActivity(intent);
                            finish();

                        }else{
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not an array, is empty, or lacks orderid lands here; no
                    // session is written and the user stays on this screen.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Existing user Login problem "+e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please try Again", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone_number);
                return params;
            }
        };

        //Add stringRequest to RequestQueue
        VolleyQueue.get(getApplicationContext()).add(stringRequest);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Runs every time the activity becomes visible, including on return from another screen.
        check_internet();
    }

    private void check_internet() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A null active network and a present but unconnected one both count as offline.
        if (activeNetwork != null) {
            if (!activeNetwork.isConnected()) {
                no_internet_alert();
            }
        } else {
            no_internet_alert();
        }

    }
    private void no_internet_alert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please check your Internet Connection.");
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Dismissing the alert also closes the activity, so login does not
                        // continue while offline.
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    private void load_url() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/apps/load.php", s -> {
            try {
                JSONArray jsonArray = new JSONArray(s);

                JSONObject jsonObject = jsonArray.getJSONObject(0);

                String category = jsonObject.getString("category");
                String new_products = jsonObject.getString("new_products");
                String notice = jsonObject.getString("notice");



                session.updateImage(category,new_products,notice);

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                    }
                }, 100);
            }catch (Exception e){
                finish();
            }

        }, error -> {

        });
        VolleyQueue.get(getApplicationContext()).add(stringRequest);
    }


}
