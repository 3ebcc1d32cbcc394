/* Stand-in for the Domob SDK's banner view (cn.domob.android.ads): a placeholder banner whose requestRefreshAd answers as a received ad; the ad service is not rebuilt. */
package cn.domob.android.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DomobAdView extends RelativeLayout {
    private DomobAdListener listener;

    public DomobAdView(Activity activity, String publisherId, String size) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("Domob");
        addView(label);
    }

    public void setUserPostcode(String postcode) {
    }

    public void setUserGender(String gender) {
    }

    public void setUserBirthdayStr(String birthday) {
    }

    public void setKeyword(String keyword) {
    }

    public void setOnAdListener(DomobAdListener listener) {
        this.listener = listener;
    }

    public void requestRefreshAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onReceivedFreshAd(this);
            }
        });
    }
}
