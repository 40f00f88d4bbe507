/*
 * Loads news and banner items in two HTTP passes each time the service is started, and publishes
 * them through the static newsList and adList that other screens read. onStartCommand clears
 * newsList, seeds adList with one default item, builds the first request and posts
 * loadDataRunnable to the handler. The DataCallback methods store the result code and bytes in
 * fields and post resultRunnable. NewsLoader parses those bytes and files each item by its login
 * flag. loadState moves from routeSortByDistance to routeSortByTime after the first parse, which
 * triggers the second request to the city server. The second parse sends the "OK" status broadcast
 * and stops the service.
 */
package com.nordalix.mybus;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.NewsItemList;
import com.nordalix.mybus.defines.StationInfo2;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybusfj.R;

import java.net.URLDecoder;
import java.util.Vector;

public class NewsTitleService extends Service implements DataCallback {

	/**
	 * Null until the service first starts, then replaced by a new Vector on each start, so readers
	 * can briefly see an empty list.
	 */
	public static Vector<NewsItem> newsList = null;
	public static Vector<StationInfo2> adList = null;
	int resultCode;
	private byte[] resultBuffer;
	/**
	 * Created when the service is constructed, so its posts run on that thread's looper.
	 */
	private Handler mHandler = new Handler();

	Runnable resultRunnable = new NewsTitleStartTask(this);

	NewsLoader loader;

	Runnable loadDataRunnable = new NewsTitleThreadStarter(this);
	HttpRequest netRequest = null;
	/**
	 * Starts each instance at the first pass; NewsLoader advances it to routeSortByTime.
	 */
	private int loadState = AppConfig.routeSortByDistance;

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("MyBus", "服务onBind");
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.i("MyBus", "服务onStartCommand");

		newsList = new Vector();
		initFallbackItems(this);

		OkBytesProvider tResponse = new OkBytesProvider(this);
		AppConfig.saveSettingRecord(this, null);
		// 发送请求
		netRequest = new HttpRequest(AppConfig.httpServerUrl, 1010, tResponse, this);
		mHandler.post(loadDataRunnable);

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Replaces adList with a single item that has the bundled default image, id 0, kind "13" and
	 * portalPageUrl as its extra.
	 */
	public static void initFallbackItems(Context context) {
		adList = new Vector();
		NewsItem item = new NewsItem();
		item.setImage(((BitmapDrawable) context.getResources().getDrawable(R.drawable.default_img)).getBitmap());
		item.setId(0);
		item.setKind("13");
		item.setExtra(AppConfig.portalPageUrl);

		adList.addElement(item);
	}

	public static Vector<StationInfo2> getFallbackItems(Context context) {
		// Rebuilds when null or empty, so callers get at least the default item.
		if (adList == null || adList.size() == 0) {
			initFallbackItems(context);
		}
		return adList;
	}

	public void onCreate() {
		Log.i("MyBus", "服务onCreate");
	}

	public void onStart(Intent paramIntent, int startId) {
		Log.i("MyBus", "服务onStart");
		super.onStart(paramIntent, startId);
	}

	public static boolean checkAuthAndNotify(Context context) {
		// Acts only while that activity is running. If decoding fails, subString stays empty. The
		// broadcast is sent and true is returned only when the decoded URL differs from
		// lastRouteKeyword.
		if (NetworkUtils2.isActivityRunning("com.nordalix.mybus.YaoYiYaoActivity")) {
			String currentRoute = HaoWanActivity.getClickUrl(context);
			String subString = "";
			try {
				subString = URLDecoder.decode(currentRoute, "UTF-8");
			} catch (Exception ex) {
			}
			if (!AppConfig.lastRouteKeyword.equals(subString)) {
				context.sendBroadcast(new Intent(AppConfig.yaoYiYaoAction));
				return true;

			}
		}

		return false;
	}

	private void startLoginCheck() {
		AdsFetchThread thread = new AdsFetchThread(this);
		thread.start();
	}

	private void startAuthThread() {
		new Thread(new NewsPushFetchRunnable(this), "启动登录鉴权线程").start();
	}

	void sendStatusBroadcast(String statusCode) {
		Intent actionIntent = new Intent(AppConfig.newsTitleAction);
		Bundle actionData = new Bundle();
		// NewsListActivity reads this "Msg" extra and refreshes only on "OK".
		actionData.putString("Msg", statusCode);
		actionIntent.putExtras(actionData);

		sendBroadcast(actionIntent);
	}

	@Override
	public void onData(int TransactionID, byte[] Data) {
		// onData and onStatus overwrite the same two fields before posting, so a result that
		// arrives before the previous one is handled replaces it. onStatus sets the buffer to
		// null.
		resultCode = TransactionID;
		resultBuffer = Data;
		mHandler.post(resultRunnable);
	}

	@Override
	public void onStatus(int status) {
		resultCode = status;
		resultBuffer = null;
		mHandler.post(resultRunnable);
	}

	/**
	 * Acts as both a Runnable and an AsyncTask: run() executes the task, whose background step
	 * starts a new thread for loader. An AsyncTask instance can be executed only once.
	 */
	class ServiceStarterTask extends AsyncTask<Object, Object, Object> implements Runnable {
		@Override
		protected Object doInBackground(Object... params) {
			Thread thread;
			thread = new Thread(loader);
			thread.start();

			return null;
		}

		@Override
		public void run() {
			this.execute();
		}
	}

