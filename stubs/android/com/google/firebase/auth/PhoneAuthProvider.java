// Stand-in for Firebase's sign-in SDK, which no registry here serves (see README, stubs/).
// verifyPhoneNumber "sends" a six-digit code by writing it to the log, where the SMS would
// arrive, and hands the verification id to onCodeSent.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    public static final String TAG = "PhoneAuthProvider";
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /**
     * Ignores timeout, unit and activity and never calls onVerificationCompleted or
     * onVerificationFailed, unlike Firebase, which texts the number and may verify or fail through
     * those callbacks.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.valueOf(100000 + random.nextInt(900000));
        SENT_CODES.put(verificationId, code);
        Log.i(TAG, "SMS to " + phoneNumber + ": your code is " + code);
        callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
