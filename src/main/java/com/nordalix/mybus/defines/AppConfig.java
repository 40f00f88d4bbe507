package com.nordalix.mybus.defines;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.nordalix.mybus.utils.BusDbHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * The app-wide settings and shared helpers of the bus app. ParamStore persists most of the fields;
 * the server addresses are built from the city's host, port and web context (see buildServerUrls).
 */
public class AppConfig {

	// ---- servers ----
	/** Host of the city server (persisted by ParamStore). */
	public static String cityServerHost = "";
	/** Alternate host of the city server. */
	public static String alternateServerHost = "";
	/** Host of the taxi server. */
	public static String taxiServerHost = "";
	/**
	 * Port of the city server and of the alternate host; the taxi server uses backupServerPort.
	 */
	public static String serverPort = "8080";
	public static String backupServerPort = "8080";
	/** Web context of the city server, e.g. "MyBusServer". */
	public static String serverContext = "MyBusServer";
	/** The city server: nearly every binary request goes here. */
	public static String cityServerUrl = "";
	/** The same server on the alternate host. */
	public static String alternateServerUrl = "";
	/** The taxi server. */
	public static String taxiServerUrl = "";
	/** The national (portal) server: news, feedback, crash reports. */
	public static String httpServerUrl = "";
	/** The account server (form posts with target=...). */
	public static String xmApiUrl = "";
	/** Where the version file and the APK are downloaded from (ends with "/"). */
	public static String downloadBaseUrl = "";
	public static String appDownloadUrl = "";
	public static String appShareUrl = "";
	public static String weiboUrl = "";
	public static String weiboCnUrl = "";
	public static String alternativeWeiboUrl = "";
	/** The wireless-city portal page. */
	public static String portalPageUrl = "";
	/** Host of the WXCS pages. */
	public static String wxcsHost = "";
	public static String hcyktServerUrl = "";
	public static String customBusServerUrl = "";
	/** The phone client's login server (MybusAuthRunnable). */
	public static String phoneLoginServerUrl = "http://m.busapp.example";
	public static String signingKey = "";
	public static int maxNewsCount = 10;

	// ---- city and user ----
	public static String cityCode = "";
	/** Name of the selected city, e.g. "厦门市". */
	public static String selectedCityName = "";
	public static String cityName = "";
	public static String cityShortName = "";
	public static String deviceId = "";
	public static String bindPhoneNumber = "";
	public static String userNickName = "";
	public static String userSex = "";
	public static String userLevel = "";
	public static String userPoints = "";
	public static String userRegion = "";
	public static String cachedUserId = "";
	public static String appTitle = "";
	public static String companyName = "";
	public static String companyFullName = "";
	public static String customerServicePhone = "";
	public static String appVersionName = "";

	// ---- numbers ----
	public static int maxNameLength = 16;
	public static int defaultSearchMode = 0;
	/** How often the register screen was offered automatically. */
	public static int loadState = 0;
	public static int routeStatusCode = 0;
	public static int routeStatusFlag = 0;
	/** Stations ahead of the waiting station at which the alert rings. */
	public static int maxStationGap = 1;
	/** 1 once the new-features demo was shown. */
	public static int pageIndex = 0;
	public static int minSearchChars = 1;
	public static int retryCounter = 0;
	public static int pendingCount = 0;
	public static int selectedIndex = 0;
	/** Real-time refresh period in ms. */
	public static int defaultTimeoutMs = 15000;
	public static int scanState = 0;
	public static int scanCount = 0;
	public static int lastSearchType = 0;
	public static int lastSearchCount = 0;
	public static int queryMode = 0;
	public static int maxRetryCount = 3;
	/** The visit type sent with every request. */
	public static int refreshIntervalLevel = 1;
	public static int haoWanThreshold = 3;
	public static int launchCount = 0;
	public static int maxHistoryCount = 10;
	public static int maxRouteCount = 10;
	public static int noticeKind = 2;
	public static final int routeSortByDistance = 1;
	public static final int routeSortByTime = 0;
	public static int tabMode = 0;
	public static Double currentLatitude = 0.0;
	public static Double currentLongitude = 0.0;
	/** Distance (km) at which the distance alert rings. */
	public static double mapZoomScale = 0.5;
	/** Zoom level the map screen opens at, kept from its last camera. */
	public static int mapZoomLevel = 16;

	// ---- flags ----
	public static boolean isNewsEnabled = true;
	public static boolean isMapEnabled = true;
	public static boolean isCollectEnabled = true;
	public static boolean isTipEnabled = true;
	public static boolean isDebugEnabled = false;
	public static boolean isTestMode = false;
	public static boolean isAutoLocate = true;
	public static boolean isAutoUpdate = true;
	public static boolean isFirstLaunch = true;
	public static boolean isOfflineMode = false;
	public static boolean isRealtimeMode = true;
	public static boolean isFavoriteShown = false;
	public static boolean isSearchShown = false;
	public static boolean isSoundOn = true;
	public static boolean isVibrateOn = true;
	public static boolean isUpdateChecked = false;
	public static boolean appReady = false;
	public static boolean initFinished = false;
	public static boolean newFeaturesEnabled = true;
	public static boolean newFunsEnabled = true;
	public static boolean testMode = false;
	public static boolean lineInfoEnabled = true;
	public static boolean offlineTipShown = false;
	public static boolean threeDTipShown = false;
	public static boolean showHeartbeatLines = false;
	public static boolean syncing = false;

	// ---- other strings ----
	/** The ringtone URI of the arrival alert ("" = the built-in sound). */
	public static String lastSearchKeyword = "";
	public static String lastRouteKeyword = "";
	public static String lastRouteName = "";
	public static String lastStationName = "";
	public static String dataflowCheckMonth = "";
	public static String stationExtraInfo = "";
	public static String sdCardDirName = "mybus";
	public static String databaseFileName = "mybus.db";
	public static String fujianApkName = "mybus.apk";
	public static String fujianVersionFileName = "version.txt";
	public static String defaultVersion = "0.0";
	public static String defaultStationVersion = "0.0";
	public static String stationVersionFile = "cityversion";
	public static String stationVersionKey = "stationversion";
	public static String lineVersionFile = "cityversion";
	public static String lineVersionKey = "routeversion";
	/**
	 * These four copy the referenced values once, at class initialisation; changing
	 * stationVersionFile or the others later does not change them.
	 */
	public static String csvTable = stationVersionFile;
	public static String csvField = stationVersionKey;
	public static String crvTable = lineVersionFile;
	public static String crvField = lineVersionKey;
	public static String loginTipMessage = "该功能需要登录后才能使用，是否现在登录？";

	// ---- caches ----
	public static String[] lineCache = null;
	public static String[] stationCache = null;
	public static String[] routeNamesCache = null;
	public static ArrayAdapter<String> allRoutesAdapter = null;
	public static ArrayAdapter<String> stationAdapterCache = null;
	public static StationList busSearchState = new StationList();
	public static int alarmSetting = 0;
	public static ConnectivityManager connectivityManager = null;

