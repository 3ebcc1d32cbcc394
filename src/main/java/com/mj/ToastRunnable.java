package com.mj;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts must be shown on the UI thread. Duration 1 is LENGTH_LONG, and adLayout is ignored.
 */
final class ToastRunnable
  implements Runnable
{
  private Context context;
  private String text;

  public ToastRunnable(MjLayout adLayout, Context paramContext, String paramString)
  {
    this.context = paramContext;
    this.text = paramString;
  }

  public final void run()
  {
    Toast.makeText(this.context, this.text, 1).show();
  }
}
