/* Stand-in for the Domob SDK's ad listener (cn.domob.android.ads). */
package cn.domob.android.ads;

public interface DomobAdListener {
    void onLandingPageClose();

    void onLandingPageOpening();

    void onFailedToReceiveFreshAd(DomobAdView adView);

    void onReceivedFreshAd(DomobAdView adView);
}
