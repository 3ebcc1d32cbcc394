/* Stand-in for the Casee SDK's banner view (cn.casee.adsdk): a placeholder banner that answers the listener it is given as a received ad; the ad service is not rebuilt. */
package cn.casee.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CaseeAdView extends RelativeLayout {
    public interface AdListener {
        void onFailedToReceiveAd(CaseeAdView adView);

        void onFailedToReceiveRefreshAd(CaseeAdView adView);

        void onReceiveAd(CaseeAdView adView);

        void onReceiveRefreshAd(CaseeAdView adView);
    }

    private AdListener listener;

    public CaseeAdView(Context context, String siteId, boolean testMode, int refreshInterval, int backgroundColor,
            int textColor, boolean hideWhenFailed) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Casee");
        addView(label);
    }

    /** The SDK has no request call: the view asks for its ad once it has a listener. */
    public void setListener(AdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onReceiveAd(this);
            }
        });
    }
}
