/* Stand-in for the Youmi SDK's banner view (net.youmi.android): a placeholder banner that answers the listener it is given as a received ad; the ad service is not rebuilt. */
package net.youmi.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout {
    private AdViewListener listener;

    public AdView(Activity activity, int backgroundColor, int textColor, int alpha) {
        super(activity);
        setBackgroundColor(backgroundColor);
        TextView label = new TextView(activity);
        label.setText("Youmi");
        label.setTextColor(textColor);
        addView(label);
    }

    /** The SDK has no request call: the view asks for its ad once it has a listener. */
    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onAdViewSwitchedAd(this);
            }
        });
    }
}
