/*
 * Negative button of the update dialog: logs the press and cancels the dialog; the layout and byte
 * arguments are not kept.
 */
package com.mj;

import android.content.DialogInterface;
import android.util.Log;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  private CancelClickListener(MjLayout adLayout)
  {
  }

  CancelClickListener(MjLayout adLayout, byte b)
  {
    this(adLayout);
  }

  public final void onClick(DialogInterface dialog, int i)
  {
    Log.d("====", "IsNegativeButton");
    dialog.cancel();
  }
}