	// ---- broadcast actions ----
	private static final String P = "com.nordalix.mybus.";
	public static final String actionDataflow = P + "DATAFLOW";
	public static final String actionExit = P + "EXIT";
	public static final String actionHaoWan = P + "HAOWAN";
	public static final String actionLinesLoaded = P + "LINES_LOADED";
	public static final String actionLocation = P + "LOCATION";
	/**
	 * actionLockBus, ACTION_LOCK_BUS and lockBusNumberAction are the same string, so a receiver
	 * registered for one gets broadcasts sent under any of them.
	 */
	public static final String actionLockBus = P + "lockBusNumber";
	public static final String actionNoNetwork = P + "NO_NETWORK";
	public static final String actionRTimeClose = P + "RTIME_CLOSE";
	public static final String actionRTimeInfo = P + "RTIME_INFO";
	public static final String actionRefresh = P + "REFRESH";
	public static final String actionStartupDone = P + "STARTUP_DONE";
	public static final String actionStationCheck = P + "STATION_CHECK";
	public static final String actionSync = P + "SYNC";
	public static final String actionZuoche = P + "ZUOCHE";
	public static final String ACTION_CLOSE_ALERT = P + "CLOSE_ALERT";
	public static final String ACTION_LOCK_BUS = P + "lockBusNumber";
	public static final String ACTION_RTIME_UPDATE = P + "RTIME_UPDATE";
	public static final String ACTION_WAITING_STATION = P + "WAITING_STATION";
	public static final String addressByPointAction = P + "addressByPoint";
	public static final String alertSettingChangedAction = P + "alertSettingChanged";
	public static final String beginSyncStationsAction = P + "beginSyncStations";
	public static final String busListAction = P + "busList";
	public static final String dataCommErrorAction = P + "dataCommError";
	public static final String eCardRefreshAction = P + "eCardRefresh";
	public static final String fanXiangMapAction = P + "fanXiangMap";
	public static final String finishMapSearchAction = P + "finishMapSearch";
	public static final String getAllRoutesOkAction = P + "getAllRoutesOk";
	public static final String gpsUpdateAction = P + "gpsUpdate";
	public static final String guangGaoReadAction = P + "guangGaoRead";
	public static final String hasGetUserIdAction = P + "hasGetUserId";
	public static final String huanChengPaiXuAction = P + "huanChengPaiXu";
	public static final String joinZuoCheAction = P + "joinZuoChe";
	public static final String lockBusNumberAction = P + "lockBusNumber";
	public static final String lockBusOnResumeAction = P + "lockBusOnResume";
	public static final String lockGuiAction = P + "lockGui";
	public static final String newTipCheckedAction = P + "newTipChecked";
	public static final String newsTitleAction = P + "newsTitle";
	public static final String realtimeCloseAction = P + "realtimeClose";
	public static final String redrawMapPoiAction = P + "redrawMapPoi";
	public static final String refreshRealtimeAction = P + "refreshRealtime";
	public static final String resetCollectionAction = P + "resetCollection";
	public static final String reverseQueryAction = P + "reverseQuery";
	public static final String setWaitingStationAction = P + "setWaitingStation";
	public static final String setWaitingStationOkAction = P + "setWaitingStationOk";
	public static final String settingAlertTypeAction = P + "settingAlertType";
	public static final String yaoYiYaoAction = P + "yaoYiYao";

	/**
	 * Appended to every server address built in buildServerUrls.
	 */
	private static final String SERVLET = "/servlet/MyGoServer.HttpPool.HttpHandlerServlet";
	private static final String PREFS = "mybus_settings";
	/**
	 * Null until ctx has run once with a non-null context; getEditor and prepareMainData depend on
	 * it.
	 */
	private static Context appContext;

	// ================= servers =================

	/**
	 * Builds the server addresses from the host, port and web-context fields, the same way
	 * ParamStore.restoreParams does.
	 */
	public static void buildServerUrls() {
		cityServerUrl = "http://" + cityServerHost + ":" + serverPort + "/" + serverContext + SERVLET;
		// An empty alternate host falls back to the city host, with the same port and context.
		alternateServerUrl = "http://" + (alternateServerHost.equals("") ? cityServerHost : alternateServerHost) + ":" + serverPort + "/" + serverContext + SERVLET;
		// The taxi server has its own port field and the fixed context "MyTaxiWeb".
		taxiServerUrl = "http://" + (taxiServerHost.equals("") ? cityServerHost : taxiServerHost) + ":" + backupServerPort + "/MyTaxiWeb" + SERVLET;
	}

	/** Points the city server at host:port/context and rebuilds the addresses. */
	public static void setCityServer(String host, String port, String context) {
		cityServerHost = host;
		serverPort = port;
		serverContext = context;
		buildServerUrls();
	}

	// ================= state =================

	private static Context ctx(Context c) {
		if (c != null) {
			// Keeps the application context, so the static field never holds an activity; a null
			// argument leaves the stored one unchanged.
			appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
		}
		return appContext;
	}

