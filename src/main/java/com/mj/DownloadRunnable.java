/*
 * Runs on a worker thread after the update dialog is confirmed. It shows a toast on the UI thread,
 * applies config updates through DexConfigUpdater unless auto-refresh is on, and then shows a
 * second toast.
 */
package com.mj;

import android.app.Activity;
import android.content.Context;

import com.mj.constants.DexConfigUpdater;
import com.mj.settings.AdSettings;
import com.mj.settings.DexManager;

final class DownloadRunnable
  implements Runnable
{
  private ConfirmClickListener owner;

  DownloadRunnable(ConfirmClickListener owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    // The layout's Activity must still be alive, because it is cast to Activity to post the
    // toasts.
    Context activity = this.owner.layout.activityRef.get();
    ((Activity)activity).runOnUiThread(new ToastRunnable(this.owner.layout, activity, "下载中。。。"));

    // When auto-refresh is on, applyUpdates is not called; when it returns true, auto-refresh is
    // set off and DexManager marks an update as needed.
    if ((!AdSettings.getInstance().isAutoRefresh()) && 
      (DexConfigUpdater.applyUpdates(this.owner.layout.rationList, activity, this.owner.layout.adConfig)))
    {
      AdSettings.getInstance().setAutoRefresh(false);
      DexManager.getInstance().markNeedUpdate(activity);
    }

    ((Activity)activity).runOnUiThread(new ToastRunnable(this.owner.layout, activity, "下载完毕"));
  }
}
