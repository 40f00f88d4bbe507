package com.nordalix.mybus.defines;

/**
 * Lifecycle of a background task: onStart, then either onResult or onCancel.
 */
public interface TaskCallback {
	public void onStart();
	public void onResult(boolean success);
	public void onCancel();
}
