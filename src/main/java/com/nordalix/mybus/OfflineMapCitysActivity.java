/*
 * Lists cities with offline map data and runs their downloads through
 * MainTabHostActivity.offlineMapManager. Each city's status is kept as an integer in the static
 * cityStates map. Most paths read it with getCityState, change it with setCityState and then call
 * refreshView, which redraws the header row for currentCity and rebuilds the filtered list that
 * CityAdapter draws. Clicks go through onCityClick, which starts, queues, pauses or asks to delete
 * a city; downloads started through sendStateMessage run later in CityMessageHandler. Progress
 * reports arrive in onDownloadStatusChanged, which records the status and starts the next queued
 * city when one finishes or fails. onCreate must run first, because it creates the cities list and
 * cityStates map that the other methods read.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高德离线地图城市列表
 */
public class OfflineMapCitysActivity extends BaseActivity {

	// All cities
	public static ArrayList<OfflineMapCity> cities;
	/**
	 * Status per city, stored as boxed Integers. getCityState parses the stored value, so every
	 * city read through it must have an entry here.
	 */
	public static Map<OfflineMapCity, Object> cityStates;
	
	/**
	 * Rows for the list, one map per city from buildCityItem. refreshView replaces this list and
	 * CityAdapter reads it by position.
	 */
	List<Map<String, Object>> cityData = new ArrayList<>();
	CityAdapter cityAdapter;
	ListView cityListView;
	private EditText searchInput;
	private View cityListLayout;
	public View localCityLayout, localCityDivider, allCityDivider;
	public TextView cityNameView, dataSizeView, downloadedTipsView;
	public ImageView cityIcon, downloadIconView;
	/**
	 * Name shown in the header row and skipped in the list. buildCityList matches it to a city
	 * with findCityByName.
	 */
	public String currentCity = "";
	/**
	 * Created with the activity, so tasks posted to it run on that thread. onCreate posts
	 * initCityListTask here.
	 */
	private Handler handler = new Handler();
	
	public String localCity;

	
	/**
	 * Receives the messages from sendStateMessage and starts the download in handleMessage.
	 */
	private CityMessageHandler messageHandler = new CityMessageHandler();

