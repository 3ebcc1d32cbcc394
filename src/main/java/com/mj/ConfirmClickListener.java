/*
 * Positive button of the update dialog; starts DownloadRunnable on a new thread, which reads the
 * layout through this listener's layout field.
 */
package com.mj;

import android.content.DialogInterface;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  MjLayout layout;

  private ConfirmClickListener(MjLayout adLayout)
  {
    this.layout = adLayout;
  }

  ConfirmClickListener(MjLayout adLayout, byte b)
  {
    this(adLayout);
  }

  public final void onClick(DialogInterface dialog, int i)
  {
    new Thread(new DownloadRunnable(this)).start();
  }
}
