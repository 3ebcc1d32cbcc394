/* Stand-in for the Youmi SDK's set-up (net.youmi.android); nothing reads what it is given. */
package net.youmi.android;

import android.app.Activity;

public class AdManager {
    public static void init(Activity activity, String appId, String appSecret, int requestInterval, boolean testMode) {
    }
}
