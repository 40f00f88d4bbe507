package com.nordalix.mybus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.ItemList;
import com.nordalix.mybus.defines.LineData;
import com.nordalix.mybus.defines.LineInfo;
import com.nordalix.mybus.defines.ScheduleInfo;
import com.nordalix.mybus.defines.ScheduleList;
import com.nordalix.mybus.defines.TransferInfo;
import com.nordalix.mybus.history.ZhanPaiCollectionActivity;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The transfer plans between two places (SearchState.envelope of the last 146 reply): one row per
 * plan (FangAnNumber, TransferVector = its TransferInfo, WalkDistanceVector = its walking legs),
 * kept in the static resultList that the detail and map screens page through.
 */
public class BusProposalResulteActivity extends BaseActivity {
	public static List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
	/** 0 distance, 1 direct, 2 walking, 3 first bus (SortPopupWindow). */
	public static int sortMode = 0;
	/** Metres under which a transfer counts as the same stop. */
	public static int nearTransferDistance = 100;
	/** Longest walk (m) shown as a walk leg. */
	public static int maxWalkDistance = 2000;
	public static int busSpeedMetersPerMin = 300;
	public static int transferWaitMinutes = 5;
	static BusProposalResulteActivity instance = null;
	int selectedIndex = -1;
	ListView listView;
	Runnable loadRunnable = new Runnable() {
		public void run() {
			handler.post(new BusProposalResulteRefreshRunnable(BusProposalResulteActivity.this));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeresult);
		instance = this;
		setTitleText("换乘方案");
		listView = (ListView) findViewById(R.id.listview_busline);
		listView.setOnItemClickListener(new BusProposalResulteItemClickListener(this));
		listView.setOnItemLongClickListener(new BusProposalResulteItemLongClickListener(this));
		handler.post(new BusProposalResulteLoadRunnable(this));
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/** Builds the plan rows from the last transfer reply (kind 2: LineData, its segments and their walk legs). */
	void refreshResultList() {
		resultList = new ArrayList<Map<String, Object>>();
		// the plans' start and end (set from the reply), where the map draws their walk legs from and to
		SearchState.routeStartName = SearchState.startName = SearchState.lineName;
		SearchState.routeStartLat = SearchState.startLat;
		SearchState.routeStartLng = SearchState.startLng;
		SearchState.routeEndName = SearchState.endName = SearchState.lineEnd;
		SearchState.routeEndLat = SearchState.endLat;
		SearchState.routeEndLng = SearchState.endLng;
		LineData plans = SearchState.envelope == null ? null : SearchState.envelope.getRouteInfo();
		if (plans != null) {
			Vector<TransferInfo> items = plans.getSegments();
			for (int i = 0; i < items.size(); i++) {
				TransferInfo t = items.elementAt(i);
				Vector<TransferInfo> transfers = new Vector<TransferInfo>();
				transfers.add(t);
				Vector<ScheduleInfo> walks = new Vector<ScheduleInfo>();
				// the walk legs as the map and detail screens read them (ScheduleInfo's board/alight fields)
				ScheduleInfo walk = plans.getStations().elementAt(i);
				walks.add(walk);
				HashMap<String, Object> row = new HashMap<String, Object>();
				// the plan card's keys (map and detail pagers): fixed label prefixes are cut off there
				boolean transfer = t.getTransferType() == 1;
				int stops = Math.abs(t.getFirstEndOrder() - t.getFirstStationOrder()) + (transfer ? Math.abs(t.getSecondEndOrder() - t.getSecondStationOrder()) : 0);
				int ride = metres(t.getFirstDistance()) + (transfer ? metres(t.getSecondDistance()) : 0);
				row.put("zd_route", transfer ? "" : t.getFirstRoute());
				row.put("hc_start_route", t.getFirstRoute());
				row.put("hc_end_route", t.getSecondRoute());
				row.put("max_stations_tips", "途经" + stops + "个站点");
				row.put("max_bus_time", "用时约" + (ride / busSpeedMetersPerMin + (transfer ? transferWaitMinutes : 0)) + "分钟");
				row.put("max_station_distance", "乘车约" + AppConfig.formatDecimal(ride / 1000.0, 2) + "公里");
				row.put("max_walk_distance", "步行" + (Integer.parseInt(walk.getId()) + Integer.parseInt(walk.getExtra())) + "米");
				row.put("FangAnNumber", String.valueOf(i + 1));
				row.put("TransferVector", transfers);
				row.put("WalkDistanceVector", walks);
				row.put("Name", t.getFirstRoute() + " → " + t.getSecondRoute());
				row.put("Info", t.getStartStation() + " → " + t.getTransferStation() + " → " + t.getEndStation());
				resultList.add(row);
			}
		}
		if (resultList.size() == 0)
			AppConfig.showToastWithSuffix(this, "没有找到换乘方案");
		listView.setAdapter(new SimpleAdapter(this, resultList, android.R.layout.simple_list_item_2,
				new String[] { "Name", "Info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	void openDetail(HashMap<String, Object> item) {
		ItemList transferList = new ItemList();
		transferList.setItems((Vector) item.get("TransferVector"));
		ScheduleList walkList = new ScheduleList();
		walkList.setItems((Vector) item.get("WalkDistanceVector"));
		Intent intent = new Intent();
		intent.setClass(this, BusProposalDetailActivity.class);
		intent.putExtra("TransferVector", transferList.toBytes());
		intent.putExtra("WalkStationParamVector", walkList.toBytes());
		intent.putExtra("Detail_Transfer_Index", selectedIndex);
		startActivity(intent);
	}

	void showSelectedDetail() {
		if (selectedIndex >= 0 && selectedIndex < resultList.size())
			openDetail((HashMap<String, Object>) resultList.get(selectedIndex));
	}

	void openMapActivity(boolean finish) {
		Intent intent = new Intent(this, MapSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		if (finish)
			finish();
	}

	private static int metres(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The favourite index of the current start and end, -1 when they are no favourite. */
	public static int getSelectedIndex() {
		for (int i = 0; i < ZhanPaiCollectionActivity.favoriteList.size(); i++) {
			LineInfo l = ZhanPaiCollectionActivity.favoriteList.elementAt(i);
			if (l.getCode().equals(SearchState.fromName) && l.getName().equals(SearchState.toName))
				return i;
		}
		return -1;
	}

	public static void addFavorite(Activity activity) {
		LineInfo line = new LineInfo();
		line.setCode(SearchState.fromName);
		line.setName(SearchState.toName);
		line.setStartTime(SearchState.fromLat);
		line.setEndTime(SearchState.fromLng);
		line.setColor(SearchState.toLat);
		line.setRemark(SearchState.toLng);
		if (ZhanPaiCollectionActivity.addFavorite(activity, line)) {
			if (ZhanPaiCollectionActivity.syncEnabled)
				ZhanPaiCollectionActivity.sendChange(51, null, line);
			AppConfig.showToastWithSuffix(activity, "已添加到收藏");
		}
	}

	public static void removeFavorite(Activity activity) {
		int index = getSelectedIndex();
		if (index >= 0 && ZhanPaiCollectionActivity.syncEnabled)
			ZhanPaiCollectionActivity.sendChange(52, null, ZhanPaiCollectionActivity.favoriteList.elementAt(index));
		if (ZhanPaiCollectionActivity.deleteFavorite(activity, index))
			AppConfig.showToastWithSuffix(activity, "已删除收藏");
	}
}
