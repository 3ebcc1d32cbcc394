/* Stand-in for the Tinmoo (ignitevision) SDK's banner view (com.ignitevision.android.ads): a placeholder banner that answers the listener it is given as a received ad; the ad service is not rebuilt. */
package com.ignitevision.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout {
    private final TextView label;
    private AdListener listener;

    public AdView(Activity activity) {
        super(activity);
        label = new TextView(activity);
        label.setText("Tinmoo");
        addView(label);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    /** The SDK has no request call: the view asks for its ad once it has a listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onReceiveAd(this);
            }
        });
    }
}
