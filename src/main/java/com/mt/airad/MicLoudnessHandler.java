/*
 * Takes an Integer level from msg.obj and sends it to SensorHub's "mic" listeners as a "loudness"
 * JSON value.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class MicLoudnessHandler extends Handler
{
  private SensorHub owner;

  MicLoudnessHandler(SensorHub owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Integer division comes first, then tenths: 32767 gives 32, then 3.2, and any level below
    // 1000 gives 0.0.
    int db = ((Integer)msg.obj).intValue() / 1000;
    float normal = db / 10.0F;

    String data = SensorHub.toJsonObject(this.owner, "loudness", String.valueOf(normal));

    AdLog.logDebug("MIC: " + data);

    HashMap listeners = (HashMap)this.owner.listeners.get("mic");

    if ((listeners != null) && (listeners.size() > 0))
      SensorHub.notifyListeners(this.owner, listeners, data);
  }
}
