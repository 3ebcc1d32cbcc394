package com.mt.airad;

import android.os.AsyncTask;

import java.util.Calendar;

final class AdLoadTask extends AsyncTask {

  private JsBridge ja;

  AdLoadTask(JsBridge ja) {
    this.ja = ja;
  }


  @Override
  protected final Object doInBackground(Object... s) {
    // The caller must pass a real String[]. Only the first URL is used, and one timestamp feeds
    // both calls.
    String[] surl = (String[]) s;
    long now = Calendar.getInstance().getTimeInMillis();
    JsBridge.showDownloadNotice(ja.context, 0, surl[0], now);
    return AdRequester.getInstance().download(ja.multiAd, now, surl[0]);
  }

  @Override
  protected final void onPostExecute(Object result) {
    String fileName = (String) result;
    // Runs on the UI thread and offers the download as wallpaper.
    DownloadDialogs.getInstance().showWallpaperDialog(ja.context, fileName);
  }
}
