package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {

  private WebPageView ja;

  ProgressHandler(WebPageView ja) {
    this.ja = ja;
  }

  @Override
  public final void handleMessage(Message msg) {

    // what carries progress from 0 to 100, and obj carries the current URL.
    int pro = msg.what;
    String url = (String) msg.obj;

    if (ja.progressBar != null) {
      ja.progressBar.setProgress(pro);
      AdLog.logDebug(String.valueOf(pro));

      if (ja.adState != null && !ja.adState.equals("")) {
        ja.url = url;
        ja.adState.setText(url);
      }

      // At 100 the UI handler gets message 0 after 500 ms. Progress 0 leaves visibility unchanged.
      if (pro == 100) {
        ja.uiHandler.sendEmptyMessageDelayed(0, 500);
      } else if (pro != 0)
        ja.progressBar.setVisibility(View.VISIBLE);
    }
  }

}
