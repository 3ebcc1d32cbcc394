package com.mt.airad;

import android.os.Handler;
import android.view.View;

final class NavClickListener implements View.OnClickListener {

  private WebPageView ja;

  private int key;

  protected NavClickListener(WebPageView jb, int i) {
    this.ja = jb;
    this.key = i;
  }

  @Override
  public final void onClick(View v) {
    // Nothing happens without a WebView. Key 1 reloads, 2 goes back, 3 goes forward, 4 closes and
    // pops the page, and other keys are ignored.
    if (ja.webView != null) {
      switch (key) {
        case 1:
          ja.webView.reload();
          break;
        case 2:
          ja.webView.goBack();
          break;
        case 3:
          ja.webView.goForward();
          break;
        case 4:
          ja.hide((Handler) null);
          ((MultiAD) ja.getContext()).popPage();
          break;
      }
    }
  }

}
