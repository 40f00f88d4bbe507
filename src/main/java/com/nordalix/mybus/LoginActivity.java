/*
 * Runs the app's splash and startup screen. onCreate stores device identifiers in HttpRequest
 * statics and loads saved parameters. It may show an unexpired splash image cached on external
 * storage, creates an AppUpdater with loadingCheck, and gives helper runnables and click listeners
 * a reference to this activity. openMain is the only path here to MainTabHostActivity, and the
 * navigated flag lets only its first call act. The back key and the options menu lead to exitApp,
 * and the focus check compares the task's top activity with this class.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class LoginActivity extends Activity {
	/**
	 * Static reference assigned in onCreate to the most recently created instance; nothing here
	 * clears it.
	 */
	public static LoginActivity instance = null;
	com.nordalix.mybus.utils.AppUpdater updateChecker;
	Handler handler = new Handler();
	boolean launched = false;
	private boolean navigated = false;
	/**
	 * Set true in onPause; while true, onWindowFocusChanged shows no warning toast.
	 */
	public boolean paused = false;

	/**
	 * Handed to the AppUpdater built in onCreate.
	 */
	Runnable loadingCheck = new LoginStateRunnable(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_main);

		com.nordalix.mybus.utils.NetworkUtils2.init(this);

		// Any exception, for example a SecurityException when the phone-state permission is
		// missing, is swallowed, so startup continues without identifiers.
		try {
			// 读取 IMSI 和 IMEI
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {

				String imsi = tm.getSubscriberId();
				// Only an IMSI of at least 15 characters is kept; a shorter or null value leaves
				// tertiaryPhone unchanged.
				if (imsi != null && imsi.length() >= 15) {
					HttpRequest.tertiaryPhone = imsi;
				}
				String imei = tm.getDeviceId();
				if (imei != null) {
					HttpRequest.imei = imei;
				}
			}

		} catch (Exception e) {
		}

		instance = this;

		final LinearLayout smallGroup = (LinearLayout) this
				.findViewById(R.id.ll_loading_group_image);
		final View bigGroup = this.findViewById(R.id.ll_loading_big_image);

		// 闪屏定时器
		new Handler().postDelayed(new LoginDelayedRunnable(this), 3000);

		HttpRequest.networkManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		ParamStore.load(this);

		Bitmap bitmap = null;

		try {
			// 获取闪屏信息
			NewsItem startNews = AppConfig.loadSettingRecord(this);
			if (startNews != null) {
				boolean showFlag = true;

				// The description holds an expiry time in the same pattern. If it is earlier than
				// now, the image is skipped. An empty or unparsable value leaves showFlag true.
				try {
					if (startNews.getDescription() != null
							&& !startNews.getDescription().equals("")) {
						SimpleDateFormat f = new SimpleDateFormat(
								"yyyy-MM-dd kk:mm:ss");
						// Formatting and reparsing the current time drops milliseconds, so both
						// values compare at second precision; "kk" is the 1-24 hour field.
						long time1 = f.parse(f.format(new Date())).getTime();
						long time2 = f.parse(startNews.getDescription())
								.getTime();

						if (time2 < time1) {
							showFlag = false;
						}
					}
				} catch (Exception e) {
				}

				if (showFlag) {
					String url = startNews.getImagePath();
					String imageName = "";

					if (url != null && !url.equals("")) {
						Vector<String> tokens = AppConfig.splitTrimmed(url,
								"/");
						// The last path segment names the cached file, e.g. "a/b/c.png" gives
						// "c.png", looked up under sdCardDirName on external storage.
						imageName = tokens.elementAt(tokens.size() - 1);
					}

					String path = Environment.getExternalStorageDirectory() + "";
					path += "/" + AppConfig.sdCardDirName + "/" + imageName;

					bitmap = AppConfig.loadBitmapSafe(path, false);
				}
			}
		} catch (Exception e) {
		}

		bigImage = (ImageView) this.findViewById(R.id.loading_big_image);
		bigImage.setOnClickListener(new LoginSubmitClickListener(this));

		// 显示闪屏广告信息
		if (bitmap != null) {
			bigImage.setImageBitmap(bitmap);
			bigGroup.setVisibility(View.VISIBLE);
			smallGroup.setVisibility(View.GONE);
		}

		updateChecker = new com.nordalix.mybus.utils.AppUpdater(this,
				loadingCheck, false, true, false);

		if (AppConfig.cityCode != null) {
			ImageView img = (ImageView) findViewById(R.id.loading_logo_city);
			ImageView img3 = (ImageView) findViewById(R.id.bottom_loading_logo_city);

			// The two city logo views are made visible only for city code "0592".
			if (AppConfig.cityCode.equals("0592")) {
				img.setVisibility(View.VISIBLE);
				img3.setVisibility(View.VISIBLE);
			}
		}

		// 设置底部文字点击事件
		LinearLayout ll_bottom = (LinearLayout) this
				.findViewById(R.id.ll_bottom);
		ll_bottom.setOnClickListener(new LoginPrimaryClickListener(this));

		// 设置底部城市LOGO点击事件
		findViewById(R.id.bottom_loading_logo_city).setOnClickListener(
				new LoginSecondaryClickListener(this));

		// 设置底部LOGO点击事件
		findViewById(R.id.bottom_loading_logo).setOnClickListener(
				new LoginTertiaryClickListener(this));

		// 设置底部文字图片点击事件
		findViewById(R.id.bottom_loading_words).setOnClickListener(
				new LoginQuaternaryClickListener(this));

	}

	private ImageView bigImage;

	public void openMain(NewsItem newsItem) {
		// Guard so that only the first call starts the main screen, whichever caller gets there
		// first; later calls do nothing.
		if (!navigated) {
			navigated = true;

			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, MainTabHostActivity.class);

			try {
				Intent loginIntent = this.getIntent();
				String phone = loginIntent
						.getStringExtra("UserPhone");
				String userName = loginIntent
						.getStringExtra("UserName");
				String mode = loginIntent
						.getStringExtra("Sex");

				// Launch extras are copied into HttpRequest and persisted only when all checks
				// pass. The phone must be 11 to 15 characters, the user name non-empty and under
				// 30, and "Sex" must be "1" or "2". extraPhone is also cleared.
				if (phone != null && !phone.equals("")) {
					if (userName != null && !userName.equals(""))
						if(mode != null && (mode.equals("2") || mode.equals("1"))){
							if (phone.length() < 16 && phone.length() > 10
									&& userName.length() < 30) {
								HttpRequest.primaryPhone = phone;
								HttpRequest.lastPhone = userName;
								HttpRequest.mode = mode;
								HttpRequest.extraPhone = "";
								ParamStore.save(this);
							}
						}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The chosen news item travels to the main screen as a byte array under
			// "ClickNewsItem".
			if (newsItem != null)
				intent.putExtra("ClickNewsItem", newsItem.toBytes());

			startActivity(intent);
			// Finishing removes the splash, so back from the main screen does not return here.
			finish();
		}
	}

	/**
	 * Builds a non-cancelable dialog whose single button listener receives this activity.
	 */
	final void showDialog(Context context, String title, String msg, int btn) {
		MessageDialog.Builder builder = new MessageDialog.Builder(context);

		builder.setTitle(title)
		 .setMessage(msg)
		 .setPositiveButton(btn, new LoginRetryClickListener(this)).setCancelable(false).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 1 is the exit item added in onCreateOptionsMenu; the call still falls through to the
		// superclass.
		if (item.getItemId() == 1) {
			exitApp();
		}
		return super.onOptionsItemSelected(item);
	}

	private void showLatestVersion() {
		String versionName = com.nordalix.mybus.utils.AppUpdater
				.getVersionName(this);

		StringBuffer ts = new StringBuffer();

		// Builds "current is latest version" plus the version name and shows it through
		// AppConfig.showToastWithSuffix.
		ts.append("当前是最新版本:").append(versionName);

		AppConfig.showToastWithSuffix(this, ts.toString());
	}

	private void showUpdateDialog() {
		int versionCode = com.nordalix.mybus.utils.AppUpdater
				.getVersionCode(this);
		String versionName = com.nordalix.mybus.utils.AppUpdater
				.getVersionName(this);

		StringBuffer msg = new StringBuffer();

		// Message combines version name and code with a note that no update is needed; its only
		// button's listener receives this activity.
		msg.append("当前版本:").append(versionName).append(" Code:")
				.append(versionCode).append(",\n已是最新版,无需更新！");

		MessageDialog.Builder builder = new MessageDialog.Builder(this);

		builder.setTitle("软件更新")
		 .setMessage(msg.toString())
		 .setPositiveButton("确定", new ExitAppClickListener(this))
		 .setCancelable(false).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String message = "是否停止下载并退出程序？";

			// Once downloadCancelled is already true, the prompt drops the mention of stopping a
			// download.
			if (com.nordalix.mybus.utils.AppUpdater.downloadCancelled)
				message = "是否退出程序？";

			showExitConfirm(message);
			// Returning true consumes back, so the default handling that would finish the activity
			// never runs.
			return true;
		}

		return super.onKeyDown(keyCode, ev);
	}

	private void showExitConfirm(String msg) {
		MessageDialog.Builder builder = new MessageDialog.Builder(this);

		builder.setMessage(msg)
		 .setPositiveButton("是", new LoginRetryDialogListener(this))
		 .setNegativeButton("否", new LoginEmptyDialogListener(this)).create()
				.show();
	}

	final void exitApp() {
		// Raises the shared flag before System.exit(0) ends the process, which skips the usual
		// lifecycle callbacks.
		com.nordalix.mybus.utils.AppUpdater.downloadCancelled = true;
		System.exit(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Group 0, item id 1, order 0; the id must match the check in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.exit);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		try {
			Class trustedClass = this.getClass();
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks(1) yields at most the foremost task; an empty list makes get(0)
			// throw, which is caught below.
			ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
			// 当前栈顶ACTIVITY
			String className = componentName.getClassName();
			// The toast appears only when the top activity's class name does not contain this
			// class's name and the activity has not paused; contains also matches longer names
			// that include it.
			if (!(className.contains(trustedClass.getName())|| paused)) {
				paused = false;
				// 非信任中间件入口
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.jiechi_tips),
						3000).show();
			
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
