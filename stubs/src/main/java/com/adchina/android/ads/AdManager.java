/* Stand-in for the AdChina SDK's settings (com.adchina.android.ads); nothing reads them. */
package com.adchina.android.ads;

public class AdManager {
    public static void setLogMode(boolean logMode) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setResolution(String resolution) {
    }

    public static void setRefershinterval(int interval) {
    }
}