	class NewsLoader implements Runnable {
		public void run() {

			// The first pass resets both shared lists, so items from an earlier start are dropped.
			if (loadState == AppConfig.routeSortByDistance) {
				newsList = new Vector();
				initFallbackItems(NewsTitleService.this);
			}

			Vector<NewsItem> vector = new Vector<NewsItem>();
			NewsItem item;
			NewsItemList items;

			try {
				items = NewsItemList.fromBytes(resultBuffer);
				Vector array = items.getItems();
				// The external storage root is the base of the image cache path.
				String tmpStr = Environment.getExternalStorageDirectory() + "";
				String imageName;
				for (int i = 0; i < array.size(); i++) {
					item = (NewsItem) array.elementAt(i);
					
					item.setLevel(loadState);
					try {

						String iconPath = item.getIconPath();
						imageName = "";

						if (iconPath != null && !iconPath.equals("")) {

							// The cache file name is the last "/" segment of the icon path; for
							// example, ".../img/a.png" is cached as
							// <storage>/<sdCardDirName>/a.png.
							Vector<String> imageNameArray = AppConfig.splitTrimmed(iconPath, "/");
							imageName = imageNameArray.elementAt(imageNameArray.size() - 1);

							Bitmap tempBitmap = AppConfig.loadBitmapSafe(tmpStr + "/" + AppConfig.sdCardDirName + "/" + imageName, false);
							// On a cache miss the image is fetched from iconPath and written back
							// to the cache. If the fetch throws, continue skips the item entirely,
							// so it joins no list.
							if (tempBitmap == null) {
								try {
									tempBitmap = AppConfig.loadBitmapSafe(iconPath, true);
								} catch (Exception ex) {
									continue;
								}
								if (tempBitmap != null) {
									AppConfig.saveBitmapToFile(tempBitmap, tmpStr + "/" + AppConfig.sdCardDirName + "/" + imageName);
								}
							}
							if (tempBitmap != null) {
								item.setImage(tempBitmap);
							} else {
								// Clearing the name keeps the 91–95 branch from saving a record
								// that has no image.
								imageName = "";
							}

						}

						// Flags 11–15 go to the ad list only when they have a URL, flags 1–5 go to
						// newsList, and flags 91–95 are saved as a setting record; any other flag
						// is dropped. A null flag throws, and the per-item catch drops only that
						// item.
						if (item.getLoginFlag().equals("11") || item.getLoginFlag().equals("12") || item.getLoginFlag().equals("13") || item.getLoginFlag().equals("14")
								|| item.getLoginFlag().equals("15")) {
							if (item.getUrl() != null) {
								vector.addElement(item);
							}

						} else if (item.getLoginFlag().equals("1") || item.getLoginFlag().equals("2") || item.getLoginFlag().equals("3") || item.getLoginFlag().equals("4")
								|| item.getLoginFlag().equals("5")) {
							newsList.addElement(item);
						} else if (item.getLoginFlag().equals("91") || item.getLoginFlag().equals("92") || item.getLoginFlag().equals("93") || item.getLoginFlag().equals("94")
								|| item.getLoginFlag().equals("95")) {
							if (!imageName.equals("")) {
								AppConfig.saveSettingRecord(NewsTitleService.this, item);
							}

						}

					} catch (Exception ex) {
					}
				}
			} catch (Exception e) {
			}

			if (vector.size() > 0) {
				// Ads are appended after the default item seeded at the start of the first pass.
				adList.addAll(vector);
			}

			if (loadState == AppConfig.routeSortByTime && AppConfig.cityCode != null && AppConfig.cityCode.equals("0592")) {
				startAuthThread();
			}

			if (loadState == AppConfig.routeSortByTime) {

				// Drops the first element, the default item, only when other items exist. For
				// example, a size of 3 becomes 2, while a lone default is kept.
				if (adList.size() > 1) {
					adList.removeElementAt(0);
				}

				// 移动某些记录到末尾
				try {
					// Items whose station id equals routeSortByDistance are collected first and
					// then each is moved to the end, keeping their order; [A*, B, C*] becomes [B,
					// A*, C*]. Collecting first avoids changing indexes while the first loop runs.
					Vector<StationInfo2> lstOfKindOne = new Vector();
					StationInfo2 item2;
					for (int i = 0; i < adList.size(); i++) {
						item2 = adList.get(i);
						if (item2.getStationId() == AppConfig.routeSortByDistance) {
							lstOfKindOne.add(item2);
						}
					}
					for (int i = 0; i < lstOfKindOne.size(); i++) {
						item2 = lstOfKindOne.get(i);
						adList.remove(item2);
						adList.add(item2);
					}

				} catch (Exception ex) {
				}

				checkAuthAndNotify(NewsTitleService.this);
				ActionLogger reportRecord = new ActionLogger(NewsTitleService.this);
				reportRecord.sendAction(AppConfig.newTipCheckedAction);

				Log.i("MyBus", "服务stopSelf");
				// The status broadcast goes out before stopSelf, and it is what dismisses the list
				// screen's loading dialog.
				sendStatusBroadcast("OK");
				stopSelf();

				AppConfig.cityCode.equals("0592");
			}

			// After the first pass, the state advances and a second request goes to cityServerUrl
			// through the same posted runnable.
			if (loadState == AppConfig.routeSortByDistance) {
				loadState = AppConfig.routeSortByTime;
				NewsTitleBytesProvider tResponse = new NewsTitleBytesProvider(this);
				// 发送请求
				netRequest = new HttpRequest(AppConfig.cityServerUrl, 1010, tResponse, NewsTitleService.this);
				mHandler.post(loadDataRunnable);
			}
		}
	}
}
