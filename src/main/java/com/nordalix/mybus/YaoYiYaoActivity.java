/*
 * Shake screen: it shows optional HTML text from the comments extra and, once the phone is shaken
 * hard enough, vibrates and after a delay hands off to AfterShakeRunnable. The clickUrl extra is
 * URL-decoded, saved as AppConfig.lastRouteKeyword and persisted with ParamStore.save.
 * ShakeDetector registers for the accelerometer when it is built and on resume, and unregisters on
 * pause and destroy. handleShake registers the detector again, then opens clickUrl in a web view
 * when a phone value is known and the register screen otherwise.
 */
package com.nordalix.mybus;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

public class YaoYiYaoActivity extends BaseActivity {
	Vibrator vibrator;
	private String comments = "";
	private String clickUrl = "";

	private TextView messageView;

	ShakeDetector shakeDetector;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_yaoyiyao);

		Intent i = this.getIntent();
		clickUrl = i.getStringExtra("clickUrl");
		try {
			// Decoding turns %XX escapes and "+" into characters, so "a%20b" becomes "a b"; a
			// missing extra or a bad escape leaves clickUrl as an empty string.
			clickUrl = java.net.URLDecoder.decode(clickUrl, "UTF-8");
		} catch (Exception ex) {
			clickUrl = "";
		}
		comments = i.getStringExtra("comments");
		messageView = (TextView) findViewById(R.id.tv_yaoyiyao_message);

		if (comments == null || comments.equals("")) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(Html.fromHtml(comments));
			messageView.setVisibility(View.VISIBLE);
		}

		vibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);

		shakeDetector = new ShakeDetector(this);

		AppConfig.lastRouteKeyword = clickUrl;
		ParamStore.save(this);
	}

	final void handleShake() {

		if (HttpRequest.hasPhoneValue()) {
			shakeDetector.register();

			NotifyBanner.openWebView(YaoYiYaoActivity.this, clickUrl);
		} else {

			shakeDetector.register();

			AppConfig.openRegisterActivity(YaoYiYaoActivity.this);
		}

	}

	public void vibrate() {
		// Vibrates with the given pattern; -1 means the pattern is not repeated.
		vibrator.vibrate(new long[] {}, -1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {

			if (shakeDetector != null) {
				shakeDetector.unregister();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			if (shakeDetector != null) {
				shakeDetector.register();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (shakeDetector != null) {
				shakeDetector.unregister();
			}
		} catch (Exception ex) {
		}
	}

	class ShakeDetector implements SensorEventListener {
		final YaoYiYaoActivity activity = YaoYiYaoActivity.this;

		/**
		 * Threshold for the scaled speed computed in onSensorChanged.
		 */
		private static final int SHAKE_THRESHOLD = 3000;

		/**
		 * Readings that arrive within this many milliseconds of the last accepted one are dropped.
		 */
		private static final int MIN_SHAKE_INTERVAL = 70;

		private SensorManager sensorManager;

		private Sensor accelerometer;

		private float lastX;

		private float lastY;

		private float lastZ;

		private long lastUpdateTime;

		private Context context;

		public ShakeDetector(Context context) {

			this.context = context;

			register();

		}

		public void register() {

			sensorManager = (SensorManager) context
					.getSystemService(Service.SENSOR_SERVICE);

			if (sensorManager != null) {

				accelerometer = sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

			}

			if (accelerometer != null) {

				sensorManager.registerListener(this, accelerometer,

				SensorManager.SENSOR_DELAY_GAME);

			}
		}

		public void unregister() {

			sensorManager.unregisterListener(this);

		}

		public void onSensorChanged(SensorEvent event) {

			long currentTime = System.currentTimeMillis();

			// The first reading is compared with a zero timestamp and zero axes, so its interval
			// is huge and its speed tiny; it only sets the baseline.
			long timeInterval = currentTime - lastUpdateTime;

			if (timeInterval < MIN_SHAKE_INTERVAL) {

				return;

			}

			lastUpdateTime = currentTime;

			// get the change of the x,y,z values of the accelerometer

			float x = event.values[0];

			float y = event.values[1];

			float z = event.values[2];

			float deltaX = x - lastX;

			float deltaY = y - lastY;

			float deltaZ = z - lastZ;

			lastX = x;

			lastY = y;

			lastZ = z;

			// Speed is the length of the axis change divided by the milliseconds elapsed, times
			// 10000. A change of 25 over 80 ms gives 3125 and counts as a shake, while 5 over 100
			// ms gives 500.
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
					+ deltaZ * deltaZ)
					/ timeInterval * 10000;
			// 达到速度阀值，发出提示
			if (speed >= SHAKE_THRESHOLD) {

				onShake();

			}

		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		/**
		 * call when the phone is shaked
		 */
		public void onShake() {

			YaoYiYaoActivity.this.vibrate();

			// Unregistering stops further shakes from firing during the 2000 ms wait before
			// AfterShakeRunnable runs; the Handler posts to the current thread's looper.
			YaoYiYaoActivity.this.shakeDetector.unregister();

			Handler handler = new Handler();

			handler.postDelayed(new AfterShakeRunnable(this), 2000);

		}
	}
}
