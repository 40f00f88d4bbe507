package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.HistorySelectListener;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.ItemRecord;
import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.LineDetailList;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.SegmentInfo;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistorySelectorActivity1;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.history.ZhanPaiCollectionActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Line search: the typed line name asks the server for the line's directions (25 → LineDetailList);
 * a direction opens its stations (StationsResultActivity). With extra AddZhanPaiFav the screen
 * picks a line favourite instead: the direction's stations (145) are offered and the chosen one
 * is saved as the waiting station.
 */
public class RouteParamActivity extends BaseActivity implements HistorySelectListener {
	EditText searchEdit;
	ListView resultList;
	/** A station name the favourite button opens. */
	String routeParam = "";
	/**
	 * True when started with AddZhanPaiFav; a chosen direction then asks for its stations (145)
	 * instead of opening them.
	 */
	boolean selectMode = false;
	/**
	 * Holds the last what passed to onData, for every reply kind.
	 */
	int responseCode = 0;
	Vector<String> stationNames = new Vector<String>();
	Vector<LineDetail> lines = new Vector<LineDetail>();
	/**
	 * Set on each pick; the station dialog's click reads it later.
	 */
	LineDetail selectedLine = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActivity(savedInstanceState, new RouteParamLoadTask(this));
		setContentView(R.layout.routeparam);
		setTitleText(getString(R.string.busroute));
		selectMode = getIntent().getBooleanExtra("AddZhanPaiFav", false);
		searchEdit = (EditText) findViewById(R.id.busline_input);
		searchEdit.setOnEditorActionListener(new RouteParamEditorListener(this));
		searchEdit.setOnFocusChangeListener(new RouteParamFocusListener(this));
		searchEdit.setOnTouchListener(new RouteParamTouchListener(this));
		findViewById(R.id.button_ok).setOnClickListener(new RouteParamActionListener(this));
		findViewById(R.id.btn_poi_search).setOnClickListener(new RouteParamPoiClickListener(this));
		findViewById(R.id.btn_clear).setOnClickListener(new RouteParamSecondaryClickListener(this));
		resultList = (ListView) findViewById(R.id.result_list);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onLineSelected(position);
			}
		});
		// onResume binds these two, so they must be set here before it runs.
		historyListView = (ListView) findViewById(R.id.textLV);
		historyType = HistoryStore.ROUTE_HISTORY;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so searches made elsewhere show on return.
		HistorySelectorActivity1.bindHistoryList(this, HistorySelectorActivity1.loadHistory(this, historyType), historyListView);
		HistorySelectorActivity1.setHistoryItemListener(this, historyListView, historyType, this);
	}

	@Override
	public void onHistorySelected(HistoryItem item) {
		if (item != null) {
			// Picking a history entry fills the box and searches at once.
			searchEdit.setText(item.getTitle());
			search();
		}
	}

	void handleActionClick() {
		search();
	}

	void handleSecondaryClick() {
		searchEdit.setText("");
	}

	/** Asks for the directions of the typed line (25). */
	void search() {
		// Trimmed and upper-cased so history and request use one form: " k1 " becomes "K1".
		String text = searchEdit.getText().toString().trim().toUpperCase();
		if (text.equals("")) {
			AppConfig.showToastWithSuffix(this, "请输入线路名称");
			return;
		}
		// Saved to history before the request, so a search that finds nothing is still kept.
		HistoryItem item = new HistoryItem();
		item.setTitle(text);
		item.setUrl(text);
		HistoryStore.add(this, item, HistoryStore.ROUTE_HISTORY);
		RouteRecord record = new RouteRecord();
		record.setRouteName(text);
		request = new HttpRequest(AppConfig.cityServerUrl, 25, record, this);
		showProgressDialog(true, getString(R.string.is_reading_data));
		startRequest();
	}

	@Override
	public void onData(int what, byte[] result) {
		responseCode = what;
		super.onData(what, result);
		// Only reply 25 rebuilds the list, posted so it runs on the handler's thread.
		if (what == 25)
			handler.post(new Runnable() {
				public void run() {
					showLines();
				}
			});
	}

	void showLines() {
		// Null data counts as no lines and gives the not-found toast.
		lines = responseData == null ? new Vector<LineDetail>() : LineDetailList.fromBytes(responseData).getItems();
		if (lines.size() == 0) {
			AppConfig.showToastWithSuffix(this, "没有找到该线路");
			return;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lines.size(); i++) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("Name", lines.elementAt(i).getLineName());
			row.put("Info", lines.elementAt(i).getDirection() + " " + lines.elementAt(i).getFirstBus() + "-" + lines.elementAt(i).getLastBus());
			rows.add(row);
		}
		resultList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "Name", "Info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	void onLineSelected(int position) {
		// position indexes lines, so lines must match the rows built in showLines.
		selectedLine = lines.elementAt(position);
		if (!selectMode) {
			openStationsResult(this, selectedLine, false);
			return;
		}
		// Request 145 puts the line (remark) in the stop name and the direction (ticket price) in
		// the line name.
		ItemListRecord record = new ItemListRecord();
		ItemRecord item = new ItemRecord();
		item.setStopName(selectedLine.getRemark());
		item.setLineName(selectedLine.getTicketPrice());
		item.setEnabled(true);
		record.getItems().addElement(item);
		request = new HttpRequest(AppConfig.cityServerUrl, 145, record, this);
		showProgressDialog(true, getString(R.string.is_reading_data));
		startRequest();
	}

	/** The stations of the chosen direction; the picked one becomes the favourite's waiting station. */
	void showStationList() {
		// names must not be empty: the label uses its first and last entry.
		final String[] names = stationNames.toArray(new String[0]);
		new android.app.AlertDialog.Builder(this).setTitle("请选择等车站")
				.setItems(names, new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						SegmentInfo s = new SegmentInfo();
						s.setLabel(selectedLine.getRemark() + "(" + names[0] + "-" + names[names.length - 1] + ")");
						s.setDescription(names[which]);
						// EndX is the 1-based station position; EndY is the direction parsed as an
						// int, which throws if it is not numeric.
						s.setEndX(which + 1);
						s.setEndY(Integer.parseInt(selectedLine.getTicketPrice()));
						// False means the favourite already exists; the screen closes either way.
						if (ZhanPaiCollectionActivity.addCollection(RouteParamActivity.this, s))
							AppConfig.showToastWithSuffix(RouteParamActivity.this, "已添加到收藏");
						else
							AppConfig.showToastWithSuffix(RouteParamActivity.this, "该收藏已存在");
						finish();
					}
				}).setNegativeButton("取消", new RouteParamNoopListener(this)).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 in favourite mode: the returned line, direction and end station become a
		// one-entry list, then follow the same path as a tap.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && selectMode) {
			LineDetail line = new LineDetail();
			line.setRemark(data.getStringExtra("RouteSelected"));
			line.setTicketPrice(data.getStringExtra("FangXiang"));
			line.setPhone(data.getStringExtra("EndStation"));
			// A fresh one-entry list makes index 0 the returned line.
			lines = new Vector<LineDetail>();
			lines.add(line);
			onLineSelected(0);
		}
	}

	/**
	 * Opens the stations of a line direction (LineDetail: remark = line, ticket price = direction,
	 * phone = end station).
	 */
	public static void openStationsResult(Context context, LineDetail line, boolean finish) {
		RouteRecord record = new RouteRecord();
		record.setRouteName(line.getRemark());
		record.setStartStop(line.getTicketPrice());
		// A null end station is sent as an empty string.
		record.setEndStop(line.getPhone() == null ? "" : line.getPhone());
		Intent intent = new Intent();
		// The record reaches StationsResultActivity as bytes under BusLineQueryParam.
		intent.putExtra("BusLineQueryParam", record.toBytes());
		intent.setClass(context, StationsResultActivity.class);
		context.startActivity(intent);
		// finish applies only when the context is an Activity.
		if (finish && context instanceof android.app.Activity)
			((android.app.Activity) context).finish();
	}
}
