package com.zhuamob.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.mj.MjLayout;
import com.mj.constants.Constants;

/** The mediation SDK's public banner layout: the ads of com.mj's MjLayout show inside it. */
public class ZhuamobLayout extends RelativeLayout {
    /** Held here so that the mediation lives as long as the banner. */
    private MjLayout mjLayout;

    /** context is the Activity; the app key is the manifest's meta-data ZHUAMOB_APPKEY. */
    public ZhuamobLayout(Context context) {
        super(context);
        String appKey = null;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                appKey = metaData.getString("ZHUAMOB_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(Constants.sdkTag, "no app key: " + e);
        }
        mjLayout = new MjLayout((Activity) context, appKey, this);
    }
}
