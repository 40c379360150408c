/*
 * Tries out the TruecallerSDK phone-profile flow. It shows the launcher icon of the
 * "com.truecaller" package, or a toast when that package is absent. onCreate initialises the SDK
 * with sdkCallback, and the button asks the SDK for the user profile. onActivityResult passes each
 * result back to the SDK, which then reports through sdkCallback with a profile, an error type or
 * a verification request.
 */
package com.calroza.avemartapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calroza.avemartapp.R;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

public class TestActivity extends AppCompatActivity {

    private Button ttttttt;
    ImageView image_view_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        image_view_id = findViewById(R.id.image_view_id);

        try {
            image_view_id.setBackgroundDrawable(getPackageManager().getApplicationIcon("com.truecaller"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Requests the profile only when the SDK reports itself usable; otherwise a toast is
        // shown.
        findViewById(R.id.tttttt).setOnClickListener((clickedView) -> {
            if (TruecallerSDK.getInstance().isUsable()) {
                TruecallerSDK.getInstance().getUserProfile(this);
            } else {
                Toast.makeText(getApplicationContext(), "App not installed", Toast.LENGTH_LONG).show();
            }
        });

        // The builder options are passed as plain integers; sdkCallback is a field initialiser, so
        // it is already set when init runs here.
        TruecallerSDK.init(new TruecallerSdkScope.Builder(this,

                sdkCallback)
                        .consentMode(4)
                        .consentTitleOption(3)
                        .footerType(1)
                        .sdkOptions(16)
                        .build()
        );

    }

    /**
     * Receives the SDK's outcome; every branch only shows a toast, and nothing is stored or sent.
     */
    private ITrueCallback sdkCallback = new ITrueCallback() {

        @Override
        public void onSuccessProfileShared(final TrueProfile trueProfile) {
            String phone_number= trueProfile.phoneNumber;
            // Phone number without its three-character country prefix
            String trimmed_no = phone_number.substring(3);
            // The toast shows the first name, last name, full number and the trimmed number.
            Toast.makeText(getApplicationContext(), trueProfile.firstName+" "+trueProfile.lastName+" "+trueProfile.phoneNumber+" "+trimmed_no, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailureProfileShared(final TrueError trueError) {
            int errorType = trueError.getErrorType();
            // Error types 4 and 6 show the same text; any type without a case, such as 3, shows
            // nothing.
            switch (errorType) {
                case 0:
                    Toast.makeText(getApplicationContext(), "Please try Again", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "Login Failed", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(getApplicationContext(), "bgxxxxxh", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(), "vvvvgh", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(), "bgxxxxxh", Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        public void onVerificationRequired() {
            Toast.makeText(getApplicationContext(), "trueEbbb", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needed for the SDK to finish the profile flow and call sdkCallback.
        TruecallerSDK.getInstance().onActivityResultObtained(this, resultCode, data);
    }

}
