// Stand-in for Firebase's sign-in SDK, which no registry here serves (see README, stubs/).
package com.google.firebase.auth;

/** The verification id of a sent code and the code that the user typed. */
public class PhoneAuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
