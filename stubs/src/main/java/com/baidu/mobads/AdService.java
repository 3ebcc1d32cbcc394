/* Stand-in for the Baidu ad SDK's ad service (com.baidu.mobads): puts a placeholder banner into the given layout and answers as a received, shown ad; the ad service is not rebuilt. */
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdService {
    private final AdView adView;

    public AdService(Activity activity, AdType type, RelativeLayout parent, RelativeLayout.LayoutParams params,
            AdViewListener listener) {
        adView = new AdView(activity);
        parent.addView(adView, params);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdReady();
            listener.onAdShow();
        });
    }

    public AdView requestAdView() {
        return adView;
    }
}
