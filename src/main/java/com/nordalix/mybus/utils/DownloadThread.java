/*
 * Downloads the APK into a .tmp file in external storage in 1 KB reads, adding to the updater's
 * byte count and progress and checking downloadCancelled after each read. When the download
 * completes, it copies the temp file to the final name, dismisses the progress dialog, deletes the
 * temp file, schedules the install, sets updateState to -1 and posts the callback. Any failure or
 * cancel falls through to a cleanup that dismisses the dialog, deletes the temp file and posts the
 * callback.
 */
package com.nordalix.mybus.utils;

import android.os.Environment;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

class DownloadThread extends Thread {
	DownloadThread(AppUpdater updater) {
		owner = updater;
	}

	@Override
	public void run() {
		InputStream inputStream = null;
		FileOutputStream outStream = null;
		File tmpFile = null;
		try {
			HttpURLConnection httpConnection = HttpRequest.openConnection2(AppConfig.downloadBaseUrl + AppConfig.fujianApkName);
			httpConnection.setUseCaches(false);
			inputStream = httpConnection.getInputStream();
			if (inputStream != null) {
				String tmpFileName = AppConfig.fujianApkName + ".tmp";
				tmpFile = new File(Environment.getExternalStorageDirectory(), tmpFileName);
				outStream = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[1024];
				while (true) {
					int readCount = inputStream.read(buffer);
					if (readCount == -1) {
						break;
					}
					outStream.write(buffer, 0, readCount);
					owner.downloadedBytes += readCount;
					if (owner.apkSize > 0) {
						// Compares bytes/1024 against apkSize. For example, 2,621,440 bytes with
						// apkSize 5120 gives 2560*100/5120 = 50. The long cast keeps the
						// multiplication by 100 from overflowing int.
						AppUpdater.downloadProgress = (int) ((long) owner.downloadedBytes / 1024 * 100 / owner.apkSize);
						owner.handler.post(owner.progressUpdater);
					}
					if (AppUpdater.downloadCancelled) {
						break;
					}
				}
				if (!AppUpdater.downloadCancelled) {
					outStream.flush();
					if (outStream != null) {
						outStream.close();
					}
					String source = Environment.getExternalStorageDirectory() + "/" + tmpFileName;
					String target = Environment.getExternalStorageDirectory() + "/" + AppConfig.fujianApkName;
					// If the copy fails, control falls through to the cleanup below, which reports
					// -4 unless the download was cancelled meanwhile.
					if (owner.copyFile(source, target)) {
						try {
							if (owner.progressDialog != null) {
								owner.progressDialog.dismiss();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (tmpFile != null) {
							tmpFile.delete();
						}
						owner.scheduleInstall();
						AppUpdater.updateState = -1;
						owner.handler.post(owner.callback);
						// Returning here skips the cleanup, which would otherwise post the
						// callback a second time.
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// the download failed or was cancelled: clean up and report
		try {
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (outStream != null) {
				outStream.flush();
				if (outStream != null) {
					outStream.close();
				}
			}
			if (tmpFile != null) {
				tmpFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure gives -4 and a cancel gives 0; both notify the callback.
		if (!AppUpdater.downloadCancelled) {
			AppUpdater.updateState = -4;
			owner.handler.post(owner.callback);
		} else {
			AppUpdater.updateState = 0;
			owner.handler.post(owner.callback);
		}
	}

	final AppUpdater owner;
}
