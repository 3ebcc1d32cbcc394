package com.mt.airad;

import android.os.AsyncTask;

import java.util.Calendar;

final class AdClickTask extends AsyncTask {

  private JsBridge ja;

  AdClickTask(JsBridge ja) {
    this.ja = ja;
  }

  @Override
  protected final Object doInBackground(Object... params) {


    // The caller must pass a real String[]. Only the first entry is used, and one timestamp feeds
    // both calls.
    String[] sParams = (String[]) params;
    long now = Calendar.getInstance().getTimeInMillis();
    JsBridge.showDownloadNotice(ja.context, 0, sParams[0], now);
    return AdRequester.getInstance().download(ja.multiAd, now, sParams[0]);

  }

  @Override
  protected final void onPostExecute(Object result) {
    String fileName = (String) result;
    // Runs on the UI thread and shows the download as an image dialog.
    DownloadDialogs.getInstance().showImageDialog(ja.context, fileName);
  }

}
