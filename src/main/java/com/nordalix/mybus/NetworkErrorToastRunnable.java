/*
 * Acts on AppUpdater.updateState: 3 and 4 show the update dialog, -4 shows a network toast, and 0,
 * -1 and every other value do nothing.
 */
package com.nordalix.mybus;

import android.widget.Toast;

import com.nordalix.mybus.utils.AppUpdater;

// 显示网络未连接警告
class NetworkErrorToastRunnable implements Runnable {

	final MainTabHostActivity activity;

	NetworkErrorToastRunnable(MainTabHostActivity mainTabHostActivity) {
		this.activity = mainTabHostActivity;
	}

	@Override
	public void run() {
		if (AppUpdater.updateState != 0) {
			if (AppUpdater.updateState == 3) {
				activity.updateChecker.showUpdateDialog();
			}
			else if (AppUpdater.updateState == 4) {
				activity.updateChecker.showUpdateDialog();
			}
			else if (AppUpdater.updateState != -1) {
				if (AppUpdater.updateState == -4) {

					// The message comes from the please_check_networks string resource.
					Toast.makeText(activity,
							activity.getResources().getString(com.nordalix.mybusfj.R.string.please_check_networks), 8000).show();

				}

			}
		}
	}

}
