/*
 * Waits after an ad request, checking AdSettings once a second, and then moves the layout on. A
 * debugging flag, state -1, state 1 or running out of time each disable the layout's adapter and
 * schedule the next refresh, each with its own delay and report. Refresh, report and adapter calls
 * go to layout, while requestLayout only supplies currentRation for the log and report text. The
 * finally block resets the debugging flag and the state to 0 after every run, so those values only
 * describe the request being waited on.
 */
package com.mj;

import android.util.Log;

import com.mj.constants.Constants;
import com.mj.settings.AdSettings;

final class AdResponseWaiter
  implements Runnable
{
  private MjLayout layout;
  private MjLayout requestLayout;

  public AdResponseWaiter(MjLayout layout, MjLayout requestLayout)
  {
    this.layout = layout;
    this.requestLayout = requestLayout;
  }

  public final void run()
  {
    try{
      if ((this.layout.visible) && (this.layout.screenOn)){
        int timeout = AdSettings.getInstance().getTimeout();
        // Loop count is timeout seconds minus 2, and i starts at 1; a timeout of 10000 gives sc 8
        // and seven one-second sleeps, while sc of 1 or less skips straight to the no-callback
        // report.
        int sc = timeout / 1000 - 2;
        if ((this.layout.adConfig.paddingBottom == 1) && (!this.layout.rotating))
        {
          // sc 5 gives four sleeps, whatever the timeout.
          sc = 5;
        }
        for (int i = 1; i < sc; i++){
          Thread.sleep(1000L);
          if (i == 1){
            // checkRefresh runs once, after the first second only.
            this.layout.checkRefresh();
          }
          if (AdSettings.getInstance().isDebugging()){
            Log.d(Constants.sdkTag, 
              String.format("handle %s with exception, next", 
              new Object[]{ AdSettings.adNetworkNames.get((this.requestLayout.currentRation != null) ? 
              Integer.valueOf(this.requestLayout.currentRation.width) : "") }));
            this.layout.reportRequest("0", "request AD with exception");
            this.layout.adapter.setEnabled(false);
            this.layout.scheduleRefresh(0L);
            return;
          }
          // State -1 refreshes at once without reporting anything.
          if (AdSettings.getInstance().getState() == -1)
          {
            this.layout.adapter.setEnabled(false);
            this.layout.scheduleRefresh(0L);
            return;
          }
          if (AdSettings.getInstance().getState() == 1)
          {
            timeout = AdSettings.getInstance().getTimeout();
            // State 1 waits the full timeout before the next refresh, 10000 ms less for width 12;
            // a timeout of 30000 gives 20000.
            if (this.layout.currentRation.width == 12) {
              timeout -= 10000;
               }
            this.layout.rotating = true;
            this.layout.adapter.setEnabled(false);
            this.layout.scheduleRefresh(timeout);
            return;
          } 
        }
        Log.d(Constants.sdkTag, String.format("request %s successfully, no callback during %s ms", new Object[] { 
            AdSettings.adNetworkNames.get(Integer.valueOf(this.requestLayout.currentRation != null ? this.requestLayout.currentRation.width : -1)), 
            Integer.valueOf(AdSettings.getInstance().getTimeout()) }));
        
        // Reached only when no state change arrived; reports "-1" with the ration label plus " no
        // call back", using width -1 when there is no current ration.
        this.layout.reportImpression("-1", new StringBuilder(String.valueOf(this.requestLayout.currentRation != null ? this.requestLayout.currentRation.label : "")).append(" no call back").toString(), this.requestLayout.currentRation != null ? this.requestLayout.currentRation.width : -1);
        this.layout.adapter.setEnabled(false);
        this.layout.scheduleRefresh(0L);
        return;	
      } else {
        // A hidden layout or an off screen skips the wait and refreshes at once.
        this.layout.scheduleRefresh(0L);
        return;
      }
    }catch(Throwable event){
      if (event instanceof InterruptedException) {
        // Restores the interrupt flag that sleep cleared before logging.
        Thread.currentThread().interrupt();
      }
      Log.e(Constants.sdkTag, "waiting for ad response failed", event);
      try{
        this.layout.scheduleRefresh(0L);
      }catch (Exception ex) {
        Log.e(Constants.sdkTag, "scheduling refresh failed", ex);
      }

    }finally {
      AdSettings.getInstance().setDebugging(false);
      AdSettings.getInstance().setState(0);
    }
  }
}
