package com.nordalix.mybus;

/**
 * Two seconds after a shake: the shake's page (or the login when no one is logged in) opens and
 * the detector listens again.
 */
class AfterShakeRunnable implements Runnable {
	final YaoYiYaoActivity.ShakeDetector detector;

	AfterShakeRunnable(YaoYiYaoActivity.ShakeDetector detector) {
		this.detector = detector;
	}

	/**
	 * This only forwards; handleShake does the opening and the re-arming.
	 */
	public void run() {
		detector.activity.handleShake();
	}
}
