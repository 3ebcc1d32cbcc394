/* Stand-in for the Immob SDK's banner view (cn.immob.sdk): a placeholder banner that answers the listener it is given as a received ad; the ad service is not rebuilt. */
package cn.immob.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ImmobView extends RelativeLayout {
    private LMAdListener listener;

    public ImmobView(Context context, String adUnitId) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Immob");
        addView(label);
    }

    /** The SDK has no request call: the view asks for its ad once it has a listener. */
    public void setAdListener(LMAdListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (this.listener != null) {
                this.listener.onAdReceived(this);
            }
        });
    }

    /** The placeholder shows from the start, so there is nothing more to display. */
    public void display() {
    }
}
