package com.mt.airad;

import android.app.Activity;

class ResultCallback {

  final JsBridge ja;

  final String requestId;

  final String callbackName;

  ResultCallback(JsBridge jb, String requestId, String callbackName) {
    this.ja = jb;
    this.requestId = requestId;
    this.callbackName = callbackName;
  }

  /**
   * When the activity lacks window focus, the result is dropped, not queued. ja.context must be an
   * Activity.
   */
  public void onResult(String str) {
    Activity activity = (Activity) ja.context;
    if (activity.hasWindowFocus()) {
      ja.callbackJavaScript(requestId, str, callbackName);
    }

  }

}
