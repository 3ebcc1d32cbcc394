/*
 * Turns accelerometer, magnetometer and light readings into small JSON strings and pushes them to
 * the listener maps SensorHub keeps under "accelerometer", "light" and "compass". Events are
 * dropped while the host Activity is null or lacks window focus, and sensor types other than these
 * three are dropped too. When compass listeners exist, each handled event also refreshes the
 * owner's stored arrays and recomputes a heading from them.
 */
package com.mt.airad;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashMap;

final class AdSensorListener implements SensorEventListener
{
  private SensorHub owner;

  AdSensorListener(SensorHub owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  @Override
  public final void onSensorChanged(SensorEvent event)
  {
    // SensorHub.appContext must be an Activity; the focus check stops updates while its window
    // lacks focus.
    Activity activity = (Activity)SensorHub.appContext;

    if (activity == null)
    {
      return;
    }

    if (!activity.hasWindowFocus())
    {
      return;
    }

    // buffer that receives this event's values before the heading is computed
    float[] sensorValues = null;

    int eventType = event.sensor.getType();
    // Type 1 is Sensor.TYPE_ACCELEROMETER. Each axis is negated and truncated to hundredths of its
    // tenth, e.g. 9.81 becomes (int)98.1 = 98, then -98, then -0.98.
    if (eventType == 1)
    {
      float x = event.values[0];
      float y = event.values[1];
      float z = event.values[2];
      
      x = (int)(x * 10);
      x *= -1;
      x /= 100;
      
      y = (int)(y * 10);
      y *= -1;
      y /= 100;
      
      z = (int)(z * 10);
      z *= -1;
      z /= 100;
      
      String json = SensorHub.toJsonArray(this.owner, new String[] { "x", String.valueOf(x), "y", String.valueOf(y), "z", String.valueOf(z) });
      
      AdLog.logDebug(String.valueOf(eventType) + " : " + json);

      HashMap listeners = (HashMap)this.owner.listeners.get("accelerometer");

      if ((listeners != null) && (listeners.size() > 0)) {
        SensorHub.notifyListeners(this.owner, listeners, json);
      }
      sensorValues = this.owner.accelValues;
    }
    else if (eventType == 2)
    {
      sensorValues = this.owner.magnetValues;
    }
    else if (eventType == 5)
    {
      // Type 5 is the light sensor: readings up to 10 lux report 0 and anything brighter reports
      // 1, e.g. 10.0 gives 0 and 10.5 gives 1.
      int val = event.values[0] <= 10.0F ? 0 : 1;

      String json = SensorHub.toJsonObject(this.owner, "brightness", String.valueOf(val));

      AdLog.logDebug(String.valueOf(eventType) + " : " + json);

      HashMap listeners = (HashMap)this.owner.listeners.get("light");

      if ((listeners != null) && (listeners.size() > 0))
        SensorHub.notifyListeners(this.owner, listeners, json);
    }
    else
    {
      // Any other sensor type returns here and never reaches the compass step.
      return;
    }

    String json = null;

    HashMap listeners = (HashMap)this.owner.listeners.get("compass");
    if ((listeners != null) && (listeners.size() > 0))
    {
      if (event.values != null) {
        // A light event leaves sensorValues null, so no array is refreshed and the heading is
        // recomputed from the last stored values.
        if (sensorValues != null) {
          for (int i = 0; 
            (i < sensorValues.length) && (i < event.values.length); i++) sensorValues[i] = event.values[i];
        }
      }

      SensorManager.getRotationMatrix(this.owner.rotationMatrix, this.owner.inclinationMatrix, this.owner.accelValues, this.owner.magnetValues);

      SensorManager.getOrientation(this.owner.rotationMatrix, this.owner.orientation);

      // orientation[0] is the azimuth in radians; 57.29578 converts it to degrees, and negative
      // values wrap into 0..359, e.g. -1.5708 rad gives -90, then 270.
      int azimuth = (int)(this.owner.orientation[0] * 57.29578F);

      if (azimuth < 0) {
        azimuth += 360;
      }

      json = SensorHub.toJsonObject(this.owner, "heading", String.valueOf(azimuth));

      AdLog.logDebug(String.valueOf(eventType) + " : " + json);

      if ((listeners != null) && (listeners.size() > 0))
        SensorHub.notifyListeners(this.owner, listeners, json);
    }
  }
}
