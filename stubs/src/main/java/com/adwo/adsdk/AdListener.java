/* Stand-in for the Adwo SDK's ad listener (com.adwo.adsdk). */
package com.adwo.adsdk;

public interface AdListener {
    void onFailedToReceiveAd(AdwoAdView adView);

    void onFailedToReceiveAd(AdwoAdView adView, ErrorCode errorCode);

    void onFailedToReceiveRefreshedAd(AdwoAdView adView);

    void onReceiveAd(AdwoAdView adView);
}
