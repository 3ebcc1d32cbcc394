/* Stand-in for the mediation SDK's own test network view (com.bpo.zhuamob.mj.thirdjar): a plain placeholder banner. */
package com.bpo.zhuamob.mj.thirdjar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TestAdView extends RelativeLayout {
    public TestAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("test network");
        addView(label);
    }
}
