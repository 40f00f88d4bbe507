package com.nordalix.mybus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nordalix.mybusfj.R;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BannerGallery;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.SingleIntRecord;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.history.MyAllCollectionActivity;
import com.nordalix.mybus.history.ZhanPaiCollectionActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main grid screen. It receives the replies to transaction 50 through DataCallback and always
 * follows them with the register command.
 */
@SuppressWarnings( { "rawtypes", "unchecked" })
public class MainActivity extends Activity implements DataCallback {
	int loginState;

	// Counts the "initializing" toasts in openCollections. After 3 of them the collections open
	// even if not ready, and each onCreate resets the count.
	public static int initAttempts = 0;
	public static boolean collectionReady = false;
	public static String flag = "0";
	public static String lastCollectionData = "";
	private GridView gridView;
	private com.nordalix.mybus.utils.AppUpdater updateChecker;
	private BannerGallery newsBanner;
	private HttpRequest collectionRequest = null;
	private HttpRequest loginRequest = null;

	Handler handler = new Handler();

	public Uri carriersUri = Uri.parse("content://telephony/carriers");
	private BroadcastReceiverHelper favoriteReceiver = null;
	private BroadcastReceiverHelper newsReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.busmain);
		initAttempts = 0;

		Log.i("MyBus", "MainActivity创建");

		// The two start-up threads run concurrently, so neither may rely on the other having
		// finished.
		Thread myThread = new Thread(new ZhanPaiInitRunnable(this), "线程");
		myThread.start();

		myThread = new Thread(new StartupInitRunnable(this),
				"启动取号和获取收藏线程");
		myThread.start();

		// Each receiver registers itself with this activity, and onDestroy must unregister both.
		favoriteReceiver = new BroadcastReceiverHelper(this);
		favoriteReceiver.registerAction(AppConfig.resetCollectionAction);

		newsReceiver = new BroadcastReceiverHelper(this);
		newsReceiver.registerAction(AppConfig.newsTitleAction);

		// The update check runs only until it is done once, and it hands collectionTask on to the
		// updater.
		if (!com.nordalix.mybus.utils.AppUpdater.checkDone)
			updateChecker = new com.nordalix.mybus.utils.AppUpdater(this,
					collectionTask, false, false, false);

		newsBanner = new BannerGallery(this, NewsTitleService.getFallbackItems(this), true,
				true);
	}

	final void initGrid() {
		gridView = (GridView) findViewById(R.id.gridview);

		ArrayList list = new ArrayList();
		// The tiles the click handlers name: 0 station board (station to station), 2 nearby
		// (long press), 6 fleet, 7 share, 12 wireless city.
		int[] indexes = { 0, 2, 6, 7, 12 };
		// These arrays are parallel to indexes and must keep its length and order. Clicks dispatch
		// on ItemIndex, not on grid position, so a new tile also needs its own branch in the
		// listeners.
		int[] images = { R.drawable.start_grid_zhanzhan, R.drawable.start_grid_nearby, R.drawable.start_grid_fleet,
				R.drawable.start_grid_share, R.drawable.start_grid_wxcs };
		int[] texts = { R.string.dianzizhanpai, R.string.start_longpress, R.string.start_fleet, R.string.friendshare,
				R.string.start_wxcs };
		for (int i = 0; i < indexes.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("ItemImage", images[i]);
			item.put("ItemText", getString(texts[i]));
			item.put("ItemIndex", indexes[i]);
			list.add(item);
		}

		SimpleAdapter baseAdapter = new SimpleAdapter(this, list,
				R.layout.night_item, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		gridView.setAdapter(baseAdapter);

		gridView.setOnItemClickListener(new GridItemClickListener());

		gridView.setOnItemLongClickListener(new GridItemLongClickListener());

		if (newsBanner != null)
			newsBanner.updateVisibility(NewsTitleService.adList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The grid is rebuilt on every resume so the banner visibility follows the current adList.
		initGrid();
		MobclickAgent.onResume(this);
	}

	public void loadAccount(Context context) {
		try {
			// 读取 IMSI 和 IMEI
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String imsi = tm.getSubscriberId();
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

		// 尚未取到手机号
		if (HttpRequest.primaryPhone.equals(HttpRequest.UNKNOWN_PHONE)) {
			// On a WAP network the MSISDN is asked for. Otherwise initialisation counts as done
			// with the phone still unknown.
			if (HttpRequest.isWapNetwork()) {
				HttpRequest.primaryPhone = HttpRequest.getMsisdn();
			} else {
				// 不是WAP网络且SP手机号也读取不到，就假定初始化成功
				collectionReady = true;
			}
		}

		if (AppConfig.cityCode != null && AppConfig.cityCode.startsWith("079")) {
			// For city codes starting "079", a server lookup by IMSI is made only when a phone is
			// unknown and the IMSI is known. An empty field in the result keeps the current value.
			if ((HttpRequest.primaryPhone.equals(HttpRequest.UNKNOWN_PHONE) || HttpRequest.secondaryPhone
					.equals(HttpRequest.UNKNOWN_PHONE))
					&& HttpRequest.tertiaryPhone != null
					&& !HttpRequest.tertiaryPhone
							.equals(HttpRequest.UNKNOWN_PHONE)) {
				String[] result = HttpRequest
						.fetchPhoneInfoJson("http://transit.example:8081/MyBusServer/jxapi.jsp?imsi="
								+ HttpRequest.tertiaryPhone);

				if (!result[0].equals(""))
					HttpRequest.primaryPhone = result[0];
				if (!result[1].equals(""))
					HttpRequest.secondaryPhone = result[1];
			}
		}

		new ActionLogger(this).sendAction(AppConfig.hasGetUserIdAction);

		// loginState is set before accountTask is posted, so the task sees state 1.
		loginState = 1;
		handler.post(accountTask);

		Log.i("MyBus", "已经结束取号：" + HttpRequest.primaryPhone);
	}

	final void skipCollectionSync() {
		// Without a remote fetch, collections are marked ready with sync off, and the register
		// command is sent at once.
		ZhanPaiCollectionActivity.syncEnabled = (false);

		collectionReady = true;
		Log.i("MyBus", "没有去远程获取收藏，直接发送登记来访指令");

		sendRegisterCommand();
	}

	Handler registerHandler = new LoginResultHandler(this);

	public void checkRegistration() {
		// This login starts only with a primary phone, a non-empty extraPhone and the feature
		// enabled.
		if (HttpRequest.hasPrimaryPhone()
				&& !HttpRequest.extraPhone.equals("")
				&& RegisterActivity.isFeatureEnabled()) {
			RegisterActivity.startWxcsLoginThread(this, this.registerHandler,
					HttpRequest.primaryPhone, HttpRequest.extraPhone);
		}
	}

	// 发送登记来访命令
	public void sendRegisterCommand() {
		SingleIntRecord record = new SingleIntRecord();
		record.setValue(AppConfig.refreshIntervalLevel);

		// Transaction 32 carries the refresh interval level. DelayedPostRunnable then starts on
		// its own thread.
		loginRequest = new HttpRequest(AppConfig.cityServerUrl,
				32, record, this);
		loginRequest.run();

		Log.i("MyBus", "发送了登记来访指令");

		Thread myThread = new Thread(new DelayedPostRunnable(this), "线程");
		myThread.start();

	}

	Runnable accountTask = new StatusPollRunnable(this);

	Runnable refreshTask = new AsyncTaskStarterRunnable(this);

	Runnable checkRegisterTask = new DelayedRefreshRunnable(this);

	public static void doNothing() {
	}

	/** Tells the main screen that start-up is done (advice replies, push alias). */
	void finishStartup() {
		new ActionLogger(this).sendAction(AppConfig.actionStartupDone);
	}

	Runnable collectionTask = new NetworkStateRunnable(this);

	class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			// The tile is identified by the ItemIndex stored in its map.
			HashMap item = (HashMap) arg0.getItemAtPosition(arg2);
			String clickItemIndex = item.get("ItemIndex").toString();
			int index = Integer.parseInt(clickItemIndex);

			// Only tile 2 reacts to a long press. Returning false leaves the event unconsumed.
			if (index == 2) {
				new com.nordalix.mybus.utils.ServiceRequester().submitQuery(
						MainActivity.this, "感知站点");

				Intent intent = new Intent();
				intent.setClass(MainActivity.this, StationParamActivity.class);
				intent.putExtra("OneKeySearch", true);
				startActivity(intent);
			}

			return false;
		}
	}

	class GridItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			HashMap item = (HashMap) arg0.getItemAtPosition(arg2);
			String clickItemIndex = item.get("ItemIndex").toString();
			int index = Integer.parseInt(clickItemIndex);

			if (index == 0) {
				new com.nordalix.mybus.utils.ServiceRequester().submitQuery(
						MainActivity.this, getResources().getString(R.string.dianzizhanpai));
				// The station board opens only when login is not disabled. The query is submitted
				// either way.
				if (!RegisterActivity
						.isLoginDisabled(MainActivity.this)) {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this,
							ZhanZhanParamActivity.class);
					startActivity(intent);
				}
			} else if (index == 1) {

			} else if (index == 2) {

			} else if (index == 3) {

			} else if (index == 4) {

			} else if (index == 5) {

			} else if (index == 6) {
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, RouteBusManageActivity.class);
				startActivity(intent);
			} else if (index == 7) {
				new com.nordalix.mybus.utils.ServiceRequester().submitQuery(
						MainActivity.this, getResources().getString(R.string.friendshare));

				AppConfig.shareText(getResources().getString(com.nordalix.mybus.R.string.app_name)
						+ "分享", AppConfig.buildShareText(MainActivity.this,
						AppConfig.cityCode), MainActivity.this);

			} else if (index == 8) {

			} else if (index == 9) {

			} else if (index == 10) {

			} else if (index == 11) {

			} else if (index == 12) {
				new com.nordalix.mybus.utils.ServiceRequester().submitQuery(
						MainActivity.this, "无线城市");
				NotifyBanner.openUrl(MainActivity.this, AppConfig.portalPageUrl);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(favoriteReceiver);
		unregisterReceiver(newsReceiver);
	}

	public class BroadcastReceiverHelper extends BroadcastReceiver {
		Context context = null;

		public BroadcastReceiverHelper(Context context) {
			this.context = context;
		}

		public void registerAction(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			context.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A collection reset reloads on a new thread. A news update refreshes the banner from
			// the fallback items.
			if (intent.getAction().equals(AppConfig.resetCollectionAction)) {
				Thread t = new Thread(new CollectionResetRunnable(this),
						"启动获取收藏线程");
				t.start();
			} else if (intent.getAction().equals(AppConfig.newsTitleAction)) {
				newsBanner.updateItems(NewsTitleService
						.getFallbackItems(MainActivity.this));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is not called, so this activity's default back handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 接收服务器返回数据
	@Override
	public void onData(int transId, byte[] response) {
		// Success: sync is enabled, the collections are parsed, then the register command goes
		// out.
		if (transId == 50) {
			collectionReady = true;
			ZhanPaiCollectionActivity.syncEnabled = (true);
			ZhanPaiCollectionActivity.parseCollections(response);

			Log.i("MyBus", "已经结束取收藏(有收藏)");

			sendRegisterCommand();
		}

	}

	public static void openCollections(Activity me) {
		// Until ready, the first three calls only show a toast, and later calls proceed anyway.
		if (!collectionReady && initAttempts < 3) {
			initAttempts++;

			Toast.makeText(
					me,
					me.getResources().getString(
							R.string.system_initializing),
					Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent();
		Bundle curBundle = new Bundle();
		int mode = 0;

		// Mode 1 for the proposal, Hc and ZhanZhan screens, 0 for all others, including unlisted
		// classes.
		if (me instanceof RTimeActivity || me instanceof StationsResultActivity) {
			mode = 0;
		} else if (me instanceof BusProposalResulteActivity) {
			mode = 1;
		} else if (me instanceof HcResultActivity) {
			mode = 1;
		} else if (me instanceof ZhanZhanParamActivity) {
			mode = 1;
		} else if (me instanceof RouteParamActivity) {
			mode = 0;
		}

		curBundle.putInt("BusOrMapFlag", mode);

		intent.putExtras(curBundle);

		// An existing collections screen is brought forward instead of being stacked again.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		intent.setClass(me, MyAllCollectionActivity.class);
		me.startActivity(intent);
	}

	// 接收服务器返回状态
	@Override
	public void onStatus(int transId) {
		// Failure still marks collections ready and sends the register command, with sync recorded
		// as failed.
		if (transId == 50) {
			collectionReady = true;
			ZhanPaiCollectionActivity.setSyncSucceeded(false);
			Log.i("MyBus", "已经结束取收藏(异常)");
			sendRegisterCommand();
		}
	}

	public void showLawStatement() {
		String t = AppConfig.getAboutText(this, "lawservice.txt");

		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		// Not cancellable, so the user must choose agree or reject.
		builder.setTitle("法律声明").setMessage(t).setMessageCentered(false)
				.setPositiveButton("同意", new ConfirmLoginClickListener(this))
				.setNegativeButton("拒绝", new RestartMainTabClickListener(this))
				.setCancelable(false).create().show();
	}

	class RegisterTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			try {
				String url = RegisterActivity.getHomeUrl();

				// An empty home URL does nothing. Listed city prefixes load it in a hidden WebView
				// with JavaScript off, and all others use accessWapUrl.
				if (!url.equals("")) {
					if ((AppConfig.cityCode != null && (AppConfig.cityCode
							.startsWith("079") || AppConfig.cityCode
							.startsWith("071")))
							|| AppConfig.cityCode.equals("027")
							|| AppConfig.cityCode.startsWith("077")
							|| AppConfig.cityCode.startsWith("037")) {
						WebView wv = (WebView) (findViewById(R.id.webview));
						wv.setVisibility(View.GONE);

						WebSettings webSettings = wv.getSettings();
						webSettings.setJavaScriptEnabled(false);

						wv.setKeepScreenOn(false);
						wv.setWebViewClient(new WebViewUrlClient(this));

						wv.loadUrl(url);
					} else {
						RegisterActivity.accessWapUrl(url);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

}
