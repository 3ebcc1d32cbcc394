package com.mt.airad;

import android.os.AsyncTask;

import java.util.Calendar;

final class AdFetchTask extends AsyncTask {


  private JsBridge ja;

  AdFetchTask(JsBridge ja) {
    this.ja = ja;
  }


  @Override
  protected final Object doInBackground(Object... s) {
    // The caller must pass a real String[], since the cast depends on the array's runtime type.
    // Only the first URL is used.
    String[] surl = (String[]) s;
    long now = Calendar.getInstance().getTimeInMillis();
    // The visit is recorded with the same timestamp that download receives.
    JsBridge.showDownloadNotice(ja.context, 0, surl[0], now);
    return AdRequester.getInstance().download(ja.multiAd, now, surl[0]);
  }

  @Override
  protected final void onPostExecute(Object result) {
    String fileName = (String) result;

    // Runs on the UI thread and shows the downloaded file's dialog.
    DownloadDialogs.getInstance().showFileDownloadDialog(ja.context, fileName);

  }

}
