/*
 * Static entry point and shared state for the SDK. init(Application) must run first: it stores the
 * application and runs setup in a fixed order, including statistics, toast and image-loader setup
 * and fetching the ActivityManager. addActivity and removeActivity keep a newest-first list of
 * top-level activities, and getCurrentActivityContext returns its first unfinished entry, falling
 * back to the activity given to setMainActivity. getAppcationContext and the signature helpers
 * rely on that lookup, so they need a registered or main activity. start() turns string values
 * from a bundle into typed extras and opens ChannelScrollTabActivity.
 */
package com.brinevik.android.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.dataprovider.AppConfigDP;
import com.melvenia.message.MessageRoute;
import com.brinevik.android.ChannelScrollTabActivity;
import com.brinevik.android.OpusDetailActivity;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.AppUtil;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.encrypt.MD5;
import com.brinevik.framwork.image.ImageLoadHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 动漫SDK Android管理类
 * 
 */
public class HdmManager {

	public static final String ACTION_CHANNEL_JUMP = "action.channel_jump";
	public static final String KEY_CHANNEL_ID = "channel_id"; // 频道Id
	public static final String KEY_CHANNEL_NAME = "channel_name"; // 频道名
	
	/**
	 * Filled by init(); null until then.
	 */
	public static ActivityManager activityManager;

	/**
	 * Set by init(Application) and read by getInstance() and the setup steps; null before init
	 * runs.
	 */
	private static Application Instance = null;
	//地区Id
	public static String currentProvinceId = "01"; // 默认全国
	//地区名
	public static String currentProvinceName = "全国"; // 默认全国
	public static int RE_GET_MANBI = 1;

	public static boolean sIsFromOrderActivity = false;
	public static boolean sIsOrderSucess = false;
	public static boolean sIsActivityExist = false;
	public static boolean sIsHaveOrderActivity = false;
	
	public static boolean sIsThemeDownload = false;
	
	public static int shareFlag =0;


	/**
	 * Returned as is by getSignMD5 while non-empty; recomputed from the package signature only
	 * when empty.
	 */
	private static String signMD5 = "5D345CEC413A7DA41BA83DA16C293419";

	// 用于保存SDK所有activity的引用
	private final static ArrayList<Activity> activityList = new ArrayList<Activity>();

	/**
	 * Newest-first subset of activityList holding only OpusDetailActivity instances, trimmed to
	 * six by addActivity.
	 */
	public final static ArrayList<Activity> opusDetailActivities = new ArrayList<Activity>();

	// SDK 主Activity的引用
	private static Activity mMainContext = null;

	// 初始化application根类
	public static void init(Application application) {

		// Assigned first because initStaticstics and init() read it, and init() dereferences it to
		// get the ActivityManager.
		Instance = application;

		/*
		 * 初始化Staticstics统计信息
		 */
		initStaticstics();
		//记录渠道信息
		AppConfigDP.F = AppUtil.getChannelIdFromMainfest(application);
		//指定SDK版本是否大于等14
		DeviceHelp.setSDKVersionIsOver14();
		//初始化popwindow提示消息
		ToastUtil.init(application);
		//基础初始化信息
		init();
		//初始化漫画插件
		initComicPlugin();
		//第一次安装news字段是否展示
		SharedPreferencesHelp.setHaveNewFunc(true);
		
		PrintLog.i("init", "end:"+System.currentTimeMillis());
		
		// 初始化图片加载
		ImageLoadHelper.init(application);
	}

