/*
 * Shows live details for one bus on a route and lets the user lock or unlock that bus. Its inputs
 * are the bus number, a station-result flag and serialized route data from the launching intent.
 * refreshData fills the route, direction, station, distance and crowding views from that data and
 * from static state in RTimeActivity, and finishes the screen when the bus has no data. Two inner
 * receivers registered in onCreate either replace the route data and call refreshData again, or
 * close the screen; onDestroy unregisters them. The lock buttons and options menu only broadcast
 * actionLockBus and read the lock state from RTimeActivity.lockedBusNumber.
 */
package com.nordalix.mybus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.StopPoint2;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.Vector;

public class RTDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * An empty value means no bus is shown; refreshData resets it to empty when there is no data,
	 * which hides the top buttons, the lock icon and menu items 1, 2 and 4.
	 */
	private String busNumber = "";
	private TextView routeNumberText;
	private MyTextView busNumberText, waitingStationText, endStationText;
	private TextView fareText, directionText, upperStationsText, distantText, upperTipsText, toMeDistanceText,
	               toStartStationTipText;
	private MyTextView toStartStationText;
	private LinearLayout topButtonsLayout,lockBusLayout,alertSettingLayout; 
	private boolean openFromStationResult;
	private ImageButton lockBusButton, alertSettingButton;
	private TextView lockBusText,alertSettingText;
	
	/**
	 * Both receivers stay null if construction fails in onCreate, which is why onDestroy
	 * null-checks them.
	 */
	private BroadcastReceiverHelper rtimeReceiver = null;
	private BroadcastReceiverHelper finishReceiver = null;
	/**
	 * Replaced on each matching actionRTimeInfo broadcast; null means no route data yet, and
	 * refreshData then finishes the screen.
	 */
	private RouteDetail2 routeRTimeInfo = null;
	
	private Button distantAlertButton;
	HttpRequest netRequest = null;   
	private Handler handler = new Handler();
	/**
	 * Posted to the handler by updateDistance when the cached query parameters cannot be synced.
	 */
	Runnable refreshRunnable = new RTDetailThreadStarter(this);	
	
	Runnable loadRunnable = new RouteDataLoader(this); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView, passing loadRunnable to the base activity.
		super.initActivity(savedInstanceState,loadRunnable);

		setContentView(R.layout.rtime_detail);

		// On an early return, no view fields or receivers are set up.
		if (!AppConfig.isAppReady(this)) return;
		
		((TextView)findViewById(com.nordalix.mybus.R.id.title)).setText("车辆实时信息");
		
		routeNumberText = (TextView)findViewById(R.id.rtime_detail_routenumber);
		busNumberText = (MyTextView)findViewById(R.id.rtime_detail_busnumber);
		directionText = (TextView)findViewById(R.id.rtime_detail_fangxiang);

		fareText = (TextView)findViewById(R.id.rtime_detail_yongji);
		waitingStationText = (MyTextView)findViewById(R.id.rtime_detail_waitingstation);

		upperStationsText = (TextView)findViewById(R.id.rtime_detail_upperstations);
		upperTipsText = (TextView)findViewById(R.id.rtime_detail_upper_tips);
		endStationText = (MyTextView)findViewById(R.id.rtime_detail_endstation);
		distantText = (TextView)findViewById(R.id.rtime_detail_distant);
		
		toMeDistanceText = (TextView)findViewById(R.id.rtime_detail_to_me);
		toStartStationTipText = (TextView)findViewById(R.id.rtime_detail_tostartstation_tip);
		toStartStationText =(MyTextView)findViewById(R.id.rtime_detail_tostartstation); 

		distantAlertButton = (Button)findViewById(R.id.distantalert_button);
		distantAlertButton.setOnClickListener(new RTDetailOpenClickListener(this));

		// Lets the long chain of station names scroll inside its TextView.
		upperStationsText.setMovementMethod(ScrollingMovementMethod.getInstance());
		setBottomBarVisibility(View.GONE);

		// Any failure while reading or parsing the extras is ignored; routeRTimeInfo then stays
		// null and refreshData closes the screen.
		try{
			Intent intent = getIntent();
			busNumber = intent.getStringExtra("BusNumber");
			openFromStationResult = intent.getBooleanExtra("OpenFromStationResult", false);
			byte[] bufferData = intent.getByteArrayExtra("RouteRTimeInfo");
			if (bufferData != null)
				routeRTimeInfo = RouteDetail2.fromBytes(bufferData);
		}
		catch(Exception e)
		{
			
		}
		

		
		try{
			rtimeReceiver = new BroadcastReceiverHelper(this);
			rtimeReceiver.registerAction(AppConfig.actionRTimeInfo);
		  
			finishReceiver = new BroadcastReceiverHelper(this);
			finishReceiver.registerAction(AppConfig.actionRTimeClose);
		}
		catch(Exception e)
		{
			
		}
			
		// refreshData may call finish, but finish does not return, so the setup below still runs.
		refreshData();
		initCommonViews();
		
		topButtonsLayout = (LinearLayout)findViewById( R.id.ll_top_buttons );
		lockBusLayout = (LinearLayout)findViewById( R.id.ll_lock_bus );
		lockBusButton = (ImageButton)findViewById( R.id.lock_bus_ib);
		lockBusText = (TextView)findViewById( R.id.lock_bus_tv );

		lockBusLayout.setOnClickListener( this );
		lockBusButton.setOnClickListener( this );
		lockBusText.setOnClickListener( this );

		alertSettingLayout = (LinearLayout)findViewById( R.id.ll_alert_setting );
		alertSettingButton = (ImageButton)findViewById( R.id.alert_setting_ib);
		alertSettingText = (TextView)findViewById( R.id.alert_setting_tv );

		alertSettingLayout.setOnClickListener( this );
		alertSettingButton.setOnClickListener( this );
		alertSettingText.setOnClickListener( this );
		
		// The top buttons are hidden when there is no bus or the screen came from a station
		// result. Otherwise the label shows what the next tap will do: lock when no bus is locked,
		// otherwise the changgui action.
		if ( busNumber.equals("") || openFromStationResult ) {
			topButtonsLayout.setVisibility( View.GONE );
		} else {
			topButtonsLayout.setVisibility( View.VISIBLE );
			if (RTimeActivity.lockedBusNumber.equals("")) {
				lockBusText.setText( getResources().getString( R.string.lockbus_menu ) );
				lockBusButton.setImageResource( R.drawable.icon_lockbus );
			} else{
				lockBusText.setText( getResources().getString( R.string.changgui_menu ) );
				lockBusButton.setImageResource( R.drawable.icon_changgui );
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each group has three views (layout, image, text) with the same handler, so a tap
		// anywhere in the group has the same effect.
		if ( ( v.getId() == R.id.ll_lock_bus ) || ( v.getId() == R.id.lock_bus_ib )	|| ( v.getId() == R.id.lock_bus_tv ) ) {
			// When no bus is locked, this bus is locked; otherwise an empty number is broadcast,
			// which clears the lock even if another bus holds it. Only the label and icon change
			// here; lockedBusNumber itself is not set by this method.
			if ( RTimeActivity.lockedBusNumber.equals("") ) {
				lockBusText.setText( getResources().getString( R.string.changgui_menu ) );
				lockBusButton.setImageResource( R.drawable.icon_changgui );
				Intent intent = new Intent(AppConfig.actionLockBus);
				intent.putExtra("LockBusNumber", busNumber);
				sendBroadcast(intent);
			} else {
				lockBusText.setText( getResources().getString( R.string.lockbus_menu ) );
				lockBusButton.setImageResource( R.drawable.icon_lockbus );
				Intent intent = new Intent(AppConfig.actionLockBus);
				intent.putExtra("LockBusNumber", "");
				sendBroadcast(intent);
			}
		} else if ( ( v.getId() == R.id.ll_alert_setting ) || ( v.getId() == R.id.alert_setting_ib ) || ( v.getId() == R.id.alert_setting_tv ) ) {
			RTimeActivity.showSettingPopup( this,  findViewById( R.id.ll_rtime_detail ) );
		}
	}

	@Override
	protected void onResume() {
		// Clears notification id 0 each time the screen comes back to the front.
		if (RTimeActivity.notificationManager != null)
			RTimeActivity.notificationManager.cancel(0);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy()
	{
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that case is ignored so onDestroy always reaches super.onDestroy.
		try{
			if (rtimeReceiver != null)
				unregisterReceiver(rtimeReceiver);
		}
		catch(IllegalArgumentException e)
		{
			
		}
		try{
			if (finishReceiver != null)
				unregisterReceiver(finishReceiver);
		}
		catch(IllegalArgumentException e)
		{
			
		}
		super.onDestroy();
	}
	/**
	 * Redraws every detail view from routeRTimeInfo and busNumber, and is called both from
	 * onCreate and from the update receiver. A missing route, an empty item list or any exception
	 * while filling the views leads to a toast and finish.
	 */
	final void refreshData()
	{
		StopPoint2 detailPoint = AppConfig.findVehicleByNumber(routeRTimeInfo, busNumber);
		
		int viewStatus = View.VISIBLE;
		if (routeRTimeInfo == null || routeRTimeInfo.getRouteInfo().getItems().isEmpty()) {
			viewStatus = View.GONE;
			busNumber = "";
		}else{
			try
			{
				//路线
				routeNumberText.setText("线路：" + routeRTimeInfo.getRouteName());			
				//车号
				String s = "车号：" + busNumber;
				setTextIfChanged(busNumberText, s);  		
		
				//方向
				s = routeRTimeInfo.getRouteName().equals("1") ? "上行" : "下行";
				directionText.setText("方向：" + s);
			
				// 候车站
				s = RTimeActivity.waitingPrefix + RTimeActivity.busLineQuery.getEndStop();
				setTextIfChanged(waitingStationText, s);  
		
				// 终点站
				Vector stationNameArray = AppConfig.splitString(RTimeActivity.allStationsText, AppConstants.SEPARATOR);
				s = "终点站：" + stationNameArray.elementAt(stationNameArray.size() - 1);
				setTextIfChanged(endStationText, s); 
		
    			// 经过站点
				String text = RTimeActivity.allStationsText.replace(AppConstants.SEPARATOR, "->");
				// Turns separators into arrows and removes one trailing arrow, so
				// A<sep>B<sep>C<sep> becomes A->B->C-> and then A->B->C.
				if (text.endsWith("->")) {
					text = text.substring(0, text.length() -  "->".length());
				}
				upperStationsText.setText(text);
		
				//与站台距离
				if (detailPoint != null) {
					updateDistance(detailPoint);	
					
					updateDistanceToMe(detailPoint);	
					toStartStationTipText.setText("距" + RTimeActivity.waitingPrefix);
				
					// Only the first string of the description is shown.
					String[] desc = AppConfig.buildVehicleDescription(routeRTimeInfo, detailPoint, true);
					setTextIfChanged(toStartStationText, desc[0]);		
					
					
					//yongji
					String tmpString = "未知";
					// District code 1 maps to 较空, 2 to 正常, 3 to 拥挤, and any other value to 未知.
					if (detailPoint.getDistrict().equals("1"))
						tmpString = "较空";
					else if (detailPoint.getDistrict().equals("2"))
						tmpString = "正常";
					else if (detailPoint.getDistrict().equals("3"))
						tmpString = "拥挤";
					s = "人数：" + tmpString;
					fareText.setText(s);
				} else {
					// The route has data but this bus number is not among its vehicles, so the
					// screen closes.
					Toast.makeText(this, "没有" + busNumber + "的实时数据", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			catch(Exception e)
			{
				// Any failure while filling the views is handled like missing data.
				viewStatus = View.GONE;
				busNumber = "";
			}
		}
		if (viewStatus == View.GONE) {
			Toast.makeText(this, "没有" + busNumber + "的实时数据", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Reached only when data is present; all detail views are made visible and the lock
			// icon is updated.
			routeNumberText.setVisibility(viewStatus);
			busNumberText.setVisibility(viewStatus);
			directionText.setVisibility(viewStatus);
			fareText.setVisibility(viewStatus);
			waitingStationText.setVisibility(viewStatus);			
			distantText.setVisibility(viewStatus);
			toMeDistanceText.setVisibility(viewStatus);
			toStartStationTipText.setVisibility(viewStatus);
			toStartStationText.setVisibility(viewStatus);
			upperStationsText.setVisibility(viewStatus);
			upperTipsText.setVisibility(viewStatus);
			endStationText.setVisibility(viewStatus);		
			routeNumberText.setVisibility(viewStatus);
			refreshLockMode();
		}		
	}
	
	/**
	 * Skips setText when the text is unchanged, so repeated updates with the same values leave the
	 * view alone.
	 */
	private void setTextIfChanged(MyTextView view, String text) {
		if (text.equals(view.getText().toString()) == false)
			view.setText(text);
	}
	/**
	 * The lock icon is visible only when this screen has a bus and some bus is locked; it does not
	 * check that the locked bus is this one.
	 */
	private void refreshLockMode()
	{
		ImageButton lockMode = (ImageButton)findViewById(R.id.lock_mode);
		if (busNumber.equals("")) {
			lockMode.setVisibility(View.GONE);
		}else {
			if (RTimeActivity.lockedBusNumber.equals(""))
				lockMode.setVisibility(View.GONE);
			else {
				lockMode.setVisibility(View.VISIBLE);
			}	
		}
	}
	private void updateDistance(StopPoint2 detailPoint) {
		// When syncCachedQueryParam returns false, a new request is built from the cached
		// parameters and refreshRunnable is posted; the distance below is still computed from the
		// current cache.
		if ( !MapSearchActivity.syncCachedQueryParam() ) {
			netRequest = new HttpRequest(AppConfig.cityServerUrl, 26, MapSearchActivity.cachedQueryParam, this);
			handler.post(this.refreshRunnable);
		}
		
		// A distance of -1 means unknown and shows 未知; any other value is formatted to two
		// decimals with a 公里 suffix.
		double distance = MapSearchActivity.getBusDistanceToStation(detailPoint);
		String distanceText = "未知";
		
		if (distance != -1)
			distanceText = AppConfig.formatDecimal(distance, 2) + "公里";

		distantText.setText("距" + RTimeActivity.waitingPrefix + distanceText);
	}
	private void updateDistanceToMe(StopPoint2 detailPoint)
	{		
		// Uses the same -1 convention as updateDistance for an unknown distance.
		double distance = MapSearchActivity.getBusDistanceToMe(detailPoint);
		String distanceText = "未知";
		
		if (distance != -1)
			distanceText = AppConfig.formatDecimal(distance, 2) + "公里";

		toMeDistanceText.setText("距我自己：" + distanceText);		
	}
	 
	/**
	 * With no bus, items 1, 2 and 4 are hidden; otherwise lock (1) or unlock (2) is shown
	 * depending on whether any bus is locked, and alert (4) is shown. Item 3 (tips) stays visible
	 * unless openFromStationResult is set.
	 */
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {			
		super.onPrepareOptionsMenu(menu);
		
		{
			if (busNumber.equals("")){
				menu.findItem(1).setVisible(false);
				menu.findItem(2).setVisible(false);
				menu.findItem(4).setVisible(false);
			}
			else{
				if (RTimeActivity.lockedBusNumber.equals("")){
					menu.findItem(1).setVisible(true);
					menu.findItem(2).setVisible(false);
					menu.findItem(4).setVisible(true);
				}
				else{
					menu.findItem(1).setVisible(false);
					menu.findItem(2).setVisible(true);
					menu.findItem(4).setVisible(true);
				}
			}			
		}
		
		// Opening from a station result overrides the choices above and hides all four items.
		if(openFromStationResult)
		{
			menu.findItem(1).setVisible(false);
			menu.findItem(2).setVisible(false);
			menu.findItem(3).setVisible(false);
			menu.findItem(4).setVisible(false);
		}

     return true;	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are fixed: 1 lock, 2 unlock, 4 arrival alert, 3 tips; onPrepareOptionsMenu and
		// onOptionsItemSelected depend on these ids.
		menu.add(0, 1, 0, getResources().getString(R.string.lockbus_menu));
		menu.add(0, 2, 0, getResources().getString(R.string.changgui_menu));
		menu.add(0, 4, 0, getResources().getString(R.string.daozhan_alert));
		menu.add(0, 3, 0, "小贴士");
		super.onCreateOptionsMenu(menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int index = item.getItemId();
			
		switch (index) {
		case 1:
		{		
			// Shows the lock icon at once, before the broadcast is handled; does nothing when
			// there is no bus.
			if (!busNumber.equals("")){
				ImageButton lockMode = (ImageButton)findViewById(R.id.lock_mode);
				lockMode.setVisibility(View.VISIBLE);
				
				Intent intent = new Intent(AppConfig.actionLockBus);
				intent.putExtra("LockBusNumber", busNumber);
				sendBroadcast(intent);
			}	
			break;
		}
		case 2:
		{	
			// Unlike case 1, this runs even without a bus and always broadcasts an empty number to
			// clear the lock.
			ImageButton lockMode = (ImageButton)findViewById(R.id.lock_mode);
			lockMode.setVisibility(View.GONE);
						
			Intent intent = new Intent(AppConfig.actionLockBus);
			intent.putExtra("LockBusNumber", "");
			sendBroadcast(intent);
		
			break;
		}
		case 3:
		{	 	
       {
         // The help text and icon arrays are parallel: the entry at index i in one pairs with the
         // entry at index i in the other.
         Intent intent = new Intent();
				 String[] helpInfoArray = getHelpInfo();
				 int[] helpIconArray = getHelpIcons();
				 intent.putExtra("HelpInfo", helpInfoArray);
				 intent.putExtra("HelpIcon", helpIconArray);
				 intent.setClass(this, GeneralHelpActivity.class);
				 this.startActivity(intent);
      }
		 
			 break;
		}
		case 4:
		{ 		
			RTimeActivity.showSettingPopup(this, findViewById(R.id.ll_rtime_detail));
			break;
		}
		}
		// Every item, handled or not, is also passed to the base class.
		return super.onOptionsItemSelected(item);
	}	

	/**
	 * Must stay the same length and order as getHelpIcons.
	 */
	private String[] getHelpInfo()
	{
		return new String[]{
				getResources().getString(R.string.lockbus), 			
				getResources().getString(R.string.changgui)
		};
	 	
	}
	
	private int[] getHelpIcons()
	{		
		return new int[]{	R.drawable.lock,
				R.drawable.icon_class_hospital
				};
	}
	
	/**
	 * Each instance registers itself for one action on the given context and reacts to either the
	 * live update action or the close action.
	 */
	public class BroadcastReceiverHelper extends BroadcastReceiver {
		Context context = null;
		public BroadcastReceiverHelper(Context context) {
			this.context = context;
		}

		public void registerAction(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			// Registered on the context passed in, which here is the activity, so onDestroy can
			// unregister it with the activity's unregisterReceiver.
			this.context.registerReceiver(this, filter);
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AppConfig.actionRTimeInfo))
			{
				byte[] bufferData = intent.getByteArrayExtra("RouteRTimeInfo");
				if (bufferData != null)
				{
					RouteDetail2 tmpRouteDetail = RouteDetail2.fromBytes(bufferData);
					// An update is accepted only when its route name equals
					// busLineQuery.getStartStop(); other routes are ignored and the current data
					// is kept.
					if (tmpRouteDetail.getRouteName().equals(RTimeActivity.busLineQuery.getStartStop()))
					{
						routeRTimeInfo = RouteDetail2.fromBytes(bufferData);
						refreshData();
					}
				}
			}
			else if (intent.getAction().equals(AppConfig.actionRTimeClose))
			{
				// A close broadcast ends this screen regardless of which bus it shows.
				finish();
			}
		}
	}

}
