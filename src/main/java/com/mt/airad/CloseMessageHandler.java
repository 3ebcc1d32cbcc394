package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class CloseMessageHandler extends Handler {

  private MultiAD ja;

  CloseMessageHandler(MultiAD ja) {
    this.ja = ja;
  }

  /**
   * Requests a follow-up ad for the adapter registered under adUuid, initializing AdManager4 with
   * this activity first if needed. Then sends event 5 and finishes.
   */
  @Override
  public final void handleMessage(Message msg) {
    AdInstance Adapters =  AdQueue.getInstance().findById(ja.adUuid);
    if (Adapters != null && Adapters.controller != null) {      
      if (!AdManager4.isInitialized()) {
        AdManager4.setContext(ja);
      }
      AdManager4.getInstance().requestSimpleAd(Adapters.controller.adId);
    }

    AdManager3.sendEvent(AppState.context, 5, new int[0]);

    ja.finish();
  }

}
