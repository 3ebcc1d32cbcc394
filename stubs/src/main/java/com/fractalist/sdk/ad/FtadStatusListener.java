/* Stand-in for the Fractalist SDK's status listener (com.fractalist.sdk.ad). */
package com.fractalist.sdk.ad;

import com.fractalist.sdk.ad.data.FtadReceiveState;
import com.fractalist.sdk.ad.data.FtadShowState;

public interface FtadStatusListener {
    void onAdFullScreenClose(String adId);

    void onAdFullScreenShow(String adId);

    void onAdClosed(String adId);

    void onClick(String adId);

    void onReceiveAdFailad(String adId, FtadReceiveState state);

    void onReceiveAdSuccess(String adId);

    void onShowAdFailed(String adId, FtadShowState state);

    void onShowAdSuccess(String adId);
}
