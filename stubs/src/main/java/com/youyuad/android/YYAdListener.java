/* Stand-in for the Youyu SDK's ad listener (com.youyuad.android). */
package com.youyuad.android;

public interface YYAdListener {
    void onReceivedAd(YYAdView adView);

    void onRequestAdFailed(YYAdView adView);
}
