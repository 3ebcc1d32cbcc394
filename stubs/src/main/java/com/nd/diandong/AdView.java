/* Stand-in for the Diandong SDK's banner view (com.nd.diandong): a placeholder banner that answers the listener it is given as a received ad; the ad service is not rebuilt. */
package com.nd.diandong;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout {
    private AdListener listener;

    public AdView(Activity activity, String appId) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("Diandong");
        addView(label);
    }

    /** The SDK has no request call: the view asks for its ad once it has a listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.receiveSucceed();
            }
        });
    }
}
