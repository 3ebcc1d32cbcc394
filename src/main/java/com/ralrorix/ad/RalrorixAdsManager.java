package com.ralrorix.ad;

import android.content.Context;

/** Entry point of the push banner library. */
public class RalrorixAdsManager {
    private static RalrorixAdsManager instance;

    public static synchronized RalrorixAdsManager getInstance() {
        if (instance == null) {
            instance = new RalrorixAdsManager();
        }
        return instance;
    }

    public void receivePushMessage(Context context, boolean show) {
    }
}
