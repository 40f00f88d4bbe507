package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.LineDetailList;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The lines through a station (extras BusLineQueryParam or StationID = the station, title): the
 * server's line directions through it (30 → LineDetailList). A row opens the line's real time
 * with the station as waiting station (RTimeActivity); with OnlySelectRoute it is given back
 * (RESULT_OK, BusLineQueryParam = RouteRecord bytes).
 */
public class RouteResultActivity extends BaseActivity {
	String stationName = "";
	String title = "";
	boolean fromStationTag = false;
	boolean onlySelectRoute = false;
	String emptyMessage = "没有经过该站点的线路";
	ListView listView;
	List<Map<String, Object>> resultItems = new ArrayList<Map<String, Object>>();
	Vector<LineDetail> lines = new Vector<LineDetail>();
	/**
	 * requestData runs wherever this task is run, but showLines is posted through handler because
	 * it dismisses the dialog and sets the adapter, which belong on the thread handler serves.
	 */
	Runnable queryTask = new Runnable() {
		public void run() {
			requestData();
			handler.post(new Runnable() {
				public void run() {
					showLines();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeresult);
		Intent intent = getIntent();
		fromStationTag = intent.getBooleanExtra("ComeFrmStationTag", false);
		onlySelectRoute = intent.getBooleanExtra("OnlySelectRoute", false);
		// BusLineQueryParam wins over StationID; when both are missing the station is "", so the
		// title and the request never see null.
		stationName = intent.getStringExtra("BusLineQueryParam");
		if (stationName == null)
			stationName = intent.getStringExtra("StationID");
		if (stationName == null)
			stationName = "";
		title = intent.getStringExtra("title");
		// A missing or empty title falls back to the station name.
		setTitleText(title == null || title.equals("") ? stationName : title);
		listView = (ListView) findViewById(R.id.listview_busline);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openLine(position);
			}
		});
		findViewById(R.id.linearlayout_alert_setting).setOnClickListener(new RouteResultRTimeClickListener(this));
		RouteRecord record = new RouteRecord();
		record.setEndStop(stationName);
		// The station travels in the end stop field of the record; showLines parses the reply.
		request = new HttpRequest(AppConfig.cityServerUrl, 30, record, null);
		showProgressDialog(true, getString(R.string.is_reading_data));
		handler.post(new RouteResultStartJobTask(this));
	}

	void showLines() {
		dismissProgress();
		// No response is treated like an empty reply. With no lines a toast is shown and the
		// screen closes, so an empty list is never displayed.
		lines = responseData == null ? new Vector<LineDetail>() : LineDetailList.fromBytes(responseData).getItems();
		if (lines.size() == 0) {
			AppConfig.showToast(this, emptyMessage, 5000);
			finish();
			return;
		}
		// Rows are built in the same order as lines, so one list position indexes both; openLine
		// relies on this.
		resultItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lines.size(); i++) {
			LineDetail d = lines.elementAt(i);
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("Name", d.getLineName());
			// Not displayed, only passed on by openLine; e.g. first bus "06:00" and last bus
			// "22:00" give "06:00-22:00".
			row.put("BeginEndTime", d.getFirstBus() + "-" + d.getLastBus());
			row.put("Info", d.getDirection() + "  " + d.getFirstBus() + "-" + d.getLastBus());
			resultItems.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, resultItems, android.R.layout.simple_list_item_2,
				new String[] { "Name", "Info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	void openLine(int position) {
		LineDetail d = lines.elementAt(position);
		RouteRecord record = new RouteRecord();
		record.setRouteName(d.getRemark());
		record.setStartStop(d.getTicketPrice());
		record.setEndStop(stationName);
		Intent intent = new Intent();
		intent.putExtra("BusLineQueryParam", record.toBytes());
		// position must be valid for both lines and resultItems, which holds while both come from
		// the same showLines call.
		intent.putExtra("BeginEndTime", resultItems.get(position).get("BeginEndTime").toString());
		// When only selecting, the same extras go back as the result and no real time screen
		// opens.
		if (onlySelectRoute) {
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		intent.setClass(this, RTimeActivity.class);
		// If RTimeActivity is already in the task, the activities above it are cleared instead of
		// a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/** Row of the line and direction (BusRoute) in rows, or null. */
	private static Map<String, Object> findRow(List<Map<String, Object>> rows, String line, String direction) {
		// A null list gives null rather than throwing.
		for (int i = 0; rows != null && i < rows.size(); i++) {
			Object bus = rows.get(i).get("BusRoute");
			// Only rows whose BusRoute is a BusInfo count; name and route must match exactly, and
			// the first match wins.
			if (bus instanceof com.nordalix.mybus.defines.BusInfo && ((com.nordalix.mybus.defines.BusInfo) bus).getName().equals(line)
					&& ((com.nordalix.mybus.defines.BusInfo) bus).getRoute().equals(direction))
				return rows.get(i);
		}
		return null;
	}

	/** Stops between the line's first bus and the station (FirstBusZhanShu), -1 when unknown. */
	public static int findFirstBusStations(List<Map<String, Object>> rows, String line, String direction) {
		Map<String, Object> row = findRow(rows, line, direction);
		// No row, a missing key and a non-integer value all end in the catch; e.g. "5" gives 5,
		// while "5.0" gives -1.
		try {
			return Integer.parseInt(row.get("FirstBusZhanShu").toString());
		} catch (Exception e) {
			return -1;
		}
	}

	/** Distance of the line's first bus to the station (FirstBusGongLiShu), -1 when unknown. */
	public static double findFirstBusDistance(List<Map<String, Object>> rows, String line, String direction) {
		Map<String, Object> row = findRow(rows, line, direction);
		// e.g. "1.8" gives 1.8. A stored "-1" cannot be told apart from the not-found result.
		try {
			return Double.parseDouble(row.get("FirstBusGongLiShu").toString());
		} catch (Exception e) {
			return -1;
		}
	}
}