	// 初始化统计，异常只打印不抛出
	private static void initStaticstics() {
		try {
			// Caught so a statistics failure does not stop the later setup steps in
			// init(Application).
			BaseStaticstics.getInstance().initStaticstics(Instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化comic插件
	private static void initComicPlugin() {
	}

	// 初始化
	private static void init() {
		//消息路由初始化
		MessageRoute.init();
		activityManager = (ActivityManager) Instance.getSystemService(Context.ACTIVITY_SERVICE);
	}

	// 设置设置ComicPlugin 路径地址
	private void setComicPluginFileDirectory() {
	}

	// 设置插件日志记录功能
	private void setComicPluginLog(boolean isEnableLog) {
	}

	// 指定Journal 缓存目录数量
	private void setComicCacheFilesNumber(int cacheFiles) {
	}

	/**
	 * 获取Application
	 */

	public static Application getInstance() {
		return Instance;
	}

	/**
	 * 获取任意Context上下文, 该context 可能不是当前活动的context，仅用于获取应用信息
	 */
	public static Context getAppcationContext() {
		// Returns an activity, not the Application: null when no activity is registered and no
		// main activity is set.
		return getCurrentActivityContext();
	}

	/**
	 * 获取签名的MD5
	 * 
	 * @return
	 */
	public synchronized static String getSignMD5() {
		// Synchronized so concurrent first calls compute once; if getSign yields an empty string,
		// the next call tries again.
		if (TextUtils.isEmpty(signMD5)) {
			signMD5 = getSign(HdmManager.getAppcationContext()
					.getPackageName());
		}
		return signMD5;
	}

	/**
	 * 获取指定包名第一个签名的MD5(大写),获取不到时返回空串
	 * 
	 * @return
	 */
	private static String getSign(String pkgName) {
		String sign = "";
		Signature[] cert = getRawSignature(HdmManager.getAppcationContext(),
				pkgName);
		if (cert != null && cert.length != 0) {
			// Only the first signature's bytes are hashed and the digest string is upper-cased;
			// with no signatures sign stays empty.
			sign = MD5.getMessageDigest(cert[0].toByteArray()).toUpperCase();
		}
		return sign;
	}

	private static Signature[] getRawSignature(Context context,
			String packageName) {
		// A null or empty name gives null, which getSign turns into an empty string.
		if ((packageName == null) || (packageName.length() == 0)) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// GET_SIGNATURES is needed for PackageInfo.signatures to be filled in.
			packageInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (packageInfo == null) {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package is reported as null instead of propagating the exception.
			return null;
		}

		return packageInfo.signatures;
	}

	/**
	 * 设置当前Activity的上下文
	 */
	public void setCurrentActivityContext(Context context) {
	}

	/**
	 * 调用以更新应用列表,并记录当前的Activity
	 * 
	 * @param activity
	 */
	public static void addActivity(Activity activity) {
		// Only top-level activities are tracked; one embedded in a parent is skipped. Inserting at
		// index 0 lets getCurrentActivityContext see the newest first.
		if (activity != null && activity.getParent() == null) {
			activityList.add(0, activity);
			if (activity instanceof OpusDetailActivity) {
				opusDetailActivities.add(0, activity);
				int size = opusDetailActivities.size();
				// Cap of six: adding a seventh OpusDetailActivity makes size 7, so the oldest, at
				// index 6, is removed and finished.
				if (size > 6) {
					Activity activity_del = opusDetailActivities.remove(size-1);
					if (activity_del != null) {
						// Dropped from activityList as well so the two lists stay consistent
						// before the activity is closed.
						activityList.remove(activity_del);
						activity_del.finish();
					}
				}
			}
		}

	}

	/**
	 * 调用以更新应用列表
	 * 
	 * @param activity
	 */
	public static void removeActivity(Activity activity) {
		if (activity != null) {
			// An activity that is not in the lists leaves both unchanged.
			activityList.remove(activity);
			if (activity instanceof OpusDetailActivity) {
				opusDetailActivities.remove(activity);
			}
		}
	}

	/**
	 * 设置Sdk 主Activity用作当前Activity过低时的取值
	 */
	public static void setMainActivity(Activity activity) {
		// Null is accepted and clears the fallback used by getCurrentActivityContext.
		mMainContext = activity;
	}

	public static Activity getMainActivity() {
		return mMainContext;
	}

	/**
	 * 获取视图显示的Activity,即排在应用列表第一个显示的activity
	 */
	public static Context getCurrentActivityContext() {
		Activity curActivity = null;
		Iterator<Activity> iterator = activityList.iterator();
		// Walks newest to oldest; finishing entries stay in the list until removeActivity drops
		// them, but are skipped here.
		while (iterator.hasNext()) {
			Activity activity = iterator.next();
			if (activity == null || activity.isFinishing()) {
				continue;
			}
			curActivity = activity;
			break;
		}
		if (curActivity == null) {
			// The fallback is returned without checking whether it is finishing.
			if (mMainContext != null) {
				curActivity = mMainContext;
			}
		}
		return curActivity;
	}

	/**
	 * 若context为null时，返回getCurrentActivityContext()
	 */
	public Context getCurrentActivityContext(Context context) {
		if (null == context) {
			context = getCurrentActivityContext();
		}
		return context;
	}

	public static void exit() {
	}

	/*
	 * 调用入口
	 * 
	 * @param context 上下文
	 * @param bundle 参数
	 */
	public static void start(Context context, Bundle bundle) {
		// These defaults survive only when bundle is null; with a bundle, a missing string key
		// yields null instead.
		String phone = "";
		int enterPage = -1;
		int intentType = -1;
		String opusId = "";
		String opusName = "";
		if (null != bundle) {
			phone = bundle.getString("login_phone");
			String enterPageStr = bundle.getString("enterPage");
			if (!TextUtils.isEmpty(enterPageStr)) {
				// "3" becomes 3; non-numeric text makes parseInt throw NumberFormatException out
				// of start().
				enterPage = Integer.parseInt(enterPageStr);
			}
			String intentTypeStr = bundle.getString("intentType");
			if (!TextUtils.isEmpty(intentTypeStr)) {
				intentType = Integer.parseInt(intentTypeStr);
			}
			opusId = bundle.getString("opusId");
			opusName = bundle.getString("opusName");
			

		}
		// channelId and classId are fixed at 2 and 0; the other extras carry the values read
		// above.
		Intent actIntent = new Intent(context, ChannelScrollTabActivity.class);
		actIntent.putExtra("channelId", 2);
		actIntent.putExtra("classId", 0);
		actIntent.putExtra("phoneNumber", phone);
		actIntent.putExtra("enterPage", enterPage);
		actIntent.putExtra("intentType", intentType);
		actIntent.putExtra("opusId", opusId);
		actIntent.putExtra("opusName", opusName);

		context.startActivity(actIntent);
	}

}
