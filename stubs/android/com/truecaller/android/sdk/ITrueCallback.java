// Stand-in for the Truecaller SDK, which no registry here serves (see README, stubs/).
package com.truecaller.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onVerificationRequired();
}
