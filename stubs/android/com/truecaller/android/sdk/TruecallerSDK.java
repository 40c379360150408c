// Stand-in for the Truecaller SDK, which no registry here serves (see README, stubs/).
// This device has no Truecaller app, so the SDK is never usable and a profile request fails.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class TruecallerSDK {
    private static TruecallerSDK instance;
    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        return instance;
    }

    public boolean isUsable() {
        return false;
    }

    public void getUserProfile(Activity activity) {
        scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_NOT_INSTALLED));
    }

    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        return false;
    }
}
