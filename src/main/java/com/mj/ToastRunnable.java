package com.mj;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts must be shown on the UI thread. adLayout is ignored.
 */
final class ToastRunnable
  implements Runnable
{
  private Context context;
  private String text;

  public ToastRunnable(MjLayout adLayout, Context context, String text)
  {
    this.context = context;
    this.text = text;
  }

  public final void run()
  {
    Toast.makeText(this.context, this.text, Toast.LENGTH_LONG).show();
  }
}
