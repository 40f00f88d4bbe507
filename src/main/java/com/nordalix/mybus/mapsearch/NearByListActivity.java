/*
 * Shows a paged list of places found around a search centre and lets the user page through it or
 * jump to the map. Search parameters live in the shared SearchState fields, which handleIntent
 * fills from the launching intent. A SearchTask starts a SearchThread that runs either an AMap POI
 * search or a bus-stop request to the city server, caches the raw results in static lists, and
 * converts them to string maps in SearchState.poiMaps. sendResult cuts one page from poiMaps and
 * posts it to ResultHandler, which stores it in SearchState.resultList and rebuilds the adapter;
 * the page buttons only change pageIndex and call sendResult again, without searching.
 */
package com.nordalix.mybus.mapsearch;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.nordalix.mybus.LocationReporter;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.LineDetail2;
import com.nordalix.mybus.defines.LineDetailList2;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.StopRecord;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class NearByListActivity extends BaseActivity {

	/**
	 * Gets one empty STATUS_IDLE message at the end of every SearchThread run, whether the search
	 * succeeded, failed or was skipped.
	 */
	private Handler messageHandler = new MessageHandler(this);
	protected static final int STATUS_IDLE = 0;
	
	/**
	 * Raw results kept across activity instances: poiItems holds the AMap hits, busResults the
	 * city-server hits, and pageIndex the zero-based page shown. A later search of the same type
	 * merges into these lists instead of replacing them.
	 */
	private static List<PoiItem> poiItems;
	private static List<PoiItem2> busResults;
	private static int pageIndex = 0;
	
	private ListView listView;
	private TextView titleView;
	/**
	 * Created on the thread that builds the activity, so results posted from SearchThread are
	 * handled there, where the list view may be touched.
	 */
	private ResultHandler resultHandler = new ResultHandler();
	/**
	 * handleIntent sets this from the intent extra, which defaults to false, before any search
	 * starts; when true, SearchThread skips searching and re-pages the existing results.
	 */
	private boolean usePreSearchResult = true;
	
	private Button prePageButton = null;
	private Button nextPageButton = null;
	private Handler handler = new Handler();
	private BroadcastReceiverHelper receiver = null;
	/**
	 * Points at the activity that handled the latest intent.
	 */
	public static NearByListActivity instance = null;

	/**
	 * Stops after the layout when the user is not logged in, so no receiver is registered and no
	 * search starts. The dial button is shown only for the special city code, and the title text
	 * is cleared inside a try so a failing lookup is ignored.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.nearbylist);
		if (!AppConfig.checkLoggedIn(this))
			return;
		
		setBackButtonVisibility(View.GONE);
		setMenuButtonVisibility(View.GONE);
		
		View callBtn = findViewById(R.id.btn_dial_12580);
		boolean boolCity = AppConfig.isSpecialCityCode();
		if(boolCity)
			callBtn.setVisibility(View.VISIBLE);
		else 
			callBtn.setVisibility(View.GONE);
		
		callBtn.setOnClickListener(new DialClickListener(this));
		
		// Listens for address lookups so a map-centre search can swap its placeholder title for a
		// real address.
		receiver = new BroadcastReceiverHelper(this);
		receiver.register(AppConfig.addressByPointAction);
		
		handleIntent(getIntent());
		
		try {
			TextView titleText = (TextView) findViewById(com.nordalix.mybus.R.id.title); 
			titleText.setText("");
		} catch (Exception e) {
		}
		
		View btnMap = findViewById(R.id.btn_map);
		btnMap.setOnClickListener(new MapButtonListener(this));
	}

	/**
	 * Hands the current search centre to MapSearchActivity through its static pending fields,
	 * brings an existing instance forward instead of stacking a new one, and closes this list.
	 */
	final void openMapSearch(){
		MapSearchActivity.pendingLat = SearchState.lat;
		MapSearchActivity.pendingLng = SearchState.lng;
		
		Intent intent = new Intent(NearByListActivity.this,MapSearchActivity.class); 
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("bDrawBusRoute", MapSearchActivity.drawBusRoute);
		intent.putExtra("OpenFromZP", MapSearchActivity.openedFromZP);
		
		startActivity(intent); 
		finish();
	}
	
	@Override
	protected void onResume() {
		// With neither a type nor a keyword there is nothing to list, as after resetSearchState,
		// so the activity closes itself.
		if(SearchState.searchType.equals("") && SearchState.keyword.equals(""))
			finish();
		
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Merges the intent into SearchState and starts a new search. Address, path, lat and lng are
	 * replaced only by non-empty extras, while keyword and searchtype are replaced by any non-null
	 * extra, even an empty one. For example, extras lat="" and searchtype="A" keep the stored lat
	 * and set the type to A.
	 */
	public void handleIntent(Intent intent) {
		inBackground = false;
		instance = this;
		
		listView = (ListView)(findViewById(R.id.ListView01));
		titleView = (TextView)(findViewById(R.id.ItemPOIRst));
		
		this.usePreSearchResult = intent.getBooleanExtra("UsePreSearchResult", false);
		String nearbyPath = intent.getStringExtra("nearby_path");
		String address = intent.getStringExtra("address");
		if (address != null && !address.equals("")) SearchState.address = address;
		if (nearbyPath != null && !nearbyPath.equals("")) SearchState.nearbyPath = nearbyPath;
		updateSearchTitle();
		
		String latitude = intent.getStringExtra("lat");
		String longitude = intent.getStringExtra("lng");
		String keyword = intent.getStringExtra("keyword");
		String searchType = intent.getStringExtra("searchtype");
		
		if (latitude != null && !latitude.equals("")) SearchState.lat = latitude;
		if (longitude != null && !longitude.equals("")) SearchState.lng = longitude;
		if (keyword != null) SearchState.keyword = keyword.trim(); 
		if (searchType != null) SearchState.searchType = searchType;
		
		// When the centre is the 地图中心 placeholder and both coordinates are present, a
		// LocationReporter is started for that point; BroadcastReceiverHelper later accepts an
		// address only for these same coordinates.
		if (SearchState.address.equals("地图中心")) {
			if (SearchState.lat != null && SearchState.lng != null) {
				if (!"".equals(SearchState.lat) && !"".equals(SearchState.lng)) {
					Location location = new Location("MapCenter");
					location.setLatitude(Double.parseDouble(SearchState.lat));
					location.setLongitude(Double.parseDouble(SearchState.lng));
					LocationReporter lr = new LocationReporter(this, location);
					lr.start();
				}
			}
		}
		
		// The progress dialog is shown before the task starts; SearchThread ends every run by
		// sending STATUS_IDLE to messageHandler.
		showProgressDialog(true, getResources().getString(R.string.is_reading_data));
		new SearchTask().execute();
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering is swallowed so destruction always reaches super.
		try {
			
			unregisterReceiver(receiver);
			
		} catch (Exception e) {
		}
		
		super.onDestroy();
	}

	/**
	 * Builds the 在"…"附近找 heading from SearchState.address, using the 我的位置 label when the address
	 * is null or empty.
	 */
	public void updateSearchTitle() {
		if (SearchState.address != null && !SearchState.address.equals(""))
			titleView.setText("在" + "\"" + SearchState.address + "\"" + "附近找");
		else
			titleView.setText("在" + "\"" + "我的位置" + "\"" + "附近找");
	}

	/**
	 * 发送消息到主线程
	 */
	private void sendResult(boolean result){
		// Called both from SearchThread and from the page buttons on the UI thread. A false result
		// posts a null list, which ResultHandler shows as the not-found dialog; a true result
		// posts only the page at pageIndex. The redraw broadcast goes out in both cases.
		List<HashMap<String, Object>> results = null;
		if (result) {
			results = paginate(SearchState.poiMaps, pageIndex);
		}
		
		sendBroadcast(new Intent(AppConfig.redrawMapPoiAction));

		Message msg = Message.obtain();
		msg.obj = results;
		resultHandler.sendMessage(msg);
	}	
	

	/**
	 * Rebuilds the shared maps from the cached list; the conversion also removes items that fail
	 * to convert from that list, so map i and item i stay aligned.
	 */
	public static void applyPoiResults() {
		SearchState.poiMaps = poiItemsToMaps(poiItems);
	}
	
	public static void applyBusResults() {
		SearchState.poiMaps = busItemsToMaps(busResults);
	}
	
	/**
	 * Clears every shared search field and replaces the caches with empty lists, after which
	 * onResume closes the activity because type and keyword are empty.
	 */
	public static void resetSearchState() {
		// 以地图中心点作为中心点
		SearchState.address = "地图中心";
		
		SearchState.lat = "";
		SearchState.lng = "";
		SearchState.address = "";
		SearchState.searchType = "";
		SearchState.keyword = "";

		pageIndex = 0;

		poiItems = new ArrayList<PoiItem>();
		busResults = new ArrayList<PoiItem2>();
		SearchState.poiMaps = new ArrayList<HashMap<String,Object>>();
		SearchState.resultList = new ArrayList<HashMap<String,Object>>();
	}

	/**
	 * 从本地路径解析周边结果并按距离排序
	 */
	public static int loadLocalResults() {
		// Returns 1 when the file at SearchState.nearbyPath yields at least one place, which is
		// then sorted by distance from the centre and becomes busResults with paging reset;
		// STATUS_IDLE when it yields none; -1 on any exception or error, including a non-numeric
		// lat or lng.
		int result = STATUS_IDLE;
		try {
			List<PoiItem2> searchPois = PoiParser.searchPois(SearchState.nearbyPath);

			if ((searchPois != null) && (searchPois.size() > 0)) {
				AppConfig.sortMapResultsByNearest(searchPois, Double.valueOf(SearchState.lat), Double.valueOf(SearchState.lng));
				busResults = searchPois;
				
				pageIndex = 0;
				result = 1;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = -1;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = -1;
		} catch (Throwable t) {t.printStackTrace(); result = -1;
		}

		return result;
	}
	
	/**
	 * 搜索POI信息点周边检索
	 */
	public static int searchPoiNearby(Context context, String latitude, String longitude) {
		// Result codes: 2 for a fresh or merged result, 1 when the type is unchanged and
		// mergeUniquePoi returns false, STATUS_IDLE for no hits, -1 for any exception such as
		// unparseable coordinates. The query asks for page 0 of at most 30 hits within a radius of
		// 3000 around the point.
		int result = 2;
		try {
			Double lat = Double.parseDouble(latitude);
			Double lon = Double.parseDouble(longitude);
			final LatLonPoint point = new LatLonPoint(lat, lon);
				
			/*presearch begin*/
			PoiSearch.Query 	pquery = new PoiSearch.Query(SearchState.keyword, SearchState.searchType, "");												
			pquery.setLimitDiscount(false);
			pquery.setLimitGroupbuy(false);
			pquery.setPageSize(30);
			pquery.setPageNum(0);

			PoiSearch psearch = new PoiSearch(context, pquery);
			psearch.setBound(new PoiSearch.SearchBound(point, 3000, true));
			PoiResult presult = psearch.searchPOI();
			if (presult == null)
				return STATUS_IDLE;

			// This local list shadows the static poiItems, which is why the cache is written
			// through the class name below.
			List<PoiItem> poiItems;
			poiItems = presult.getPois();
			
			// With a keyword an empty answer is final. Without one, the search is repeated with
			// the type text as the keyword and no type filter.
			if (poiItems == null || poiItems.size() == 0) {
				if (!SearchState.keyword.equals("")) {
					return STATUS_IDLE;
				} else {			
					PoiSearch.Query query = new PoiSearch.Query(SearchState.searchType, "","");
					query.setLimitDiscount(false);
					query.setLimitGroupbuy(false);
					query.setPageSize(30);
					query.setPageNum(0);
		
					PoiSearch search = new PoiSearch(context, query);
					search.setBound(new PoiSearch.SearchBound(point, 3000, true));
					PoiResult result2 = search.searchPOI();
					if (result2 == null)
						return STATUS_IDLE;
		
					poiItems = result2.getPois();
				}			
			}
			/*presearch end*/
			AppConfig.removeDuplicatePoi(poiItems);
			// A new type replaces the cache; the same type as the last search merges new hits into
			// it. Either way the cache is re-sorted by distance from SearchState.lat and lng.
			if (poiItems.size() > 0) {
				if (!SearchState.searchType.equals(SearchState.lastSearchType)) {
					NearByListActivity.poiItems = poiItems;
					SearchState.lastSearchType = SearchState.searchType;
					//列表排序
					AppConfig.sortPoiByNearest(NearByListActivity.poiItems, Double.valueOf(SearchState.lat), Double.valueOf(SearchState.lng));
				} else { // 如果周边类型的检索条件没变化，先合并
					boolean merged;
					if (NearByListActivity.poiItems == null) {
						NearByListActivity.poiItems = poiItems;
						merged = true;
					} else
						merged = AppConfig.mergeUniquePoi(NearByListActivity.poiItems, poiItems);
					
					if (!merged)
						result = 1;

					//列表排序
					AppConfig.sortPoiByNearest(NearByListActivity.poiItems, Double.valueOf(SearchState.lat), Double.valueOf(SearchState.lng));
				}  
			} else {
				result = STATUS_IDLE;
			}
			

		} catch (Exception e) {e.printStackTrace();
			result = -1;
		}
		return result;
	}
	
    /**
     * 搜索公交站信息点周边检索
     */
	public static int searchBusNearby(String latitude, String longitude) {
		// Asks the city server with request code 201 and maps each returned LineDetail2 onto a
		// PoiItem2: line name to name, schedule to address, holiday to x, express to y, phone to
		// tel, last-time text to type name. Codes: 2 fresh or merged, 1 same type with
		// mergeUniqueMapResults false, STATUS_IDLE for no response or no items, -1 on exception.
		int result = STATUS_IDLE;
		try {
			// StopRecord fields carry the query as they stand: remark the city code passed through
			// stripUnderscoreSuffix, direction the latitude, terminal the longitude, station the
			// getTimeoutByLevel value, route the keyword, city the type, capacity 30.
			StopRecord request = new StopRecord();
			request.setRemark(AppConfig.stripUnderscoreSuffix(AppConfig.cityCode));
			request.setDirection(latitude);
			request.setTerminal(longitude);
			request.setStation(String.valueOf(AppConfig.getTimeoutByLevel(AppConfig.minSearchChars)));
			request.setRoute(SearchState.keyword);
			request.setCity(SearchState.searchType);
			request.setCapacity(30);
			request.setLevel(0);
			
			HttpRequest httpRequest = new HttpRequest(AppConfig.cityServerUrl, 201, request, null);
			byte[] response = httpRequest.performRequest();
			if (response != null) {
				LineDetailList2 routes = LineDetailList2.fromBytes(response);
				List<PoiItem2> searchResults = new ArrayList<PoiItem2>(); 
				for (int i = 0;i < routes.getItems().size(); i++) {
					LineDetail2 item = (LineDetail2)routes.getItems().elementAt(i);
					
					PoiItem2 poiItem2 = new PoiItem2();
					poiItem2.setName(item.getLineName());
					poiItem2.setAddress(item.getSchedule());
					poiItem2.setX(item.getHoliday());
					poiItem2.setY(item.getExpress());
					poiItem2.setTel(item.getPhone());
					poiItem2.setTypeName(item.getLastTimeText());
					
					searchResults.add(poiItem2);
				}
				
				AppConfig.removeDuplicateMapResults(searchResults);
				if (searchResults.size() > 0) {
					// A new type is sorted and returned at once, so the sort after the if/else
					// runs only for the merge case.
					if (!SearchState.searchType.equals(SearchState.lastSearchType)) {
						busResults = searchResults;
						//列表排序
						AppConfig.sortMapResultsByNearest(busResults, Double.valueOf(SearchState.lat), Double.valueOf(SearchState.lng));
						SearchState.lastSearchType = SearchState.searchType;
						return 2;
					} else { // 如果周边类型的检索条件没变化，先合并
						boolean merged;
						if (busResults == null) {
							busResults = searchResults;
							merged = true;
						} else
							merged = AppConfig.mergeUniqueMapResults(busResults, searchResults);
						result = !merged ? 1 : 2;
					}
					//列表排序
					AppConfig.sortMapResultsByNearest(busResults, Double.valueOf(SearchState.lat), Double.valueOf(SearchState.lng));
				} else {
					result = STATUS_IDLE;
				}
			} else {
				result = STATUS_IDLE;
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	/**
	 * 对资源进行分页
	 * @param list 资源列表
	 * @param pageNo 页号
	 * @return 返回指定页的资源列表
	 */
	public static List<HashMap<String, Object>> paginate(List<HashMap<String,Object>> list, int pageNo) {
		// Marks every map with the default image first, then returns the pageNo-th run of
		// maxRouteCount maps, giving each the base image number plus its position on the page. The
		// maps are changed in place. With maxRouteCount 10 and 25 maps, page 2 returns maps 20 to
		// 24 numbered base+0 to base+4; page 3 returns an empty list because 25 <= 30.
		List<HashMap<String, Object>> ret = new ArrayList<HashMap<String, Object>>();
		
		if (list == null || list.size() <= AppConfig.maxRouteCount * pageNo) {
			return ret;
		}
		
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> result = list.get(i);
			result.put("image", "2130838207");
		}		
		
		int getCount = 0;
		int recIndex = 0;
		for (int index = 0; index < list.size(); index++) {			
			HashMap<String, Object> result = list.get(index);
			
			// recIndex always equals index, so this window selects positions from
			// maxRouteCount*pageNo up to but excluding (pageNo+1)*maxRouteCount; the break stops
			// once the page is full.
			if ((AppConfig.maxRouteCount * pageNo <= recIndex) && (recIndex < (pageNo + 1) * AppConfig.maxRouteCount)) {
				result.put("image", String.valueOf(2130838197 + getCount));			
				ret.add(result);				
				getCount++;
				if (getCount == AppConfig.maxRouteCount)
					break;
			}
			recIndex++;
		}
		
		return ret;
	}
	
	/**
	 * item_index counts only converted items, so indices stay contiguous when a hit is dropped.
	 * Failed items are removed after the loop, since removing during the for-each would throw
	 * ConcurrentModificationException; when given the static cache, this edits the cache.
	 */
	public static List<HashMap<String, Object>> poiItemsToMaps(final List<PoiItem> poiItems) {
		List<HashMap<String, Object>> poiMaps = new ArrayList<HashMap<String, Object>>();
		List<PoiItem> badItems = new ArrayList<PoiItem>();
		
		HashMap<String, Object> poiMap;
		if (poiItems != null) {
			int itemIndex = 0;
			for (PoiItem item : poiItems) {
				poiMap = poiToMap(item,itemIndex);
				if (poiMap != null) {
					poiMaps.add(poiMap);
					itemIndex++;
				} else {
					badItems.add(item);
				}
			}
			
			for(int i=0;i<badItems.size();i++)
				poiItems.remove(badItems.get(i));
		}
		
		return poiMaps;
	}
	
	/**
	 * Stores longitude as x and latitude as y, both as strings. Any exception, such as a null
	 * coordinate point, makes the whole item fail with null; only a failing type description falls
	 * back to an empty string.
	 */
	public static HashMap<String, Object> poiToMap(PoiItem item,int index) {
		
		HashMap<String, Object> poiMap = new HashMap<String, Object>();			
		try {
			poiMap.put("address", item.getSnippet());
			poiMap.put("name", item.getTitle());
			poiMap.put("x", String.valueOf(item.getLatLonPoint().getLongitude()));
			poiMap.put("y", String.valueOf(item.getLatLonPoint().getLatitude()));
			poiMap.put("tel", item.getTel());					
			poiMap.put("image", "2130838207");			
			try {
				poiMap.put("poi_typename", item.getTypeDes());
			} catch (Exception e1) {
				poiMap.put("poi_typename", "");
			}
			poiMap.put("item_index",String.valueOf(index));
			
			AppConfig.putDistanceText(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude(),
					SearchState.address, SearchState.lat, SearchState.lng, poiMap);
			return poiMap;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Same conversion as poiItemsToMaps for city-server items, with the same contiguous item_index
	 * and removal of failed items from the given list.
	 */
	public static List<HashMap<String, Object>> busItemsToMaps(final List<PoiItem2> busResults) {
		List<HashMap<String, Object>> busMaps = new ArrayList<HashMap<String, Object>>();
		List<PoiItem2> badItems = new ArrayList<PoiItem2>();
		
		HashMap<String, Object> busMap;
		if (busResults != null) {
			int itemIndex = 0;
			for (PoiItem2 item : busResults) {
				busMap = busItemToMap(item,itemIndex);
				if (busMap != null) {
					busMaps.add(busMap);
					itemIndex++;
				} else {
					badItems.add(item);
				}
			}
			
			for(int i=0;i<badItems.size();i++){
				busResults.remove(badItems.get(i));
			}
		}
		return busMaps;
	}
	
	
	/**
	 * x and y are copied as given but parsed as numbers for the distance text, y as latitude and x
	 * as longitude, so a non-numeric coordinate makes the item fail with null.
	 */
	public static HashMap<String, Object> busItemToMap(PoiItem2 item,int index) {
		HashMap<String, Object> busMap = new HashMap<String, Object>();			
		try {
			busMap.put("address", item.getAddress());
			busMap.put("name", item.getName());
			busMap.put("x", item.getX());
			busMap.put("y", item.getY());
			busMap.put("tel", item.getTel());					
			busMap.put("image", "2130838207");
			
			if(item.getTypeName() != null){
				busMap.put("poi_typename", item.getTypeName());
			}
			else
			{
				busMap.put("poi_typename", "");
			}
			busMap.put("item_index",String.valueOf(index));
			
			AppConfig.putDistanceText(Double.valueOf(item.getY()), Double.valueOf(item.getX()),
					SearchState.address, SearchState.lat, SearchState.lng, busMap);
			return busMap;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Looks up both buttons and attaches fresh listeners on every result. Previous is live only
	 * past page 0; next only when more maps lie beyond the current page: with maxRouteCount 10, 25
	 * maps enable next on page 1 (25 > 20) but not on page 2 (25 > 30 is false).
	 */
	private void updatePageButtons() {
		prePageButton = (Button)findViewById(R.id.btn_prepage);
		nextPageButton = (Button)findViewById(R.id.btn_nextpage);
		
		prePageButton.setOnClickListener(new PrePageListener());
		nextPageButton.setOnClickListener(new NextPageListener());
		
		prePageButton.setVisibility(View.VISIBLE);
		if (pageIndex > 0) {
			ColorStateList csl = getResources().getColorStateList(R.color.tomato);			
			prePageButton.setTextColor(csl);
			
			prePageButton.setClickable(true);
			prePageButton.setEnabled(true);
		} else {
			ColorStateList csl = getResources().getColorStateList(R.color.lightblack);
			prePageButton.setTextColor(csl);
			prePageButton.setClickable(false);
			prePageButton.setEnabled(false);
		}
		
		nextPageButton.setVisibility(View.VISIBLE);
		if (SearchState.poiMaps != null && SearchState.poiMaps.size() > (pageIndex + 1) * AppConfig.maxRouteCount) {
			ColorStateList csl = getResources().getColorStateList(R.color.tomato);						
			nextPageButton.setTextColor(csl);
			
			nextPageButton.setClickable(true);
			nextPageButton.setEnabled(true);
		} else {
			ColorStateList csl = getResources().getColorStateList(R.color.lightblack);
			nextPageButton.setTextColor(csl);
			nextPageButton.setClickable(false);
			nextPageButton.setEnabled(false);
		}
	}
	
	/**
	 * The isClickable check ignores taps on a disabled button; the page change only re-pages the
	 * cached maps, without a new search.
	 */
	private class PrePageListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {						
			if (prePageButton.isClickable()) {
				pageIndex--;
				sendResult(true);
			}
		}				
	}
	
	private class NextPageListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {			
			if (nextPageButton.isClickable()) {
				pageIndex++;
				sendResult(true);
			}
		}					
	}
	
		public class BroadcastReceiverHelper extends BroadcastReceiver {
			Context context = null;
			
			public BroadcastReceiverHelper(Context context) {
				this.context = context;
			}
			
			/**
			 * Registers with the context given to the constructor; onDestroy unregisters it.
			 */
			public void register(String strFilter) {
				IntentFilter mIntentFilter = new IntentFilter();   
				mIntentFilter.addAction(strFilter);
				context.registerReceiver(this, mIntentFilter);
			}
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				
				// An address is accepted only when its coordinates equal the current centre, the
				// title still uses the 地图中心 placeholder and the address is non-empty, so a late
				// reply for an earlier centre is dropped.
				if (action.equals(AppConfig.addressByPointAction)) {
					String lat = intent.getStringExtra("Lat");
					String lng = intent.getStringExtra("Lng");
					String addr = intent.getStringExtra("Address");
					if (lat.equals(SearchState.lat) && lng.equals(SearchState.lng) 
							&& SearchState.address.equals("地图中心") && 
							addr != null && !addr.equals("")) {
						SearchState.address = addr;
						updateSearchTitle();
					}
				}	
			}  
			
		}
	
	/**
	 * 处理搜索结果并更新UI
	 */
	class ResultHandler extends Handler {
			
		@Override
		public void handleMessage(Message msg) {
			// A null list means the search failed and an empty one means the page was empty; both
			// show a not-found dialog naming the keyword, when present, and the type, and keep the
			// current list.
			List<HashMap<String, Object>> resultList = (List<HashMap<String, Object>>) msg.obj;
			
			if (resultList == null || resultList.size() == 0) {
				String dialogText;
				
				String keywords = SearchState.keyword.trim().equals("") ? "" : "包含关键词 " + SearchState.keyword.trim() + " 的";
				dialogText = "附近找不到" + keywords + SearchState.searchType + "类型信息点";
				
				Dialog dialog = new MessageDialog.Builder(NearByListActivity.this).
						setMessage(dialogText).setPositiveButton("确定", new DialogOkListener2(this)).create();
				
				// A failure to show the dialog is ignored.
				try {
					dialog.show();
				} catch (Exception e) {
				}
				return;
			}
			updatePageButtons();
			
			// The adapter reads SearchState.resultList directly, so the page must be stored there
			// before the new adapter is set.
			SearchState.resultMode = 1;
			SearchState.resultList = resultList;
			
			NearByListActivity.PoiAdapter adapter = new NearByListActivity.PoiAdapter(NearByListActivity.this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ItemClickListener2(this));			
		}			
	}
	
	/**
	 * @see android.widget.ListAdapter
	 */
	public class PoiAdapter extends BaseAdapter {
		/**
		 * Reads every row from SearchState.resultList instead of holding its own data, so getItem
		 * and getItemId return fixed placeholders.
		 */
		private LayoutInflater inflater;
				
		public PoiAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return SearchState.resultList == null ? 0 : SearchState.resultList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// New rows are inflated once and keep their views in a ViewHolder tag; recycled rows
			// reuse it.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_items_verticalline, null);
				holder.itemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
				holder.titleView = (TextView) convertView.findViewById(R.id.ItemTitle1);
				holder.addressView = (TextView) convertView.findViewById(R.id.ItemText);
				holder.distanceView = (TextView) convertView.findViewById(R.id.ItemDistance);
				holder.latView = (TextView) convertView.findViewById(R.id.item_lat);
				holder.lngView = (TextView) convertView.findViewById(R.id.item_lng);
				holder.telView = (TextView) convertView.findViewById(R.id.item_tel);
				holder.defaultButton = (ImageView) convertView.findViewById(R.id.BtnDefault);
				holder.poiTypeView = (TextView) convertView.findViewById(R.id.item_poi_typename);
				holder.indexView = (TextView) convertView.findViewById(R.id.item_index);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The image string set by paginate is parsed as an int and used as the background
			// resource.
			holder.itemImage.setBackgroundResource(Integer.parseInt(SearchState.resultList.get(position).get("image").toString()));
			holder.titleView.setText((String) SearchState.resultList.get(position).get("name"));
			String addr = (String)SearchState.resultList.get(position).get("address");
			// A blank address hides its line instead of leaving an empty gap.
			if(addr == null || addr.trim().equals("")){
				holder.addressView.setText("");
				holder.addressView.setVisibility(View.GONE);
			}
			else{
				holder.addressView.setText(addr.trim());
				holder.addressView.setVisibility(View.VISIBLE);
			}
			holder.distanceView.setText((String) SearchState.resultList.get(position).get("distance"));
			holder.lngView.setText((String) SearchState.resultList.get(position).get("x"));
			holder.latView.setText((String) SearchState.resultList.get(position).get("y"));
			holder.telView.setText((String) SearchState.resultList.get(position).get("tel"));
			holder.poiTypeView.setText((String) SearchState.resultList.get(position).get("poi_typename"));
			holder.indexView.setText((String) SearchState.resultList.get(position).get("item_index"));
			
			// A new listener bound to this holder is set each time, since a recycled row now shows
			// another item.
			holder.defaultButton.setOnClickListener(new ItemButtonListener(this,holder));
			
			return convertView;
		}
	}
	
	public final class ViewHolder {
		public ImageView itemImage;
		public TextView titleView;
		public TextView addressView;
		public ImageView defaultButton;
		public TextView distanceView;
		public TextView latView;
		public TextView lngView;
		public TextView telView;
		public TextView poiTypeView;
		public TextView indexView;
	}
	
	class SearchTask extends AsyncTask<Object, Object, Object> {

		/**
		 * Only starts SearchThread, so the search runs on that thread and this task finishes at
		 * once.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			try {
				new SearchThread().start();
			} catch (Exception e) {				
			}
			return null;
		}
	};
	
	/**
	 * 在后台执行周边搜索并发送结果
	 */
	class SearchThread extends Thread {
		@Override
		public void run() {
			// Looper.prepare lets code on this thread create Handlers.
			Looper.prepare();

			try {
				// Type 0 means a general POI search through AMap; any other value sends the query
				// to the city server.
				int type = NearByActivity.isBusStationType(NearByListActivity.this, SearchState.searchType);
				int result = 2;
				boolean isBusStationType = false;
				
				// With usePreSearchResult set, no search runs and result stays 2, so the existing
				// maps are re-paged at the current pageIndex.
				if (!usePreSearchResult) {
					if (type == 0) {
						result = searchPoiNearby(NearByListActivity.this, SearchState.lat, SearchState.lng);
					} else {
						result = searchBusNearby(SearchState.lat, SearchState.lng);
						if (result == 1 || result == 2)
							isBusStationType = true;
					}
								
					// Success rebuilds poiMaps from whichever cache was filled and returns to the
					// first page.
					if (result == 1|| result == 2) {
						if (!isBusStationType)
							applyPoiResults();
						else
							applyBusResults();

						pageIndex = 0;
					}
				}

				// No result is posted while inBackground is set; messageHandler still gets
				// STATUS_IDLE in the finally block.
				if (!inBackground) {
					boolean r = (result == 1 || result == 2) ? true : false;
					sendResult(r); // true 表示搜索成功
				}
			} catch (Exception e) {e.printStackTrace();
			} finally {
				messageHandler.sendEmptyMessage(STATUS_IDLE);
			}

			Looper.myLooper().quit();
			Looper.loop();
		}		
	}
}
