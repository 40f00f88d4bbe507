/*
 * Shows the two legs of a one-transfer bus trip, decoded from the "TransferInfo" intent extra, as
 * a two-row list. onCreate binds the list from transferInfo alone. Each onResume sends request 145
 * built by BusProposalDetailActivity.buildRouteGroup. LoadRunnable, handed to initActivity, turns
 * a 145 reply into busLineData and rebinds, which fills in the first-bus text and the fallback
 * times. Row 0 is always the first leg and row 1 the transfer leg, and legQuery relies on that
 * order when a tap or long press opens a leg's real-time or all-buses screen.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.TransferInfo;
import com.nordalix.mybus.history.ZhanPaiCollectionActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HcDetailActivity extends BaseActivity{
	private TextView fromText = null;
	private TextView toText = null;
	private View directionIcon = null;
	ListView resultList = null;
	/**
	 * Null until a 145 reply arrives; buildRouteRows passes it to findRouteByNamesList either way.
	 */
	RouteDetailList2 busLineData;
	TransferInfo transferInfo = null;
	RouteRecord adInfo = null;
	
	Runnable loadRunnable = new LoadRunnable(this);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Field initializers run before onCreate, so loadRunnable is already built when it is
		// handed over here.
		super.initActivity(savedInstanceState,loadRunnable);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hcresult);
        // Returns after showing the layout, leaving the list unbound and transferInfo unset.
        if (!AppConfig.checkLoggedIn(this))
        	return;
	    this.resultList = (ListView) findViewById(R.id.hcResultLV);
	    this.setListeners();    
	    byte[] ttransferInfo = this.getIntent().getByteArrayExtra("TransferInfo");
	    // Must be decoded before the station labels, bindResultList and onResume use it.
	    this.transferInfo = TransferInfo.fromBytes(ttransferInfo);
	    this.fromText = (TextView) findViewById(R.id.from_tv);	    
		this.fromText.setText(this.transferInfo.getStartStation());
		this.fromText.setOnClickListener(new FromClickListener(this));	    
		this.toText = (TextView) findViewById(R.id.to_tv);	    
		this.toText.setText(this.transferInfo.getEndStation());
		this.toText.setOnClickListener(new ToClickListener(this));	    	    	    
	    this.directionIcon = findViewById(R.id.ico_route_direction);
	    // The direction icon closes this screen with RESULT_OK and leaves the next step to the
	    // caller.
	    this.directionIcon.setOnClickListener(new DirectionClickListener());  	    
	    this.bindResultList();
	}
	
	private class DirectionClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent actIntent = new Intent();			
			actIntent.setClass(HcDetailActivity.this, BusProposalResulteActivity.class);			
			HcDetailActivity.this.setResult(Activity.RESULT_OK, actIntent);
			HcDetailActivity.this.finish();
		}
	}
	
	@Override
	protected void onResume() {
		// Sent on every resume without a dialog, so coming back from a leg's screen refreshes the
		// bus data quietly.
		this.sendRouteQuery(false);		
		super.onResume();
	}

	private void sendRouteQuery(boolean isNotifyDialog){
	    ItemListRecord routeInfo = BusProposalDetailActivity.buildRouteGroup(this.transferInfo);	    
		// Stored in the inherited request field before either start call.
		this.request = new HttpRequest(AppConfig.cityServerUrl,145,routeInfo,this);
		if (isNotifyDialog)	this.startRequestWithDialog(AppConfig.defaultTimeoutMs);
		else this.startRequest();
	}            	    
	
	final void bindResultList(){
		// Each call builds a new adapter, so a rebind after a reply replaces all rows.
		List<Map<String, Object>> data = this.buildRouteRows(this.transferInfo);
		// StartStationName, UpperOrDown and StationOrder are kept in each row map but are not
		// mapped to any view.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.hcdetail_list2,   //XML实现 
				new String[] {"Tips", "Route","StartStationTip","StationCount","EndStationName","RightIcon","FirstBus","BeginEndTime","Comments"},
				new int[] {R.id.hcdetail_chengzuo,R.id.hcdetail_router,R.id.hcdetail_startStation,R.id.hcdetail_stationCount,R.id.hcdetail_endStation,R.id.icon_list_btn_right,R.id.hcdetail_first_bus,R.id.hcdetail_beginend_time,R.id.comments});
		adapter.setViewBinder(new ResultViewBinder(this));
		this.resultList.setAdapter(adapter);	    
	}
	
	private List<Map<String, Object>> buildRouteRows(TransferInfo transferInfo){		
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>(); 
		Map<String, Object> map = new HashMap<String, Object>();	    
		Map<String, Object> map1 = new HashMap<String, Object>();
	    map.put("Tips", "乘坐：");
	    map.put("Route", transferInfo.getFirstRoute());
	    map.put("StartStationTip","上车："+this.transferInfo.getStartStation());
	    map.put("StartStationName",this.transferInfo.getStartStation());
	    // Stops passed is the alighting order minus the boarding order; boarding at order 3 and
	    // alighting at 10 shows 7.
	    map.put("StationCount","途经："+(this.transferInfo.getFirstEndOrder()-this.transferInfo.getFirstStationOrder())+"个站点");
	    map.put("EndStationName","下车："+this.transferInfo.getTransferStation());
	    map.put("UpperOrDown",transferInfo.getFirstDirection());
	    map.put("StationOrder",this.transferInfo.getFirstStationOrder()+"");
	    map.put("RightIcon",R.drawable.ico_down_more);
	    String comments = transferInfo.getFirstTicketPrice().trim();
		map.put("Comments",(comments.equals("")?"":"票价："+comments));
		RouteDetail2 startRoute = AppConfig.findRouteByNamesList(AppConfig.getFirstRouteName(transferInfo), transferInfo.getFirstDirection(), this.busLineData);
		// The boarding order minus 1 is passed, so order 3 is passed as 2.
		map.put("FirstBus",BusProposalDetailActivity.formatFirstBus(this,startRoute,this.transferInfo.getFirstStationOrder()-1));
		// Times come from transferInfo when both begin and end are non-empty. Otherwise they come
		// from the matched route's line code and direction fields when both are set, and otherwise
		// the cell is blank.
		if (!transferInfo.getFirstBeginTime().equals("") && !transferInfo.getFirstEndTime().equals("")){
			map.put("BeginEndTime", "首末班："+transferInfo.getFirstBeginTime()+"--"+transferInfo.getFirstEndTime());
		}else if (startRoute!=null && !startRoute.getLineCode().equals("") && !startRoute.getDirection().equals("")){
			map.put("BeginEndTime", "首末班："+startRoute.getLineCode()+"--"+startRoute.getDirection());
		}else{
			map.put("BeginEndTime", "");
		}
	    result.add(map);    
	    map1.put("Tips", "换乘：");	    
	    map1.put("Route", transferInfo.getSecondRoute());
	    map1.put("StartStationTip","上车："+transferInfo.getTransferStation());
	    map1.put("StartStationName",transferInfo.getTransferStation());
	    map1.put("StationCount","途经："+(transferInfo.getSecondEndOrder()-transferInfo.getSecondStationOrder())+"个站点");
	    map1.put("EndStationName","下车："+transferInfo.getEndStation());
	    map1.put("UpperOrDown",transferInfo.getSecondDirection());
	    map1.put("StationOrder",transferInfo.getSecondStationOrder()+"");
	    map1.put("RightIcon",R.drawable.ico_down_more);
	    String comments1 = transferInfo.getSecondTicketPrice().trim();
		map1.put("Comments",(comments1.equals("")?"":"票价："+comments1));
		// Same lookup for the second leg, which boards at the transfer station and ends at the
		// trip's end station.
		RouteDetail2 startRoute1 = AppConfig.findRouteByNamesList(AppConfig.getSecondRouteName(transferInfo), transferInfo.getSecondDirection(), this.busLineData);
		map1.put("FirstBus",BusProposalDetailActivity.formatFirstBus(this,startRoute1,transferInfo.getSecondStationOrder()-1));
		if (!transferInfo.getSecondBeginTime().equals("") && !transferInfo.getSecondEndTime().equals("")){
			map1.put("BeginEndTime", "首末班："+transferInfo.getSecondBeginTime()+"--"+transferInfo.getSecondEndTime());
		}else if(startRoute1!=null && !startRoute1.getLineCode().equals("") && !startRoute1.getDirection().equals("")){
			map1.put("BeginEndTime", "首末班："+startRoute1.getLineCode()+"--"+startRoute1.getDirection());
		}else{
			map1.put("BeginEndTime", "");
		}
	    result.add(map1);
	    return result;
	}			
	
	private void setListeners(){
		this.resultList.setOnItemClickListener(new ResultItemClickListener(this));
		this.resultList.setOnItemLongClickListener(new ResultItemLongClickListener(this));		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The help item with id 1 exists only while ZhanPaiCollectionActivity.instance is
		// non-null.
		if (ZhanPaiCollectionActivity.instance!=null) menu.add(Menu.NONE,1,0,"小贴士");                
      super.onCreateOptionsMenu(menu); 		
      return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1){
			Intent actIntent = new Intent();
			// Texts and icons are parallel arrays of the same length, so entry i pairs with icon
			// i.
			actIntent.putExtra("HelpInfo", this.getHelpTexts());
			actIntent.putExtra("HelpIcon", this.getHelpIcons());
			actIntent.setClass(this, GeneralHelpActivity.class);
			startActivity(actIntent);			
		}
		return super.onOptionsItemSelected(item);
	}

	/** The 145 reply: the legs' lines with their buses now. */
	static class LoadRunnable implements Runnable {
		final HcDetailActivity activity;

		LoadRunnable(HcDetailActivity activity) {
			this.activity = activity;
		}

		public void run() {
			// Other types and empty replies are ignored, which keeps the previous busLineData and
			// list.
			if (activity.responseType == 145 && activity.responseData != null && activity.responseData.length > 0) {
				activity.busLineData = RouteDetailList2.fromBytes(activity.responseData);
				activity.bindResultList();
			}
		}
	}

	/** The start (or end) station: its lines when it is a known station. */
	class FromClickListener implements View.OnClickListener {
		/**
		 * The argument is ignored; the listener uses the enclosing activity.
		 */
		FromClickListener(HcDetailActivity activity) {
		}

		public void onClick(View v) {
			AppConfig.openStation(HcDetailActivity.this, transferInfo.getStartStation(), false);
		}
	}

	class ToClickListener implements View.OnClickListener {
		ToClickListener(HcDetailActivity activity) {
		}

		public void onClick(View v) {
			AppConfig.openStation(HcDetailActivity.this, transferInfo.getEndStation(), false);
		}
	}

	/** The line of leg position with its boarding stop as waiting station. */
	RouteRecord legQuery(int position) {
		// startStop carries the leg's direction and endStop its boarding station. Remark is the
		// boarding order plus 1: order 4 gives "5". Any position other than 0 selects the second
		// leg.
		RouteRecord r = new RouteRecord();
		boolean first = position == 0;
		r.setRouteName(first ? transferInfo.getFirstRoute() : transferInfo.getSecondRoute());
		r.setStartStop(first ? transferInfo.getFirstDirection() : transferInfo.getSecondDirection());
		r.setEndStop(first ? transferInfo.getStartStation() : transferInfo.getTransferStation());
		r.setRemark(String.valueOf((first ? transferInfo.getFirstStationOrder() : transferInfo.getSecondStationOrder()) + 1));
		return r;
	}

	/** A tap opens the leg's real time (RTimeActivity). */
	class ResultItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		ResultItemClickListener(HcDetailActivity activity) {
		}

		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			// The tap and the long press send identical bytes under "BusLineQueryParam"; only the
			// target screen differs.
			intent.putExtra("BusLineQueryParam", legQuery(position).toBytes());
			intent.setClass(HcDetailActivity.this, RTimeActivity.class);
			startActivity(intent);
		}
	}

	/** A long press opens all buses of the leg's line and direction (StationsResultActivity). */
	class ResultItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
		ResultItemLongClickListener(HcDetailActivity activity) {
		}

		public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.putExtra("BusLineQueryParam", legQuery(position).toBytes());
			intent.setClass(HcDetailActivity.this, StationsResultActivity.class);
			startActivity(intent);
			// Returning true consumes the long press, so the item's click does not also fire.
			return true;
		}
	}

	/** Binds the icon cells; the text cells bind as SimpleAdapter does. */
	static class ResultViewBinder implements SimpleAdapter.ViewBinder {
		ResultViewBinder(HcDetailActivity activity) {
		}

		public boolean setViewValue(View view, Object data, String text) {
			// Only ImageView cells with an Integer drawable id are bound here. Returning false
			// lets SimpleAdapter bind every other cell as usual.
			if (view instanceof android.widget.ImageView && data instanceof Integer) {
				((android.widget.ImageView) view).setImageResource((Integer) data);
				return true;
			}
			return false;
		}
	}

	private String[] getHelpTexts(){
		// One tip for the tap and one for the long press, matching the two list listeners.
		String[] helpString = {"点击线路将进入以相应站点为等车站的实时站牌及实时地图界面","长按线路将可查询该线路在该方向上的全部车辆实时信息"};
		return helpString;		
	}
	private int[] getHelpIcons(){
		int[] helpIcon = {R.drawable.icon_class_hospital,R.drawable.icon_class_hospital};
		return helpIcon;
	}
}
