package com.nordalix.mybus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.BookInfo;
import com.nordalix.mybus.defines.GeoPoint2;
import com.nordalix.mybus.defines.HistorySelectListener;
import com.nordalix.mybus.defines.RouteDetail;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistorySelectorActivity1;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.PoiSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Station-to-station search ("电子站牌" transfer): a start and an end (typed, from the hot places,
 * the history, a place search or the map) open the plans (HcResultActivity with a BookInfo: title
 * = start, isbn = end, author/publisher and coverUrl/summary = their lat/lng when known). With
 * extra CustomBus the same screen asks for a custom bus: the schedule of the route (162) with its
 * direction, dates, days and times is submitted (160).
 */
public class ZhanZhanParamActivity extends BaseActivity implements HistorySelectListener, RowsCallback {
	/**
	 * Static, so these outlive the activity and are shared by every instance of it.
	 */
	public static boolean searchStarted = false;
	public static boolean customBus = false;
	public static boolean customBusFlag = false;
	public static boolean autoLocated = false;
	/** Route mode: the search gives the lines (searchMode 3) instead of the plans. */
	public static boolean routeMode = false;

	AutoCompleteTextView startEdit;
	AutoCompleteTextView endEdit;
	/** The start and end fields as the place lists fill them. */
	TextView routeAdapter;
	TextView routeListView;
	View hotPoisLayout;
	View historyLayout;
	RadioButton hotPoisRadio;
	RadioButton historyRadio;
	int selectedColor = 0xFF1E5AA8;
	int unselectedColor = 0xFF808080;
	int searchMode = 0;
	/** 1/2 a place list for the start/end, 3/4 the same without searching after it. */
	int pendingPointType = 0;
	int pendingAction = 0;
	String hintText = "";
	int hintType = 0;
	Dialog listDialog;
	// ---- custom bus ----
	boolean cancelled = false;
	RouteDetail schedule = new RouteDetail();
	String title = "";
	String subtitle = "";
	HttpRequest submitRequest;
	TimePicker timePicker;
	/**
	 * The first picker opens at 07:00; Integer because setCurrentHour and setCurrentMinute take
	 * Integer.
	 */
	Integer pickHour = 7;
	Integer pickMinute = 0;
	int timeSelectIndex = 0;
	Button time1Btn;
	Button time2Btn;
	Button time3Btn;
	Button time4Btn;
	/**
	 * Same index as selectedWeekdays, Monday first; the default is Monday to Friday.
	 */
	String[] weekdayNames = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	boolean[] selectedWeekdays = { true, true, true, true, true, false, false };
	/**
	 * Created with the activity on the UI thread, so its messages and posts run there.
	 */
	Handler handler = new ScheduleHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanzhanparam);
		setTitleText(getString(R.string.dianzizhanpai));
		startEdit = (AutoCompleteTextView) findViewById(R.id.startStationACTV);
		endEdit = (AutoCompleteTextView) findViewById(R.id.endStationACTV);
		// Aliases of the two fields, not separate views: text set through them shows in startEdit
		// and endEdit.
		routeAdapter = startEdit;
		routeListView = endEdit;
		startEdit.setOnTouchListener(new StartFieldTouchListener(this));
		endEdit.setOnTouchListener(new EndFieldTouchListener(this));
		endEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		setupAutoComplete(startEdit);
		setupAutoComplete(endEdit);
		findViewById(R.id.sel_station_map1).setOnClickListener(new StartPointSearchClickListener(this));
		findViewById(R.id.sel_station_map2).setOnClickListener(new EndPointSearchClickListener(this));
		findViewById(R.id.button_ok).setOnClickListener(new ActionClickListener(this));
		findViewById(R.id.button_jiaohuan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the texts swap. SearchState keeps its names per side, so after a swap the
				// names seldom match and submitQuery drops both coordinates.
				String s = startEdit.getText().toString();
				startEdit.setText(endEdit.getText().toString());
				endEdit.setText(s);
			}
		});
		hotPoisLayout = findViewById(R.id.hotpois_layout);
		historyLayout = findViewById(R.id.history_layout);
		hotPoisRadio = (RadioButton) findViewById(R.id.rb_hotpois);
		historyRadio = (RadioButton) findViewById(R.id.rb_history);
		hotPoisRadio.setOnCheckedChangeListener(new ModeOneCheckListener(this));
		historyRadio.setOnCheckedChangeListener(new ModeTwoCheckListener(this));
		((ListView) findViewById(R.id.hotpois_list)).setAdapter(new HotPoiAdapter(this));
		historyListView = (ListView) findViewById(R.id.textLV);
		// Must be set before onResume loads the list. scanState 1 opens on the history, any other
		// value on the hot places.
		historyType = HistoryStore.HISTORY_TYPE_ZHANZHAN;
		(AppConfig.scanState == 1 ? historyRadio : hotPoisRadio).setChecked(true);
		// The saved pair is restored before onNewIntent, so a map point in the launching intent
		// overrides it.
		String[] saved = AppConfig.getHcStations(this);
		startEdit.setText(saved[0]);
		endEdit.setText(saved[1]);
		// custom bus
		customBus = getIntent().getBooleanExtra("CustomBus", false);
		// Read anew on every onCreate; customBusFlag is a copy taken at the same moment.
		customBusFlag = customBus;
		findViewById(R.id.custombus_layout).setVisibility(customBus ? View.VISIBLE : View.GONE);
		((RadioGroup) findViewById(R.id.rg_direction)).setOnCheckedChangeListener(new DirectionCheckedListener(this));
		time1Btn = (Button) findViewById(R.id.btn_time1);
		time2Btn = (Button) findViewById(R.id.btn_time2);
		time3Btn = (Button) findViewById(R.id.btn_time3);
		time4Btn = (Button) findViewById(R.id.btn_time4);
		Button[] times = { time1Btn, time2Btn, time3Btn, time4Btn };
		for (int i = 0; i < times.length; i++) {
			final int index = i + 1;
			times[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showTimePicker(index);
				}
			});
		}
		findViewById(R.id.btn_schedule).setOnClickListener(new ScheduleSelectClickListener(this));
		findViewById(R.id.btn_submit).setOnClickListener(new SubmitClickListener(this));
		// The launching intent goes through the same path as a later one; this must run after the
		// fields are found.
		onNewIntent(getIntent());
	}

	/** A point chosen on the map (extras address, lat, lng) fills the start or the end. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls see this intent, not the one that created the activity.
		setIntent(intent);
		String address = intent.getStringExtra("address");
		if (address == null || address.equals(""))
			return;
		// The side is chosen by matching SearchState.comeName; any other address fills the end.
		if (address.equals(SearchState.comeName)) {
			startEdit.setText(address);
			SearchState.fromName = address;
			SearchState.fromLat = intent.getStringExtra("lat");
			SearchState.fromLng = intent.getStringExtra("lng");
		} else {
			endEdit.setText(address);
			SearchState.toName = address;
			SearchState.toLat = intent.getStringExtra("lat");
			SearchState.toLng = intent.getStringExtra("lng");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a pair saved by submitQuery shows when the user comes back.
		HistorySelectorActivity1.bindHistoryList(this, HistorySelectorActivity1.loadHistory(this, historyType), historyListView);
		HistorySelectorActivity1.setHistoryItemListener(this, historyListView, historyType, this);
	}

	@Override
	public void onHistorySelected(HistoryItem item) {
		// A history entry stores the start as url and the end as title; picking it searches at
		// once.
		if (item != null) {
			startEdit.setText(item.getUrl());
			endEdit.setText(item.getTitle());
			submitQuery(false);
		}
	}

	void onActionClicked() {
		searchMode = 0;
		submitQuery(false);
	}

	public static void applySearch(ZhanZhanParamActivity activity, boolean finish) {
		activity.submitQuery(finish);
	}

	void submitSearch() {
		submitQuery(false);
	}

	void refreshRoutes() {
		submitQuery(false);
	}

	void openRouteMap() {
		submitQuery(false);
	}

	/**
	 * Checks both fields and opens the plans. A typed name that is not the name a place list gave
	 * loses that place's coordinates.
	 */
	void submitQuery(boolean finish) {
		String from = startEdit.getText().toString().trim();
		String to = endEdit.getText().toString().trim();
		// Checked in this order: empty start, empty end, then start equal to end.
		if (from.equals("")) {
			AppConfig.showToastWithSuffix(this, "请输入" + getString(R.string.startStation));
			return;
		}
		if (to.equals("")) {
			AppConfig.showToastWithSuffix(this, "请输入" + getString(R.string.endStation));
			return;
		}
		// Case is ignored here, so "A" and "a" count as the same station.
		if (from.equalsIgnoreCase(to)) {
			AppConfig.showToastWithSuffix(this, getString(R.string.startStation) + "和" + getString(R.string.endStation) + "不能一样");
			return;
		}
		// The custom-bus path saves no history and no pair; the thread gets "from-to", e.g. "A-B".
		if (customBus) {
			setBusy(true, getString(R.string.is_reading_data));
			new QueryStationThread(this, from + "-" + to).start();
			return;
		}
		AppConfig.saveHcStations(this, new String[] { from, to });
		HistoryItem item = new HistoryItem();
		item.setUrl(from);
		item.setTitle(to);
		HistoryStore.add(this, item, HistoryStore.HISTORY_TYPE_ZHANZHAN);
		BookInfo param = new BookInfo();
		param.setTitle(from);
		param.setIsbn(to);
		// Coordinates go along only when the trimmed text equals the side's name exactly, case
		// included.
		if (from.equals(SearchState.fromName)) {
			param.setAuthor(SearchState.fromLat);
			param.setPublisher(SearchState.fromLng);
		}
		if (to.equals(SearchState.toName)) {
			param.setCoverUrl(SearchState.toLat);
			param.setSummary(SearchState.toLng);
		}
		searchStarted = true;
		Intent intent = new Intent();
		intent.putExtra("ZhanZhanSearchParam", param.toBytes());
		intent.setClass(this, HcResultActivity.class);
		startActivity(intent);
		// With finish true this screen closes after the plans open.
		if (finish)
			finish();
	}

	public static boolean isKnownStation(Context context, String name) {
		String[] names = AppConfig.getStationNames(context);
		// A missing station list or a null name counts as unknown.
		if (names == null || name == null)
			return false;
		for (String n : names) {
			// Only the argument is trimmed; list entries are compared as stored, case-sensitive.
			if (n.equals(name.trim()))
				return true;
		}
		return false;
	}

	public static boolean isStationInCity(Context context, String name) {
		return isKnownStation(context, name);
	}

	/** Opens the map at a place of a place list (x = longitude, y = latitude). */
	public static void showStationOnMap(Context context, String name, String city, String x, String y) {
		SearchState.cachedName = name;
		SearchState.cachedAddress = city;
		// x is longitude and y is latitude, so they cross over into lat and lng.
		SearchState.cachedLat = y;
		SearchState.cachedLng = x;
		MapSearchActivity.pendingLat = y;
		MapSearchActivity.pendingLng = x;
		MapSearchActivity.pointSearched = true;
		Intent intent = new Intent(context, MapSearchActivity.class);
		// REORDER_TO_FRONT may reuse a running map screen, so the point travels in the static
		// fields, not in extras.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	public static void resetAll(ZhanZhanParamActivity activity) {
		activity.startEdit.setText("");
		activity.endEdit.setText("");
		// The weekday choice is not reset, so the schedule line still lists the previous days.
		activity.schedule = new RouteDetail();
		activity.updateUIwithScheduleChange(activity.schedule);
	}

	void confirmAction() {
		submitQuery(false);
	}

	void openMoreMenu() {
		openOptionsMenu();
	}

	/** A place search for the start (pendingPointType 4) or the end (3). */
	void searchPoi(String query) {
		Intent intent = new Intent(this, PoiSearchActivity.class);
		intent.putExtra("SearchListType", 4);
		intent.putExtra("OpenAfterClick", false);
		intent.putExtra("PreEditedString", query);
		// onActivityResult does not check this code; SearchState.searchSide picks the field.
		startActivityForResult(intent, com.nordalix.mybus.defines.AppConstants.POI_SEARCH_REQUEST + 1);
	}

	void setMyLocationAsStart() {
		startEdit.setText("我的位置");
		// The name matches the field text, so submitQuery attaches these coordinates.
		SearchState.fromName = "我的位置";
		android.location.Location l = MapSearchActivity.getCurrentLocation(this);
		SearchState.fromLat = String.valueOf(l.getLatitude());
		SearchState.fromLng = String.valueOf(l.getLongitude());
	}

	void setMyLocationAsEnd() {
		endEdit.setText("我的位置");
		SearchState.toName = "我的位置";
		android.location.Location l = MapSearchActivity.getCurrentLocation(this);
		SearchState.toLat = String.valueOf(l.getLatitude());
		SearchState.toLng = String.valueOf(l.getLongitude());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK result lands here whatever the request; an empty name leaves the field
		// unchanged.
		if (resultCode != RESULT_OK)
			return;
		// a place list leaves its choice in SearchState (searchSide 1 start, 2 end)
		if (SearchState.searchSide == 1 && !SearchState.fromName.equals(""))
			startEdit.setText(SearchState.fromName);
		else if (SearchState.searchSide == 2 && !SearchState.toName.equals(""))
			endEdit.setText(SearchState.toName);
	}

	// ---- custom bus ----

	boolean[] getSelectedWeekdays() {
		return selectedWeekdays;
	}

	/** The days chosen in the schedule popup (pendingAction 2). */
	@Override
	public void onRowsLoaded(List<Map<String, Object>> rows) {
		// Rows loaded for any other pending action are ignored.
		if (pendingAction != 2)
			return;
		StringBuilder days = new StringBuilder();
		// At most seven rows are read; with fewer, later days keep their value and the string is
		// shorter.
		for (int i = 0; i < rows.size() && i < selectedWeekdays.length; i++) {
			// Only "1" marks a chosen day; Monday to Friday gives "1111100".
			selectedWeekdays[i] = rows.get(i).get("itemselected").toString().equals("1");
			days.append(selectedWeekdays[i] ? '1' : '0');
		}
		schedule.setRemark5(days.toString());
		updateUIwithScheduleChange(schedule);
	}

	void showTimePicker(int index) {
		// index 1 to 4 names the time button the picker's result belongs to.
		timeSelectIndex = index;
		timePicker = new TimePicker(this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(pickHour);
		timePicker.setCurrentMinute(pickMinute);
		new AlertDialog.Builder(this).setTitle("请选择时间").setView(timePicker)
				.setPositiveButton("确定", new TimePickerConfirmListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this)).show();
	}

	/** The date range of the custom bus; under a month is refused (message 12). */
	void showDatePicker() {
		android.widget.LinearLayout view = new android.widget.LinearLayout(this);
		view.setOrientation(android.widget.LinearLayout.VERTICAL);
		// The dialog edits a copy, so cancelling leaves schedule untouched.
		RouteDetail range = RouteDetail.fromBytes(schedule.toBytes());
		DatePicker start = new DatePicker(this);
		DatePicker end = new DatePicker(this);
		view.addView(start);
		view.addView(end);
		java.util.Calendar c = java.util.Calendar.getInstance();
		// Today as year-month-day without zero padding; Calendar months start at 0, hence the +1.
		range.setExtra1(c.get(java.util.Calendar.YEAR) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-" + c.get(java.util.Calendar.DAY_OF_MONTH));
		range.setExtra2(range.getExtra1());
		start.init(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH), new StartDateChangedListener(this, range));
		end.init(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH), new EndDateChangedListener(this, range));
		new AlertDialog.Builder(this).setTitle("请选择起止日期").setView(view)
				.setPositiveButton("确定", new DateRangeConfirmListener(this, range))
				.setNegativeButton("取消", new ForceShowDialogListener(this)).show();
	}

	void updateUIwithScheduleChange(RouteDetail s) {
		TextView info = (TextView) findViewById(R.id.tv_schedule);
		StringBuilder days = new StringBuilder();
		// Chosen days in Monday-first order, separated by spaces.
		for (int i = 0; i < weekdayNames.length; i++) {
			if (selectedWeekdays[i])
				days.append(weekdayNames[i]).append(' ');
		}
		info.setText(s.getExtra1() + " ~ " + s.getExtra2() + "  " + days.toString().trim());
		// Interval "1" enables only the two going times, "2" only the two return times; any other
		// value, null included, enables all four.
		boolean go = !"2".equals(s.getInterval());
		boolean back = !"1".equals(s.getInterval());
		time1Btn.setEnabled(go);
		time2Btn.setEnabled(go);
		time3Btn.setEnabled(back);
		time4Btn.setEnabled(back);
	}

	/**
	 * The first argument is whether the progress dialog can be cancelled.
	 */
	void setBusy(boolean cancelable, String message) {
		showProgressDialog(cancelable, message);
	}

	void startSubmitRequest() {
		// submitRequest must be set before this, or the thread has nothing to run.
		new Thread(submitRequest).start();
	}

	@Override
	public void onData(int what, byte[] result) {
		// Only a non-null reply to request 160 is handled here; all others go to the base class.
		if (what != 160 || result == null) {
			super.onData(what, result);
			return;
		}
		// The dialog is built through handler, whose looper is the UI thread's.
		handler.post(new Runnable() {
			public void run() {
				dismissProgress();
				new AlertDialog.Builder(ZhanZhanParamActivity.this).setTitle("提示").setMessage("提交成功")
						.setPositiveButton("确定", new CancelAndFinishListener(ZhanZhanParamActivity.this)).show();
			}
		});
	}

	class ScheduleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the progress first; codes other than 10, 11 and 12 do nothing
			// more.
			dismissProgress();
			if (msg.what == 10) {
				setTitleText(title);
				updateUIwithScheduleChange(schedule);
			} else if (msg.what == 11) {
				AppConfig.showToastWithSuffix(ZhanZhanParamActivity.this, "获取班次信息失败");
			} else if (msg.what == 12) {
				AppConfig.showToastWithSuffix(ZhanZhanParamActivity.this, "起止日期间隔不能少于一个月");
			}
		}
	}

	// ---- lists ----

	/** The hot places two per row (AppConfig.busSearchState); a tap makes the place the start. */
	public class HotPoiAdapter extends BaseAdapter {
		final ZhanZhanParamActivity activity;
		final Context context;

		HotPoiAdapter(ZhanZhanParamActivity activity) {
			this.activity = activity;
			this.context = activity;
		}

		public int getCount() {
			int n = AppConfig.busSearchState == null ? 0 : AppConfig.busSearchState.getItems().size();
			// Two places per row, rounding up: 5 places give 3 rows, the last with one place.
			return (n + 1) / 2;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			HotPoiHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.hotpois_listitem, null);
				holder = new HotPoiHolder();
				holder.firstTab = (TextView) convertView.findViewById(R.id.hotpoi_name1);
				holder.secondTab = (TextView) convertView.findViewById(R.id.hotpoi_name2);
				convertView.setTag(holder);
			} else {
				holder = (HotPoiHolder) convertView.getTag();
			}
			// Not null-checked: getCount returns 0 when busSearchState is null, so no row is asked
			// for then.
			Vector<GeoPoint2> items = AppConfig.busSearchState.getItems();
			GeoPoint2 a = items.elementAt(2 * position);
			holder.firstTab.setText(a.getName());
			// A coordinate of exactly 0 is stored as "", read as unknown; the key holds the
			// longitude, the value the latitude.
			holder.firstKey = a.getLongitude() == 0 ? "" : String.valueOf(a.getLongitude());
			holder.firstValue = a.getLatitude() == 0 ? "" : String.valueOf(a.getLatitude());
			holder.firstCount = a.getId();
			// With an odd count the last row hides its second tab.
			if (items.size() > 2 * position + 1) {
				GeoPoint2 b = items.elementAt(2 * position + 1);
				holder.secondTab.setVisibility(View.VISIBLE);
				holder.secondTab.setText(b.getName());
				holder.secondKey = b.getLongitude() == 0 ? "" : String.valueOf(b.getLongitude());
				holder.secondValue = b.getLatitude() == 0 ? "" : String.valueOf(b.getLatitude());
				holder.secondCount = b.getId();
			} else {
				holder.secondTab.setVisibility(View.GONE);
			}
			// One listener serves both tabs of the row and is rebuilt on every bind along with the
			// holder's values.
			HotPoiClickListener2 listener = new HotPoiClickListener2(this, holder);
			holder.firstTab.setOnClickListener(listener);
			holder.secondTab.setOnClickListener(listener);
			return convertView;
		}

		class HotPoiHolder {
			TextView firstTab;
			TextView secondTab;
			String firstKey = "";
			String firstValue = "";
			int firstCount;
			String secondKey = "";
			String secondValue = "";
			int secondCount;
		}
	}

	/** The places of the last place search (PoiSearchActivity.searchResults). */
	public class PoiAdapter extends BaseAdapter {
		final ZhanZhanParamActivity activity;
		final Context context;

		PoiAdapter(ZhanZhanParamActivity activity) {
			this.activity = activity;
			this.context = activity;
		}

		public int getCount() {
			return PoiSearchActivity.searchResults.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			PoiHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.want_to_listitem, null);
				holder = new PoiHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.Item_name);
				holder.cityView = (TextView) convertView.findViewById(R.id.Item_address);
				holder.codeView = (TextView) convertView.findViewById(R.id.Item_type);
				holder.coordXView = (TextView) convertView.findViewById(R.id.want_to_Lng);
				holder.coordYView = (TextView) convertView.findViewById(R.id.want_to_Lat);
				holder.selectView = convertView.findViewById(R.id.poi_type_image);
				convertView.setTag(holder);
			} else {
				holder = (PoiHolder) convertView.getTag();
			}
			HashMap<String, Object> item = PoiSearchActivity.searchResults.get(position);
			holder.nameView.setText(String.valueOf(item.get("Name")));
			holder.cityView.setText(item.get("Address") == null ? "" : item.get("Address").toString());
			// "1" marks a result of type bus station; every other type shows nothing.
			holder.codeView.setText("公交站".equals(item.get("Type")) ? "1" : "");
			// A missing Lng or Lat shows as empty text rather than "null".
			holder.coordXView.setText(item.get("Lng") == null ? "" : item.get("Lng").toString());
			holder.coordYView.setText(item.get("Lat") == null ? "" : item.get("Lat").toString());
			SearchResultClickListener2 listener = new SearchResultClickListener2(this, holder);
			convertView.setOnClickListener(listener);
			holder.selectView.setOnClickListener(listener);
			return convertView;
		}

		class PoiHolder {
			TextView nameView;
			TextView cityView;
			TextView codeView;
			TextView coordXView;
			TextView coordYView;
			View selectView;
		}
	}
}
