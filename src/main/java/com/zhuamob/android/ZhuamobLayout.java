package com.zhuamob.android;

import android.content.Context;
import android.widget.RelativeLayout;

/** The mediation SDK's public banner layout. */
public class ZhuamobLayout extends RelativeLayout {
    public ZhuamobLayout(Context context) {
        super(context);
    }
}