    /**
     * These negative codes stay apart from 0 to 5 and -1, the values onDownloadStatusChanged
     * switches on, so both sets can share cityStates.
     */
    public static int STATE_DOWNLOADING = -2;
    public static int STATE_WAITING = -3;
    public static int STATE_NEED_UPDATE = -4;
    public static int STATE_WAITING_UPDATE = -5;
    /**
     * refreshView asks this activity's LocalActivityManager for OfflineMapManageActivity. If the
     * field is null the lookup throws, and refreshView only logs it.
     */
    public OfflineMapActivity offlineMapActivity;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_city);

		// When this check fails, onCreate stops after setting the layout, so none of the views
		// below are bound.
		if( !AppConfig.checkLoggedIn(this) )return;
		
		localCity = AppConfig.cityCode;
		
		localCity = AppConfig.stripUnderscoreSuffix(localCity);
		

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		searchInput = (EditText) findViewById(R.id.edittext_input_city);
		searchInput.addTextChangedListener(new CitySearchWatcher(this));

		localCityLayout = findViewById(R.id.local_city_layout);
		// The header and the list start hidden. refreshView shows the list only once it has rows.
		localCityLayout.setVisibility(View.GONE);
				

		localCityDivider = findViewById(R.id.localcity_divider);
		
		cityListLayout = findViewById(R.id.rl_list_layout);
		cityListLayout.setVisibility(View.GONE);
		allCityDivider = findViewById(R.id.allcity_divider);
		allCityDivider.setVisibility(View.GONE);

		// Both fields are static, so fresh empty collections replace any left by an earlier
		// instance. initCityListTask fills them afterwards.
		cities = new ArrayList<OfflineMapCity>();
		cityStates = new HashMap<OfflineMapCity, Object>();

		// Posted rather than run here, so the loading happens after onCreate returns.
		handler.post(initCityListTask);

		setBottomBarVisibility(8);
		
		MainTabHostActivity.offlineMapCitysActivity = this;
	}
	
	/**
	 * 开始下载离线地图
	 * @param city
	 */
	private void beginDownload(OfflineMapCity city) {
		// Unlike startDownload, this checks the result of downloadByCityName. On false the state
		// is left unchanged and only a message appears. On true the city is marked downloading in
		// both the object and cityStates, and the view is rebuilt.
		try {
			// 下载离线地图
			boolean started = MainTabHostActivity.offlineMapManager.downloadByCityName(city
					.getCity());
			if (started == false) {
				MessageUtil.showMessage(OfflineMapCitysActivity.this, "下载失败，请检查网络");
			} else {
				city.setState(STATE_DOWNLOADING);
				setCityState(city, STATE_DOWNLOADING);
				refreshView();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 正在下载而退出，状态标识为等待下载
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// A city is paused and set to 3, which buildCityItem shows as paused, when it is still
			// downloading below 100 percent or is queued as STATE_WAITING.
			for (int i = 0; cities != null && i < cities.size(); i++) {
				OfflineMapCity ocity = cities.get(i);
				// buildCityItem treats completeCode 100 or more as downloaded, so such a city is
				// left alone even if its state still says downloading.
				if (((getCityState(ocity) == STATE_DOWNLOADING) && (ocity.getcompleteCode() < 100))
						|| getCityState(ocity) == STATE_WAITING) {// 下载中、等待
					// 下载中的城市，停止下载
					MainTabHostActivity.offlineMapManager.pause();
					ocity.setState(3);
					setCityState(ocity, 3);
					Log.i("MyBus", "城市:" + ocity.getCity() + "状态改为等待下载");
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		System.gc();
				
	}
	
	/**
     * 异步加载所有离线地图城市、下载状态列表
     */
    public void loadCitiesAsync() {
        // The runnable receives this activity and runs on a new thread, off the main thread.
        new Thread(new OfflineMapCitysLoadRunnable(this)).start(); // 创建新线程并启动
    }
    public void onCitiesUpdated() {
    }
    public void showMessageDialog(String message) {
        new MessageDialog.Builder(OfflineMapCitysActivity.this)
                .setMessage(message)
                .setPositiveButton(R.string.iknow, new OfflineMapCitysDialogNoOpListener(this))
                .setCancelable(true)
                .show();
    }
	
	/**
	 * 获取城市当前状态，对缓存Map进行处理
	 * @param city
	 * @return
	 */
	public static int getCityState(OfflineMapCity city) {
		// Precondition: the city must have an entry in cityStates. Otherwise get returns null and
		// toString throws a NullPointerException.
		return Integer.parseInt(cityStates.get(city).toString());
	}

	/**
	 * 设置城市当前状态，对缓存Map进行处理
	 * @param city
	 * @param state
	 */
	public static void setCityState(OfflineMapCity city, int state) {
		// Updates only the map. Most callers also call city.setState, so the object and the map
		// agree.
		cityStates.put(city, state);
	}
	
	public void onCityClick(OfflineMapCity city) {

		
		// The action depends on the current state. For example, 0 starts or queues a download,
		// STATE_DOWNLOADING pauses and moves on, and 4 asks to delete.
		int state = getCityState(city);
		Log.i("MyBus", "点击了:" + city.getCity() + ":" + state);
		if (state == 4) {// 删除
			confirmDeleteCity(city);
		} else if (state == 0) {//未下载
			// While another city is downloading, this one goes to STATE_WAITING instead, and
			// resumeNextDownload picks it up later.
			OfflineMapCity c = findCityByState(STATE_DOWNLOADING);// 判断是否有城市状态为：下载中。如有，则改当前城市状态为等待，否则开始下载
			if (c != null) {
				city.setState(STATE_WAITING);
				setCityState(city, STATE_WAITING);
				refreshView();
			} else {
				// With what set to 0, CityMessageHandler calls beginDownload for this city.
				sendStateMessage(city, 0);
			}

		}  else if (state == OfflineMapCitysActivity.STATE_NEED_UPDATE) {//待更新
			// Same queueing as above, but into STATE_WAITING_UPDATE.
			OfflineMapCity c = findCityByState(STATE_DOWNLOADING);
			if (c != null) {
				city.setState(STATE_WAITING_UPDATE);
				setCityState(city, STATE_WAITING_UPDATE);
				refreshView();
			} else {
				// With what set to 1, CityMessageHandler also calls beginDownload, which downloads
				// the city again by name.
				sendStateMessage(city, 1);
			}

		} else if (state == 3) {// 等待/暂停，开始下载
			OfflineMapCity c = findCityByState(STATE_DOWNLOADING);// 判断是否有城市状态为：下载中。如有，则停止，然后开始下载当前城市
			if (c != null) {
				// The running download is paused and marked 3 first. Then this city is started
				// directly with startDownload, without going through the handler.
				pauseDownload(c);
			}
			startDownload(city);
			refreshView();
		} else if ((state == 5)
				|| (state == 2)) {// 不处理

		} else if (state == STATE_WAITING) {// 等待，改为未下载状态;

			// Clicking a queued city takes it off the queue and back to not downloaded.
			city.setState(0);
			setCityState(city, 0);
			refreshView();
		} else if (state == STATE_WAITING_UPDATE) {// 等待
			// A city queued for update goes back to 4, the state buildCityItem shows as
			// downloaded.
			city.setState(4);
			setCityState(city, 4);
			refreshView();
		} else if (state == STATE_DOWNLOADING) {// 下载中:

			// pauseDownload marks this city 3. Then the first queued city, if there is one, is
			// started.
			pauseDownload(city);
			resumeNextDownload();
			refreshView();

		}
	}
	
	/**
	 * Plain downloads queued as STATE_WAITING go before updates queued as STATE_WAITING_UPDATE.
	 * Within each, findCityByState returns the first city in cities order, and only that one is
	 * started.
	 */
	public void resumeNextDownload(){
		/**
		 * 	继续下载等待的城市
		 */
			OfflineMapCity wcity = findCityByState(STATE_WAITING);// 判断是否有城市状态为：等待下载。如有，则开始下载
			if (wcity != null) {
				sendStateMessage(wcity, 0);
			}else{
				
				OfflineMapCity wucity = findCityByState(STATE_WAITING_UPDATE);// 判断是否有城市状态为：等待更新。如有，则开始下载
				if (wucity != null) {
					sendStateMessage(wucity, 1);
				}
				
			}
	}
	
	/**
     * 用 Handler 发送消息。
     * @param city
     * @param what
     */
    public void sendStateMessage(OfflineMapCity city, int what) {
    	// A null city, as findCityByState returns when nothing matches, sends nothing.
    	if(city != null ){
    		Message msg = new Message();
            msg.what = what;
            msg.obj = city;
            // The message is handled later on the handler's thread, so the download starts after
            // the current click or status callback returns.
            messageHandler.sendMessage(msg);
    	}
    }
	/**
	 * Scans cities in order and returns the first match, or null. Every city scanned must have a
	 * cityStates entry, as getCityState requires.
	 */
	public OfflineMapCity findCityByState(int state) {
		for (int i = 0; cities != null && i < cities.size(); i++) {
			OfflineMapCity ocity = cities.get(i);

			if (getCityState(ocity) == state) {
				return ocity;
			}
		}
		return null;
	}
	
	/**
	 * 确认是否删除离线地图
	 * @param city
	 */
	public void confirmDeleteCity(OfflineMapCity city) {
		// The prompt depends on the state: downloaded or needing update, paused, or downloading.
		// Any other state leaves message empty, and no dialog appears.
		String message = "";
		String cityName = city.getCity();
		// A name not already ending in 市 gets it appended, for example Foo becomes Foo市.
		if(!cityName.endsWith("市")){
			cityName = cityName + "市";
		}
		if (getCityState(city) == 4
				|| getCityState(city) == OfflineMapCitysActivity.STATE_NEED_UPDATE) {
			message = "删除已下载的" + " " + cityName + " 离线地图吗？";
		} else if (getCityState(city) == 3) {
			message = "删除暂停下载的" + " " + cityName + " 离线地图吗？";
		} else if (getCityState(city) == STATE_DOWNLOADING) {
			message = "删除正在下载的" + " " + cityName + " 离线地图吗？";
		}

		if (message != null && !message.equals("")) {
			// The yes button hands the city to OfflineMapCitysDownloadConfirmListener. The no
			// button gets only this activity.
			new MessageDialog.Builder(OfflineMapCitysActivity.this)
					.setMessage(message)
					.setPositiveButton(
							"是",
							new OfflineMapCitysDownloadConfirmListener(this,
									city))
					.setNegativeButton("否",
							new OfflineMapCitysCancelDialogListener(this))
					.create().show();

		}
	}
	
	/**
	 * 刷新城市下载状态显示
	 */
	final void refreshView() {

		// The rebuilt list is filtered by the current search text, so a refresh keeps the user's
		// filter.
		String cityName = searchInput.getText().toString().trim();

		cityData = buildCityList(cityName);
		// cityData is replaced, not edited in place. This works because getCount and getView read
		// the field on every call, and notifyDataSetChanged makes the adapter read it again.
		cityAdapter.notifyDataSetChanged();
		
		if (cityData.size() > 0) {
			cityListLayout.setVisibility(View.VISIBLE);
			allCityDivider.setVisibility(View.VISIBLE);
		} else {
			cityListLayout.setVisibility(View.GONE);
			allCityDivider.setVisibility(View.GONE);
		}
		
		try {
			// OfflineMapManageActivity is refreshed too. Any exception here, such as from a null
			// offlineMapActivity or a missing activity, is only logged.
			OfflineMapManageActivity mactivity = (OfflineMapManageActivity) offlineMapActivity
					.getLocalActivityManager().getActivity(
							"OfflineMapManageActivity");
			mactivity.refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 按城市名前缀查找离线地图城市
	 * @param citylist
	 * @param cityname
	 */
	public static OfflineMapCity findCityByName(List<OfflineMapCity> citylist,
			String cityname) {
		// A city matches when the given name starts with that city's name, so Foo市 finds Foo. The
		// first match in list order wins, so a shorter name listed earlier can beat a longer one.
		// cityname must not be null.
		if (citylist != null) {
			for (int i = 0; i < citylist.size(); i++) {
				if (cityname.startsWith(citylist.get(i).getCity())) {
					return citylist.get(i);
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 刷新更新后的离线地图城市列表
	 * @param cityList
	 * @param downloadingCitys
	 */
	public void refreshCityStates(List<OfflineMapCity> cityList,
			ArrayList<OfflineMapCity> downloadingCitys) {
		// Each city in cityList is matched to an entry in cities by name prefix. That entry gets
		// STATE_NEED_UPDATE when updateOfflineCityByName reports new data, and otherwise the
		// passed city's state. The match must exist, since o is used unchecked. Only the
		// OfflineMapCity objects change here, not cityStates.
		for (int i = 0; cityList != null && i < cityList.size(); i++) {
			OfflineMapCity ocity = cityList.get(i);
			OfflineMapCity o = findCityByName(cities, ocity.getCity());
			boolean hasNew = false;
			try {
				// An AMapException leaves hasNew false, so the entry simply copies the passed
				// state.
				hasNew = MainTabHostActivity.offlineMapManager.updateOfflineCityByName(( (OfflineMapCity)ocity).getCity());
			} catch (AMapException e) {

				e.printStackTrace();
			}
			if (hasNew) {
				o.setState(OfflineMapCitysActivity.STATE_NEED_UPDATE);
			} else {
				o.setState(ocity.getState());
			}
		}

		for (int i = 0; downloadingCitys != null && i < downloadingCitys.size(); i++) {
			OfflineMapCity ocity = downloadingCitys.get(i);

			Log.i("MyBus", "正在下载的:" + ocity.getCity() + ":" + ocity.getState()
					+ ":" + ocity.getcompleteCode());

			// Each downloading city is marked 3 and replaces the entry in cities whose name is
			// exactly equal. Later lookups then see this object and its progress.
			ocity.setState(3);
			// 判断正在下载的城市，先暂停下载，等待下载
			for (int j = 0; cities != null && j < cities.size(); j++) {
				if (cities.get(j).getCity().equals(ocity.getCity())) {
					Log.i("MyBus", "找到并替换对象");
					cities.set(j, ocity);
				}
			}
		}
	}
	/**
	 * 根据城市码查找对应的城市名称
	 * @param citylist
	 * @param cityCode
	 * @return
	 */
	public String findCityNameByCode(
			ArrayList<OfflineMapCity> citylist, String cityCode) {

		// Returns the first city whose code equals cityCode, with 市 appended when missing. Cities
		// with a null code are skipped. An empty string means no match or a null list.
		if (citylist != null) {
			for (int i = 0; citylist != null && i < citylist.size(); i++) {
				String ccode = citylist.get(i).getCode();
				if (ccode != null && ccode.equals(cityCode)) {

					String s = citylist.get(i).getCity();
					
					if(!s.endsWith("市")){
						s = s + "市";
					}
					
					return s;
				}
			}
		}
		return "";
	}
	/**
	 * 删除离线地图
	 * @param city
	 */
	public void deleteCity(OfflineMapCity city) {
		// 删除高德地图数据
		try {
			// If remove throws, the catch skips the resets below, so the city keeps its state and
			// progress.
			MainTabHostActivity.offlineMapManager.remove(city.getCity());
			city.setState(0);
			setCityState(city, 0);
			city.setCompleteCode(0);// 进度置为0

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 暂停下载
	 * @param city
	 */
	void pauseDownload(OfflineMapCity city) {
		try {

			// pause() names no city. The given city is the one marked 3 afterwards, in both the
			// object and the map.
			MainTabHostActivity.offlineMapManager.pause();
			city.setState(3);
			setCityState(city, 3);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 开始下载离线地图
	 * @param city
	 */
	void startDownload(OfflineMapCity city) {
		try {
			// Unlike beginDownload, the boolean result is not checked and the view is not rebuilt
			// here. onCityClick calls refreshView after calling this.
			MainTabHostActivity.offlineMapManager.downloadByCityName(city.getCity());
			city.setState(STATE_DOWNLOADING);
			setCityState(city, STATE_DOWNLOADING);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成城市列表项数据
	 * @param city
	 * @return
	 */
	public Map<String, Object> buildCityItem(OfflineMapCity city) {

		String cityName = "";
		int downloadicon = 0;
		
		cityName  = city.getCity();
		
		if(!cityName.endsWith("市")){
			cityName = cityName + "市";
		}

		// CityName, datasize and downloaded_tips always hold strings, which CityAdapter calls
		// toString on. download_icon holds a drawable id or null, and a null hides the icon.
		// States with no branch below, such as 2, 5 or -1, leave datasize and the tips empty and
		// download_icon unset.
		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("cityicon", R.drawable.icon_class_hotel);

		map.put("CityName", cityName);
		map.put("datasize", "");
		map.put("downloaded_tips", "");

		if (getCityState(city) == STATE_DOWNLOADING) {// 下载中

			// Below 100 the row shows the percentage and a stop icon. At 100 or more it shows as
			// downloaded with no icon.
			if (city.getcompleteCode() < 100) {
				
				map.put("downloaded_tips", "已完成:" + city.getcompleteCode() + "%");

				downloadicon = R.drawable.mine_offlinearrow_stop;

				map.put("download_icon", downloadicon);

			} else {

				map.put("downloaded_tips", "已下载");
				map.put("download_icon", null);

			}
		} else if (getCityState(city) == 4) {// 已下载


			map.put("downloaded_tips", "已下载");
			map.put("download_icon", null);


		} else if (getCityState(city) == 3) {// 等待/暂停

			map.put("downloaded_tips", "下载已暂停");
			downloadicon = R.drawable.mine_offlinearrow_start;
			
			map.put("download_icon", downloadicon);


		} else if (getCityState(city) == STATE_WAITING) {// 等待

			DecimalFormat df = new DecimalFormat("##0.00");

			// Bytes are divided by 1024*1024 and formatted with two decimals and at least one
			// integer digit. For example, 5767168 bytes gives 5.50MB, and 524288 gives 0.50MB.
			map.put("datasize", df.format((float) city.getSize() / (1024 * 1024)) + "MB");

			map.put("downloaded_tips", "等待下载...");
			downloadicon = R.drawable.mine_offlinearrow_download;

			map.put("download_icon", downloadicon);


		} else if (getCityState(city) == STATE_WAITING_UPDATE) {// 等待

			DecimalFormat df = new DecimalFormat("##0.00");

			map.put("datasize", df.format((float) city.getSize() / (1024 * 1024)) + "MB");

			map.put("downloaded_tips", "等待更新...");
			downloadicon = R.drawable.mine_offlinearrow_refresh;

			map.put("download_icon", downloadicon);


		} else if (getCityState(city) == 1) {// 解压中

			map.put("downloaded_tips", "正在解压...");
			map.put("download_icon", null);


		} else if (getCityState(city) == 0) {// 未下载

			DecimalFormat df = new DecimalFormat("##0.00");

			map.put("datasize",
					df.format((float) city.getSize() / (1024 * 1024)) + "MB");
			map.put("downloaded_tips", "");
			downloadicon = R.drawable.mine_offlinearrow_download;

			map.put("download_icon", downloadicon);

		} else if (getCityState(city) == STATE_NEED_UPDATE) {// 待更新
			DecimalFormat df = new DecimalFormat("##0.00");

			map.put("datasize",
					df.format((float) city.getSize() / (1024 * 1024)) + "MB");

			// This text also marks the row for CityAdapter, which colors tips equal to
			// update_status in tomato.
			map.put("downloaded_tips", getResources().getString(
					R.string.update_status));

			downloadicon = R.drawable.mine_offlinearrow_refresh;

			map.put("download_icon", downloadicon);
			
		}

		return map;
	}

	private List<Map<String, Object>> buildCityList(String query) {
		String datasize = "";
		String downloaded_tips = "";
		
		// Besides building the list, this rebinds and redraws the header row for currentCity and
		// attaches new click listeners to it on each refresh.
		cityIcon = (ImageView) findViewById(R.id.cityicon);
		cityNameView = (TextView) findViewById(R.id.cityname);
		cityNameView.setText(currentCity);
		dataSizeView = (TextView) findViewById(R.id.datasize);
		downloadedTipsView = (TextView) findViewById(R.id.downloaded_tips);
		downloadIconView = (ImageView) findViewById(R.id.download_icon);

		downloadIconView
				.setOnClickListener(new OfflineMapCitysDownloadClickListener(
						this));
		localCityLayout.setOnClickListener(new OfflineMapCitysDownloadButtonListener(
				this));
		localCityLayout
				.setOnLongClickListener(new OfflineMapCitysDeleteLongClickListener(
						this));

		
		
		
		// The header uses the same prefix match as the list rows. When nothing matches, the else
		// branch hides the header and its divider.
		OfflineMapCity city = OfflineMapCitysActivity.findCityByName(
				cities, currentCity);
		
		datasize = "";
		dataSizeView.setText(datasize);
		dataSizeView.setVisibility(View.GONE);
		
		
		downloadedTipsView.setVisibility(View.VISIBLE);
		// The tips start light gray. Only STATE_NEED_UPDATE switches them to tomato below.
		ColorStateList csl = getResources().getColorStateList(R.color.lightgray);
		downloadedTipsView.setTextColor(csl);
		
		if (city != null) {
			
			
			if (getCityState(city) == STATE_DOWNLOADING) {// 下载中

				if (city.getcompleteCode() < 100) {
					
					downloaded_tips = "已完成:" + city.getcompleteCode() + "%";
					downloadedTipsView.setText(downloaded_tips);
					
					downloadIconView.setVisibility(View.VISIBLE);
					downloadIconView.setImageResource(R.drawable.mine_offlinearrow_stop);

				} else {

					downloaded_tips = "已下载";
					downloadedTipsView.setText(downloaded_tips);
					downloadIconView.setVisibility(View.GONE);

				}
			}else if (getCityState(city) == 4) {// 已下载

				downloaded_tips = "已下载";
				downloadedTipsView.setText(downloaded_tips);

				downloadIconView.setVisibility(View.GONE);

			}else if (getCityState(city) == 3) {// 等待/暂停

				downloaded_tips = "下载已暂停";
				downloadedTipsView.setText(downloaded_tips);
				downloadIconView.setVisibility( View.VISIBLE );
				downloadIconView.setImageResource(R.drawable.mine_offlinearrow_start);//开始下载图标

			} else if (getCityState(city) == STATE_WAITING) {// 等待

				DecimalFormat df = new DecimalFormat("##0.00");

				datasize = df.format((float) city.getSize() / (1024 * 1024)) + "MB";

				dataSizeView.setText(datasize);
				dataSizeView.setVisibility(View.VISIBLE);

				downloaded_tips = "等待下载...";
				downloadedTipsView.setText(downloaded_tips);

				downloadIconView.setVisibility(View.VISIBLE);
				downloadIconView.setImageResource(R.drawable.mine_offlinearrow_download);
				

			} else if (getCityState(city) == STATE_WAITING_UPDATE) {// 等待

				DecimalFormat df = new DecimalFormat("##0.00");

				datasize = df.format((float) city.getSize() / (1024 * 1024)) + "MB";

				dataSizeView.setText(datasize);
				dataSizeView.setVisibility(View.VISIBLE);

				downloaded_tips = "等待更新...";
				downloadedTipsView.setText(downloaded_tips);
						
				downloadIconView.setVisibility( View.VISIBLE );
				downloadIconView.setImageResource(R.drawable.mine_offlinearrow_refresh);//更新图标

			} else if (getCityState(city) == 1) {// 解压中

				downloaded_tips = "正在解压...";
				downloadedTipsView.setText(downloaded_tips);

				downloadIconView.setVisibility(View.GONE);

			} else if (getCityState(city) == 0) {// 未下载

				DecimalFormat df = new DecimalFormat("##0.00");

				datasize = df.format((float) city.getSize() / (1024 * 1024))
						+ "MB";

				dataSizeView.setText(datasize);
				dataSizeView.setVisibility(View.VISIBLE);

				// State 0 shows the size and hides the tips line.
				downloadedTipsView.setVisibility(View.GONE);
				
				downloadIconView
						.setVisibility( View.VISIBLE );
				downloadIconView
				.setImageResource(R.drawable.mine_offlinearrow_download);

			} else if (getCityState(city) == STATE_NEED_UPDATE) {// "待更新"
				DecimalFormat df = new DecimalFormat("##0.00");
				

				datasize = df.format((float) city.getSize() / (1024 * 1024)) + "MB";

				dataSizeView.setText(datasize);			
				dataSizeView.setVisibility(View.VISIBLE);
				 
				downloaded_tips = getResources().getString(
						R.string.update_status);
				downloadedTipsView.setText(downloaded_tips);
				ColorStateList csl_tomato = getResources().getColorStateList(R.color.tomato);
				downloadedTipsView.setTextColor(csl_tomato);

				downloadIconView
						.setVisibility( View.VISIBLE );
				downloadIconView
				.setImageResource(R.drawable.mine_offlinearrow_refresh);//更新图标

			}
			
		} else {
			// No city matches currentCity, so the header and its divider are hidden.
			localCityLayout.setVisibility(View.GONE);
			localCityDivider.setVisibility(View.GONE);
			
			downloaded_tips = "无离线地图可下载";
			downloadedTipsView.setText(downloaded_tips);


			downloadIconView
					.setVisibility( View.GONE );

		}
		
		query = query.trim();
		// The list follows the order of the R.array.citys resource, not of cities. Names with no
		// match in cities are dropped, and currentCity is skipped because the header shows it.
		String[] cityArray = getResources().getStringArray(R.array.citys);

		List<Map<String, Object>> cityData = new ArrayList<Map<String, Object>>();

		OfflineMapCity city1;

		for (int i = 0; i < cityArray.length; i++) {
			
			if( cityArray[i].equals( currentCity ) )continue;
			
			// An empty query keeps every name. Otherwise the name must contain the query as a
			// substring.
			if (query.equals("") || cityArray[i].contains(query)) {

				city1 = findCityByName(cities, cityArray[i]);

				if (city1 == null) {
					continue;
				}

				Map<String, Object> map = buildCityItem(city1);

				if (map != null) {
					cityData.add(map);
				}

			}

		}

		// Only the unfiltered list is passed, with currentCity, to
		// SelectCityActivity.moveCityToTop.
		if (query.equals("") && currentCity != null) {// 初始加载
			SelectCityActivity.moveCityToTop(currentCity, cityData);
		}

		return cityData;
	}

	/**
	 * Moves the first row whose CityName equals query to index 0 and stops. The other rows keep
	 * their order, and nothing changes when no row matches. For example, rows A, B, C with query B
	 * become B, A, C. Every row must have a CityName.
	 */
	public void moveCityToTop(String query, List<Map<String, Object>> list) {
		String citycode = "";
		for(int i=0;i<list.size();i++){
			Map<String, Object> map = (Map<String, Object>) list.get(i);
			citycode = map.get("CityName").toString();
			if(citycode.equals(query)){
				list.remove(i);
				list.add(0, map);
				break;
			}
		}
	}

	final void setupItemClickListener() {
		// cityListView must be assigned before this is called, since it is used without a check.
		cityListView.setOnItemClickListener(new OfflineMapCitysItemClickListener( this ));

	}

	final void setupItemLongClickListener() {
		cityListView.setOnItemLongClickListener(new OfflineMapCitysItemLongClickListener(this));

	}

	
	/**
	 * 城市列表适配器
	 */
	class CityAdapter extends BaseAdapter {
		final OfflineMapCitysActivity activity = OfflineMapCitysActivity.this;

		
		private Context context;

		public CityAdapter(Context ctx) {
			this.context = ctx;
		}

		public int getCount() {
			// Reads the outer cityData field on each call, so replacing that field in refreshView
			// is enough for the next layout pass.
			return cityData.size();
		}

		public Object getItem(int position) {
			// Returns the position itself. getView takes the row data from cityData.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			CityItemHolder holder;

			// New rows are inflated once and keep their child views in a CityItemHolder tag, which
			// recycled rows reuse. Every field below must therefore be set on each call, or values
			// from the previous row would remain.
			if (convertView == null) {

				holder = new CityItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.offlinemap_selectcity_item, null);
				holder.cityIcon = (ImageView) convertView
						.findViewById(R.id.cityicon);
				holder.cityNameView = (TextView) convertView
						.findViewById(R.id.cityname);
				holder.dataSizeView = (TextView) convertView
						.findViewById(R.id.datasize);
				holder.downloadedTipsView = (TextView) convertView
						.findViewById(R.id.downloaded_tips);
				holder.downloadIconView = (ImageView) convertView
						.findViewById(R.id.download_icon);

				convertView.setTag(holder);

			} else {
				holder = (CityItemHolder) convertView.getTag();
			}

			Map<String, Object> cityItem = (Map<String, Object>) cityData.get(position);

			if (cityItem.get("cityicon") != null) {
				holder.cityIcon.setImageResource(Integer.parseInt(cityItem.get( "cityicon" ).toString()));
				holder.cityIcon.setVisibility(View.GONE);
			} else {
				holder.cityIcon.setVisibility(View.GONE);
			}

			holder.cityNameView.setText(cityItem.get( "CityName" ).toString());
			holder.dataSizeView.setText(cityItem.get( "datasize" ).toString());

			// An empty datasize hides the size line. This happens for the states that
			// buildCityItem gives no size.
			if (!cityItem.get( "datasize" ).toString().equals( "" )) {
				holder.dataSizeView.setVisibility(View.VISIBLE);
				holder.dataSizeView.setText(cityItem.get( "datasize" ).toString());
			} else {
				holder.dataSizeView.setVisibility(View.GONE);
			}

			
			holder.downloadedTipsView.setText(cityItem.get( "downloaded_tips" ).toString());
			
			// The color is reset first because a recycled row may still be tomato.
			ColorStateList csl = getResources().getColorStateList(R.color.lightgray);
			holder.downloadedTipsView.setTextColor(csl);
			
			if (!cityItem.get( "downloaded_tips" ).toString().equals( "" )) {
				holder.downloadedTipsView.setVisibility(View.VISIBLE);
				holder.downloadedTipsView.setText( cityItem.get( "downloaded_tips" ).toString());
				// Rows needing an update are found by comparing the tips text with update_status,
				// the same string buildCityItem puts there.
				if(cityItem.get( "downloaded_tips" ).toString().equals( getResources().getString( R.string.update_status ) )){
					ColorStateList csl_tomato = getResources().getColorStateList(R.color.tomato);
					holder.downloadedTipsView.setTextColor(csl_tomato);
				}else{
					ColorStateList csl_lightgray = getResources().getColorStateList(R.color.lightgray);
					holder.downloadedTipsView.setTextColor(csl_lightgray);					
				}

			} else {
				holder.downloadedTipsView.setVisibility(View.GONE);
			}

			// New listeners are created on each bind with this row's map, so a recycled view acts
			// on the city it now shows.
			holder.downloadedTipsView
			.setOnClickListener(new OfflineMapCitysCityClickListener(
					this, cityItem));

			holder.downloadedTipsView
					.setOnLongClickListener(new CityMapLongClickListener(this,
							cityItem));

			holder.downloadIconView
					.setOnClickListener(new CityMapClickListener(this,
							cityItem));
			holder.downloadIconView
					.setOnLongClickListener(new CityMapLongClickHandler(this, cityItem));

			// download_icon holds a drawable id or null. A null hides the icon.
			if (cityItem.get("download_icon") != null) {
				holder.downloadIconView.setImageResource(Integer.parseInt(cityItem.get( "download_icon" ).toString()));
				holder.downloadIconView.setVisibility(View.VISIBLE);
			} else {
				holder.downloadIconView.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class CityItemHolder {
			public ImageView cityIcon;
			public TextView cityNameView;
			public TextView dataSizeView;
			public TextView downloadedTipsView;
			public ImageView downloadIconView;
		}
		
	}
	class CityMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the city from sendStateMessage. A what of 0 or 1 calls beginDownload, and
			// other values are ignored.
			OfflineMapCity city = (OfflineMapCity) msg.obj;
			if(msg.what == 0){
				try {
					beginDownload(city);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(msg.what == 1){
				try {
					beginDownload(city);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	};

	/**
	 * Initialized when the activity is constructed, before onCreate posts it.
	 */
	Runnable initCityListTask = new OfflineMapCitysRefreshRunnable(this);

	
	/**
	 * 下载进度条变化监听
	 * 
	 * @param position
	 * @param cityName
	 */
	public void onDownloadStatusChanged(int position, int cityCode,
			String cityName) {

        // position carries the status code and cityCode the progress value. Nothing happens when
        // cityName is null.
        if(cityName != null){
    		OfflineMapCity o = findCityByName(cities, cityName);
    		// The raw status is stored first. Codes with no state change below, such as 2 or 5,
    		// stay in cityStates as they are.
    		OfflineMapCitysActivity.setCityState(o, position);

            switch (position) {
            // Status 0 is recorded as STATE_DOWNLOADING, with cityCode as progress. For example, 0
            // with 42 makes the row show 已完成:42%.
            case 0:{
                if(o != null){
                	o.setState(STATE_DOWNLOADING);
                	setCityState(o, STATE_DOWNLOADING);
                	o.setCompleteCode(cityCode);
                }
            }
                break;
            case 1:{
                if(o != null){
                    o.setState( 1 );
                    setCityState(o, 1);
                }
            }
                break;
            case 2:{
                //正在等待
                Toast.makeText(OfflineMapCitysActivity.this, "正在等待", 8000).show();
            }
                break;
            // Status 4 marks the city downloaded and starts the next queued city.
            case 4: {
                if(o != null){
                    o.setState( 4 );
                    setCityState(o, 4);
                    o.setCompleteCode( cityCode );
                    //继续下载等待的城市
					resumeNextDownload();
                }
            }
                break;
            case 5: {
                //停止下载
                Toast.makeText(OfflineMapCitysActivity.this, "停止下载", 8000).show();
            }
                break;
            // Status -1 marks the city 3, so it shows as paused and a click can resume it. The
            // queue then moves on.
            case -1: {
                //下载出错
                Toast.makeText(OfflineMapCitysActivity.this, "下载错误", 8000).show();
                if(o != null){
                    o.setState( 3 );
                    setCityState(o, 3);
                    resumeNextDownload();
                }
            }
                break;
            default:
                break;
            }
            
    		Log.i("MyBus", "onDownload状态:" + position+":"+cityCode+":"+cityName);            
    		
    		// Runs for every status, including those with no branch above, as long as cityName is
    		// not null.
    		refreshView();
    		

        }
	}
}
