/* Stand-in for the WQ SDK's ad callback (com.wqmobile.sdk.widget). */
package com.wqmobile.sdk.widget;

public interface WQCallback {
    void didFailReceiveAd();

    void didReceiveAd();
}
