/* Stand-in for the Fractalist SDK's set-up (com.fractalist.sdk); nothing reads what it is given. */
package com.fractalist.sdk;

import android.app.Activity;

public class FractalistSdk {
    public static void initSdkConfig(Activity activity, boolean outputLog) {
    }

    public static void updateLocation(double latitude, double longitude) {
    }
}
