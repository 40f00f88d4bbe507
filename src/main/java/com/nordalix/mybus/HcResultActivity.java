/*
 * Shows the result of a search between two stops: either the direct bus lines, with live arrival
 * data for those in realtimeRoutes, or a list of transfer plans. handleIntent reads the serialized
 * search and fills in the current position when an end is "我的位置". Unless the intent already
 * carried a cached reply, it builds a request with code 146 and posts refreshRunnable. Replies
 * come in through onData and are posted to loadRunnable, while onStatus calls are counted and
 * retried. startRefresh queries the followed lines with code 145, and getPosition rebuilds the
 * rows from routeOrder, realtimeRoutes and planFilter; on that path checkAlert can start the alarm
 * task shared with RTimeActivity. Choices from an option list come back through onRowsLoaded, and
 * the options menu handles favourites, sharing, feedback, reversing and tips.
 */
package com.nordalix.mybus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AlarmTask;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.BookInfo;
import com.nordalix.mybus.defines.BusInfo;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.ItemList;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.LineInfo;
import com.nordalix.mybus.defines.MapDataBundle;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.defines.PlayerControl;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.RouteResultAdapter;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.defines.SimpleListAdapter;
import com.nordalix.mybus.defines.TransferInfo;
import com.nordalix.mybus.history.ZhanPaiCollectionActivity;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.NetworkUtils;
import com.nordalix.mybus.utils.SettingAlertPopup;
import com.nordalix.mybusfj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Serves as DataCallback for server replies, RowsCallback for chosen option rows and PlayerControl
 * for the real-time refresh loop.
 */
public class HcResultActivity extends BaseActivity implements DataCallback, RowsCallback, PlayerControl
{
	/**
	 * The search on screen: title is the start stop and ISBN the end stop; author/publisher hold
	 * the start's latitude/longitude and cover URL/summary the end's, as handleIntent and
	 * reverseDirection fill them.
	 */
	BookInfo searchParam = null;
    TextView fromTextView = null;
    TextView toTextView = null;
    private ImageView directionIcon = null;; 

    /**
     * Code of the last reply: 146 for the stop-to-stop plan query, 145 for a real-time query, as
     * the requests in this class use them. While it is 146, setPlaying starts a refresh even if
     * isPlaying is false.
     */
    int resultType;
    private Handler handler = new Handler();
    private RouteResultAdapter resultAdapter;
    ListView routeListView = null;
    HttpRequest routeQueryTask = null;
    private HttpRequest favoriteTask = null;
    int unusedCounter = 0;
    Handler uiHandler = new Handler();
    /**
     * Cleared when the intent carried a cached result, so onStatus then schedules no retries;
     * onRowsLoaded also uses it to choose where the selected row is read from.
     */
    boolean autoRefresh = true;
    private String summaryText = "";
    private String adviceText = "";
    /**
     * Consecutive onStatus calls since the last reply; onData resets it, and the fourth call in a
     * row hands over to retryRunnable.
     */
    private int refreshCount = 0;
    int refreshInterval = 30;
    /**
     * Row maps built by buildRouteList, indexed by list position; selectedPosition indexes into
     * it.
     */
    List<Map<String, Object>> routeDisplayList = new ArrayList<Map<String, Object>>();
    /**
     * Direct lines whose live data startRefresh requests; their rows get NeedRefreshRT true.
     */
    Vector<BusInfo> realtimeRoutes = new Vector<BusInfo>();
    /**
     * Display order of the direct lines; getPosition builds rows in this order and onRowsLoaded
     * can move a line to the front.
     */
    Vector<BusInfo> routeOrder = new Vector<BusInfo>();

    boolean intentHandled;
    /**
     * Raw reply bytes for loadRunnable, always set together with resultType.
     */
    byte[] resultData;
    /**
     * Route details looked up by line name and route in buildRouteList to fill the real-time and
     * timetable columns; lines without a match keep those columns empty.
     */
    RouteDetailList2 planFilter = null;
    boolean fromMap = false;
    
    private BroadcastReceiverHelper networkReceiver = null;
    /**
     * Route keys that have already alerted; checkAlert adds to it and starts no alarm for keys
     * present, and a change of the alert setting empties it.
     */
    private Vector<String> alertedStops = new Vector<String>();
    /**
     * Chooses how onRowsLoaded treats the rows it gets; only 0 is handled.
     */
    int pendingAction = -1;
    /**
     * Row the pending action applies to.
     */
    int selectedPosition = -1;
 
