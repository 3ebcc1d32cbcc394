/* Stand-in for the AdMob SDK's ad request (com.google.ads); the ad service is not rebuilt. */
package com.google.ads;

import android.location.Location;

import java.util.Set;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum Gender {
        MALE, FEMALE
    }

    public enum ErrorCode {
    }

    public AdRequest setTesting(boolean testing) {
        return this;
    }

    public AdRequest addTestDevice(String device) {
        return this;
    }

    public AdRequest setGender(Gender gender) {
        return this;
    }

    public AdRequest setBirthday(String birthday) {
        return this;
    }

    public AdRequest setLocation(Location location) {
        return this;
    }

    public AdRequest setKeywords(Set<String> keywords) {
        return this;
    }
}
