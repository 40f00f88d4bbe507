/*
 * Shows a searchable list of cities and switches the app to the one the user picks. onCreate reads
 * the MustSelect and DirectChangeCity extras and fills the list from the JSON text in
 * AppUpdater.cityListJson plus a resource array. When location has found a city, it also shows a
 * button for that city. Each edit in the input box rebuilds the list, keeping rows whose name
 * contains the trimmed text; with an empty filter, the group holding the located or current city
 * is moved to the top. selectCity then closes the screen, opens the main tab screen, or asks about
 * updating, using static state on AppConfig, MapSearchActivity and AppUpdater.
 */
package com.nordalix.mybus;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import android.text.Editable;
import android.text.TextWatcher;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.CityValidator;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.NearByListActivity;
import com.nordalix.mybus.mapsearch.PoiSearchActivity;
import com.nordalix.mybus.utils.AppUpdater;
import com.nordalix.mybus.utils.NetworkUtils;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCityActivity extends BaseActivity implements
		DialogInterface.OnKeyListener {
	// ---------------------------------------------------------Fields---------------------------------------------------------
	/** The city found by location **/
	String locatedCity;
	/** Whether the list was already ordered by the located city **/
	private boolean cityLocated = false;
	/** Whether must select city **/
	private boolean mustSelect;
	/** Whether directly change city **/
	private boolean directChangeCity;
	/**
	 * Its trimmed text is the filter, and onReceive reads it again when it rebuilds the list.
	 */
	EditText cityInputEdit;

	ListView cityListView;

	Runnable updateCallback = new SelectCityUpdateTask(this);
	/**
	 * The list most recently handed to the adapter; showCityList replaces it on every rebuild so
	 * it matches the rows on screen.
	 */
	List cityList;

	private Button locationCityButton;
	private ImageButton locationIconButton;
	/**
	 * At most one stop-download dialog is kept; onKey dismisses the old one before building a new
	 * one.
	 */
	Dialog stopDownloadDialog;
	/**
	 * The key handlers read this to tell whether an update download's progress dialog is showing;
	 * onUpdateFailed sets it back to null.
	 */
	AppUpdater updater;

	/**
	 * Move the cities of the given city's region to the top of the list.
	 */
	private static void prioritizeRegionCities(String addressString,
			List dataList) {
		// Matching is exact string equality against fixed groups of names, so a name outside every
		// group leaves the list untouched. addressString must not be null; both callers check this
		// first.
		if (addressString.equals("广州市") || addressString.equals("深圳市")
				|| addressString.equals("东莞市") || addressString.equals("佛山市")
				|| addressString.equals("珠海市") || addressString.equals("惠州市")
				|| addressString.equals("汕头市") || addressString.equals("中山市")
				|| addressString.equals("韶关市") || addressString.equals("河源市")
				|| addressString.equals("梅州市") || addressString.equals("汕尾市")
				|| addressString.equals("阳江市") || addressString.equals("湛江市")
				|| addressString.equals("茂名市") || addressString.equals("清远市")
				|| addressString.equals("肇庆市") || addressString.equals("潮州市")
				|| addressString.equals("江门市") || addressString.equals("云浮市")
				|| addressString.equals("揭阳市")) {

			// Each call puts its city at index 0, so the last call ends up first. Calls go in
			// reverse of the wanted order: with [A, B, C], moving C and then B gives [B, C, A]. In
			// this group the last call puts "广州市" at the top.
			moveCityToTop("揭阳市", dataList);
			moveCityToTop("云浮市", dataList);
			moveCityToTop("江门市", dataList);
			moveCityToTop("潮州市", dataList);
			moveCityToTop("肇庆市", dataList);
			moveCityToTop("清远市", dataList);
			moveCityToTop("茂名市", dataList);
			moveCityToTop("湛江市", dataList);
			moveCityToTop("阳江市", dataList);
			moveCityToTop("汕尾市", dataList);
			moveCityToTop("梅州市", dataList);
			moveCityToTop("河源市", dataList);
			moveCityToTop("韶关市", dataList);
			moveCityToTop("中山市", dataList);
			moveCityToTop("汕头市", dataList);
			moveCityToTop("惠州市", dataList);
			moveCityToTop("东莞市", dataList);
			moveCityToTop("珠海市", dataList);
			moveCityToTop("佛山市", dataList);
			moveCityToTop("深圳市", dataList);
			moveCityToTop("广州市", dataList);
		} else if (addressString.equals("福州市")
				|| addressString.equals("厦门市")
				|| addressString.equals("泉州市")
				|| addressString.equals("漳州市")
				|| addressString.equals("宁德市")
				|| addressString.equals("龙岩市")
				|| addressString.equals("莆田市")
				|| addressString.equals("三明市")
				|| addressString.equals("南平市")) {

			moveCityToTop("南平市", dataList);
			moveCityToTop("三明市", dataList);
			moveCityToTop("莆田市", dataList);
			moveCityToTop("龙岩市", dataList);
			moveCityToTop("宁德市", dataList);
			moveCityToTop("漳州市", dataList);
			moveCityToTop("泉州市", dataList);
			moveCityToTop("厦门市", dataList);
			moveCityToTop("福州市", dataList);

		} else if (addressString.equals("南昌市")
				|| addressString.equals("赣州市")
				|| addressString.equals("九江市")
				|| addressString.equals("萍乡市")
				|| addressString.equals("宜春市")
				|| addressString.equals("抚州市")
				|| addressString.equals("新余市")
				|| addressString.equals("鹰潭市")
				|| addressString.equals("吉安市")
				|| addressString.equals("上饶市")
				|| addressString.equals("景德镇市")) {
			moveCityToTop("景德镇市", dataList);
			moveCityToTop("上饶市", dataList);
			moveCityToTop("吉安市", dataList);
			moveCityToTop("鹰潭市", dataList);
			moveCityToTop("新余市", dataList);
			moveCityToTop("抚州市", dataList);
			moveCityToTop("宜春市", dataList);
			moveCityToTop("萍乡市", dataList);
			moveCityToTop("九江市", dataList);
			moveCityToTop("赣州市", dataList);
			moveCityToTop("南昌市", dataList);

		} else if (addressString.equals("武汉市")
				|| addressString.equals("宜昌市")
				|| addressString.equals("荆州市")
				|| addressString.equals("襄阳市")
				|| addressString.equals("十堰市")
				|| addressString.equals("黄石市")
				|| addressString.equals("黄冈市")
				|| addressString.equals("荆门市")
				|| addressString.equals("鄂州市")
				|| addressString.equals("随州市")
				|| addressString.equals("恩施市")
				|| addressString.equals("仙桃市")
				|| addressString.equals("潜江市")
				|| addressString.equals("天门市")
				|| addressString.equals("咸宁市") || addressString.equals("孝感市")) {

			moveCityToTop("孝感市", dataList);
			moveCityToTop("咸宁市", dataList);
			moveCityToTop("天门市", dataList);
			moveCityToTop("潜江市", dataList);
			moveCityToTop("仙桃市", dataList);
			moveCityToTop("恩施市", dataList);
			moveCityToTop("随州市", dataList);
			moveCityToTop("鄂州市", dataList);
			moveCityToTop("荆门市", dataList);
			moveCityToTop("黄冈市", dataList);
			moveCityToTop("黄石市", dataList);
			moveCityToTop("十堰市", dataList);
			moveCityToTop("襄阳市", dataList);
			moveCityToTop("荆州市", dataList);
			moveCityToTop("宜昌市", dataList);
			moveCityToTop("武汉市", dataList);

		} else if (addressString.equals("石家庄市")
				|| addressString.equals("唐山市")
				|| addressString.equals("秦皇岛市")
				|| addressString.equals("邯郸市")
				|| addressString.equals("邢台市")
				|| addressString.equals("保定市")
				|| addressString.equals("张家口市")
				|| addressString.equals("承德市")
				|| addressString.equals("沧州市")
				|| addressString.equals("廊坊市")
				|| addressString.equals("衡水市")) {

			moveCityToTop("衡水市", dataList);
			moveCityToTop("沧州市", dataList);
			moveCityToTop("承德市", dataList);
			moveCityToTop("张家口市", dataList);
			moveCityToTop("保定市", dataList);
			moveCityToTop("邢台市", dataList);
			moveCityToTop("邯郸市", dataList);
			moveCityToTop("秦皇岛市", dataList);
			// Here "廊坊市" is moved before "唐山市", so it lands third, after "石家庄市" and "唐山市", unlike
			// its place in the condition above.
			moveCityToTop("廊坊市", dataList);
			moveCityToTop("唐山市", dataList);
			moveCityToTop("石家庄市", dataList);

		} else if (addressString.equals("南宁市")
				|| addressString.equals("柳州市")
				|| addressString.equals("玉林市")
				|| addressString.equals("桂林市")
				|| addressString.equals("百色市")
				|| addressString.equals("河池市")
				|| addressString.equals("北海市")
				|| addressString.equals("防城港市")
				|| addressString.equals("梧州市")
				|| addressString.equals("贺州市")
				|| addressString.equals("来宾市")
				|| addressString.equals("崇左市")
				|| addressString.equals("钦州市")
				|| addressString.equals("贵港市")) {

			moveCityToTop("防城港市", dataList);
			moveCityToTop("贵港市", dataList);
			moveCityToTop("钦州市", dataList);
			moveCityToTop("崇左市", dataList);
			moveCityToTop("来宾市", dataList);
			moveCityToTop("贺州市", dataList);
			moveCityToTop("梧州市", dataList);
			moveCityToTop("北海市", dataList);
			moveCityToTop("河池市", dataList);
			moveCityToTop("百色市", dataList);
			moveCityToTop("桂林市", dataList);
			moveCityToTop("玉林市", dataList);
			moveCityToTop("柳州市", dataList);
			moveCityToTop("南宁市", dataList);

		} else if (addressString.equals("杭州市")
				|| addressString.equals("温州市")
				|| addressString.equals("宁波市")
				|| addressString.equals("嘉兴市")
				|| addressString.equals("湖州市")
				|| addressString.equals("绍兴市")
				|| addressString.equals("金华市")
				|| addressString.equals("衢州市")
				|| addressString.equals("舟山市")
				|| addressString.equals("台州市")
				|| addressString.equals("丽水市")
				|| addressString.equals("义乌市")) {

			moveCityToTop("义乌市", dataList);
			moveCityToTop("丽水市", dataList);
			moveCityToTop("台州市", dataList);
			moveCityToTop("舟山市", dataList);
			moveCityToTop("衢州市", dataList);
			moveCityToTop("金华市", dataList);
			moveCityToTop("绍兴市", dataList);
			moveCityToTop("湖州市", dataList);
			moveCityToTop("嘉兴市", dataList);
			moveCityToTop("宁波市", dataList);
			moveCityToTop("温州市", dataList);
			moveCityToTop("杭州市", dataList);

		} else if (addressString.equals("长沙市")
				|| addressString.equals("株洲市")
				|| addressString.equals("湘潭市")
				|| addressString.equals("衡阳市")
				|| addressString.equals("常德市")
				|| addressString.equals("益阳市")
				|| addressString.equals("郴州市")
				|| addressString.equals("永州市")
				|| addressString.equals("怀化市")
				|| addressString.equals("娄底市")
				|| addressString.equals("岳阳市")
				|| addressString.equals("邵阳市")
				|| addressString.equals("张家界市")) {

			moveCityToTop("张家界市", dataList);
			moveCityToTop("邵阳市", dataList);
			moveCityToTop("岳阳市", dataList);
			moveCityToTop("娄底市", dataList);
			moveCityToTop("怀化市", dataList);
			moveCityToTop("永州市", dataList);
			moveCityToTop("郴州市", dataList);
			moveCityToTop("益阳市", dataList);
			moveCityToTop("常德市", dataList);
			moveCityToTop("衡阳市", dataList);
			moveCityToTop("湘潭市", dataList);
			moveCityToTop("株洲市", dataList);
			moveCityToTop("长沙市", dataList);

		}

	}

	static void moveCityToTop(String city, List dataList) {
		// A linear scan that stops at the first row whose CityName equals city, so only one
		// duplicate moves. A name that is absent leaves the list as it was. Every row must have a
		// CityName key, or toString throws.
		for (int i = 0; i < dataList.size(); i++) {
			Map map = (Map) dataList.get(i);
			if (map.get("CityName").toString().equals(city)) {
				dataList.remove(i);
				// The element is removed before it is inserted at 0, so the list size does not
				// change, and the early break keeps the loop from going on with shifted indexes.
				dataList.add(0, map);
				break;
			}
		}
	}

	/**
	 * Exact match against 21 fixed codes; a code with extra spaces or without its leading zero
	 * returns false.
	 */
	public static boolean isGuangdongAreaCode(String currentCode) {
		// 广东各市区号
		String[] guangdongCodes = { "020", "0755", "0769", "0757", "0756",
				"0752", "0754", "0760", "0751", "0762", "0753", "0660",
				"0662", "0759", "0668", "0763", "0758", "0768", "0750",
				"0766", "0663" };
		// A null code counts as no match rather than throwing.
		if (currentCode == null) {
			return false;
		}
		for (String code : guangdongCodes) {
			if (currentCode.equals(code)) {
				return true;
			}
		}
		return false;
	}

	// ----------------------------------------------------------Methods----------------------------------------------------------
	/**
	 * @param cityName
	 *            City name that need matching
	 */
	private void showCityList(String cityName) {
		// Create adapter
		List dataList = buildCityList(cityName);
		// Builds a fresh SimpleAdapter on every call rather than updating the old one, so every
		// keystroke re-parses the JSON and resets the list.
		cityList = dataList;
		// The key array and view-id array pair up by position, so both must keep the same length
		// and order; CityName fills R.id.itemInfo, for example.
		SimpleAdapter adapter = new SimpleAdapter(this, dataList,
				R.layout.selectcity_item, new String[] { "LeftIcon",
						"CityName", "RightIcon", "CityTips", "CityNew" },
				new int[] { R.id.icon_list_btn_left, R.id.itemInfo,
						R.id.icon_list_btn_right, R.id.tv_tips, R.id.icon_new });

		// Bind item views
		adapter.setViewBinder(new SelectCityViewBinder(this));
		// SelectCityViewBinder gets this activity, so it can reach the activity's fields when
		// binding each row.
		cityListView.setAdapter(adapter);

	}

	/**
	 * Builds rows in three passes: cities from the JSON, then names from the resource array that
	 * AppUpdater does not report as served, then a reorder when the filter is empty.
	 */
	private List buildCityList(String cityName) {
		// Trimming lets input such as " 福州" match like "福州"; after trimming, an empty string means
		// no filter.
		final String cityFilter = cityName.trim();
		String[] provinceList = getResources()
				.getStringArray(R.array.fjprovince);
		List cityList = new ArrayList();
		// Any JSON failure, such as malformed text or a missing "city" or "flag" key, ends the
		// loop silently. Rows added before the failure stay, and the array rows are still appended
		// after it.
		try {
			JSONArray jsonArray = new JSONArray(AppUpdater.cityListJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.getJSONObject(i);
				String citystr = temp.getString("city");
				// Names without the trailing "市" get one, so "福州" becomes "福州市". This keeps them
				// matching the names used by prioritizeRegionCities and moveCityToTop.
				if (citystr != null && !citystr.endsWith("市")) {
					citystr += "市";
				}
				// Matching is a substring test, so the filter "州" keeps every city whose name
				// contains that character.
				if (cityFilter.equals("") || citystr != null && citystr.contains(cityFilter)) {
					String cityflag = temp.getString("flag");

					Map map = new HashMap();
					map.put("CityName", citystr);
					map.put("LeftIcon", R.drawable.icon_class_hotel);
					map.put("RightIcon", R.drawable.icon_list_btn_right);

					// flag "1" shows only the new icon; "2" shows only the tips text; "3" shows
					// both; any other value shows neither, with a transparent image as the icon.
					if (cityflag.equals("1")) {
						map.put("CityTips", "");
						map.put("CityNew", R.drawable.ic_new);
					} else if (cityflag.equals("2")) {
						map.put("CityTips", "公测中");
						map.put("CityNew", R.drawable.transparent);
					} else if (cityflag.equals("3")) {
						map.put("CityTips", "公测中");
						map.put("CityNew", R.drawable.ic_new);
					} else {
						map.put("CityTips", "");
						map.put("CityNew", R.drawable.transparent);
					}
					cityList.add(map);
				}
			}

		} catch (Exception e) {
		}

		// Array entries get no CityTips or CityNew keys, so the binder sees nulls for those two
		// columns on these rows.
		for (int i = 0; i < provinceList.length; i++) {
			if (cityFilter.equals("") || provinceList[i].contains(cityFilter)) {
				// Names that AppUpdater reports as served are skipped, so a city is not listed
				// twice.
				if (!AppUpdater.isCityServed(provinceList[i])) {
					Map map = new HashMap();
					map.put("CityName", provinceList[i]);
					map.put("LeftIcon", R.drawable.icon_class_hotel);
					map.put("RightIcon", R.drawable.icon_list_btn_right);
					cityList.add(map);
				}
			}
		}

		// 根据定位结果，把定位城市显示在头部
		if (cityFilter.equals("")) {
			// The located city wins over the saved selection. cityLocated is set only on this
			// path, which lets onReceive skip a second rebuild once location has shaped the order.
			if ((MapSearchActivity.currentLocation != null)
					&& (MapSearchActivity.currentLocation.getCity() != null)) {
				cityLocated = true;
				prioritizeRegionCities(MapSearchActivity.currentLocation.getCity(), cityList);
			} else if (AppConfig.selectedCityName != null) {
				prioritizeRegionCities(AppConfig.selectedCityName, cityList);
			}
		}

		return cityList;
	}

	/* 其它城市的切换方法 */
	final void selectCity(String city) {
		// The comparison ignores case, and city must not be null. Picking the current city just
		// closes the screen, with no cache reset and no restart.
		if (city.equalsIgnoreCase(AppConfig.selectedCityName)) {
			finish();
		} else if (CityValidator.isValidCity(this, city)) {
			// When a choice is mandatory, the main tab screen starts and this screen closes; none
			// of the cache clearing or service starts below run.
			if (mustSelect) {
				System.out.print("必须选择城市");
				final Intent intent = new Intent();
				intent.setClass(SelectCityActivity.this,
						MainTabHostActivity.class);
				startActivity(intent);
				finish();
			} else {
				// The connectivity manager is stored statically on AppConfig before the background
				// work starts.
				AppConfig.connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				// 切换城市，清空路线图缓存
				AppConfig.lineCache = null;
				AppConfig.routeNamesCache = null;
				AppConfig.stationCache = null;
				AppConfig.stationAdapterCache = null;
				AppConfig.allRoutesAdapter = null;
				// Earlier search results are replaced with an empty list rather than null, so
				// readers of searchResults can iterate without a null check.
				PoiSearchActivity.searchResults = new ArrayList();
				// SelectCityDelayedTask runs on its own thread, so selectCity does not wait for it
				// before saving and switching screens.
				new Thread(new SelectCityDelayedTask(this), "线程").start();
				AdviceActivity.currentIndex = 0;

				// Saving comes after the caches and indexes are reset, so the saved state already
				// reflects those resets.
				ParamStore.save(this);

				NearByListActivity.resetSearchState();

				new Thread(new SelectCityNewsServiceStarter(this), "线程").start();
				new Thread(new SelectCityGuangGaoServiceStarter(this), "读取广告线程").start();


				Toast.makeText(this, "正在切换城市...", Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(this, MainTabHostActivity.class);
				// REORDER_TO_FRONT brings an existing main tab screen forward instead of stacking
				// a new one, then this screen finishes.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
			}
		} else {
			// A city that fails validation while a network is present leads to a non-cancelable
			// yes/no dialog naming the installed and latest versions. With no network, only a
			// toast appears.
			if (NetworkUtils.isConnected(this)) {
				new MessageDialog.Builder(this)
						.setMessage(
								"您当前安装的版本："
										+ AppUpdater.getVersionName(this)
										+ " 不是最新版，是否现在更新至最新版："
										+ AppUpdater.latestVersionName + "？")
						.setPositiveButton("是", new SelectCityUpdateDialogListener(this))
						.setNegativeButton("否", new SelectCityNoopClickListener(this))
						.setCancelable(false).create().show();

			} else {
				Toast.makeText(this, "该城市平台正在建设中...", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	/**
	 * The dialog cannot be dismissed by tapping outside or pressing back, so the user has to
	 * answer yes or no.
	 */
	private void showExitConfirm() {
		new MessageDialog.Builder(this).setTitle("提示").setMessage("您尚未选择城市，确定退出吗？")
				.setPositiveButton("是", new SelectCityExitClickListener(this))
				.setNegativeButton("否", new SelectCityCancelClickListener(this))
				.setCancelable(false).create().show();
	}

	// ---------------------------------------------------------Overrides---------------------------------------------------------
	public final void onReceive(final Context context, final Intent intent) {
		// A location with a null or empty city is ignored.
		if ((MapSearchActivity.currentLocation != null)
				&& (MapSearchActivity.currentLocation.getCity() != null)
				&& !MapSearchActivity.currentLocation.getCity().equals("")) {
			// Same check as at the end of onCreate, for a location that arrives after the screen
			// opened. The list is rebuilt with the current filter only while cityLocated is false,
			// so the region order is applied once.
			locatedCity = MapSearchActivity.currentLocation.getCity();
			if ((locatedCity != null) && !locatedCity.equals("")) {
				// 提供给用户切换城市
				locationCityButton = (Button) findViewById(R.id.location_city);
				locationCityButton.setVisibility(View.VISIBLE);
				locationCityButton.setText("点这里可选择定位到的城市：" + locatedCity);

				if (!cityLocated) {
					showCityList(cityInputEdit.getText().toString().trim());
				}
			}
		}
	}

	/**
	 * Order matters here: the list view and its click listener come first, then the extras that
	 * change the title and back button, then the location button and search watcher. The full list
	 * and any direct switch come last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_city);
		cityListView = (ListView) findViewById(R.id.textLV);
		cityListView.setOnItemClickListener(new SelectCityItemClickListener(this));

		// 使EditText获得焦点时，键盘不会自动弹出
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Intent intent = getIntent();
		mustSelect = intent.getBooleanExtra("MustSelect", false);
		directChangeCity = intent.getBooleanExtra("DirectChangeCity", false);
		if (mustSelect) {
			try {
				((TextView) findViewById(R.id.title)).setText("选择城市");

			} catch (Exception e) {
			}
			setBackButtonVisibility(View.GONE);

		} else {
			// Switching, as opposed to a first choice, needs a current city; without one the
			// screen closes, and the return stops the remaining view lookups.
			if ((AppConfig.selectedCityName == null)
					|| AppConfig.selectedCityName.equals("")) {
				finish();
				return;
			}
			try {
				((TextView) findViewById(R.id.title)).setText("切换城市");
			} catch (Exception e) {
			}

		}

		locationCityButton = (Button) findViewById(R.id.location_city);
		// The listener is attached even while the button is hidden, which is why it checks
		// locatedCity again before selecting.
		locationCityButton.setOnClickListener(new LocatedCityClickListener());

		locationIconButton = (ImageButton) findViewById(R.id.location_icon);

		cityInputEdit = (EditText) findViewById(R.id.edittext_input_city);
		cityInputEdit.addTextChangedListener(new CitySearchWatcher());

		// The unfiltered first build also applies the region order when a location or saved city
		// exists.
		showCityList("");

		if ((MapSearchActivity.currentLocation != null)
				&& (MapSearchActivity.currentLocation.getCity() != null)
				&& !MapSearchActivity.currentLocation.getCity().equals("")) {
			locatedCity = MapSearchActivity.currentLocation.getCity();
			if ((locatedCity != null) && !locatedCity.equals("")) {
				locationCityButton.setVisibility(View.VISIBLE);
				locationCityButton.setText("点这里可选择定位到的城市：" + locatedCity);
			}
		}

		// 直接切换到定位到的城市
		if (directChangeCity && (locatedCity != null) && !locatedCity.equals("")) {
			// With DirectChangeCity set, this runs selectCity right away, so the screen may finish
			// before the user sees it.
			selectCity(locatedCity);
		}
	}

	/**
	 * Returning false while a choice is mandatory stops the options menu from showing at all.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!mustSelect) {
			super.onCreateOptionsMenu(menu);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Key listener for dialogs that use this activity. Back is always reported as handled here,
	 * even when neither branch below does anything.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean eaten = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((updater != null)
					&& updater.progressDialog.isShowing()) {

				// The old stop-download dialog is closed first, so repeated presses do not stack
				// copies.
				if (stopDownloadDialog != null) {
					stopDownloadDialog.dismiss();
					stopDownloadDialog.hide();
				}
				stopDownloadDialog = new MessageDialog.Builder(this)
						.setMessage("是否停止下载？")
						.setPositiveButton("是", new StopDownloadListener())
						.setNegativeButton("否", new SelectCityNoopClickListener(this))
						.create();
				stopDownloadDialog.show();
			} else {
				if (mustSelect) {
					showExitConfirm();
				}
			}
			eaten = true;
		}
		return eaten;
	}

	/**
	 * Swallows the back key while a download is showing, and asks before
	 * leaving when a city must still be chosen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If neither condition holds, back falls through to the default handling, which closes the
		// screen.
		boolean eaten = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if ((updater != null) && (updater.progressDialog != null)
					&& updater.progressDialog.isShowing()) {
				eaten = true;
			} else {
				if (mustSelect) {
					showExitConfirm();
					eaten = true;
				}
			}
		}

		return eaten ? eaten : super.onKeyDown(keyCode, event);
	}

	/** An update that failed or was refused leaves the city list as it is. */
	void onUpdateFailed() {
		updater = null;
	}

	/** "Yes" of the stop-download question: cancels the download and closes its dialog. */
	class StopDownloadListener implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// The static cancel flag lives on AppUpdater, so the download code sees it wherever it
			// runs.
			AppUpdater.downloadCancelled = true;
			if (updater != null && updater.progressDialog != null) {
				updater.progressDialog.dismiss();
			}
		}
	}

	/** The located-city button selects the city that location found. */
	class LocatedCityClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// A null or empty located city makes the tap do nothing.
			if (locatedCity != null && !locatedCity.equals("")) {
				selectCity(locatedCity);
			}
		}
	}

	/** Filters the city list as the user types. */
	class CitySearchWatcher implements TextWatcher {
		public void afterTextChanged(Editable s) {
			// An empty box after trimming restores the full list, region order included.
			showCityList(s.toString().trim());
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
