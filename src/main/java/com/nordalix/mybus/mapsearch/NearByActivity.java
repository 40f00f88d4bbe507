/*
 * Lets the user search for places near a point: the device location, a point passed in intent
 * extras, or a stop picked from the route's station list. Category tiles, sub-category buttons and
 * a free-text box each build a query URL with buildSearchUrl. That URL is handed, with the
 * coordinates and address, to NearByListActivity, and then this screen finishes. onResume fills
 * lat, lng and currentAddress, syncSelection overwrites them from the station vectors just before
 * each search, and a broadcast receiver registered in onCreate can replace the title's address.
 * Typed keywords go into POI history and come back as autocomplete suggestions when the box is
 * tapped.
 */
package com.nordalix.mybus.mapsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistoryList;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybusfj.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NearByActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		RowsCallback {
	/**
	 * Title address used when no extras arrive; the receiver later replaces currentAddress only
	 * while it equals a different literal label.
	 */
	private String currentAddress = "我的位置";
	/**
	 * Coordinates are kept as strings, and an empty string means unknown: both search methods test
	 * for "" to decide whether to fall back to the device location.
	 */
	private String lat = "", lng = "";

	/**
	 * Parallel vectors filled by loadStations, where one index means the same stop in all three.
	 * They stay null until a StationIndex extra arrives with a non-empty station list, and
	 * syncSelection checks exactly that.
	 */
	Vector<String> stationNames = null;
	Vector<String> stationLats = null;
	Vector<String> stationLngs = null;

	Spinner rangeSpinner = null;

	/**
	 * Created and registered in onCreate, and unregistered in onDestroy.
	 */
	private BroadcastReceiverHelper receiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.nearby);

		// When not logged in, bindViews and receiver registration are both skipped, so the view
		// fields and receiver stay null.
		if (!AppConfig.checkLoggedIn(this))
			return;

		// 8 is the value of View.GONE.
		setMenuButtonVisibility(8);

		bindViews();

		// The dial button is shown only when AppConfig reports the special city code; tapping it
		// opens the dialer with a fixed number.
		View viewSpecCityMode = this.findViewById(R.id.btn_dial_12580);
		if (AppConfig.isSpecialCityCode()) {
			viewSpecCityMode.setVisibility(View.VISIBLE);
		} else {
			viewSpecCityMode.setVisibility(View.GONE);
		}
		viewSpecCityMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NearByActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12580")));
			}
		});

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Listens for the address-by-point broadcast; BroadcastReceiverHelper.onReceive uses it to
		// update the title.
		receiver = new BroadcastReceiverHelper(this);
		receiver.registerAction(AppConfig.addressByPointAction);
	}

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver was never registered, for example after the
		// early return in onCreate; swallowing the exception lets super.onDestroy still run.
		try {
			this.unregisterReceiver(receiver);
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * Builds one row of index, label and icon id per category. In the special city an extra first
	 * category is added, giving 8 rows instead of 7. Both arrays must keep the same length because
	 * icoIdList is read with strList's index.
	 */
	private List<Map<String, Object>> buildSearchTypes() {
		int i = 0;
		String[] strList = { "交通", "餐饮", "娱乐", "生活", "银行", "住宿", "购物" };
		int[] icoIdList = { R.drawable.ico_poitype_jiaotong, R.drawable.ico_poitype_delicacy,
				R.drawable.ico_poitype_ktv, R.drawable.ico_poitype_shenghuo, R.drawable.ico_poitype_bank,
				R.drawable.ico_poitype_hotel, R.drawable.ico_poitype_supermarket, };

		if (AppConfig.isSpecialCityCode()) {
			strList = new String[] { "联盟商家", "交通", "餐饮", "娱乐", "生活", "银行", "住宿", "购物", };
			icoIdList = new int[] { R.drawable.ico_poitype_hui, R.drawable.ico_poitype_jiaotong,
					R.drawable.ico_poitype_delicacy, R.drawable.ico_poitype_ktv, R.drawable.ico_poitype_shenghuo,
					R.drawable.ico_poitype_bank, R.drawable.ico_poitype_hotel, R.drawable.ico_poitype_supermarket, };
		}

		List<Map<String, Object>> aList = new ArrayList<Map<String, Object>>();
		for (i = 0; i < strList.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("Index", i);
			row.put("SearchType", strList[i]);
			row.put("ClassIcon", icoIdList[i]);
			aList.add(row);
		}

		return aList;
	}

	/**
	 * Example: address X gives the title 在"X"附近找.
	 */
	public void showSearchTitle(String address) {
		this.titleText.setText("在\"" + address + "\"附近找");
	}

	/**
	 * Passes the coordinates through MapSearchActivity's static pending fields rather than extras.
	 * It brings an existing map instance to the front, forwards its static route flags, and
	 * finishes this screen.
	 */
	private void openMap() {
		MapSearchActivity.pendingLat = this.lat;
		MapSearchActivity.pendingLng = this.lng;

		Intent i = new Intent(this, MapSearchActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("bDrawBusRoute", MapSearchActivity.drawBusRoute);
		i.putExtra("OpenFromZP", MapSearchActivity.openedFromZP);
		this.startActivity(i);

		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Extras carry a chosen point; without extras the device location is used and the default
		// title stays.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			lat = extras.getString("lat");
			lng = extras.getString("lng");
			currentAddress = extras.getString("address_name");

			showSearchTitle(this.currentAddress);

			// 转乘站点
			String strStationIndex = extras.getString("StationIndex");
			// StationIndex arrives as text and negative values are clamped, so "-2" becomes 0.
			if (strStationIndex != null) {
				this.selectedStationIndex = Integer.parseInt(strStationIndex);
				this.selectedStationIndex = this.selectedStationIndex > 0 ? this.selectedStationIndex : 0;

				Vector<StopPoint> lst = MapSearchActivity.stationList;
				if (lst != null && lst.size() > 0) {
					loadStations(lst, this.selectedStationIndex);
					// Once stops are loaded, the single-address title is hidden and the station
					// selector row is shown instead.
					if (stationNames.size() > 0) {
						this.titleLayout.setVisibility(View.GONE);
						this.titleText.setVisibility(View.GONE);

						LinearLayout l = (LinearLayout) this.findViewById(R.id.LinearLayout_Spinner_stations);
						l.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			// If no location is available, lat and lng keep their previous values.
			if (MapSearchActivity.getCurrentLocation(this) != null) {
				lat = String.valueOf(MapSearchActivity.currentLocation.getLatitude());
				lng = String.valueOf(MapSearchActivity.currentLocation.getLongitude());
			}

			showSearchTitle(this.currentAddress);
		}

		// 设置搜索范围
		this.setupRangeSpinner();
	}

	/**
	 * Turns each stop into parallel strings; a latitude of 24.5 becomes "24.5". It then shows the
	 * selected stop's name, and tapping that row opens StopPickerClickListener, whose choice comes
	 * back through onRowsLoaded.
	 */
	private void loadStations(Vector<StopPoint> desStopList, int selectedStationItemIndex) {
		stationNames = new Vector<String>();
		stationLats = new Vector<String>();
		stationLngs = new Vector<String>();

		for (int i = 0; i < desStopList.size(); i++) {
			StopPoint stationItem = desStopList.elementAt(i);
			stationNames.addElement(stationItem.getName());
			stationLats.addElement(stationItem.getLatitude() + "");
			stationLngs.addElement(stationItem.getLongitude() + "");
		}

		this.selectedStationIndex = selectedStationItemIndex;

		stationLayout = this.findViewById(R.id.station_ll);
		stationText = (MyTextView) this.findViewById(R.id.station);

		stationText.setText(stationNames.elementAt(selectedStationIndex));
		stationLayout.setOnClickListener(new StopPickerClickListener(this));
	}

	private void setupRangeSpinner() {
		rangeSpinner = (Spinner) this.findViewById(R.id.Spinner_range);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.searchrange,
				R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		rangeSpinner.setAdapter(adapter);

		// The initial position comes from AppConfig.minSearchChars. The listener does nothing, and
		// both searches below pass a fixed range of 30000.
		rangeSpinner.setSelection(AppConfig.minSearchChars);

		rangeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}


	/**
	 * Category search. syncSelection runs first so a chosen station's coordinates win over the
	 * extras. If coordinates are still missing and no device location exists, it returns without
	 * any message.
	 */
	private void search(String keyword) {
		syncSelection();

		String address = "";

		if (lat.equals("") || lng.equals("")) {
			if (MapSearchActivity.getCurrentLocation(this) != null) {
				lat = String.valueOf(MapSearchActivity.currentLocation.getLatitude());
				lng = String.valueOf(MapSearchActivity.currentLocation.getLongitude());
			} else {
				return;
			}
		}

		if (!lat.equals("") && !lng.equals("")) {
			address = this.currentAddress;
		} else {
			Toast.makeText(this, "坐标无效", Toast.LENGTH_SHORT).show();
			return;
		}

		// Whatever the user typed travels with the category; a non-empty text is saved to history
		// before the list screen opens.
		this.keyword = keywordInput.getText().toString().trim();

		if (!this.keyword.equals("")) {
			this.saveHistory(this.keyword);
		}

		if (!this.keyword.equals("")) {
			// A changed non-empty keyword resets NearByListActivity's state; an empty keyword
			// leaves that state alone but still overwrites lastKeyword with "".
			if (!this.keyword.equals(SearchState.lastKeyword)) {
				NearByListActivity.resetSearchState();
			}
		}

		SearchState.lastKeyword = this.keyword;

		Intent intent = new Intent(this, NearByListActivity.class);
		// The category becomes the searchType parameter and the typed text becomes searchName,
		// both URL-encoded here. The result count comes from AppConfig.maxNewsCount.
		String url = NearByActivity.buildSearchUrl(URLEncoder.encode(keyword), URLEncoder.encode(this.keyword), lat,
				lng, AppConfig.maxNewsCount, 30000);
		intent.putExtra("nearby_path", url);
		intent.putExtra("address", address);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("keyword", this.keyword);
		intent.putExtra("searchtype", keyword);

		// Reordering to front together with finish() keeps a single list screen and removes this
		// one from the back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		this.startActivity(intent);

		this.finish();
	}

	/**
	 * Returns 1 when poiCategory exactly equals any of seven string resources, and 0 otherwise.
	 * The comparison is case-sensitive, and poiCategory must not be null because equals is called
	 * on it.
	 */
	public static int isBusStationType(Context context, String poiCategory) {
		int ret = 0;

		String poiType = poiCategory;
		if (poiType.equals(context.getResources().getString(R.string.etkczd)) ||
				poiType.equals(context.getResources().getString(R.string.busstation_poi)) ||
				poiType.equals(context.getResources().getString(R.string.poitype_12580_1)) ||
				poiType.equals(context.getResources().getString(R.string.poitype_12580_2)) ||
				poiType.equals(context.getResources().getString(R.string.poitype_12580_3)) ||
				poiType.equals(context.getResources().getString(R.string.poitype_12580_4)) ||
				poiType.equals(context.getResources().getString(R.string.poitype_12580_5))) {
			ret = 1;
		} else {
			ret = 0;
		}

		return ret;
	}

	/**
	 * Builds the GET query by plain concatenation, so callers must pass classify and keyword
	 * already encoded. lng goes into cenX and lat into cenY, and the city code first passes
	 * through stripUnderscoreSuffix.
	 */
	public static String buildSearchUrl(String classify, String keyword, String lat, String lng, int maxResults,
			int range) {
		return "http://search1.mapabc.com/sisserver?highLight=false" + "&enc=utf-8" + "&ver=2.0" + "&cityCode="
				+ AppConfig.stripUnderscoreSuffix(AppConfig.cityCode) + "&config=BELSBXY" + "&cenX=" + lng + "&cenY="
				+ lat + "&searchName=" + keyword + "&number=" + maxResults + "&searchType=" + classify + "&srctype="
				+ "&batch=1" + "&range=" + range + "&resType=xml" + "&language=" + "&" + "a_k="
				+ AppConfig.signingKey;
	}

	/**
	 * Keyword-only search. Unlike search, an empty keyword shows a prompt and stops, searchType is
	 * sent empty, and history is saved only after every check passes. lastKeyword is updated
	 * before the coordinate check, so it changes even when the search is abandoned.
	 */
	final void searchByKeyword() {
		syncSelection();

		String address = "";

		if (lat.equals("") || lng.equals("")) {
			if (MapSearchActivity.getCurrentLocation(this) != null) {
				lat = String.valueOf(MapSearchActivity.currentLocation.getLatitude());
				lng = String.valueOf(MapSearchActivity.currentLocation.getLongitude());
			} else {
				return;
			}
		}


		this.keyword = keywordInput.getText().toString().trim();

		if (!this.keyword.equals("")) {
			if (!this.keyword.equals(SearchState.lastKeyword)) {
				NearByListActivity.resetSearchState();
			}
		}

		SearchState.lastKeyword = this.keyword;

		if (!lat.equals("") && !lng.equals("")) {
			address = this.currentAddress;
		} else {
			android.widget.Toast.makeText(this, "坐标无效", Toast.LENGTH_SHORT).show();
			return;
		}

		if (keyword.equals("")) {
			android.widget.Toast.makeText(this, "请输入查询关键词", Toast.LENGTH_SHORT).show();
			return;
		}

		this.saveHistory(keyword);

		Intent intent = new Intent(this, NearByListActivity.class);
		String url = NearByActivity.buildSearchUrl(URLEncoder.encode(""), URLEncoder.encode(keyword), lat, lng,
				AppConfig.maxNewsCount, 30000);
		intent.putExtra("nearby_path", url);
		intent.putExtra("address", address);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("keyword", keyword);
		intent.putExtra("searchtype", "");

		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		this.startActivity(intent);

		this.finish();
	}

	/**
	 * The query text is stored in the item's url field, which loadHistory reads back.
	 */
	private void saveHistory(String query) {
		HistoryItem history = new HistoryItem();
		history.setUrl(query);
		HistoryStore.add(this, history, HistoryStore.POI_HISTORY);
	}

	/**
	 * Reloads the history on every tap and copies each item's url into the adapter's array. Any
	 * adapter error is swallowed so the tap never crashes; the focus listener does nothing.
	 */
	final void loadHistory() {
		HistoryList historyList = HistoryStore.load(this, HistoryStore.POI_HISTORY);

		String[] str = new String[historyList.getItems().size()];
		for (int i = 0; i < historyList.getItems().size(); i++) {
			str[i] = ((HistoryItem) historyList.getItems().elementAt(i)).getUrl();
		}

		try {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_line, str);
			keywordInput.setAdapter(adapter);
		} catch (Exception e) {
		}

		keywordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	private TextView titleText;
	private View titleLayout;
	AutoCompleteTextView keywordInput;
	private View searchOtherButton;
	private View mapButton;
	private ScrollView poiScrollView;
	RelativeLayout poi12580Layout, foodLayout, hotelLayout, amusementLayout, transportationLayout, serviceLayout;
	private Button zhongcanButton, chuangcaiButton, huoguoButton, xiaochikuaicanButton, xicanButton, kendejiButton,
			kuaijiejiudianButton,
			qingnianlvsheButton, zhaodaisuoButton, xingjijiudianButton, lvguanButton, tejiajiudianButton,
			dianyingyuanButton, jiubaButton, wangbaButton, ktvButton,
			kafeitingButton, shangchangButton, jingdianButton, lirenButton, xiyuButton, gongjiaozhanButton,
			huochedaishoudianButton,
			jipiaodaishoudianButton, tingchechangButton, jiayouzhanButton, changtuqichezhanButton, huochezhanButton,
			etkczdButton, chaoshiButton,
			atmButton, yiyuanButton, yaodianButton, yinhangButton, cesuoButton, chongwuButton, caipiaoButton,
			dianxunyingyetingButton;
	private View etkczdLine;
	private View layout12580;
	private Button directory12580Button1, directory12580Button2, directory12580Button3, directory12580Button4, directory12580Button5;

	// 分站点搜索
	View stationLayout;
	MyTextView stationText;

	/**
	 * Index into the station vectors, shared by loadStations, onRowsLoaded and syncSelection.
	 */
	int selectedStationIndex;

	/**
	 * Must run before any search, because the handlers read keywordInput and the other bound
	 * views.
	 */
	public void bindViews() {
		this.titleText = (TextView) this.findViewById(R.id.TextView_poi_nearby);
		this.titleLayout = this.findViewById(R.id.ll_TextView_poi_nearby);

		this.keywordInput = (AutoCompleteTextView) this.findViewById(R.id.EditText_poi_nearby_other);
		this.keywordInput.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadHistory();
			}
		});

		this.keywordInput.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the keyboard's search action starts a keyword search and consumes the
				// event; other actions return false and keep default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchByKeyword();
					return true;
				}

				return false;
			}
		});

		this.searchOtherButton = this.findViewById(R.id.Button_poi_nearby_other);
		this.mapButton = this.findViewById(R.id.btn_map);
		this.poiScrollView = (ScrollView) this.findViewById(R.id.sv_poi);

		this.foodLayout = (RelativeLayout) this.findViewById(R.id.btn_poi_food);
		this.hotelLayout = (RelativeLayout) this.findViewById(R.id.btn_poi_hotel);
		this.amusementLayout = (RelativeLayout) this.findViewById(R.id.btn_poi_amusement);
		this.transportationLayout = (RelativeLayout) this.findViewById(R.id.btn_poi_transportation);
		this.serviceLayout = (RelativeLayout) this.findViewById(R.id.btn_poi_service);
		this.poi12580Layout = (RelativeLayout) this.findViewById(R.id.btn_poi_12580);

		this.zhongcanButton = (Button) this.findViewById(R.id.btn_poi_zhongcan);
		this.chuangcaiButton = (Button) this.findViewById(R.id.btn_poi_chuangcai);
		this.huoguoButton = (Button) this.findViewById(R.id.btn_poi_huoguo);
		this.xiaochikuaicanButton = (Button) this.findViewById(R.id.btn_poi_xiaochikuaican);
		this.xicanButton = (Button) this.findViewById(R.id.btn_poi_xican);
		this.kendejiButton = (Button) this.findViewById(R.id.btn_poi_kendeji);
		this.kuaijiejiudianButton = (Button) this.findViewById(R.id.btn_poi_kuaijiejiudian);
		this.qingnianlvsheButton = (Button) this.findViewById(R.id.btn_poi_qingnianlvshe);
		this.zhaodaisuoButton = (Button) this.findViewById(R.id.btn_poi_zhaodaisuo);
		this.xingjijiudianButton = (Button) this.findViewById(R.id.btn_poi_xingjijiudian);
		this.lvguanButton = (Button) this.findViewById(R.id.btn_poi_lvguan);
		this.tejiajiudianButton = (Button) this.findViewById(R.id.btn_poi_tejiajiudian);
		this.dianyingyuanButton = (Button) this.findViewById(R.id.btn_poi_dianyingyuan);
		this.jiubaButton = (Button) this.findViewById(R.id.btn_poi_jiuba);
		this.wangbaButton = (Button) this.findViewById(R.id.btn_poi_wangba);
		this.ktvButton = (Button) this.findViewById(R.id.btn_poi_ktv);
		this.kafeitingButton = (Button) this.findViewById(R.id.btn_poi_kafeiting);
		this.shangchangButton = (Button) this.findViewById(R.id.btn_poi_shangchang);
		this.jingdianButton = (Button) this.findViewById(R.id.btn_poi_jingdian);
		this.lirenButton = (Button) this.findViewById(R.id.btn_poi_liren);
		this.xiyuButton = (Button) this.findViewById(R.id.btn_poi_xiyu);
		this.gongjiaozhanButton = (Button) this.findViewById(R.id.btn_poi_gongjiaozhan);
		this.huochedaishoudianButton = (Button) this.findViewById(R.id.btn_poi_huochedaishoudian);
		this.jipiaodaishoudianButton = (Button) this.findViewById(R.id.btn_poi_jipiaodaishoudian);
		this.tingchechangButton = (Button) this.findViewById(R.id.btn_poi_tingchechang);
		this.jiayouzhanButton = (Button) this.findViewById(R.id.btn_poi_jiayouzhan);
		this.changtuqichezhanButton = (Button) this.findViewById(R.id.btn_poi_changtuqichezhan);
		this.huochezhanButton = (Button) this.findViewById(R.id.btn_poi_huochezhan);
		this.etkczdButton = (Button) this.findViewById(R.id.btn_poi_etkczd);
		this.etkczdLine = this.findViewById(R.id.btn_poi_etkczd_line);
		this.chaoshiButton = (Button) this.findViewById(R.id.btn_poi_chaoshi);
		this.atmButton = (Button) this.findViewById(R.id.btn_poi_atm);
		this.yiyuanButton = (Button) this.findViewById(R.id.btn_poi_yiyuan);
		this.yaodianButton = (Button) this.findViewById(R.id.btn_poi_yaodian);
		this.yinhangButton = (Button) this.findViewById(R.id.btn_poi_yinhang);
		this.cesuoButton = (Button) this.findViewById(R.id.btn_poi_cesuo);
		this.chongwuButton = (Button) this.findViewById(R.id.btn_poi_chongwu);
		this.caipiaoButton = (Button) this.findViewById(R.id.btn_poi_caipiao);
		this.dianxunyingyetingButton = (Button) this.findViewById(R.id.btn_poi_dianxunyingyeting);

		// 12580的查询分类列表
		this.layout12580 = this.findViewById(R.id.ll_poitype_12580);
		this.directory12580Button1 = (Button) this.findViewById(R.id.btn_poi_12580_1);
		this.directory12580Button2 = (Button) this.findViewById(R.id.btn_poi_12580_2);
		this.directory12580Button3 = (Button) this.findViewById(R.id.btn_poi_12580_3);
		this.directory12580Button4 = (Button) this.findViewById(R.id.btn_poi_12580_4);
		this.directory12580Button5 = (Button) this.findViewById(R.id.btn_poi_12580_5);

		// --------------------
		// OnClick / OnTouch
		// --------------------
		this.mapButton.setOnClickListener(this);
		this.searchOtherButton.setOnClickListener(this);
		// The six category tiles get both a touch listener, for the pressed background, and a
		// click listener. onTouch returns false, so the click still fires.
		this.foodLayout.setOnTouchListener(this);
		this.hotelLayout.setOnTouchListener(this);
		this.amusementLayout.setOnTouchListener(this);
		this.transportationLayout.setOnTouchListener(this);
		this.serviceLayout.setOnTouchListener(this);
		this.poi12580Layout.setOnTouchListener(this);

		// --------------------
		// OnClick
		// --------------------

		this.foodLayout.setOnClickListener(this);
		this.hotelLayout.setOnClickListener(this);
		this.amusementLayout.setOnClickListener(this);
		this.transportationLayout.setOnClickListener(this);
		this.serviceLayout.setOnClickListener(this);
		this.poi12580Layout.setOnClickListener(this);
		// 餐饮
		this.zhongcanButton.setOnClickListener(this);
		this.chuangcaiButton.setOnClickListener(this);
		this.huoguoButton.setOnClickListener(this);
		this.xiaochikuaicanButton.setOnClickListener(this);
		this.xicanButton.setOnClickListener(this);
		this.kendejiButton.setOnClickListener(this);

		// 住宿
		this.kuaijiejiudianButton.setOnClickListener(this);
		this.qingnianlvsheButton.setOnClickListener(this);
		this.zhaodaisuoButton.setOnClickListener(this);
		this.xingjijiudianButton.setOnClickListener(this);
		this.lvguanButton.setOnClickListener(this);
		this.tejiajiudianButton.setOnClickListener(this);

		// 娱乐
		this.dianyingyuanButton.setOnClickListener(this);
		this.jiubaButton.setOnClickListener(this);
		this.wangbaButton.setOnClickListener(this);
		this.ktvButton.setOnClickListener(this);
		this.kafeitingButton.setOnClickListener(this);
		this.shangchangButton.setOnClickListener(this);
		this.jingdianButton.setOnClickListener(this);
		this.lirenButton.setOnClickListener(this);
		this.xiyuButton.setOnClickListener(this);

		// 交通
		this.gongjiaozhanButton.setOnClickListener(this);
		this.huochedaishoudianButton.setOnClickListener(this);
		this.jipiaodaishoudianButton.setOnClickListener(this);
		this.tingchechangButton.setOnClickListener(this);
		this.jiayouzhanButton.setOnClickListener(this);
		this.changtuqichezhanButton.setOnClickListener(this);
		this.huochezhanButton.setOnClickListener(this);
		this.etkczdButton.setOnClickListener(this);

		// 生活
		this.chaoshiButton.setOnClickListener(this);
		this.atmButton.setOnClickListener(this);
		this.yiyuanButton.setOnClickListener(this);
		this.yaodianButton.setOnClickListener(this);
		this.yinhangButton.setOnClickListener(this);
		this.cesuoButton.setOnClickListener(this);
		this.chongwuButton.setOnClickListener(this);
		this.caipiaoButton.setOnClickListener(this);
		this.dianxunyingyetingButton.setOnClickListener(this);

		// 12580的查询分类列表
		this.directory12580Button1.setOnClickListener(this);
		this.directory12580Button2.setOnClickListener(this);
		this.directory12580Button3.setOnClickListener(this);
		this.directory12580Button4.setOnClickListener(this);
		this.directory12580Button5.setOnClickListener(this);

		if (AppConfig.isSpecialCityCode()) {
			this.layout12580.setVisibility(View.VISIBLE);
		} else {
			this.layout12580.setVisibility(View.GONE);
		}

		// This sub-category button and its divider are hidden unless the city code is exactly
		// "0592".
		if (!AppConfig.cityCode.equals("0592")) {
			this.etkczdButton.setVisibility(View.GONE);
			this.etkczdLine.setVisibility(View.GONE);
		}

		// Closes the suggestion list when the grid is touched; returning false lets scrolling go
		// on normally.
		poiScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				keywordInput.dismissDropDown();

				return false;
			}
		});
	}

	private String keyword;

	/**
	 * Label of the last category chosen in onClick.
	 */
	private String searchType = "";

	@Override
	public void onClick(View v) {

		// The six tiles map to fixed labels, and the special-city tile reads its label from a
		// string resource. The search button runs a keyword search and the map button opens the
		// map. Every other view registered here is a Button, so its visible text becomes the
		// category; a button labelled ATM searches with "ATM".
		if (v.getId() == R.id.btn_poi_food || v.getId() == R.id.btn_poi_hotel || v.getId() == R.id.btn_poi_amusement
				|| v.getId() == R.id.btn_poi_transportation || v.getId() == R.id.btn_poi_service
				|| v.getId() == R.id.btn_poi_12580) {
			switch (v.getId()) {
				case R.id.btn_poi_12580:
					searchType = this.getResources().getString(R.string.poitype_12580_1);
					break;
				case R.id.btn_poi_transportation:
					searchType = "交通";
					break;
				case R.id.btn_poi_food:
					searchType = "餐厅";
					break;
				case R.id.btn_poi_hotel:
					searchType = "酒店";
					break;
				case R.id.btn_poi_amusement:
					searchType = "娱乐";
					break;
				case R.id.btn_poi_service:
					searchType = "生活";
					break;
			}

			search(searchType);
			return;
		} else if (v.getId() == R.id.Button_poi_nearby_other) {
			searchByKeyword();
			return;
		} else if (v.getId() == R.id.btn_map) {
			openMap();

			return;
		} else {
			searchType = ((Button) v).getText().toString();
		}

		search(searchType);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN sets the pressed background on the touched tile and ACTION_UP restores the
		// normal one; other actions leave the background as it is.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (v.getId()) {
					case R.id.btn_poi_12580:
						poi12580Layout.setBackgroundResource(R.drawable.common_poi_btn_pressed);
						break;
					case R.id.btn_poi_transportation:
						transportationLayout.setBackgroundResource(R.drawable.common_poi_btn_pressed);
						break;
					case R.id.btn_poi_food:
						foodLayout.setBackgroundResource(R.drawable.common_poi_btn_pressed);
						break;
					case R.id.btn_poi_hotel:
						hotelLayout.setBackgroundResource(R.drawable.common_poi_btn_pressed);
						break;
					case R.id.btn_poi_amusement:
						amusementLayout.setBackgroundResource(R.drawable.common_poi_btn_pressed);
						break;
					case R.id.btn_poi_service:
						serviceLayout.setBackgroundResource(R.drawable.common_poi_btn_pressed);
						break;
				}

				break;

			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
					case R.id.btn_poi_12580:
						poi12580Layout.setBackgroundResource(R.drawable.common_listitem_singleline_normal);
						break;
					case R.id.btn_poi_transportation:
						transportationLayout.setBackgroundResource(R.drawable.common_listitem_singleline_normal);
						break;
					case R.id.btn_poi_food:
						foodLayout.setBackgroundResource(R.drawable.common_listitem_singleline_normal);
						break;
					case R.id.btn_poi_hotel:
						hotelLayout.setBackgroundResource(R.drawable.common_listitem_singleline_normal);
						break;
					case R.id.btn_poi_amusement:
						amusementLayout.setBackgroundResource(R.drawable.common_listitem_singleline_normal);
						break;
					case R.id.btn_poi_service:
						serviceLayout.setBackgroundResource(R.drawable.common_listitem_singleline_normal);
						break;
				}
				break;
		}

		return false;
	}

	/**
	 * When stops are loaded, copies the selected stop's coordinates and name into lat, lng and
	 * currentAddress; index 2 picks the third stop. Otherwise the current values are kept.
	 */
	private void syncSelection() {
		if (stationNames == null || stationNames.size() <= 0) {
		} else {
			lat = stationLats.elementAt(selectedStationIndex);
			lng = stationLngs.elementAt(selectedStationIndex);
			currentAddress = stationNames.elementAt(selectedStationIndex);
		}
	}

	/**
	 * In mode 0 it finds the first row whose itemselected is "1" and uses its position as the
	 * station index, so row i must match stationNames entry i.
	 */
	@Override
	public void onRowsLoaded(List<Map<String, Object>> rows) {
		switch (this.selectionMode) {
			case 0:
				for (int i = 0; i < rows.size(); i++) {
					Map<String, Object> row = rows.get(i);
					String itemselected = row.get("itemselected").toString();
					if (itemselected.equals("1")) {
						stationText.setText(stationNames.elementAt(i));

						// 选择站点
						this.selectedStationIndex = i;

						break;
					}
				}
				break;
		}
	}

	/**
	 * Starts at -1, so onRowsLoaded ignores rows until the mode is 0.
	 */
	int selectionMode = -1;

	/**
	 * Inner class, so it reads and writes the activity's lat, lng and currentAddress directly.
	 */
	public class BroadcastReceiverHelper extends BroadcastReceiver {
		Context context = null;

		public BroadcastReceiverHelper(Context context) {
			this.context = context;
		}

		/**
		 * Registers on the activity passed in, which is the same context onDestroy unregisters
		 * from.
		 */
		public void registerAction(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			context.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// The title changes only if the broadcast's coordinate strings equal the current lat
			// and lng exactly and the address is still the literal map-centre label. An answer for
			// an earlier point, or for an address already named, is ignored.
			if (intent.getAction().equals(AppConfig.addressByPointAction)) {
				String lat1 = intent.getStringExtra("Lat");
				String lng1 = intent.getStringExtra("Lng");
				String name = intent.getStringExtra("Address");

				if (lat1.equals(NearByActivity.this.lat) && lng1.equals(NearByActivity.this.lng)
						&& NearByActivity.this.currentAddress.equals("地图中心")) {
					NearByActivity.this.currentAddress = name;
					NearByActivity.this.showSearchTitle(name);
				}
			}
		}
	}
}
