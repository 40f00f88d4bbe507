/*
 * Shows the stations of one bus route in one direction, with counts of buses heading to or arrived
 * at each station, the station nearest the user, and menu actions built on that route. onCreate
 * decodes the route from the intent, builds a request with code 145 and posts workerStarter.
 * Replies come back through onData, which posts loaderTask; failures come through onStatus, which
 * retries or posts errorHandlerTask. refreshStationList rebuilds displayItems through
 * buildStationItems, and StationListAdapter draws them. Static fields such as lockOpening,
 * stopPoints and MapSearchActivity.stationList are shared with the map, lock and real-time
 * screens, so their values outlive this instance.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.ItemRecord;
import com.nordalix.mybus.defines.Label;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.RouteRecord2;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.StationInfo2;
import com.nordalix.mybus.defines.BannerGallery;
import com.nordalix.mybus.defines.StationInfoList;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.defines.TagItem;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.history.ZhanPaiCollectionActivity;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybus.utils.DoublePoint;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybus.zuoche.JiangLiController;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 此Activity实现公交车到达站点状况的查询
 */
public class StationsResultActivity extends BaseActivity implements DataCallback, RowsCallback {
	/**
	 * Latest status code and raw response bytes given to onData, stored on the activity so they
	 * stay available after the callback returns.
	 */
	int resute;
	byte[] recData;

