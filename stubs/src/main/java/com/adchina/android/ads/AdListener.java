/* Stand-in for the AdChina SDK's ad listener (com.adchina.android.ads). */
package com.adchina.android.ads;

import com.adchina.android.ads.views.AdView;

public interface AdListener {
    void onReceiveFullScreenAd();

    void onFailedToReceiveFullScreenAd();

    void onDisplayFullScreenAd();

    void onStartFullScreenLandPage();

    void onEndFullScreenLandpage();

    void onReceiveVideoAd();

    void onFailedToReceiveVideoAd();

    void onPlayVideoAd();

    void onFailedToPlayVideoAd();

    void onFailedToReceiveAd(AdView adView);

    boolean OnRecvSms(AdView adView, String number);

    void onFailedToRefreshAd(AdView adView);

    void onReceiveAd(AdView adView);

    void onRefreshAd(AdView adView);
}
