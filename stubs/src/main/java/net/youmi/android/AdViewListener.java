/* Stand-in for the Youmi SDK's view listener (net.youmi.android). */
package net.youmi.android;

public interface AdViewListener {
    void onConnectFailed(AdView adView);

    void onAdViewSwitchedAd(AdView adView);
}
