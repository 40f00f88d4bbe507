/*
 * Edits one appointment record passed in as bytes under AppointmentItem: its status, route,
 * station, alert distance, repeat weekdays and time range. onCreate keeps a copy as
 * originalAppointment, and isChanged compares the two so that back, home and cancel ask before
 * dropping edits. Choices made in popups come back through onRowsLoaded, where editType selects
 * which field they set, and each path ends with bindAppointment repainting every view from
 * appointment. A route is chosen in RouteResultActivity; when the chosen route or start stop
 * differs from the current one, reloadRoute asks the city server for it.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.RouteRecord2;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AppointmentDetailActivity extends BaseActivity implements RowsCallback {
	
	TimePicker startTimePicker;
	TimePicker endTimePicker;
	
	int startHour;//保存当前的时
	int startMinute;//保存当前的分
	int endHour;
	int endMinute;
	
	Button deleteButton;
	Button saveButton;
	Button cancelButton;
	private TextView funUseTip;

	CheckBox statusCheckBox;
	AutoCompleteTextView routeInput;
	ImageButton searchRouteButton;

	TextView directionView;
	MyTextView stationView;
	TextView distanceView;
	MyTextView weekdayView;
	MyTextView timeView;

	View stationLayout;
	View distanceLayout;
	View weekdayLayout;
	View timeLayout;

	/**
	 * The record being edited. Its fields hold other meanings on this screen: city is the route
	 * name, phone the stations joined by SEPARATOR, address the chosen station, mode the alert
	 * distance counted from 1, and note and source the start and end times.
	 */
	RouteRecord2 appointment;
	/**
	 * The route chosen in RouteResultActivity; reloadRoute sends it as it is.
	 */
	RouteRecord busLineQuery;

	/**
	 * Read from IsModifyAppointment, and true when that extra is absent.
	 */
	boolean isModify = true;

	String[] weekdayNames = new String[] { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",
			"星期日" };
	
	/**
	 * Snapshot taken in onCreate; isChanged measures edits against it.
	 */
	RouteRecord2 originalAppointment = new RouteRecord2();
	private View homeView = null;
	/**
	 * onRowsLoaded reads this to decide which field a popup's selection sets. -1 matches none of
	 * the branches, so only a repaint happens.
	 */
	int editType = -1; // 0=编辑站点，1=编辑提前距离，2=编辑日期与时间段
	Runnable retryTask = new AppointmentResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState,retryTask);
		setContentView(R.layout.appointment_detail);

		if (!AppConfig.checkLoggedIn(this)) {
			return;
		}

		Intent intent = getIntent();

		appointment = RouteRecord2.fromBytes(intent
				.getByteArrayExtra("AppointmentItem"));
		isModify = intent.getBooleanExtra("IsModifyAppointment", true);
		// The copy is taken before any view is bound, so it holds the values exactly as received.
		originalAppointment = appointment.copy();

		setHomeButtonVisibility(View.GONE);

		((TextView) findViewById(com.nordalix.mybus.R.id.title)).setText("预约推送设置");
	
		initViews();
		

		// Suggestions come from the shared adapter when AppConfig already has one, and otherwise
		// from the cached name list.
		if (AppConfig.allRoutesAdapter == null) {
			loadRouteSuggestions();
		} else {
			loadCachedRouteSuggestions();
		}

		bindAppointment();
	}

	final void bindAppointment() {
		// Rank 0 is shown checked and labelled 开通; any other rank is shown unchecked as 停用.
		statusCheckBox.setChecked(appointment.getRank() == 0);
		if(appointment.getRank() == 0){
			statusCheckBox.setText("开通");
		}else{
			statusCheckBox.setText("停用");
		}
		
		routeInput.setText(appointment.getCity());
		String trim = routeInput.getText().toString().trim();
		routeInput.setSelection(trim.length());//光标到文本末尾
		// Setting the text can open the suggestion list, so the list is closed again.
		routeInput.dismissDropDown();
		routeInput.setOnClickListener( new AppointmentFocusClickListener(this));
		routeInput.setOnTouchListener( new AppointmentFocusTouchListener(this));
		routeInput.setOnEditorActionListener( new AppointmentEditorActionListener(this));
		routeInput.setOnItemClickListener( new AppointmentItemSelectListener(this));
	
		directionView.setText("方向：" + AppointmentManageActivity.formatRoute(appointment.getPhone()));

		try {
			stationView.setText(appointment.getAddress().trim());
			String[] alert = getResources().getStringArray(R.array.stationsalert); 
	
			// Mode counts from 1, so mode 1 shows the first entry of stationsalert. Mode 0 throws,
			// and the catch then leaves the distance, weekday and time texts unchanged.
			distanceView.setText(alert[appointment.getMode() - 1]);
			weekdayView.setText(AppointmentManageActivity
					.formatRepeatDays(appointment));
			timeView.setText(AppointmentManageActivity.formatTimeRange(appointment));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the index of the first element whose string form matches item, ignoring case. A miss
	 * also returns 0, the same result as a match on the first element.
	 */
	public int indexOfItem(Vector v, String item) {
		for (int i = 0; i < v.size(); i++) {
			if (String.valueOf(v.elementAt(i)).equalsIgnoreCase(item)) {
				return i;
			}
		}

		return 0;
	}

	public void initViews() {
		deleteButton = (Button) this.findViewById(R.id.delete);
		saveButton = (Button) this.findViewById(R.id.save);
		cancelButton = (Button) this.findViewById(R.id.cancel);
		routeInput = (AutoCompleteTextView) this.findViewById(R.id.routeNumber);

		statusCheckBox = (CheckBox) this.findViewById(R.id.status_CheckBox);
		setStatusListener();
		searchRouteButton = (ImageButton) this.findViewById(R.id.searchroute_button);

		directionView = (TextView) this.findViewById(R.id.fangxiang);
		stationView = (MyTextView) this.findViewById(R.id.station);
		distanceView = (TextView) this.findViewById(R.id.distance);
		weekdayView = (MyTextView) this.findViewById(R.id.weekday);
		timeView = (MyTextView) this.findViewById(R.id.time);
		funUseTip = (TextView)findViewById(R.id.fun_use_tip);


		stationLayout = this.findViewById(R.id.station_ll);
		distanceLayout = this.findViewById(R.id.distance_ll);
		weekdayLayout = this.findViewById(R.id.weekday_ll);
		timeLayout = this.findViewById(R.id.time_ll);

		cancelButton.setOnClickListener( new CancelClickListener());
		
		homeView = findViewById(R.id.home);
		homeView.setOnClickListener(new HomeClickListener());
		
		deleteButton.setOnClickListener( new AppointmentDetailClickListener(this));

		saveButton.setOnClickListener( new AppointmentSubmitClickListener(this));

		searchRouteButton.setOnClickListener( new AppointmentActionClickListener(this));

		stationLayout.setOnClickListener( new AppointmentRemindClickListener(this));

		distanceLayout.setOnClickListener( new AlertDistanceClickListener(this));

		weekdayLayout.setOnClickListener( new AppointmentPopupClickListener(this));

		timeLayout.setOnClickListener( new ActionClickListener2(this));

			
	}

	/**
	 * Both pickers start at the current time. The stored start (getNote) and end (getSource) replace
	 * that time only when they are non-empty "H:mm" strings, split on ":".
	 */
	public void showTimePickerDialog() {

		// 通过Calendar获取系统时间
		Calendar calendar = Calendar.getInstance();

		this.startHour = calendar.get(Calendar.HOUR_OF_DAY);
		this.startMinute = calendar.get(Calendar.MINUTE);
		this.endHour = calendar.get(Calendar.HOUR_OF_DAY);
		this.endMinute = calendar.get(Calendar.MINUTE);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.start_end_timepicker, null);
		String timeRange = appointment.getNote();
		String timeRange2 = appointment.getSource();
		startTimePicker = (TimePicker) layout.findViewById(R.id.timePicker1);
		endTimePicker = (TimePicker) layout.findViewById(R.id.timePicker2);
		if (!timeRange.equals("")) {
			String[] hourAndMinute = timeRange.split(":");
			// For a stored value of 7:30 this sets hour 7 and minute 30.
			this.startHour = Integer.parseInt(hourAndMinute[0]);
			this.startMinute = Integer.parseInt(hourAndMinute[1]);
		}
		startTimePicker.setIs24HourView(true);
		startTimePicker.setCurrentHour(startHour);// 初始化当前时
		startTimePicker.setCurrentMinute(startMinute);// 初始化当前分

		if (!timeRange2.equals("")) {
			String[] hourAndMinute2 = timeRange2.split(":");
			this.endHour = Integer.parseInt(hourAndMinute2[0]);
			this.endMinute = Integer.parseInt(hourAndMinute2[1]);
		}
		endTimePicker.setIs24HourView(true);
		endTimePicker.setCurrentHour(endHour);// 初始化当前时
		endTimePicker.setCurrentMinute(endMinute);// 初始化当前分

		// setCancelable(false) stops the back key from closing the dialog. The chosen times are
		// handed to TimePickerConfirmListener2.
		new MessageDialog.Builder(this).withCustomView(layout)
				.setTitle(getResources().getString(R.string.appointment)+"起止时间")
				.setPositiveButton("确定", new TimePickerConfirmListener2(this))
				.setNegativeButton("取消", new DialogKeepOpenListener(this)).setCancelable(false)
				.create().show();

	}



	

	/**
	 * Reloads route suggestions the same way onCreate does, then runs the base refresh.
	 */
	@Override
	public void refresh() {
		if (AppConfig.allRoutesAdapter == null) {
			loadRouteSuggestions();
		} else {
			loadCachedRouteSuggestions();
		}

		super.refresh();
	}

	/**
	 * Builds a dropdown from AppConfig.routeNamesCache when that cache exists. Otherwise, or on
	 * any exception, the input keeps whatever adapter it already had.
	 */
	private void loadRouteSuggestions() {
		try {
			if (AppConfig.routeNamesCache != null) {
				ArrayAdapter adr = new ArrayAdapter<String>(this,R.layout.simple_dropdown_item_line,AppConfig.routeNamesCache);

				routeInput.setAdapter(adr);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Falls back to the cached name list if the shared adapter cannot be obtained.
	 */
	private void loadCachedRouteSuggestions() {
		try {
			routeInput.setAdapter(AppConfig.getRouteAdapter(this));
		} catch (Exception ex) {
			loadRouteSuggestions();
		}
	}

	/**
	 * With unsaved edits, back asks first and passes opt 2; without edits it leaves at once.
	 */
	@Override
	public void goBack() {
		if (isChanged()) {
			showDiscardConfirm(2); //询问是否放弃修改？
		} else {
			super.goBack();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String cityName = AppConfig.cityName;
		// Only a final 市 is removed for the tip; a city name without it is shown whole.
		String CityName = AppConfig.cityName.endsWith("市")
				? AppConfig.cityName.substring(0, AppConfig.cityName.length() - 1) : cityName;
		funUseTip.setText("温馨提示：该功能仅限"+CityName+"移动用户使用");
	}

	/**
	 * True only when every required field is filled. The name must also differ from
	 * HttpRequest.UNKNOWN_PHONE, and the formatted weekdays and time range must both be non-empty.
	 */
	boolean isValid(RouteRecord2 r) {
		return !r.getName().equals("") && !r.getName().equals(HttpRequest.UNKNOWN_PHONE)
				&& !r.getCity().equals("") && !r.getZip().equals("")
				&& !r.getAddress().equals("")
				&& !AppointmentManageActivity.formatRepeatDays(r).equals("")
				&& !AppointmentManageActivity.formatTimeRange(r).equals("");
	}

	final void showDeleteConfirm() {
		new MessageDialog.Builder(this)
				.setTitle("提示")
				.setMessage(
						"您确定要删除该" + getResources().getString(R.string.appointment) + "吗？")
				.setPositiveButton("确定", new ExitOrReloadListener(this))
				.setNegativeButton("取消", new NoOpDialogListener3(this)).create().show();
	}

	/**
	 * opt tells ChoiceDialogListener which exit was asked for: 0 from menu item 1002, 1 from home
	 * (menu item 1005 or the home view), and 2 from back.
	 */
	private void showDiscardConfirm(int opt) {
		new MessageDialog.Builder(this).setTitle("提示").setMessage("尚未保存，确定放弃修改吗？")
				.setPositiveButton("确定", new ChoiceDialogListener(this, opt))
				.setNegativeButton("取消", new CancelDialogListener(this)).create()
				.show();
	}
	
	private void setStatusListener() {
		statusCheckBox.setOnCheckedChangeListener(new AppointmentCheckListener(this));
	}

	/**
	 * Empty input only shows a toast. Otherwise the query carries the current city as its route
	 * code and the typed text as its name, and RouteResultActivity is opened with request code 0
	 * and the OnlySelectRoute flag set.
	 */
	final void searchRoute() {
		String trim = this.routeInput.getText().toString().trim();
		if (trim.equals("")) {
			AppConfig.showToastWithSuffix(this, "请输入线路");
		} else {
			final RouteRecord rr = new RouteRecord();
			rr.setRouteCode(AppConfig.cityName);
			rr.setRouteName(trim);

			Intent intent = new Intent();
			byte[] bs = rr.toBytes();
			intent.putExtra("BusLineQueryParam", bs);
			intent.putExtra("title", trim + "的相关线路");
			intent.putExtra("OnlySelectRoute", true);
			intent.setClass(this, RouteResultActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	private String joinItems(Vector<StopPoint> v) {
		String tmp = "";

		for (int i = 0; i < v.size(); i++) {
			StopPoint s = v.elementAt(i);
			if (i == 0) {
				tmp = s.getName();
			} else {
				tmp += AppConstants.SEPARATOR + s.getName();
			}
		}

		return tmp;
	}

	/**
	 * Sends request 26 with busLineQuery, so it depends on onActivityResult having set that field
	 * first. This activity is the request's callback.
	 */
	final void reloadRoute() {
		request = new HttpRequest(AppConfig.cityServerUrl, 26,
				busLineQuery, this);

		startRequest();

		showProgress(false, "正在读取数据，请稍等。。。");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			switch (resultCode) {
			case RESULT_OK:
				this.busLineQuery = RouteRecord.fromBytes(intent.getExtras()
						.getByteArray("BusLineQueryParam"));

				
				// The route is fetched again only when its name (compared ignoring case) or its
				// start stop differs from what the appointment holds. Choosing the same line and
				// start stop sends nothing.
				if (!busLineQuery.getRouteName().equalsIgnoreCase(
						appointment.getCity())
						|| !busLineQuery.getStartStop().equals(
								appointment.getZip())) {
					reloadRoute();
				}

				break;

			default:
				break;
			}

		} else if (requestCode == 1) {
			switch (resultCode) {
			case RESULT_OK:
				appointment = RouteRecord2.fromBytes(intent.getExtras()
						.getByteArray("AppointmentItem"));
				timeView.setText(AppointmentManageActivity.formatTimeRange(appointment));
				break;

			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/** The row chosen in the station popup. */
	int selectedIndex = 0;

	/** The stations of the line, joined as the appointment keeps them (phone field). */
	static String joinStationNames(AppointmentDetailActivity activity, Vector<StopPoint> stations) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < stations.size(); i++) {
			if (i > 0)
				b.append(AppConstants.SEPARATOR);
			b.append(stations.elementAt(i).getName());
		}
		return b.toString();
	}

	/** Saves (122 or 120) as the save button does. */
	void saveChanges() {
		new AppointmentSubmitClickListener(this).onClick(null);
	}

	/** Deletes (121) as the delete confirmation does. */
	static void deleteAppointment(AppointmentDetailActivity activity) {
		new ExitOrReloadListener(activity).onClick(null, 0);
	}

	/**
	 * Turns the formatted repeat days into weekday indexes, 0 for 星期一 up to 6 for 星期日, in week
	 * order. 每天 is first expanded to all seven names. For 星期二,星期五 the result is [1, 4], and names
	 * not found in weekdayNames are ignored.
	 */
	public List<Integer> getSelectedWeekdays() {
		String testWeek = AppointmentManageActivity.formatRepeatDays(appointment);
		String s = "";
		if(testWeek.equals("每天")){
			s = "星期一,星期二,星期三,星期四,星期五,星期六,星期日";
			testWeek = s;
		}
		List<Integer> result = new ArrayList<Integer>();
		String[] repeats = testWeek.split(",");
		for (int i = 0; i < weekdayNames.length; i++) {
			for (int j = 0; j < repeats.length; j++) {
				if (weekdayNames[i].equals(repeats[j])) {
					result.add(Integer.valueOf(i));
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Each weekday has its own field, cleared first and then set to its name when selected: 星期一
	 * route, 星期二 line, 星期三 stop, 星期四 driver, 星期五 car, 星期六 time, 星期日 date. For 星期一,星期三, split drops
	 * the empty part after the final comma, route and stop get those names, and the other five
	 * fields stay empty.
	 */
	public void setWeekdays(String selectedDays) {
		String[] week = selectedDays.split(",");
		appointment.setRoute("");
		appointment.setLine("");
		appointment.setStop("");
		appointment.setDriver("");
		appointment.setCar("");
		appointment.setTime("");
		appointment.setDate("");
		for (int i = 0; i < week.length; i++) {
			if(week[i].equals("星期一")){
				appointment.setRoute(week[i]);
			}else if(week[i].equals("星期二")){
				appointment.setLine(week[i]);
			}else if(week[i].equals("星期三")){
				appointment.setStop(week[i]);
			}else if(week[i].equals("星期四")){
				appointment.setDriver(week[i]);
			}else if(week[i].equals("星期五")){
				appointment.setCar(week[i]);
			}else if(week[i].equals("星期六")){
				appointment.setTime(week[i]);
			}else if(week[i].equals("星期日")){
				appointment.setDate(week[i]);
			}
		}
	}

	/**
	 * Compares status, route, start stop, station (trimmed, ignoring case), distance, and the
	 * formatted weekdays and time range. No other field is compared.
	 */
	private boolean isChanged() {
		
		return
				originalAppointment.getRank() != appointment.getRank()
				|| !originalAppointment.getCity().equalsIgnoreCase(appointment.getCity())
				|| !originalAppointment.getZip().equalsIgnoreCase(appointment.getZip())
				|| !originalAppointment.getAddress().trim().equalsIgnoreCase(appointment.getAddress().trim())
				|| originalAppointment.getMode() != appointment.getMode()
				|| !AppointmentManageActivity.formatRepeatDays(appointment)
						.equals(AppointmentManageActivity.formatRepeatDays(originalAppointment))
				|| !AppointmentManageActivity.formatTimeRange(appointment)
						.equals(AppointmentManageActivity.formatTimeRange(originalAppointment));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;

		switch (item.getItemId()) {
		case 1002:
			if (isChanged()) {
				showDiscardConfirm(0); //询问是否放弃修改，返回
			} else {
				b = super.onOptionsItemSelected(item);
			}
			break;

		case 1005:
			if (isChanged()) {
				showDiscardConfirm(1); //询问是否放弃修改，回首页
			} else {
				b = super.onOptionsItemSelected(item);
			}
			break;

		default:
			b = super.onOptionsItemSelected(item);

			break;
		}

		return b;
	}

	@Override
	public void onRowsLoaded(List<Map<String, Object>> rows) {
		// The index of the first selected row picks the station out of phone split by SEPARATOR,
		// so the rows must be in the same order as the stations.
		if (editType == 0) {
			// 编辑站点
			for (int i = 0; i < rows.size(); i++) {
				Map<String, Object> m = rows.get(i);
				if (((HashMap) m).get("itemselected").toString()
						.equals("1")) {
					String[] stop=appointment.getPhone().split(AppConstants.SEPARATOR);
					appointment.setAddress(stop[i].trim());
					break;
				}
			}
		} else if (editType == 1) {
			// 编辑提前距离
			for (int i = 0; i < rows.size(); i++) {
				Map<String, Object> m = rows.get(i);
				if (((HashMap) m).get("itemselected").toString().equals("1")) {
					appointment.getPhone().split(AppConstants.SEPARATOR);
					// Row i maps to mode i + 1, matching the alert[mode - 1] lookup in
					// bindAppointment.
					appointment.setMode(i+1);
					break;
				}
			}
		} else if (editType == 2) {
			// 编辑日期与时间段
			String result = "";
			// Selected rows become a comma list with a trailing comma. For example, rows 0 and 2
			// give 星期一,星期三, which setWeekdays splits apart again.
			for (int i = 0; i < rows.size(); i++) {
				Map<String, Object> m = rows.get(i);
				if (((HashMap) m).get("itemselected").toString().equals("1")) {
					result += weekdayNames[i] + ",";
				}
			}
			setWeekdays(result);
			
		}
		
		// Every branch, and any other editType value, ends by repainting all views from
		// appointment.
		bindAppointment();
	}

	//取消退出预约界面
	private class CancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			goBack();
		}
	}

	//首页显示
	private class HomeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Home leaves at once only when there are no unsaved edits; otherwise it asks first
			// with opt 1.
			if (isChanged()) {
				showDiscardConfirm(1); // 询问是否退出，回首页
			} else {
				AppointmentDetailActivity.this.goHome(); //未做更改直接返回首页
			}
		}
	}

}
