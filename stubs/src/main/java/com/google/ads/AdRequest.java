/* Stand-in for the AdMob SDK's ad request (com.google.ads); the ad service is not rebuilt. */
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public AdRequest setTesting(boolean testing) {
        return this;
    }

    public AdRequest addTestDevice(String device) {
        return this;
    }
}
