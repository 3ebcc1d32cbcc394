/* Stand-in for the Youyu SDK's banner view (com.youyuad.android): a placeholder banner that answers the listener it is given as a received ad; the ad service is not rebuilt. */
package com.youyuad.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class YYAdView extends RelativeLayout {
    private final TextView label;
    private YYAdListener listener;

    public YYAdView(Activity activity) {
        super(activity);
        label = new TextView(activity);
        label.setText("Youyu");
        addView(label);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setRefreshInterval(int seconds) {
    }

    /** The SDK has no request call: the view asks for its ad once it has a listener. */
    public void setAdListener(YYAdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onReceivedAd(this);
            }
        });
    }
}
