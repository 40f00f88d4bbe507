/*
 * Lists the live buses on one route so the user can pick a bus to lock, with the chosen station
 * and travel direction shown above the list. onCreate decodes the route's realtime detail, the
 * station list and the query record from intent extras, then refreshList builds display rows
 * through buildBusList and buildBusItem, sorts them, and hands them to BusListAdapter through the
 * shared displayItems field. Realtime update broadcasts replace routeInfo and rebuild the list,
 * and a station picked through onRowsLoaded changes selectedOrder before rebuilding.
 * finishWithResult ends the screen by broadcasting the chosen bus number and also returning it as
 * the activity result.
 */
package com.nordalix.mybus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.defines.StopPoint2;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybusfj.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LockBusNumberActivity extends BaseActivity implements RowsCallback {
	/**
	 * One-based station order kept as a string, first taken from the query record's remark; list
	 * building and the update receiver parse it and subtract one to get a zero-based index.
	 */
	String selectedOrder;
	/**
	 * Copied from RTimeActivity.waitingPrefix; its leading text picks which radio button starts
	 * checked, and it is sent back with every result.
	 */
	String waitingOrOff; 
	
	RadioGroup filterGroup;
	
	private View stationLayout;
	private MyTextView stationText;
	
	private ListView busListView = null;
	private RouteDetail2 routeInfo = null;
	private RouteRecord queryParam = null;

	/**
	 * Station names split from the AllStations extra; the last entry supplies the direction text
	 * after its first ".".
	 */
	Vector<String> stationNames = new Vector<String>();
	
	/**
	 * Replaced as a whole on each successful refresh and read by the adapter for counts and rows.
	 */
	List<Map<String, Object>> displayItems = new ArrayList<Map<String, Object>>(); 
	private BusListAdapter busAdapter;
	
	private BroadcastReceiverHelper busReceiver = null;
	
	private	String allStations;
	int filterMode = 0;		//0:未过站提醒、1：已过站提醒、2：所有车辆
	
	/**
	 * When set and non-empty, list building ignores filterMode and keeps only buses whose name
	 * matches one of these numbers.
	 */
	private String[] lockedNumbers;
	
	private LinearLayout filterLayout;
	
	private MyTextView routeText;
	private MyTextView directionText;
	
	private RadioButton unpassBusButton;
	private RadioButton passBusButton;
	private RadioButton allBusButton;
	
	/**
	 * Chooses which static stop list updateRouteFromStation reads, and whether pause and resume
	 * toggle StationsResultActivity.stationsResultOpen.
	 */
	private boolean fromStationsResult = false;
	
	/**
	 * onRowsLoaded acts only when this is 0; at its starting value of -1 loaded rows are ignored.
	 */
	int rowsMode = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lockbus_layout);
		
		
		// When the check fails, setup stops here, so no extras are decoded, no receiver is
		// registered and no list is built.
		if(!AppConfig.checkEnvironment(this))
					return;
		
		setBottomBarVisibility(View.GONE);
		setMenuButtonVisibility(View.GONE);
		
		TextView pageName = (TextView)findViewById(com.nordalix.mybus.R.id.title);
		pageName.setText("请点击您要锁定的车辆");
		
		Intent thisIntent = getIntent();
		
		fromStationsResult = thisIntent.getBooleanExtra("OpenFromStationsResult", false);
		
		routeInfo = RouteDetail2.fromBytes(thisIntent.getByteArrayExtra("RouteRTimeInfo"));
		allStations = thisIntent.getStringExtra("AllStations");
		queryParam = RouteRecord.fromBytes(thisIntent.getByteArrayExtra("BusLineQueryParam"));
		
		// The remark holds the one-based order of the selected station; for remark "3",
		// stationNames element 2 is shown on the next lines.
		selectedOrder = queryParam.getRemark();
		stationNames = AppConfig.splitTrimmed(allStations, AppConstants.SEPARATOR);
		
		stationLayout = findViewById(R.id.station_ll);
		stationText = (MyTextView)findViewById(R.id.station);
		stationText.setText(stationNames.elementAt(Integer.parseInt(queryParam.getRemark())-1));
		
		stationLayout.setOnClickListener(new LockBusQueryClickListener(this));
		
		// Registration failures are swallowed, so the screen still opens but gets no live updates
		// from this receiver.
		try{
			
			busReceiver = new BroadcastReceiverHelper(this);
			busReceiver.registerAction(AppConfig.ACTION_RTIME_UPDATE);
			
		}catch(Exception e){
			
		}
		
		filterLayout = (LinearLayout)this.findViewById(R.id.ll_lockbus_filter);
		
		unpassBusButton = (RadioButton)this.findViewById(R.id.btn_unpass_bus);
		passBusButton = (RadioButton)this.findViewById(R.id.btn_pass_bus);
		allBusButton = (RadioButton)this.findViewById(R.id.btn_all_bus);

		String busNumbers = thisIntent.getStringExtra("BusNumberArray");
		
		// The extra is a comma-separated list, so "A,B" gives two locked numbers and hides the
		// filter bar, while a single number also reveals the lock button.
		if(busNumbers != null && !busNumbers.equals("")){
			
			lockedNumbers = busNumbers.split(",");
			
			if(lockedNumbers.length > 0){
			
				pageName.setText("锁定车辆");
				
				filterLayout.setVisibility(View.GONE);
				
			}
			
			if(lockedNumbers.length == 1){
				
				Button lockButton = (Button)findViewById(R.id.button_lock);
				lockButton.setVisibility(View.VISIBLE);
				
				lockButton.setOnClickListener(new LockButtonListener());
			
			}
			
		}
		
		// Read before refreshList below so later results carry the current waiting or alighting
		// mode.
		waitingOrOff = RTimeActivity.waitingPrefix;
		
		filterGroup = (RadioGroup)this.findViewById(R.id.rdGroup);
		
		busListView = (ListView)this.findViewById(R.id.textLV);
		
		busAdapter = new BusListAdapter(this);
		busListView.setAdapter(busAdapter);
		
		setItemClickListener();
		
		// filterGroup and the adapter are already bound at this point, which buildBusList and
		// refreshList need.
		refreshList(filterMode);
		
		routeText = (MyTextView)this.findViewById(R.id.route);
		directionText = (MyTextView)this.findViewById(R.id.fangxiang);
		
		routeText.setText("线路：" + routeInfo.getRouteCode());
		
		String directionString = stationNames.elementAt(stationNames.size()-1); 
		// Drops everything up to the first "."; for "12.Terminal" this gives "Terminal", and with
		// no dot indexOf returns -1 so the whole name is kept.
		String direction = directionString.substring(directionString.indexOf(".")+1); 
		
		directionText.setText("方向：" + direction);
		
		// Checked before the listeners are attached, so this initial check triggers no mode
		// listener.
		unpassBusButton.setChecked(true);
		
		unpassBusButton.setOnCheckedChangeListener(new LockBusFirstModeListener(this));
		passBusButton.setOnCheckedChangeListener(new LockBusSecondModeListener(this));
		allBusButton.setOnCheckedChangeListener(new LockBusThirdModeListener(this));
		
		// The group is preselected before its listener is attached, so restoring the mode triggers
		// no callback.
		if(waitingOrOff.startsWith("等车站"))
			filterGroup.check(R.id.waitbus);
		else if(waitingOrOff.startsWith("下车站"))
			filterGroup.check(R.id.offbus);
		
		filterGroup.setOnCheckedChangeListener(new LockBusRadioGroupListener(this));
	}
	
	/**
	 * Explains locking the bus being ridden; both buttons are handled by listeners that receive
	 * this activity.
	 */
	public void showReminderDialog(){
		
		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		
		builder.setTitle("提示");
		builder.setMessage("如您选择了下车响铃提醒，请锁定您正乘坐的车辆，以便该车到站前提醒您" );
		
		builder
			.setPositiveButton("知道了", new LockBusEmptyDialogListener(this))
			.setNegativeButton("下次不再显示", new LockBusAgreeDialogListener(this))
			.setCancelable(true)
			.create().show();
	}
	
	@Override
	protected void onPause() {
		
		// Clears the shared flag while this screen is in the background so other screens see the
		// stations result flow as closed.
		if(fromStationsResult){
			
			StationsResultActivity.stationsResultOpen = false;
			
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		// Marks the stations result flow open again and asks any alert screen to close via
		// broadcast.
		if(fromStationsResult){
			
			StationsResultActivity.stationsResultOpen = true;
			
			Intent closeAlertActivityIntent = new Intent(AppConfig.ACTION_CLOSE_ALERT);
			sendBroadcast(closeAlertActivityIntent);
			
		}
		
		// Cancels the notification with id 0 posted through RTimeActivity's shared manager
		// whenever this screen comes back.
		if (RTimeActivity.notificationManager != null) {
			RTimeActivity.notificationManager.cancel(0);
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		
		// Wrapped because the receiver may be null or unregistered when registration failed or
		// onCreate returned early.
		try	{
			unregisterReceiver(busReceiver);
		}catch(Exception e1){}
		super.onDestroy();
	}
	
	@Override
	public void onReceiveBroadcast(Context context, Intent intent) {
		
		super.onReceiveBroadcast(context, intent);
	
		// Only the alighting mode refreshes on this base-class broadcast, since its rows are
		// ordered by distance from the current location.
		if(filterGroup.getCheckedRadioButtonId() == R.id.offbus){
		
			refreshList(filterMode);
		
		}
	}

	@Override
	public void goBack() 
	{
		// An empty bus number tells the receivers of the result that no bus was locked.
		finishWithResult("");
		super.goBack();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// Still passes the key to the base class afterwards, so the normal back handling also
			// runs.
			finishWithResult("");
			
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The same intent is broadcast and set as the result, so both broadcast listeners and the
	 * calling activity get the bus number, mode and station order.
	 */
	void finishWithResult(String busNumber)
	{
		Intent i=new Intent(AppConfig.ACTION_LOCK_BUS);
		
		i.putExtra("LockBusNumber", busNumber);
		i.putExtra("WaitingOrOff", waitingOrOff);
		i.putExtra("SelectedStationOrder", selectedOrder);
		
		sendBroadcast(i);
		
		setResult(RESULT_OK, i);
		
		finish();
		
	}
	
	/**
	 * Copies the selected stop's coordinates into routeInfo, storing longitude in the start time
	 * field and latitude in the end time field; the index must be valid for whichever static list
	 * fromStationsResult selects, and nothing changes when that list is null.
	 */
	private void updateRouteFromStation(int selectedStation){
		
		StopPoint selectedStationData = null;
		
		if(fromStationsResult){
			if(StationsResultActivity.stopPoints != null){
				
				selectedStationData = StationsResultActivity.stopPoints.elementAt(selectedStation);
			
			}
		}else{
			if(MapSearchActivity.stationList != null){
				
				selectedStationData = MapSearchActivity.stationList.elementAt(selectedStation);
			
			}
		}
		
		
		if(selectedStationData != null){
			
			routeInfo.setStartTime(String.valueOf(selectedStationData.getLongitude()));
			routeInfo.setEndTime(String.valueOf(selectedStationData.getLatitude()));
			
		}
	}
	
	private void setItemClickListener(){
		
		busListView.setOnItemClickListener(new LockBusItemClickListener(this));
	
	}
	
	/**
	 * Rows come from every realtime bus on routeInfo; with selectedOrder "5" the waiting index is
	 * 4, so mode 0 keeps a bus at index 3, mode 1 keeps one at index 6, and mode 2 keeps both.
	 */
	private List<Map<String, Object>> buildBusList(int filterMode){
		
		String direction = stationNames.elementAt(stationNames.size()-1);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		
		if(routeInfo != null)
		{
			int startStation = Integer.valueOf(selectedOrder).intValue()-1;			 
			routeInfo.setWaitingIndex(String.valueOf(startStation));
			
			for (int i = 0; i < routeInfo.getRouteInfo().getItems().size(); i++) {
				StopPoint2 sp = ((StopPoint2) routeInfo.getRouteInfo().getItems()
						.elementAt(i));
				
				// Locked numbers override the mode filter entirely, so every listed bus is shown
				// whichever side of the station it is on.
				if(lockedNumbers != null && lockedNumbers.length > 0){
					
					if(AppConfig.containsString(sp.getName(), new java.util.Vector<String>(java.util.Arrays.asList(lockedNumbers))))
					
						items.add(buildBusItem(sp, direction));
					
				}else{
					
					if(filterMode == 0 && sp.getIndex() <= startStation)
					
						items.add(buildBusItem(sp, direction));
					else if(filterMode == 1 && sp.getIndex() > startStation)
					
						items.add(buildBusItem(sp, direction));
					else if(filterMode == 2)
					
						items.add(buildBusItem(sp, direction));
					
				}
				
			}
		}
		// Rows are first ordered by remaining stations; in alighting mode the stable distance sort
		// then reorders them, keeping station order only among equal distances.
		sortByStationOrder(items);
		
		if(this.filterGroup.getCheckedRadioButtonId() == R.id.offbus)
			
			sortByDistance(items);
		
		return items;
	}
	
	/**
	 * Builds one display row keyed by the names the adapter reads; "RTimeBus" keeps the bus record
	 * itself for sorting and for the item click listener.
	 */
	private HashMap<String, Object> buildBusItem(StopPoint2 sp, String direction)
	{
		HashMap<String, Object> item = new HashMap<String, Object>();
		
		item.put("Tips", "车号：");
		
		item.put("BusNumber", sp.getName());
		item.put("RouteNumber", "线路：" +routeInfo.getRouteCode());
		
		item.put("EndStation", "方向：" + direction.substring(direction.indexOf(".")+1));
		
		// Element 0 becomes the station text, element 6 is appended as distance unless empty or
		// starting with "0.00", and element 2 must parse as an int.
		String[] busInfo = AppConfig.buildRealtimeTips(routeInfo, sp.getName(), true);
		
		String stationName = busInfo[0];
		String distance = busInfo[6];
		
		if(!distance.equals("") && !distance.startsWith("0.00"))
		
			stationName += " " + distance;
		
		int stationRemaining = Integer.parseInt(busInfo[2]);
		
		item.put("ToStartStation", "距离：" + stationName);
		
		item.put("Distance_ZhanShu", stationRemaining);

		int imageId = R.drawable.bus;
		
		item.put("Image", imageId);
		
		// Bus code "2" selects the blue icon and any other code the red one; the earlier bus image
		// is always replaced.
		if (sp.getCode().equals("2")) {
			
			item.put("Image", R.drawable.bluestation_right);
		
		} else {
			
			item.put("Image", R.drawable.redstation_right);
		}
		
		item.put("RightIcon", R.drawable.ico_down_more);
		
		String distanceString ="";
		double doubleDistance = 0;
		
		// Without a known location the row gets an empty distance, which the adapter hides, and 0
		// for sorting, so every row ties in the distance sort.
		if (MapSearchActivity.currentLocation != null) {
			
			float[] results = new float[1];
			
			Location.distanceBetween(sp.getLatitude(), sp.getLongitude(),
					MapSearchActivity.currentLocation.getLatitude(),
					MapSearchActivity.currentLocation.getLongitude(),
					results);
			
			// distanceBetween reports metres, so 1534 m becomes 1.534 km and is shown as "1.53".
			doubleDistance = ((double) (results[0] / 1000.0));
			DecimalFormat df = new DecimalFormat("##0.00");
			distanceString = "距我：" + df.format(doubleDistance) + "公里";
			
		}
		
		item.put("Distance", distanceString);
		item.put("toMeDoubleDistance", doubleDistance);
		
		item.put("RTimeBus", sp);
		
		return item;
	}
	
	/**
	 * Selection sort done in place: each pass moves the row with the fewest remaining stations out
	 * of items, then the emptied list is refilled in order.
	 */
	private void sortByStationOrder(List<Map<String, Object>> items){
		
		List<Map<String, Object>> sortedList = new ArrayList<Map<String, Object>>();
		
		while(items.size() > 0){
		
			int index = 0;
			
			int sp_num = 0;
			
			Map<String, Object> selectedItem = items.get(index); 
			int currentNum = Integer.parseInt(selectedItem.get("Distance_ZhanShu").toString());
			
			// Outside mode 2 counts are compared by absolute value, so buses past the station rank
			// by how far away they are in either direction.
			if(filterMode != 2){
				
				currentNum = Math.abs(currentNum);
			
			}
			
			for(int i=0; i<items.size(); i++){
			
				Map<String, Object> item = items.get(i);
				
				sp_num = Integer.parseInt(item.get("Distance_ZhanShu").toString());
				
				if(filterMode != 2){
					
					sp_num = Math.abs(sp_num);
				
				}
				
				if(sp_num < currentNum){
				
					index = i;
					currentNum = sp_num;
					
					selectedItem = item;
					
				}else if(sp_num == currentNum && !((StopPoint2)item.get("RTimeBus")).getCode().equals("2")){
					
					index = i;
					currentNum = sp_num;
					
					selectedItem = item;
					
				}
			
			}
			
			sortedList.add(selectedItem);
			
			items.remove(index);
			
		}
	
		items.addAll(sortedList);
		
	}
	
	/**
	 * Same selection scheme on distance from the user; the strict comparison keeps the earliest of
	 * equal distances, so ties stay in station order.
	 */
	private void sortByDistance(List<Map<String, Object>> items){
		
		List<Map<String, Object>> sortedList = new ArrayList<Map<String, Object>>();
		
		while(items.size() > 0){
			
			int index = 0;
			
			Map<String, Object> selectedItem = items.get(index); 
			double currentDistance = Double.valueOf(selectedItem.get("toMeDoubleDistance").toString());
			
			for(int i=0; i<items.size(); i++){
				
				Map<String, Object> item = items.get(i);
				
				double sp_distance = Double.valueOf(item.get("toMeDoubleDistance").toString());
				
				if(sp_distance < currentDistance){
					
					index = i;
					currentDistance = sp_distance;
					
					selectedItem = item;
					
				}
				
			}
			
			sortedList.add(selectedItem);
			
			items.remove(index);
			
		}
		
		items.addAll(sortedList);
		
	}

	final void refreshList(int filterMode){
		
		// On failure the stack trace is printed and the previous rows stay displayed, since
		// displayItems is only replaced after a successful build.
		try {
			
			List<Map<String, Object>> items = null;
			items = buildBusList(filterMode);
			
			displayItems = items;
			
			busAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			
			e.printStackTrace();
			
			
		}
		
	}
	
	class BusListAdapter extends BaseAdapter {

		private Context context;

		public BusListAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			return displayItems.size();
		}

		/**
		 * Returns the position rather than the row map; callers needing the row must read
		 * displayItems.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
	
			ViewHolder holder;

			// Views are inflated once per recycled row and their children cached in a ViewHolder
			// tag to avoid repeated lookups.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.lockbus_list, null);

				holder.tipsText = (TextView) convertView.findViewById(R.id.hcdetail_chengzuo);
				holder.busNumberText = (MyTextView) convertView.findViewById(R.id.hcdetail_router);
				holder.routeText = (TextView) convertView.findViewById(R.id.hcdetail_startStation);
				holder.stationCountText = (TextView) convertView.findViewById(R.id.hcdetail_stationCount);
				holder.endStationText = (TextView) convertView.findViewById(R.id.hcdetail_endStation);
				holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
				holder.itemImage = (android.widget.ImageView) convertView
						.findViewById(R.id.ItemImage);
				holder.rightIcon = (android.widget.ImageView) convertView
						.findViewById(R.id.icon_list_btn_right);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Map<String, Object> map = displayItems.get(position);
			
			holder.itemImage.setImageResource(Integer.parseInt(map.get("Image").toString()));
			holder.itemImage.setVisibility(View.VISIBLE);
			
			holder.rightIcon.setImageResource(Integer.parseInt(map.get("RightIcon").toString()));
			holder.rightIcon.setVisibility(View.VISIBLE);
			
			// Each text field is hidden when its value is empty, so rows without a location show
			// no distance line.
			if (!map.get("Tips").toString().equals("")) {
				holder.tipsText.setText(map.get("Tips").toString());
				holder.tipsText.setVisibility(View.VISIBLE);
			} else
				holder.tipsText.setVisibility(View.GONE);
			
			if (!map.get("BusNumber").toString().equals("")) {
				holder.busNumberText.setText(map.get("BusNumber").toString());
				holder.busNumberText.setVisibility(View.VISIBLE);
			} else
				holder.busNumberText.setVisibility(View.GONE);
			
			if (!map.get("Distance").toString().equals("")) {
				holder.distanceText.setText(map.get("Distance").toString());
				holder.distanceText.setVisibility(View.VISIBLE);
			} else
				holder.distanceText.setVisibility(View.GONE);
			
			if (!map.get("RouteNumber").toString().equals("")) {
				holder.routeText.setText(map.get("RouteNumber").toString());
				holder.routeText.setVisibility(View.VISIBLE);
			} else
				holder.routeText.setVisibility(View.GONE);
			
			if (!map.get("EndStation").toString().equals("")) {
				holder.stationCountText.setText(map.get("EndStation").toString());
				holder.stationCountText.setVisibility(View.VISIBLE);
			} else
				holder.stationCountText.setVisibility(View.GONE);
			
			if (!map.get("ToStartStation").toString().equals("")) {
				holder.endStationText.setText(map.get("ToStartStation").toString());
				holder.endStationText.setVisibility(View.VISIBLE);
			} else
				holder.endStationText.setVisibility(View.GONE);

			return convertView;
		}

		private class ViewHolder {

			public android.widget.ImageView itemImage;
			public android.widget.ImageView rightIcon;
			
			public TextView tipsText;
			public TextView endStationText;
			public TextView stationCountText;
			public TextView routeText;
			public TextView distanceText;
			public MyTextView busNumberText;
		}

	}

	/**
	 * Registers itself on the given context for one action; it must be unregistered through that
	 * activity, as onDestroy does.
	 */
	public class BroadcastReceiverHelper extends BroadcastReceiver {
		Context context = null;

		public BroadcastReceiverHelper(Context c) {
			this.context = c;
		}

		public void registerAction(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			context.registerReceiver(this, filter);
		}

		//接收车辆信息变化事件的处理函数
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(AppConfig.ACTION_RTIME_UPDATE)) {
				
				byte[] detailData = null;
				
				detailData = intent.getByteArrayExtra("RouteRTimeInfo");
				
				if (detailData != null) {

					// The fresh detail loses the waiting index and station coordinates, so both
					// are reapplied from selectedOrder before rebuilding the list.
					routeInfo = RouteDetail2.fromBytes(detailData);
					int startStation = Integer.parseInt(selectedOrder)-1;
					
					routeInfo.setWaitingIndex(String.valueOf(startStation));
					
					updateRouteFromStation(startStation);
					
					refreshList(filterMode);

				}
			}
		}
	}

	private class LockButtonListener implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {

			// Works only with exactly one locked number, the case in which onCreate shows this
			// button.
			if(lockedNumbers != null && lockedNumbers.length == 1){
				
				String busNumber = lockedNumbers[0];
				
				finishWithResult(busNumber);
				
			}
			
		}
		
	}

	@Override
	public void onRowsLoaded(List<Map<String, Object>> rows) {
		
		// Only the first row flagged "1" is applied; its zero-based position i sets the station
		// text, the one-based selectedOrder and the route's start station, then the list is
		// rebuilt and other screens are told the new waiting station.
		if(rowsMode == 0){
			
			for(int i=0; i<rows.size(); i++){
				
				HashMap<String, Object> row = (HashMap<String, Object>)rows.get(i);
				
				String isselected = row.get("itemselected").toString();
				
				if(isselected.equals("1")){
					
					stationText.setText(stationNames.elementAt(i));
					
					selectedOrder = String.valueOf(i+1);
					
					routeInfo.setStartStation(String.valueOf(i));
					updateRouteFromStation(i);
					
					refreshList(filterMode);
					
					Intent intent = new Intent(AppConfig.ACTION_WAITING_STATION);
					intent.putExtra("WaitingStationName", stationNames.elementAt(i));
					sendBroadcast(intent);
					
					break;
					
				}
				
			}
			
		}
	}
}
