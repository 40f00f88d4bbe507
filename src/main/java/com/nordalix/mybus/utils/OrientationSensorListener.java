package com.nordalix.mybus.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Message;

/**
 * Hands each compass reading (degrees) to the helper's handler, which turns the map marker.
 */
class OrientationSensorListener implements SensorEventListener {
	final OrientationHelper helper;

	OrientationSensorListener(OrientationHelper helper) {
		this.helper = helper;
	}

	public void onSensorChanged(SensorEvent event) {
		float reading = event.values[0];
		// Readings that differ from lastReading by less than lowThreshold are dropped and never
		// reach the handler. lastReading is not updated here.
		if (Math.abs(reading - helper.lastReading) < helper.lowThreshold)
			return;
		Message msg = new Message();
		msg.obj = Float.valueOf(reading);
		helper.handler.sendMessage(msg);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
