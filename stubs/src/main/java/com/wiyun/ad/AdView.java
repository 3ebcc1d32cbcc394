/* Stand-in for the WiYun SDK's banner view (com.wiyun.ad): a placeholder banner whose requestAd answers as a loaded ad; the ad service is not rebuilt. */
package com.wiyun.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout {
    public interface AdListener {
        void onAdLoadFailed();

        void onAdClicked();

        void onAdLoaded();

        void onAppDownloadFailed();

        void onAppDownloaded();

        void onExitButtonClicked();

        void onMiniSiteClosed();
    }

    private AdListener listener;

    public AdView(Activity activity) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("WiYun");
        addView(label);
    }

    public void setResId(String resId) {
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setGoneIfFail(boolean goneIfFail) {
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }
}
