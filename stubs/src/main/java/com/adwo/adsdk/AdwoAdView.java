/* Stand-in for the Adwo SDK's banner view (com.adwo.adsdk): a placeholder banner that answers the listener it is given as a received ad; the ad service is not rebuilt. */
package com.adwo.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdwoAdView extends RelativeLayout {
    private AdListener listener;

    public AdwoAdView(Activity activity, String publisherId, boolean testMode, int adType) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("Adwo");
        addView(label);
    }

    /** The SDK has no request call: the view asks for its ad once it has a listener. */
    public void setListener(AdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onReceiveAd(this);
            }
        });
    }
}
