package com.mt.airad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feeds sensor readings to the ad pages that asked for them (JsBridge's accelerometer, compass,
 * light and mic commands). listeners maps a sensor's name to its callbacks by web view; the
 * device sensors and the microphone run only while a page listens and the activity is not paused.
 */
final class SensorHub {
	/**
	 * The activity that asked last; readings reach its pages only while it has focus.
	 */
	static Context appContext = null;
	private static SensorHub instance = null;

	HashMap listeners = new HashMap();
	float[] accelValues = new float[3];
	float[] magnetValues = new float[3];
	float[] rotationMatrix = new float[9];
	float[] inclinationMatrix = new float[9];
	float[] orientation = new float[3];

	private final SensorManager sensorManager;
	private final AdSensorListener sensorListener = new AdSensorListener(this);
	private Handler micHandler;
	private MediaRecorder recorder;
	private Timer micTimer;
	private boolean paused = false;

	private SensorHub(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	static synchronized SensorHub getInstance(Context context) {
		appContext = context;
		if (instance == null) {
			instance = new SensorHub(context);
		}
		return instance;
	}

	static synchronized void release() {
		if (instance != null) {
			instance.unregisterAll();
			instance = null;
		}
		appContext = null;
	}

	static String toJsonObject(SensorHub hub, String key, String value) {
		return toJsonArray(hub, new String[] { key, value });
	}

	/**
	 * Key and value pairs as the one-object array that the pages' callbacks take.
	 */
	static String toJsonArray(SensorHub hub, String[] pairs) {
		JSONObject values = new JSONObject();
		try {
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				values.put(pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			AdLog.logException("sensor json", e);
		}
		return new JSONArray().put(values).toString();
	}

	static void notifyListeners(SensorHub hub, HashMap callbacks, String json) {
		for (Object callback : new ArrayList(callbacks.values())) {
			((ResultCallback) callback).onResult(json);
		}
	}

	/**
	 * The device sensors behind a command: the compass needs the accelerometer and the magnetic
	 * field.
	 */
	private static int[] sensorTypes(String sensor) {
		if (sensor.equals("accelerometer")) {
			return new int[] { Sensor.TYPE_ACCELEROMETER };
		} else if (sensor.equals("compass")) {
			return new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD };
		} else if (sensor.equals("light")) {
			return new int[] { Sensor.TYPE_LIGHT };
		}
		return new int[0];
	}

	boolean isSensorAvailable(String sensor) {
		if (sensor.equals("mic")) {
			return appContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		}
		int[] types = sensorTypes(sensor);
		for (int type : types) {
			if (sensorManager == null || sensorManager.getDefaultSensor(type) == null) {
				return false;
			}
		}
		return types.length > 0;
	}

	boolean addListener(String webViewKey, String sensor, ResultCallback callback) {
		if (!isSensorAvailable(sensor)) {
			return false;
		}
		HashMap callbacks = (HashMap) listeners.get(sensor);
		if (callbacks == null) {
			callbacks = new HashMap();
			listeners.put(sensor, callbacks);
		}
		callbacks.put(webViewKey, callback);
		update();
		return true;
	}

	void removeListener(String webViewKey, String sensor) {
		HashMap callbacks = (HashMap) listeners.get(sensor);
		if (callbacks != null) {
			callbacks.remove(webViewKey);
		}
		update();
	}

	void removeListenerFromAll(String webViewKey) {
		for (Object callbacks : listeners.values()) {
			((HashMap) callbacks).remove(webViewKey);
		}
		update();
	}

	void unregisterAll() {
		listeners.clear();
		update();
	}

	void pauseSensors() {
		paused = true;
		update();
	}

	void resumeSensors() {
		paused = false;
		update();
	}

	/**
	 * Stops every sensor, then starts again those that some page listens to, unless paused.
	 */
	private synchronized void update() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
		stopMic();
		if (paused) {
			return;
		}
		Iterator entries = listeners.entrySet().iterator();
		while (entries.hasNext()) {
			java.util.Map.Entry entry = (java.util.Map.Entry) entries.next();
			if (((HashMap) entry.getValue()).isEmpty()) {
				continue;
			}
			String sensor = (String) entry.getKey();
			if (sensor.equals("mic")) {
				startMic();
			}
			for (int type : sensorTypes(sensor)) {
				sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(type),
						SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	/**
	 * Samples the microphone's loudness every half second for MicLoudnessHandler.
	 */
	private void startMic() {
		final MediaRecorder mic = new MediaRecorder();
		try {
			mic.setAudioSource(MediaRecorder.AudioSource.MIC);
			mic.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mic.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mic.setOutputFile("/dev/null");
			mic.prepare();
			mic.start();
		} catch (Exception e) {
			AdLog.logException("mic", e);
			mic.release();
			return;
		}
		if (micHandler == null) {
			micHandler = new MicLoudnessHandler(this);
		}
		recorder = mic;
		micTimer = new Timer();
		micTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				micHandler.obtainMessage(0, Integer.valueOf(mic.getMaxAmplitude())).sendToTarget();
			}
		}, 0, 500);
	}

	private void stopMic() {
		if (recorder != null) {
			micTimer.cancel();
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}
}
