/*
 * Shows the detail of one bus transfer plan and lets the user move between plans. loadFromIntent
 * reads the serialized transfer legs and walk parameters, copies the endpoints from SearchState
 * and wires the views. It then calls refreshList, which rebuilds detailItems as a flat list of row
 * maps for RouteAdapter: start and walk rows, first-leg route rows, optional transfer and
 * second-leg rows, and the end row. The same builders append to shareText as they go, so their
 * call order decides the shared text. A ViewPager shows one summary page per entry of
 * BusProposalResulteActivity.resultList, and onResume sends a route request built from the merged
 * legs.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.ItemList;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.ItemRecord;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.ScheduleInfo;
import com.nordalix.mybus.defines.ScheduleList;
import com.nordalix.mybus.defines.TransferInfo;
import com.nordalix.mybus.history.ZhanPaiCollectionActivity;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BusProposalDetailActivity extends BaseActivity {

	/**
	 * Walking threshold in metres. At or below it, buildStartItems adds no walk row and the route
	 * rows add no after-alighting walk text. For example, a first walk of 42 m shows only the
	 * start row, while 120 m adds a separate walk row.
	 */
	public static int walkLimit = 50;

	/**
	 * Option menu ids handled in onOptionsItemSelected. onPrepareOptionsMenu uses the literals 6
	 * and 7, which match MENU_ADD_FAV and MENU_DELETE_FAV.
	 */
	private static final int MENU_MAP = 1;
	private static final int MENU_SHARE = 2;
	private static final int MENU_RESULTLIST = 3;
	private static final int MENU_LXS = 4;
	private static final int MENU_FANXIANG = 5;
	private static final int MENU_ADD_FAV = 6;
	private static final int MENU_DELETE_FAV = 7;

	/**
	 * Endpoint names and coordinates, copied from SearchState on every loadFromIntent. The start
	 * and end rows and shareText use them.
	 */
	String fromName, fromLat, fromLng;
	String toName, toLat, toLng;
	private TextView fromText = null;
	private TextView toText = null;
	private ListView routeListView = null;
	public LinearLayout bottomLayout;

	/**
	 * Read in parallel by index: builders call elementAt(i) on both vectors, so walkStationParams
	 * needs at least as many elements as transferLegs.
	 */
	Vector<TransferInfo> transferLegs = null;
	Vector<ScheduleInfo> walkStationParams = null;
	/**
	 * Route names whose route rows are shown expanded. The builders give such rows DisplayComments
	 * "1" and an up arrow, so changes take effect after the next refreshList.
	 */
	Vector<String> expandedRoutes = new Vector<String>();
	/**
	 * Element 0 of each vector. It drives the start, transfer and map data; the other legs only
	 * add alternative route rows.
	 */
	TransferInfo firstTransferLeg = null;
	ScheduleInfo firstWalkStationParam = null;

	/**
	 * Source for AppConfig.findRouteByNamesList. formatFirstBus returns an empty string when the
	 * lookup yields null, and the first/last-bus text then relies on the leg's own times.
	 */
	RouteDetailList2 busDataSource;
	RouteRecord routeDetail = null;
	RouteAdapter routeAdapter;

	/**
	 * Row kinds stored under "ListItemType" and compared in RouteAdapter.getView. Start rows hide
	 * the line above the icon, end rows hide the line below, and only route rows show the route
	 * block.
	 */
	int startItemType = 0;
	int endItemType = 1;
	int routeItemType = 2;
	int walkItemType = 3;
	/** Rows of a single station (none are built on this screen). */
	int stationItemType = 4;
	/** False until the plan pages were built once. */
	boolean pageInitialized = false;
	boolean cancelled = false;

	private View mapButton = null;
	private View shareButton = null;
	private View resultButton = null;
	private View reverseButton = null;
	/**
	 * Plain-text plan summary. refreshList resets it, each row builder appends to it, and
	 * shareRoute sends it.
	 */
	private String shareText = "";
	
	private View backButton = null;

	/**
	 * Rows shown by RouteAdapter, in display order. Row 0 is always the start row from
	 * buildStartItems, which showOnMap relies on for its coordinates.
	 */
	List<Map<String, Object>> detailItems = new ArrayList<Map<String, Object>>();
	/**
	 * When true, refreshList adds the transfer row and second-leg route rows between the first-leg
	 * rows and the end row.
	 */
	boolean hasMultipleRoutes = false;
	/**
	 * Index of the shown plan within resultList. It comes from the intent, selects the initial
	 * pager page and is forwarded to the map screen.
	 */
	public int transferIndex = 0;
	private ViewPager viewPager;
	/**
	 * One summary view per plan. It is replaced, not cleared, by buildResultViews, so the pager
	 * adapter must drop old pages.
	 */
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Handed to BaseActivity.initActivity in onCreate.
	 */
	Runnable loadTask = new BusProposalDetailLoadRunnable(this);
	PagerAdapter pagerAdapter = new BusProposalDetailPagerAdapter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, so the no-title request
		// sits between base setup and the layout.
		super.initActivity(savedInstanceState, loadTask);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hcgroup_detail_pro);
		// If AppConfig.checkLoggedIn fails, no views are wired and no plan is loaded, so onResume
		// has no legs to send.
		if (AppConfig.checkLoggedIn(this)) {
			this.setTitleBarVisibility(View.GONE);
			this.initCommonViews();
			loadFromIntent(this.getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance reloads everything from the new intent: the legs, the pager pages, the
		// listeners and the rows.
		this.loadFromIntent(intent);
	}

	public void loadFromIntent(Intent intent) {
		// Both vectors are deserialized from byte extras. Only element 0 of each is kept
		// separately, and transferIndex defaults to 0 when the extra is absent.
		transferLegs = ItemList.fromBytes(intent.getByteArrayExtra("TransferVector")).getItems();
		walkStationParams = ScheduleList.deserialize(intent.getByteArrayExtra("WalkStationParamVector")).getItems();
		transferIndex = intent.getIntExtra("Detail_Transfer_Index", 0);
		firstTransferLeg = transferLegs.elementAt(0);
		firstWalkStationParam = walkStationParams.elementAt(0);

		fromName = SearchState.fromName;
		fromLat = SearchState.fromLat;
		fromLng = SearchState.fromLng;
		toName = SearchState.toName;
		toLat = SearchState.toLat;
		toLng = SearchState.toLng;

		// Without a usable first leg or walk parameter, the screen returns to MainTabHostActivity
		// (reordered to front rather than recreated) and closes itself.
		if ((firstTransferLeg == null) || (firstWalkStationParam == null) || (transferLegs == null) || (walkStationParams == null)) {
			Intent homeIntent = new Intent(this, MainTabHostActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(homeIntent);
			finish();
		} else {
			viewPager = (ViewPager) findViewById(R.id.horizon_viewpager);
			bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
			// The pager and its bottom bar appear only when BusProposalResulteActivity has
			// results; otherwise the bar is hidden and only the detail list is built.
			if (BusProposalResulteActivity.resultList.size() > 0) {
				try {
					// Keeps up to three pages on each side alive and spaces pages 15 dp apart,
					// converted to pixels.
					viewPager.setOffscreenPageLimit(3);
					viewPager.setPageMargin(AppConfig.dpToPx(this, 15));
					bottomLayout.setVisibility(View.VISIBLE);
					buildResultViews();
					viewPager.setAdapter(pagerAdapter);
					// setCurrentItem runs after setAdapter, because the pager needs its pages
					// before it can move to the chosen plan.
					viewPager.setCurrentItem(transferIndex);
					viewPager.setOnPageChangeListener(new BusProposalDetailPageChangeListener(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			// Decides whether refreshList adds second-leg rows.
			hasMultipleRoutes = AppConfig.hasReturnRoute(transferLegs);
			routeListView = (ListView) findViewById(R.id.lv_routes);
			routeAdapter = new RouteAdapter(this);
			routeListView.setAdapter(routeAdapter);
			// The list click listeners are attached before refreshList fills the rows.
			bindListListeners();
			backButton = findViewById(R.id.back);
			backButton.setOnClickListener(new BackClickListener());
			fromText = (TextView) findViewById(R.id.from_tv);
			fromText.setText(fromName);
			fromText.setOnClickListener(new BusProposalDetailStartClickListener(this));
			toText = (TextView) findViewById(R.id.to_tv);
			toText.setText(toName);
			toText.setOnClickListener(new BusProposalDetailEndClickListener(this));
			reverseButton = findViewById(R.id.imagebtn_fanxiang);
			reverseButton.setOnClickListener(new ReverseClickListener());
			mapButton = findViewById(R.id.imagebtn_map);
			mapButton.setOnClickListener(new MapClickListener());
			shareButton = findViewById(R.id.imagebtn_share);
			shareButton.setOnClickListener(new ShareClickListener());
			resultButton = findViewById(R.id.imagebtn_proposalresult);
			resultButton.setOnClickListener(new ResultClickListener());
			// Runs last, because it needs routeAdapter and the endpoint names set above.
			refreshList();
		}
	}

	final void refreshList() {
		// Reset before the builders run, since each one appends its part of the summary in row
		// order.
		shareText = "从" + fromName + "到" + toName + "的乘车方案如下：\n";		
		// Start and walk rows plus one row per distinct first route, then optional transfer and
		// second-leg rows, then the end row.
		detailItems = buildRouteGroups();
		if (hasMultipleRoutes) {
			List<Map<String, Object>> alternateItems = buildAlternateRouteGroups();
			detailItems.addAll(alternateItems);
		}
		List<Map<String, Object>> endItems = buildEndItems();
		detailItems.addAll(endItems);
		// detailItems was replaced by a new list; the adapter reads the field on every call, so a
		// notify is enough.
		routeAdapter.notifyDataSetChanged();
	}

	private void requestRoutes(boolean bShowDialog) {
		// Every distinct (route name, direction) pair from all legs is sent with request code 145
		// to the city server.
		final ItemListRecord transferListData = BusProposalDetailActivity.mergeRoutes(transferLegs);
		request = new HttpRequest(AppConfig.cityServerUrl, 145, transferListData, this);

		if (bShowDialog) {
			// The dialog variant uses AppConfig.defaultTimeoutMs; onResume uses the silent
			// variant.
			this.startRequestWithDialog(AppConfig.defaultTimeoutMs);
		} else {
			this.startRequest();
		}
	}

	public static boolean containsStep(ItemListRecord routeData, ItemRecord currentItem) {
		boolean bIsExist = false;
		// Linear scan. An item matches only when both its stop name and its line name are equal to
		// those of currentItem, and the first match ends the loop.
		for (int nPos = 0; nPos < routeData.getItems().size(); nPos++) {
			ItemRecord hRec = (ItemRecord) routeData.getItems().elementAt(nPos);
			if (hRec.getStopName().equals(currentItem.getStopName()) && hRec.getLineName().equals(currentItem.getLineName())) {
				bIsExist = true;
				break;
			}
		}
		return bIsExist;
	}

	public static ItemListRecord mergeRoutes(Vector<TransferInfo> transferLegs) {
		ItemListRecord resultRouteData = new ItemListRecord();
		// Items are added in leg order and skip any pair already present. For example, two legs
		// that both ride route 12 in the same direction contribute one entry for it.
		for (int nPos = 0; nPos < transferLegs.size(); nPos++) {
			ItemListRecord subRouteData = BusProposalDetailActivity.buildRouteGroup(transferLegs.elementAt(nPos));
			for (int idx = 0; idx < subRouteData.getItems().size(); idx++) {
				ItemRecord currentItem = (ItemRecord) subRouteData.getItems().elementAt(idx);
				if (!containsStep(resultRouteData, currentItem)) {
					resultRouteData.getItems().add(currentItem);
				}
			}
		}
		return resultRouteData;
	}

	public static ItemListRecord buildRouteGroup(TransferInfo leg) {
		ItemListRecord routeData = new ItemListRecord();
		ItemRecord firstStep = new ItemRecord();
		// The stop-name slot holds the route name, the line-name slot the direction, and memo the
		// boarding station; the items are created disabled.
		firstStep.setStopName(AppConfig.getFirstRouteName(leg));
		firstStep.setLineName(leg.getFirstDirection());
		firstStep.setEnabled(false);
		firstStep.setMemo(leg.getStartStation());
		routeData.getItems().addElement(firstStep);
		// Transfer type 1 adds a second item for the second route, its direction and the leg's end
		// station.
		if (leg.getTransferType() == 1) {
			ItemRecord secondStep = new ItemRecord();
			secondStep.setStopName(AppConfig.getSecondRouteName(leg));
			secondStep.setLineName(leg.getSecondDirection());
			secondStep.setEnabled(false);
			secondStep.setMemo(AppConfig.getEndStationName(leg));
			routeData.getItems().addElement(secondStep);
		}
		return routeData;
	}

	public static String formatFirstBus(Context parentContext, RouteDetail2 routeInfo, int nStationNum) {
		String firstBusInfo = "";
		if (routeInfo != null) {
			String thisStationInfo = "";
			String thisStationFirstBus = "";
			String firstBusFromStationInfo = "";
			// The waiting index is written into routeInfo, so the caller's RouteDetail2 is
			// changed. Callers pass the station order minus one.
			routeInfo.setWaitingIndex(String.valueOf(nStationNum));
			// Of the returned array, index 0 is used as the nearest-vehicle text and index 6 as
			// extra text.
			String[] arrNearestStationInfo = AppConfig.buildRealtimeTips(routeInfo, "", true);
			firstBusFromStationInfo = arrNearestStationInfo[0];
			thisStationFirstBus = arrNearestStationInfo[1];
			thisStationInfo = arrNearestStationInfo[2];
			String nearestStationExtra = arrNearestStationInfo[4];
			// Realtime data wins: when the nearest-vehicle text is non-empty, the route
			// description is ignored.
			if (!firstBusFromStationInfo.equals("")) {
				firstBusInfo = "最近车辆：" + firstBusFromStationInfo;
				// The extra text is appended only when it is non-empty and does not start with
				// "0.00".
				if (!arrNearestStationInfo[6].equals("") && !arrNearestStationInfo[6].startsWith("0.00")) {
					firstBusInfo += " " + arrNearestStationInfo[6];
				}
			} else {
				// The planned-departure text comes from the route description; if that is empty
				// too, the result stays "".
				if (!routeInfo.getRouteDesc().equals("")) {
					firstBusInfo = "计划发车：" + routeInfo.getRouteDesc();
				}
			}
		}
		return firstBusInfo;
	}

	@Override
	protected void onResume() {
		// Each return to the screen sends a fresh route request without a progress dialog.
		requestRoutes(false);
		super.onResume();
	}

	public void showOnMap() {
		// Uses row 0, the start row, whose Lat and Lng hold the SearchState start coordinates. The
		// values go to the map screen through its static fields.
		HashMap<String, Object> item = (HashMap<String, Object>) detailItems.get(0);
		String lat = item.get("Lat").toString();
		String lon = item.get("Lng").toString();
		MapSearchActivity.pendingLat = lat;
		MapSearchActivity.pendingLng = lon;
		openMapActivity();
	}

	final void openMapActivity() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("bDrawBusRoute", true);
		// Only the first leg and first walk parameter are serialized for drawing, together with
		// the plan index.
		intent.putExtra("Detail_Transfer", firstTransferLeg.toBytes());
		intent.putExtra("Detail_WalkStationParam", firstWalkStationParam.toBytes());
		intent.putExtra("Detail_Transfer_Index", transferIndex);
		intent.setClass(this, MapSearchActivity.class);
		startActivity(intent);
	}

	private void shareRoute() {
		AppConfig.showShareChooser(this, "路线方案分享", shareText);
	}

	private void backToResults() {
		// Brings the existing result list to the front instead of creating it again, then closes
		// this detail screen.
		Intent backIntent = new Intent();
		backIntent.setClass(this, BusProposalResulteActivity.class);
		backIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(backIntent);
		this.finish();
	}

	// 菜单响应事件
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// If either favourite item is missing (onCreateOptionsMenu added none), the menu is left
		// as it is.
		if (menu.findItem(6) == null || menu.findItem(7) == null) {
			return true;
		}
		// A selected index of -1 shows "add favourite" and hides "remove favourite"; any other
		// index does the opposite.
		if (BusProposalResulteActivity.getSelectedIndex() == -1) {
			menu.findItem(6).setVisible(true);
			menu.findItem(7).setVisible(false);
		} else {
			menu.findItem(6).setVisible(false);
			menu.findItem(7).setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Menu items are added only when collection data is loaded; otherwise
		// onPrepareOptionsMenu finds no items and leaves the menu empty.
		if (ZhanPaiCollectionActivity.favoriteList != null) {
			menu.add(0, MENU_ADD_FAV, 0, "添加收藏");
			menu.add(0, MENU_DELETE_FAV, 0, "删除收藏");
			menu.add(0, MENU_FANXIANG, 0, this.getResources().getString(R.string.fanxiang));
			menu.add(0, MENU_MAP, 0, "地图");
			menu.add(0, MENU_SHARE, 0, "分享");
			menu.add(0, MENU_RESULTLIST, 0, "列表");
			menu.add(0, MENU_LXS, 0, "小贴士");
		}
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each branch handles one MENU_* id, and the base class still sees every selection
		// afterwards.
		int id = item.getItemId();
		if (id == MENU_MAP) {
			showOnMap();
		} else if (id == MENU_SHARE) {
			shareRoute();
		} else if (id == MENU_RESULTLIST) {
			backToResults();
		} else if (id == MENU_LXS) {
			Intent helpIntent = new Intent();
			helpIntent.putExtra("HelpInfo", getHelpInfo());
			helpIntent.putExtra("HelpIcon", getHelpIcons());
			helpIntent.setClass(this, GeneralHelpActivity.class);
			startActivity(helpIntent);
		} else if (id == MENU_FANXIANG) {
			Intent backIntent = new Intent();
			backIntent.setClass(this, BusProposalResulteActivity.class);
			this.setResult(RESULT_OK, backIntent);
			this.finish();
		} else if (id == MENU_ADD_FAV) {
			BusProposalResulteActivity.addFavorite(this);
		} else if (id == MENU_DELETE_FAV) {
			BusProposalResulteActivity.removeFavorite(this);
		}
		return super.onOptionsItemSelected(item);
	}

	private String[] getHelpInfo() {
		// Paired with getHelpIcons by index; both arrays have three entries.
		String[] helpInfo = new String[3];
		helpInfo[0] = "点击线路将进入以相应站点为等车站的实时站牌及实时地图界面";
		helpInfo[1] = "长按线路将可查询该线路在该方向上的全部车辆实时信息";
		helpInfo[2] = "反向查询";
		return helpInfo;
	}

	private int[] getHelpIcons() {
		// Entry i is the icon for help text i from getHelpInfo.
		int[] helpIcons = new int[3];
		helpIcons[0] = R.drawable.icon_class_hospital;
		helpIcons[1] = R.drawable.icon_class_hospital;
		helpIcons[2] = R.drawable.ico_route_direction;
		return helpIcons;
	}

	private List<Map<String, Object>> buildStartItems() {
		List<Map<String, Object>> startGroups = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("iv_comments", R.drawable.direction_bus_list_start);
		// The first walk distance comes from the walk parameter's id string, parsed as a double
		// and truncated, so "42.7" gives 42. A non-numeric id throws here.
		int firstWalkDistance = (int) Double.parseDouble(firstWalkStationParam.getId());
		item.put("tv_comments", fromName);
		String startStationName = "";
		// For a short walk, the start label names the nearby first station, unless the names are
		// equal ignoring case.
		if (firstWalkDistance <= walkLimit) {
			if (!fromName.equalsIgnoreCase(firstTransferLeg.getStartStation())) {
				item.put("tv_comments", (fromName + "(" + "靠近 " + firstTransferLeg.getStartStation() + ")"));
			}
		}
		item.put("Lat", fromLat);
		item.put("Lng", fromLng);
		item.put("UpDownArrow", null);
		item.put("ListItemType", startItemType);
		fillDefaultFields(item);
		startGroups.add(item);

		// For a long walk to a differently named station, a walk row is added whose coordinates
		// come from the walk parameter's date and place fields, and its text is added to
		// shareText.
		if (firstWalkDistance > walkLimit) {
			if (!fromName.equalsIgnoreCase(firstTransferLeg.getStartStation())) {
				Map<String, Object> foot = new HashMap<String, Object>();
				foot.put("iv_comments", R.drawable.direction_bus_list_foot);
				startStationName = "步行" + firstWalkDistance + "米到：" + firstTransferLeg.getStartStation();
				foot.put("tv_comments", startStationName);
				foot.put("Lat", firstWalkStationParam.getDate());
				foot.put("Lng", firstWalkStationParam.getPlace());
				foot.put("UpDownArrow", null);
				foot.put("ListItemType", walkItemType);
				foot.put("StartStationName", firstTransferLeg.getStartStation());
				fillDefaultFields(foot);
				startGroups.add(foot);
				shareText += startStationName + "，";
			}
		}
		return startGroups;
	}

	private List<Map<String, Object>> buildTransferItems() {
		List<Map<String, Object>> transferGroups = new ArrayList<Map<String, Object>>();
		String fromStationName = AppConfig.getStartStationName(firstTransferLeg);
		String endStationName = AppConfig.getEndStationName(firstTransferLeg);
		String transferStationName = "";
		int walkMeters = 0;
		try {
			// Measures the distance between the leg's start and end coordinates. If any coordinate
			// fails to parse, the exception is ignored and walkMeters stays 0.
			walkMeters = (int) AppConfig.calcLineDistance(Double.valueOf(firstTransferLeg.getStartLat()), Double.valueOf(firstTransferLeg.getStartLng()),
					Double.valueOf(firstTransferLeg.getEndLat()), Double.valueOf(firstTransferLeg.getEndLng()));
		} catch (Exception e) {
		}
		// Under BusProposalResulteActivity.maxWalkDistance, one transfer row is produced.
		// Otherwise a get-off row is followed by a walk row that states the metres to the end
		// station.
		if (walkMeters < BusProposalResulteActivity.maxWalkDistance) {
			Map<String, Object> deboard = new HashMap<String, Object>();
			deboard.put("iv_comments", R.drawable.direction_bus_list_turnpoint);
			// Only transfer type 1 gets label text; other types get "", which getView hides,
			// leaving just the icon.
			if (firstTransferLeg.getTransferType() == 1) {
				transferStationName = "换乘站：" + fromStationName;
				deboard.put("tv_comments", transferStationName);
				shareText += "到 " + fromStationName + " 换乘 ";
			} else {
				deboard.put("tv_comments", "");
			}
			deboard.put("Lat", firstTransferLeg.getStartLat());
			deboard.put("Lng", firstTransferLeg.getStartLng());
			deboard.put("UpDownArrow", null);
			deboard.put("ListItemType", walkItemType);
			deboard.put("StartStationName", fromStationName);
			fillDefaultFields(deboard);
			transferGroups.add(deboard);
		} else {
			Map<String, Object> deboard = new HashMap<String, Object>();
			deboard.put("iv_comments", R.drawable.direction_bus_list_turnpoint);
			if (firstTransferLeg.getTransferType() == 1) {
				transferStationName = "到：" + fromStationName + " 下车";
				deboard.put("tv_comments", transferStationName);
				shareText += " 到 " + fromStationName + " 下车，";
			} else {
				deboard.put("tv_comments", "");
			}
			deboard.put("Lat", firstTransferLeg.getStartLat());
			deboard.put("Lng", firstTransferLeg.getStartLng());
			deboard.put("UpDownArrow", null);
			deboard.put("ListItemType", walkItemType);
			deboard.put("StartStationName", fromStationName);
			fillDefaultFields(deboard);
			transferGroups.add(deboard);

			Map<String, Object> foot = new HashMap<String, Object>();
			foot.put("iv_comments", R.drawable.direction_bus_list_foot);
			// Walk row text, for example 300 m gives the walk prefix, 300, the metre unit and the
			// end station name. The same text also goes into shareText.
			transferStationName = "步行" + walkMeters + "米到：" + endStationName;
			foot.put("tv_comments", transferStationName);
			foot.put("Lat", firstTransferLeg.getEndLat());
			foot.put("Lng", firstTransferLeg.getEndLng());
			foot.put("UpDownArrow", null);
			foot.put("ListItemType", walkItemType);
			foot.put("StartStationName", endStationName);
			fillDefaultFields(foot);
			transferGroups.add(foot);
			shareText += transferStationName + " 换乘 ";
		}
		return transferGroups;
	}

	private List<Map<String, Object>> buildEndItems() {
		List<Map<String, Object>> endGroups = new ArrayList<Map<String, Object>>();
		Map<String, Object> end = new HashMap<String, Object>();
		// A single row of endItemType, so getView hides the line below its icon, closing the route
		// line.
		end.put("iv_comments", R.drawable.direction_bus_list_end);
		end.put("tv_comments", toName);
		end.put("Lat", toLat);
		end.put("Lng", toLng);
		end.put("UpDownArrow", null);
		end.put("ListItemType", endItemType);
		fillDefaultFields(end);
		endGroups.add(end);
		return endGroups;
	}

	private void fillDefaultFields(Map<String, Object> item) {
		// getView calls toString on each of these keys, so every non-route row needs them.
		// DisplayComments "0" keeps the detail texts collapsed.
		item.put("FirstBus", "");
		item.put("BeginEndTime", "");
		item.put("ChengZuo", "");
		item.put("Route", "");
		item.put("UpperOrDown", "");
		item.put("StationOrder", "");
		item.put("Comments", "");
		item.put("Distance", "");
		item.put("EndStation", "");
		item.put("DisplayComments", "0");
		item.put("RouteNumber", "");
	}

	private List<Map<String, Object>> buildRouteGroups() {
		// Starts from the start rows and appends one route row per distinct first route name, in
		// leg order.
		List<Map<String, Object>> routeGroups = buildStartItems();
		Vector<String> existingRoutes = new Vector<String>();

		// The later legs are alternatives to the first. A repeated route name is skipped, so two
		// plans both on route 12 give one row.
		for (int i = 0; i < transferLegs.size(); i++) {
			TransferInfo leg = transferLegs.elementAt(i);
			ScheduleInfo walkStation = walkStationParams.elementAt(i);
			String routeName = AppConfig.getFirstRouteName(leg);

			if (existingRoutes.contains(routeName)) {
				continue;
			}
			existingRoutes.add(routeName);
			Map<String, Object> groupItem = new HashMap<String, Object>();
			String shouNeiBan = "0";
			groupItem.put("RouteNumber", routeName);
			// Index 0 is never skipped, so the first kept row gets the bus icon and the ride
			// label. Later rows get the alternative icon and an "or" label, and shareText joins
			// them with "/".
			if (i == 0) {
				groupItem.put("iv_comments", R.drawable.direction_bus_list_bus);
			} else {
				groupItem.put("iv_comments", R.drawable.direction_result_line_new);
			}
			groupItem.put("tv_comments", "");
			groupItem.put("Lat", "");
			groupItem.put("Lng", "");
			groupItem.put("UpDownArrow", R.drawable.ico_down_more);
			groupItem.put("ListItemType", routeItemType);
			// Expanded state comes from expandedRoutes by route name and replaces the default
			// arrow set just above.
			if (expandedRoutes.contains(routeName)) {
				groupItem.put("UpDownArrow", R.drawable.group_arrow_up);
				shouNeiBan = "1";
			} else {
				groupItem.put("UpDownArrow", R.drawable.group_arrow_down);
			}
			groupItem.put("DisplayComments", shouNeiBan);
			RouteDetail2 routeInfo = AppConfig.findRouteByNamesList(AppConfig.getFirstRouteName(leg), leg.getFirstDirection(), busDataSource);
			// The station order is 1-based in the leg; formatFirstBus receives it minus one.
			String firstBusInfo = formatFirstBus(this, routeInfo, leg.getFirstStationOrder() - 1);
			groupItem.put("FirstBus", firstBusInfo);
			groupItem.put("StartStationName", leg.getStartStation());
			// The leg's own first/last times are used when both are present; otherwise the line
			// code and direction of the looked-up route, when both are non-empty.
			if (!leg.getFirstBeginTime().equals("") && (!leg.getFirstEndTime().equals(""))) {
				groupItem.put("BeginEndTime", "首末班：" + leg.getFirstBeginTime() + "--" + leg.getFirstEndTime());
			} else {
				if ((routeInfo != null) && !routeInfo.getLineCode().equals("") && !routeInfo.getDirection().equals("")) {
					groupItem.put("BeginEndTime", "首末班：" + routeInfo.getLineCode() + "--" + routeInfo.getDirection());
				} else {
					groupItem.put("BeginEndTime", "");
				}
			}
			if (i == 0) {
				groupItem.put("ChengZuo", "乘坐：");
			} else {
				groupItem.put("ChengZuo", "或：");
			}
			groupItem.put("Route", leg.getFirstRoute());
			if (i == 0) {
				shareText += "乘坐 " + routeName;
			} else {
				shareText += "/" + routeName;
			}
			groupItem.put("UpperOrDown", leg.getFirstDirection());
			groupItem.put("StationOrder", String.valueOf(leg.getFirstStationOrder()));
			// The fare text appears only when the trimmed price is non-empty.
			groupItem.put("Comments", leg.getFirstTicketPrice().trim().equals("") ? "" : "票价：" + leg.getFirstTicketPrice().trim());
			String firstDistance = leg.getFirstDistance();
			int bcolishu = 0;
			// The distance string is truncated to whole metres. 2345.6 goes to formatDecimal as
			// 2.345 km with 2 places, and 850 stays as "850" plus the metre unit.
			if (!firstDistance.equals("")) {
				bcolishu = (int) Double.parseDouble(firstDistance);
				if (bcolishu >= 1000) {
					firstDistance = AppConfig.formatDecimal(bcolishu / 1000.0, 2) + "公里";
				} else {
					firstDistance = bcolishu + "米";
				}
			}
			// Minutes come from integer division by
			// BusProposalResulteActivity.busSpeedMetersPerMin. At 300 m/min, 2345 m gives 7
			// minutes. A result of 60 or more is shown in hours, and 0 minutes hides the duration.
			bcolishu = bcolishu / BusProposalResulteActivity.busSpeedMetersPerMin;
			String firstDuration = "";
			if (bcolishu >= 60) {
				firstDuration = AppConfig.formatDecimal(bcolishu / 60.0, 2) + "小时";
			} else {
				firstDuration = bcolishu + "分钟";
			}
			if (firstDuration.equals("0分钟")) {
				firstDuration = "";
			}
			String firstSiteNum = "";
			// The stop count is the absolute difference of orders. Transfer type 0 uses the first
			// leg's end order, other types the second leg's end order; for example, 12 and 4 give
			// 8 stops.
			if (leg.getTransferType() == 0) {
				firstSiteNum = Math.abs(leg.getFirstEndOrder() - leg.getFirstStationOrder()) + "个站点";
			} else {
				firstSiteNum = Math.abs(leg.getSecondEndOrder() - leg.getFirstStationOrder()) + "个站点";
			}
			if (!firstDuration.equals("")) {
				groupItem.put("Distance", ("途经：" + firstSiteNum + "(" + firstDistance + "、" + firstDuration + ")"));
			} else {
				groupItem.put("Distance", ("途经：" + firstSiteNum + "(" + firstDistance + ")"));
			}
			// The walk after alighting comes from the walk parameter's extra field, with ""
			// treated as 0. 1500 gives a km text, 820 gives metres, and 30 (not above walkLimit)
			// adds nothing.
			String firstWalkDistance = walkStation.getExtra();
			if (firstWalkDistance.equals(""))
				firstWalkDistance = "0";
			int nFirstWalkDistance = (int) Double.parseDouble(firstWalkDistance);
			String firstWalkDistanceStr = "";
			if (nFirstWalkDistance >= 1000) {
				firstWalkDistanceStr = "、下车后步行：" + AppConfig.formatDecimal(nFirstWalkDistance / 1000.0, 2) + "公里";
			} else if (nFirstWalkDistance > BusProposalDetailActivity.walkLimit) {
				firstWalkDistanceStr = "、下车后步行：" + nFirstWalkDistance + "米";
			}
			// The alighting station is shown only for direct legs (type 0) whose end station
			// differs from the destination name.
			if (leg.getTransferType() == 0) {
				if (!leg.getEndStation().equals(toName)) {
					groupItem.put("EndStation", "下车站：" + leg.getEndStation() + firstWalkDistanceStr);
				} else {
					groupItem.put("EndStation", "");
				}
			} else {
				groupItem.put("EndStation", "");
			}
			routeGroups.add(groupItem);
		}
		return routeGroups;
	}

	private List<Map<String, Object>> buildAlternateRouteGroups() {
		// Begins with the transfer rows, then adds one row per distinct second route name.
		// shareText continues right after the transfer text.
		List<Map<String, Object>> routeGroups = buildTransferItems();
		Vector<String> existingRoutes = new Vector<String>();
		for (int i = 0; i < transferLegs.size(); i++) {
			TransferInfo leg = transferLegs.elementAt(i);
			ScheduleInfo walkStation = walkStationParams.elementAt(i);
			String routeName = AppConfig.getSecondRouteName(leg);
			if (!existingRoutes.contains(routeName)) {
				existingRoutes.add(routeName);
				Map<String, Object> groupItem = new HashMap<String, Object>();
				groupItem.put("RouteNumber", routeName);
				// The first leg's second route is appended to shareText without a separator and
				// gets the transfer label; later distinct routes get "/" and the "or" label.
				if (i == 0) {
					shareText += routeName;
				} else {
					shareText += "/" + routeName;
				}
				if (i == 0) {
					groupItem.put("iv_comments", R.drawable.direction_bus_list_bus);
				} else {
					groupItem.put("iv_comments", R.drawable.direction_result_line_new);
				}
				groupItem.put("tv_comments", "");
				groupItem.put("Lat", "");
				groupItem.put("Lng", "");
				groupItem.put("ListItemType", routeItemType);
				String shouNeiBan = "0";
				if (expandedRoutes.contains(routeName)) {
					groupItem.put("UpDownArrow", R.drawable.group_arrow_up);
					shouNeiBan = "1";
				} else {
					groupItem.put("UpDownArrow", R.drawable.group_arrow_down);
				}
				groupItem.put("DisplayComments", shouNeiBan);
				// Lookup and realtime text use the second route, its direction and its boarding
				// order minus one.
				RouteDetail2 routeInfo = AppConfig.findRouteByNamesList(AppConfig.getSecondRouteName(leg), leg.getSecondDirection(), busDataSource);
				String firstBusInfo = formatFirstBus(this, routeInfo, leg.getSecondStationOrder() - 1);
				groupItem.put("FirstBus", firstBusInfo);
				groupItem.put("StartStationName", AppConfig.getEndStationName(leg));
				if (!leg.getSecondBeginTime().equals("") && (!leg.getSecondEndTime().equals(""))) {
					groupItem.put("BeginEndTime", "首末班：" + leg.getSecondBeginTime() + "--" + leg.getSecondEndTime());
				} else {
					if ((routeInfo != null) && !routeInfo.getLineCode().equals("") && !routeInfo.getDirection().equals("")) {
						groupItem.put("BeginEndTime", "首末班：" + routeInfo.getLineCode() + "--" + routeInfo.getDirection());
					} else {
						groupItem.put("BeginEndTime", "");
					}
				}
				if (i == 0) {
					groupItem.put("ChengZuo", "换乘：");
				} else {
					groupItem.put("ChengZuo", "或：");
				}
				groupItem.put("Route", leg.getSecondRoute());
				groupItem.put("UpperOrDown", leg.getSecondDirection());
				groupItem.put("StationOrder", String.valueOf(leg.getSecondStationOrder()));
				groupItem.put("Comments", leg.getSecondTicketPrice().trim().equals("") ? "" : "票价：" + leg.getSecondTicketPrice().trim());
				String firstDistance = leg.getSecondDistance();
				int bcolishu = 0;
				if (!firstDistance.equals("")) {
					bcolishu = (int) Double.parseDouble(firstDistance);
					if (bcolishu >= 1000) {
						firstDistance = AppConfig.formatDecimal(bcolishu / 1000.0, 2) + "公里";
					} else {
						firstDistance = bcolishu + "米";
					}
				}
				// Like the first leg, but BusProposalResulteActivity.transferWaitMinutes is added
				// after the integer division. So 0 m still shows the waiting minutes unless that
				// value is 0.
				bcolishu = bcolishu / BusProposalResulteActivity.busSpeedMetersPerMin + BusProposalResulteActivity.transferWaitMinutes;
				String firstDuration = "";
				if (bcolishu >= 60) {
					firstDuration = AppConfig.formatDecimal(bcolishu / 60.0, 2) + "小时";
				} else {
					firstDuration = bcolishu + "分钟";
				}
				if (firstDuration.equals("0分钟")) {
					firstDuration = "";
				}
				String firstSiteNum = "";
				// Stop count between the first leg's end order and the second leg's boarding
				// order, for example 15 and 9 give 6.
				firstSiteNum = Math.abs(leg.getFirstEndOrder() - leg.getSecondStationOrder()) + "个站点";

				if (!firstDuration.equals("")) {
					groupItem.put("Distance", ("途经：" + firstSiteNum + "(" + firstDistance + "、" + firstDuration + ")"));
				} else {
					groupItem.put("Distance", ("途经：" + firstSiteNum + "(" + firstDistance + ")"));
				}
				String firstWalkDistance = walkStation.getExtra();
				if (firstWalkDistance.equals(""))
					firstWalkDistance = "0";
				int nFirstWalkDistance = (int) Double.parseDouble(firstWalkDistance);
				String firstWalkDistanceStr = "";
				if (nFirstWalkDistance >= 1000) {
					firstWalkDistanceStr = "、下车后步行：" + AppConfig.formatDecimal(nFirstWalkDistance / 1000.0, 2) + "公里";
				} else if (nFirstWalkDistance > BusProposalDetailActivity.walkLimit) {
					firstWalkDistanceStr = "、下车后步行：" + nFirstWalkDistance + "米";
				}
				// Unlike the first leg, the alighting station is shown whenever it differs from
				// the destination name, whatever the transfer type.
				if (!leg.getEndStation().equals(toName)) {
					groupItem.put("EndStation", "下车站：" + leg.getEndStation() + firstWalkDistanceStr);
				} else {
					groupItem.put("EndStation", "");
				}
				routeGroups.add(groupItem);
			}
		}
		return routeGroups;
	}

	private void bindListListeners() {
		// Both listeners receive this activity.
		routeListView.setOnItemClickListener(new BusProposalDetailItemClickListener(this));
		routeListView.setOnItemLongClickListener(new BusProposalDetailItemLongClickListener(this));
	}

	class RouteAdapter extends BaseAdapter {
		final BusProposalDetailActivity activity = BusProposalDetailActivity.this;

		private Context context;

		public RouteAdapter(Context ctext) {
			this.context = ctext;
		}

		@Override
		public int getCount() {
			// The count is read from the current detailItems field, so replacing the list and
			// notifying is enough.
			return detailItems.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than a row map; callers look rows up in detailItems
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are recycled through ViewHolder. Every visibility below is set in both
			// branches, so a reused view keeps no state from its earlier row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.hcgroup_detail_pro_list, null);
				holder.routesLayout = (LinearLayout) convertView.findViewById(R.id.ll_routes);
				holder.chengZuoText = (TextView) convertView.findViewById(R.id.hcdetail_chengzuo);
				holder.routeText = (MyTextView) convertView.findViewById(R.id.hcdetail_router);
				holder.commentsText = (MyTextView) convertView.findViewById(R.id.comments);
				holder.beginEndTimeText = (TextView) convertView.findViewById(R.id.hcdetail_beginend_time);
				holder.distanceText = (MyTextView) convertView.findViewById(R.id.hcdetail_distance);
				holder.endStationText = (MyTextView) convertView.findViewById(R.id.hcdetail_endstation);
				holder.firstBusText = (MyTextView) convertView.findViewById(R.id.hcdetail_first_bus);
				holder.displayCommentsLayout = (LinearLayout) convertView.findViewById(R.id.ll_display_comments);
				holder.expandIcon = (ImageView) convertView.findViewById(R.id.icon_display_comments);
				holder.expandIconV = (ImageView) convertView.findViewById(R.id.icon_display_comments_v);
				holder.aboveLineIcon = (ImageView) convertView.findViewById(R.id.iv_comments_above_line);
				holder.itemIcon = (ImageView) convertView.findViewById(R.id.iv_comments);
				holder.belowLineIcon = (ImageView) convertView.findViewById(R.id.iv_comments_below_line);
				holder.tvComments = (TextView) convertView.findViewById(R.id.tv_comments);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> item = detailItems.get(pos);
			// The icon value is a drawable id stored as an Integer and read back through toString
			// and parseInt.
			if (item.get("iv_comments") != null) {
				holder.itemIcon.setImageResource(Integer.parseInt(item.get("iv_comments").toString()));
				holder.itemIcon.setVisibility(View.VISIBLE);
			} else {
				holder.itemIcon.setVisibility(View.GONE);
			}

			holder.tvComments.setText(item.get("tv_comments").toString());
			if (!item.get("tv_comments").toString().equals(""))
				holder.tvComments.setVisibility(View.VISIBLE);
			else
				holder.tvComments.setVisibility(View.GONE);

			// Row kind decides the connector lines and whether the route block shows.
			int itemType = Integer.parseInt(item.get("ListItemType").toString());
			if (itemType == startItemType) {
				holder.aboveLineIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.aboveLineIcon.setVisibility(View.VISIBLE);
			}
			if (itemType == endItemType) {
				holder.belowLineIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.belowLineIcon.setVisibility(View.VISIBLE);
			}
			if (itemType == routeItemType) {
				holder.routesLayout.setVisibility(View.VISIBLE);
			} else {
				holder.routesLayout.setVisibility(View.GONE);
			}

			// Only rows with an arrow drawable (route rows) show the expand controls.
			if (item.get("UpDownArrow") != null) {
				holder.displayCommentsLayout.setVisibility(View.VISIBLE);
				holder.expandIconV.setVisibility(View.VISIBLE);
				holder.expandIcon.setVisibility(View.VISIBLE);
				holder.expandIcon.setImageResource(Integer.parseInt(item.get("UpDownArrow").toString()));
			} else {
				holder.displayCommentsLayout.setVisibility(View.GONE);
				holder.expandIconV.setVisibility(View.GONE);
				holder.expandIcon.setVisibility(View.GONE);
			}
			holder.chengZuoText.setText(item.get("ChengZuo").toString());
			holder.routeText.setText(item.get("Route").toString());
			holder.commentsText.setText(item.get("Comments").toString());
			if (!item.get("Comments").toString().equals(""))
				holder.commentsText.setVisibility(View.VISIBLE);
			else
				holder.commentsText.setVisibility(View.GONE);
			holder.beginEndTimeText.setText(item.get("BeginEndTime").toString());
			if (!item.get("BeginEndTime").toString().equals(""))
				holder.beginEndTimeText.setVisibility(View.VISIBLE);
			else
				holder.beginEndTimeText.setVisibility(View.GONE);
			holder.distanceText.setText(item.get("Distance").toString());
			if (!item.get("Distance").toString().equals(""))
				holder.distanceText.setVisibility(View.VISIBLE);
			else
				holder.distanceText.setVisibility(View.GONE);
			holder.endStationText.setText(item.get("EndStation").toString());
			if (!item.get("EndStation").toString().equals(""))
				holder.endStationText.setVisibility(View.VISIBLE);
			else
				holder.endStationText.setVisibility(View.GONE);

			// In collapsed rows ("0"), fare, time and distance are hidden even when they have
			// text. In expanded rows, distance is always shown and the others show only when
			// non-empty.
			if (item.get("DisplayComments").toString().equals("0")) {
				holder.commentsText.setVisibility(View.GONE);
				holder.beginEndTimeText.setVisibility(View.GONE);
				holder.distanceText.setVisibility(View.GONE);
			} else {
				if (!item.get("Comments").toString().equals(""))
					holder.commentsText.setVisibility(View.VISIBLE);
				else
					holder.commentsText.setVisibility(View.GONE);
				if (!item.get("EndStation").toString().equals(""))
					holder.endStationText.setVisibility(View.VISIBLE);
				else
					holder.endStationText.setVisibility(View.GONE);
				if (!item.get("BeginEndTime").toString().equals(""))
					holder.beginEndTimeText.setVisibility(View.VISIBLE);
				else
					holder.beginEndTimeText.setVisibility(View.GONE);
				holder.distanceText.setVisibility(View.VISIBLE);
			}
			// Realtime or planned departure text shows whenever it is non-empty, whether or not
			// the row is expanded.
			holder.firstBusText.setText(item.get("FirstBus").toString());
			if (!item.get("FirstBus").toString().equals(""))
				holder.firstBusText.setVisibility(View.VISIBLE);
			else
				holder.firstBusText.setVisibility(View.GONE);

			// A new listener is made on each bind so that it carries this row's holder and
			// position; all three expand controls share it.
			BusProposalDetailExpandClickListener expandClickListener = new BusProposalDetailExpandClickListener(this, holder, pos);
			holder.displayCommentsLayout.setOnClickListener(expandClickListener);
			holder.expandIcon.setOnClickListener(expandClickListener);
			holder.expandIconV.setOnClickListener(expandClickListener);
			return convertView;
		}

		class ViewHolder {
			public LinearLayout routesLayout;
			public TextView chengZuoText;
			public MyTextView routeText;
			public MyTextView commentsText;
			public TextView beginEndTimeText;
			public MyTextView distanceText;
			public MyTextView endStationText;
			public MyTextView firstBusText;
			public LinearLayout displayCommentsLayout;
			public ImageView expandIcon;
			public ImageView expandIconV;
			public ImageView aboveLineIcon;
			public ImageView itemIcon;
			public ImageView belowLineIcon;
			public TextView tvComments;

			private ViewHolder() {
			}
		}
	}
	
	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			backToResults();
		}
	}

	private class MapClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showOnMap();
		}
	}

	private class ShareClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			shareRoute();
		}
	}

	private class ResultClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			backToResults();
		}
	}

	private class ReverseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Sets RESULT_OK first, so the caller receives the reverse request when this screen
			// finishes.
			reverseSearch();
			finish();
		}
	}

	/** The caller searches again the other way round (RESULT_OK). */
	void reverseSearch() {
		// The result intent carries no extras.
		setResult(RESULT_OK, new Intent());
	}

	/** Rebuilds the plan pages; the first time also shows the current plan. */
	void updateDetailPages(boolean first) {
		// Marked initialized even when there are no results, so callers see the pages as built.
		pageInitialized = true;
		// Without results, the pages and the pager are left as they are.
		if (BusProposalResulteActivity.resultList.size() == 0)
			return;
		buildResultViews();
		// Pages are rebuilt before notifying, so the pager reloads the new views.
		pagerAdapter.notifyDataSetChanged();
		if (first)
			viewPager.setCurrentItem(transferIndex);
	}

	/** One page per plan of BusProposalResulteActivity.resultList. */
	class BusProposalDetailPagerAdapter extends PagerAdapter {
		BusProposalDetailPagerAdapter(BusProposalDetailActivity activity) {
		}

		@Override
		public int getCount() {
			// The size of the current pageViews list, which buildResultViews replaces with each
			// rebuild.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(android.view.ViewGroup container, int position) {
			// Adds the prebuilt view and returns it as the key, which isViewFromObject compares by
			// identity.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(android.view.ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and recreate every page after
			// notifyDataSetChanged, which is needed because rebuilt pages are new View objects.
			return POSITION_NONE;
		}
	}

	public void buildResultViews() {
		// A new list with one inflated page per plan, in resultList order, whose size is shown in
		// each page's "n / total" label.
		pageViews = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < BusProposalResulteActivity.resultList.size(); i++) {
			Map<String, Object> map = BusProposalResulteActivity.resultList.get(i);
			View view = inflater.inflate(R.layout.hc_inmap_listview_item, null);
			TextView tv = (TextView) view.findViewById(R.id.fangan);
			TextView route = (TextView) view.findViewById(R.id.route);
			TextView stations = (TextView) view.findViewById(R.id.tv_route_list_stations);
			TextView bustime = (TextView) view.findViewById(R.id.tv_route_list_use_time);
			TextView dis = (TextView) view.findViewById(R.id.tv_route_list_distance);
			TextView walk = (TextView) view.findViewById(R.id.tv_route_list_walk);
			ImageView tbimg = (ImageView) view.findViewById(R.id.right_detail);
			tbimg.setImageResource(R.drawable.ico_12580_map);
			tv.setText("方案：" + map.get("FangAnNumber").toString() + " / " + BusProposalResulteActivity.resultList.size());
			// Uses "zd_route" when it is non-empty; otherwise it joins the start and end route
			// values with " -> ".
			route.setText(map.get("zd_route").toString().equals("") ? (new StringBuilder(String.valueOf(map.get("hc_start_route").toString()))).append(" -> ")
					.append(map.get("hc_end_route").toString()).toString() : map.get("zd_route").toString());
			// Keeps all but the first two and last three characters of the tip and appends a
			// station suffix, so the tip needs at least five characters.
			String snumbertips = map.get("max_stations_tips").toString();
			snumbertips = snumbertips.substring(2);
			snumbertips = snumbertips.substring(0, snumbertips.length() - 3);
			stations.setText((new StringBuilder(String.valueOf(snumbertips))).append("站").toString());
			// The time and distance tips drop their first three characters; the walk tip is shown
			// unchanged.
			bustime.setText(map.get("max_bus_time").toString().substring(3));
			dis.setText(map.get("max_station_distance").toString().substring(3));
			walk.setText(map.get("max_walk_distance").toString());
			// Each page gets its own tab listener bound to this activity.
			view.setOnClickListener(new BusProposalDetailTabClickListener(this));
			pageViews.add(view);
		}
	}

}
