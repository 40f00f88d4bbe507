package com.brinevik.android.utils;

import android.os.CountDownTimer;
import android.widget.Toast;

/** Keeps a toast on screen for a given time by showing it again until the time is up. */
class ToastDurationTimer extends CountDownTimer {

	private final Toast toast;

	ToastDurationTimer(long millis, Toast toast) {
		// onTick fires about once a second. Each show keeps the toast up until onFinish cancels
		// it.
		super(millis, 1000);
		this.toast = toast;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		toast.show();
	}

	@Override
	public void onFinish() {
		toast.cancel();
	}
}
