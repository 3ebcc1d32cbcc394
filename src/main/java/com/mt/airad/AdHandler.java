/*
 * Handler that turns numeric message codes into AirADListener callbacks. They run on the thread
 * whose Looper the handler was created on; the no-argument Handler constructor takes the calling
 * thread's. Codes 0 to 5 map to received, failed, banner shown, content loaded, content shown and
 * content closed; other codes are ignored.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class AdHandler extends Handler {

    private AirAD airAd;

    AdHandler(AirAD ad) {
        airAd = ad;
    }

    @Override
    public final void handleMessage(Message msg) {
        // With no listener set, the message is dropped after logging.
        if (airAd.airADListener == null) {
            AdLog.logDebug("AirAD initHandler airADListener is null");
        } else {
            AdLog.logDebug("AirAD initHandler airADListener" + " handle msg: "
                        + msg.what + " isonline: " + AdState.reported
                        + " isSDKclosed:" + AdState.paused);
            switch (msg.what) {
                case 0:
                    airAd.airADListener.onAdReceived();
                    break;
                case 1:
                    // Code 1 must carry an Integer reason in msg.obj; it is unboxed before the
                    // call.
                    int reason = (Integer) msg.obj;
                    airAd.airADListener.onAdReceivedFailed(reason);
                    break;
                case 2:
                    airAd.airADListener.onAdBannerShown();
                    break;
                case 3:
                    airAd.airADListener.onAdContentLoadFinished();
                    break;
                case 4:
                    airAd.airADListener.onAdContentShow();
                    break;
                case 5:
                    airAd.airADListener.onAdContentClose();
                    break;
                default:
                    break;
            }
        }
    }
}
