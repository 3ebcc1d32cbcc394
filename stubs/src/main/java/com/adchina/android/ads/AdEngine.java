/* Stand-in for the AdChina SDK's engine (com.adchina.android.ads): keeps the listener that its views answer. */
package com.adchina.android.ads;

import android.app.Activity;

public class AdEngine {
    private static AdListener adListener;

    public static void initAdEngine(Activity activity) {
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static AdListener getAdListener() {
        return adListener;
    }
}
