/* Stand-in for the AdMob SDK's banner view (com.google.ads); the ad service is not rebuilt. */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }
}
