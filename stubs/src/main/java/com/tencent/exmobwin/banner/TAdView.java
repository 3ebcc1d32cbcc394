/* Stand-in for the MobWIN SDK's banner view (com.tencent.exmobwin.banner): a placeholder banner that answers the listener it is given as a received ad; the ad service is not rebuilt. */
package com.tencent.exmobwin.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TAdView extends RelativeLayout {
    private AdListener listener;

    public TAdView(Activity activity) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("MobWIN");
        addView(label);
    }

    /** The SDK has no request call: the view asks for its ad once it has a listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onReceiveAd();
            }
        });
    }
}