    LinearLayout alertSettingLayout;
    private TextView alertTipsView;
    View dividerLine;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hcresult);

        // When AppConfig.checkLoggedIn returns false, no views, receiver or query are set up here.
        if (AppConfig.checkLoggedIn(this))
        {
	        initViews();
	        handleIntent(getIntent());
            
            // The title view may be missing from this layout; the empty catch covers a failed
            // lookup.
            try
            {
            	TextView tv1 = (TextView)findViewById(com.nordalix.mybus.R.id.title);
            	tv1.setText("");
            }
            catch(Exception e)
            {
            	
            }

            // The banner is asked for only on screens at least 480 pixels tall; a 320x480 portrait
            // screen qualifies.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            if (height >= 480) showBanner();
        }
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
        // A new intent on the running instance replaces the current search.
        handleIntent(intent);
	}
	
    public void handleIntent(Intent intent)
    {
        intentHandled = false;
        
        // The list and its listeners are bound again on each intent, before any reply can fill the
        // list.
        routeListView = (ListView) findViewById(R.id.hcResultLV);
		bindListListeners();

        
        // The code below reads searchParam without a check, so callers must supply this extra; the
        // result extra is optional.
        byte[] searchData = intent.getByteArrayExtra("ZhanZhanSearchParam");
        searchParam = BookInfo.deserialize(searchData);
        byte[] cachedResult = intent.getByteArrayExtra("ZhanZhanSearchResult");
        // A cached reply is handled as a 146 plan reply straight away, and autoRefresh is cleared
        // so failures aren't retried.
        if (cachedResult != null)
        {
        	resultType = 146;
        	resultData = cachedResult;
        	handler.post(loadRunnable);
        	autoRefresh = false;
        }
        else
        {
            // A start of "我的位置" (my location) takes the map screen's last known position. If there
            // is none and no coordinates were passed in, the locating message shows and the screen
            // closes before any query or view setup.
            if (searchParam.getTitle().equals("我的位置"))
            {
            	if (MapSearchActivity.currentLocation != null)
            	{
            		searchParam.setAuthor(String.valueOf(MapSearchActivity.currentLocation.getLatitude()));
            		searchParam.setPublisher(String.valueOf(MapSearchActivity.currentLocation.getLongitude()));
            	}
            	
            	if (searchParam.getAuthor().equals("") || searchParam.getPublisher().equals(""))
            	{
            		Toast.makeText(this, getResources().getString(R.string.locating), Toast.LENGTH_LONG).show();
            		finish();
            		return;
            	}
            }

            // The same for the end, stored in the cover URL and summary fields.
            if (searchParam.getIsbn().equals("我的位置"))
            {
            	if (MapSearchActivity.currentLocation != null)
            	{
            		searchParam.setCoverUrl(String.valueOf(MapSearchActivity.currentLocation.getLatitude()));
            		searchParam.setSummary(String.valueOf(MapSearchActivity.currentLocation.getLongitude()));
            	}
            	
            	if (searchParam.getCoverUrl().equals("") || searchParam.getSummary().equals(""))
            	{
            		Toast.makeText(this, getResources().getString(R.string.locating), Toast.LENGTH_LONG).show();
            		finish();
            		return;
            	}
            }

            // Code 146 asks for the plans between the two stops, with this activity as callback,
            // so the reply arrives in onData or onStatus; refreshRunnable is posted only after the
            // request is assigned.
            routeQueryTask = new HttpRequest(AppConfig.cityServerUrl, 146, searchParam, this);
            handler.post(refreshRunnable);
        }

        fromMap = intent.getBooleanExtra("bSearchTwoStationHcFrmMap", false); 
        
        // 起点终点
        fromTextView = (TextView) findViewById(R.id.from_tv);
        // Clicks on either name, the direction icon and the alert box go to listener classes built
        // with this activity.
        fromTextView.setText(searchParam.getTitle());
        fromTextView.setOnClickListener(new HcResultStartStationClickListener(this));
        
        toTextView = (TextView) findViewById(R.id.to_tv);
        toTextView.setText(searchParam.getIsbn());
        toTextView.setOnClickListener(new HcResultEndStationClickListener(this));
        
        // 反向查询的按钮
        directionIcon = (ImageView) findViewById(R.id.ico_route_direction);
        directionIcon.setOnClickListener(new HcResultButtonClickListener(this));
        
        showProgress(true, getResources().getString(R.string.is_reading_data));
        
        
        // 提醒设置框
        alertSettingLayout = (LinearLayout)this.findViewById(R.id.linearlayout_alert_setting);
        alertSettingLayout.setOnClickListener(new HcResultRealTimeClickListener(this));
        alertTipsView = (TextView)this.findViewById(R.id.textview_alert_tips);
        // Shows the current alert setting; the receiver below keeps it in step when the setting
        // changes.
        alertTipsView.setText(SettingAlertPopup.getAlertDescription());
        dividerLine = this.findViewById(R.id.divider_horizontal_line);
        
        // 注册一个广播，用于监听提醒设置的变化
        networkReceiver = new BroadcastReceiverHelper(this);
        // Registered through this activity's context for the alert-type action only.
        networkReceiver.registerAction(AppConfig.settingAlertTypeAction);
    }

    
    /**
     * Runs the favourite sync off the UI thread. The background step only starts a new thread with
     * favoriteTask, read at that moment, so favoriteTask must be assigned before execute().
     */
    class RouteQueryTask extends AsyncTask<Object, Object, Object>
    {
        @Override
        protected Object doInBackground(Object... obj)
        {
            new Thread(favoriteTask).start();
            return null;
        }
    }

    /**
     * Receiver for the alert-type broadcast, registered through the context it is given and
     * unregistered in onDestroy.
     */
    public class BroadcastReceiverHelper extends BroadcastReceiver
    {
        Context context = null;
        
        public BroadcastReceiverHelper(Context ctx)
        {
            context = ctx;
        }

        public void registerAction(String action)
        {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            context.registerReceiver(this, intentFilter);
        }
        
        @Override 
        public void onReceive(Context context, Intent intent)
        { 
            // A new alert setting empties alertedStops so every route may alert again under it,
            // and refreshes the tip text.
            if (intent.getAction().equals(AppConfig.settingAlertTypeAction))
            {
            	alertedStops = new Vector<String>();
            	alertTipsView.setText(SettingAlertPopup.getAlertDescription());
            }
        } 
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// Request code 0 is the transfer detail screen opened from onRowsLoaded; RESULT_OK from it
		// starts the reverse search, which closes this screen.
		switch(requestCode)
		{
	        case 0:
	            switch (resultCode)
	            {
	                case RESULT_OK:
	                	reverseDirection();
	                    break;
	            }
		}
    }

    
    private void bindListListeners()
    {
        // Tap and long-press go to listener classes built with this activity.
        routeListView.setOnItemClickListener(new HcResultItemClickListener(this));
	    // 长按
	    routeListView.setOnItemLongClickListener(new HcResultItemLongClickListener(this)); 
    }

    
    /**
     * Selection sort of routeOrder by first bus: fewest stops first, by the index
     * RouteResultActivity.findFirstBusStations gives over routeDisplayList, then smaller distance,
     * and lines at -1 last. Each pass scans the remaining lines and moves the best one across, so
     * the cost grows with the square of the line count.
     */
    public void sortRouteOrder()
    {
    	// Works on a copy, so routeOrder is swapped only once the order is complete.
    	Vector<BusInfo> oldCopy = (Vector<BusInfo>)routeOrder.clone();
    	Vector<BusInfo> newValue = new Vector<BusInfo>();
    	
    	while (oldCopy.size() > 0)
    	{
    		// The first remaining line is the starting candidate even when its index is -1; any
    		// found line then replaces it.
    		BusInfo maxInfo = oldCopy.elementAt(0);
    		int maxIndex = RouteResultActivity.findFirstBusStations(routeDisplayList, maxInfo.getName(), maxInfo.getRoute());
    		double fGongLi = RouteResultActivity.findFirstBusDistance(routeDisplayList, maxInfo.getName(), maxInfo.getRoute());
    		int nIndex = 0;
    		
    		for (int i = 0; i < oldCopy.size(); i++)
    		{
    			BusInfo myBusInfo = oldCopy.elementAt(i);
    			
    			int newIndex = RouteResultActivity.findFirstBusStations(routeDisplayList, myBusInfo.getName(), myBusInfo.getRoute());
    			double newGongLi = RouteResultActivity.findFirstBusDistance(routeDisplayList, myBusInfo.getName(), myBusInfo.getRoute());
    			
    			// Lines with no first bus are never chosen while a found one remains; when all
    			// remaining are -1, index 0 is taken, so they keep their order. Example: indexes
    			// 3, -1, 1 come out as 1, 3, -1.
    			if (newIndex == -1) continue;
    			
    			if ((newIndex < maxIndex) || (maxIndex == -1))
    			{
    				maxIndex = newIndex;
    				fGongLi = newGongLi;
    				maxInfo = myBusInfo;
    				nIndex = i;
    			}
    			else
    			{
    				if (newIndex == maxIndex)
    				{
    					if (newGongLi < fGongLi)
    					{
    	    				maxIndex = newIndex;
    	    				fGongLi = newGongLi;
    	    				maxInfo = myBusInfo;
    	    				nIndex = i;
    					}
    				}
    			}
    		}
    		
    		newValue.add(maxInfo);
    		oldCopy.remove(nIndex);
    	}
    	routeOrder = newValue;
    	
    	// Whole seconds by integer division: 15000 ms shows 15, 1500 ms shows 1.
    	Toast.makeText(this, "刷新速度：" + AppConfig.defaultTimeoutMs / 1000 + "秒", Toast.LENGTH_SHORT).show();
    }

    
    @Override
    public void setPlaying(boolean playing)
    {
        // The flag picks a delayed query (true) or an immediate one (false).
        if (isPlaying() || resultType == 146)
        {
	        startRefresh(playing);
        }
    }

    public void startRefresh(boolean retry)
    {
        // Builds the 145 request from the followed lines at the start stop; with none, nothing is
        // posted and the refresh loop stops.
        ItemListRecord items = AppConfig.toStationInfoListNamed(realtimeRoutes, searchParam.getTitle());
        if (items.getItems().size() > 0)
        {
        	routeQueryTask = new HttpRequest(AppConfig.cityServerUrl,
        			145, items, this);

	        // Removing pending posts first keeps at most one refresh queued.
	        if (refreshRunnable != null)
	            handler.removeCallbacks(refreshRunnable);
            
            // A retry waits AppConfig.defaultTimeoutMs; otherwise the query runs at once, as after
            // a toggle in onRowsLoaded.
            if (retry)
		        handler.postDelayed(refreshRunnable, AppConfig.defaultTimeoutMs);
            else
		        handler.post(refreshRunnable);
        }
    }

    @Override
    public void reset()
    {
        // Cancels only the queued refresh; a request already running still reports back.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Fills the list with transfer plans; with none, a five-second toast names both stops and the
     * screen closes.
     */
    private void showTransferPlans(ItemList items)
	{
        List<Map<String, Object>> list = buildTransferList(items.getItems());
        
        if (list.size() == 0)
        {
        	AppConfig.showToast(this, "没有从 " + searchParam.getTitle() + " 到 " + searchParam.getIsbn() + " 的换乘方案", 5000);
        	finish();
        	return;
        }
        
		// The three keys map to the three columns in order, and HcResultViewBinder is given each
		// value to bind.
		SimpleListAdapter adapter = new SimpleListAdapter(this, list, R.layout.hcresult_list, 
				new String[]{"FangAnNumber", "HuanCheng", "Stations"},
				new int[] { R.id.colume1, R.id.colume2, R.id.colume3});
		adapter.setViewBinder(new HcResultViewBinder(this));
		routeListView.setAdapter(adapter);
		
        fromTextView.setText(searchParam.getTitle());
        toTextView.setText(searchParam.getIsbn());
        
        // The count covers only the rows kept after plans with a missing line name were dropped.
        AppConfig.showToastWithSuffix(this, "有 " + list.size() + " 个换乘方案");
        
        // The title view may be missing; a failed lookup is ignored.
        try
        {
        	TextView t1 = (TextView)findViewById(com.nordalix.mybus.R.id.title);
        	t1.setText(this.getResources().getString(R.string.huancheng_proposal));;
        }
        catch(Exception e)
        {
        	
        }
	}

    
	@Override
	public int getPosition()
	{
    	// Rebuilds the rows from routeOrder and hands them to the adapter, creating it and binding
    	// the list on first use. Returns the line count; when routeOrder is null or empty it
    	// returns 0 and leaves the list as it was.
    	int nCount = 0;
    	if (routeOrder != null)
    	{
    		nCount = routeOrder.size();
    		if (nCount > 0)
    		{
    			routeDisplayList = buildRouteList(routeOrder, realtimeRoutes, planFilter);
    			
    			// The adapter is made once; later calls only swap its data and notify it.
    			if (resultAdapter == null)
    			{
                    routeListView = (ListView) findViewById(R.id.hcResultLV);
    				
		            resultAdapter = new RouteResultAdapter(this, this, routeDisplayList, realtimeRoutes, routeOrder);
		            routeListView.setAdapter(resultAdapter);
		            
		    		bindListListeners();
    			}
	            resultAdapter.setRouteData(routeDisplayList);
	            resultAdapter.notifyDataSetChanged();
    		}
    	}
    	return nCount;
	}

    
    /**
     * Turns each direct line with a non-empty start station into a row map for RouteResultAdapter.
     * Real-time columns are filled only for lines in realTimeItems that also match in dl1.
     * buildRealtimeText runs first, so the share text follows every rebuild.
     */
    private List<Map<String, Object>> buildRouteList(Vector<BusInfo> items, Vector<BusInfo> realTimeItems, RouteDetailList2 dl1)
    {
        buildRealtimeText(items);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        
        for (int i = 0; i < items.size(); i++)
        {
        	BusInfo info = items.elementAt(i);

        	if (!"".equals(info.getStartStation()))
        	{
        		String line = info.getName() + "(" + info.getStartStation() + " -> " + info.getEndStation() + ")";
	            Map<String, Object> map = new HashMap<String, Object>();
	            map.put("ZdOrHcFlag", 0);
	            map.put("RouteInfo", line);
	            map.put("BusRoute", info);
	            
	            String sBeginEndTimeTip = "";
	            String sBeginEndTime = "";
	            // The first/last-bus text needs both times non-blank; otherwise both keys hold
	            // empty strings.
	            if (info.getFirstBusTime() != null && !info.getFirstBusTime().trim().equals("") && info.getLastBusTime() != null && !info.getLastBusTime().trim().equals(""))
	            {
	            	sBeginEndTimeTip = "首末班：" + info.getFirstBusTime() + "--" + info.getLastBusTime();
	            	sBeginEndTime = info.getFirstBusTime() + "--" + info.getLastBusTime();
	            }
	            map.put("BeginEndTimeTip", sBeginEndTimeTip);
	            map.put("BeginEndTime", sBeginEndTime);
	            
	            
	            // Notes hold the fare and get the 票价 (fare) prefix when non-blank.
	            map.put("Comments", info.getNotes().trim().equals("") ? "" : "票价：" + info.getNotes());
	            // Real-time keys start empty, so a row without data, or one that fails below,
	            // still renders.
	            map.put("PlanTime", "");
	            map.put("FirstBus", "");
	            map.put("NextBus", "");
	            map.put("RouteRTimeInfo", null);
	            
	            // A line counts as followed when it is found in the real-time list.
	            boolean flag = AppConfig.indexOfStation(info, realTimeItems) != -1;
	            map.put("NeedRefreshRT", flag);
	            
	            map.put("StationName", searchParam.getTitle());
	            try
	            {
	                RouteDetail2 route = AppConfig.findRouteByNames(dl1, info.getName(), info.getRoute());

	                if (route != null && flag)
	                {
	                    String sPlanTime = route.getRouteDesc();
	                    if (!sPlanTime.equals(""))map.put("PlanTime", "计划发车：" + sPlanTime);
	                	// The waiting index is the start stop's position among the route's remark
	                	// entries split on SEPARATOR, e.g. "2" when it is the third entry, or "-1"
	                	// when absent. It is set before the route goes to buildRealtimeTips.
	                	route.setWaitingIndex(String.valueOf(AppConfig.splitTrimmed(route.getRemarkText(), com.nordalix.mybus.defines.AppConstants.SEPARATOR).indexOf(searchParam.getTitle())));
	                	// Entries used: 0 and 1 are the first and next bus text, 2 and 3 their
	                	// stop counts, 6 and 7 their distances, and 4 the key passed to
	                	// checkAlert.
	                	String[] sz = AppConfig.buildRealtimeTips(route, "", false);
	                	String sRT1 = sz[0], sRT2 = sz[1];
	                    if (!sRT1.equals("")) sRT1 = sRT1;
	                    if (!sRT2.equals("")) sRT2 = sRT2;
	                    map.put("FirstBus", sRT1);
	                    map.put("NextBus", sRT2);
	                    map.put("FirstBusZhanShu", sz[2]);
	                    map.put("FirstBusGongLiShu", sz[6]);
	                    map.put("NextBusZhanShu", sz[3]);
	                    map.put("NextBusGongLiShu", sz[7]);
	                    
	                    int FirstBusZhanShu = Integer.parseInt(map.get("FirstBusZhanShu").toString());
	                    double FirstBusGongLi = -1;
	                    // Runs once. The break on an empty distance leaves -1, which checkAlert
	                    // treats as unknown; a value such as "1.5公里" parses to 1.5 by cutting at
	                    // 公里 (kilometres).
	                    while (true)
	                    {
	                        String FirstBusGongLi_tmp = map.get("FirstBusGongLiShu").toString();
	                        if (FirstBusGongLi_tmp.equals("")) break;
	                        FirstBusGongLi = Double.valueOf(FirstBusGongLi_tmp.substring(0, FirstBusGongLi_tmp.indexOf("公里")));
	                        break;
	                    }
	                    // A stop count or distance that fails to parse throws before this call,
	                    // which skips the alert and the remaining columns; the catch below still
	                    // keeps the row.
	                    checkAlert(FirstBusZhanShu, FirstBusGongLi, sz[4]);

	                    // 设置首末班发车时间
	                    if (route.getStartTime() != null && !route.getStartTime().trim().equals("") && route.getEndTime() != null && !route.getEndTime().trim().equals(""))
	                    {
	                    	sBeginEndTimeTip = "首末班：" + route.getStartTime() + "--" + route.getEndTime();
	                    	sBeginEndTime = route.getStartTime() + "--" + route.getEndTime();
	                    }
	                    // Times from the real-time route replace the line's timetable only when
	                    // both are non-blank; otherwise the earlier values are written back.
	                    map.put("BeginEndTimeTip", sBeginEndTimeTip);
	                	map.put("BeginEndTime", sBeginEndTime);

	                    // Set only when real-time data was built, so a non-null value marks such
	                    // rows.
	                    map.put("RouteRTimeInfo", route);
	                }
	            }
	            catch (Exception e)
	            {
	                e.printStackTrace();
	            }
	            list.add(map);
        	}
        }
        return list;
    }

    
    /**
     * Raises an alarm when the first bus is close by stop count or distance, per
     * SettingAlertPopup. Example: with stationCount 3 and a bus 2 stops away the alert fires once;
     * later refreshes with the same route key find it in alertedStops and stay silent.
     */
    public void checkAlert(int FirstBusZhanShu, double FirstBusGongLi, String sRouteInfo)
	{
        boolean bAlert1 = false;
		try
		{
	        if (SettingAlertPopup.stationAlertEnabled && FirstBusZhanShu <= SettingAlertPopup.stationCount)
	        {
	            bAlert1 = true;
	        }
	        // A distance of -1 means unknown and never triggers.
	        if (SettingAlertPopup.distanceAlertEnabled && FirstBusGongLi != -1 && FirstBusGongLi < SettingAlertPopup.distanceKm)
	        {
	            bAlert1 = true;
	        }
		}
		catch(Exception e)
		{
			bAlert1 = false;
		}
        // A new AlarmTask starts only if no shared one is live, no alarm is ringing, refreshing is
        // active and this key hasn't alerted yet. The task is static on RTimeActivity, so both
        // screens share it.
        if ((RTimeActivity.alertTask == null || RTimeActivity.alertTask.isCancelled()) && bAlert1  && RTimeActivity.alarmRinging == false && isPlaying() && !alertedStops.contains(sRouteInfo))
        {
        	RTimeActivity.alertTask = new AlarmTask(this, SettingAlertPopup.alertType);
        	RTimeActivity.alertTask.execute();
        }
        // The key is recorded whenever the condition holds, even if no task started, so a route
        // that was close during another alarm won't alert later.
        if (bAlert1 == true)
        {
        	alertedStops.addElement(sRouteInfo);
        }
	}

    
    
    /**
     * Builds the share text for direct lines: a fixed header, then name, timestamp and status for
     * only the first three lines. A frequency of -1 or less means no live data (the planned time
     * if known, else 暂无信息, "no info"); 0 means arrived, and N means N stops away.
     */
    private void buildRealtimeText(Vector<BusInfo> items)
    {
        summaryText = "从" + searchParam.getTitle() + "到" + searchParam.getIsbn() + "有直达车,线路及车辆距离 " + searchParam.getTitle() + " 的实时信息如下: ";
        // kk gives hours 1 to 24.
        String title = new SimpleDateFormat("yyyy-MM-dd  kk:mm:ss").format(new Date());
        for (int i = 0; i < items.size(); i++)
        {
        	BusInfo item = items.elementAt(i);
            String number = item.getName();
            String status = item.getFrequency() <= -1 ?
                    (!item.getWorkdayTime().trim().equals("") ? "计划发车时间：" + item.getWorkdayTime().trim() : "暂无信息") :
                        (item.getFrequency() == 0 ? "已经到站" : "距离" + item.getFrequency() + "站");
            if (i < 3)
            {
                summaryText += number + "(" + title + "时" + status + "); \n";
            }
        }
    }

    
    /**
     * Writes the same share text as buildRealtimeText and also returns a row per line with its
     * number, status text and the BusInfo itself; every element must be a BusInfo.
     */
    private List<Map<String, Object>> buildRealtimeList(Vector<Object> items)
    {
        summaryText = "从" + searchParam.getTitle() + "到" + searchParam.getIsbn() + "有直达车,线路及车辆距离 " + searchParam.getTitle() + " 的实时信息如下: ";
        String title = new SimpleDateFormat("yyyy-MM-dd  kk:mm:ss").format(new Date());
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < items.size(); i++)
        {
        	BusInfo item = (BusInfo)items.elementAt(i);
            String number = item.getName();
            String status = item.getFrequency() <= -1 ?
                    (!item.getWorkdayTime().trim().equals("") ? "计划发车时间：" + item.getWorkdayTime().trim() : "暂无信息") :
                        (item.getFrequency() == 0 ? "已经到站" : "距离" + item.getFrequency() + "站");
            Map<String, Object> item1 = new HashMap<String, Object>();
            item1.put("ZdOrHcFlag", 0);
            item1.put("RouteNumber", number);
            item1.put("RTInfo", status);
            item1.put("ElecInfo", item);
            list.add(item1);

            if (i < 3)
            {
                summaryText += number + "(" + title + "时" + status + "); \n";
            }
        }

        return list;
    }
    
    /**
     * Builds transfer rows, plus share text for the first three plans; a plan whose first or
     * second line name is empty is dropped.
     */
    private List<Map<String, Object>> buildTransferList(Vector<TransferInfo> items)
    {
        summaryText = "从" + searchParam.getTitle() + "到" + searchParam.getIsbn() + "要换乘,换乘方案如下:\n";
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < items.size(); i++)
        {
	        TransferInfo info = items.elementAt(i);
	        String sStartStation = info.getStartStation();
	        // Full-width parentheses become ASCII on the TransferInfo itself, which is kept in the
	        // row and passed to the detail screen.
	        sStartStation = sStartStation.replace("（", "(");
	        sStartStation = sStartStation.replace("）", ")");
	        info.setStartStation(sStartStation);
	        
	        String sEndStation = info.getEndStation();
	        sEndStation = sEndStation.replace("（", "(");
	        sEndStation = sEndStation.replace("）", ")");
	        info.setEndStation(sEndStation);

	        String firstBus = AppConfig.getFirstRouteName(info);
	        if (firstBus.equals("")) continue;
	        String lastBus = AppConfig.getSecondRouteName(info); 
	        if (lastBus.equals("")) continue;
	        
	        // Numbers follow the source index, so a dropped plan leaves a gap: if plan 2 is
	        // dropped, the rows read 方案1 and 方案3 (plan 1, plan 3).
	        String planNum = "方案" + (i + 1) + ":";
	        String plan = firstBus + " -> " + lastBus;
	        // The stop count adds the ride on each leg: stops 2 to 5, then 4 to 9, give 3 + 5 = 8.
	        String sub = "乘车:" + ((info.getFirstEndOrder() - info.getFirstStationOrder()) +
	                (info.getSecondEndOrder() - info.getSecondStationOrder())) + "站";
	
	        
	        Map<String, Object> item = new HashMap<String, Object>();
	        item.put("ZdOrHcFlag", 1);
	        item.put("FangAnNumber", planNum);
	        item.put("HuanCheng", plan);
	        item.put("Stations", sub);
	        item.put("TransferInfo", info);
	        list.add(item);

	        // The check uses the source index, so plans dropped among the first three leave fewer
	        // than three in the text.
	        if (i < 3)
	        {
	            String sDetailTemp =
	                    "在" + info.getStartStation() + "上" +
	                    firstBus + "车," +
	                    "坐" + (info.getFirstEndOrder() - info.getFirstStationOrder()) + "站后" +
	                    "在" + info.getTransferStation() + "下车;" +
	                    "然后换乘" + lastBus + "车,坐" + (info.getSecondEndOrder() - info.getSecondStationOrder()) + "站后" +
	                    "在" + info.getEndStation() + "下车";
	            summaryText += planNum + " " + plan + "(" + sDetailTemp + "); \n";
	        }
        }

        return list;
    }

    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Shows exactly one of add and remove favourite, depending on whether the current stop
        // pair is saved; nothing changes while the favourite list is null.
        super.onPrepareOptionsMenu(menu);
        
        if (ZhanPaiCollectionActivity.favoriteList != null)
        {
	        if (findFavoriteIndex() == -1)
	        {
	        	menu.findItem(1).setVisible(true);
	        	menu.findItem(2).setVisible(false);
	        }
	        else
	        {
	        	menu.findItem(1).setVisible(false);
	        	menu.findItem(2).setVisible(true);
	        }
        }
        
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	// The ids are the cases of onOptionsItemSelected. onPrepareOptionsMenu uses the same null
    	// check, so it only looks up items that exist.
    	if (ZhanPaiCollectionActivity.favoriteList != null)
    	{
	        menu.add(0, 1, 0, "添加收藏");
	        menu.add(0, 2, 0, "删除收藏");
	        menu.add(0, 5, 0, getResources().getString(R.string.fanxiang));
	        menu.add(0, 3, 0, "好友分享");
	        menu.add(0, 4, 0, "有话要说");
	        menu.add(0, 6, 0, "小贴士");
    	}
        super.onCreateOptionsMenu(menu);
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
	        case 1:
	            // While the counter is below maxHistoryCount and sync, a phone value or a disabled
	            // feature don't rule it out, a login prompt replaces adding. Each prompt bumps the
	            // counter before ParamStore.save is called, so after maxHistoryCount prompts the
	            // item adds directly.
	            if (AppConfig.selectedIndex < AppConfig.maxHistoryCount &&
	                    !ZhanPaiCollectionActivity.syncEnabled &&
	                    HttpRequest.hasPhoneValue() == false &&
		                AppConfig.isCollectEnabled &&
		                RegisterActivity.isFeatureEnabled())
	            {
	                AppConfig.selectedIndex++;
	                ParamStore.save(this);
	                showLoginDialog();
	            }
	            else
	                addFavorite();
	            break;
	        case 2:
	            removeFavorite();
	            break;
	        case 3:
	        	String title = getResources().getString(R.string.dianzizhanpai) + "结果分享";
	            // Shares summaryText as whichever builder last wrote it.
	            AppConfig.showShareChooser(this, title, summaryText);
	            break;
	        case 4:
	        	Intent it = new Intent();
	        	it.putExtra("AdviceInfo", adviceText);
	        	it.putExtra("HomeMenuVisibilty", 0);
	        	it.setClass(this, AdviceActivity.class);
	        	startActivity(it);
	            break;
	        case 5:
	        	reverseDirection();
	        	break;
	        case 6:
	        	Intent nIt = new Intent();
	        	nIt.putExtra("HelpInfo", getHelpInfo());
	        	nIt.putExtra("HelpIcon", getHelpIcons());
	        	nIt.setClass(this, GeneralHelpActivity.class);
	        	startActivity(nIt);
	        	break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoginDialog()
    {
        // Both buttons go to listener classes built with this activity; the dialog can be
        // cancelled.
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle("提示").setMessage(AppConfig.loginTipMessage).
        setPositiveButton("登录",
                new HcResultRegisterClickListener(this)).
        setNegativeButton("本地保存",
                new HcResultRefreshDialogListener(this)).
        setCancelable(true).
        create().show();
    }
    
    private String getEmptyString()
    {
        return "";
    }

    /**
     * Index of the saved pair whose code matches the start stop and whose name matches the end,
     * ignoring case, or -1. The favourite list must be non-null.
     */
    private int findFavoriteIndex()
	{
        for (int i = 0; i < ZhanPaiCollectionActivity.favoriteList.size(); i++)
        {
        	LineInfo info = ZhanPaiCollectionActivity.favoriteList.elementAt(i);
        	if (info.getCode().equalsIgnoreCase(searchParam.getTitle()) && info.getName().equalsIgnoreCase(searchParam.getIsbn()))
        	{
        		return i;
        	}
        }
        return -1;	
	}
    
    private void removeFavorite()
    {
        int idx = findFavoriteIndex();
        if (idx != -1)
        {
        	// Copies the code and name before deleting, so the toast and the sync request still
        	// have them once the entry is gone.
        	LineInfo line = new LineInfo();
        	line.setCode(ZhanPaiCollectionActivity.favoriteList.elementAt(idx).getCode());
        	line.setName(ZhanPaiCollectionActivity.favoriteList.elementAt(idx).getName());

            // With sync on, request 52 with the pair goes out on a background thread with no
            // callback; the local delete below runs whatever that request returns.
            if (ZhanPaiCollectionActivity.syncEnabled)
            {
                MapDataBundle data = new MapDataBundle();
                data.setVersion(2);
                data.setSettings(line);
                
    			favoriteTask = new HttpRequest(AppConfig.cityServerUrl,
    					52, data, null);

                new RouteQueryTask().execute();
            }
            
	        ZhanPaiCollectionActivity.changed = true;
	        boolean success = ZhanPaiCollectionActivity.deleteFavorite(this, idx);
	        if (success)
	        	Toast.makeText(this, "删除了一条收藏：\n" + line.getCode() + "->" + line.getName(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Saves the current pair locally; with sync on it also sends request 51, the same way
     * removeFavorite sends 52.
     */
    final void addFavorite()
    {
    	LineInfo line = new LineInfo();
    	line.setCode(searchParam.getTitle());
    	line.setName(searchParam.getIsbn());
        
        if (ZhanPaiCollectionActivity.syncEnabled)
        {
            MapDataBundle data = new MapDataBundle();
            data.setVersion(2);
            data.setSettings(line);
            
        	favoriteTask = new HttpRequest(AppConfig.cityServerUrl,
                    51, data, null);

            new RouteQueryTask().execute();
        }
        
        ZhanPaiCollectionActivity.changed = true;
        boolean success = ZhanPaiCollectionActivity.addFavorite(this, line);
        if (success)
        	Toast.makeText(this, "增加了一条收藏：\n" + searchParam.getTitle() + "->" + searchParam.getIsbn(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Each return to the screen schedules a real-time query after the usual delay, if any
        // lines are followed.
        startRefresh(true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The alarm task is static on RTimeActivity, so it is cancelled and cleared here, leaving
        // room for a new one; then the refresh loop and the receiver are stopped.
        destroyed = true;

        RTimeActivity.stopAlarm();

        if (RTimeActivity.alertTask != null)
        {
        	RTimeActivity.alertTask.cancel(true);
        	RTimeActivity.alertTask = null;
        }
        stopRefresh();
        
        // The empty catch lets teardown go on if the unregister fails, as when onCreate skipped
        // setup.
        try
        {
        	unregisterReceiver(networkReceiver);
        }
        catch(Exception e)
        {
        	
        }
        
        System.gc();
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
        // While isPlaying still holds (connected, with an alert type below 3), the refresh keeps
        // running in the background so alerts can fire.
        if (!isPlaying())
        {
        	handler.removeCallbacks(refreshRunnable);
        }
    }

    /** Every refreshInterval-th real-time reply asks for the plans again (146). */
    Runnable stationRunnable = new Runnable() {
        public void run() {
            // Replaces routeQueryTask with a fresh 146 plan query before posting refreshRunnable.
            routeQueryTask = new HttpRequest(AppConfig.cityServerUrl, 146, searchParam, HcResultActivity.this);
            handler.post(refreshRunnable);
        }
    };
    /**
     * Set in onDestroy.
     */
    boolean destroyed = false;
    boolean routeSorted = false;
    View realtimeLayout;
    View realtimeTip;

    private void initViews() {
        initCommonViews();
        realtimeLayout = findViewById(R.id.direct_ll);
        realtimeTip = findViewById(R.id.direct_tv);
    }

    /** The ad banner is shown by the ad service where there is one; this screen has none. */
    private void showBanner() {
    }

    /** The direct lines of a 146 reply become the order the rows are shown in. */
    void handleResultValue(Vector<BusInfo> lines) {
        routeOrder = lines;
    }

    /** Rows built from the direct lines and their real time; the number of lines. */
    int getRealtimeCount() {
        return getPosition();
    }

    void handleStationResult(ItemList plans) {
        // Closes the screen when the reply holds no usable plan.
        showTransferPlans(plans);
    }

    /** A reply while the screen is in the background doesn't count towards the plan refresh. */
    boolean isRefreshSkipped() {
        return isPaused;
    }

    void stopRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    /** Searches the other way round: the end becomes the start. */
    void reverseDirection() {
        // The coordinates swap along with the names: the new author/publisher take the old cover
        // URL/summary, and the other way round. The refresh stops before a new instance starts and
        // this one finishes.
        BookInfo reversed = new BookInfo();
        reversed.setTitle(searchParam.getIsbn());
        reversed.setAuthor(searchParam.getCoverUrl());
        reversed.setPublisher(searchParam.getSummary());
        reversed.setIsbn(searchParam.getTitle());
        reversed.setCoverUrl(searchParam.getAuthor());
        reversed.setSummary(searchParam.getPublisher());
        stopRefresh();
        Intent intent = new Intent();
        intent.putExtra("ZhanZhanSearchParam", reversed.toBytes());
        intent.setClass(this, HcResultActivity.class);
        startActivity(intent);
        finish();
    }

    void showRouteMenu() {
        // Opens the same menu as the menu key.
        openOptionsMenu();
    }

    /** Opens the map at MapSearchActivity.pendingLat/Lng. */
    void openMapSearch(boolean finish) {
        Intent intent = new Intent(this, MapSearchActivity.class);
        // REORDER_TO_FRONT brings a running map screen forward instead of making a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        if (finish)
            finish();
    }
    /**
     * Posted and removed by startRefresh, reset, stopRefresh and onStatus. loadRunnable handles
     * each reply, and retryRunnable takes over after four status calls in a row; all three are
     * built with this activity.
     */
    Runnable refreshRunnable = new HcResultStartThreadTask(this);
    Runnable loadRunnable = new HcResultResponseHandler(this);
    Runnable retryRunnable = new HcResultErrorRunnable(this);
    
    @Override
    public boolean isPlaying()
    {
        // Refreshing needs a network; in the background it carries on only while the alert type is
        // below 3.
        return NetworkUtils.isConnected(this) && (!isPaused || (SettingAlertPopup.alertType < 3));
    }

    @Override
    public void onData(int retCode, byte[] data)
    {
    	// Stores the reply and clears the failure count, then posts the work to handler, which was
    	// made on the thread that created the activity.
    	this.resultType = retCode;
    	this.resultData = data;
        refreshCount = 0;
    	handler.post(loadRunnable);
    }
    
    @Override
    public void onStatus(int status)
    {
        // Every status call counts: calls 1 to 3 retry after defaultTimeoutMs when autoRefresh is
        // on, and the fourth resets the count and posts retryRunnable.
        stopRefresh();

        refreshCount++;
        
        if (refreshCount > 3)
        {
            refreshCount = 0;
            handler.post(retryRunnable);
        }
        else
        {
            if (autoRefresh)
            {
				handler.postDelayed(refreshRunnable, AppConfig.defaultTimeoutMs);
            }
        }
    }
    
    private String[] getHelpInfo()
    {
       // Texts pair by index with getHelpIcons, so both arrays must keep the same length, five
       // here.
       return(new String[]{"如有直达车，点击某一行将进入以相应站点为等车站的线路实时站牌",
    		   "长按某一行可进行更多操作，例如：将该行置顶、开启或停止该行实时数据刷新、查询详细信息等",
	           "开启了线路实时信息刷新",
	           "关闭了线路实时信息刷新",
               "反向查询"});
    }
    
    private int[] getHelpIcons()
    {
        return(new int[] {R.drawable.icon_class_hospital,
        		R.drawable.icon_class_hospital,
        		R.drawable.btn_add_normal,
        		R.drawable.btn_remove_normal,
        		R.drawable.ico_route_direction});
    }

	@Override
	public void onRowsLoaded(List<Map<String, Object>> items)
	{
		try
		{
			// Case 0 acts only on the first row whose itemselected is "1": option 0 moves the line
			// at selectedPosition to the top, 1 toggles its live refresh, 2 opens its details.
			// Other actions and unselected rows do nothing.
			switch(pendingAction)
			{
				case 0:
			        for(int i = 0; i < items.size(); i++)
			        {
			        	HashMap<String, Object> myItemTemp = (HashMap<String, Object>)items.get(i);
			        	
			        	String title = myItemTemp.get("itemselected").toString();

			        	if (title.equals("1"))
			        	{
			        		Map<String, Object> myItem = null;
			        		BusInfo routeInfo = null;
			        		// Options 0 and 1 need the direct-line row now; option 2 reads its row
			        		// below.
			        		if (i != 2)
			        		{
			        			myItem = (Map<String, Object>)routeDisplayList.get(selectedPosition);
			        			routeInfo = (BusInfo)myItem.get("BusRoute");
			        		}
			        		if (i == 0)
			        		{
			        			int nPos = AppConfig.indexOfStation(routeInfo, routeOrder);
			        			if (nPos != -1)
			        			{
			        				routeOrder.remove(nPos);
			        				routeOrder.add(0, routeInfo);
			        				// getPosition rebuilds the rows so the moved line shows first.
			        				getPosition();
			        			}
			        			return;
			        		}
			        		else if (i == 1)
			        		{
			        			// Toggle: an unfollowed line is added to realtimeRoutes and a
			        			// followed one removed. setPlaying(false) then queries at once,
			        			// and when the list is empty, reset leaves nothing queued.
			        			boolean bNeedRefreshRT = myItem.get("NeedRefreshRT").toString().equalsIgnoreCase("true") ? true : false;
			        			if (bNeedRefreshRT == false)
			        			{
			        				realtimeRoutes.add(routeInfo);
			        				this.reset();
			        				this.setPlaying(false);
			        				return;
			        			}
			        			int nPos = AppConfig.indexOfStation(routeInfo, realtimeRoutes);
			        			if (nPos != -1)
			        			{
			        				realtimeRoutes.remove(nPos);
			        			}
			        			if (realtimeRoutes.size() == 0) this.reset();
			        	        this.setPlaying(false);
			        			return;
			        		}
			        		else if (i == 2)
			        		{
			        			try
			        			{
			        				Map<String, Object> data = null;
			        				// A live search reads the row from routeDisplayList; a cached
			        				// result reads it from the list view.
			        				if (autoRefresh)
			        				{
			        					data = (Map<String, Object>) routeDisplayList.get(selectedPosition);
			        				}
			        				else
			        				{
				        	            data = (Map<String, Object>) routeListView
				        	                    .getItemAtPosition(selectedPosition);
			        				}
			        	            // ZdOrHcFlag 0 is a direct line, opened as its stop list; 1 is
			        	            // a transfer plan, opened for a result so that RESULT_OK calls
			        	            // reverseDirection.
			        	            if (data != null && ((Integer) data.get("ZdOrHcFlag")).intValue() == 0)
			        	            {
				        	            BusInfo item1 = (BusInfo) data.get("BusRoute");
				        	            
				        	            RouteRecord recordParam = new RouteRecord();
				        	            recordParam.setRouteName(item1.getName());
				        	            recordParam.setStartStop(item1.getRoute());
				        	            
				        	            Intent it = new Intent();
		
				        	            it.putExtra("BusLineQueryParam", recordParam.toBytes());
				        	            it.setClass(this, StationsResultActivity.class);
				        	            // CLEAR_TOP reuses a StationsResultActivity already in the
				        	            // task and closes the screens above it.
				        	            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        	            startActivity(it);
			        	            }
			        	            else if (data != null && ((Integer) data.get("ZdOrHcFlag")).intValue() == 1)
			        	            {
				        	            TransferInfo myTransferInfo = (TransferInfo) data.get("TransferInfo");
				        	            Intent it = new Intent();
				        	            it.putExtra("TransferInfo", myTransferInfo.toBytes());
				        	            it.setClass(this, HcDetailActivity.class);
				        	            startActivityForResult(it, 0);
			        	            }
			        			}
			        			catch(Exception e)
			        			{
			        				e.printStackTrace();
			        			}
				                return;
			        		}
			        		return;
			        	}
			        }
			        break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
