package com.mt.airad;

import android.util.Log;

/**
 * Every logger except logException prints only when AdState.logLevel is 1.
 */
final class AdLog {
  private static String TAG = "airAD";

  /**
   * Builds the class name and message, then one tab-indented line per stack frame.
   */
  private static String formatException(Exception e) {
    String message = e.getClass().getName() + ":  " + e.getMessage();
    for (StackTraceElement ste : e.getStackTrace()) {
      message += "\n\tat " + ste;
    }
    return message;
  }

  protected static void logStartup() {
    if (AdState.logLevel == 1) {
      Log.i(TAG, "[ airAD start! ]");
      Log.i(TAG, "[ SDK version is 1.3.2 ]");
      Log.i(TAG, "[ Your APPID is " + AdConfig2.getAppId() + " ]");
      Log.i(TAG, "[ Technology support, if need, please email to support@sdk-vendor.example, Thank you ]");

    }
  }

  protected static void logInfo(String info) {

    if (AdState.logLevel == 1) {
      android.util.Log.i(TAG, info);
    }
  }


  protected static void logError(String error) {
    if (AdState.logLevel == 1) {
      Log.e(TAG, error);
    }
  }

  protected static void logWarning(String warn) {
    if (AdState.logLevel == 1) {
      Log.w(TAG, "[ AirAD throw an Exception " + warn + "]");
    }
  }

  /**
   * Discards its argument, so debug text is never printed, whatever the logLevel.
   */
  protected static void logDebug(String debug) {
  }

  /**
   * The tag is unused. The formatted trace always goes to AdTracker, regardless of logLevel.
   */
  protected static void logException(String tag, Exception e) {

    AdTracker.getInstance().recordDetail(formatException(e));

  }
}