	// 正在打开锁定车辆界面
	public static boolean lockOpening = false;
	// 离我最近站点的最大提示距离（米）
	public static int nearbyLimitMeters = 30000;
	// 保存获取的站点坐标
	public static Vector<StopPoint> stopPoints = null;
	/** True while the lock screen was opened from this screen. */
	public static boolean stationsResultOpen = false;
	/**
	 * Passed to NetworkUtils2.needsLoginPrompt by checkLoginAndPrompt; it holds a single empty
	 * string.
	 */
	public static String[] checkNames = new String[] { "" };
	// 手动刷新时，后台也继续刷新
	public static boolean manualRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires requestWindowFeature before setContentView, which is why the title
		// feature is set first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.nordalix.mybusfj.R.layout.stationresult_layout);
		// When checkLoggedIn returns false, setup stops here, so the receiver, adapter, views and
		// request below stay unassigned for this instance.
		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}

		setBottomBarVisibility(View.GONE);
		initTitleBar();
		ImageView titleIco = (ImageView) findViewById(com.nordalix.mybusfj.R.id.title_icon);
		titleIco.setImageDrawable(getResources().getDrawable(com.nordalix.mybusfj.R.drawable.info));

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("");

		// lockOpening is static and may still be true from an earlier screen, so it is cleared
		// before any reply can arrive.
		lockOpening = false;
		// The same receiver is registered once per action; if registration throws, the screen
		// still opens but ignores these broadcasts.
		try {
			this.receiver = new BroadcastReceiverHelper(this);
			receiver.register(AppConfig.lockBusOnResumeAction);
			receiver.register(AppConfig.guangGaoReadAction);
		} catch (Exception e) {
		}

		// The button is hidden but keeps a click listener, so showing it again is enough to enable
		// manual refresh.
		Button refreshButton = (Button) findViewById(com.nordalix.mybusfj.R.id.btn_top_map);
		refreshButton.setVisibility(View.GONE);
		refreshButton.setOnClickListener(new StationsRefreshClickListener(this));

		this.stationListView = (ListView) findViewById(com.nordalix.mybusfj.R.id.textLV);
		stationAdapter = new StationListAdapter(this);
		stationListView.setAdapter(stationAdapter);

		setListeners();

		routeText = (MyTextView) findViewById(com.nordalix.mybusfj.R.id.route);
		commentsText = (MyTextView) findViewById(com.nordalix.mybusfj.R.id.comments);
		beginEndTimeText = (TextView) findViewById(com.nordalix.mybusfj.R.id.beginEndTime);
		planTimeText = (TextView) findViewById(com.nordalix.mybusfj.R.id.planTime);
		noBusTipsText = (TextView) findViewById(com.nordalix.mybusfj.R.id.nobustips);

		Intent intent = getIntent();
		// The route arrives serialized under "BusLineQueryParam", the key that reverseDirection
		// also uses when it restarts this screen.
		this.routeRecord = RouteRecord
				.fromBytes(intent.getByteArrayExtra("BusLineQueryParam"));
		this.beginEndTime = intent.getStringExtra("BeginEndTime");
		Log.i("MyBus", "StationsResultActivity的Uri:  " + intent.toURI());

		// The receiver, onResume and onStatus re-post workerStarter only when this equals 145, so
		// it starts at -1 and no poll is restarted before one is pending.
		pendingRequestCode = -1;
		// Clearing the shared coordinates stops buildStationItems from pairing this route's
		// stations with points from the previously shown route.
		stopPoints = null;
		loading = true;
		MapSearchActivity.stationList = null;
		// With loading true, the request item is marked enabled and buildItemList also caches the
		// reverse query for the map screen.
		ItemListRecord r = buildItemList(loading);
		// 145：线路站点查询
		this.busQuery = new HttpRequest(AppConfig.cityServerUrl,
				145, r, this);
		// The Handler was created on the main thread, so workerStarter runs there after onCreate
		// returns; the progress dialog stays up until onData dismisses it.
		this.handler.post(this.workerStarter);
		showProgress(true,
				getResources().getString(com.nordalix.mybusfj.R.string.is_reading_data));
		Button btnReverseDirection = (Button) findViewById(com.nordalix.mybusfj.R.id.topright_button);
		btnReverseDirection.setVisibility(View.VISIBLE);
		btnReverseDirection.setText("");
		btnReverseDirection
				.setOnClickListener(new ReverseDirectionListener());

		directionIcon = (ImageView) findViewById(com.nordalix.mybusfj.R.id.ico_route_direction);
		directionIcon
				.setOnClickListener(new StationsHeaderClickListener(this));
		// Called after the request is queued, so the data load goes ahead while any login prompt
		// is on screen.
		checkLoginAndPrompt(this);
		// 进行奖励控制
		try {
			// Any failure in the reward view is ignored, so it cannot keep the station list from
			// opening.
			JiangLiController.showJiangLiView(this,
					this.routeRecord.getRouteName());
		} catch (Exception e) {
		}
	}

	/**
	 * Prompts only when needsLoginPrompt is true and no phone number is stored. The remaining
	 * count is maxRetryCount minus lastSearchType, floored at 0; for example, a maximum of 5 with
	 * 3 used gives 2, and 5 or more used gives 0.
	 */
	public static void checkLoginAndPrompt(Context context) {

		if (!NetworkUtils2.needsLoginPrompt(checkNames)) {
			return;
		}
		if (HttpRequest.hasPhoneValue()) {
			return;
		}

		showLoginPrompt(context,
				(AppConfig.lastSearchType < AppConfig.maxRetryCount) ? (AppConfig.maxRetryCount - AppConfig.lastSearchType)
						: 0);
	}

	/**
	 * With leftCount 0 the message omits the count. The dialog cannot be cancelled, so the user
	 * must pick a button. Each prompt shown with a positive count uses up one try: lastSearchType
	 * goes from 3 to 4 and is saved, so the next prompt shows one fewer.
	 */
	public static void showLoginPrompt(final Context context, int leftCount) {
		String tipString = "亲，您还未登录哦，请去登录或注册一下吧！\n登录前还可使用" + leftCount
				+ "";
		String exitString = leftCount == 0 ? "亲，您还未登录哦，请去登录或注册一下吧！"
				: tipString;
		MessageDialog.Builder alertMsKaijiang = new MessageDialog.Builder(
				context)
				.setTitle("")
				.setMessage(exitString)
				.setMessageCentered(true)
				.setPositiveButton("",
						new ExitOnConfirmListener(context, leftCount))
				.setNegativeButton("",
						new FinishOnConfirmListener(leftCount, context))
				.setCancelable(false);
		alertMsKaijiang.create().show();

		if (leftCount > 0) {
			AppConfig.lastSearchType++;
			ParamStore.save(context);
		}
	}

	// 读取广告内容
	final StationInfoList buildRouteStationList() {
		StationInfoList sl = new StationInfoList();
		StationInfo routeStationInfo = new StationInfo();
		routeStationInfo.setIndex(2);
		routeStationInfo.setName(this.routeRecord.getRouteName());
		sl.getStations().addElement(routeStationInfo);
		StationInfo stationInfo = new StationInfo();
		stationInfo.setIndex(1);
		sl.getStations().addElement(stationInfo);
		return sl;
	}

	/**
	 * Does nothing while adBanner is null, which is the case until initAd has created it.
	 */
	public void refreshAds() {
		if (this.adBanner == null) {
			return;
		}
		Vector<StationInfo2> sl;
		sl = GuangGaoReadService.matchAds(buildRouteStationList());
		this.adBanner.updateItems(sl);
	}

	// The ad strip starts empty; refreshAds fills it when GuangGaoReadService has read the ads.
	BannerGallery adBanner = null;

	/**
	 * The banner starts with an empty vector; refreshAds later replaces its items.
	 */
	final void initAd() {
		this.adBanner = new BannerGallery(this, new Vector<StationInfo2>(), false, true);
	}

	/**
	 * Starts GuangGaoServiceStarter on its own thread so that ad loading stays off the main
	 * thread.
	 */
	final void startDataThread() {
		new Thread(new GuangGaoServiceStarter(this), "").start();
	}

	/**
	 * Reads firstStationName and lastStationName, which buildStationItems sets, so it is
	 * meaningful only after a rebuild. The begin/end time is hidden when it is null, empty or
	 * equal to the noinfo string. The whole body is in one try, so an exception partway through
	 * leaves the header partly updated.
	 */
	final void updateHeader() {
		try {
			routeText.setText(""
					+ this.routeRecord.getRouteName() + "("
					+ this.firstStationName + " -> "
					+ this.lastStationName + ")");
			if (this.beginEndTime == null || this.beginEndTime.equals("")
					|| this.beginEndTime.equals(getResources().getString(com.nordalix.mybusfj.R.string.noinfo))) {
				beginEndTimeText.setVisibility(View.GONE);
			} else {
				beginEndTimeText.setText(""
						+ this.beginEndTime);
				beginEndTimeText.setVisibility(View.VISIBLE);
			}
			if (!this.nextDepartureTime.equals("")) {
				planTimeText.setText("下一班计划发车：" + this.nextDepartureTime);
				planTimeText.setVisibility(View.VISIBLE);
			} else {
				planTimeText.setVisibility(View.GONE);
			}
			// The "no information" tip shows when details are loaded but either the list is empty
			// or its first detail has no items; it stays hidden while routeDetailList is still
			// null.
			if (this.routeDetailList != null
					&& (this.routeDetailList.getRouteDetails().size() == 0 || ((RouteDetail2) this.routeDetailList
							.getRouteDetails().elementAt(0)).getRouteInfo().getItems().size() == 0)) {
				noBusTipsText.setText("该线路方向暂无信息");
				noBusTipsText.setVisibility(View.VISIBLE);
			} else {
				noBusTipsText.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sends the first route detail only when details and station names are both present. Its start
	 * station is overwritten in place with the last station index; for example, a route of 12
	 * stations sends "11".
	 */
	final void broadcastRouteInfo() {
		if (this.routeDetailList != null
				&& this.routeDetailList.getRouteDetails().size() > 0) {
			Intent rtimeInfoIntent = new Intent(AppConfig.refreshRealtimeAction);
			if (this.stationNames != null && this.stationNames.size() > 0) {
				RouteDetail2 detail = (RouteDetail2) this.routeDetailList
						.getRouteDetails().elementAt(0);
				detail.setStartStation(String.valueOf(this.stationNames.size() - 1));
				rtimeInfoIntent.putExtra("RouteRTimeInfo", detail.toBytes());
				sendBroadcast(rtimeInfoIntent);
			}
		}
	}

	/**
	 * While the app is in the background and no lock screen is opening, ticks are counted; when
	 * the count reaches RTimeActivity.reminderThreshold, a notification is posted and the count
	 * restarts. With a threshold of 10, the tenth background tick posts it. Any foreground tick
	 * resets the count.
	 */
	final void updateRefreshTimeout() {
		if (inBackground && !lockOpening) {
			tickCount++;
			if (tickCount == RTimeActivity.reminderThreshold) {
				tickCount = 0;
				RTimeActivity.postNotification(
						this,
						"",
						getResources().getString(R.string.app_name)
								+ "在后台读取实时数据,请确认",
						getResources().getString(R.string.app_name) + "", true);
			}
		} else {
			tickCount = 0;
		}
	}

	/**
	 * Refreshes at most once every 10 s and only while active and not already refreshing. For
	 * example, broadcasts at 0 s, 4 s and 12 s refresh at 0 s and 12 s; lastRefreshTime moves only
	 * when a refresh runs.
	 */
	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		if (active && !refreshing) {
			try {
				long now = new Date().getTime();
				if (now - lastRefreshTime > 10000) {
					lastRefreshTime = now;
					// Passing true rebuilds and redraws the list without moving the scroll
					// position.
					refreshStationList(true);

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The refreshing flag blocks overlapping broadcast refreshes and is cleared at the end
	 * whatever happens inside the try. The list jumps to the nearest station only once, on the
	 * first call with refreshOnly false.
	 */
	void refreshStationList(boolean refreshOnly) {
		refreshing = true;
		try {
			this.displayItems = buildStationItems(this.stationNames,
					this.routeDetailList);
			stationAdapter.notifyDataSetChanged();
			if (!scrolled) {
				if (!refreshOnly) {
					scrolled = true;
					// 定位到最近的站点中央，居中显示
					try {
						// Row 0 is measured with both measure specs at 0 (UNSPECIFIED) to get its
						// natural height, which estimates how many rows fit on screen.
						View v = stationAdapter.getView(0, null, stationListView);
						v.measure(0, 0);
						int h = v.getMeasuredHeight();
						if (h > 0) {
							DisplayMetrics metrics = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									metrics);
							int count = metrics.heightPixels / h;
							// Moves the selection up by half a screen so the nearest station lands
							// mid-screen. For example, nearest index 20, a 1920 px screen and 120
							// px rows give 16 rows, so 20 - 8 + 1 = 13.
							this.scrollPosition = this.scrollPosition
									- (count / 2) + 1;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Clamped to the list range; an empty list gives -1 here, which the next check
					// raises to 0.
					if (scrollPosition >= this.displayItems.size()) {
						scrollPosition = this.displayItems.size() - 1;
					}
					if (scrollPosition < 0) {
						scrollPosition = 0;
					}
					stationListView.setSelection(scrollPosition);
					stationListView.setSelected(true);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		refreshing = false;
	}

	/**
	 * Builds a one-item request: the route name goes in the stop-name slot and the direction in
	 * the line-name slot. When isRTime is true, the reverse-direction query is also stored on
	 * MapSearchActivity.
	 */
	final ItemListRecord buildItemList(boolean isRTime) {
		ItemListRecord itemList = new ItemListRecord();
		ItemRecord itemRecord = new ItemRecord();
		itemRecord.setStopName(this.routeRecord.getRouteName());
		itemRecord.setLineName(this.routeRecord.getStartStop());
		itemRecord.setEnabled(isRTime);
		itemList.getItems().addElement(itemRecord);

		if (isRTime) {
			MapSearchActivity.cachedQueryParam = MapSearchActivity
					.createReverseQuery(routeRecord);
		}
		return itemList;
	}

	// 线路经过的站点名称
	Vector<String> stationNames;
	/**
	 * Whole-route station text handed to the real-time, lock, map and appointment screens and used
	 * in the share text.
	 */
	String allStationNames = "";
	// 保存此线路的首末班车时间
	String beginEndTime = "";
	// 下一班次计划发车时间
	private String nextDepartureTime = "";
	// 首末站点名称
	private String firstStationName = "";
	private String lastStationName = "";

	Handler handler = new Handler();
	HttpRequest busQuery = null;

	RouteDetailList2 routeDetailList = null;
	RouteRecord routeRecord;
	private MyTextView routeText;
	MyTextView commentsText;
	private TextView beginEndTimeText;
	private TextView planTimeText;
	private TextView noBusTipsText;

	private ListView stationListView = null;

	/**
	 * The value 145 marks the station query as pending; only then do the receiver, onResume and
	 * onStatus restart workerStarter.
	 */
	int pendingRequestCode = -1;

	/**
	 * One map per station built by buildStationItems; the adapter reads it directly, so it must be
	 * replaced before notifyDataSetChanged.
	 */
	List<Map<String, Object>> displayItems = new ArrayList<Map<String, Object>>();
	private StationListAdapter stationAdapter;
	private ImageView directionIcon;

	/**
	 * Consecutive failures reported to onStatus; every onData resets it.
	 */
	private int refreshCount = 0;

	@Override
	public void onData(int statusCode, byte[] data) {
		dismissProgress();
		this.resute = statusCode;
		this.recData = data;
		this.refreshCount = 0;
		// 界面在前台或正在锁定车辆时处理返回的数据
		if (!inBackground || lockOpening) {
			this.handler.post(this.loaderTask);
		}
	}

	boolean loading = false;

	Runnable loaderTask = new StationsResultLoader(this);

	Runnable workerStarter = new StationsWorkerStarter(this);

	Runnable errorHandlerTask = new StationsReadErrorHandler(this);

	/**
	 * The selection popup reports back here, and pickMode chooses the meaning. In mode 0, row i is
	 * station i: the first selected row is checked for an existing collection with station order i
	 * + 1, and either a message is shown or the collection is added; the method returns after that
	 * one row.
	 */
	@Override
	public void onRowsLoaded(List<Map<String, Object>> rows) {
		if(pickMode==0){
			try {
				for (int i = 0; i < rows.size(); i++) {
					int index = i;
					if (((HashMap<String, Object>) rows.get(i)).get("itemselected").toString()
							.equals("1")) {
						int indexTem = RTimeActivity.findCollectionIndex(
								routeRecord.getRouteName(),
								routeRecord.getStartStop(),
								stationNames.elementAt(index),
								String.valueOf(i + 1));
						if (indexTem != -1) {
							String text = "相同收藏已存在";
							MessageUtil.showMessage(StationsResultActivity.this,
									text);
							return;
						} else {
							// 将该站点作为实时到达该站点的站点，增加自定义收藏
							String rTime = routeRecord.getRouteName() + "("
									+ firstStationName + "" + lastStationName + ")";
							RTimeActivity.addCollection(
									StationsResultActivity.this, routeRecord.getRouteName(),
									routeRecord.getStartStop(), stationNames
											.elementAt(index), String
											.valueOf(index + 1), rTime);
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(pickMode==1){
			// In mode 1 every selected row is handled without returning: row 0 shares the reward
			// text, falling back to the website URL when the share URL is empty, and row 1 shares
			// the route's stations.
			for (int i = 0; i < rows.size(); i++) {
				if (((HashMap<String, Object>) rows.get(i)).get("itemselected")
						.toString().equals("1")) {
					if(i==0){
						AppConfig
						.shareTextWithSubject(
								""
										+ JiangLiController
												.getButtonText()+"",
								JiangLiController
										.getHelpText(),
								JiangLiController
										.getShareUrl().equals("") ? AppConfig
										.getWebsiteUrl()
										: JiangLiController
												.getShareUrl(),
								this);
					}else if(i==1){
						showRouteInfoDialog();
					}

				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver removes every filter registered for the receiver, so the two register
		// calls need only this one call; failures are ignored so super.onDestroy still runs.
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	private BroadcastReceiverHelper receiver = null;

	/**
	 * Registers itself with the given context, one action per register call. Ad broadcasts refresh
	 * the banner; lock-screen resume broadcasts restart polling while the 145 query is pending.
	 */
	public class BroadcastReceiverHelper extends BroadcastReceiver {
		Context context = null;

		public BroadcastReceiverHelper(Context context) {
			this.context = context;
		}

		public void register(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			context.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AppConfig.guangGaoReadAction)) {
				refreshAds();
			} else if (intent.getAction()
					.equals(AppConfig.lockBusOnResumeAction)
					&& pendingRequestCode == 145) {
				try {
					// Removing before posting leaves exactly one queued workerStarter, even when a
					// retry was already scheduled.
					handler.removeCallbacks(workerStarter);
					handler.post(workerStarter);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onStatus(int statusCode) {
		// && binds tighter than ||, so the retry branch runs when the app is backgrounded without
		// a lock screen, or when there have been at most two failures. In the background it
		// neither retries nor reports. In the foreground, failures 1 and 2 retry after
		// defaultTimeoutMs, and failure 3 posts errorHandlerTask and resets the count to 0.
		this.refreshCount++;
		if (inBackground && !lockOpening || this.refreshCount <= 2) {
			if (!inBackground || lockOpening) {
				if (pendingRequestCode == 145) {

					this.handler.postDelayed(this.workerStarter,
							AppConfig.defaultTimeoutMs);
				}
			}
		} else {
			this.refreshCount = 0;
			this.handler.post(this.errorHandlerTask);// 前台连续失败超过2次时进行错误处理
		}
	}

	// 在刷新过程中，不再重复刷新
	private boolean refreshing = false;
	private long lastRefreshTime = 0L;
	/**
	 * Packs the route, times, all-station text, bus number and lock flag for RTimeActivity, plus
	 * the first route detail when one exists. It shares the stop coordinates through
	 * MapSearchActivity.stationList, then finishes this screen so Back does not return to it.
	 */
	void openRealTime(String busNumber, String waitingOrOff, boolean lockFromStationsResult) {
		Intent intent = new Intent();
		intent.putExtra("BusLineQueryParam", this.routeRecord.toBytes());
		intent.putExtra("BeginEndTime", this.beginEndTime);

		Label allStations = new Label();
		allStations.setText(this.allStationNames);
		intent.putExtra("AllStations", allStations.toBytes());

		intent.putExtra("WaitingOrOff", waitingOrOff);
		intent.putExtra("SearchedBusNumber", busNumber);
		intent.putExtra("LockFromStationsResult", lockFromStationsResult);

		if (this.routeDetailList != null
				&& this.routeDetailList.getRouteDetails().size() > 0) {
			RouteDetail2 detail = (RouteDetail2) this.routeDetailList.getRouteDetails()
					.elementAt(0);
			intent.putExtra("RouteRTimeInfo", detail.toBytes());
		}
		MapSearchActivity.stationList = StationsResultActivity.stopPoints;

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, RTimeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Flips the direction between "1" and "2"; any other value becomes "1". This screen is then
	 * restarted with the new record and finished. No begin/end time is passed, so the new instance
	 * gets null, which updateHeader treats as absent.
	 */
	public void reverseDirection() {
		// 切换线路方向
		this.scrolled = false;
		this.scrollPosition = 0;
		this.active = false;

		String startStop = this.routeRecord.getStartStop();
		startStop = startStop.equals("1") ? "2" : "1";
		this.routeRecord.setStartStop(startStop);

		Intent intent = new Intent();
		intent.putExtra("BusLineQueryParam", this.routeRecord.toBytes());
		intent.setClass(this, StationsResultActivity.class);
		startActivity(intent);
		finish();
	}

	// 列表定位的位置（离我最近的站点）
	private int scrollPosition = 0;
	private boolean scrolled = false;
	private int tickCount = 0;

	/**
	 * Row kinds stored under "ListItemType" and compared in getView to draw the start, middle or
	 * end of the route line.
	 */
	private int TYPE_START = 0;
	private int TYPE_MIDDLE = 1;
	private int TYPE_END = 2;

	/**
	 * Each station gets a map of display texts. Coordinates are used only when both the current
	 * location and stopPoints exist, and stopPoints.elementAt(i) must match station i. Bus counts
	 * are filled only when the first detail's route name equals the requested direction.
	 */
	private List<Map<String, Object>> buildStationItems(Vector<String> stationNames,
			RouteDetailList2 routeDetailList) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		RouteDetail2 routeDetail = null;
		int closestStation = 0, closestDistance = 0;
		final boolean hasLocation = MapSearchActivity.currentLocation != null
				&& StationsResultActivity.stopPoints != null;

		for (int i = 0; stationNames != null && i < stationNames.size(); i++) {
			if (hasLocation) {
				DoublePoint point1 = new DoublePoint(
						stopPoints.elementAt(i).getLatitude(),
						stopPoints.elementAt(i).getLongitude());
				// The distance is compared with nearbyLimitMeters and divided by 1000 for display,
				// so it is treated as meters; it is truncated to int when kept as the minimum.
				double len = AppConfig.calcLineDistance(
						point1.x, point1.y,
						MapSearchActivity.currentLocation.getLatitude(),
						MapSearchActivity.currentLocation.getLongitude());

				if (i == 0) {
					closestDistance = (int) len;
					closestStation = 0;
				} else if (len < closestDistance) {
					closestDistance = (int) len;
					closestStation = i;
				}
			}

			String stationName = stationNames.elementAt(i);
			Map<String, Object> stationItem = new HashMap<String, Object>();
			stationItem.put("StationTips", stationName);
			stationItem.put("mindistance_station", "");
			stationItem.put("StationName", stationName);

			stationItem.put("stationOrder", i + 1);// 站点序号
			stationItem.put("DaoDaTips", "");
			stationItem.put("DaoDaIcon", null);
			stationItem.put("KaiWangTips", "");
			stationItem.put("KaiWangIcon", null);

			if (routeDetailList != null
					&& routeDetailList.getRouteDetails().size() > 0) {
				routeDetail = (RouteDetail2) routeDetailList.getRouteDetails().elementAt(0);
				if (routeDetail.getRouteName().equals(
						this.routeRecord.getStartStop())) {
					// 查找的是此方向
					int[] busNumbers = AppConfig
							.countDirections(routeDetail.getRouteInfo(), i);
					int kaiwangCount = busNumbers[0];
					int daodaCount = busNumbers[1];
					if (kaiwangCount > 0) {
						stationItem.put("KaiWangTips", kaiwangCount + "");

						stationItem.put("KaiWangIcon", com.nordalix.mybusfj.R.drawable.bluestation_left);
					}

					if(daodaCount > 0){
						if(i == 0){
							stationItem.put("DaoDaTips",daodaCount + "");
						}else{
							stationItem.put("DaoDaTips", daodaCount + "");
						}
						stationItem.put("DaoDaIcon", com.nordalix.mybusfj.R.drawable.redstation_left);
					}
					// The route description of the matching detail becomes the next planned
					// departure shown by updateHeader.
					this.nextDepartureTime = routeDetail.getRouteDesc();
				}
			}
			// A route with only one station marks it as the start, so lastStationName keeps its
			// previous value in that case.
			if (i == 0) {
				this.firstStationName = stationName;
				stationItem.put("ListItemType", TYPE_START);
				stationItem.put( "stationIndex", "");//index=0 开头站 默认空白
			} else if (i == stationNames.size() - 1) {
				this.lastStationName = stationName;
				stationItem.put("ListItemType", TYPE_END);
				stationItem.put("stationIndex", "");//末尾站 默认空白
			} else {
				stationItem.put("ListItemType", TYPE_MIDDLE);//中间站点
				stationItem.put("stationIndex", i + 1);//排序 +1
			}
			items.add(stationItem);
		}
		// The nearest-station label is added only within nearbyLimitMeters (30000). From 1000 m up
		// it shows kilometres, for example 1534 m as 1.534 to two decimals; below that it shows
		// meters, such as 850. Without it, scrollPosition keeps its previous value.
		if (hasLocation && closestDistance < nearbyLimitMeters) {
			// 找到离当前位置的最近站点
			String stationFlag = closestDistance >= 1000 ? "该站离我最近:"
					+ AppConfig.formatDecimal(
							closestDistance / 1000.0, 2) + ""
					: "该站离我最近:" + closestDistance + "";
			items.get(closestStation).put("mindistance_station",
					stationFlag);
			scrollPosition = closestStation;
		}
		return items;
	}

	/**
	 * onReceiveBroadcast refreshes only while this is true; reverseDirection clears it before
	 * restarting the screen.
	 */
	boolean active = false;

	@Override
	protected void onResume() {
		// Returning from the lock screen clears lockOpening, so background replies are again
		// ignored once the app leaves the foreground.
		lockOpening = false;
		if (this.pendingRequestCode == 145) {
			try {
				this.handler.removeCallbacks(this.workerStarter);
				this.handler.post(this.workerStarter);
			} catch (Exception ex) {
			}
		}
		try {
			// The ride is recorded only when the route name and direction are non-empty and the
			// stop coordinates are loaded; any failure is ignored so that resuming continues.
			if (this.routeRecord != null
					&& !this.routeRecord.getRouteName().equals("")
					&& !this.routeRecord.getStartStop().equals("")) {
				if (StationsResultActivity.stopPoints != null) {
					MainTabHostActivity.instance.zuocheManager.recordRide(
							this.routeRecord.getRouteName(),
							this.routeRecord.getStartStop(),
							StationsResultActivity.stopPoints, this, false);
				}
			}
		} catch (Exception e) {

		}
		super.onResume();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The appointment item is shown only when AppConfig.isFeatureEnabled returns true.
		if (AppConfig.isFeatureEnabled()) {
			menu.findItem(MENU_APPOINT).setVisible(true); //提前预约
		} else {
			menu.findItem(MENU_APPOINT).setVisible(false); //提前预约
		}
		if (ZhanPaiCollectionActivity.indexOf(this.routeRecord) != -1) {

			menu.findItem(MENU_ADD_COLLECTION).setVisible(true);
		} else {

			menu.findItem(MENU_ADD_COLLECTION).setVisible(true);
		}
		return true;
	}

	// 菜单常量
	private static final int MENU_REVERSEDIRECTION = 1;
	private static final int MENU_SHARE = 2;
	private static final int MENU_ADVICE = 3;
	private static final int MENU_HELP = 4;
	private static final int MENU_APPOINT = 5;
	private static final int MENU_ADD_COLLECTION = 6;
	private static final int MENU_TOGGLE_COLLECTION = 7;

	// 菜单创建
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every item is added with order 0, so the menu shows them in the order they are added.
		menu.add(0, MENU_ADD_COLLECTION, 0, ""); // 选择站点添加收藏

		menu.add(0, MENU_REVERSEDIRECTION, 0, ""); // 反向
		menu.add(0, MENU_APPOINT, 0, ""); // 提前预约
		menu.add(0, MENU_SHARE, 0, ""); // 分享
		menu.add(0, MENU_ADVICE, 0, ""); // 建议
		menu.add(0, MENU_HELP, 0, ""); // 帮助

		super.onCreateOptionsMenu(menu);
		return true;
	}

	// 菜单选中
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each case handles one menu id, and the method still returns super's result.
		switch (item.getItemId()) {
		case MENU_REVERSEDIRECTION: {// 反向
			reverseDirection();
			break;
		}
		case MENU_SHARE: {// 分享
			// The share choice popup appears only for routes where the reward is enabled; other
			// routes go straight to the route-info share.
			if (JiangLiController.isRouteEnabled(this.routeRecord.getRouteName())) {
				pickMode = 1;
				showActionPopup(findViewById(com.nordalix.mybusfj.R.id.ll_stationselect), this, this);
			} else {
				showRouteInfoDialog();
			}
			break;
		}
		case MENU_ADVICE: {// 建议
			// Advice needs at least two stations to name both ends, in the form
			// route(first->last).
			if (this.stationNames != null && this.stationNames.size() > 1) {
				MyTextView endStationText = (MyTextView) findViewById(com.nordalix.mybusfj.R.id.rtime_endstation);
				String adviceInfo = this.routeRecord.getRouteName() + "("
						+ this.stationNames.elementAt(0) + "->"
						+ this.stationNames.elementAt(this.stationNames.size() - 1) + ") ";
				Intent intent = new Intent();
				intent.putExtra("AdviceInfo", adviceInfo);
				intent.putExtra("HomeMenuVisibilty", 0);
				intent.setClass(this, AdviceActivity.class);
				startActivity(intent);
			}
			break;
		}
		case MENU_APPOINT: {// 提前预约

			// Without a stored phone number, the user is sent to registration instead.
			if (HttpRequest.hasPhoneValue()) {
				RouteRecord2 newAppointment = new RouteRecord2();
				newAppointment.setName(HttpRequest.primaryPhone); //账号
				newAppointment.setCity(this.routeRecord.getRouteName()); //线路
				newAppointment.setZip(this.routeRecord.getStartStop()); //正反向

				if (!this.allStationNames.equals("")) {
					newAppointment.setPhone(this.allStationNames); //该线路经过站点
				}
				// 以所有站点中的中间站点作为默认上车地址
				String stationAddress = displayItems.isEmpty() ? "" : ((HashMap<String, Object>) displayItems.get(0)).get("StationName").toString();
				try {
					if (displayItems.size() > 2) {
						stationAddress = ((HashMap<String, Object>) displayItems.get(displayItems.size() / 2)).get("StationName").toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				newAppointment.setAddress(stationAddress);
				Intent intent = new Intent();
				intent.putExtra("AppointmentItem", newAppointment.toBytes());
				intent.putExtra("IsModifyAppointment", false);
				intent.setClass(StationsResultActivity.this,
						AppointmentDetailActivity.class);
				startActivity(intent);

			} else {
				AppConfig.openRegisterActivity(this);
			}
			break;
		}

		case MENU_HELP: {// 帮助
			Intent intent = new Intent();
			intent.putExtra("HelpInfo", getHelpTexts());
			intent.putExtra("HelpIcon", getHelpIcons());

			intent.setClass(this, GeneralHelpActivity.class);
			startActivity(intent);
			break;
		}
		case MENU_ADD_COLLECTION: {// 选择站点添加收藏
			pickMode = 0;
			// Builds check items from the station names with nothing preselected; onRowsLoaded
			// handles the result because pickMode is 0.
			ArrayList<Integer> selected = new ArrayList<Integer>();
			List<Map<String, Object>> stationItems = AppConfig
					.buildCheckItemsFromVector(this.stationNames, selected, true);
			new ActionPopupWindow(this, this, stationItems, "", false, "", "", 16)
					.showAtLocation((View) findViewById(com.nordalix.mybusfj.R.id.ll_stationselect),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
		case MENU_TOGGLE_COLLECTION: {// 收藏或取消收藏
			toggleCollection();
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * When the route is already collected, the sync change 52 is sent before removal because it
	 * reads the element that removeCollection is about to drop. ZhanPaiCollectionActivity.changed
	 * is set in both branches.
	 */
	final void toggleCollection() {
		// 已收藏则删除，否则添加
		int index = ZhanPaiCollectionActivity.indexOf(this.routeRecord);
		if (index != -1) {
			if (ZhanPaiCollectionActivity.syncEnabled)
				ZhanPaiCollectionActivity.sendChange(52, ZhanPaiCollectionActivity.collections.elementAt(index), null);
			if (ZhanPaiCollectionActivity.removeCollection(this,
					index)) {
				Toast.makeText(StationsResultActivity.this,
						"删除了一条收藏", Toast.LENGTH_SHORT).show();
			}
		} else {
			addToCollection();
		}
		ZhanPaiCollectionActivity.changed = true;
	}
	// 增加一个收藏
	public void addToCollection() {
		HashMap<String, Object> firstStation = (HashMap<String, Object>) displayItems
				.get(0);
		String firstStationName = firstStation.get("StationName")
				.toString();
		String busOrder1 = firstStation.get("stationOrder").toString();
		HashMap<String, Object> lastStation = (HashMap<String, Object>) displayItems
				.get(displayItems.size() - 1);
		String lastStationName = lastStation.get("StationName")
				.toString();
		String busOrder2 = lastStation.get("stationOrder").toString();
		String rTime = routeRecord.getRouteName() + "("
				+ firstStationName + "" + lastStationName + ")";
		RTimeActivity.addCollection(this, routeRecord.getRouteName(),
				routeRecord.getStartStop(), lastStationName,
				busOrder2, rTime);

	}
	/**
	 * The positive button leads to registration and the negative one to
	 * StationsRetryClickListener; unlike showLoginPrompt, this dialog can be dismissed.
	 */
	public void showLoginDialog() {
		MessageDialog.Builder alertDialog = new MessageDialog.Builder(
				StationsResultActivity.this)
				.setTitle("")
				.setMessage(AppConfig.loginTipMessage)
				.setPositiveButton("", new RegisterRedirectListener(this))
				.setNegativeButton("",

				new StationsRetryClickListener(this))
				.setCancelable(true);
		alertDialog.create().show();
	}

	/**
	 * Bound to the top-right button, it does the same as the reverse menu item.
	 */
	private class ReverseDirectionListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
			reverseDirection();
		}
	}

	/**
	 * The RTimeActivity statics are reset and refilled from this route even when the map is not
	 * opened. The map opens only with at least two stations: the end stop is the last station, the
	 * remark is the station count, and the detail's start station becomes the last index. Request
	 * code 0 returns to onActivityResult.
	 */
	final void openMapSearch() {
		// 清除以前路线保留的信息,跳转地图界面
		RTimeActivity.lockedBusNumber = "";
		RTimeActivity.waitingPrefix = "";
		RTimeActivity.busLineQuery = new RouteRecord();
		RTimeActivity.busLineQuery.setRouteName(this.routeRecord
				.getRouteName());
		RTimeActivity.busLineQuery.setStartStop(this.routeRecord
				.getStartStop());
		RTimeActivity.allStationsText = this.allStationNames;
		if (this.stationNames != null && this.stationNames.size() > 1) {
			RTimeActivity.busLineQuery.setEndStop(this.stationNames
					.elementAt(this.stationNames.size() - 1));
			RTimeActivity.busLineQuery.setRemark(String.valueOf(this.stationNames
					.size()));
			Intent intent = new Intent(this,
					MapSearchActivity.class);
			Bundle bundle = new Bundle();
			if (this.routeDetailList != null
					&& this.routeDetailList.getRouteDetails().size() > 0) {
				RouteDetail2 detail = (RouteDetail2) this.routeDetailList
						.getRouteDetails().elementAt(0);
				detail.setStartStation(String.valueOf(this.stationNames
						.size() - 1));
				intent.putExtra("RouteRTimeInfo", detail.toBytes());
			}
			bundle.putBoolean("OpenFromZP", true);
			// 标记为从站牌页面进入地图
			bundle.putBoolean("OpenFromStationResult", true);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from the map (request 0) reverses the direction.
		if (requestCode == 0) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// 切换线路方向
				reverseDirection();
			}

		} else if (requestCode == 1) {
			// Request 1 comes from openLockBus. SelectedStationOrder is 1-based, so "3" picks
			// stationNames index 2, and it must be present and numeric for parseInt.
			switch (resultCode) {
			case Activity.RESULT_OK:
				String busOrder, waitingOrOff, busNumber = "", busNumbered = "";
				busNumbered = data.getStringExtra("LockBusNumber");
				waitingOrOff = data.getStringExtra("WaitingOrOff");
				busOrder = data.getStringExtra("SelectedStationOrder");
				String stationName = this.stationNames
						.elementAt(Integer.parseInt(busOrder) - 1);

				this.routeRecord.setEndStop(stationName);
				this.routeRecord.setRemark(busOrder);

				boolean lockBusNumber = false;
				// A non-empty locked bus number is saved and added to history as a bus-number
				// entry, and the real-time screen opens in locked mode; otherwise it opens with an
				// empty bus number.
				if (busNumbered != null && !busNumbered.equals("")) {
					lockBusNumber = true;
					busNumber = busNumbered;

					AppConfig.saveBusNumber(this, busNumber);

					HistoryItem historyItem = new HistoryItem();
					historyItem.setUrl(busNumber);
					HistoryStore.add(this, historyItem,
							HistoryStore.TYPE_BUS_NUMBER);
				}

				openRealTime(busNumber, waitingOrOff, lockBusNumber);

				break;
			default:
				break;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Tap and long-press on a station row are handled by separate listener classes that hold this
	 * activity.
	 */
	private void setListeners() {
		this.stationListView
				.setOnItemClickListener(new StationItemClickListener(this));

		this.stationListView
				.setOnItemLongClickListener(new StationItemLongClickListener(this));
	}

	/**
	 * Needs at least one route detail; otherwise the exception is ignored and nothing opens.
	 * lockOpening is set before launching so onData and onStatus keep working while the lock
	 * screen covers this one; onResume clears it.
	 */
	void openLockBus(String busNumberArray) {
		try {
			RouteDetail2 detail = (RouteDetail2) this.routeDetailList
					.getRouteDetails().elementAt(0);
			Intent intent = new Intent();
			intent.setClass(this, LockBusNumberActivity.class);
			Bundle bundle = new Bundle();
			bundle.putByteArray("RouteRTimeInfo", detail.toBytes());
			bundle.putString("AllStations", this.allStationNames);
			bundle.putByteArray("BusLineQueryParam", this.routeRecord.toBytes());
			if (busNumberArray != null && !busNumberArray.equals("")) {
				bundle.putString("BusNumberArray", busNumberArray);
			}
			intent.putExtras(bundle);
			intent.putExtra("OpenFromStationsResult", true);
			lockOpening = true;
			startActivityForResult(intent, 1);
		} catch (Exception ex) {
		}
	}

	/**
	 * Entries match getHelpIcons by index, so both arrays must keep the same length and order.
	 */
	private String[] getHelpTexts() {
		return new String[] {
				"点击某站点可进入以该站点为等车站的实时站牌及实时地图界面",
				"长按某站点可查询所有经过该站点的实时线路信息",
				"", "红色图标标志：表示公交车辆已到达该站点",
				""

		};
	}

	private int[] getHelpIcons() {
		return new int[] { com.nordalix.mybusfj.R.drawable.icon_class_hospital,
				com.nordalix.mybusfj.R.drawable.icon_class_hospital,
				com.nordalix.mybusfj.R.drawable.bluestation_left,
				com.nordalix.mybusfj.R.drawable.redstation_left,
				com.nordalix.mybusfj.R.drawable.ico_route_direction
				};
	}

	// 分享线路经过的站点信息
	public void showRouteInfoDialog() {
		// Whitespace-only, empty, null or noinfo times are left out; otherwise the time is added
		// followed by ")". The share text ends with the whole-route station text.
		String beginEndTime = "";
		if (this.beginEndTime == null || this.beginEndTime.trim().equals("")
				|| this.beginEndTime.equals(getResources().getString(com.nordalix.mybusfj.R.string.noinfo))) {
		} else {
			beginEndTime = "" + this.beginEndTime + ")";
		}

		String rTime = routeRecord.getRouteName() + beginEndTime
				+ "经过的站点：" + allStationNames;
		AppConfig.showShareChooser(this,
				"公交线路信息", rTime);
	}

	// 弹出选择框的类型：0 选择站点收藏，1 分享
	private int pickMode = -1;
	/**
	 * Builds a two-row popup with nothing selected; with pickMode 1, onRowsLoaded treats row 0 as
	 * the reward share and row 1 as the route-info share.
	 */
	public void showActionPopup(View parent, Activity activity,
			RowsCallback callback) {
		String[] items = null;
		items = new String[] { "", "" };
		List<Map<String, Object>> actionLei = AppConfig
				.buildCheckItems(items, new ArrayList(), false);
		int type = 1;
		ActionPopupWindow pop = new ActionPopupWindow(activity, callback,
				actionLei, "", false, "", "", type);
		pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Reads the outer displayItems on every call, so the list changes only after that list is
	 * replaced and notifyDataSetChanged is called.
	 */
	class StationListAdapter extends BaseAdapter {
		final StationsResultActivity activity = StationsResultActivity.this;
		private Context context;

		public StationListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return displayItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row map; callers must index displayItems
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated once and their child views cached in a ViewHolder tag;
			// recycled rows reuse the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						com.nordalix.mybusfj.R.layout.stationsresult_list, null);
				holder.stationIndex = (TextView) convertView.findViewById(com.nordalix.mybusfj.R.id.stationIndex);
				holder.stationTips = (TextView) convertView.findViewById(com.nordalix.mybusfj.R.id.stationTips);
				holder.minDistance = (TextView) convertView.findViewById(com.nordalix.mybusfj.R.id.mindistance_station);
				holder.kaiwangLayout = (LinearLayout) convertView.findViewById(com.nordalix.mybusfj.R.id.ll_kaiwang);
				holder.daodaLayout = (LinearLayout) convertView.findViewById(com.nordalix.mybusfj.R.id.ll_daoda);
				holder.kaiwangCount = (TextView) convertView.findViewById(com.nordalix.mybusfj.R.id.kaiwang_bus_count);
				holder.daodaCount = (TextView) convertView.findViewById(com.nordalix.mybusfj.R.id.daoda_bus_count);
				holder.kaiwangIcon = (ImageView) convertView.findViewById(com.nordalix.mybusfj.R.id.icon_kaiwang_bus);
				holder.daodaIcon = (ImageView) convertView.findViewById(com.nordalix.mybusfj.R.id.icon_daoda_bus);
				holder.aboveLine = (ImageView) convertView.findViewById(com.nordalix.mybusfj.R.id.iv_above_line);
				holder.circle = (ImageView) convertView.findViewById(com.nordalix.mybusfj.R.id.iv_circle);
				holder.belowLine = (ImageView) convertView.findViewById(com.nordalix.mybusfj.R.id.iv_below_line);
				holder.background = convertView.findViewById(com.nordalix.mybusfj.R.id.rl_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = displayItems.get(position);
			holder.stationIndex.setText(map.get("stationIndex").toString());
			holder.stationTips.setText(map.get("StationTips").toString());
			// Every visibility is set in both branches because a recycled row still shows the
			// previous station's state.
			if (!map.get("mindistance_station").toString().equals("")) {
				holder.minDistance.setVisibility(View.VISIBLE);
				holder.minDistance.setText(map.get("mindistance_station").toString());
			} else {
				holder.minDistance.setVisibility(View.GONE);
			}
			if (!map.get("KaiWangTips").toString().equals("")) {
				holder.kaiwangLayout.setVisibility(View.VISIBLE);
				holder.kaiwangCount.setVisibility(View.VISIBLE);
				holder.kaiwangIcon.setVisibility(View.VISIBLE);
				holder.kaiwangCount.setText(map.get("KaiWangTips").toString());
			} else {
				holder.kaiwangLayout.setVisibility(View.GONE);
				holder.kaiwangCount.setVisibility(View.GONE);
				holder.kaiwangIcon.setVisibility(View.GONE);
			}
			if (!map.get("DaoDaTips").toString().equals("")) {
				holder.daodaLayout.setVisibility(View.VISIBLE);
				holder.daodaCount.setVisibility(View.VISIBLE);
				holder.daodaIcon.setVisibility(View.VISIBLE);
				holder.daodaCount.setText(map.get("DaoDaTips").toString());
			} else {
				holder.daodaLayout.setVisibility(View.GONE);
				holder.daodaIcon.setVisibility(View.GONE);
				holder.daodaCount.setVisibility(View.GONE);
			}
			// "ListItemType" holds an Integer, which is converted through its string form; start
			// rows hide the line above and end rows hide the line below.
			int itemType = Integer.parseInt(map.get("ListItemType").toString());
			if (itemType == TYPE_START) {
				holder.aboveLine.setVisibility(View.INVISIBLE);
				holder.belowLine.setVisibility(View.VISIBLE);
				holder.circle.setImageResource(com.nordalix.mybusfj.R.drawable.direction_bus_list_start);
			} else if (itemType == TYPE_END) {
				holder.aboveLine.setVisibility(View.VISIBLE);
				holder.belowLine.setVisibility(View.INVISIBLE);
				holder.circle.setImageResource(com.nordalix.mybusfj.R.drawable.direction_bus_list_end);
			} else {
				holder.aboveLine.setVisibility(View.VISIBLE);
				holder.belowLine.setVisibility(View.VISIBLE);
				holder.circle.setImageResource(com.nordalix.mybusfj.R.drawable.direction_bus_list_mid);
			}
			// A new listener is made on each bind so that a recycled row reports the current row's
			// map and position.
			StationNavigationClickListener busClickListener = new StationNavigationClickListener(this, map, holder, position);
			holder.kaiwangLayout.setOnClickListener(busClickListener);
			holder.kaiwangIcon.setOnClickListener(busClickListener);
			holder.kaiwangCount.setOnClickListener(busClickListener);
			holder.daodaLayout.setOnClickListener(busClickListener);
			holder.daodaIcon.setOnClickListener(busClickListener);
			holder.daodaCount.setOnClickListener(busClickListener);
			return convertView;
		}

		/**
		 * Caches one row's child views so getView avoids repeated findViewById calls.
		 */
		class ViewHolder {
			public TextView stationIndex;
			public TextView stationTips;
			public TextView minDistance;
			public LinearLayout kaiwangLayout;
			public LinearLayout daodaLayout;
			public TextView kaiwangCount;
			public TextView daodaCount;
			public ImageView kaiwangIcon;
			public ImageView daodaIcon;
			public View background;
			public ImageView aboveLine;
			public ImageView circle;
			public ImageView belowLine;

			private ViewHolder() {
			}
		}
	}
}
