// Stand-in for Firebase's sign-in SDK, which no registry here serves (see README, stubs/).
// signInWithCredential succeeds with the code that PhoneAuthProvider sent for that
// verification id, and fails with FirebaseAuthInvalidCredentialsException with any other.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<Void> signInWithCredential(PhoneAuthCredential credential) {
        String sent = PhoneAuthProvider.SENT_CODES.get(String.valueOf(credential.verificationId));
        if (sent != null && sent.equals(credential.smsCode)) {
            return Tasks.forResult(null);
        }
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid"));
    }
}
