/* Stand-in for the Fractalist SDK's banner view (com.fractalist.sdk.ad.view): a placeholder banner that FtadManager fills; the ad service is not rebuilt. */
package com.fractalist.sdk.ad.view;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FtadBannerView extends RelativeLayout {
    public FtadBannerView(Activity activity) {
        super(activity);
        TextView label = new TextView(activity);
        label.setText("Fractalist");
        addView(label);
    }
}
