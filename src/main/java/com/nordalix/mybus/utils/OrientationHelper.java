/*
 * Holds the device's orientation sensor for a map search screen, along with the activity and map
 * that the helper listener and handler are built from. The constructor looks up the default
 * orientation sensor and records in available whether one exists. setListening then registers
 * sensorListener at game rate, or unregisters it.
 */
package com.nordalix.mybus.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.nordalix.mybus.mapsearch.MapSearchActivity;

public class OrientationHelper {
	private SensorManager sensorManager;
	private Sensor sensor;
	float lastReading;
	MapSearchActivity activity;
	AMap map;
	public boolean available = false;
	public float lowThreshold = 0;
	public float highThreshold = 5;

	public OrientationHelper(MapSearchActivity activity, AMap map) {
		try {
			this.activity = activity;
			this.map = map;
			sensorManager = (SensorManager) activity
					.getSystemService(Context.SENSOR_SERVICE);
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (sensor == null)
			available = false;
		else
			available = true;
	}

	/**
	 * Returns false and clears available when there is no sensor; otherwise it applies the request
	 * and returns true.
	 */
	public boolean setListening(boolean enable) {
		if (sensor == null)
			available = false;
		else {
			if (enable)
				sensorManager.registerListener(sensorListener, sensor,
						SensorManager.SENSOR_DELAY_GAME);
			else
				sensorManager.unregisterListener(sensorListener);
			available = true;
			return true;
		}
		return false;
	}

	/**
	 * Both field initializers run before the constructor body, so the handler and listener exist
	 * before any sensor lookup.
	 */
	Handler handler = new FloatMessageHandler(this);

	private SensorEventListener sensorListener = new OrientationSensorListener(this);
}
