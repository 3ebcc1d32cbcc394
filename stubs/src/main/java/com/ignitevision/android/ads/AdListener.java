/* Stand-in for the Tinmoo (ignitevision) SDK's ad listener (com.ignitevision.android.ads). */
package com.ignitevision.android.ads;

public interface AdListener {
    void onFailedToReceiveAd(AdView adView);

    void onFailedToReceiveRefreshedAd(AdView adView);

    void onReceiveAd(AdView adView);

    void onReceiveRefreshedAd(AdView adView);
}
