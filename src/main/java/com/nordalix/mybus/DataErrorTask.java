package com.nordalix.mybus;

import android.widget.Toast;

import com.nordalix.mybusfj.R;

/**
 * The statistics request failed: the progress closes, the reading error shows and the screen closes.
 */
class DataErrorTask implements Runnable {
	final UseStatisticActivity activity;

	DataErrorTask(UseStatisticActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog is dismissed and nulled first, so a later null check finds nothing to dismiss
	 * twice.
	 */
	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		Toast.makeText(activity, activity.getResources().getString(R.string.reading_exception), Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
