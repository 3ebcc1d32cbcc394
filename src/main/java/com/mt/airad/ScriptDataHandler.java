package com.mt.airad;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

import org.json.JSONObject;

final class ScriptDataHandler extends Handler {

  private WebPageView ja;

  ScriptDataHandler(WebPageView ja) {
    this.ja = ja;
  }

  /**
   * JSON quoting yields a valid JavaScript string literal. Percent signs are escaped too, since a
   * javascript: URL is percent-decoded before it runs.
   */
  private static String jsString(String value) {
    return JSONObject.quote(String.valueOf(value)).replace("%", "\\u0025");
  }

  private void sendDataToPage(String data) {
    // Measured from ja.timestamp, which is then reset to 0. A second call without a new timestamp
    // measures from the epoch.
    long loadTime = Calendar.getInstance().getTimeInMillis() - ja.timestamp;
    ja.timestamp = 0;
    String js = "javascript:window.js.setData(document.getElementsByName('keywords')[0]==null?'':document.getElementsByName('keywords')[0].content,document.referrer,document.title,"
        + jsString(data) + ",'" + String.valueOf(loadTime) + "');";
    ja.webView.loadUrl(js);
  }

  @Override
  public final void handleMessage(Message msg) {
    ja.updateNavButtons();
    String data = (String) msg.obj;
    // Same timing rule: the elapsed time is measured from ja.timestamp, which is then reset to 0.
    long loadTime = Calendar.getInstance().getTimeInMillis() - ja.timestamp;
    ja.timestamp = 0;
    String js = "javascript:window.js.setData(document.getElementsByName('keywords')[0]==null?'':document.getElementsByName('keywords')[0].content,document.referrer,document.title,"
        + jsString(data) + ",'" + String.valueOf(loadTime) + "');";
    ja.webView.loadUrl(js);
  }

}
