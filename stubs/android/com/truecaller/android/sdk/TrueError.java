// Stand-in for the Truecaller SDK, which no registry here serves (see README, stubs/).
package com.truecaller.android.sdk;

public class TrueError {
    /** No Truecaller app on this device to share a profile. */
    public static final int ERROR_TYPE_NOT_INSTALLED = 0;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
