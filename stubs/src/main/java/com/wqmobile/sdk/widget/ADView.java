/* Stand-in for the WQ SDK's banner view (com.wqmobile.sdk.widget): a placeholder banner whose Init answers its callback as a received ad; the ad service is not rebuilt. */
package com.wqmobile.sdk.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ADView extends RelativeLayout {
    private WQCallback callback;

    public ADView(Activity activity) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("WQ");
        addView(label);
    }

    /** Init starts the view's ad request; the answer goes to the callback set by then. */
    public void Init(String appId, String publisherId, int refreshInterval, boolean testMode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.didReceiveAd();
            }
        });
    }

    public void setAdReceiveCallBack(WQCallback callback) {
        this.callback = callback;
    }
}
