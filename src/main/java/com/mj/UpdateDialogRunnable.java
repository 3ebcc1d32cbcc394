/*
 * Shows an update prompt on the layout's Activity, with adConfig.fontName as the message. Its
 * positive button starts the download through ConfirmClickListener and its negative button only
 * cancels. It does nothing once the Activity has been collected.
 */
package com.mj;

import android.app.Activity;
import android.app.AlertDialog;

final class UpdateDialogRunnable
  implements Runnable
{
  private MjLayout layout;

  UpdateDialogRunnable(MjLayout layout)
  {
    this.layout = layout;
  }

  public final void run()
  {
    String message = this.layout.adConfig.fontName;
    Activity activity = this.layout.activityRef.get();
    if (activity == null) {
      return;
    }
    AlertDialog dialog = new AlertDialog.Builder(activity).setIcon(android.R.drawable.btn_star).setTitle("更新提示").setMessage(message).setPositiveButton("是", new ConfirmClickListener(this.layout, (byte)0)).setNegativeButton("否", new CancelClickListener(this.layout, (byte)0)).create();
    dialog.show();
  }
}
