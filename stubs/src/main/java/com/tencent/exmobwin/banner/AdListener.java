/* Stand-in for the MobWIN SDK's banner listener (com.tencent.exmobwin.banner). */
package com.tencent.exmobwin.banner;

public interface AdListener {
    void onReceiveAd();

    void onReceiveFailed(int errorId);
}
