package com.mj;

import android.content.Context;
import android.util.Log;

import com.mj.constants.Constants;
import com.mj.reflect.DiagnosticUtil;
import com.mj.storage.SstLogStore;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores one event, then flushes cached events once enough have piled up or the delay has passed.
 */
final class PingUrlRunnable
  implements Runnable
{
  private String tag;

  private MjLayout layout;
  private WeakReference layoutRef;
  private Context context;
  private JSONObject json;

  public PingUrlRunnable(MjLayout adLayout1, MjLayout adLayout2, JSONObject json, Context context)
  {
    this.layout = adLayout1;
    // tag is only ever set here, so the store branch below always runs.
    this.tag = "";
    this.layoutRef = new WeakReference(adLayout2);
    this.json = json;
    this.context = context;
  }

  public final void run()
  {
    MjLayout adLayout = (MjLayout)this.layoutRef.get();
    JSONObject json = this.json;
    //Store the first SST entry, then post the cached events once the min count or the delay time is reached
    try
    {
      if (!"delayPost".equals(this.tag))
      {
        // The value under "sst" must be a java.util.List, and only its first entry is stored. An
        // empty list stores nothing.
        List arraylist = (List)json.get("sst");
        if (arraylist.size() > 0)
        {
          SstLogStore.getInstance().insertLog((JSONObject)arraylist.get(0));
          this.layout.cachedEventCount += 1;
        }
      }
    }
    catch (JSONException e)
    {
      Log.e(Constants.sdkTag, "PingUrlRunnable in Exception JSONException:" + DiagnosticUtil.getStackTrace(e));
    }

    // 0 means no window has started, so the first call opens one.
    if (this.layout.lastEventTime == 0)
    {
      this.layout.lastEventTime = System.currentTimeMillis();
    }
    // paddingTop is the minimum count and paddingRight is seconds. With 5 and 60, a flush happens
    // at 5 events or 60000 ms after the last flush.
    if (adLayout == null || adLayout.adConfig == null)
    {
      return;
    }
    int minCount = adLayout.adConfig.paddingTop;
    int delay = adLayout.adConfig.paddingRight * 1000;

    //if the layout's cached the min count of event return to the Ad server
    if (this.layout.cachedEventCount >= minCount || System.currentTimeMillis() >= delay + this.layout.lastEventTime )//if post the log by delay time.
    {
      adLayout.cacheEvent(this.context, minCount, adLayout);
      this.layout.lastEventTime = System.currentTimeMillis();
    }
  }
}
