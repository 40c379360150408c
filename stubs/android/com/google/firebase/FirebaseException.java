// Stand-in for Firebase's sign-in SDK, which no registry here serves (see README, stubs/).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