	/**
	 * True when the app's state is loaded (a city is chosen). Otherwise (the process was restarted
	 * inside a sub-screen) the start screen is opened and the activity closes.
	 */
	public static boolean checkLoggedIn(Activity activity) {
		ctx(activity);
		// A city code in memory means the state is loaded.
		if (cityCode != null && !cityCode.equals(""))
			return true;
		// After a process restart the statics are back at their defaults: reload them, then
		// rebuild the addresses from the restored host fields.
		ParamStore.load(activity);
		if (cityCode != null && !cityCode.equals("")) {
			buildServerUrls();
			return true;
		}
		// A failure to open the start screen is swallowed; the activity is finished either way,
		// and the caller should stop its own setup when this returns false.
		try {
			Intent intent = new Intent();
			intent.setClassName(activity, "com.nordalix.mybus.LoginActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		} catch (Exception e) {
		}
		activity.finish();
		return false;
	}

	public static boolean checkReady(Activity activity) {
		return checkLoggedIn(activity);
	}

	public static boolean isReady(Activity activity) {
		return checkLoggedIn(activity);
	}

	public static boolean isAppReady(Activity activity) {
		return checkLoggedIn(activity);
	}

	public static boolean checkInit(Activity activity) {
		return checkLoggedIn(activity);
	}

	public static boolean checkEnvironment(Activity activity) {
		return checkLoggedIn(activity);
	}

	/** A user account is logged in. */
	public static boolean isLoggedIn() {
		return com.nordalix.mybus.net.HttpRequest.hasPhoneValue();
	}

	/** Appointments (advance booking) are offered in Xiamen only. */
	public static boolean isFeatureEnabled() {
		return "0592".equals(cityCode);
	}

	/** Cities with the merchant-alliance map categories and the 12580 button. */
	public static boolean isSpecialCityCode() {
		// Any code starting with "059" matches; a null code gives false.
		return cityCode != null && (cityCode.equals("0592") || cityCode.startsWith("059"));
	}

	public static boolean isNetworkUnavailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network, a network that is not connected, or any exception all count as
			// unavailable.
			return info == null || !info.isConnected();
		} catch (Exception e) {
			return true;
		}
	}

	/** News polling is off when the user turned news off. */
	public static boolean isPollingDisabled(Context context) {
		return !isNewsEnabled;
	}

	public static boolean isAppForeground(Context context) {
		try {
			android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<android.app.ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
			if (procs == null)
				return false;
			for (android.app.ActivityManager.RunningAppProcessInfo p : procs) {
				// Only our own process's entry is checked; if it is not listed the result is
				// false.
				if (p.processName.equals(context.getPackageName()))
					return p.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static String getSettingTitle() {
		return getPasswordActionLabel();
	}

	public static String getPasswordActionLabel() {
		return "修改密码";
	}

	public static SharedPreferences.Editor getEditor() {
		// Needs appContext, so ctx must have run before.
		return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
	}

	// ================= navigation =================

	private static void start(Context context, String cls, Bundle extras) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.nordalix.mybus." + cls);
		if (extras != null)
			intent.putExtras(extras);
		// Contexts that are not activities can only start activities with FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the lines passing the station (RouteResultActivity). */
	public static void openRouteResult(Activity activity, String stationName, boolean finish) {
		Bundle b = new Bundle();
		b.putString("title", stationName);
		b.putString("BusLineQueryParam", stationName);
		b.putBoolean("ComeFrmStationTag", true);
		start(activity, "RouteResultActivity", b);
		if (finish)
			activity.finish();
	}

	public static void openStation(Activity activity, String stationName, boolean finish) {
		openRouteResult(activity, stationName, finish);
	}

	public static void showStationLines(Activity activity, String stationName, boolean finish) {
		openRouteResult(activity, stationName, finish);
	}

	/** Opens the station when the name is a known station, else the station search. */
	public static void selectStationOrOpen(Activity activity, String stationName, boolean finish) {
		// Only an exact name match (2) opens the lines; a partial match (1) or none opens the
		// station search prefilled with the name.
		if (matchStation(activity, stationName, getStationNames(activity)) == 2) {
			openRouteResult(activity, stationName, finish);
		} else {
			Bundle b = new Bundle();
			b.putString("StationName", stationName);
			start(activity, "StationParamActivity", b);
			if (finish)
				activity.finish();
		}
	}

	public static void openRegisterActivity(Context context) {
		start(context, "RegisterActivity", null);
	}

	public static void startLogin(Context context) {
		openRegisterActivity(context);
	}

	public static void gotoLogin(Context context) {
		openRegisterActivity(context);
	}

	public static void startRelogin(Context context) {
		// The phone is reset and persisted before the register screen opens, so a restart also
		// finds the user logged out.
		com.nordalix.mybus.net.HttpRequest.primaryPhone = com.nordalix.mybus.net.HttpRequest.UNKNOWN_PHONE;
		ParamStore.save(context);
		openRegisterActivity(context);
	}

	/** Opens the system's network settings. */
	public static void openSettings(Context context) {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Keeps the map screen's start point at the last map centre. */
	public static void initMapActivity(Activity activity) {
		ctx(activity);
		initFinished = true;
	}

	// ================= share =================

	public static void share(String subject, String text, Context context) {
		shareTextWithSubject(subject, text, "", context);
	}

	public static void shareText(String subject, String text, Context context) {
		shareTextWithSubject(subject, text, "", context);
	}

	public static void shareTextWithSubject(String subject, String text, String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, url == null || url.equals("") ? text : text + " " + url);
		Intent chooser = Intent.createChooser(intent, subject);
		if (!(context instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	public static void showShareChooser(Context context, String subject, String text) {
		shareTextWithSubject(subject, text, "", context);
	}

	public static void shareImage(String subject, Uri image, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_STREAM, image);
		// Unlike shareTextWithSubject, no NEW_TASK flag is added, so the context must be an
		// Activity.
		context.startActivity(Intent.createChooser(intent, subject));
	}

	public static String getWebsiteUrl() {
		// An empty share address falls back to the download address.
		return appShareUrl.equals("") ? appDownloadUrl : appShareUrl;
	}

	public static String buildShareText(Context context, String city) {
		return getShareContent(context, city);
	}

	public static String getShareContent(Context context, String city) {
		String name = selectedCityName == null ? "" : selectedCityName;
		return "我正在用" + name + "掌上公交查实时公交，推荐你也试试：" + getWebsiteUrl();
	}

	// ================= UI =================

	public static void showToast(Context context, String text, int duration) {
		// Toast has only two lengths: above 2000 ms gives LENGTH_LONG, e.g. the 3500 of the
		// overload below.
		Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		showToast(context, text, 3500);
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Shows the message; a read error (R.string.reading_exception) gets the hint to try again. */
	public static void showToastWithSuffix(Context context, String text) {
		// The hint is added only when the text equals the read-error string exactly.
		String suffix = text.equals(context.getString(com.nordalix.mybusfj.R.string.reading_exception)) ? "，请稍后重试" : "";
		Toast.makeText(context, text + suffix, Toast.LENGTH_LONG).show();
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, which is 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Rows of an ActionPopupWindow: "itemname" and "itemselected" ("1" for a selected row), as the popup and its callers read them. */
	public static List<Map<String, Object>> buildCheckItems(String[] texts, List<?> checked, boolean single) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < texts.length; i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("itemname", texts[i]);
			// checked may hold Integer indices or their decimal strings; both count.
			boolean on = checked != null && (checked.contains(i) || checked.contains(String.valueOf(i)));
			m.put("itemselected", on ? "1" : "0");
			m.put("single", single);
			list.add(m);
		}
		return list;
	}

	public static List<Map<String, Object>> buildCheckItems(String[] texts, int[] checked, boolean single) {
		List<Integer> l = new ArrayList<Integer>();
		if (checked != null)
			for (int i : checked)
				l.add(i);
		return buildCheckItems(texts, l, single);
	}

	public static List<Map<String, Object>> buildCheckItems(String[] texts, boolean[] checked, boolean single) {
		List<Integer> l = new ArrayList<Integer>();
		if (checked != null)
			for (int i = 0; i < checked.length; i++)
				if (checked[i])
					l.add(i);
		return buildCheckItems(texts, l, single);
	}

	public static List<Map<String, Object>> buildCheckItemsFromVector(Vector<?> texts, List<?> checked, boolean single) {
		String[] s = new String[texts.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = String.valueOf(texts.elementAt(i));
		return buildCheckItems(s, checked, single);
	}

	public static Bitmap captureView(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Bitmap.createBitmap rejects a zero width or height, so an unmeasured view still gets a
		// 1x1 bitmap.
		int w = Math.max(1, view.getMeasuredWidth());
		int h = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, w, h);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bm));
		return bm;
	}

	public static Bitmap rotateAndScaleBitmap(Bitmap src, float degrees, float scaleX, float scaleY) {
		if (src == null)
			return null;
		Matrix m = new Matrix();
		// Scaling is applied first, along the bitmap's own axes, and rotation second; swapping
		// them changes the result for unequal scales.
		m.postScale(scaleX, scaleY);
		m.postRotate(degrees);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
	}

	/** Reads a bitmap from a file path, or from a URL when fromUrl; null when it fails. */
	public static Bitmap loadBitmapSafe(String path, boolean fromUrl) {
		try {
			if (fromUrl) {
				// A URL read blocks the calling thread. Any error, including OutOfMemoryError from
				// a large image, gives null.
				java.io.InputStream in = new java.net.URL(path).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			if (!new File(path).exists())
				return null;
			return BitmapFactory.decodeFile(path);
		} catch (Throwable e) {
			return null;
		}
	}

	public static Bitmap loadBitmapFromRaw(Context context, int resId) {
		try {
			return BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (Throwable e) {
			return null;
		}
	}

	/** A bitmap from the SD card image cache (by file name). */
	public static Bitmap loadCachedBitmap(String fileName) {
		// Path is the external storage root, then sdCardDirName, then the file name.
		String root = android.os.Environment.getExternalStorageDirectory().getPath();
		return loadBitmapSafe(root + "/" + sdCardDirName + "/" + fileName, false);
	}

	public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
		if (bitmap == null)
			return false;
		try {
			File f = new File(path);
			if (f.getParentFile() != null)
				f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			try {
				// ".png" in any case gives PNG, anything else JPEG; the quality 90 matters only
				// for JPEG, since PNG is lossless.
				bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// ================= strings =================

	/** Splits by the separator and trims each part; empty parts are dropped. */
	public static Vector<String> splitTrimmed(String text, String separator) {
		// Example: "a, ,b," split by "," gives [a, b]. The separator must not be empty, or the
		// loop never advances.
		Vector<String> v = new Vector<String>();
		if (text == null)
			return v;
		int start = 0;
		while (true) {
			int i = text.indexOf(separator, start);
			String part = i < 0 ? text.substring(start) : text.substring(start, i);
			part = part.trim();
			if (part.length() > 0)
				v.addElement(part);
			if (i < 0)
				break;
			start = i + separator.length();
		}
		return v;
	}

	/** Splits by the separator, keeping empty parts. */
	public static Vector<String> splitString(String text, String separator) {
		// Example: "a,,b," split by "," gives [a, "", b, ""]; null gives an empty vector. The
		// separator must not be empty.
		Vector<String> v = new Vector<String>();
		if (text == null)
			return v;
		int start = 0;
		while (true) {
			int i = text.indexOf(separator, start);
			if (i < 0) {
				v.addElement(text.substring(start));
				break;
			}
			v.addElement(text.substring(start, i));
			start = i + separator.length();
		}
		return v;
	}

	/** Masks the middle of a phone number: keeps the first three and the last 'keep' characters. */
	public static String mask(String text, int keep, String mask) {
		if (text == null)
			return "";
		// Example: "13812345678" with keep 4 and "*" gives "138****5678"; a text no longer than
		// keep + 3 is returned unchanged.
		if (text.length() <= keep + 3)
			return text;
		StringBuilder sb = new StringBuilder(text.substring(0, 3));
		for (int i = 3; i < text.length() - keep; i++)
			sb.append(mask);
		sb.append(text.substring(text.length() - keep));
		return sb.toString();
	}

	public static String maskString(String text, int keep, String mask) {
		return mask(text, keep, mask);
	}

	public static String maskText(String text, int keep, String mask) {
		return mask(text, keep, mask);
	}

	/** Replaces the last 'count' characters with the mask. */
	public static String trimTailAndPad(String text, int count, String mask) {
		if (text == null)
			return "";
		// Example: "abcdef" with count 2 and "*" gives "abcd**"; a count beyond the length masks
		// every character.
		int keep = Math.max(0, text.length() - count);
		StringBuilder sb = new StringBuilder(text.substring(0, keep));
		for (int i = keep; i < text.length(); i++)
			sb.append(mask);
		return sb.toString();
	}

	public static String padTwoDigits(int n) {
		// Meant for 0..99: 7 gives "07", while 100 stays "100".
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	public static String formatDecimal(double d, int digits) {
		StringBuilder p = new StringBuilder("0");
		if (digits > 0) {
			p.append('.');
			for (int i = 0; i < digits; i++)
				p.append('0');
		}
		// DecimalFormat rounds half-even and uses the default locale's decimal separator:
		// formatDecimal(2.5, 0) gives "2", formatDecimal(1.5, 2) gives "1.50".
		return new DecimalFormat(p.toString()).format(d);
	}

	public static boolean containsString(String s, Vector<?> list) {
		if (s == null || list == null)
			return false;
		for (int i = 0; i < list.size(); i++)
			if (s.equals(String.valueOf(list.elementAt(i))))
				return true;
		return false;
	}

	/** "0574_01" gives "0574". */
	public static String stripUnderscoreSuffix(String code) {
		if (code == null)
			return "";
		int i = code.indexOf('_');
		return i < 0 ? code : code.substring(0, i);
	}

	public static String appendQueryParam(String url, String param) {
		if (url == null)
			return param;
		if (param == null || param.equals(""))
			return url;
		// The param is appended as given, not encoded: "a?x=1" plus "y=2" gives "a?x=1&y=2".
		return url + (url.indexOf('?') < 0 ? "?" : "&") + param;
	}

	/** Six random digits. */
	public static String generateRandomCode() {
		Random r = new Random();
		StringBuilder sb = new StringBuilder();
		// Always six characters, leading zeros kept, e.g. "042917".
		for (int i = 0; i < 6; i++)
			sb.append(r.nextInt(10));
		return sb.toString();
	}

	/** The text of an asset file (the law statement). */
	public static String getAboutText(Context context, String assetName) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
			try {
				String line;
				while ((line = r.readLine()) != null)
					sb.append(line).append('\n');
			} finally {
				r.close();
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	/** Is the time "HH:mm" within [from, to]? */
	public static boolean checkTimeInRange(Context context, String time, String from, String to) {
		try {
			// All three parse to times on the same epoch day, so only the time of day is compared.
			// The range is inclusive, a range across midnight (from later than to) never matches,
			// and a parse error gives false.
			SimpleDateFormat f = new SimpleDateFormat("HH:mm");
			long t = f.parse(time).getTime();
			return t >= f.parse(from).getTime() && t <= f.parse(to).getTime();
		} catch (Exception e) {
			return false;
		}
	}

	/** Great-circle distance in metres. */
	public static double calcLineDistance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula with a mean earth radius of 6371 km; 0.001 degrees of latitude is
		// about 111 m.
		double r = 6371000.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ================= SQLite store =================

	public static String getAllStationsCacheName() {
		return "allstations";
	}

	public static String getAllRoutesCacheName() {
		return "allroutes";
	}

	private static void ensureBlobTable(SQLiteDatabase db, String table) {
		// The table name is put into the SQL text unquoted, so callers pass fixed names built in
		// this class.
		db.execSQL("create table if not exists " + table + " (name varchar(64) primary key, bytearray BLOB)");
	}

	/** Reads the blob stored under 'field' in the table, null when there is none. */
	public static byte[] loadBlobFromTable(Context context, String table, String field) {
		BusDbHelper helper = new BusDbHelper(context);
		try {
			// Writable even for a read, because the table may have to be created first.
			SQLiteDatabase db = helper.getWritableDatabase();
			ensureBlobTable(db, table);
			Cursor c = db.query(table, new String[] { "bytearray" }, "name=?", new String[] { field }, null, null, null);
			try {
				if (c.moveToFirst())
					return c.getBlob(0);
			} finally {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		return null;
	}

	public static void saveBlobToTable(Context context, String table, String field, byte[] data) {
		BusDbHelper helper = new BusDbHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ensureBlobTable(db, table);
			ContentValues v = new ContentValues();
			v.put("name", field);
			v.put("bytearray", data);
			// replace inserts or overwrites the row with this primary-key name.
			db.replace(table, null, v);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	/** A version string stored for the city under table/field, "" when none. */
	public static String lookupRecordValue(Context context, String city, String table, String field) {
		// The key is city + "_" + field, e.g. "0592_stationversion".
		byte[] b = loadBlobFromTable(context, table, city + "_" + field);
		if (b == null)
			return "";
		try {
			return new String(b, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void saveVersion(Context context, String city, String version, String table, String field) {
		try {
			saveBlobToTable(context, table, city + "_" + field, version.getBytes("UTF-8"));
		} catch (Exception e) {
		}
	}

	private static String readVersion(Context context, String table) {
		BusDbHelper helper = new BusDbHelper(context);
		try {
			// Reads the first row only; a missing table, a missing row or any error gives
			// defaultVersion.
			Cursor c = helper.getReadableDatabase().query(table, new String[] { "version" }, null, null, null, null, null);
			try {
				if (c.moveToFirst())
					return c.getString(0);
			} finally {
				c.close();
			}
		} catch (Exception e) {
		} finally {
			helper.close();
		}
		return defaultVersion;
	}

	private static byte[] readData(Context context, String table) {
		BusDbHelper helper = new BusDbHelper(context);
		try {
			Cursor c = helper.getReadableDatabase().query(table, new String[] { "bytearray" }, null, null, null, null, null);
			try {
				if (c.moveToFirst())
					return c.getBlob(0);
			} finally {
				c.close();
			}
		} catch (Exception e) {
		} finally {
			helper.close();
		}
		return null;
	}

	private static void writeRow(Context context, String table, String version, byte[] data) {
		BusDbHelper helper = new BusDbHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues v = new ContentValues();
			if (version != null)
				v.put("version", version);
			if (data != null)
				v.put("bytearray", data);
			// These tables hold one row: update touches every row, and only when there is none is
			// one inserted, with defaultVersion when no version was given.
			if (db.update(table, v, null, null) == 0) {
				if (version == null)
					v.put("version", defaultVersion);
				db.insert(table, null, v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
	}

	public static String getStationVersion(Context context) {
		return readVersion(context, getAllStationsCacheName());
	}

	public static void saveStationVersion(Context context, String version) {
		writeRow(context, getAllStationsCacheName(), version, null);
	}

	public static String getStationDataVersion(Context context) {
		return getStationVersion(context);
	}

	public static void saveStationDataVersion(Context context, String version) {
		saveStationVersion(context, version);
	}

	public static String getRouteDataVersion(Context context) {
		return readVersion(context, getAllRoutesCacheName());
	}

	public static void saveRouteDataVersion(Context context, String version) {
		writeRow(context, getAllRoutesCacheName(), version, null);
	}

	public static void saveLineVersion(Context context, String version) {
		saveRouteDataVersion(context, version);
	}

	/** Stores the station list (a StringListRecord's bytes) and drops the caches. */
	public static void saveStations(Context context, byte[] stations) {
		writeRow(context, getAllStationsCacheName(), null, stations);
		// Cleared so that the next getStationNames and getStationAdapter reload from the store.
		stationCache = null;
		stationAdapterCache = null;
	}

	/** Stores the line list (a LineDetailList's bytes) and drops the caches. */
	public static void saveLines(Context context, byte[] lines) {
		writeRow(context, getAllRoutesCacheName(), null, lines);
		lineCache = null;
		routeNamesCache = null;
		allRoutesAdapter = null;
	}

	public static void setSyncing(Context context, boolean on) {
		syncing = on;
	}

	/** All station names of the city (cached). */
	public static String[] getStationNames(Context context) {
		if (stationCache != null)
			return stationCache;
		String[] names = new String[0];
		byte[] b = readData(context, getAllStationsCacheName());
		if (b != null) {
			Vector<Object> items = StringListRecord.fromBytes(b).getItems();
			names = new String[items.size()];
			for (int i = 0; i < names.length; i++)
				names[i] = String.valueOf(items.elementAt(i));
		}
		// Cached even when empty (no stored data); it stays until saveStations clears it.
		stationCache = names;
		return names;
	}

	private static LineDetailList lineList = null;

	/** Loads the city's lines into lineCache and routeNamesCache. */
	public static void loadLines(Context context) {
		byte[] b = readData(context, getAllRoutesCacheName());
		// No stored lines gives an empty list, never null.
		lineList = b == null ? new LineDetailList() : LineDetailList.fromBytes(b);
		Vector<LineDetail> items = lineList.getItems();
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = items.elementAt(i).getRemark();
		// lineCache and routeNamesCache share one array, so changing an element of one changes the
		// other.
		lineCache = names;
		routeNamesCache = names;
	}

	public static String[] getRouteNames(Context context) {
		// Reloads when lineList is unset, too, because findRouteByName reads lineList rather than
		// the name cache.
		if (routeNamesCache == null || lineList == null)
			loadLines(context);
		return routeNamesCache;
	}

	/** The n-th line (0 = first) whose name is routeName, or null. */
	public static LineDetail findRouteByName(String routeName, int n) {
		if (lineList == null || routeName == null)
			return null;
		Vector<LineDetail> items = lineList.getItems();
		for (int i = 0; i < items.size(); i++) {
			if (routeName.equals(items.elementAt(i).getRemark())) {
				// n counts matches: n = 1 returns the second line with the name.
				if (n-- <= 0)
					return items.elementAt(i);
			}
		}
		return null;
	}

	public static void initStationAdapter(Context context, boolean dropDown) {
		stationAdapterCache = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, getStationNames(context));
	}

	public static ArrayAdapter<String> getStationAdapter(Context context) {
		if (stationAdapterCache == null)
			initStationAdapter(context, true);
		return stationAdapterCache;
	}

	public static void initRouteAdapter(Context context) {
		allRoutesAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, getRouteNames(context));
	}

	public static ArrayAdapter<String> getRouteAdapter(Context context) {
		if (allRoutesAdapter == null)
			initRouteAdapter(context);
		return allRoutesAdapter;
	}

	/** Loads the data the main screen's inputs use. */
	public static void prepareMainData() {
		// Without an earlier ctx call nothing is loaded, yet appReady is still set; load errors
		// are ignored.
		if (appContext != null) {
			try {
				getStationNames(appContext);
				loadLines(appContext);
			} catch (Exception e) {
			}
		}
		appReady = true;
	}

	/** 2 = a station has exactly this name, 1 = some station name contains it, 0 = none. */
	public static int matchStationIndex(String name, String[] stations) {
		if (name == null || name.trim().equals("") || stations == null)
			return 0;
		name = name.trim();
		int result = 0;
		for (String s : stations) {
			// An exact match returns at once; a partial match is only remembered, so a later exact
			// match still wins. With {"火车站", "火车站东"}, "火车站" gives 2 and "车站" gives 1.
			if (s.equals(name))
				return 2;
			if (s.indexOf(name) >= 0)
				result = 1;
		}
		return result;
	}

	public static int matchStation(Context context, String name, String[] stations) {
		return matchStationIndex(name, stations);
	}

	public static int findStationIndexIfLarge(Context context, String name, String[] stations) {
		return matchStationIndex(name, stations);
	}

	/** Start and end of the last transfer search. */
	public static String[] getHcStations(Context context) {
		String[] r = { "", "" };
		byte[] b = loadBlobFromTable(context, "hcstations", "hcstations");
		if (b != null) {
			try {
				// Two writeUTF strings, as saveHcStations writes them; a missing or short blob
				// leaves "" in the slots that were not read.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
				r[0] = in.readUTF();
				r[1] = in.readUTF();
			} catch (Exception e) {
			}
		}
		return r;
	}

	public static void saveHcStations(Context context, String[] stations) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			// A missing or null entry is stored as "", so reading always finds two strings.
			out.writeUTF(stations.length > 0 && stations[0] != null ? stations[0] : "");
			out.writeUTF(stations.length > 1 && stations[1] != null ? stations[1] : "");
			out.flush();
			saveBlobToTable(context, "hcstations", "hcstations", bos.toByteArray());
		} catch (Exception e) {
		}
	}

	// ================= news store =================

	public static String getNewsTableName() {
		// Example: city "0574_01" gives table "news_0574".
		return "news_" + stripUnderscoreSuffix(cityCode);
	}

	public static String getNewsTableQuanguo() {
		return "news_quanguo";
	}

	public static String getNewsHistoryTable() {
		return "newshistory";
	}

	public static String getNewsPageName() {
		return "newspage";
	}

	public static String getNoticePageName() {
		return "noticepage";
	}

	public static String getReadStoreName() {
		return "newsread";
	}

	public static String getListStoreName() {
		return "newslist";
	}

	public static String getSubscribedListName() {
		return "subscribed_" + stripUnderscoreSuffix(cityCode);
	}

	public static String getUnsubscribedListName() {
		return "unsubscribed_" + stripUnderscoreSuffix(cityCode);
	}

	public static String getNewsCityCode() {
		return stripUnderscoreSuffix(cityCode);
	}

	public static String getNewsUserId() {
		return com.nordalix.mybus.net.HttpRequest.getPhoneId();
	}

	public static String getNewsVersion() {
		return "readnews";
	}

	/** The news items stored under 'field' in 'table'. */
	public static Vector<NewsItem> loadRecordList(Context context, String field, String table) {
		byte[] b = loadBlobFromTable(context, table, field);
		if (b == null)
			return new Vector<NewsItem>();
		return NewsItemList.fromBytes(b).getItems();
	}

	public static void saveRecordList(Context context, Vector<NewsItem> items, String field, String table) {
		NewsItemList list = new NewsItemList();
		list.setItems(items);
		saveBlobToTable(context, table, field, list.toBytes());
	}

	public static Vector<NewsItem> readRouteList(Context context, String field, String table) {
		return loadRecordList(context, field, table);
	}

	/** Adds the item to the list stored under 'field' unless an item with its id is there. */
	public static void addRecordToBlob(Context context, NewsItem item, String field, String table) {
		Vector<NewsItem> items = loadRecordList(context, field, table);
		// Items are unique by id; adding an id that is already stored changes nothing.
		if (!isRecordNew(context, items, item))
			return;
		items.addElement(item);
		saveRecordList(context, items, field, table);
	}

	/** True when no item of the list has the item's id. */
	public static boolean isRecordNew(Context context, Vector<NewsItem> list, NewsItem item) {
		if (list == null || item == null)
			return true;
		for (int i = 0; i < list.size(); i++)
			if (list.elementAt(i).getId() == item.getId())
				return false;
		return true;
	}

	public static void saveReadNews(Context context, NewsItem item, String field, String table) {
		addRecordToBlob(context, item, field, table);
	}

	/** Is any of the items not yet in the read list (either page)? */
	public static boolean hasUnreadNews(Context context, Vector<NewsItem> items, String page1, String page2, String table) {
		if (items == null || items.size() == 0)
			return false;
		Vector<NewsItem> read1 = loadRecordList(context, page1, table);
		Vector<NewsItem> read2 = loadRecordList(context, page2, table);
		for (int i = 0; i < items.size(); i++) {
			NewsItem it = items.elementAt(i);
			// An item counts as unread only when it is in neither read list.
			if (isRecordNew(context, read1, it) && isRecordNew(context, read2, it))
				return true;
		}
		return false;
	}

	/** Is any item in neither history list (city news and national news)? */
	public static boolean hasNewNews(Context context, Vector<NewsItem> items, String cityField, String nationalField, String table) {
		if (items == null)
			return false;
		Vector<NewsItem> city = loadRecordList(context, cityField, table);
		Vector<NewsItem> national = loadRecordList(context, nationalField, table);
		for (int i = 0; i < items.size(); i++) {
			NewsItem it = items.elementAt(i);
			if (isRecordNew(context, city, it) && isRecordNew(context, national, it))
				return true;
		}
		return false;
	}

	/** The splash ad; null when none is stored. */
	public static NewsItem loadSettingRecord(Context context) {
		byte[] b = loadBlobFromTable(context, "startnews", "startnews");
		// An empty blob means the ad was cleared, since saveSettingRecord(null) stores zero bytes
		// rather than deleting the row.
		if (b == null || b.length == 0)
			return null;
		return NewsItem.fromBytes(b);
	}

	/** Stores the splash ad; null clears it. */
	public static void saveSettingRecord(Context context, NewsItem item) {
		saveBlobToTable(context, "startnews", "startnews", item == null ? new byte[0] : item.toBytes());
	}

	// ================= lines, stations and buses =================

	/** The buses of the line shown last (RTimeActivity). */
	public static Vector<StopPoint2> busList = new Vector<StopPoint2>();

	public static void setBusList(Vector<StopPoint2> buses) {
		busList = buses == null ? new Vector<StopPoint2>() : buses;
	}

	/** Orders the buses by their station order. */
	public static void sortStationsByOrder(Vector<StopPoint2> buses) {
		java.util.Collections.sort(buses, new java.util.Comparator<StopPoint2>() {
			public int compare(StopPoint2 a, StopPoint2 b) {
				return a.getIndex() - b.getIndex();
			}
		});
	}

	/** Bus state (StopPoint2.getCode) of a bus standing at its station. */
	public static final String BUS_AT_STATION = "1";
	/** Bus state of a bus on its way from its station to the next. */
	public static final String BUS_LEAVING = "2";

	/** {buses leaving station i (0-based) toward the next, buses standing at station i}. */
	public static int[] countDirections(StopList buses, int i) {
		int[] n = new int[2];
		Vector<StopPoint2> items = buses.getItems();
		for (int k = 0; k < items.size(); k++) {
			StopPoint2 b = items.elementAt(k);
			// Bus indices are 1-based: station i (0-based) is index i + 1.
			if (b.getIndex() != i + 1)
				continue;
			// Any code other than "2" counts as standing at the station.
			if (BUS_LEAVING.equals(b.getCode()))
				n[0]++;
			else
				n[1]++;
		}
		return n;
	}

	private static String busNumbers(StopList buses, int i, boolean leaving) {
		StringBuilder sb = new StringBuilder();
		Vector<StopPoint2> items = buses.getItems();
		for (int k = 0; k < items.size(); k++) {
			StopPoint2 b = items.elementAt(k);
			if (b.getIndex() == i + 1 && leaving == BUS_LEAVING.equals(b.getCode())) {
				if (sb.length() > 0)
					sb.append("、");
				sb.append(b.getName());
			}
		}
		return sb.toString();
	}

	/** The spoken text for the buses that left station i for the next one. */
	public static String departingBusText(StopList buses, int i) {
		String s = busNumbers(buses, i, true);
		return s.equals("") ? "没有车辆开往下一站" : s + "已离站，开往下一站";
	}

	/** The spoken text for the buses standing at station i. */
	public static String arrivingBusText(StopList buses, int i) {
		String s = busNumbers(buses, i, false);
		return s.equals("") ? "没有车辆到站" : s + "已到站";
	}

	/** The buses that have not yet passed station i (0-based), nearest first. */
	private static Vector<StopPoint2> busesBefore(StopList buses, int i) {
		Vector<StopPoint2> v = new Vector<StopPoint2>();
		Vector<StopPoint2> items = buses.getItems();
		for (int k = 0; k < items.size(); k++) {
			StopPoint2 b = items.elementAt(k);
			// Keeps buses at or before the station, except those already leaving it. The
			// descending sort puts the nearest first: for i = 4, buses at index 5 (standing), 3
			// and 2 come out as 5, 3, 2, while a bus leaving index 5 is dropped.
			if (b.getIndex() <= i + 1 && !(b.getIndex() == i + 1 && BUS_LEAVING.equals(b.getCode())))
				v.addElement(b);
		}
		java.util.Collections.sort(v, new java.util.Comparator<StopPoint2>() {
			public int compare(StopPoint2 a, StopPoint2 b) {
				return b.getIndex() - a.getIndex();
			}
		});
		return v;
	}

	/** The number of the nearest bus coming to station i, "" when none. */
	public static String getBusNumber(StopList buses, int i) {
		Vector<StopPoint2> v = busesBefore(buses, i);
		return v.size() > 0 ? v.elementAt(0).getName() : "";
	}

	/** The number of the bus after the nearest one, "" when none. */
	public static String getNextBusNumber(StopList buses, int i) {
		Vector<StopPoint2> v = busesBefore(buses, i);
		return v.size() > 1 ? v.elementAt(1).getName() : "";
	}

	/** The last bus number the user looked up (kept in userNickName). */
	public static String getBusNumber(Context context) {
		// The bus number is kept in the userNickName field, which ParamStore persists.
		if (userNickName == null || userNickName.equals(""))
			ParamStore.load(context);
		return userNickName;
	}

	public static void saveBusNumber(Context context, String busNumber) {
		userNickName = busNumber;
		ParamStore.save(context);
	}

	public static StopPoint2 findVehicleByNumber(RouteDetail2 route, String busNumber) {
		if (route == null || busNumber == null)
			return null;
		Vector<StopPoint2> items = route.getRouteInfo().getItems();
		for (int k = 0; k < items.size(); k++)
			if (busNumber.equals(items.elementAt(k).getName()))
				return items.elementAt(k);
		return null;
	}

	/** The nearest bus coming to station i (0-based), null when none. */
	public static StopPoint2 findVehicleByStationIndex(RouteDetail2 route, int i) {
		Vector<StopPoint2> v = busesBefore(route.getRouteInfo(), i);
		return v.size() > 0 ? v.elementAt(0) : null;
	}

	private static double[] coords(String joined) {
		// The coordinates are separator-joined strings; an entry that does not parse becomes 0.
		Vector<String> v = splitTrimmed(joined, AppConstants.SEPARATOR);
		double[] d = new double[v.size()];
		for (int k = 0; k < d.length; k++) {
			try {
				d[k] = Double.parseDouble(v.elementAt(k));
			} catch (Exception e) {
				d[k] = 0;
			}
		}
		return d;
	}

	/** Riding distance in metres along the line from station 'from' to station 'to' (0-based). */
	public static double routeDistance(RouteDetail2 route, int from, int to) {
		// Latitudes come from getNotice and longitudes from getCompanyName.
		double[] lat = coords(route.getNotice());
		double[] lng = coords(route.getCompanyName());
		double d = 0;
		// Sums segments k to k + 1 for k from 'from' up to 'to' - 1, so from 2 to 5 adds 2-3, 3-4
		// and 4-5. A negative from is clipped to 0, from >= to gives 0, and segments past the
		// coordinate lists are skipped.
		for (int k = Math.max(0, from); k < to && k + 1 < lat.length && k + 1 < lng.length; k++)
			d += calcLineDistance(lat[k], lng[k], lat[k + 1], lng[k + 1]);
		return d;
	}

	/**
	 * The texts of the real-time panel for the waiting station (route.getWaitingIndex()):
	 * 0 nearest bus, 1 next bus, 2 and 3 their stations away, 4 the nearest bus number (to ring
	 * the alert once per bus), 5 the next bus number, 6 and 7 their distances in km.
	 * With a locked bus number only that bus is described.
	 */
	public static String[] buildRealtimeTips(RouteDetail2 route, String lockedBusNumber, boolean withDistance) {
		String[] t = { "暂无车辆", "", "", "", "", "", "", "" };
		int w = route.getWaitingIndex();
		Vector<StopPoint2> v;
		// A locked bus is described even when it has already passed the station; its negative
		// distance shows as arrived.
		if (lockedBusNumber != null && !lockedBusNumber.equals("")) {
			v = new Vector<StopPoint2>();
			StopPoint2 b = findVehicleByNumber(route, lockedBusNumber);
			if (b != null)
				v.addElement(b);
		} else {
			v = busesBefore(route.getRouteInfo(), w);
		}
		for (int k = 0; k < 2 && k < v.size(); k++) {
			StopPoint2 b = v.elementAt(k);
			// Stations away = w + 1 - index: waiting station w = 4 (the fifth) and a bus at index
			// 3 gives 2; 0 or less means the bus has arrived.
			int away = w + 1 - b.getIndex();
			t[k] = b.getName() + (away <= 0 ? " 已到站" : " 距离" + away + "站");
			t[2 + k] = String.valueOf(Math.max(0, away));
			t[4 + k] = b.getName();
			// Kilometres with two decimals, from the bus's station (index - 1) to the waiting
			// station.
			if (withDistance)
				t[6 + k] = formatDecimal(routeDistance(route, b.getIndex() - 1, w) / 1000.0, 2);
		}
		return t;
	}

	/** {title, snippet} of one bus for the map and the detail screen. */
	public static String[] buildVehicleDescription(RouteDetail2 route, StopPoint2 bus, boolean withDistance) {
		String[] r = { "", "" };
		if (bus == null)
			return r;
		int w = route.getWaitingIndex();
		Vector<String> names = splitTrimmed(route.getRemarkText(), AppConstants.SEPARATOR);
		// Station names are 1-based like the bus index; an index outside the list gives an empty
		// name.
		String at = bus.getIndex() >= 1 && bus.getIndex() <= names.size() ? names.elementAt(bus.getIndex() - 1) : "";
		StringBuilder sb = new StringBuilder();
		sb.append(BUS_LEAVING.equals(bus.getCode()) ? "已离开" : "到达").append(at);
		// A negative waiting index skips the stations-away part.
		if (w >= 0) {
			int away = w + 1 - bus.getIndex();
			if (away > 0) {
				sb.append("，距离").append(away).append("站");
				if (withDistance)
					sb.append("（").append(formatDecimal(routeDistance(route, bus.getIndex() - 1, w) / 1000.0, 2)).append("公里）");
			}
		}
		r[0] = sb.toString();
		r[1] = route.getRouteName() + "(" + bus.getName() + ")";
		return r;
	}

	/**
	 * For the station whose order is in route.getStartStation(): {the nearest bus text, its bus
	 * number, its stations-away text, stations away, its distance text}. A given bus number picks
	 * that bus.
	 */
	public static String[] findNearestStationInfo(RouteDetail2 route, String busNumber, boolean withDistance) {
		String[] r = { "暂无车辆", "", "", "", "" };
		int station;
		try {
			// The start station is a 1-based order in text; a non-numeric value gives the
			// defaults.
			station = Integer.parseInt(route.getStartStation()) - 1;
		} catch (Exception e) {
			return r;
		}
		StopPoint2 b = busNumber != null && !busNumber.equals("") ? findVehicleByNumber(route, busNumber)
				: findVehicleByStationIndex(route, station);
		if (b == null)
			return r;
		int away = station + 1 - b.getIndex();
		r[0] = away <= 0 ? "车辆已到站" : "最近车辆距离" + away + "站";
		r[1] = b.getName();
		r[2] = away <= 0 ? "已到站" : away + "站";
		r[3] = String.valueOf(Math.max(0, away));
		r[4] = formatDecimal(routeDistance(route, b.getIndex() - 1, station) / 1000.0, 2) + "公里";
		return r;
	}

	/** Moves the stations' and buses' GPS coordinates onto the map's grid (CoordinateConverter2). */
	public static void convertRouteCoordinates(Context context, RouteDetailList2 routes) {
		if (routes == null)
			return;
		com.nordalix.mybus.utils.CoordinateConverter2 conv = new com.nordalix.mybus.utils.CoordinateConverter2(context);
		for (int k = 0; k < routes.getRouteDetails().size(); k++) {
			RouteDetail2 r = routes.getRouteDetails().elementAt(k);
			double[] lat = coords(r.getNotice());
			double[] lng = coords(r.getCompanyName());
			StringBuilder la = new StringBuilder(), ln = new StringBuilder();
			// Coordinate pairs past the shorter list are dropped.
			for (int j = 0; j < lat.length && j < lng.length; j++) {
				// offsetCoordinate takes (longitude, latitude) and returns x as longitude and y as
				// latitude.
				com.nordalix.mybus.utils.DoublePoint p = conv.offsetCoordinate(lng[j], lat[j]);
				if (j > 0) {
					la.append(AppConstants.SEPARATOR);
					ln.append(AppConstants.SEPARATOR);
				}
				la.append(p.y);
				ln.append(p.x);
			}
			// With no coordinates the original strings are kept.
			if (lat.length > 0) {
				r.setNotice(la.toString());
				r.setCompanyName(ln.toString());
			}
			Vector<StopPoint2> buses = r.getRouteInfo().getItems();
			for (int j = 0; j < buses.size(); j++) {
				StopPoint2 b = buses.elementAt(j);
				com.nordalix.mybus.utils.DoublePoint p = conv.offsetCoordinate(b.getLongitude(), b.getLatitude());
				b.setLongitude(p.x);
				b.setLatitude(p.y);
			}
		}
	}

	/** The line of the list with this name and direction, null when none. */
	public static RouteDetail2 findRouteByNames(RouteDetailList2 list, String routeName, String direction) {
		if (list == null)
			return null;
		for (int k = 0; k < list.getRouteDetails().size(); k++) {
			RouteDetail2 r = list.getRouteDetails().elementAt(k);
			// A null direction matches any direction; the name must match exactly.
			if (r.getRouteName().equals(routeName) && (direction == null || r.getDirection().equals(direction)))
				return r;
		}
		return null;
	}

	public static RouteDetail2 findRouteByNamesList(String routeName, String direction, RouteDetailList2 list) {
		return findRouteByNames(list, routeName, direction);
	}

	/** Position of the line (same name and direction) in the list, -1 when absent. */
	public static int indexOfStation(BusInfo line, java.util.List<BusInfo> lines) {
		for (int k = 0; k < lines.size(); k++) {
			BusInfo b = lines.get(k);
			if (b.getName().equals(line.getName()) && b.getRoute().equals(line.getRoute()))
				return k;
		}
		return -1;
	}

	/** The 145 query for the lines at a station: one item per line and direction. */
	public static ItemListRecord toStationInfoListNamed(Vector<BusInfo> lines, String stationName) {
		ItemListRecord r = new ItemListRecord();
		r.setTitle(stationName);
		for (int k = 0; k < lines.size(); k++) {
			ItemRecord it = new ItemRecord();
			it.setStopName(lines.elementAt(k).getName());
			it.setLineName(lines.elementAt(k).getRoute());
			it.setMemo(stationName);
			r.getItems().addElement(it);
		}
		return r;
	}

	/** "1路,2路" */
	public static String joinRouteNames(Vector<LineDetail> lines) {
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < lines.size(); k++) {
			if (k > 0)
				sb.append(",");
			sb.append(lines.elementAt(k).getLineName());
		}
		return sb.toString();
	}

	// ================= transfer plans =================

	/** The first line's name without its "(...)" suffix. */
	public static String getFirstRouteName(TransferInfo t) {
		// Example: "1路(环线)" gives "1路".
		return stripSuffix(t.getFirstRoute());
	}

	public static String getSecondRouteName(TransferInfo t) {
		return stripSuffix(t.getSecondRoute());
	}

	private static String stripSuffix(String name) {
		if (name == null)
			return "";
		int i = name.indexOf('(');
		return i < 0 ? name : name.substring(0, i);
	}

	public static String getStartStationName(TransferInfo t) {
		return t.getStartStation();
	}

	public static String getEndStationName(TransferInfo t) {
		return t.getEndStation();
	}

	/** Do the legs include a transfer plan (so that second-leg rows are shown)? */
	public static boolean hasReturnRoute(Vector<TransferInfo> legs) {
		if (legs == null)
			return false;
		for (int k = 0; k < legs.size(); k++)
			if (legs.elementAt(k).getTransferType() == 1)
				return true;
		return false;
	}

	/** Search radius (m) for the range level of the nearby search (0..3). */
	public static int getTimeoutByLevel(int level) {
		int[] radius = { 500, 1000, 2000, 3000 };
		// The level is clamped: -1 gives 500 and 7 gives 3000.
		return radius[Math.max(0, Math.min(radius.length - 1, level))];
	}

	// ================= nearby search results =================

	private static String key(com.amap.api.services.core.PoiItem p) {
		// Name plus exact coordinates: the same name at a slightly different position counts as a
		// different place.
		return p.getTitle() + "@" + p.getLatLonPoint().getLatitude() + "," + p.getLatLonPoint().getLongitude();
	}

	private static String key(com.nordalix.mybus.mapsearch.PoiItem2 p) {
		// y is the latitude and x the longitude.
		return p.getName() + "@" + p.getY() + "," + p.getX();
	}

	/** Drops repeated places (same name and position), keeping the first. */
	public static void removeDuplicatePoi(List<com.amap.api.services.core.PoiItem> items) {
		java.util.Set<String> seen = new java.util.HashSet<String>();
		// Keeps the first of each repeated place and preserves the order.
		for (java.util.Iterator<com.amap.api.services.core.PoiItem> it = items.iterator(); it.hasNext();)
			if (!seen.add(key(it.next())))
				it.remove();
	}

	public static void removeDuplicateMapResults(List<com.nordalix.mybus.mapsearch.PoiItem2> items) {
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for (java.util.Iterator<com.nordalix.mybus.mapsearch.PoiItem2> it = items.iterator(); it.hasNext();)
			if (!seen.add(key(it.next())))
				it.remove();
	}

	/** Adds the places of 'more' that 'list' lacks; true when any was added. */
	public static boolean mergeUniquePoi(List<com.amap.api.services.core.PoiItem> list, List<com.amap.api.services.core.PoiItem> more) {
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for (com.amap.api.services.core.PoiItem p : list)
			seen.add(key(p));
		boolean added = false;
		// Adding to the same set also drops repeats within 'more'.
		for (com.amap.api.services.core.PoiItem p : more)
			if (seen.add(key(p))) {
				list.add(p);
				added = true;
			}
		return added;
	}

	public static boolean mergeUniqueMapResults(List<com.nordalix.mybus.mapsearch.PoiItem2> list, List<com.nordalix.mybus.mapsearch.PoiItem2> more) {
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for (com.nordalix.mybus.mapsearch.PoiItem2 p : list)
			seen.add(key(p));
		boolean added = false;
		for (com.nordalix.mybus.mapsearch.PoiItem2 p : more)
			if (seen.add(key(p))) {
				list.add(p);
				added = true;
			}
		return added;
	}

	/**
	 * Text that does not parse becomes 0, so such a place sorts as if it lay at latitude 0,
	 * longitude 0.
	 */
	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Orders the places by distance from (lat, lng), nearest first. */
	public static void sortPoiByNearest(List<com.amap.api.services.core.PoiItem> items, final Double lat, final Double lng) {
		java.util.Collections.sort(items, new java.util.Comparator<com.amap.api.services.core.PoiItem>() {
			public int compare(com.amap.api.services.core.PoiItem a, com.amap.api.services.core.PoiItem b) {
				// Distances are recomputed for every comparison; lat and lng must not be null,
				// since they are unboxed.
				return Double.compare(calcLineDistance(lat, lng, a.getLatLonPoint().getLatitude(), a.getLatLonPoint().getLongitude()),
						calcLineDistance(lat, lng, b.getLatLonPoint().getLatitude(), b.getLatLonPoint().getLongitude()));
			}
		});
	}

	public static void sortMapResultsByNearest(List<com.nordalix.mybus.mapsearch.PoiItem2> items, final Double lat, final Double lng) {
		java.util.Collections.sort(items, new java.util.Comparator<com.nordalix.mybus.mapsearch.PoiItem2>() {
			public int compare(com.nordalix.mybus.mapsearch.PoiItem2 a, com.nordalix.mybus.mapsearch.PoiItem2 b) {
				return Double.compare(calcLineDistance(lat, lng, parse(a.getY()), parse(a.getX())),
						calcLineDistance(lat, lng, parse(b.getY()), parse(b.getX())));
			}
		});
	}

	/** Puts "distance" (text) into the row: how far the place is from the search centre. */
	public static void putDistanceText(Double lat, Double lng, String centerAddress, String centerLat, String centerLng, HashMap<String, Object> row) {
		double d = calcLineDistance(parse(centerLat), parse(centerLng), lat, lng);
		// 1000 m and above are shown as km with two decimals, less as whole metres: 1234.5 gives
		// "1.23公里", 999.9 gives "999米".
		row.put("distance", d >= 1000 ? formatDecimal(d / 1000.0, 2) + "公里" : ((int) d) + "米");
	}

	// ================= points picked on the map =================

	/** Attributes of a point picked on the map beyond its name and place (none yet). */
	public static HashMap<String, Object> createPointExtras() {
		return new HashMap<String, Object>();
	}

	/** The attributes of the picked point as the map popup's detail button reads them (x = lng, y = lat). */
	public static HashMap<String, Object> buildPoiInfo(HashMap<String, Object> extras) {
		HashMap<String, Object> poi = new HashMap<String, Object>();
		if (extras != null)
			poi.putAll(extras);
		poi.put("name", com.nordalix.mybus.mapsearch.SearchState.pointName);
		poi.put("address", com.nordalix.mybus.mapsearch.SearchState.pointAddress);
		// x is the longitude and y the latitude, as the detail button reads them.
		poi.put("x", com.nordalix.mybus.mapsearch.SearchState.pointLng);
		poi.put("y", com.nordalix.mybus.mapsearch.SearchState.pointLat);
		return poi;
	}

	/** A place chosen without stop data: an empty stop. */
	public static LineDetail2 getDefaultPoi() {
		return new LineDetail2();
	}

	/** A place from the search history as a stop (lineName = name, express = lat, holiday = lng, as in 201's reply). */
	public static LineDetail2 convertHistoryToPoi(com.nordalix.mybus.history.HistoryItem item) {
		LineDetail2 poi = new LineDetail2();
		poi.setLineName(item.getTitle());
		poi.setExpress(item.getBusNo());
		poi.setHoliday(item.getLineName());
		return poi;
	}
}
