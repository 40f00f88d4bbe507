/*
 * Handles the update dialog's install button: it resets pageIndex and selectedIndex when isSoundOn
 * is false, resets loadState and saves through ParamStore, then opens the progress dialog and
 * starts DownloadThread.
 */
package com.nordalix.mybus.utils;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class InstallClickListener implements DialogInterface.OnClickListener {
	InstallClickListener(AppUpdater updater) {
		owner = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!AppConfig.isSoundOn) {
			AppConfig.pageIndex = 0;
			AppConfig.selectedIndex = 0;
		}
		AppConfig.loadState = 0;
		ParamStore.save(owner.context);

		// Cleared before the thread starts, because DownloadThread stops on the first read that
		// finds this flag true.
		AppUpdater.downloadCancelled = false;
		owner.showProgressDialog();
		owner.startDownload(AppConfig.downloadBaseUrl + AppConfig.fujianApkName);
	}

	final AppUpdater owner;
}
