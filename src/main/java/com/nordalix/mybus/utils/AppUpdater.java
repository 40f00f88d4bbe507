/*
 * Checks a remote version file for a newer app build, keeps the parsed values in static fields,
 * and drives the confirm, download and install dialogs. The constructor can show a loading dialog,
 * then posts CheckStarter, which runs CheckVersionTask on a new thread. That task calls
 * fetchUpdateInfo and sets the static updateState. Unless loading was cancelled, it posts
 * ProgressUpdater and then the caller's callback to the handler, and it then broadcasts
 * newTipCheckedAction. Dialog listeners and DownloadThread also write updateState and
 * downloadCancelled and post the same callback, so the callback reads the outcome from those
 * statics. The static city lookups read cityListJson, which the last successful fetch fills.
 */
package com.nordalix.mybus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordalix.mybus.MainActivity;
import com.nordalix.mybus.RegisterActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdater {
	/**
	 * Static so the callback and other classes can read the check result. These hold -1 and empty
	 * until a fetch parses them, and a failed parse of any required key resets them to these
	 * values.
	 */
	public static int latestVersionCode = -1;
	public static String latestVersionName = "";
	/**
	 * Raw JSON array text of cities from the version file. It keeps its previous value when the
	 * key is missing, and the city lookups treat text that does not parse as no match.
	 */
	public static String cityListJson = "";

	/**
	 * Outcome code that the callback reads. CheckVersionTask sets 0, -4, 3, 4 or 6; the listeners
	 * and DownloadThread set 0, -1 or -4.
	 */
	public static int updateState = 0;
	public static int downloadProgress = 0;
	/**
	 * DownloadThread checks this after every read. It starts true, so no download counts as active
	 * until InstallClickListener or the background button clears it.
	 */
	public static boolean downloadCancelled = true;
	public static boolean checkDone = false;
	/**
	 * A value of 1 forces the update: the negative button becomes an exit, and shouldPrompt
	 * returns true whenever isSoundOn is false.
	 */
	int mustUpdate = 0;
	/**
	 * Package size parsed from the size value with its unit dropped, or -1 when it is missing or
	 * does not parse. It serves as the progress bar maximum and as the divisor for progress.
	 */
	int apkSize = -1;
	CheckVersionTask checkTask = null;
	private String tips = "";
	Handler handler = new Handler();
	/**
	 * Running byte total that DownloadThread adds to and ProgressUpdater reads on the handler
	 * thread.
	 */
	public int downloadedBytes = 0;
	/**
	 * Set by the loading dialog's cancel button. It stops CheckVersionTask from posting
	 * progressUpdater and the callback.
	 */
	boolean loadingCancelled = false;
	MessageDialog loadingDialog = null;
	private boolean checkOnly = false;
	private boolean forced = false;
	Context context;
	Runnable callback;
	public ProgressBar progressBar;
	public TextView progressText, percentText;
	public MessageDialog progressDialog;
	/**
	 * Threshold read from max_tip_update_interval. shouldPrompt compares the stored retryCounter
	 * against it.
	 */
	private int tipInterval = 0;
	/**
	 * Posted after a check to close the loading dialog, and after each download read to refresh
	 * the progress views.
	 */
	Runnable progressUpdater = new ProgressUpdater(this);

	/**
	 * Posted from the constructor so the network check starts on a worker thread once the current
	 * handler work returns.
	 */
	Runnable checkStarter = new CheckStarter(this);

	/**
	 * Must run on a thread with a Looper, because the Handler field binds to it. The context is
	 * cast to Activity for the dialogs. checkTask is assigned before checkStarter is posted, so
	 * the starter always finds it set.
	 */
	public AppUpdater(Context context, Runnable callback, boolean showLoading,
			boolean checkOnly, boolean forced) {
		this.context = context;
		this.callback = callback;
		this.checkOnly = checkOnly;
		this.forced = forced;
		loadingCancelled = false;
		if (showLoading) {
			showLoadingDialog();
		}
		checkTask = new CheckVersionTask();
		handler.post(checkStarter);
	}

	/**
	 * Cancel only marks loadingCancelled; ProgressUpdater dismisses the dialog. If the context is
	 * not an Activity, the cast throws and the dialog is silently not shown.
	 */
	private void showLoadingDialog() {
		loadingDialog = new MessageDialog.Builder(context)
				.setMessage(
						context.getResources().getString(R.string.is_reading_data))
				.setPositiveButton(R.string.cancel,
						new LoadingCancelListener(this)).setCancelable(false).create();
		try {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || loadingDialog.isShowing()) {
				return;
			}
			loadingDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps the inflated views in public fields so ProgressUpdater can fill them. The title suffix
	 * depends on UpdateCheck.hasNewVersion(). Cancel sets downloadCancelled, while the background
	 * button leaves the download running and only notifies the callback.
	 */
	public void showProgressDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View popupView = inflater.inflate(R.layout.download_progress, null);

		progressText = (TextView) popupView.findViewById(R.id.textview1);
		percentText = (TextView) popupView.findViewById(R.id.textview2);
		progressBar = (ProgressBar) popupView.findViewById(R.id.bar1);

		// ProgressUpdater sets progress in the same unit, downloaded bytes / 1024, so the bar
		// fills as that count nears apkSize.
		progressBar.setMax(apkSize);

		progressDialog = new MessageDialog.Builder(context)
				.withCustomView(popupView)
				.setTitle(
						context.getResources().getString(com.nordalix.mybus.R.string.app_name)
								+ (UpdateCheck.hasNewVersion() ? "升级" : "重新安装"))
				.setPositiveButton("取消", new CancelUpdateListener(this))
				.setNegativeButton("后台下载", new BackgroundDownloadListener(this))
				.setCancelable(false).create();
		try {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || progressDialog.isShowing()) {
				return;
			}
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * True only when isSoundOn is false and at least one of these holds: the update is forced, the
	 * stored pendingCount differs from latestVersionCode, or retryCounter exceeds tipInterval.
	 * Example: with pendingCount equal to latestVersionCode, mustUpdate 0 and tipInterval 3, it
	 * becomes true once retryCounter reaches 4.
	 */
	public boolean shouldPrompt() {
		return !AppConfig.isSoundOn && (mustUpdate == 1 || AppConfig.pendingCount != latestVersionCode || AppConfig.retryCounter > tipInterval);
	}

	/**
	 * Records the current remote code and restarts the counter, persisting both through
	 * ParamStore. After this, the version-change condition of shouldPrompt no longer holds.
	 */
	public void resetTipCount() {
		AppConfig.pendingCount = latestVersionCode;
		AppConfig.retryCounter = 0;
		ParamStore.save(context);
	}

	/**
	 * Same as resetTipCount, but adds one to the counter that is compared against tipInterval.
	 */
	public void incrementTipCount() {
		AppConfig.pendingCount = latestVersionCode;
		AppConfig.retryCounter++;
		ParamStore.save(context);
	}

	/**
	 * Returns -1 when the package lookup fails; getVersionName returns an empty string in that
	 * case.
	 */
	public static int getVersionCode(Context ctx) {
		int versionCode = -1;
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	public static String getVersionName(Context ctx) {
		String versionName = "";
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * Downloads the version file with a 4 s connect timeout, a 5 s read timeout and no cache,
	 * decodes it as GB2312, and reads only the first array element. Returns false on any network
	 * or parse failure, on an empty array, or when verCode, verName or mustUpdate cannot be read.
	 * Every other key is optional and either falls back to a default or keeps its previous value.
	 * Results go into static fields of this class, AppConfig, RegisterActivity and MainActivity.
	 */
	private boolean fetchUpdateInfo() {
		try {
			String url = AppConfig.downloadBaseUrl + AppConfig.fujianVersionFileName;
			HttpURLConnection versionConnection = HttpRequest.openConnection2(url);
			versionConnection.setConnectTimeout(4000);
			versionConnection.setReadTimeout(5000);
			versionConnection.setUseCaches(false);
			InputStream versionStream = versionConnection.getInputStream();

			InputStreamReader inputStreamReader = new InputStreamReader(versionStream, "GB2312");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			StringBuilder versionJson = new StringBuilder("");
			while ((line = bufferedReader.readLine()) != null) {
				versionJson.append(line);
			}
			String versionString = versionJson.toString();
			JSONArray versionArray = new JSONArray(versionString);
			if (versionArray.length() <= 0) {
				return false;
			}
			JSONObject versionObj = versionArray.getJSONObject(0);
			try {
				latestVersionCode = Integer.parseInt(versionObj.getString("verCode"));
				latestVersionName = versionObj.getString("verName");
				mustUpdate = Integer.parseInt(versionObj.getString("mustUpdate"));
			} catch (Exception e) {
				latestVersionCode = -1;
				latestVersionName = "";
				mustUpdate = 0;
				apkSize = -1;
				return false;
			}
			// A missing citys key leaves the previous list in place.
			try {
				cityListJson = versionObj.getString("citys");
			} catch (Exception e) {
			}
			try {
				// the size value ends with a two-character unit suffix
				String size = versionObj.getString("size");
				// For example, "5120KB" yields 5120. A value shorter than three characters throws
				// here and gives -1.
				apkSize = Integer.parseInt(size.substring(0, size.length() - 2));
			} catch (Exception e) {
				apkSize = -1;
			}
			try {
				tips = versionObj.getString("tips");
			} catch (Exception e) {
				tips = "";
			}
			try {
				RegisterActivity.wxcsEnabled = Integer.parseInt(versionObj.getString("mybusloginflag"));
			} catch (Exception e) {
				RegisterActivity.wxcsEnabled = 0;
			}
			try {
				this.tipInterval = Integer.parseInt(versionObj.getString("max_tip_update_interval"));
			} catch (Exception e) {
				this.tipInterval = 0;
			}
			try {
				AppConfig.maxRetryCount = Integer.parseInt(versionObj.getString("max_tip_register_count"));
			} catch (Exception e) {
				AppConfig.maxRetryCount = 0;
			}
			// Both keys share one try, so if the second key is missing the first one is still
			// assigned.
			try {
				MainActivity.flag = versionObj.getString("xmchoujiang");
				MainActivity.lastCollectionData = versionObj.getString("xmchoujiangurl");
			} catch (Exception e) {
			}
			try {
				AppConfig.appShareUrl = versionObj.getString("lahuo_url");
			} catch (Exception e) {
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns the flag of the first entry whose city equals cityName, or equals it once 市 is
	 * appended. Returns "0" when nothing matches, when the list does not parse, or when an entry
	 * before a match lacks a city key.
	 */
	public static String getCityFlag(String cityName) {
		String flag = "0";
		try {
			JSONArray cityArray = new JSONArray(cityListJson);
			for (int i = 0; i < cityArray.length(); i++) {
				JSONObject cityObj = cityArray.getJSONObject(i);
				String city = cityObj.getString("city");
				if (city != null && (city.equals(cityName) || (city + "市").equals(cityName))) {
					flag = cityObj.getString("flag");
					break;
				}
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Uses the same match rule as getCityFlag but only reports whether an entry matched; returns
	 * false when parsing fails.
	 */
	public static boolean isCityServed(String cityName) {
		boolean served = false;
		try {
			JSONArray cityArray = new JSONArray(cityListJson);
			for (int i = 0; i < cityArray.length(); i++) {
				JSONObject cityObj = cityArray.getJSONObject(i);
				String city = cityObj.getString("city");
				if (city != null && (city.equals(cityName) || (city + "市").equals(cityName))) {
					served = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return served;
	}

	/**
	 * True when any entry's flag is "1" or "3". An entry without a flag throws and ends the scan,
	 * and the result stays false unless an earlier entry already matched.
	 */
	public static boolean hasActiveCity() {
		boolean active = false;
		try {
			JSONArray cityArray = new JSONArray(cityListJson);
			for (int i = 0; i < cityArray.length(); i++) {
				JSONObject cityObj = cityArray.getJSONObject(i);
				String flag = cityObj.getString("flag");
				if (flag.equals("1") || flag.equals("3")) {
					active = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return active;
	}

	/**
	 * Builds the message from the remote name and code, the size in M (apkSize/1000, e.g. 5120
	 * gives 5.12M), a reinstall question when no newer version exists, and the tips log when both
	 * tips and latestVersionName are non-empty. The positive button starts the download through
	 * InstallClickListener. The negative button goes through ExitClickListener and is labelled as
	 * an exit when mustUpdate is 1.
	 */
	public void showUpdateDialog() {
		getVersionCode(context);
		getVersionName(context);

		StringBuffer message = new StringBuffer();
		message.append(UpdateCheck.hasNewVersion() ? "发现新版本: " + latestVersionName + "\n版本编号：" + latestVersionCode
				: "您当前安装的已是最新版：" + getVersionName(context));
		if (apkSize > 0) {
			message.append("\n安装包约：" + (apkSize / 1000.0) + "M");
		}
		if (!UpdateCheck.hasNewVersion()) {
			message.append("\n确认要重新下载并安装吗？\n");
		}
		if (!tips.equals("") && !latestVersionName.equals("")) {
			message.append("\n更新日志：\n" + tips);
		}

		String negativeLabel = mustUpdate == 1 ? "退出" : (UpdateCheck.hasNewVersion() ? "暂不更新" : "否");
		String dialogTitle = UpdateCheck.hasNewVersion() ? "安装新版软件" : "重新安装软件";
		Dialog confirmDialog = new MessageDialog.Builder(context)
				.setTitle(dialogTitle)
				.setMessage(message.toString())
				.setMessageCentered(false)
				.setPositiveButton(UpdateCheck.hasNewVersion() ? "更新" : "重新安装",
						new InstallClickListener(this))
				.setNegativeButton(negativeLabel, new ExitClickListener(this))
				.setCancelable(false).create();
		try {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || confirmDialog.isShowing()) {
				return;
			}
			confirmDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Runs the download on its own thread so the handler thread stays free for the dialog and
	 * progress posts.
	 */
	void startDownload(String destination) {
		Thread downloader = new DownloadThread(this);
		downloader.start();
	}

	/**
	 * Copies in 1 KB chunks and returns true once the target is flushed and closed. Any I/O error
	 * is printed and gives false.
	 */
	boolean copyFile(String from, String to) {
		try {
			FileInputStream fromFile = new FileInputStream(from);
			FileOutputStream toFile = new FileOutputStream(to);
			byte[] buffer = new byte[1024];
			while (true) {
				int bytesRead = fromFile.read(buffer);
				if (bytesRead == -1) {
					break;
				}
				toFile.write(buffer, 0, bytesRead);
			}
			toFile.flush();
			if (toFile != null) {
				toFile.close();
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Posting moves installApk onto the handler's thread, since DownloadThread calls this from its
	 * worker thread.
	 */
	void scheduleInstall() {
		Runnable setupAction = new InstallRunnable(this);
		handler.post(setupAction);
	}

	/**
	 * Points an ACTION_VIEW intent at the final APK in external storage with the package-archive
	 * MIME type.
	 */
	void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), AppConfig.fujianApkName)),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Runs on the thread that CheckStarter starts.
	 */
	public class CheckVersionTask implements Runnable {
		@Override
		public void run() {
			AppUpdater.updateState = 0;
			// A forced check starts from -4, so if the fetch fails while checkOnly is true the
			// state stays -4 instead of 0.
			if (forced) {
				AppUpdater.updateState = -4;
			}
			boolean succeeded = fetchUpdateInfo();
			checkDone = true;
			if (succeeded) {
				int latestVersionCodeLocal = getVersionCode(context);
				String latestVersionNameLocal = getVersionName(context);
				// A newer remote code sets state 3 and clears isSoundOn, which lets shouldPrompt
				// return true; an equal or older code gives 4.
				if (latestVersionCode > latestVersionCodeLocal) {
					AppConfig.isSoundOn = false;
					AppUpdater.updateState = 3;
				} else {
					AppUpdater.updateState = 4;
				}
				// Any name mismatch clears isVibrateOn, even when the remote code is not newer.
				if (!latestVersionNameLocal.equals(latestVersionName)) {
					AppConfig.isVibrateOn = false;
				}
			}

			// When the check is not check-only, 6 overwrites whatever the fetch produced,
			// including 3 and 4.
			if (!checkOnly) {
				AppUpdater.updateState = 6;
			}
			if (!loadingCancelled) {
				// The handler runs posts in order, so the loading dialog is dismissed before the
				// callback runs.
				handler.post(progressUpdater);
				handler.post(callback);
			}
			Intent broadcast = new Intent(AppConfig.newTipCheckedAction);
			context.sendBroadcast(broadcast);
		}
	}
}
