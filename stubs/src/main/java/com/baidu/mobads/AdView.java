/* Stand-in for the Baidu ad SDK's banner view (com.baidu.mobads): a placeholder banner; the ad service is not rebuilt. */
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout {
    public AdView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Baidu");
        addView(label);
    }

    public static void setAppSid(String appSid) {
    }

    public static void setAppSec(String appSec) {
    }
}
