/*
 * Search screen that lets the user type or speak a query, browse stored search history, and pick a
 * bus route, stop or place, working in one of five modes read from the SearchListType extra. Route
 * mode sends the text as one HTTP request. The other modes reset the shared paging state and start
 * a keyword search on a background thread. Those results land in the static searchResults list and
 * are shown in a paged "did you mean" dialog through ResultAdapter. A separate library PoiSearch
 * path appends place rows to helpItems, which HistoryAdapter shows in resultListView. Picking a
 * complete history entry hands the route, direction and end station back to the caller through
 * setResult and finishes. The static fields keep the last keyword, page and results across
 * instances, so a later launch with OpenSearchedPoi can reopen the earlier results.
 */
package com.nordalix.mybus.mapsearch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.nordalix.mybus.RouteParamActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.StopRecord;
import com.nordalix.mybus.defines.HistorySelectListener;
import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.LineDetail2;
import com.nordalix.mybus.defines.LineDetailList2;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.MyListView;
import com.nordalix.mybus.defines.RecordList;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistoryList;
import com.nordalix.mybus.history.HistorySelectorActivity1;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class PoiSearchActivity extends BaseActivity implements DialogInterface.OnKeyListener, PoiSearch.OnPoiSearchListener, HistorySelectListener {
	/**
	 * Despite its name, this adapter lists the helpItems suggestion rows (routes, stops, places)
	 * in resultListView, not the stored history.
	 */
	HistoryAdapter historyAdapter;
	/**
	 * The HistoryStore bucket this screen reads and writes. onCreate sets ROUTE_HISTORY in route
	 * mode and POI_HISTORY in every other mode.
	 */
	int historyKind = HistoryStore.POI_HISTORY;
	List<Map<String, Object>> historyItems = new ArrayList<Map<String, Object>>();
	/**
	 * Cleared before a route request and before each keyword search.
	 */
	boolean enableBusyReq = true;
	/** Set by the loading dialog's cancel button: a running keyword search delivers no result. */
	boolean searchAborted = false;
	
	LinearLayout historyLayout;
	MyListView resultListView;
	View resultDialogView;
	MessageDialog loadingDialog;
	MessageDialog resultDialog;
	/**
	 * Latest PoiSearch result whose query matched searchQuery; addPoiItems turns its items into
	 * rows.
	 */
	PoiResult poiResult; 
	AutoCompleteTextView routeEdit;
	AutoCompleteTextView stationEdit;
	AutoCompleteTextView searchEdit;
	private ImageButton searchButton;
	private View clearHistoryButton;
	/**
	 * Static, so it is shared by every instance and outlives the screen. Each new search replaces
	 * the list rather than clearing it, so an adapter showing it needs notifyDataSetChanged or
	 * must be rebuilt.
	 */
	public static List<HashMap<String, Object>> searchResults = new ArrayList<HashMap<String, Object>>();
	public static String lastKeyword = "";
	/**
	 * Zero-based page index sent to the server as the level field. The page buttons change it
	 * before re-running the search, and queryBusStops steps it back when a page comes back empty.
	 */
	public static int currentPage = 0;
	/**
	 * When true, bindPageButtons greys out and disables the next-page button.
	 */
	public static boolean lastPageReached = false;
	Adapter routeAdapter;
	private Adapter stationAdapter;
	private ResultAdapter resultAdapter;
	/**
	 * Null until createSearchResultDialog inflates the dialog. showSearchResultDialog only reuses
	 * it while that dialog is showing.
	 */
	private ListView wantListView = null;
	/**
	 * Each row maps "RowItem" to a HistoryItem whose url is a type tag: RouteType, StationType or
	 * PoiType. Route rows also carry the matching LineDetail under "BusLineVer2".
	 */
	List<Map<String, Object>> helpItems = new ArrayList<Map<String, Object>>();
	/**
	 * TYPE_UNKNOWN and TYPE_ALL share the value 0, so an intent without SearchListType runs in
	 * all-types mode.
	 */
	protected static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_ALL = 0;
	public static final int TYPE_ROUTE = 1;
	public static final int TYPE_STATION = 2;
	public static final int TYPE_POI = 3;
	public static final int TYPE_STATION_POI = 4;
	/**
	 * Request code for the speech recognizer; onActivityResult only reads results tagged with it.
	 */
	static final int SPEECH_REQUEST = 1;
	public Button prevPageButton = null;
	public Button nextPageButton = null;
	/**
	 * Paging for the library PoiSearch path, kept apart from the static currentPage used by the
	 * keyword search.
	 */
	public int pageNum = 0;
	public int pageCount = 0;
	/**
	 * Also the threshold that ends load-more: a page with fewer than 10 places means there is
	 * nothing further.
	 */
	public int pageSize = 10;
	public int listType = TYPE_ALL;
	public boolean openAfterClick = true;	
	//预编辑的文本
	public String preEditedText = "";
	/**
	 * Kept so onPoiSearched can ignore callbacks from earlier queries by comparing them with this
	 * one.
	 */
	private PoiSearch.Query searchQuery;
	private PoiSearch poiSearch;
	private List<MapPoi> mapPois;
	private Handler uiHandler = new Handler();
	private String requestUrl;
	/**
	 * Both runnables and the handler are built around this activity. loadHistoryTask is posted at
	 * the end of onCreate, and initDataTask is handed to the base class setup.
	 */
	Runnable loadHistoryTask = new SearchTextUpdater(this);
	Runnable initDataTask = new BusLineLoader(this);
	Handler searchHandler = new PoiResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The base class setup receives initDataTask before the layout is set.
    	super.initActivity(savedInstanceState,initDataTask);
        setContentView(R.layout.poisearch);
        
        // When not logged in, onCreate returns here with the layout set. Every view field below,
        // searchEdit included, then stays null.
        if(AppConfig.checkLoggedIn(this)==false) return;
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setTopBarVisibility(View.GONE);
        setBottomBarVisibility(View.GONE);
        
        Intent intent = getIntent();
		// Missing extras fall back to all-types mode and opening the result on click. A null
		// pre-edited string becomes "".
		listType = intent.getIntExtra("SearchListType", TYPE_ALL);
		openAfterClick = intent.getBooleanExtra("OpenAfterClick", true);
		preEditedText = intent.getStringExtra("PreEditedString");
		if (preEditedText == null) preEditedText = "";
		boolean isOpenVoiceReg = intent.getBooleanExtra("OpenVoiceReg", false); 
        
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
		historyListView = (ListView) findViewById(R.id.textLV);
		// The value 1 is TYPE_ROUTE: route mode keeps a history bucket of its own.
		if (listType == 1)
			historyKind = HistoryStore.ROUTE_HISTORY;
		else
			historyKind = HistoryStore.POI_HISTORY;
			
		// Sets the inherited historyType before history is loaded and the selection listener is
		// wired up, so both use the same bucket.
		initHistoryViews();
		clearHistoryButton = findViewById(R.id.btn_del_history);
		clearHistoryButton.setOnClickListener(new PoiClearClickListener(this));
		
		refreshHistory(this);
		// A tap on a history row comes back through onHistorySelected.
		HistorySelectorActivity1.setHistoryItemListener(this, historyListView, historyKind, this);
		
		findViewById(R.id.btn_speak).setOnClickListener(new SpeakButtonListener(this));
			
		resultListView = (MyListView)findViewById(R.id.ListView_poi_search);
		
		historyAdapter = new HistoryAdapter(this);
		// The suggestion list starts out bound to helpItems, which is still empty at this point.
		resultListView.setAdapterAndUpdateTime(historyAdapter);
		
		// listType is already read from the intent, which bindResultListeners needs to decide on
		// load-more.
		bindResultListeners();
		resultListView.setRefreshFooterVisibility(View.GONE);
		resultListView.noDataFooter.setVisibility(View.GONE);
		
		searchEdit = (AutoCompleteTextView) findViewById(R.id.EditText_poi_search);
		
		// The recognizer is launched before the hint is set. Its text arrives later in
		// onActivityResult.
		if (isOpenVoiceReg)
		{
			promptSpeechInput();
			searchEdit.dismissDropDown();
		}
		
		searchEdit.setHint(getSearchHint());
		routeEdit = (AutoCompleteTextView) findViewById(R.id.et_route);
		// Uses the shared route adapter when one is cached, otherwise builds one from the cached
		// route names. With neither, the box has no adapter.
		if(AppConfig.allRoutesAdapter == null)
		{
			initRouteAdapterFromArray();
		}
		else
			initRouteAdapter();
		
		// getAdapter can return null here, and then no observer is registered.
		try
		{
			routeAdapter = routeEdit.getAdapter();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(routeAdapter != null)
			routeAdapter.registerDataSetObserver(new PoiAdapterObserver(this));
		
		stationEdit = (AutoCompleteTextView) findViewById(R.id.et_station);
		// Same two-way choice as for routes: the shared station adapter if cached, else a new list
		// from AppConfig station names.
		if(AppConfig.stationAdapterCache == null)
			initStationAdapterFromArray();
		else
			initStationAdapter();
		
		try
		{
			stationAdapter = stationEdit.getAdapter();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(stationAdapter != null)
			stationAdapter.registerDataSetObserver(new PoiListObserver(this));
		
        searchEdit.addTextChangedListener(new PoiSearchTextWatcher(this));
        
		// Runs loadHistoryTask on the main looper after onCreate returns.
		uiHandler.post(loadHistoryTask);
        
        searchButton = (ImageButton) findViewById(R.id.ImageButton_poi_search);     
        searchButton.setOnClickListener(new PoiConfirmClickListener(this));
        
        searchEdit.setOnClickListener(new DropDownDismisser(this));
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));
        
		// Reopens the dialog with the static results left over from an earlier search, and only
		// when that list is non-empty.
		boolean isOpenSearchedPoi = intent.getBooleanExtra("OpenSearchedPoi", false);
        if(isOpenSearchedPoi && searchResults != null && searchResults.size() != 0)
        {
        	showSearchResultDialog();
        }
        
        // Route mode shows route suggestions straight away in resultListView. The other modes
        // start on the history panel.
        if (listType == TYPE_ROUTE)
		{
			fillRouteHistory();
			historyAdapter.notifyDataSetChanged();
			resultListView.setVisibility(View.VISIBLE);
			historyLayout.setVisibility(View.GONE);
		}
		else
		{
			resultListView.setVisibility(View.GONE);
			historyLayout.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Keeps only entries whose url, title or end station is empty, for example url "K1" with an
     * empty title. It drops complete entries, the ones onHistorySelected treats as a chosen route
     * direction. A null field in any entry throws NullPointerException.
     */
    public List<Map<String,Object>> filterIncompleteHistory(List<Map<String,Object>> bookingHistoryList)
    {
		List<Map<String,Object>> results = new ArrayList<Map<String,Object>>();
		for (int i=0;i<bookingHistoryList.size();i++)
		{
			Map<String,Object> bookingHistoryMap = bookingHistoryList.get(i);
			HistoryItem historyItem = (HistoryItem)bookingHistoryMap.get("HistoryItem");
			if( historyItem.getUrl().equals("") 
					|| historyItem.getTitle().equals("")
					|| historyItem.getEndStation().equals("") )
			{
				results.add(bookingHistoryMap);
			}
		}
		return results;
	}
	
	@Override
	public void refreshHistory(Context context)
    {
    	historyItems=HistorySelectorActivity1.loadHistory(this,historyKind);

		// Place and stop modes show only keyword-style entries, never route-direction ones.
		if(listType == TYPE_POI || listType == TYPE_STATION || listType == TYPE_STATION_POI)
			historyItems = filterIncompleteHistory(historyItems);
		
		HistorySelectorActivity1.bindHistoryList(context, historyItems, historyListView);
	}
    
	/**
	 * Rewrites the stored blob for recordkind. In place and stop modes it keeps only the
	 * incomplete, keyword-style entries. In the other modes historyList stays empty, so an empty
	 * list is written.
	 */
	public void saveHistory(Context context,int recordkind)
	{		
		HistoryList bookingList = HistoryStore.load(context,recordkind);
		HistoryList historyList = new HistoryList();
		
		if(listType == TYPE_POI || listType == TYPE_STATION || listType == TYPE_STATION_POI)
		{
			for (int i=0;i<bookingList.getItems().size();i++)
			{
				HistoryItem historyItem = (HistoryItem)bookingList.getItems().get(i);
				if( !(historyItem.getUrl().equals("") 
						|| historyItem.getTitle().equals("")
						|| historyItem.getEndStation().equals("")) )
				{
					continue;
				}
				historyList.getItems().add(historyItem);
			}
		}
		
		AppConfig.saveBlobToTable(context, HistoryStore.getTableName(recordkind), HistoryStore.getFieldName(recordkind), historyList.toBytes());
	}
	
	@Override
	public void onHistorySelected(HistoryItem historyItem) {
		
		// An entry missing any of the three fields is a plain keyword: it goes back into the
		// search box and is stored again. A complete entry is a route direction and ends the
		// screen with a result.
		if (historyItem != null) {
			
			if( historyItem.getUrl().equals("") 
					|| historyItem.getTitle().equals("")
					|| historyItem.getEndStation().equals(""))
			{				
				searchEdit.setText(historyItem.getUrl());
				moveCursorToEnd(searchEdit);
				searchEdit.dismissDropDown();
				saveHistoryEntry(historyItem.getUrl());
			}
			else
			{
				// LineDetail's fields carry other data here: remark holds the route name,
				// ticketPrice the direction and phone the end station. The extras below read them
				// back under those meanings.
				LineDetail busLineVer2 = new LineDetail();
				busLineVer2.setRemark(historyItem.getUrl());
				busLineVer2.setTicketPrice(historyItem.getTitle());//direction
				busLineVer2.setPhone(historyItem.getEndStation());//endStation
								
				if(openAfterClick == true)
				{ 
					RouteParamActivity.openStationsResult(this,busLineVer2,true);
				}
				
				HistoryStore.add(this, historyItem, historyKind);
	
				Intent intent = new Intent();
				intent.putExtra("RouteSelected", busLineVer2.getRemark());
				intent.putExtra("FangXiang", busLineVer2.getTicketPrice());
				intent.putExtra("EndStation", busLineVer2.getPhone());
				setResult(RESULT_OK, intent);
				finish();
			}
			
			// Runs after both branches, including right after finish() in the route branch.
			refreshHistory(this);
		}
	}
	
	private void bindResultListeners() {
		resultListView.setOnItemClickListener(new ItemClickListener(this));
		resultListView.setOnItemLongClickListener(new ItemLongClickListener(this));
		// Load-more is wired only in all-types, place and stop-plus-place modes. Route-only and
		// stop-only lists come from local adapters and have no further pages.
		if (listType != TYPE_ROUTE && listType != TYPE_STATION)
		resultListView.setOnLoadMoreListener(new LoadMoreListener(this));
	}
	
	/**
	 * getItem returns the position, not the row, so callers read helpItems directly.
	 */
	class HistoryAdapter extends BaseAdapter {

		Context context;
		
		final PoiSearchActivity activity = PoiSearchActivity.this;

		public HistoryAdapter(Context context) {

			this.context = context;
		}
		
		@Override
		public int getCount() {
			return helpItems.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HistoryViewHolder holder;
			if(convertView == null)
			{
				holder = new HistoryViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.icon_text_icon_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon_list_btn_left);
				holder.text = (TextView) convertView.findViewById(R.id.itemInfo);
				holder.snippet = (TextView) convertView.findViewById(R.id.itemSnippet);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_listitem);
	            convertView.setTag(holder);
			}
			else
			{
				holder = (HistoryViewHolder) convertView.getTag();
			}
			try
			{
				HistoryItem historyItem = (HistoryItem)helpItems.get(position).get("RowItem");
				// The url field is used as a type tag to pick the icon. Only place rows can show a
				// snippet, and only when their address (stored as start station) is non-empty.
				if (historyItem.getUrl().equals("RouteType")) {
					holder.icon.setImageResource(R.drawable.tips_route);
					holder.snippet.setVisibility(View.GONE);
					}
				else if (historyItem.getUrl().equals("StationType")) {
					holder.icon.setImageResource(R.drawable.tips_bus);
					holder.snippet.setVisibility(View.GONE);
					}
				else if (historyItem.getUrl().equals("PoiType")) {
					holder.icon.setImageResource(R.drawable.tips_nearby);
					if (!historyItem.getStartStation().equals("")) {
						holder.snippet.setVisibility(View.VISIBLE);
						holder.snippet.setText(historyItem.getStartStation());
					}
					else
						holder.snippet.setVisibility(View.GONE);
				}
				
				holder.text.setText(historyItem.getTitle());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A new listener is created on every bind so a recycled view points at its current
			// position, not the one it was first inflated for.
			PoiResultItemClickListener listener = new PoiResultItemClickListener(this, position);
			
            holder.text.setOnClickListener(listener);
            holder.snippet.setOnClickListener(listener);
            holder.itemLayout.setOnClickListener(listener);
            
			return convertView;
		}
		
		private class HistoryViewHolder {
			public ImageView icon;
			public TextView text;
			public TextView snippet;
			public LinearLayout itemLayout;		
		}
	}
	
	/** The history list shows the kind chosen in onCreate. */
	void initHistoryViews() {
		historyType = historyKind;
	}

	/** Voice input: the platform's speech recognizer fills the search box. */
	void promptSpeechInput() {
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getSearchHint());
			// Without a recognizer activity, startActivityForResult throws
			// ActivityNotFoundException, which is caught here and shown as a toast.
			startActivityForResult(intent, SPEECH_REQUEST);
		} catch (Exception e) {
			Toast.makeText(this, "没有可用的语音输入", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SPEECH_REQUEST && resultCode == RESULT_OK && data != null) {
			List<String> texts = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first recognition result is used, placed in the box with the cursor at the
			// end.
			if (texts != null && texts.size() > 0) {
				searchEdit.setText(texts.get(0));
				moveCursorToEnd(searchEdit);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void fillRouteHistory()
	{
		// Only all-types and route modes list routes.
		if(listType != TYPE_ALL && listType != TYPE_ROUTE)
			return;
		
		try {
			new HashMap<String, Object>();
			// With rows already present, route rows go to the front. The loop runs backwards so
			// the final order matches the adapter: for adapter A, B, C it inserts C, then B, then
			// A at index 0, giving A, B, C, then the older rows.
			if(helpItems.size() > 0)
			{
				// 把线路提示插入到列表最前面
				if(routeAdapter != null && routeAdapter.getCount() > 0)
				{
					for(int i=routeAdapter.getCount()-1;i>=0;i--)
					{
						Map<String, Object> helpItem = new HashMap<String, Object>();
						
						HistoryItem historyItem = new HistoryItem();	
						historyItem.setUrl("RouteType");
						historyItem.setTitle(routeAdapter.getItem(i).toString());
		            	
						LineDetail busLineVer2 = AppConfig.findRouteByName(historyItem.getTitle(), 0);
						helpItem.put("RowItem", historyItem);
						helpItem.put("BusLineVer2", busLineVer2);
						helpItems.add(0, helpItem);
					}
				}
			}
			else
			{
				// With an empty list, route rows are simply appended in adapter order. The null
				// check in the loop condition skips the loop when there is no adapter.
				for(int i=0;routeAdapter != null && i<routeAdapter.getCount();i++)
				{
					Map<String, Object> helpItem = new HashMap<String, Object>();
					
					HistoryItem historyItem = new HistoryItem();	
					historyItem.setUrl("RouteType");
					historyItem.setTitle(routeAdapter.getItem(i).toString());
	            	
					LineDetail busLineVer2 = AppConfig.findRouteByName(historyItem.getTitle(), 0);
					helpItem.put("RowItem", historyItem);
					helpItem.put("BusLineVer2", busLineVer2);
					helpItems.add(helpItem);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void fillStationHistory()
	{
		// Only all-types, stop and stop-plus-place modes list stops. Stop rows carry no
		// LineDetail.
		if(listType != TYPE_ALL && listType != TYPE_STATION && listType != TYPE_STATION_POI)
			return;
		
		try {
			for(int i=0;stationAdapter != null && i<stationAdapter.getCount();i++)
			{
				Map<String, Object> helpItem = new HashMap<String, Object>();
			
				HistoryItem historyItem = new HistoryItem();
				historyItem.setUrl("StationType");
			    historyItem.setTitle(stationAdapter.getItem(i).toString());
				helpItem.put("RowItem", historyItem);
						
				helpItems.add(helpItem);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void addPoiItems()
	{
		// Rows are appended after any route or stop rows. The HistoryItem fields hold other data:
		// start station holds the address, bus number the latitude, line name the longitude and
		// end station the phone.
		if(listType == TYPE_ALL || listType == TYPE_POI || listType == TYPE_STATION_POI)
		{
			if(poiResult == null) return;
			List<PoiItem> items = poiResult.getPois();
			if(items == null || items.size() <= 0)
	    	{
	    		return;
	    	}
			
			for(PoiItem poi:items)
			{
				// Each place is converted inside its own try, so one item that throws is skipped
				// and the rest are kept.
				try {
					// 公交站不作为地点显示
					if(poi.getTitle().endsWith("(公交站)"))
						continue;
					
					Map<String, Object> helpItem = new HashMap<String, Object>();
					
					HistoryItem historyItem = new HistoryItem();	
					historyItem.setUrl("PoiType");
					historyItem.setTitle(poi.getTitle());
					historyItem.setStartStation(poi.getSnippet());	//address						
					historyItem.setBusNo(String.valueOf(poi.getLatLonPoint().getLatitude()));	//lat
					historyItem.setLineName(String.valueOf(poi.getLatLonPoint().getLongitude()));	//lng	
					historyItem.setEndStation(poi.getTel()); //phone					
					helpItem.put("RowItem", historyItem);
					helpItems.add(helpItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	private void initRouteAdapterFromArray()
	{
		try
		{
			// With no cached route names, the route box is left without an adapter.
			if(AppConfig.routeNamesCache != null)
			{
					routeEdit.setAdapter(new ArrayAdapter<String>(this,
							R.layout.simple_dropdown_item_line, AppConfig.routeNamesCache));
			}
		
		}
		catch(Exception e) {
		}
	}
	
	private void initRouteAdapter()
	{
		try
		{
			routeEdit.setAdapter(AppConfig.getRouteAdapter(this));
		}
		catch(Exception e) {
		}
	}
	
	private void initStationAdapterFromArray()
	{
			// Unlike the other three adapter builders, this one has no try, so a failure here
			// escapes onCreate.
			stationEdit.setAdapter(new ArrayAdapter<String>(this,
					R.layout.simple_dropdown_item_line, AppConfig.getStationNames(this)));
	}
	
	private void initStationAdapter()
	{
		try
		{
			stationEdit.setAdapter(AppConfig.getStationAdapter(this));
		}
		catch(Exception e) {
		}
	}
	
	final void showSearchResultDialog()
	{        
        // While the dialog is open, a new page only needs refreshed button states and a new
        // adapter over the replaced static list.
        if(resultDialog != null && resultDialog.isShowing())
        {
        	bindPageButtons(resultDialogView);
	        
            resultAdapter = new ResultAdapter(this);
    		wantListView.setAdapter(resultAdapter);
        }
        else
        {
        	createSearchResultDialog(this);
        }
	}
	
	final void startSearch()
	{
		// Surrounding spaces are trimmed. Empty text gives a toast built from the current hint and
		// no search.
		String searchText = (searchEdit.getText().toString()).trim();
		if(searchText == null || searchText.equals(""))
		{
			Toast.makeText(this, "请输入"+getSearchHint(), Toast.LENGTH_LONG).show();
			return;
		}
        
        if(listType == TYPE_ROUTE)
        {
        	enableBusyReq=false;
        	
        	RouteRecord routeRecord = new RouteRecord();
        	routeRecord.setRouteName(searchText);
			
			// Route mode sends the route name as one request with code 25 and shows the progress
			// dialog in place of the paged results.
			request = new HttpRequest(AppConfig.cityServerUrl, 25, routeRecord, this);
			startRequest();
			showProgressDialog(false, getResources().getString(R.string.is_reading_data));
        }
        else
        {
        	// A new keyword always starts from page 0 with next-page enabled and an empty result
        	// list.
        	currentPage = 0;
    		lastPageReached = false;
    		searchResults = new ArrayList<HashMap<String, Object>>();
    		startKeywordSearch(searchText);
        }
	}
	
	public String getSearchHint()
	{
		String searchHint = "线路、站点或地点（支持首字母）";
		if (listType == TYPE_ROUTE)
			searchHint = "线路或终点站名称（支持首字母）";
 		else if (listType == TYPE_STATION)
			searchHint = "站点名称（支持首字母）";
		else if (listType == TYPE_POI)
			searchHint = "地点名称（支持首字母）";
		else if (listType == TYPE_STATION_POI)
			searchHint = "站点或地点名称（支持首字母）";
		else if (listType == TYPE_ALL)
			searchHint = "线路、站点或地点名称（支持首字母）";
		return searchHint;
	}
	
	/**
	 * Stores a keyword-only entry with just its url set.
	 */
	private void saveHistoryEntry(String searchKey) {
		HistoryItem historyItem = new HistoryItem();
		historyItem.setUrl(searchKey);
		HistoryStore.add(this, historyItem, historyKind);
	}
	private void setupHistoryDropdown() {
		HistoryList bookingList = HistoryStore.load(this,historyKind);
		// The stored urls feed the search box's autocomplete in the order they were stored.
		String[] history = new String[bookingList.getItems().size()];
		for (int i=0;i<(bookingList.getItems().size());i++)
		{
			HistoryItem historyItem = (HistoryItem)bookingList.getItems().elementAt(i);
			history[i] = historyItem.getUrl();
		}
		
		try
		{
			ArrayAdapter<String> historyAdapter =new ArrayAdapter<String>(this,
			R.layout.simple_dropdown_item_line, history);
			searchEdit.setAdapter(historyAdapter);
		}
		catch(Exception e)
		{
		}
		
		searchEdit.setOnFocusChangeListener(new FocusDropDownListener(this));
	}
	
	/**
	 * Static and synchronous: it returns only after performRequest hands back the reply bytes, so
	 * it belongs on a worker thread. Rows go to the static searchResults list. An empty or missing
	 * reply leaves the previous list in place.
	 */
	public static void queryBusStops(String keyWords) throws Exception {
		StopRecord busQueryParam = new StopRecord();
		// The query carries the city code with its suffix stripped, the keyword, a capacity of 30
		// and the current page as the level.
		busQueryParam.setRemark(AppConfig.stripUnderscoreSuffix(AppConfig.cityCode));
		busQueryParam.setRoute(keyWords);
		busQueryParam.setCapacity(30);
		busQueryParam.setLevel(currentPage);
		
	    byte[] resultBuffer = new HttpRequest(AppConfig.cityServerUrl, 201, busQueryParam, null).performRequest();				
		if(resultBuffer != null)
		{
			LineDetailList2 lineDetailList2 = LineDetailList2.fromBytes(resultBuffer);
			if(lineDetailList2.getItems().size()>0)
			{
				searchResults = new ArrayList<HashMap<String, Object>>();					
				for(int i=0;i<lineDetailList2.getItems().size();i++)
				{
					LineDetail2 lineDetail2 = (LineDetail2)lineDetailList2.getItems().elementAt(i);
						
					// Reply fields carry other data: express holds the latitude, holiday the
					// longitude, schedule the address and lastTimeText the type label that also
					// picks the icon.
					String name = lineDetail2.getLineName();
					String lat = lineDetail2.getExpress();
					String lng = lineDetail2.getHoliday();
					String address = lineDetail2.getSchedule();
						
					HashMap<String, Object> searchResult = new HashMap<String, Object>();
					searchResult.put("Name", name);
					searchResult.put("Lat", lat);
					searchResult.put("Lng", lng);
					searchResult.put("Address", address);
					searchResult.put("Type", lineDetail2.getLastTimeText());
					if (lineDetail2.getLastTimeText().equals("公交站"))
						searchResult.put("Poi_Type_Image", R.drawable.ic_station_type);
					else
						searchResult.put("Poi_Type_Image", R.drawable.ic_poi_type);
					searchResult.put("Merchant", (Object)lineDetail2);
					searchResults.add(searchResult);
				}
				
				// 不足一页说明已到最后一页
				if(searchResults.size() < 20)
					lastPageReached = true;
				else
					lastPageReached = false;
			}
			else
			{
				// Stepping back keeps currentPage on the last page that had data. For example,
				// next on page 2 asks for page 3; an empty reply returns it to 2 and disables
				// next.
				if (currentPage>0)
					currentPage--;
				lastPageReached = true;
			}
		}
		else
		{
			if (currentPage>0)
				currentPage--;
			lastPageReached = true;
		}
	}
	private void startKeywordSearch(final String searchText)
	{
		// lastKeyword is stored so the page buttons can re-run the same search.
		lastKeyword = searchText;
		enableBusyReq=false;        	
		// The dialog cannot be dismissed with back; only its cancel button closes it.
		loadingDialog = new MessageDialog.Builder(this)
		.setMessage(getResources().getString(R.string.is_reading_data))
		.setPositiveButton(R.string.cancel, new DialogOkListener(this))
		.setCancelable(false)
		.show();
		
		SearchDelayThread delayThread = new SearchDelayThread(this,searchText);
		delayThread.start();
	}
	
	/**
	 * Builds the GET query from the stripped city code, the keyword, AppConfig.maxNewsCount as the
	 * result count and the configured key. The single-argument URLEncoder.encode uses the platform
	 * default charset.
	 */
	private void fetchMapabcPois(String searchText) throws Exception,
			XmlPullParserException {
		requestUrl = "http://search1.mapabc.com/sisserver?"
				+ "highLight=false"
				+ "&enc=utf-8"
				+ "&cityCode="
				+ AppConfig
						.stripUnderscoreSuffix(AppConfig.cityCode)// 限定城市名
				+ "&config=BESN" + "&searchName=" +
				URLEncoder.encode(searchText) + "&number="
				+ AppConfig.maxNewsCount + "&searchType=&batch=1&resType=xml&srctype=&language="
				+ "&a_k=" + AppConfig.signingKey; // key
		
		mapPois = PoiFetcher.searchPois(requestUrl);// 解析得到的字符串
		// Each place becomes a row with only Name (its formatted address), Lat, Lng and a null
		// Merchant. A null list leaves searchResults as it was and shows a timeout toast.
		if (mapPois != null) {
			searchResults = new ArrayList<HashMap<String, Object>>();
			
			for (MapPoi poi : mapPois) {
				
				String pointName = poi.getFormattedAddress();
				String fixedLat = poi.getLat();
				String fixedLng = poi.getLng();
				
				HashMap<String, Object> searchResult = new HashMap<String, Object>();
				searchResult.put("Name", pointName);
				searchResult.put("Lat", fixedLat);
				searchResult.put("Lng", fixedLng);
				searchResult.put("Merchant", null);
				searchResults.add(searchResult);
			}
		} else {
			Toast.makeText(this, 
					"网络超时，请检查网络",
					Toast.LENGTH_SHORT).show();
		}
	}
	
    private void createSearchResultDialog(Context context)
    {
    	try
    	{
    		resultDialogView = LayoutInflater.from(this).inflate(R.layout.want_to_listview, null);
            resultDialog = new MessageDialog.Builder(context).withCustomView(resultDialogView)
                .setTitle("你是不是要找")
                .setCancelable(true)
                .create();
            resultDialog.show();
            // The caller must pass an OnKeyListener as context; this activity does, so back goes
            // to onKey.
            resultDialog.setOnKeyListener((DialogInterface.OnKeyListener) context);
            
            bindPageButtons(resultDialogView);
            
            wantListView = (ListView)resultDialogView.findViewById(R.id.lv_want_to_listview);
            resultAdapter = new ResultAdapter(context);
    		wantListView.setAdapter(resultAdapter);
    	}
    	catch(Exception e)
    	{
    	}	
    }
    
    private class PrevPageListener implements View.OnClickListener
	{	
		@Override
		public void onClick(View arg0)
		{
			// isClickable mirrors the state set by bindPageButtons. The page moves before the same
			// keyword is searched again.
			if(prevPageButton.isClickable())
            {
				currentPage=currentPage-1;
				startKeywordSearch(lastKeyword);
            }
		}
	}
	private class NextPageListener implements View.OnClickListener
	{	
		@Override
		public void onClick(View arg0)
		{
			if(nextPageButton.isClickable())
            {
				currentPage=currentPage+1;
				startKeywordSearch(lastKeyword);
            }
		}
	}
	/**
	 * Called every time results change, so the buttons track the static paging state. Previous is
	 * enabled only above page 0, and next only while lastPageReached is false.
	 */
	void bindPageButtons(View resultDialogView)
	{
		ColorStateList lightblack;
		ColorStateList tomato;
		
		// 上一页搜索按钮
      prevPageButton = (Button) resultDialogView.findViewById(R.id.btn_prepage);
      nextPageButton = (Button) resultDialogView.findViewById(R.id.btn_nextpage);
      
      prevPageButton.setOnClickListener(new PrevPageListener());
      nextPageButton.setOnClickListener(new NextPageListener());
      
      prevPageButton.setVisibility(View.VISIBLE);
      if(currentPage>0)
      {
    	  tomato = getResources().getColorStateList(R.color.tomato);
    	  prevPageButton.setTextColor(tomato);
          prevPageButton.setClickable(true);
          prevPageButton.setEnabled(true);
      }
      else
      {
    	  lightblack = getResources().getColorStateList(R.color.lightblack);
    	  prevPageButton.setTextColor(lightblack);
          prevPageButton.setClickable(false);
          prevPageButton.setEnabled(false);
      }
      
      // 下一页搜索按钮
      if(lastPageReached)
      {  
          lightblack = getResources().getColorStateList(R.color.lightblack);
          nextPageButton.setTextColor(lightblack);
          nextPageButton.setClickable(false);
          nextPageButton.setEnabled(false);
      }
      else
      {    	  
    	  tomato = getResources().getColorStateList(R.color.tomato);
          nextPageButton.setTextColor(tomato);
          nextPageButton.setClickable(true);
          nextPageButton.setEnabled(true);
      }
	}
	private void onResultsUpdated(RecordList recordList2) {
		// Refreshes the dialog list over the current static results and closes the progress
		// dialog.
		resultAdapter.notifyDataSetChanged();
		dismissProgress();
	}
	
	/**
	 * Reads the static searchResults on every call, so replacing that list and notifying shows the
	 * new rows.
	 */
	class ResultAdapter extends BaseAdapter {

		Context context;
		
		final PoiSearchActivity activity = PoiSearchActivity.this;

		public ResultAdapter(Context context) {

			this.context = context;
		}
		
		@Override
		public int getCount() {
			return searchResults.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResultViewHolder holder;
			if(convertView == null)
			{
				holder = new ResultViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.want_to_listitem, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.Item_name);
				holder.addressView = (TextView) convertView.findViewById(R.id.Item_address);
				holder.latView = (TextView) convertView.findViewById(R.id.want_to_Lat);
				holder.lngView = (TextView) convertView.findViewById(R.id.want_to_Lng);
				holder.typeView = (TextView) convertView.findViewById(R.id.Item_type);
				holder.typeImage = (ImageView) convertView.findViewById(R.id.poi_type_image);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_listitem);
				holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayout01);
	            convertView.setTag(holder);
			}
			else
			{
				holder = (ResultViewHolder) convertView.getTag();
			}

			Map<String, Object> markerInformation = searchResults.get(position);
			// Name and address are hidden when missing or empty. Lat, lng and type only get blank
			// text.
			if(markerInformation.get("Name") == null || markerInformation.get("Name").toString().equals(""))
			{
				holder.nameView.setVisibility(View.GONE);
				holder.nameView.setText("");
			}
			else
			{
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(markerInformation.get("Name").toString());
			}
			
			if(markerInformation.get("Address") == null || markerInformation.get("Address").toString().equals(""))
			{
				holder.addressView.setVisibility(View.GONE);
				holder.addressView.setText("");
			}
			else
			{
				holder.addressView.setVisibility(View.VISIBLE);
				holder.addressView.setText(markerInformation.get("Address").toString());
			}
			
			if(markerInformation.get("Lat") == null || markerInformation.get("Lat").toString().equals(""))
				holder.latView.setText("");
			else
				holder.latView.setText(markerInformation.get("Lat").toString());
			
			if(markerInformation.get("Lng") == null || markerInformation.get("Lng").toString().equals(""))
				holder.lngView.setText("");
			else
				holder.lngView.setText(markerInformation.get("Lng").toString());
			
			if(markerInformation.get("Type") == null || markerInformation.get("Type").toString().equals(""))
				holder.typeView.setText("");
			else
				holder.typeView.setText(markerInformation.get("Type").toString());
			// Every row needs a Poi_Type_Image entry holding a drawable id; a missing entry makes
			// toString throw here.
			holder.typeImage.setImageResource(Integer.parseInt(markerInformation.get("Poi_Type_Image").toString()));
			
			// Built per bind with this holder and row, so a recycled view acts on the row it
			// currently shows.
			PoiSuggestionClickListener listener = new PoiSuggestionClickListener(this, holder, markerInformation);
			
            holder.typeImage.setOnClickListener(listener);
            holder.itemLayout.setOnClickListener(listener);
            holder.rootLayout.setOnClickListener(listener);
            
			return convertView;
		}
		
		class ResultViewHolder {
			public TextView nameView;
			public TextView addressView;
			public TextView latView;
			public TextView lngView;
			public TextView typeView;
			public ImageView typeImage;
			public LinearLayout itemLayout;
			public LinearLayout rootLayout;		

			private ResultViewHolder() {}
		}
	}

	@Override
	public void onSuggestionPicked(String text) {
		try
        {
    			// Puts the picked text in the box with the cursor at the end before the base class
    			// handles it. Any exception is swallowed.
    			searchEdit.setText(text);
    			moveCursorToEnd(searchEdit);
    		super.onSuggestionPicked(text);
        }
        catch(Exception e)
        {
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
 
        // Back ends the screen with RESULT_OK, the current box text and IsCancel true. The text
        // goes under RouteSelected in route mode and under TextSelected otherwise.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	if (listType == TYPE_ROUTE)
        	{
        		Intent intent = new Intent();
    			intent.putExtra("RouteSelected", searchEdit.getText().toString());
    			intent.putExtra("IsCancel", true);
    			setResult(RESULT_OK, intent);
    			finish();
        	}
        	else
        	{
        		Intent intent = new Intent();
    			intent.putExtra("TextSelected", searchEdit.getText().toString());
    			intent.putExtra("IsCancel", true);
    			setResult(RESULT_OK, intent);
    			finish();
        	}
        }
        else{
            bRet = super.onKeyDown(keyCode, event);
        }
        
        return bRet;
    }
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Back is consumed even when the dialog is not showing. Every other key is passed on.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(resultDialog != null && resultDialog.isShowing())
				resultDialog.dismiss();
			return true;
		}
		else
			return false;
	}
	
	protected void startPoiSearch()
	{
		// Searches the box text with no category in the selected city, one page of pageSize at
		// pageNum. The result comes back through onPoiSearched.
		searchQuery = new PoiSearch.Query(searchEdit.getText().toString(), "", AppConfig.selectedCityName);

		searchQuery.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
		searchQuery.setPageNum(pageNum);// 设置查询页码
		
		poiSearch = new PoiSearch(this, searchQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}
	
	/**
	 * POI详情搜索回调
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
	}
    
	/**
	 * POI搜索回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		try {
			// Only a 0 code is handled as a result; every other code just updates the footer
			// below.
			if (rCode == 0) {
				if (result != null && result.getQuery() != null) {// 搜索poi的结果
					// Callbacks for an earlier query are dropped, so a late reply cannot add rows
					// for old text.
					if (result.getQuery().equals(searchQuery)) {// 是否是同一条
						poiResult = result;
						List<PoiItem> pois = poiResult.getPois();
						pageCount = poiResult.getPageCount();// 取得搜索到的poiitem有多少页
						List<SuggestionCity> suggestionCities = poiResult
								.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
						if (pois != null && pois.size() > 0) {// 如果搜索到poiitem
							addPoiItems();
							historyAdapter.notifyDataSetChanged();
							// A short page ends load-more: with pageSize 10, a reply of 7 places
							// disables it.
							if(pois.size() < pageSize)
							{
								resultListView.setLoadMoreEnabled(false);
							}
						} else if (suggestionCities != null) {
							suggestionCities.size();
						}
					}
				} 
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every callback, including failures, so the no-data footer matches the list.
		resultListView.updateNoDataFooter();
	}
}
