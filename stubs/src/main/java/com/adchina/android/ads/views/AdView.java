/* Stand-in for the AdChina SDK's banner view (com.adchina.android.ads.views): a placeholder banner whose start answers AdEngine's listener as a received ad; the ad service is not rebuilt. */
package com.adchina.android.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;

public class AdView extends RelativeLayout {
    public AdView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AdChina");
        addView(label);
    }

    public void setAdSpaceId(String adSpaceId) {
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = AdEngine.getAdListener();
            if (listener != null) {
                listener.onReceiveAd(this);
            }
        });
    }
}
