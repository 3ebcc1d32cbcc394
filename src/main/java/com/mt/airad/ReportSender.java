package com.mt.airad;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportSender {
  private WebPageView ja;

  ReportSender(WebPageView ja) {
  }

  /**
   * Packs the page details under the short keys u, r, t, k and lt. A failed put is logged, and the
   * partial object is still recorded.
   */
  @JavascriptInterface
  public void setData(String keywords, String referrer, String title, String url,
      String time) {
    AdLog.logDebug("referrer:" + referrer);
    AdLog.logDebug("keyword:" + keywords);
    AdLog.logDebug("title: " + title);
    AdLog.logDebug("url: " + url);
    AdLog.logDebug("onPageLoadFinishedTime: " + time);

    JSONObject a = new JSONObject();

    try {
      a.put("u", url);
      a.put("r", referrer);
      a.put("t", title);
      a.put("k", keywords);
      a.put("lt", time);
    } catch (org.json.JSONException e) {
      AdLog.logException("internalBrowser", e);
    }

    AdTracker.getInstance().recordSummary(a.toString());
  }

}
