/*
 * Keeps the app id and two counters in shared static fields of Session and AdState, treating null
 * or zero as unset. The setters write only into an unset slot, so the first value given wins. The
 * getters fill in a value when none is set: the app id is loaded from PrefsStore, and each counter
 * defaults to 1.
 */
package com.mt.airad;

import android.util.Log;

final class AdConfig2
{
  private static int sensorUpdateInterval = 1;
  private static int sensorUpdateIntervalAlternate = 2;
  private static int secondOptionDefault = 1;
  private static int secondOptionAlternate = 2;
  private static int thirdOptionDefault = 1;
  private static int thirdOptionAlternate = 2;
  private static int fourthOptionDefault = 1;
  private static int fourthOptionAlternate = 2;
  private static int fifthOptionDefault = 1;
  private static int fifthOptionAlternate = 2;

  private static final String APP_ID_KEY = "appid";

  /**
   * Persists only a non-null id, and skips quietly when PrefsStore has no instance.
   */
  protected static void saveAppId()
  {
    if (Session.adId != null) {
      PrefsStore store = PrefsStore.getInstance();
      if (store != null){
    	  store.putValue("appid", Session.adId);
      }
    }
  }

  protected static void setRetryCount(int retryCount)
  {
    if (AdState.retryCount == 0)
      AdState.retryCount = retryCount;
  }

  protected static void setAppId(String appId)
  {
    if (Session.adId == null)
      Session.adId = appId;
  }

  protected static String getAppId()
  {
    // The stored id is read only while Session.adId is null; after that the cached value is
    // returned without touching PrefsStore.
    if (Session.adId == null) {
      PrefsStore store = PrefsStore.getInstance();
      if (store != null) {
        String app = store.getString("appid");
        if (app != null) {
            Session.adId = app;
        } else{
        	Session.adId = null;
        }
      }
    }

    Log.e("test", String.valueOf(Session.adId));
    return Session.adId;
  }

  protected static void setLogLevel(int logLevel)
  {
    if (AdState.logLevel == 0) {
      AdState.logLevel = logLevel;
    }
  }

  protected static int getRetryCount()
  {
    if (AdState.retryCount == 0) {
      AdState.retryCount = 1;
    }
    return AdState.retryCount;
  }

  private static int getLogLevel()
  {
    if (AdState.logLevel == 0) {
      AdState.logLevel = 1;
    }
    return AdState.logLevel;
  }
}
