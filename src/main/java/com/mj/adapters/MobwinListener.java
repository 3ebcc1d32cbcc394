/*
 * Connects a Mobwin banner view to MjLayout impression reporting. run() builds the TAdView for the
 * layout's activity, registers this object as its listener and posts the view to the UI thread
 * through AddAdViewRunnable. The SDK then calls onReceiveAd or onReceiveFailed, and each callback
 * reports to the layout held by MobwinAdapter's static layoutRef, using the shared adapter's flag
 * and ration width.
 */
package com.mj.adapters;

import android.app.Activity;
import android.util.Log;

import com.mj.AddAdViewRunnable;
import com.mj.MjLayout;
import com.mj.MjTargeting;
import com.mj.RunMode;
import com.mj.constants.Constants;
import com.tencent.exmobwin.banner.AdListener;
import com.tencent.exmobwin.banner.TAdView;

final class MobwinListener implements AdListener, Runnable
{
    private MobwinAdapter adapter;

    MobwinListener(MobwinAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onReceiveAd()
    {
        // Acts only while adapter.enabled is true, and calls setEnabled(false) before reporting,
        // so this block's reporting depends on that flag rather than on how often the SDK fires
        // callbacks.
        if (adapter.enabled) {
            adapter.setEnabled(false);

            if (MjTargeting.getRunMode() == RunMode.TEST) {
                Log.d(Constants.sdkTag, "Mobwin success");
            }

            MjLayout layout = MobwinAdapter.layoutRef.get();
            if (layout != null) {
                // A success is reported as status "1" with an empty message. If the layout
                // reference is already cleared, nothing is reported.
                layout.reportImpression("1", "", adapter.ration.width);
            }
        }
    }

    public void onReceiveFailed(int errorId)
    {
        if (adapter.enabled) {
            adapter.setEnabled(false);

            if (MjTargeting.getRunMode() == RunMode.TEST) {
                Log.d(Constants.sdkTag, "Mobwin failure");
            }

            // Codes 1 and 10 through 13 each log their own reason with the code appended. Any
            // other code, such as 2, logs the unknown-reason message. These logs run in every run
            // mode.
            switch (errorId) {
                case 1:
                    Log.d(Constants.sdkTag, "网络原因,广告请求失败！" + errorId);
                    break;
                case 10:
                    Log.d(Constants.sdkTag, "广告服务不可用,广告请求失败！" + errorId);
                    break;
                case 11:
                    Log.d(Constants.sdkTag, "GIF动画解码失败,广告请求失败！" + errorId);
                    break;
                case 12:
                    Log.d(Constants.sdkTag, "图片拉取错误,广告请求失败！" + errorId);
                    break;
                case 13:
                    Log.d(Constants.sdkTag, "服务器数据异常,广告请求失败！" + errorId);
                    break;
                default:
                    Log.d(Constants.sdkTag, "未知原因,广告请求失败！" + errorId);
            }

            MjLayout layout = MobwinAdapter.layoutRef.get();
            if (layout != null) {
                // A failure is reported as status "0" with the code in the message, so errorId 12
                // gives "Mobwin onReceiveFailed errorId:12".
                layout.reportImpression("0", "Mobwin onReceiveFailed errorId:" + errorId, adapter.ration.width);
            }
        }

    }


    public void run()
    {
        if (MjTargeting.getRunMode() == RunMode.TEST) {
            Log.d(Constants.sdkTag, "Into Fractal");
        }

        // Needs both a live layout and a live activity. If either is null, no view is built, no
        // listener is attached and neither callback can follow.
        MjLayout layout = MobwinAdapter.layoutRef.get();
        if (layout != null) {
            Activity activity = layout.activityRef.get();
            if (activity != null) {
                // The view is created on the calling thread and stored on the adapter before it is
                // posted, so the UI thread adds that same instance.
                adapter.adView = new TAdView(activity);
                adapter.adView.setAdListener(this);
                activity.runOnUiThread(new AddAdViewRunnable(adapter, adapter.adView));
            }
        }
    }
}
