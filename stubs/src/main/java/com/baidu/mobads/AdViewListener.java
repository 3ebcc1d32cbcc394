/* Stand-in for the Baidu ad SDK's view listener (com.baidu.mobads). */
package com.baidu.mobads;

public interface AdViewListener {
    void onAdClick();

    void onAdFailed(String reason);

    void onAdReady();

    void onAdShow();

    void onAdSwitch();
}
