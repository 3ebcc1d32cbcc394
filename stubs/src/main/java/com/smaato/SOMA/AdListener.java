/* Stand-in for the Smaato SDK's ad listener (com.smaato.SOMA). */
package com.smaato.SOMA;

public interface AdListener {
    void onFailedToReceiveAd(AdDownloader downloader, ErrorCode errorCode);

    void onReceiveAd(AdDownloader downloader, SOMAReceivedBanner banner);
}
