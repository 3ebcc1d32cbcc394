/* Stand-in for the Youyu SDK's settings (com.youyuad.android); nothing reads them. */
package com.youyuad.android;

public class YYAdManager {
    public static void setYYAppkey(String appKey) {
    }

    public static void setTestMode(boolean testMode) {
    }
}
