/* Stand-in for the MobiSage SDK's banner view (com.mobisage.android): a placeholder banner that answers the listener it is given as a shown ad; the ad service is not rebuilt. */
package com.mobisage.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MobiSageAdBanner extends RelativeLayout {
    private IMobiSageAdViewListener listener;

    public MobiSageAdBanner(Activity activity, String publisherId, String keyword, String searchWord) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("MobiSage");
        addView(label);
    }

    /** The SDK has no request call: the banner asks for its ad once it has a listener. */
    public void setMobiSageAdViewListener(IMobiSageAdViewListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onMobiSageAdViewShow(this);
            }
        });
    }

    public void setAdRefreshInterval(int interval) {
    }
}
