/*
 * Shows one chosen bus plan as a list of rows: the origin, an optional walk, one row per distinct
 * boarding route and, when the plan has a transfer, the transfer stop, each distinct second-leg
 * route and the destination. loadFromIntent decodes the route segments and walk stations from
 * byte-array extras, reads the origin, destination, walk and selected segment from the static
 * SearchState, wires the buttons and calls buildRouteItems, which fills items and notifies
 * routeAdapter. Each row is a map keyed by fixed strings such as ListItemType, Route and Distance.
 * On each resume prepareRoutes collects the distinct route and direction pairs and hands them to
 * the base class as a silent request, and prepareRoutesForMap runs the same path with a progress
 * display.
 */
package com.nordalix.mybusfj;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybusfj.request.AppConfig;
import com.nordalix.mybusfj.defines.BaseActivity;
import com.nordalix.mybusfj.history.MyCollectionActivity;
import com.nordalix.mybusfj.mapsearch.MapSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BusProposalDetailActivityNew extends BaseActivity {
	private TextView fromView = null;
	private TextView toView = null;

	private ListView routeList = null;
	private RouteAdapter routeAdapter;

	/**
	 * Decoded from the TransferVector extra; each element is a BusSegment holding a first leg and,
	 * when its transfer count is 1, a second leg.
	 */
	private Vector transfers = null;
	private Vector walkStations = null;

	/**
	 * Segment selected on the search screen, read from SearchState; it supplies the walk row's
	 * target stop and the transfer stop name.
	 */
	private com.nordalix.mybusfj.defines.BusSegment transferSegment = null;
	private com.nordalix.mybusfj.defines.WalkInfo walkInfo = null;

	com.nordalix.mybusfj.defines.MapOverlayHelper overlayHelper = null;
	//步行大于50米才显示图标
	public static int walkThresholdMeters = 50;

	/**
	 * Values stored under ListItemType in each row map, marking the row as start, end, walk, bus
	 * route or transfer stop.
	 */
	int TYPE_START = 0;
	int TYPE_END = 1;
	int TYPE_WALK = 2;
	int TYPE_UNUSED = 3;
	int TYPE_ROUTE = 4;
	private int TYPE_TRANSFER = 5;

	private View mapButton = null;
	private View shareButton = null;
	private View resultButton = null;
	private View swapButton = null;
	private String shareText = "";
	private View backButton = null;

	String fromName;
	String fromLat;
	String fromLng;
	String toName;
	String toLat;
	String toLng;

	/**
	 * Row maps backing the list, replaced as a whole by buildRouteItems.
	 */
	List items = new ArrayList();
	private boolean hasTransfer = false;
	com.nordalix.mybusfj.defines.BusLineStore busLineStore;

	/**
	 * Builds the nearest-vehicle text for one route at one stop; pos is a zero-based stop index,
	 * so callers pass the one-based stop order minus one (order 5 gives index 4). It prefers the
	 * first string from getArrivalInfo, falls back to the planned departure, and returns an empty
	 * string when the schedule is null or both are empty.
	 */
	public static String buildFirstBusText(com.nordalix.mybusfj.defines.BusSchedule fb, int pos) {
		String firstBusName = "";
		if (fb == null) {
			return "";
		}
		fb.setStationIndex(pos+"");
		firstBusName = com.nordalix.mybusfj.defines.AppConstants.getArrivalInfo(fb,"")[0];
		if (!firstBusName.equals("")) {
			return "最近车辆：" + firstBusName;
		} else {
			if (!fb.getPlannedDeparture().equals("")) {
				return "计划发车：" + fb.getPlannedDeparture();
			} else {
				return "";
			}
		}
	}
	
	/**
	 * Rebuilds the whole screen from an intent; called from onCreate and again from onNewIntent
	 * when the activity is brought back to the front. If the selected segment or either decoded
	 * list is null, the user is sent to the main tab host and this screen finishes before any view
	 * is set up.
	 */
	private void loadFromIntent(Intent intent) {
		byte data[] = intent.getByteArrayExtra("TransferVector");
		com.nordalix.mybusfj.defines.TransferList list = com.nordalix.mybusfj.defines.TransferList.fromBytes(data);
		transfers = list.getItems();

		byte data2[] = intent.getByteArrayExtra("WalkStationParamVector");
		com.nordalix.mybusfj.defines.WalkStationList list2 = com.nordalix.mybusfj.defines.WalkStationList.fromBytes(data2);
		walkStations = list2.getItems();

		hasTransfer = com.nordalix.mybusfj.defines.AppConstants.hasTransfer(transfers);
		transferSegment = com.nordalix.mybusfj.mapsearch.SearchState.selectedSegment;

		if (transferSegment == null || transfers == null || walkStations == null) {
			Intent i = new Intent(this, MainTabHostActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
			return;
		}

		routeList = (ListView) findViewById(R.id.lv_routes);
		routeAdapter = new RouteAdapter(this, this);
		routeList.setAdapter(routeAdapter);
		routeList.setOnItemClickListener(new RouteItemClickListener(this));
		routeList.setOnItemLongClickListener(new RouteItemLongClickListener(this));

		backButton = this.findViewById(R.id.back);
		backButton.setOnClickListener(new BackClickListener(this, (byte) 0));

		// Origin, destination and walk data come from the static search state rather than the
		// intent, so they reflect the latest search.
		walkInfo = com.nordalix.mybusfj.mapsearch.SearchState.walkInfo;
		fromName = com.nordalix.mybusfj.mapsearch.SearchState.fromName;
		fromLat = com.nordalix.mybusfj.mapsearch.SearchState.fromLat;
		fromLng = com.nordalix.mybusfj.mapsearch.SearchState.fromLng;
		toName = com.nordalix.mybusfj.mapsearch.SearchState.toName;
		toLat = com.nordalix.mybusfj.mapsearch.SearchState.toLat;
		toLng = com.nordalix.mybusfj.mapsearch.SearchState.toLng;

		fromView = (TextView) findViewById(R.id.from_tv);
		fromView.setText(fromName);
		fromView.setOnClickListener(new FromClickListener(this));

		toView = (TextView) findViewById(R.id.to_tv);
		toView.setText(toName);
		toView.setOnClickListener(new ToClickListener(this));

		swapButton = findViewById(R.id.imagebtn_fanxiang);
		swapButton.setOnClickListener(new SwapClickListener(this, (byte) 0));

		// Header of the text sent by shareProposal.
		shareText += "从" + fromName + "到" + toName + "的乘车方案如下:\n";

		mapButton = findViewById(R.id.imagebtn_map);
		mapButton.setOnClickListener(new MapClickListener(this, (byte) 0));

		shareButton = findViewById(R.id.imagebtn_share);
		shareButton.setOnClickListener(new ShareClickListener(this, (byte) 0));

		resultButton = findViewById(R.id.imagebtn_proposalresult);
		resultButton.setOnClickListener(new ResultClickListener(this, (byte) 0));
		
		// Runs last because it reads the names, coordinates and walkInfo set above and needs
		// routeAdapter to exist.
		buildRouteItems();
	}

	// 设置地图查询的参数后打开地图
	static void openMapWith(BusProposalDetailActivityNew activity, String name, String value) {
		MapSearchActivity.pendingName = name;
		MapSearchActivity.pendingValue = value;
		activity.showMap(true);
	}

	/**
	 * Puts empty strings under the route-detail keys so start, walk, transfer-stop and end rows
	 * carry the same keys as route rows; the icon, text, coordinate and type keys are left as the
	 * caller set them.
	 */
	private static void fillRowDefaults(Map map) {
		map.put("FirstBus", "");
		map.put("BeginEndTime", "");

		map.put("ChengZuo", "");
		map.put("Route", "");
		map.put("UpperOrDown", "");
		map.put("StationOrder", "");
		map.put("Comments", "");
		map.put("Distance", "");
	}

	/**
	 * Collects each distinct route code and direction pair from every segment's first leg and, for
	 * segments with one transfer, its second leg, then sets configTask to a line query for that
	 * set. Duplicates are found by linear search: two segments both on route 1 in the same
	 * direction add one entry, while route 1 in the other direction adds a second. showProgress
	 * picks startRequest with the show-map action; otherwise the request starts silently.
	 */
	private void prepareRoutes(boolean showProgress) {
		Vector routes = transfers;
		// Accumulates the distinct pairs across all segments, while group holds only the current
		// segment's one or two legs.
		com.nordalix.mybusfj.defines.SegmentGroup getLineParam = new com.nordalix.mybusfj.defines.SegmentGroup();
		for (int i = 0; i < routes.size(); i++) {
			com.nordalix.mybusfj.defines.BusSegment seg = (com.nordalix.mybusfj.defines.BusSegment) routes.elementAt(i);
			com.nordalix.mybusfj.defines.SegmentGroup group = new com.nordalix.mybusfj.defines.SegmentGroup();

			com.nordalix.mybusfj.defines.StationEntry e1 = new com.nordalix.mybusfj.defines.StationEntry();
			e1.setRouteCode(com.nordalix.mybusfj.defines.AppConstants.toRouteCode(seg.getRouteName()));
			e1.setDirection(seg.getDirection());
			e1.setSelected(false);
			
			group.getEntries().addElement(e1);

			if (seg.getTransferCount() == 1) // 有转乘
			{
				com.nordalix.mybusfj.defines.StationEntry e2 = new com.nordalix.mybusfj.defines.StationEntry();
				e2.setRouteCode(com.nordalix.mybusfj.defines.AppConstants.toRouteCode(seg.getTransferRouteName()));
				e2.setDirection(seg.getTransferDirection());
				e2.setSelected(false);
				group.getEntries().addElement(e2);
			}

			for (int j = 0; j < group.getEntries().size(); j++) {
				com.nordalix.mybusfj.defines.StationEntry se = (com.nordalix.mybusfj.defines.StationEntry) group.getEntries().elementAt(j);
				boolean found = false;
				for (int k = 0; k < getLineParam.getEntries().size(); k++) {
					com.nordalix.mybusfj.defines.StationEntry se1 = (com.nordalix.mybusfj.defines.StationEntry) getLineParam.getEntries().elementAt(k);
					if (se1.getRouteCode().equals(se.getRouteCode()) && se1.getDirection().equals(se.getDirection())) {
						found = true;
						break;
					}
				}

				if (!found) {
					getLineParam.getEntries().add(se);
				}
			}
		}

		configTask = new AppConfig(com.nordalix.mybusfj.defines.AppConstants.ACTION_QUERY_LINES, 145, getLineParam, this);
		if (showProgress)
			startRequest(com.nordalix.mybusfj.defines.AppConstants.ACTION_SHOW_MAP);
		else
			startRequestSilently();
	}

	/**
	 * Package-level access to the private prepareRoutes with the progress display on.
	 */
	static void prepareRoutesForMap(BusProposalDetailActivityNew activity) {
		activity.prepareRoutes(true);
	}
	
	/**
	 * Builds the start row, an optional walk row and one row per distinct first-leg route, appends
	 * the transfer rows when hasTransfer is set, then tells the adapter to redraw.
	 */
	final void buildRouteItems(){
		int i;
		List list = new ArrayList();

		Map map;

		map = new HashMap();
		map.put("iv_comments", R.drawable.icon_nav_start);
		map.put("tv_comments", fromName);
		map.put("Lat", fromLat);
		map.put("Lng", fromLng);
		map.put("RightArrow", null);
		map.put("ListItemType", TYPE_START);
		fillRowDefaults(map);
		list.add(map);

		// The distance is truncated to whole meters before the threshold test: 50.9 becomes 50 and
		// shows no walk row, while 51.2 becomes 51 and does.
		int meters = (int) Double.parseDouble(walkInfo.getDistance());
		if (meters > BusProposalDetailActivityNew.walkThresholdMeters) {
			Map map1 = new HashMap();
			map1.put("iv_comments", R.drawable.icon_nav_foot);
			map1.put("tv_comments", "步行 " + meters + " 米，到达 " +  transferSegment
							.getStartStationName());
			map1.put("Lat", com.nordalix.mybusfj.mapsearch.SearchState.walkInfo.getLat());
			map1.put("Lng", com.nordalix.mybusfj.mapsearch.SearchState.walkInfo.getLng());
			map1.put("RightArrow", null);
			map1.put("ListItemType", TYPE_WALK);
			fillRowDefaults(map1);
			list.add(map1);
		}
		String passRoutes = "";
		for (i = 0; i < transfers.size(); i++) {
			com.nordalix.mybusfj.defines.BusSegment seg = (com.nordalix.mybusfj.defines.BusSegment) transfers.elementAt(i);

			// Route name up to the first "(", used only as the de-duplication key; the row still
			// shows the full name.
			String routeName = (String) com.nordalix.mybusfj.defines.AppConstants.split(seg.getRouteName(), "(").elementAt(0);

			// Rows are de-duplicated by the route name before the first "(", so two directions or
			// variants of one route show as a single row. The check matches whole names in the
			// comma-joined list, so a name contained in an earlier one (such as "1" after "11")
			// still gets its own row.
			if ((passRoutes + ",").contains("," + routeName + ","))
				continue;

			passRoutes += ("," + routeName);

			map = new HashMap();
			// Index 0 is never skipped because passRoutes is empty then, so the first row gets the
			// walk icon and the 乘坐 label; later rows get a blank icon and 或, marking them as
			// alternatives.
			if (i == 0)
				map.put("iv_comments", R.drawable.icon_nav_foot);
			else
				map.put("iv_comments", R.drawable.transparent);

			map.put("tv_comments", "");
			map.put("Lat", "");
			map.put("Lng", "");
			map.put("RightArrow", R.drawable.icon_list_btn_right);
			map.put("ListItemType", TYPE_ROUTE);

			// fb is checked for null below, since no schedule may match this route code and
			// direction.
			com.nordalix.mybusfj.defines.BusSchedule fb = com.nordalix.mybusfj.defines.AppConstants.findSchedule(com.nordalix.mybusfj.defines.AppConstants.toRouteCode(seg.getRouteName()),seg.getDirection(), busLineStore);
				map.put("FirstBus", buildFirstBusText(fb, seg.getStartOrder() - 1));
			map.put("StartStationName", seg.getStartStationName());
			// Segment times win; the schedule's times are used only when a segment time is empty
			// and both schedule times are present.
			if (!seg.getFirstBusTime().equals("") && !seg.getLastBusTime().equals("")) {
				map.put("BeginEndTime", "首末班："+ seg.getFirstBusTime() + "--" + seg.getLastBusTime());
			} else if(fb != null && (!fb.getFirstBusTime().equals("") && !fb.getLastBusTime().equals(""))) {
				map.put("BeginEndTime", "首末班："+ fb.getFirstBusTime() + "--" + fb.getLastBusTime());
			}else{
				map.put("BeginEndTime", "");
			}
			
			if (i == 0)
				map.put("ChengZuo", "乘坐：");
			else
				map.put("ChengZuo", "或：");
			
			map.put("Route", seg.getRouteName());
			map.put("UpperOrDown", seg.getDirection());
			map.put("StationOrder", (seg.getStartOrder()) + "");
			
			if (seg.getPrice().trim().equals("")) {
				map.put("Comments", "");
			} else {
				map.put("Comments", "票价：" + seg.getPrice().trim());
			}
			int totalDistance = 0;
			String distStr = seg.getDistance();
			
			// An empty distance leaves totalDistance at 0, so the distance text stays empty and
			// the time shows 0分钟. Otherwise 2345.7 truncates to 2345 and is shown in kilometers
			// via formatDecimal of 2.345, while 800 shows as 800米.
			if (!distStr.equals("")) {
				totalDistance = (int)Double.parseDouble(distStr);
				if(totalDistance>=1000)
				{
					double km=totalDistance/1000.0;
					distStr=com.nordalix.mybusfj.defines.AppConstants.formatDecimal(km)+"公里";
				}else{
					distStr=totalDistance+"米";
				}
			} 
			
			// Integer division, so ride time is whole minutes rounded down; 60 or more is shown in
			// hours, so 90 minutes gives formatDecimal of 1.5.
			int totalTime = totalDistance / BusProposalResulteActivityNew.metersPerMinute;

			String timeStr;
			if (totalTime >= 60) {
				double hours = totalTime / 60.0;
				timeStr = com.nordalix.mybusfj.defines.AppConstants.formatDecimal(hours) + "小时";
			} else
				timeStr = totalTime + "分钟";

			// Stops passed are end order minus start order for a direct segment, or transfer-off
			// order minus start order when the segment has a transfer; start 3 and end 10 give 7
			// stops.
			map.put("Distance",
					"途经："
							+ (seg.getTransferCount() == 0 ? Math.abs(seg.getEndOrder() - seg.getStartOrder()) + "个站点" : Math.abs(seg
									.getTransferOffOrder() - seg.getStartOrder())
									+ "个站点")
							+ "("
							+ distStr
							+ "、"
							+ timeStr + ")");

			list.add(map);
		}

		// The new list becomes items, and the transfer rows are appended to it.
		items = list;
		
		if(hasTransfer){
			List transList = buildTransferItems();
			items.addAll(transList);
		}

		routeAdapter.notifyDataSetChanged();
	}

	final void shareProposal() {
		com.nordalix.mybusfj.defines.AppConstants.share(this, "路线方案分享", shareText);
	}

	/**
	 * Brings the results screen to the front, reusing an existing instance, and closes this one;
	 * used by the back key and the list menu item.
	 */
	final void returnToResults() {
		Intent i = new Intent();
		i.setClass(this, BusProposalResulteActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		finish();
	}

	/**
	 * Builds the rows that follow the first-leg rows: a stop row for the transfer station, one row
	 * per distinct second-leg route built from the segment's transfer fields, and finally the
	 * destination row.
	 */
	private List buildTransferItems() {
		int i;
		List list = new ArrayList();

		Map map;

		map = new HashMap();
		map.put("iv_comments", R.drawable.icon_nav_foot);

		String transferName = transferSegment.getTransferStationName().trim();

		// The station name is shown only when the selected segment has exactly one transfer;
		// otherwise the row's label is empty.
		if (transferSegment.getTransferCount() == 1) {
			map.put("tv_comments", "换乘站"+":" + transferName);
		} else {
			map.put("tv_comments", "");
		}

		map.put("Lat", "");
		map.put("Lng", "");
		map.put("RightArrow", null);
		map.put("ListItemType", TYPE_TRANSFER);
		fillRowDefaults(map);
		list.add(map);

		String passRoutes = "";
		for (i = 0; i < transfers.size(); i++) {
			com.nordalix.mybusfj.defines.BusSegment seg = (com.nordalix.mybusfj.defines.BusSegment) transfers.elementAt(i);

			// Same de-duplication on the name before "(", keyed here on the second-leg route name.
			String routeName = (String) com.nordalix.mybusfj.defines.AppConstants.split(seg.getTransferRouteName(), "(").elementAt(0);
			if ((passRoutes + ",").contains("," + routeName + ","))
				continue;

			passRoutes += ("," + routeName);

			map = new HashMap();
			if (i == 0)
				map.put("iv_comments", R.drawable.icon_nav_foot);
			else
				map.put("iv_comments", R.drawable.transparent);

			map.put("tv_comments", "");
			map.put("Lat", "");
			map.put("Lng", "");
			map.put("RightArrow", R.drawable.icon_list_btn_right);
			map.put("ListItemType", TYPE_ROUTE);

			com.nordalix.mybusfj.defines.BusSchedule fb = com.nordalix.mybusfj.defines.AppConstants.findSchedule(com.nordalix.mybusfj.defines.AppConstants.toRouteCode(seg.getTransferRouteName()),seg.getTransferDirection(),busLineStore);
			// The boarding stop for the second leg is the transfer-on order, again made
			// zero-based.
			map.put("FirstBus", buildFirstBusText(fb, seg.getTransferOnOrder() - 1));

			map.put("StartStationName", seg.getTransferStationName());

			if (!seg.getFirstBusTime().equals("") && !seg.getLastBusTime().equals("")) {
				map.put("BeginEndTime", "首末班："+ seg.getFirstBusTime() + "--" + seg.getLastBusTime());
			}  else if(fb != null && (!fb.getFirstBusTime().equals("") && !fb.getLastBusTime().equals(""))) {
				map.put("BeginEndTime", "首末班："+ fb.getFirstBusTime() + "--" + fb.getLastBusTime());
			}else{
				map.put("BeginEndTime", "");
			}

			if (i == 0)
				map.put("ChengZuo", "换乘：");
			else
				map.put("ChengZuo", "或：");

			map.put("Route", seg.getTransferRouteName());
			map.put("UpperOrDown", seg.getTransferDirection());
			map.put("StationOrder", (seg.getTransferOnOrder()) + "");
			if (seg.getTransferPrice().trim().equals("")) {
				map.put("Comments", "");
			} else {
				map.put("Comments", "票价：" + seg.getTransferPrice().trim());
			}

			int totalDistance = 0;
			String distStr = seg.getTransferDistance();
			if (!distStr.equals("")) {
				totalDistance = (int)Double.parseDouble(distStr);
				if(totalDistance>=1000)
				{
					double km=totalDistance/1000.0;
					distStr=com.nordalix.mybusfj.defines.AppConstants.formatDecimal(km)+"公里";
				}else{
					distStr=totalDistance+"米";
				}
			} 
			
			// Adds transferMinutes to the ride time, so a second leg with no distance still shows
			// that many minutes.
			int totalTime = totalDistance / BusProposalResulteActivityNew.metersPerMinute + BusProposalResulteActivityNew.transferMinutes;
			String timeStr;
			if (totalTime >= 60) {
				double hours = totalTime / 60.0;
				timeStr = com.nordalix.mybusfj.defines.AppConstants.formatDecimal(hours) + "小时";
			} else
				timeStr = totalTime + "分钟";

			// Stops are counted from the transfer-on order to the segment's end order.
			map.put("Distance", "途经："
					+ (Math.abs(seg.getEndOrder() - seg.getTransferOnOrder()) + "个站点") + "(" + distStr + "、"
					+ timeStr + ")");

			list.add(map);
		}

		List list2 = new ArrayList();

		map = new HashMap();
		map.put("iv_comments", R.drawable.icon_nav_end);
		map.put("tv_comments", toName);
		map.put("Lat", toLat);
		map.put("Lng", toLng);
		map.put("RightArrow", null);
		map.put("ListItemType", TYPE_END);
		fillRowDefaults(map);
		list2.add(map);

		list.addAll(list2);
		return list;
	}

	/**
	 * refreshTask is already set here because field initializers run before onCreate. When
	 * checkAppReady fails, the method returns after setting the layout and loadFromIntent does not
	 * run.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, refreshTask);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.hcgroup_detail_pro);
		
		if (!com.nordalix.mybusfj.defines.AppConstants.checkAppReady(this)) {
			return;
		}

		initBaseViews();
		initBaseState();

		loadFromIntent(this.getIntent());
	}

	/**
	 * An existing instance brought to the front receives the new plan here and rebuilds its rows
	 * from it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadFromIntent(intent);
	}

	/**
	 * Menu items are added only when MyCollectionActivity.collectionData is set; all use order 0,
	 * so they appear in the order added, with 反向 before 小贴士.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		if (MyCollectionActivity.collectionData == null) {
		} else {
			menu.add(Menu.NONE, Menu.FIRST + 0, 0, "地图"); // 添加功能
			menu.add(Menu.NONE, Menu.FIRST + 1, 0, "分享");
			menu.add(Menu.NONE, Menu.FIRST + 2, 0, "列表");
			menu.add(Menu.NONE, Menu.FIRST + 4, 0, "反向");
			menu.add(Menu.NONE, Menu.FIRST + 3, 0, "小贴士"); // 添加功能
		}
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the results screen and then still passes the key on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToResults();
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) // 点击功能后调用方法
	{
		switch (item.getItemId()) {
		case Menu.FIRST + 0: {
			showMap(true);
			break;
		}
		case Menu.FIRST + 1: {
			shareProposal();
			break;
		}
		case Menu.FIRST + 2: {
			returnToResults();
			break;
		}
		// Opens the help screen with two tips and one icon for each.
		case Menu.FIRST + 3:
		{
			Intent i = new Intent();
			String[] helpInfo = {"点击线路将进入以相应站点为等车站的实时站牌及实时地图界面",
			"长按线路将可查询该线路在该方向上的全部车辆实时信息"};
			i.putExtra("HelpInfo", helpInfo);
			int[] icon = {R.drawable.icon_class_hospital,R.drawable.icon_class_hospital};
			i.putExtra("HelpIcon",icon);
			i.setClass(this, GeneralHelpActivity.class);
			startActivity(i);
			break;
		}
		// Returns RESULT_OK to the caller with an intent naming the results activity, then closes
		// this screen.
		case Menu.FIRST + 4: {
			Intent i = new Intent();
			i.setClass(this, BusProposalResulteActivity.class);
			setResult(RESULT_OK, i);
			finish();
			break;
		}
		default: {
			break;
		}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs a silent line query on every resume, including the first after onCreate, before the
	 * base class resumes.
	 */
	protected void onResume() {
		prepareRoutes(false);
		super.onResume();
	}
	
	/**
	 * Handed to initActivity in onCreate.
	 */
	Runnable refreshTask = new RefreshRunnable(this);
}
