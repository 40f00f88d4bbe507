package com.nordalix.mybus;

import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybusfj.R;

/**
 * The statistics reply on the UI thread: points, level and the campaign text fill the list.
 */
class DataReadyTask implements Runnable {
	final UseStatisticActivity activity;

	DataReadyTask(UseStatisticActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		// Only code 100 with non-empty data is parsed; otherwise the error shows, but unlike
		// DataErrorTask the screen stays open.
		if (activity.lastCode != 100 || activity.lastData == null || activity.lastData.length == 0) {
			Toast.makeText(activity, activity.getResources().getString(R.string.reading_exception), Toast.LENGTH_SHORT).show();
			return;
		}
		StationInfo info = StationInfo.fromBytes(activity.lastData);
		activity.listView.setAdapter(new SimpleAdapter(activity, activity.buildStatisticItems(info), R.layout.textview,
				new String[] { "info" }, new int[] { R.id.textview1 }));
	}
}
