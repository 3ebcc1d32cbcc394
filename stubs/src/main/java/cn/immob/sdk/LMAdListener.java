/* Stand-in for the Immob SDK's ad listener (cn.immob.sdk). */
package cn.immob.sdk;

public interface LMAdListener {
    void onAdReceived(ImmobView adView);

    void onFailedToReceiveAd(ImmobView adView, int errorCode);

    void onDismissScreen(ImmobView adView);

    void onLeaveApplication(ImmobView adView);

    void onPresentScreen(ImmobView adView);
}
