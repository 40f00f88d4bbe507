/*
 * Lets the user pick a bus station and then opens its route result, either directly when the typed
 * name passes the station lookup or through a paged place search whose hits appear in a dialog
 * list. The text field is filled from typing with a drop-down of station names, from speech, from
 * history, from hot places, from other screens' results or from the nearest stop to the current
 * location. Paging state (current page, last keyword, last-page flag, results) lives in static
 * fields of PoiSearchActivity. searchStation resets that state, startStationSearch records the
 * keyword and starts a worker thread, and SearchHandler reads the state to show or rebuild the
 * list. A radio group switches between a hot-place grid, drawn by HotPoiAdapter, and the history
 * list.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.GeoPoint2;
import com.nordalix.mybus.defines.HistorySelectListener;
import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.RecordList;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistorySelectorActivity;
import com.nordalix.mybus.history.HistorySelectorActivity1;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.PoiSearchActivity;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class StationParamActivity extends BaseActivity implements HistorySelectListener {

	AutoCompleteTextView stationInput;
	RadioButton hotPoiRadio,historyRadio;
	ColorStateList lightGrayColor, toolWhiteColor;
	private View mapView = null;
	private Button okButton = null;
	private MyTextView nearestRoutesView;
	/**
	 * True when the launching intent asked for "OneKeySearch"; then the nearest station's name is
	 * opened as soon as it arrives.
	 */
	private boolean oneKeySearch = false;
	/**
	 * Read from the "IsInActivityGroup" extra; 1 hides the back and menu buttons.
	 */
	private int inActivityGroup = 0;
	private RadioGroup modeGroup;
	/**
	 * Static, so the one progress dialog is shared by every instance; startStationSearch replaces
	 * it and SearchHandler dismisses it.
	 */
	private static MessageDialog.Builder progressDialog;
	private PoiAdapter poiAdapter;
	private ListView poiListView = null;
	private Button prevPageButton = null;
	private Button nextPageButton = null;
	/**
	 * Created on the main thread when the activity is built, so its messages are handled on that
	 * thread and may touch views.
	 */
	SearchHandler searchHandler = new SearchHandler();
	/** The nearest station found for the current position. */
	String selectedName = "";
	/** Set when the place search's result is no longer wanted. */
	boolean suppressMessage = false;

	/** Asks for the stops near the current position and their lines (201, then 30). */
	void locateNearestStation() {
		// The current position is packed into a StopRecord as text: latitude in the direction
		// field and longitude in the terminal field.
		com.nordalix.mybus.defines.StopRecord here = new com.nordalix.mybus.defines.StopRecord();
		here.setDirection(String.valueOf(MapSearchActivity.currentLocation.getLatitude()));
		here.setTerminal(String.valueOf(MapSearchActivity.currentLocation.getLongitude()));
		here.setCapacity(1);
		// Callers check that MapSearchActivity.currentLocation is not null first, as onCreate does
		// before calling here.
		fetchLines(here, true, true);
	}

	/** The speak button: the platform's speech input (request 9). */
	class StationParamSpeakClickListener implements View.OnClickListener {
		StationParamSpeakClickListener(StationParamActivity activity) {
		}

		public void onClick(View v) {
			try {
				// No handler for request 9 appears in this class, so the result reaches
				// super.onActivityResult.
				startActivityForResult(new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 9);
			} catch (android.content.ActivityNotFoundException e) {
				Toast.makeText(StationParamActivity.this, "没有可用的语音输入", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** The delete button: asks to clear the station history. */
	class StationParamDeleteHistoryClickListener implements View.OnClickListener {
		StationParamDeleteHistoryClickListener(StationParamActivity activity) {
		}

		public void onClick(View v) {
			showHistoryItemDialog(StationParamActivity.this, "", true, null, historyType);
		}
	}
	private HotPoiAdapter hotPoiAdapter;
    LinearLayout hotPoiLayout,historyLayout;
	public static final int DEFAULT_VALUE = 0;
	private ListView hotPoiListView;
	private View deleteHistoryView;

	private class MapClickListener implements View.OnClickListener {

		public void onClick(View arg0) {
			// Opens the map screen in station-search mode centred on the map, with an empty
			// keyword; reorder-to-front brings an existing map activity forward instead of
			// stacking a new one.
			Intent myIntent = new Intent(StationParamActivity.this, MapSearchActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			myIntent.putExtra("bSearchStation", true);
			myIntent.putExtra("SearchType", "公交站");
			myIntent.putExtra("AddressName", "地图中心");
			myIntent.putExtra("KeyWord", "");
			StationParamActivity.this.startActivity(myIntent);
		}
	}

	private class OkClickListener implements View.OnClickListener {

		public void onClick(View arg0) {
			searchStationInput();
		}
	}

	private class HistoryClickListener implements View.OnClickListener {

		public void onClick(View v) {
			openHistorySelector();
		}
	}

	private class NextPageClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// 获取页码判断是否监听
			if (nextPageButton.isClickable() == true) {
				// 页码增加
				PoiSearchActivity.currentPage++;
				// 查找
				startStationSearch(PoiSearchActivity.lastKeyword);
			}
		}
	}

	private class PrevPageClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// 获取页码判断是否监听
			if (prevPageButton.isClickable() == true) {
				// 页码减
				PoiSearchActivity.currentPage--;
				// 查找
				startStationSearch(PoiSearchActivity.lastKeyword);
			}
		}
	}

	/**
	 * Only a message with what 0 is handled; it marks the end of a place search.
	 */
	class SearchHandler extends Handler {
		private SearchHandler() {
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The progress dialog is closed on every outcome before the results are
					// checked.
					progressDialog.dismiss();
		
					// No hits: the existing dialog, if one was built, only gets its page buttons
					// re-bound so the user can page back; no new list is shown.
					if ((PoiSearchActivity.searchResults == null) || (PoiSearchActivity.searchResults.size() == 0)) {
						Toast.makeText(StationParamActivity.this, "没有找到相关信息点", Toast.LENGTH_LONG).show();
						if (poiDialogView != null) {
							bindPageButtons(poiDialogView);
						}
						return;
					}
					
					// When the list dialog is already open (a page change), its buttons and
					// adapter are refreshed in place; otherwise the dialog is built for the first
					// search.
					if ((locationDialog != null) && (locationDialog.isShowing())) {
						bindPageButtons(poiDialogView);
						poiAdapter = new PoiAdapter(StationParamActivity.this);
						poiListView.setAdapter(poiAdapter);
					} else {
						showStationListDialog(StationParamActivity.this);
					}
			}
		}
	}

	MessageDialog locationDialog;
	private View poiDialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stationparam);
		// A user who is not logged in gets the layout but nothing below is wired.
		boolean loggedIn = AppConfig.checkLoggedIn(this);
		if (!loggedIn)
			return;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Intent intent = getIntent();
		inActivityGroup = intent.getIntExtra("IsInActivityGroup", 0);
		stationInput = (AutoCompleteTextView) findViewById(R.id.startStationACTV_Station);
		stationInput.setOnItemClickListener(new StationParamItemClickListener(this));
		stationInput.setOnFocusChangeListener(new StationParamFocusListener(this));
		stationInput.setOnClickListener(new StationParamDropDownListener(this));
		stationInput.setOnEditorActionListener(new StationParamEditorActionListener(this));
		
		mapView = findViewById(R.id.sel_station_map);
		mapView.setOnClickListener(new MapClickListener());
		okButton = (Button) findViewById(R.id.button_ok);
		okButton.setOnClickListener(new OkClickListener());
		// The cached station adapter is used when AppConfig has one; a plain name list otherwise,
		// and initDropDownFromCache falls back to the same list on any exception.
		if (AppConfig.stationAdapterCache == null) {
			initDropDownFromNames();
		} else {
			initDropDownFromCache();
		}
		
		nearestRoutesView = (MyTextView) findViewById(R.id.nearest_stationroutes);
		nearestRoutesView.setOnClickListener(new StationParamSelectClickListener(this));
		oneKeySearch = intent.getBooleanExtra("OneKeySearch", false);
		// One-key mode needs a known position; without one the user is asked whether to pick a
		// station by hand, and the lookup is never started.
		if (oneKeySearch) {
			if (MapSearchActivity.currentLocation != null) {
				showProgressDialog(true, "正在读取数据，请稍等。。。");
				locateNearestStation();
			} else {
				showLocationNotFoundDialog();
			}
		}
		initCommonViews();
		if (inActivityGroup == 1) {
			setBackButtonVisibility(View.GONE);
			setMenuButtonVisibility(View.GONE);
		}
		
		ImageView speakImg = (ImageView) findViewById(R.id.btn_speak);
		speakImg.setOnClickListener(new StationParamSpeakClickListener(this));
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		historyListView = (ListView) findViewById(R.id.textLV);
		// historyType and historyListView must be set before initHistoryList, which uses them.
		historyType = HistoryStore.HISTORY_TYPE_STATION;
		initHistoryList();
		
		deleteHistoryView = findViewById(R.id.btn_del_history);
		deleteHistoryView.setOnClickListener(new StationParamDeleteHistoryClickListener(this));
		
		lightGrayColor = getResources().getColorStateList(R.color.lightgray);
		toolWhiteColor = getResources().getColorStateList(R.color.toolwhite);
		modeGroup = (RadioGroup) findViewById(R.id.rb_group);
		hotPoiRadio = (RadioButton) findViewById(R.id.rb_hotpois);
		historyRadio = (RadioButton) findViewById(R.id.rb_history);
		hotPoiLayout = (LinearLayout)findViewById(R.id.ll_hotpois);
		historyLayout = (LinearLayout)findViewById(R.id.ll_history);
		hotPoiListView = (ListView) findViewById(R.id.hotpois_listview);
		hotPoiRadio.setOnCheckedChangeListener(new RouteModeCheckListener(this));
		historyRadio.setOnCheckedChangeListener(new StationModeCheckListener(this));
		hotPoiAdapter = new HotPoiAdapter(this);
		hotPoiListView.setAdapter(hotPoiAdapter);
		// The mode radio group is shown only when there are hot places. Then AppConfig.tabMode
		// picks the tab: 0 shows the hot-place grid and greys its radio's text, and any other
		// value shows history.
		if (AppConfig.busSearchState.getItems().size() > 0) {
		    modeGroup.setVisibility(View.VISIBLE);
		    if (AppConfig.tabMode == 0) {
		      hotPoiLayout.setVisibility(View.VISIBLE);
		      historyLayout.setVisibility(View.GONE);
		      hotPoiRadio.setTextColor(lightGrayColor);
		      historyRadio.setTextColor(toolWhiteColor);
		      hotPoiRadio.setChecked(true);
		    } else {
		      hotPoiLayout.setVisibility(View.GONE);
		      historyLayout.setVisibility(View.VISIBLE);
		      hotPoiRadio.setTextColor(toolWhiteColor);
		      historyRadio.setTextColor(lightGrayColor);
		      historyRadio.setChecked(true);
		    }
		  } else {
		    hotPoiLayout.setVisibility(View.GONE);
		    historyLayout.setVisibility(View.VISIBLE);
		    modeGroup.setVisibility(View.GONE);
		  }
	}
	
	/**
	 * History is reloaded on every resume so that entries added or deleted on other screens appear
	 * here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		historyList = HistorySelectorActivity1.loadHistory(this, HistoryStore.HISTORY_TYPE_STATION);
		HistorySelectorActivity1.bindHistoryList(this, historyList, historyListView);
		HistorySelectorActivity1.setHistoryItemListener(this, historyListView, HistoryStore.HISTORY_TYPE_STATION, this);
	}

	/**
	 * Picking a history entry fills the field with the entry's url and searches at once; the
	 * drop-down is closed so it does not cover the result.
	 */
	@Override
	public void onHistorySelected(HistoryItem item) {
		if (item == null) {
			return;
		}
		stationInput.setText(item.getUrl());
		refreshInputText(stationInput);
		stationInput.dismissDropDown();
		searchStationInput();
	}

	/**
	 * "Yes" keeps the screen open for manual selection, and "No" uses the finish listener.
	 */
	private void showLocationNotFoundDialog() {
		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		builder.setTitle("提示")
				.setMessage("还未定位到您的位置，是否手动选站？")
				.setPositiveButton("是", new StationParamNoopDialogListener(this))
				.setNegativeButton("否", new StationParamFinishDialogListener(this))
				.create().show();
	}

	@Override
	public void onLineNameLoaded(String nearestStation) {
		// Outside one-key mode the name is ignored here; onLineDetailsLoaded shows it instead.
		if (this.oneKeySearch) {
			// An empty name means no stop was found nearby; the screen stays open with a hint.
			if (nearestStation.equals("")) {
				Toast.makeText(this, "周边没有站点,请手动选站...",Toast.LENGTH_SHORT).show();
			} else {
				this.stationInput.setText(nearestStation);
				refreshInputText(this.stationInput);
				// The route result is opened with true as its last argument, unlike the false used
				// when the user searches by typed text, and this screen then finishes.
				AppConfig.openRouteResult(this, nearestStation, true);
				finish();
			}
		}
	}

	@Override
	public void onLineDetailsLoaded(String nameselected, Vector<LineDetail> linesSelected) {
		String nearestStation = nameselected;
		// selectedName is stored even when empty, so it always holds the latest answer.
		selectedName = nameselected;
		Vector<LineDetail> nearestLines = linesSelected;
		// The label stays hidden unless both a name and at least one line came back.
		if ((nearestStation.equals("")) || (nearestLines.size() <= 0)) {
			return;
		}
		this.nearestRoutesView.setVisibility(View.VISIBLE);
		String routeNames = AppConfig.joinRouteNames(nearestLines);
		this.nearestRoutesView.setText("最近站点及线路:" + nearestStation + "(" + routeNames + ")");
	}
	private void refreshHotPois() {
		hotPoiAdapter.notifyDataSetChanged();
	}

	/**
	 * Same tab logic as onCreate, but it picks the tab from AppConfig.scanState instead of tabMode
	 * and also redraws the hot-place grid.
	 */
	@Override
	public void refresh() {
		super.refresh();
		initDropDownFromCache();
		if (AppConfig.busSearchState.getItems().size() > 0) {
		    modeGroup.setVisibility(View.VISIBLE);
		    if (AppConfig.scanState == 0) {
		      hotPoiLayout.setVisibility(View.VISIBLE);
		      historyLayout.setVisibility(View.GONE);
		      hotPoiRadio.setTextColor(lightGrayColor);
		      historyRadio.setTextColor(toolWhiteColor);
		      hotPoiRadio.setChecked(true);
		    } else {
		      hotPoiLayout.setVisibility(View.GONE);
		      historyLayout.setVisibility(View.VISIBLE);
		      hotPoiRadio.setTextColor(toolWhiteColor);
		      historyRadio.setTextColor(lightGrayColor);
		      historyRadio.setChecked(true);
		    }
		    refreshHotPois();
		  } else {
		    hotPoiLayout.setVisibility(View.GONE);
		    historyLayout.setVisibility(View.VISIBLE);
		    modeGroup.setVisibility(View.GONE);
		  }
	}

	/**
	 * Builds the drop-down straight from all station names; the fallback when no cached adapter is
	 * usable.
	 */
	private void initDropDownFromNames() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_line, AppConfig.getStationNames(this));
		this.stationInput.setAdapter(adapter);
	}
	
	private void initDropDownFromCache() {
		try {
			this.stationInput.setAdapter(AppConfig.getStationAdapter(this));
			MyTextView hintTextView = (MyTextView) findViewById(R.id.fun_use_tip);
		} catch (Exception e) {
			initDropDownFromNames();
		}
	}
	
	/**
	 * The selector opens only when the station history has items; otherwise a toast says there is
	 * none.
	 */
	private void openHistorySelector() {
		HistoryStore store = HistoryStore.getStore(this, HistoryStore.HISTORY_TYPE_STATION);
		if (store.getItems().size() > 0) {
			Intent intent = new Intent();
			intent.setClass(this, HistorySelectorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Title", new StringBuilder().append(getResources().getString(R.string.busstation)).append("的历史记录")
					.toString());

			bundle.putInt("HistoryType", HistoryStore.HISTORY_TYPE_STATION);
			intent.putExtras(bundle);
			// Launched from the parent activity when this one is hosted inside another, else from
			// this activity.
			Activity ap = getParent();
			if (ap == null) {
				ap = this;
			}
			ap.startActivityForResult(intent, AppConstants.VALUE_10 + 2);
		} else {
			Toast.makeText(this, "没有历史记录", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Empty input only warns. Otherwise a station lookup returning 2 opens the route result for
	 * the text directly, and any other return value runs a fresh place search from page 0.
	 */
	public void searchStation(Context ctx, String destination) {
		String text = destination;
		if (text.equals("")) {
			Toast.makeText(ctx, "请输入站点或地点", Toast.LENGTH_SHORT).show();
		} else {
			if (AppConfig.findStationIndexIfLarge(ctx, text, AppConfig.getStationNames(ctx)) == 2) {
				AppConfig.openRouteResult(this, text, false);
			} else {
				// Resetting page, last-page flag and results here means a new keyword never
				// continues the paging of the old one.
				PoiSearchActivity.currentPage = 0;
				PoiSearchActivity.lastPageReached = false;
				PoiSearchActivity.searchResults = new ArrayList<>();

				startStationSearch(text);
			}
		}
	}

	/**
	 * The keyword is kept in PoiSearchActivity.lastKeyword so the page buttons can repeat the
	 * search for another page.
	 */
	private void startStationSearch(String key) {
		PoiSearchActivity.lastKeyword = key;

		progressDialog = new MessageDialog.Builder(this)
				.setMessage(getResources().getString(
						R.string.is_reading_data))
				.setPositiveButton(
						R.string.cancel, new StationParamFlagDialogListener(this))
				.setCancelable(true);
		progressDialog.show();

		// The search runs off the main thread; its end is reported through SearchHandler's message
		// 0.
		new StationParamPoiSearchThread(this, key).start();
	}

	/**
	 * Builds the result dialog once. poiDialogView and locationDialog are kept so that later pages
	 * reuse this dialog rather than opening a new one. Any exception while building it is
	 * swallowed and no dialog is shown.
	 */
	private void showStationListDialog(Context ctx) {
		try {
			LayoutInflater inflater = LayoutInflater.from(this);
			poiDialogView = inflater.inflate(R.layout.want_to_listview, null);
			MessageDialog.Builder builder = new MessageDialog.Builder(ctx)
					.withCustomView(poiDialogView).setTitle("设置地点")
					.setCancelable(true);
			locationDialog = builder.create();
			locationDialog.show();
			bindPageButtons(poiDialogView);

			poiListView = (ListView) poiDialogView.findViewById(R.id.lv_want_to_listview);

			poiAdapter = new PoiAdapter(ctx);
			poiListView.setAdapter(poiAdapter);
		} catch (Exception e) {
		}
	}

	/**
	 * Looks the buttons up again in the given view each time, so they always belong to the dialog
	 * currently shown.
	 */
	private void bindPageButtons(View dialogView) {
		prevPageButton = (Button) dialogView.findViewById(R.id.btn_prepage);
		nextPageButton = (Button) dialogView.findViewById(R.id.btn_nextpage);

		prevPageButton.setOnClickListener(new PrevPageClickListener());
		nextPageButton.setOnClickListener(new NextPageClickListener());

		prevPageButton.setVisibility(View.VISIBLE);

		// Previous is live only after page 0. For example, with currentPage 1 it is enabled in
		// tomato; with 0 it is greyed and unclickable.
		if (PoiSearchActivity.currentPage > 0) {
			ColorStateList tomato = getResources().getColorStateList(R.color.tomato);

			prevPageButton.setTextColor(tomato);
			prevPageButton.setClickable(true);
			prevPageButton.setEnabled(true);
		} else {
			ColorStateList gray = getResources().getColorStateList(R.color.lightblack);

			prevPageButton.setTextColor(gray);
			prevPageButton.setClickable(false);
			prevPageButton.setEnabled(false);
		}

		// Next is greyed and unclickable once lastPageReached is set, and live otherwise.
		if (PoiSearchActivity.lastPageReached) {
			ColorStateList gray = getResources().getColorStateList(R.color.lightblack);

			nextPageButton.setTextColor(gray);
			nextPageButton.setClickable(false);
			nextPageButton.setEnabled(false);
		} else {
			ColorStateList tomato = getResources().getColorStateList(R.color.tomato);

			nextPageButton.setTextColor(tomato);
			nextPageButton.setClickable(true);
			nextPageButton.setEnabled(true);
		}
	}

	/**
	 * The record list argument is not read; both lists simply redraw from the shared data.
	 */
	private void onResultsUpdated(RecordList recordlist) {
		this.poiAdapter.notifyDataSetChanged();
		refreshHotPois();
	}

	/**
	 * Trims the field's text, so input made only of spaces counts as empty and gets the warning.
	 */
	final void searchStationInput() {
		searchStation(this, this.stationInput.getText().toString().trim());
	}

	/**
	 * Each request code fills the station field from a different picker; only some of them search
	 * at once.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request VALUE_10 + 0 fills the field with the returned "TextSelected" and searches
		// immediately.
		if (requestCode == AppConstants.VALUE_10 + 0) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bd = intent.getExtras();
				String name = bd.getString("TextSelected");
				this.stationInput.setText(name);
				refreshInputText(this.stationInput);
				searchStationInput();
			}
		} else if (requestCode == AppConstants.VALUE_10 + 1) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bd = intent.getExtras();
				String name = bd.getString("TextSelected");
				this.stationInput.setText(name);
				refreshInputText(this.stationInput);
				this.stationInput.dismissDropDown();
			}
		} else if (requestCode == AppConstants.VALUE_10 + 2) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bd = intent.getExtras();
				HistoryItem item = HistoryItem.fromBytes(bd.getByteArray("HistoryItem"));
				int flag = bd.getInt("Flag");
				this.stationInput.setText(item.getUrl());
				refreshInputText(this.stationInput);
				// Flag 1 searches right away; any other flag only fills the field.
				if (flag == 1) {
					searchStationInput();
				}
			}
		} else if (requestCode == AppConstants.VALUE_10 + 1) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				Bundle bd = intent.getExtras();
				String name = bd.getString("TextSelected");
				bd.getString("Lat");
				bd.getString("Lng");
				this.stationInput.setText(name);
				refreshInputText(this.stationInput);
			}
		}
		// Every result, handled here or not, is also passed to the base class.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * The suggestion is put in the field and the drop-down reopened so the matching stations show;
	 * exceptions are ignored.
	 */
	@Override
	public void onSuggestionPicked(String suggestion) {
		try {
			stationInput.setText(suggestion);
			refreshInputText(stationInput);
			stationInput.showDropDown();
			super.onSuggestionPicked(suggestion);
		} catch (Exception e) {
		}
	}
	
	@Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Adds one menu item with id 1, which onOptionsItemSelected handles.
    menu.add(0, 1, 0, "小贴士");
    super.onCreateOptionsMenu(menu);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    switch (itemId) {
		// Item 1 opens the help screen with the texts and icons below; both arrays hold three
		// entries matched by index.
		case 1:
		  Intent intent = new Intent();
		  String[] helps = getSearchHelpTexts();
		  int[] helpIcons = getSearchHelpIcons();
		  intent.putExtra("HelpInfo", helps);
		  intent.putExtra("HelpIcon", helpIcons);
		  intent.setClass(this, GeneralHelpActivity.class);
		  startActivity(intent);
		  break;
		}
    
    return super.onOptionsItemSelected(item);
  }

  /**
   * Help texts for the search field: Chinese characters, pinyin initials, and long-press to delete
   * a history entry.
   */
  private String[] getSearchHelpTexts() {
    return new String[] 
    		{"可在站点输入框中，输入汉字，例如：'火车'，"
		    		+ "系统将自动弹出包含该输入的全部站点供选择", 
		    		"可在站点输入框中，输入拼音首字母，例如：'hc'，"
		    		+ "系统将自动弹出首拼音字母包含该输入的全部站点供选择",
		    		"可长按某条历史查询记录将其删除"};
  }

  /**
   * One icon per help text, kept in the same order and count as getSearchHelpTexts.
   */
  private int[] getSearchHelpIcons() {
    return new int[] { 
    		R.drawable.icon_class_hospital, 
    		R.drawable.icon_class_hospital, 
    		R.drawable.icon_class_hospital};
  }
  
	/**
	 * Lists the place-search hits held in PoiSearchActivity.searchResults; each row is a map keyed
	 * by "Name", "Address", "Lat", "Lng", "Type" and "Poi_Type_Image".
	 */
	class PoiAdapter extends BaseAdapter {
		final StationParamActivity activity = StationParamActivity.this;
		private Context context;

		public PoiAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Reads the shared list on each call, so notifyDataSetChanged or a new adapter shows
		 * whichever page the last search stored.
		 */
		public int getCount() {
			return PoiSearchActivity.searchResults.size();
		}

		/**
		 * Returns the position itself; rows are read from the shared list by position in getView.
		 */
		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused. Each field is hidden or blanked when its value is missing or empty, so
		 * a recycled row never shows text left from another hit.
		 */
		public View getView(int position, View convertView,
				ViewGroup parent) {
			PoiHolder holder;
			if (convertView == null) {
				holder = new PoiHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.want_to_listitem, null);
				holder.nameView = ((TextView) convertView
						.findViewById(R.id.Item_name));
				holder.addressView = ((TextView) convertView
						.findViewById(R.id.Item_address));
				holder.latView = ((TextView) convertView
						.findViewById(R.id.want_to_Lat));
				holder.lngView = ((TextView) convertView
						.findViewById(R.id.want_to_Lng));
				holder.typeView = ((TextView) convertView
						.findViewById(R.id.Item_type));
				holder.typeImageView = ((ImageView) convertView
						.findViewById(R.id.poi_type_image));
				holder.itemLayout = ((LinearLayout) convertView
						.findViewById(R.id.ll_listitem));
				holder.rootLayout = ((LinearLayout) convertView
						.findViewById(R.id.LinearLayout01));
				convertView.setTag(holder);
			} else {
				holder = (PoiHolder) convertView.getTag();
			}
			// The position indexes the shared results list directly, so it must be below its size,
			// which getCount ensures.
			Map item = PoiSearchActivity.searchResults.get(position);
			if ((item.get("Name") == null)
					|| (item.get("Name").toString().equals(""))) {
				holder.nameView.setVisibility(View.GONE);
				holder.nameView.setText("");
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(item.get("Name").toString());
			}
			if ((item.get("Address") == null)
					|| (item.get("Address").toString().equals(""))) {
				holder.addressView.setVisibility(View.GONE);
				holder.addressView.setText("");
			} else {
				holder.addressView.setVisibility(View.VISIBLE);
				holder.addressView.setText(item.get("Address").toString());
			}
			if ((item.get("Lat") == null)
					|| (item.get("Lat").toString().equals(""))) {
				holder.latView.setText("");
			} else {
				holder.latView.setText(item.get("Lat").toString());
			}
			if ((item.get("Lng") == null)
					|| (item.get("Lng").toString().equals(""))) {
				holder.lngView.setText("");
			} else {
				holder.lngView.setText(item.get("Lng").toString());
			}
			if ((item.get("Type") == null)
					|| (item.get("Type").toString().equals(""))) {
				holder.typeView.setText("");
			} else {
				holder.typeView.setText(item.get("Type").toString());
			}
			// "Poi_Type_Image" must hold a drawable resource id as text; a missing or non-numeric
			// value throws here.
			holder.typeImageView.setImageResource(Integer.parseInt(item
					.get("Poi_Type_Image").toString()));
			// A new listener is built on every bind, so a recycled row's clicks always refer to
			// the holder as just filled.
			SearchResultClickListener listener = new SearchResultClickListener(
					this, holder);
			holder.typeImageView.setOnClickListener(listener);
			holder.itemLayout.setOnClickListener(listener);
			holder.rootLayout.setOnClickListener(listener);
			return convertView;
		}

		class PoiHolder {
			public TextView nameView;
			public TextView addressView;
			public TextView latView;
			public TextView lngView;
			public TextView typeView;
			public ImageView typeImageView;
			public LinearLayout itemLayout;
			public LinearLayout rootLayout;

			private PoiHolder() {
			}
		}
	}
	
	/**
	 * Shows the hot places two per row: row n holds items 2n and 2n+1 of AppConfig.busSearchState.
	 */
	class HotPoiAdapter extends BaseAdapter {
		final StationParamActivity activity = StationParamActivity.this;
		Context context;

		public HotPoiAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			int num = AppConfig.busSearchState.getItems().size();
			if (num > 0) {
				// The row count is rounded up. For example, 5 places give 5 / 2 + 1 = 3 rows, and
				// 4 give 2.
				return num % 2 == 0 ? num / 2 : num / 2 + 1;
			} else {
				return 0;
			}
		}

		public Object getItem(int position) {
			return Integer.valueOf(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView,
				ViewGroup parent) {
			HotPoiHolder holder;
			if (convertView == null) {
				holder = new HotPoiHolder();
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.hotpois_listitem, null);
				holder.name1 = ((TextView) convertView
						.findViewById(R.id.hotpoi_name1));
				holder.name2 = ((TextView) convertView
						.findViewById(R.id.hotpoi_name2));

				convertView.setTag(holder);
			} else {
				holder = (HotPoiHolder) convertView.getTag();
			}
			Vector<GeoPoint2> items = AppConfig.busSearchState.getItems();
			// The first cell always exists, since getCount never counts a row without item 2n.
			GeoPoint2 item = items.elementAt(2 * position);
			if (item.getName().equals("")) {
				holder.name1.setVisibility(View.GONE);
				holder.name1.setText("");
			} else {
				holder.name1.setVisibility(View.VISIBLE);
				holder.name1.setText(item.getName());
			}
			holder.address1 = item.getAddress();
			// A coordinate of exactly 0.0 is stored as an empty string, any other value as its
			// decimal text. For example, longitude 119.3 gives "119.3", and 0.0 gives "".
			holder.longitude1 = String
					.valueOf(item.getLongitude() == 0.0D ? ""
							: (Object) Double.valueOf(item.getLongitude()));
			holder.latitude1 = String
					.valueOf(item.getLatitude() == 0.0D ? ""
							: (Object) Double.valueOf(item.getLatitude()));
			holder.id1 = item.getId();
			// The second cell exists only when 2n+1 is within the list. With 5 places, row 2 shows
			// item 4 and hides name2.
			if (items.size() > 2 * position + 1) {
				GeoPoint2 item2 = items
						.elementAt(2 * position + 1);
				if (item2.getName().equals("")) {
					holder.name2.setVisibility(View.GONE);
					holder.name2.setText("");
				} else {
					holder.name2.setVisibility(View.VISIBLE);
					holder.name2.setText(item2.getName());
				}
				holder.address2 = item2.getAddress();
				holder.longitude2 = String
						.valueOf(item2.getLongitude() == 0.0D ? ""
								: (Object) Double.valueOf(item2.getLongitude()));
				holder.latitude2 = String
						.valueOf(item2.getLatitude() == 0.0D ? ""
								: (Object) Double.valueOf(item2.getLatitude()));
				holder.id2 = item2.getId();
			} else {
				holder.name2.setVisibility(View.GONE);
				holder.name2.setText("");
			}
			// One listener serves both cells; it gets the holder, which carries the address,
			// coordinates and id of each cell.
			HotPoiClickListener listener = new HotPoiClickListener(this,
					holder);
			holder.name1.setOnClickListener(listener);
			holder.name2.setOnClickListener(listener);

			return convertView;
		}

		/**
		 * Holds the row's two name views and the address, coordinates and id of each cell. In a
		 * row with no second item, the second cell's fields still hold whatever an earlier bind
		 * stored.
		 */
		class HotPoiHolder {
			public TextView name1;
			public TextView name2;
			public String address1;
			public String address2;
			public String longitude1;
			public String latitude1;
			public String longitude2;
			public String latitude2;
			public int id1;
			public int id2;

			private HotPoiHolder() {
			}
		}
	}

}
