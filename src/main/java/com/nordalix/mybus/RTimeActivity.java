package com.nordalix.mybus;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.speech.SynthesizerPlayerListener;
import com.nordalix.mybus.defines.AlarmTask;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.BannerGallery;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.ItemRecord;
import com.nordalix.mybus.defines.MapDataBundle;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybus.defines.RegionInfo;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.RouteRecord2;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.defines.SegmentInfo;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.StationInfoList;
import com.nordalix.mybus.defines.StationListHolder;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.defines.StopPoint2;
import com.nordalix.mybus.defines.StopPointList;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.history.ZhanPaiCollectionActivity;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.NearByActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybus.utils.DoublePoint;
import com.nordalix.mybus.utils.SettingAlertPopup;
import com.nordalix.mybus.utils.StationPopup;
import com.nordalix.mybus.zuoche.JiangLiController;
import com.nordalix.mybusfj.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RTimeActivity extends BaseActivity
  implements DataCallback, RowsCallback
{
  /**
   * Static query shared with other screens: route name, a direction flag in startStop
   * (reverseDirection toggles "1" and "2", and setupStations parses it as a short), the waiting
   * stop name in endStop and its 1-based position as text in remark.
   */
  public static RouteRecord busLineQuery = null;
  /**
   * First and last bus times as "start--end"; updateRealtimeInfo rebuilds it from each route, and
   * openStationsResult passes "" when it is null.
   */
  private String beginEndTime;
  /**
   * Passed to every synthesizer playText call made by speakText.
   */
  SynthesizerPlayerListener speechListener = new SpeechListenerImpl(this);
  /**
   * Number of consecutive checkRefreshTitle calls while stopped before a reminder notification is
   * posted; with 60, the 60th such call posts it and the count restarts from zero.
   */
  public static int reminderThreshold = 60;
  /**
   * While true, showAlert and playAlert return without alerting; stopAlarm clears it.
   */
  public static boolean alarmRinging = false;
  /**
   * Set only by showAlert; while it exists and is not cancelled, both alert methods refuse to
   * start another alarm. onDestroy cancels it and clears it.
   */
  public static AlarmTask alertTask;
  /**
   * Kept static so onResume can cancel notification id 0 that postNotification posted earlier.
   */
  public static NotificationManager notificationManager;
  /**
   * Both are released and set to null by stopAlarm, each in its own try block.
   */
  public static Vibrator vibrator = null;
  public static MediaPlayer mediaPlayer = null;
  private ImageView directionIcon;
  private View alertSettingView;
  private View alertSettingIcon;
  private TextView alertTipsView;
  /**
   * Dialog from showLoading; dismissDialog dismisses this one and clears the reference, and it
   * does not touch loadingDialog.
   */
  private MessageDialog.Builder dialog = null;
  MessageDialog.Builder loadingDialog = null;
  boolean mapOpenPending = false;
  Handler handler = new Handler();
  /**
   * Each call to requestStationQuery or requestBusNumberQuery replaces this with a new request
   * object.
   */
  HttpRequest requestTask = null;
  private HttpRequest adRequest = null;
  private HttpRequest mapRequest = null;
  /**
   * Written by onData, onStatus or onCreate, and read by updateRunnable and handleResult; after
   * onStatus, responseData is null and requestFailed is true.
   */
  int responseType;
  byte[] responseData;
  /**
   * Starts true so callbacks arriving before setup are dropped; onCreate clears it only after
   * AppConfig.isReady passes, and onDestroy sets it again.
   */
  public boolean destroyed = true;
  /**
   * Tracks onResume and onStop; checkRefreshTitle counts ticks only while this is true.
   */
  private boolean stopped = true;
  /**
   * When set, onResume calls handleResult(false) to restart the query cycle; handleResult clears
   * it.
   */
  private boolean pendingRefresh = false;
  private int tickCount = 0;
  /**
   * Label prefix shown before the waiting stop name; null or empty values are replaced by this
   * default, and helpTexts uses its first three characters.
   */
  public static String waitingPrefix = "等车站：";
  /**
   * Built by setupStations; each StopPoint's direction holds its 1-based position in the route.
   */
  Vector<StopPoint> stationList = null;
  ImageButton refreshButton = null;
  public boolean lockFromResult = false;
  boolean requestFailed = false;
  public static String nextBusTips = "";
  /**
   * updateRealtimeInfo returns early on a parse failure only while this equals "zhanpai".
   */
  public static String pageMode = "zhanpai";
  /**
   * Rebuilt on every updateRealtimeInfo call and sent by the share menu entries.
   */
  private String shareText = "";
  /**
   * Its size bounds the scan in findNearestStation.
   */
  public Vector<String> stationNames = new Vector();
  String lastText = "";
  /**
   * Sent as the enabled flag in the station query and as the active flag in the bus number query.
   */
  boolean refreshFlag = true;
  private Handler uiHandler = new Handler();
  private BroadcastReceiverHelper mapSwitchReceiver = null;
  private BroadcastReceiverHelper lockResetReceiver = null;
  private BroadcastReceiverHelper lockSetReceiver = null;
  private BroadcastReceiverHelper unusedReceiver = null;
  private BroadcastReceiverHelper alertTextReceiver = null;
  private BroadcastReceiverHelper waitingStationReceiver = null;
  /**
   * Reset to zero whenever updateRealtimeInfo receives a non-null route, before the tips are
   * parsed.
   */
  int errorCount = 0;
  /**
   * Station names joined by AppConstants.SEPARATOR; the waiting-station receiver splits it back,
   * and it is forwarded to the lock and appointment screens.
   */
  public static String allStationsText = "";
  boolean fromCollection = false;
  /**
   * Empty string means no bus is locked, which selects the station query; a non-empty value
   * selects the bus number query and changes the tip texts.
   */
  public static String lockedBusNumber = "";
  /**
   * Latest route details; the lock, detail and broadcast paths all do nothing or skip the bytes
   * while it is null.
   */
  public static RouteDetail2 routeInfo = null;
  StationAdapter stationAdapter;
  private BannerGallery pendingTask = null;
  /**
   * Station row remembered by onStationClick while the map station data is still being loaded.
   */
  int pendingStationIndex = 0;
  /**
   * Key of the last alert; "-1" matches no stop, so setting it to "-1" re-arms alerts after the
   * waiting stop or the lock changes.
   */
  public static String lastAlertStation;
  public static String nearestBusTips;
  /**
   * The three type tags mark the first, middle and last rows so getView draws the route line ends
   * differently.
   */
  private int firstType = 0;

  private int middleType = 1;

  private int lastType = 2;

  private ListView stationListView = null;

  /**
   * One map per station row, filled by buildStationItems and read by StationAdapter and
   * ScrollHandler.
   */
  List<Map<String, Object>> stationItems = new ArrayList();
  private ScrollHandler scrollHandler = new ScrollHandler();
  /**
   * Row closest to the device, or -1; findNearestStation and buildStationItems set it and
   * setupStations reads it.
   */
  private int nearestIndex = -1;
  /**
   * Distance truncated to int; buildStationItems labels values under 1000 as metres and divides
   * larger ones by 1000.
   */
  private int nearestDistance = 0;
  /**
   * Set to 0 before the share menu opens; onRowsLoaded acts only while it is 0.
   */
  private int pendingAction = -1;

  /**
   * Posted when the map mode menu item is chosen, after a loading dialog is shown.
   */
  Runnable openMapRunnable = new RTimeMapSearchRunnable(this);

  /**
   * Posted after a query object is built, and removed first wherever duplicates must be avoided.
   */
  Runnable refreshRunnable = new RTimeThreadStarter(this);

  /**
   * Posted by onData, onStatus and onCreate once responseType and responseData hold a result.
   */
  Runnable updateRunnable = new UpdateRunnable(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.rtime_zp);
    // Without a ready configuration, setup stops here and destroyed stays true, so no queries are
    // sent and later callbacks are ignored.
    if (!AppConfig.isReady(this)) {
      return;
    }
    // These statics outlive any one instance, so values left by an earlier board are cleared
    // before the intent is read.
    busLineQuery = null;
    alarmRinging = false;
    this.destroyed = false;
    lastAlertStation = "-1";
    waitingPrefix = "等车站：";
    routeInfo = null;
    Intent intent = getIntent();
    // An exception in any read skips the remaining reads; the checks below put back the defaults
    // for the two strings.
    try {
      lockedBusNumber = intent.getStringExtra("SearchedBusNumber");
      this.beginEndTime = intent.getStringExtra("BeginEndTime");
      this.fromCollection = intent.getBooleanExtra("FromCollection", false);
      waitingPrefix = intent.getStringExtra("WaitingOrOff");
      this.lockFromResult = intent.getBooleanExtra("LockFromStationsResult", false);
    }
    catch (Exception ex) {
    }
    if (lockedBusNumber == null) {
      lockedBusNumber = "";
    }
    if ((waitingPrefix == null) || (waitingPrefix.equals(""))) {
      waitingPrefix = "等车站：";
    }

    // Serialized query bytes take priority; otherwise the plain route, fangxiang and station
    // extras are used, and all three must be non-empty or busLineQuery stays null.
    byte[] queryParam = intent.getByteArrayExtra("BusLineQueryParam");
    if (queryParam != null) {
      // Since busLineQuery was cleared above, the decoded record becomes the query.
      RouteRecord record = RouteRecord.fromBytes(queryParam);
      if (busLineQuery != null) {
        busLineQuery.setRouteName(record.getRouteName());
        busLineQuery.setStartStop(record.getStartStop());
        busLineQuery.setEndStop(record.getEndStop());
      } else {
        busLineQuery = record;
      }
    } else {
      try {
        Bundle extras = intent.getExtras();
        if (extras != null) {
          String route = extras.getString("route");
          String direction = extras.getString("fangxiang");
          String station = extras.getString("station");
          if ((route != null) && (!route.equals("")) && (direction != null) && (!direction.equals(""))
            && (station != null) && (!station.equals(""))) {
            busLineQuery = new RouteRecord();
            busLineQuery.setRouteName(route);
            busLineQuery.setStartStop(direction);
            busLineQuery.setEndStop(station);
          }
        }
      }
      catch (Exception ex) {
      }
    }

    // Fills the header views with reading-data placeholders until the first response arrives.
    initViews();
    setBackButtonVisibility(View.GONE);
    setHomeButtonVisibility(View.GONE);
    setMenuButtonVisibility(View.GONE);
    ((TextView)findViewById(com.nordalix.mybus.R.id.title)).setText("实时站牌");

    Button mapButton = (Button)findViewById(R.id.btn_top_map);
    mapButton.setVisibility(View.GONE);
    mapButton.setOnClickListener(new MapButtonListener(this));

    // This dialog is dismissed by onPause, finishWithResult or dismissDialog.
    showLoading(getResources().getString(R.string.is_reading_data));
    nearestBusTips = getResources().getString(R.string.noinfo);

    this.refreshButton = (ImageButton)findViewById(R.id.set_waitingstation_to_right);
    this.refreshButton.setOnClickListener(new LocateClickListener());
    this.directionIcon = (ImageView)findViewById(R.id.ico_route_direction);
    this.directionIcon.setOnClickListener(new RTimeDirectionClickListener(this));
    this.alertSettingView = findViewById(R.id.linearlayout_alert_setting);
    this.alertSettingView.setOnClickListener(new ZpButtonClickListener(this));
    this.alertTipsView = (TextView)findViewById(R.id.textview_alert_tips);
    this.alertTipsView.setOnClickListener(new ZpToggleClickListener(this));
    this.alertSettingIcon = findViewById(R.id.imageview_alert_setting);
    this.alertSettingIcon.setOnClickListener(new ZpSwitchClickListener(this));
    this.alertTipsView.setText(SettingAlertPopup.getAlertDescription());

    // Each helper registers for one action, but onReceive dispatches on the action string, so the
    // receivers share one handler; an exception skips the registrations after it.
    try {
      this.mapSwitchReceiver = new BroadcastReceiverHelper(this);
      this.mapSwitchReceiver.registerAction(AppConfig.fanXiangMapAction);
      this.lockResetReceiver = new BroadcastReceiverHelper(this);
      this.lockResetReceiver.registerAction(AppConfig.lockGuiAction);
      this.lockSetReceiver = new BroadcastReceiverHelper(this);
      this.lockSetReceiver.registerAction(AppConfig.lockBusNumberAction);
      this.unusedReceiver = new BroadcastReceiverHelper(this);
      this.unusedReceiver.registerAction(AppConfig.guangGaoReadAction);
      this.alertTextReceiver = new BroadcastReceiverHelper(this);
      this.alertTextReceiver.registerAction(AppConfig.alertSettingChangedAction);
      this.waitingStationReceiver = new BroadcastReceiverHelper(this);
      this.waitingStationReceiver.registerAction(AppConfig.setWaitingStationAction);
    }
    catch (Exception ex) {
    }

    Log.i("MyBus", "实时站牌Activity的Uri:  " + intent.toURI());

    // Route details carried by the intent; when present with a locked bus, the bus number query is
    // skipped in favour of the station query.
    byte[] routeData = intent.getByteArrayExtra("RouteRTimeInfo");
    if (routeData != null) {
      routeInfo = RouteDetail2.fromBytes(routeData);
    }

    this.stationListView = (ListView)findViewById(R.id.textLV);
    this.stationAdapter = new StationAdapter(this);
    this.stationListView.setAdapter(this.stationAdapter);
    setListeners();

    try {
      // A null busLineQuery makes this call throw, and the exception is swallowed so the rest of
      // setup continues.
      JiangLiController.showJiangLiView(this, busLineQuery.getRouteName());
    }
    catch (Exception ex) {
    }

    // A locked bus without preloaded route details queries by bus number; every other case queries
    // the whole route.
    if ((!lockedBusNumber.equals("")) && (routeInfo == null)) {
      requestBusNumberQuery();
    } else {
      requestStationQuery();
      // When the station list arrives with the intent, this returns before refreshRunnable is
      // posted and before the login check.
      byte[] allStations = intent.getByteArrayExtra("AllStations");
      if (allStations != null) {
        // the station list came with the intent, so handle it like a finished response
        this.responseType = 44;
        this.responseData = allStations;
        if (routeInfo != null) {
          // Hands the preloaded bus items to AppConfig before the list is drawn.
          AppConfig.setBusList(routeInfo.getRouteInfo().getItems());
        }
        this.handler.post(this.updateRunnable);
        return;
      }
    }
    // Starts the first request cycle, then checks login status through StationsResultActivity.
    this.handler.post(this.refreshRunnable);
    StationsResultActivity.checkLoginAndPrompt(this);
  }

  /**
   * Scans the first stationNames.size() entries of MapSearchActivity.stationList and keeps the
   * index with the smallest distance to the current location; the first entry seeds the minimum
   * and only a strictly smaller distance replaces it, so ties keep the earlier stop. Distances
   * 350.7, 120.2 and 120.9 give index 1 with distance 120. Callers check that currentLocation and
   * stationList are non-null first.
   */
  private void findNearestStation() {
    for (int i = 0; (this.stationNames != null) && (i < this.stationNames.size()); ++i) {
      DoublePoint point = new DoublePoint(MapSearchActivity.stationList.elementAt(i).getLongitude(), MapSearchActivity.stationList.elementAt(i).getLatitude());
      // DoublePoint holds longitude in x and latitude in y, so both points are passed to
      // calcLineDistance as latitude, longitude.
      double distance = AppConfig.calcLineDistance(
        point.y, point.x, 
        MapSearchActivity.currentLocation.getLatitude(), MapSearchActivity.currentLocation.getLongitude());
      if (i == 0) {
        this.nearestIndex = 0;
        this.nearestDistance = (int)distance;
      }
      else if (distance < this.nearestDistance) {
        this.nearestIndex = i;
        this.nearestDistance = (int)distance;
      }
    }
  }

  /**
   * Builds one row map per station name. It resets the nearest fields, finds the nearest stop when
   * location data exists, fills bus counts from the route, tags each row as first, middle or last,
   * and finally labels the nearest stop with its distance. A null stations vector gives an empty
   * list.
   */
  List<Map<String, Object>> buildStationItems(Vector<String> stations, RouteDetail2 routeInfo) {
    List list = new ArrayList();
    this.nearestIndex = -1;
    this.nearestDistance = 0;
    if ((MapSearchActivity.currentLocation != null) && (MapSearchActivity.stationList != null)) {
      findNearestStation();
    }

    for (int i = 0; (stations != null) && (i < stations.size()); ++i) {
      String stationName = stations.elementAt(i);
      Map item = new HashMap();

      item.put("StationTips", stationName);
      item.put("mindistance_station", "");
      item.put("StationName", stationName);
      item.put("stationOrder", Integer.valueOf(i + 1));
      item.put("DaoDaTips", "");
      item.put("DaoDaIcon", null);
      item.put("KaiWangTips", "");
      item.put("KaiWangIcon", null);
      // Bus counts are filled only when the route has items and its route name equals the start
      // stop value of busLineQuery; otherwise every row keeps empty tips and null icons.
      if ((routeInfo != null) && (routeInfo.getRouteInfo().getItems().size() > 0) && (routeInfo.getRouteName().equals(busLineQuery.getStartStop()))) {
        // countDirections returns the count for the KaiWang column first and for the DaoDa column
        // second, for station i.
        int[] busCount = AppConfig.countDirections(routeInfo.getRouteInfo(), i);
        int kaiWangCount = busCount[0];
        int daoDaCount = busCount[1];
        if (kaiWangCount > 0) {
          // With a bus locked, the tips show fixed text about that bus instead of a count.
          if (lockedBusNumber.equals(""))
            item.put("KaiWangTips", new StringBuilder(String.valueOf(kaiWangCount)).append("辆开往").toString());
          else {
            item.put("KaiWangTips", "该车开往");
          }
          item.put("KaiWangIcon", Integer.valueOf(R.drawable.bluestation_left));
        }
        if (daoDaCount > 0) {
          // The first station uses a different DaoDa suffix from all other stations.
          if (i == 0) {
            if (lockedBusNumber.equals(""))
              item.put("DaoDaTips", new StringBuilder(String.valueOf(daoDaCount)).append("辆驻场").toString());
            else
              item.put("DaoDaTips", "该车驻场");
          }
          else
          {
            if (lockedBusNumber.equals(""))
              item.put("DaoDaTips", new StringBuilder(String.valueOf(daoDaCount)).append("辆到达").toString());
            else {
              item.put("DaoDaTips", "该车到达");
            }
          }
          item.put("DaoDaIcon", Integer.valueOf(R.drawable.redstation_left));
        }
      }

      // End rows get an empty index label and middle rows get their 1-based number; for 5
      // stations, rows 0 and 4 are blank and rows 1 to 3 show 2, 3 and 4. A single station counts
      // as the first row.
      if (i == 0) {
        item.put("ListItemType", Integer.valueOf(this.firstType));
        item.put("stationIndex", "");
      }
      else if (i == stations.size() - 1) {
        item.put("ListItemType", Integer.valueOf(this.lastType));
        item.put("stationIndex", "");
      }
      else {
        item.put("ListItemType", Integer.valueOf(this.middleType));
        item.put("stationIndex", Integer.valueOf(i + 1));
      }

      list.add(item);
    }

    // The label is added only when a nearest stop exists and lies within
    // StationsResultActivity.nearbyLimitMeters; otherwise nearestIndex goes back to -1. For 850
    // the text ends in metres, and for 1234 the value 1.234 goes to formatDecimal with 2 decimals.
    if ((this.nearestIndex != -1) && (this.nearestDistance < StationsResultActivity.nearbyLimitMeters)) {
      String distanceText;
      if (this.nearestDistance >= 1000)
      {
        String disMsg = AppConfig.formatDecimal(this.nearestDistance / 1000.0D, 2);
        distanceText = "该站离我最近:" + disMsg + "公里";
      } else {
        distanceText = "该站离我最近:" + this.nearestDistance + "米";
      }
      Map item = (Map)list.get(this.nearestIndex);
      item.put("mindistance_station", distanceText);
    }
    else {
      this.nearestIndex = -1;
    }

    return list;
  }

  protected void onPause()
  {
    // Closes the showLoading dialog before the activity leaves the foreground.
    dismissDialog();
    super.onPause();
  }

  /**
   * Static so any activity can open the alert settings popup anchored to the given view.
   */
  public static void showSettingPopup(Activity act, View ref) {
    SettingAlertPopup popup = new SettingAlertPopup(act);
    popup.showAtLocation(ref, 81, 0, 0);
  }

  /**
   * Opens the station popup above the bottom edge, offset by 80 dp converted to pixels.
   */
  public static void showTipPopup(RTimeActivity act, View ref, String station, int distance) {
    StationPopup popup = new StationPopup(act, station, distance);
    popup.showAtLocation(ref, 81, 0, 
      AppConfig.dpToPx(act, 80));
  }

  /**
   * Opens the detail screen with the route bytes, when there are any, and the locked bus number.
   */
  public void openDetail() {
    Intent intent = new Intent(this, RTDetailActivity.class);
    Bundle bundle = new Bundle();
    if (routeInfo != null) {
      bundle.putByteArray("RouteRTimeInfo", routeInfo.toBytes());
    }
    bundle.putString("BusNumber", lockedBusNumber);
    intent.putExtras(bundle);

    startActivity(intent);
  }

  private void setListeners()
  {
    // Both station list listeners receive this activity and handle row clicks and long clicks.
    this.stationListView.setOnItemClickListener(new RTimeStationClickListener(this));

    this.stationListView.setOnItemLongClickListener(new RTimeStationLongClickListener(this));
  }

  /**
   * Wraps one ItemRecord in a list: the first argument becomes the stop name, the second the line
   * name and the flag the enabled state; requestStationQuery passes the route name, the start stop
   * and refreshFlag.
   */
  private ItemListRecord buildItemList(String csqh, String xlbm, boolean z)
  {
    ItemListRecord listRecord = new ItemListRecord();
    ItemRecord record = new ItemRecord();
    record.setStopName(csqh);
    record.setLineName(xlbm);
    record.setEnabled(z);
    listRecord.getItems().addElement(record);
    return listRecord;
  }

  protected void onDestroy()
  {
    // Stops any alarm, tells other screens the board closed and sets destroyed so queued callbacks
    // are dropped. It then cancels the alert task and unregisters the receivers; an exception on
    // one unregister skips the ones after it.
    super.onDestroy();

    stopAlarm();
    sendBroadcast(new Intent(AppConfig.realtimeCloseAction));
    this.destroyed = true;
    if (alertTask != null) {
      alertTask.cancel(true);
      alertTask = null;
    }

    try
    {
      unregisterReceiver(this.mapSwitchReceiver);

      unregisterReceiver(this.lockResetReceiver);
      unregisterReceiver(this.lockSetReceiver);

      unregisterReceiver(this.unusedReceiver);
      unregisterReceiver(this.alertTextReceiver);

      unregisterReceiver(this.waitingStationReceiver);
    }
    catch (Exception ex) {
    }
    System.gc();
  }

  /**
   * Only builds the route query with code 145 and this activity as callback; most callers post
   * refreshRunnable right after.
   */
  private void requestStationQuery() {
    ItemListRecord itemListQuery = buildItemList(
      busLineQuery.getRouteName(), 
      busLineQuery.getStartStop(), this.refreshFlag);
    this.requestTask = new HttpRequest(
      AppConfig.cityServerUrl, 
      145, 
      itemListQuery, this);
  }

  /**
   * Builds the query for one bus number with code 152, using the selected city and refreshFlag; a
   * response with that code means this query answered.
   */
  final void requestBusNumberQuery()
  {
    RegionInfo regionInfo = new RegionInfo();
    regionInfo.city = AppConfig.selectedCityName;
    regionInfo.name = lockedBusNumber;
    regionInfo.active = this.refreshFlag;

    this.requestTask = new HttpRequest(
      AppConfig.cityServerUrl, 
      152, 
      regionInfo, this);
  }

  /**
   * Removes any queued refreshRunnable before posting a new one, so only one refresh runs after
   * the query is rebuilt for the current lock state.
   */
  private void refreshQuery() {
    this.handler.removeCallbacks(this.refreshRunnable);
    if (!lockedBusNumber.equals(""))
      requestBusNumberQuery();
    else {
      requestStationQuery();
    }
    this.handler.post(this.refreshRunnable);
  }

  /**
   * Called on every realtime update; it sets fresh listeners each time and shows the bus label and
   * reset button only while a bus is locked.
   */
  private void updateLockView()
  {
    Button resetButton = (Button)findViewById(R.id.lock_mode);

    resetButton.setOnClickListener(new ResetClickListener());

    MyTextView myTextView = (MyTextView)findViewById(R.id.rtime_busnumber);
    myTextView.setOnClickListener(new DetailClickListener());

    if (!lockedBusNumber.equals(""))
    {
      myTextView.setText("已锁定车号：" + lockedBusNumber);
      myTextView.setVisibility(View.VISIBLE);

      resetButton.setVisibility(View.VISIBLE);
    } else {
      myTextView.setText("");
      myTextView.setVisibility(View.GONE);

      resetButton.setVisibility(View.GONE);
    }
  }

  /**
   * Posts a notification that opens LoginActivity when tapped. It always uses id 0, so a newer
   * reminder replaces the older one and onResume can cancel it.
   */
  public static void postNotification(Context context, String title, String content, String ticker, boolean vibra)
  {
    notificationManager = (NotificationManager)context.getSystemService(
      "notification");
    Notification notification = new Notification();

    Intent intent = new Intent("android.intent.action.MAIN");
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setClass(context, LoginActivity.class);
    intent.setFlags(270532608);

    PendingIntent pendingIntent = PendingIntent.getActivity(
      context, 
      0, 
      intent, 
      134217728);

    notification.flags = 16;
    notification.tickerText = ticker;
    notification.icon = R.drawable.icon;
    if (vibra) {
      notification.defaults = 1;
      // Android reads this pattern as a 500 ms wait, then alternating vibrate and pause durations
      // in milliseconds.
      notification.vibrate = new long[] { 500L, 1000L, 300L, 
        1000L, 200L, 1000L };
    }
    notification.setLatestEventInfo(context, title, content, pendingIntent);
    notificationManager.notify(0, notification);
  }

  /**
   * Counts calls while the activity is stopped and resets the count whenever it is visible. When
   * the count reaches reminderThreshold it posts a reminder notification and starts again from
   * zero.
   */
  final void checkRefreshTitle()
  {
    if (!this.stopped) {
      this.tickCount = 0;
    } else {
      ++this.tickCount;
      if (this.tickCount == reminderThreshold) {
        this.tickCount = 0;
        Log.i("MyBus", "提醒TITLE消息!!!");
        postNotification(this, 
          "提示", 
          getResources().getString(com.nordalix.mybus.R.string.app_name) + "还在刷新公交实时数据,请确认...", 
          getResources().getString(com.nordalix.mybus.R.string.app_name) + "消息", true);
      }
    }
  }

  /**
   * Splits three text fields of the route (remark text for names, company name for longitudes,
   * notice for latitudes) and zips them into StopPoints by index. It returns null when the three
   * lists differ in length or are empty, so three names with two latitudes give null. A coordinate
   * that is not a number makes Double.valueOf throw.
   */
  public static Vector<StopPoint> parseStationList(RouteDetail2 route)
  {
    Vector name = AppConfig.splitTrimmed(route.getRemarkText(), AppConstants.SEPARATOR);
    Vector lngStrArr = AppConfig.splitTrimmed(route.getCompanyName(), AppConstants.SEPARATOR);
    Vector latStrArr = AppConfig.splitTrimmed(route.getNotice(), AppConstants.SEPARATOR);

    if ((name.size() != lngStrArr.size()) || (lngStrArr.size() != latStrArr.size()) || (name.size() <= 0)) {
      return null;
    }
    Vector stations = new Vector();

    for (int i = 0; i < name.size(); ++i) {
      String stationName = (String)name.elementAt(i);
      String longitude = (String)lngStrArr.elementAt(i);
      String latitude = (String)latStrArr.elementAt(i);

      StopPoint point = new StopPoint();
      point.setName(stationName);
      point.setLatitude(Double.valueOf(latitude).doubleValue());
      point.setLongitude(Double.valueOf(longitude).doubleValue());

      stations.add(point);
    }

    return stations;
  }

  /**
   * Runs RTimeAdServiceStarter on a new named thread, off the UI thread.
   */
  private void startAdThread() {
    new Thread(new RTimeAdServiceStarter(this), "读取广告线程").start();
  }

  /**
   * Builds a two-entry station list: first the waiting stop with index 3, then the route name with
   * index 2.
   */
  final StationInfoList buildBusQueryParam()
  {
    StationInfoList result = new StationInfoList();

    StationInfo villageBean = new StationInfo();

    villageBean.setIndex(3);

    villageBean.setName(busLineQuery.getEndStop());
    result.getStations().addElement(villageBean);

    StationInfo busLineBean = new StationInfo();
    busLineBean.setIndex(2);
    busLineBean.setName(busLineQuery.getRouteName());
    result.getStations().addElement(busLineBean);

    return result;
  }

  // Picks the next query from the type of the last response.
  void handleResult(boolean onResume) {
    this.requestFailed = false;
    if (this.destroyed) {
      return;
    }
    this.pendingRefresh = false;
    if (this.responseType == 44) {
      requestStationQuery();
      this.handler.post(this.refreshRunnable);
    }
    else if ((this.responseType == 145) && (!lockedBusNumber.equals(""))) {
      requestBusNumberQuery();
      this.handler.post(this.refreshRunnable);
    }
    else if ((this.responseType == 152) && (lockedBusNumber.equals(""))) {
      requestStationQuery();
      this.handler.post(this.refreshRunnable);
    }
    else {
      requestDelayed(onResume);
    }
  }

  /**
   * Sends the current route bytes to other screens; it does nothing while no route details are
   * loaded.
   */
  final void broadcastRoute()
  {
    if (routeInfo == null) {
      return;
    }
    Intent intent = new Intent(AppConfig.refreshRealtimeAction);
    intent.putExtra("RouteRTimeInfo", routeInfo.toBytes());
    sendBroadcast(intent);
  }

  /**
   * The row index travels as msg.what; ScrollHandler turns it into a centred list selection.
   */
  private void scrollToPosition(int dist) {
    Message msg = new Message();

    msg.what = dist;
    msg.obj = null;
    this.scrollHandler.sendMessage(msg);
  }

  /**
   * Rebuilds the query for the current lock state and replaces any queued refresh; with onResume
   * true the next refresh waits AppConfig.defaultTimeoutMs, otherwise it is posted at once.
   */
  void requestDelayed(boolean onResume) {
    if (lockedBusNumber.equals(""))
      requestStationQuery();
    else {
      requestBusNumberQuery();
    }
    this.handler.removeCallbacks(this.refreshRunnable);
    if (onResume)
      this.handler.postDelayed(this.refreshRunnable, AppConfig.defaultTimeoutMs);
    else
      this.handler.post(this.refreshRunnable);
  }

  /**
   * Spins the refresh button three full turns in 1500 ms at a steady speed and keeps its final
   * state.
   */
  final void rotateRefresh()
  {
    RotateAnimation rotation = new RotateAnimation(0.0F, 1080.0F, 1, 0.5F, 
      1, 0.5F);
    rotation.setDuration(1500L);
    rotation.setFillAfter(true);
    rotation.setInterpolator(new LinearInterpolator());
    this.refreshButton.startAnimation(rotation);

    rotation.setAnimationListener(new RTimeRefreshAnimationListener(this));
  }

  /**
   * Receiver that registers itself on the given context for one action; each instance in this
   * activity gets exactly one registerAction call.
   */
  public class BroadcastReceiverHelper extends BroadcastReceiver
  {
    Context appContext = null;

    public BroadcastReceiverHelper(Context context)
    {
      this.appContext = context;
    }

    public void registerAction(String action) {
      IntentFilter filter = new IntentFilter();

      filter.addAction(action);

      this.appContext.registerReceiver(this, filter);
    }

    public void onReceive(Context context, Intent intent)
    {
      // A map direction switch reverses the route and asks the new board to open its map tab.
      if (intent.getAction().equals(AppConfig.fanXiangMapAction)) {
        RTimeActivity.this.reverseDirection(true);
      }
      else if (intent.getAction().equals(AppConfig.setWaitingStationAction))
      {
        // Finds the named stop in allStationsText case-insensitively and makes it the waiting
        // stop, then rebuilds the rows and reports success. A missing name, an out-of-range index
        // or any exception leaves everything unchanged. The index is applied to stationList, so
        // both lists must be in the same order.
        try {
          String name = intent.getStringExtra("WaitingStationName");
          Vector stationVector = AppConfig.splitTrimmed(RTimeActivity.allStationsText, AppConstants.SEPARATOR);

          int index = RTimeActivity.this.indexOfStation(name, stationVector);
          if ((index < 0) || (index >= stationVector.size())) {
            return;
          }

          RTimeActivity.this.selectStation(index, true);

          RTimeActivity.this.stationItems = RTimeActivity.this.buildStationItems(stationVector, RTimeActivity.routeInfo);
          RTimeActivity.this.stationAdapter.notifyDataSetChanged();

          ActionLogger logger = new ActionLogger(RTimeActivity.this);
          logger.sendAction(AppConfig.setWaitingStationOkAction);
        } catch (Exception ex) {
        }
      }
      else if (intent.getAction().equals(AppConfig.lockGuiAction))
      {
        // The lock action toggles: with no bus locked it opens the lock screen, otherwise it
        // clears the lock.
        if (RTimeActivity.lockedBusNumber.equals(""))
          RTimeActivity.this.lockBus(null);
        else {
          RTimeActivity.this.resetLock();
        }
      }
      else if (intent.getAction().equals(AppConfig.lockBusNumberAction))
      {
        // Applies a lock chosen on another screen. A non-empty bus number is saved and added to
        // history, and the waiting stop moves only when the given 1-based order differs from the
        // current remark. With remark "4" and order "6", index 5 is selected. The query is then
        // rebuilt, alert keys are reset and the route is broadcast.
        String newBusNumber = intent.getStringExtra("LockBusNumber");

        String waitingText = intent.getStringExtra("WaitingOrOff");

        String stationIndex = intent.getStringExtra("SelectedStationOrder");

        if (newBusNumber != null) {
          RTimeActivity.lockedBusNumber = newBusNumber;
          if ((RTimeActivity.lockedBusNumber != null) && (!RTimeActivity.lockedBusNumber.equals(""))) {
            AppConfig.saveBusNumber(RTimeActivity.this, 
              RTimeActivity.lockedBusNumber);

            HistoryItem bean = new HistoryItem();
            bean.setUrl(RTimeActivity.lockedBusNumber);
            HistoryStore.add(RTimeActivity.this, bean, HistoryStore.TYPE_BUS_NUMBER);
          }

        }

        if (waitingText != null) {
          RTimeActivity.waitingPrefix = waitingText;
        }

        if (stationIndex != null) {
          int index = Integer.parseInt(stationIndex) - 1;
          if (index != Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1)
          {
            RTimeActivity.this.selectStation(index, true);
          }

        }

        RTimeActivity.this.updateLockView();

        RTimeActivity.this.refreshQuery();

        RTimeActivity.lastAlertStation = "-1";
        MapSearchActivity.alarmedBusNumber = "-1";
        RTimeActivity.this.broadcastRoute();
      } else if ((!intent.getAction().equals(AppConfig.guangGaoReadAction))
        && (intent.getAction().equals(AppConfig.alertSettingChangedAction))) {
        // Refreshes the alert description after the alert settings change.
        RTimeActivity.this.alertTipsView.setText(SettingAlertPopup.getAlertDescription());
      }
    }
  }

  /**
   * Returns the first case-insensitive match of the name, or -1; a null name matches nothing.
   */
  int indexOfStation(String alertStation, Vector<String> stations)
  {
    int index = -1;
    for (int i = 0; i < stations.size(); ++i) {
      if (!((String)stations.elementAt(i)).equalsIgnoreCase(alertStation)) continue;
      index = i; break;
    }

    return index;
  }

  /**
   * Starts an alarm and speaks the tips unless an alarm is ringing, the page is destroyed,
   * alertType is 3 or more, the key equals lastAlertStation, or a stored alert task is still
   * running. The key is recorded before the task starts, so the same bus triggers once until
   * lastAlertStation is reset.
   */
  public void showAlert(String busStation, String tips)
  {
    if ((alarmRinging) || (this.destroyed) || (SettingAlertPopup.alertType >= 3)) {
      return;
    }

    if ((busStation.equalsIgnoreCase(lastAlertStation)) || (
      (alertTask != null) && (!alertTask.isCancelled())))
    {
      return;
    }
    lastAlertStation = busStation;

    alertTask = new AlarmTask(this, SettingAlertPopup.alertType);
    alertTask.execute();
    speakText(tips);
  }

  /**
   * Alerts when the nearest bus is closer than SettingAlertPopup.distanceKm; a distance of -1
   * means no bus was found, and the method returns false in that case and when the bus is too far.
   */
  public boolean checkNearbyAlert(RouteDetail2 route)
  {
    StopPoint2 paiBean = MapSearchActivity.findNearestBus(route);

    double busDistance = MapSearchActivity.getBusDistanceToStation(paiBean);
    if ((busDistance == -1.0D) || (busDistance >= SettingAlertPopup.distanceKm)) {
      return false;
    }

    playAlert(paiBean.getName());

    return true;
  }

  /**
   * Same guards as showAlert, but the new task is not stored in alertTask and nothing is spoken.
   */
  public void playAlert(String busStation) {
    if ((alarmRinging) || (this.destroyed) || (SettingAlertPopup.alertType >= 3)) {
      return;
    }

    if ((busStation.equalsIgnoreCase(lastAlertStation)) || (
      (alertTask != null) && (!alertTask.isCancelled()))) {
      return;
    }

    lastAlertStation = busStation;
    new AlarmTask(this, SettingAlertPopup.alertType).execute();
  }

  /**
   * Creates a new synthesizer player for each message; the volume is set after playback is
   * requested.
   */
  public void speakText(String message)
  {
    SynthesizerPlayer synthesizerPlayer = SynthesizerPlayer.createSynthesizerPlayer(this, "appid=YOUR_APP_ID");
    synthesizerPlayer.playText(message, null, this.speechListener);
    synthesizerPlayer.setVolume(90);
  }

  /**
   * Clears the ringing flag and releases the player and vibrator in separate try blocks, so a
   * failure on one still lets the other stop; both references end up null.
   */
  public static void stopAlarm() {
    alarmRinging = false;
    try {
      if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        try {
          mediaPlayer.release();
        }
        catch (Exception ex) {
        }
        mediaPlayer = null;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      mediaPlayer = null;
    }

    try {
      if (vibrator != null) {
        vibrator.vibrate(0L);
        vibrator.cancel();
        vibrator = null;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      vibrator = null;
    }
  }

  /**
   * Returns the name of the first StopPoint whose direction equals the given value, or null if
   * none does.
   */
  private String stationNameById(int direction, Vector<StopPoint> stationList)
  {
    String stationName = null;
    for (int i = 0; i < stationList.size(); ++i) {
      StopPoint stationBean = (StopPoint)stationList.elementAt(i);
      if (stationBean.getDirection() == direction) {
        stationName = stationBean.getName();
        break;
      }
    }
    return stationName;
  }

  /**
   * Builds stationList from the names and fixes the waiting stop. A name matching the end stop
   * sets the remark, and a later duplicate match overwrites it. With no match, the stop nearest
   * the device is used, otherwise the middle one: 7 stations with no location select index 3 and
   * remark "4". It returns -1 when nothing matched and the board came from the collection, the
   * flag when a stop matched, and 0 otherwise.
   */
  int setupStations(Vector<String> stationNames) {
    this.stationList = new Vector();

    boolean seen = false;

    for (int i = 0; i < stationNames.size(); ++i) {
      StopPoint stationBean = new StopPoint();

      stationBean.setDirection((short)(i + 1));
      // Every StopPoint gets the direction flag as its level, so a non-numeric start stop throws
      // here.
      stationBean.setLevel(Short.parseShort(busLineQuery.getStartStop()));
      stationBean.setName(((String)stationNames.elementAt(i)).trim());

      if (((String)stationNames.elementAt(i)).trim().equalsIgnoreCase(busLineQuery.getEndStop()))
      {
        busLineQuery.setRemark(String.valueOf(i + 1));

        seen = true;
      }

      if ((!seen) && (i == stationNames.size() - 1)) {
        this.nearestIndex = -1;
        this.nearestDistance = 0;
        if ((MapSearchActivity.currentLocation != null) && (MapSearchActivity.stationList != null)) {
          findNearestStation();
        }
        if (this.nearestIndex != -1) {
          busLineQuery.setEndStop(((String)stationNames.elementAt(this.nearestIndex)).trim());
          busLineQuery.setRemark(String.valueOf(this.nearestIndex + 1));
        }
        else {
          int middle = stationNames.size() / 2;
          busLineQuery.setEndStop(((String)stationNames.elementAt(middle)).trim());
          busLineQuery.setRemark(String.valueOf(middle + 1));
        }
      }

      this.stationList.addElement(stationBean);
    }

    MyTextView stationTextView = (MyTextView)findViewById(R.id.rtime_endstation);
    // The last name labels the direction; an empty vector throws here.
    stationTextView.setText("方向：" + (String)stationNames.elementAt(stationNames.size() - 1));

    int flag = 1;
    if (busLineQuery.getRemark().equals("")) {
      busLineQuery.setRemark(String.valueOf(stationNames.size()));
      flag = 0;
    }

    // Scrolls so the waiting stop, at remark minus one, is centred.
    scrollToPosition(Integer.parseInt(busLineQuery.getRemark()) - 1);
    return (!seen) && (this.fromCollection) ? -1 : seen ? flag : 0;
  }

  private void initViews()
  {
    TextView lineTextView;
    // The route label is set only when a query exists; the other header fields always get
    // reading-data placeholders.
    if (busLineQuery != null) {
      lineTextView = (TextView)findViewById(R.id.rtime_router);
      lineTextView.setText("线路：" + busLineQuery.getRouteName());
    }
    MyTextView stationTextView = (MyTextView)findViewById(R.id.rtime_endstation);
    stationTextView.setText("方向：" + getResources().getString(R.string.is_reading_data));

    TextView timeTextView = (TextView)findViewById(R.id.rtime_startendtime);
    timeTextView.setText("首末班：" + getResources().getString(R.string.is_reading_data));
    timeTextView.setVisibility(View.GONE);

    TextView nearestTips = (TextView)findViewById(R.id.rtime_tostartstation);

    nearestTips.setText(getResources().getString(R.string.is_reading_data));
  }

  /**
   * Makes stationList[index] the waiting stop by storing its name and 1-based position in
   * busLineQuery, re-arms alerts, shows a toast and redraws the tips from the current routeInfo.
   * An index outside stationList throws.
   */
  void selectStation(int index, boolean scroll)
  {
    if (scroll) {
      scrollToPosition(index);
    }
    lastAlertStation = "-1";
    StopPoint station = this.stationList.elementAt(index);
    busLineQuery.setEndStop(station.getName());
    busLineQuery.setRemark(String.valueOf(index + 1));
    AppConfig.showShortToast(this, waitingPrefix + station.getName());
    updateRealtimeInfo(routeInfo);
  }

  /**
   * Recomputes all header tips from a route. A null route leaves the tips empty, so the nearest
   * text shows reading-data instead of no-info.
   */
  void updateRealtimeInfo(RouteDetail2 route)
  {
    String planTime = "";
    String nearestText = getResources().getString(R.string.noinfo);
    String nextText = "";
    String stopCount = "";
    String busId = "";
    updateLockView();
    if (route != null) {
      this.errorCount = 0;
      planTime = route.getRouteDesc();
      if ((!route.getStartTime().equals("")) && (!route.getEndTime().equals(""))) {
        this.beginEndTime = route.getStartTime() + "--" + route.getEndTime();
      } else {
        this.beginEndTime = "";
      }
      showBeginEndTime(this.beginEndTime);
      try {
        // The waiting index is 0-based, so remark "5" becomes "4" before buildRealtimeTips reads
        // it.
        route.setWaitingIndex(String.valueOf(Integer.parseInt(busLineQuery.getRemark()) - 1));
        String[] tips = AppConfig.buildRealtimeTips(route, lockedBusNumber, true);
        nearestText = tips[0];
        nextText = tips[1];
        // Entries 6 and 7 are appended to the nearest and next texts only when non-empty and not
        // starting with "0.00".
        if ((!tips[6].equals("")) && (!tips[6].startsWith("0.00"))) {
          nearestText = nearestText + " " + tips[6];
        }
        if ((!tips[7].equals("")) && (!tips[7].startsWith("0.00"))) {
          nextText = nextText + " " + tips[7];
        }
        stopCount = tips[2];
        busId = tips[4];
      }
      catch (Exception ex) {
        // In zhanpai mode a parse failure returns before any view changes, so the previous tips
        // stay on screen.
        if (pageMode.equals("zhanpai")) {
          ++this.errorCount;
          if (this.errorCount >= 3) {
            this.errorCount = 0;
            AppConfig.showToast(this, getResources().getString(R.string.reading_exception), 5000);
          }
          return;
        }
      }
    }

    // The stop-count alert fires when the nearest bus is at most SettingAlertPopup.stationCount
    // stops away; with stopCount "2" and a limit of 3 it calls showAlert with the bus id as its
    // key. The spoken text inserts a connecting word unless the nearest text starts with the "已"
    // character.
    if ((SettingAlertPopup.stationAlertEnabled) && (!stopCount.equals("")) && (!busId.equals(""))
      && (Integer.parseInt(stopCount) <= SettingAlertPopup.stationCount)) {
      showAlert(busId, nearestText.startsWith("已") ? busLineQuery.getRouteName() + nearestText
        : busLineQuery.getRouteName() + "距离" + nearestText);
    }
    if (SettingAlertPopup.distanceAlertEnabled) {
      checkNearbyAlert(route);
    }

    TextView tipsView = (TextView)findViewById(R.id.rtime_tostartstation_tips);
    if (!lockedBusNumber.equals("")) {
      tipsView.setText("该车距" + waitingPrefix);
    } else {
      tipsView.setText("最近车辆：");
    }

    TextView nearestView = (TextView)findViewById(R.id.rtime_tostartstation);
    if (nearestText.equals("")) {
      if (route == null) {
        nearestText = getResources().getString(R.string.is_reading_data);
      } else {
        nearestText = getResources().getString(R.string.noinfo);
      }
    }
    nearestView.setText(nearestText);
    nearestBusTips = nearestText;

    RelativeLayout nextLayout = (RelativeLayout)findViewById(R.id.next_tostartstation);
    TextView nextTipsView = (TextView)findViewById(R.id.rtime_next_tostartstation_tips);
    TextView nextView = (TextView)findViewById(R.id.rtime_next_tostartstation);
    if (!nextText.equals("")) {
      nextView.setText(nextText);
      nextBusTips = nextText;
      nextLayout.setVisibility(View.VISIBLE);
      nextTipsView.setVisibility(View.VISIBLE);
      nextView.setVisibility(View.VISIBLE);
    } else {
      nextBusTips = "";
      nextLayout.setVisibility(View.GONE);
      nextTipsView.setVisibility(View.GONE);
      nextView.setVisibility(View.GONE);
    }

    // Pattern letters kk give hours 1 to 24 in the shared timestamp.
    String now = new SimpleDateFormat("yyyy-MM-dd  kk:mm:ss").format(new Date());
    if (busLineQuery != null) {
      this.shareText = ((TextView)findViewById(R.id.rtime_router)).getText().toString();
      MyTextView endStationView = (MyTextView)findViewById(R.id.rtime_endstation);
      // Three share texts: one with the next bus when there is one, one naming the locked bus, and
      // one with only the nearest bus.
      if (!nextText.equals("")) {
        this.shareText = this.shareText + endStationView.getText().toString()
          + ",途经的站点为:" + allStationsText + ";\n在" + now
          + "的时候,距离等车站 " + busLineQuery.getEndStop()
          + " 最近的车辆:" + nearestBusTips + ",下一辆:" + nextText;
      } else if (!lockedBusNumber.equals("")) {
        this.shareText = this.shareText + endStationView.getText().toString()
          + ",途经的站点为:" + allStationsText + ";\n在" + now
          + "的时候,车号为:" + lockedBusNumber + "的车距离"
          + waitingPrefix + busLineQuery.getEndStop() + " " + nearestBusTips;
      } else {
        this.shareText = this.shareText + endStationView.getText().toString()
          + ",途经的站点为:" + allStationsText + ";\n在" + now
          + "的时候,距离等车站 " + busLineQuery.getEndStop()
          + " 最近的车辆:" + nearestBusTips;
      }

      MyTextView planView = (MyTextView)findViewById(R.id.rtime_busplantime);
      if (!planTime.equals("")) {
        planView.setText("下一班计划发车：" + planTime);
        planView.setVisibility(View.VISIBLE);
        this.shareText = this.shareText + "\n" + "下一班计划发车：" + planTime;
      } else {
        planView.setVisibility(View.GONE);
      }

      MyTextView commentsView = (MyTextView)findViewById(R.id.comments);
      // The ticket price row is shown only when the route has a non-blank price.
      if ((route != null) && (!route.getTicketPrice().trim().equals(""))) {
        commentsView.setText("票价：" + route.getTicketPrice().trim());
        commentsView.setVisibility(View.VISIBLE);
      } else {
        commentsView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Shows the trimmed time range, or hides the row for null or blank input.
   */
  private void showBeginEndTime(String time)
  {
    TextView timeView = (TextView)findViewById(R.id.rtime_startendtime);
    if ((time != null) && (!time.trim().equals(""))) {
      timeView.setText("首末班：" + time.trim());
      timeView.setVisibility(View.VISIBLE);
    } else {
      timeView.setVisibility(View.GONE);
    }
  }

  /**
   * Opens a non-cancelable dialog with the given message and keeps it in dialog so dismissDialog
   * can close it.
   */
  void showLoading(String msg) {
    this.dialog = new MessageDialog.Builder(this)
      .setMessage(msg)
      .setPositiveButton(
      R.string.cancel, 
      new RTimeRefreshDialogListener(this))
      .setCancelable(false)
      .showDialog();
  }

  /**
   * Loading dialog for the map station download; it is stored apart from dialog.
   */
  private void showLoadingDialog() {
    this.loadingDialog = new MessageDialog.Builder(this)
      .setMessage(
      getResources().getString(R.string.is_reading_data))
      .setPositiveButton(
      R.string.cancel, 
      new RTimeFlagDialogListener(this))
      .setCancelable(false)
      .showDialog();
  }

  /**
   * Without map station data, the index is remembered and the data is loaded first; otherwise the
   * nearby screen opens at once.
   */
  public void onStationClick(int index)
  {
    if (!(MapSearchActivity.stationList != null && MapSearchActivity.stationList.size() > 0)) {
      this.pendingStationIndex = index;
      this.mapOpenPending = false;

      showLoadingDialog();
      startMapLoad();
    } else {
      openNearby(index);
    }
  }

  /**
   * Passes the station's coordinates as strings, its name and its index; an index past the map
   * station list does nothing.
   */
  final void openNearby(int index)
  {
    if ((MapSearchActivity.stationList == null) || (MapSearchActivity.stationList.size() <= index)) {
      return;
    }

    String lat = String.valueOf(MapSearchActivity.stationList.elementAt(index).getLatitude());
    String lng = String.valueOf(MapSearchActivity.stationList.elementAt(index).getLongitude());
    String stationName = MapSearchActivity.stationList.elementAt(index).getName();

    Intent intent = new Intent(this, NearByActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("lat", lat);
    bundle.putString("lng", lng);
    bundle.putString("address_name", stationName);

    bundle.putString("StationIndex", new StringBuilder(String.valueOf(index)).toString());
    intent.putExtras(bundle);

    startActivity(intent);
  }

  /**
   * Builds the map data request with code 26 and the cached query, then posts QueryTask to start
   * it.
   */
  private void startMapLoad()
  {
    this.mapRequest = new HttpRequest(
      AppConfig.cityServerUrl, 
      26, MapSearchActivity.cachedQueryParam, this);

    this.handler.post(new QueryTask());
  }

  /**
   * Posting run() to the handler makes execute happen on the main thread, and doInBackground only
   * starts the request on another thread.
   */
  class QueryTask extends AsyncTask<Void, Void, Void>
    implements Runnable
  {
    QueryTask()
    {
    }

    protected Void doInBackground(Void[] params) {
      new Thread(RTimeActivity.this.mapRequest).start();
      return null;
    }

    public void run() {
      execute(new Void[0]);
    }
  }

  /**
   * Offers two share choices; onRowsLoaded maps the first row to the activity share and the second
   * to the route share.
   */
  public void showShareMenu(View view, Activity activity, RowsCallback callback) {
    String[] menuContent = { "分享活动", "分享线路" };
    List listData = new ArrayList();

    List items = AppConfig.buildCheckItems(menuContent, listData, false);

    int type = 1;
    ActionPopupWindow popup = new ActionPopupWindow(activity, callback, items, "", false, "", "", type);

    popup.showAtLocation(view, 81, 0, 0);
  }

  /**
   * Shows add or remove collection depending on whether this route, direction, stop and position
   * are already saved, lock or unlock depending on lockedBusNumber, and item 14 only when the
   * feature is enabled.
   */
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    int collectionIndex = findCollectionIndex(busLineQuery.getRouteName(), busLineQuery.getStartStop(), busLineQuery.getEndStop(), busLineQuery.getRemark());

    if (collectionIndex == -1) {
      menu.findItem(1).setVisible(true);
      menu.findItem(2).setVisible(false);
    }
    else {
      menu.findItem(1).setVisible(false);
      menu.findItem(2).setVisible(true);
    }

    if (lockedBusNumber.equals("")) {
      menu.findItem(5).setVisible(true);
      menu.findItem(6).setVisible(false);
    }
    else {
      menu.findItem(5).setVisible(false);
      menu.findItem(6).setVisible(true);
    }

    if (AppConfig.isFeatureEnabled())
      menu.findItem(14).setVisible(true);
    else {
      menu.findItem(14).setVisible(false);
    }
    return true;
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    // The item ids added here are the ids onOptionsItemSelected and onPrepareOptionsMenu switch
    // on.
    menu.add(0, 1, 0, "添加收藏");
    menu.add(0, 2, 0, "删除收藏");

    menu.add(0, 31, 0, "地图模式");
    menu.add(0, 5, 0, "车辆列表");

    menu.add(0, 6, 0, getResources().getString(R.string.changgui_menu));

    menu.add(0, 4, 0, "有话要说");

    menu.add(0, 9, 0, "好友分享");

    menu.add(0, 14, 0, "预约推送");

    menu.add(0, 11, 0, "反向查询");

    menu.add(0, 21, 0, getResources().getString(R.string.mycolllection));

    menu.add(0, 7, 0, "小贴士");
    menu.add(0, 13, 0, "首页");
    menu.add(0, 12, 0, "退出");

    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == 1) {
      // The collection label is the route name followed by the first and last station names of
      // stationList.
      String routeName = busLineQuery.getRouteName() + "(" + ((StopPoint)this.stationList.elementAt(0)).getName() + " → " + ((StopPoint)this.stationList.elementAt(this.stationList.size() - 1)).getName() + ")";

      addCollection(this, busLineQuery.getRouteName(), busLineQuery.getStartStop(), busLineQuery.getEndStop(), busLineQuery.getRemark(), routeName);
    }
    else if (item.getItemId() == 2) {
      removeCollection(this, busLineQuery.getRouteName(), busLineQuery.getStartStop(), busLineQuery.getEndStop(), busLineQuery.getRemark());
    }
    else if (item.getItemId() == 9) {
      // When the route has an enabled activity, sharing goes through the two-entry menu; otherwise
      // the route text is shared directly.
      if (JiangLiController.isRouteEnabled(busLineQuery.getRouteName())) {
        this.pendingAction = 0;
        showShareMenu(findViewById(R.id.rtime_zp), this, this);
      }
      else {
        AppConfig.showShareChooser(this, "公交实时信息", this.shareText);
      }
    }
    else if (item.getItemId() == 4) {
      if (busLineQuery != null) {
        MyTextView tv = (MyTextView)findViewById(R.id.rtime_endstation);

        String adviceText = "线路：" + busLineQuery.getRouteName() + "  " + tv.getText().toString();

        Intent intent = new Intent();
        intent.putExtra("AdviceInfo", adviceText);
        intent.putExtra("HomeMenuVisibilty", 0);

        intent.setClass(this, AdviceActivity.class);
        startActivity(intent);
      }
    }
    else if (item.getItemId() == 5) {
      lockBus(null);
    }
    else if (item.getItemId() == 6) {
      resetLock();
    }
    else if (item.getItemId() == 7) {
      Intent intent = new Intent();
      intent.putExtra("HelpInfo", helpTexts());
      intent.putExtra("HelpIcon", helpIcons());

      intent.setClass(this, GeneralHelpActivity.class);
      startActivity(intent);
    }
    else if (item.getItemId() == 8) {
      onStationClick(Integer.parseInt(busLineQuery.getRemark()) - 1);
    } else {
      if (item.getItemId() == 10) {
        // This branch returns as soon as the stations result screen is opened.
        openStationsResult(); return super.onOptionsItemSelected(item);
      }if (item.getItemId() == 11)
        reverseDirection(false);
      else if (item.getItemId() == 13)
        goHome();
      else if (item.getItemId() == 12)
        showExitConfirm();
      else if (item.getItemId() == 21)
        MainActivity.openCollections(this);
      else if (item.getItemId() == 31) {
        showLoading("正在打开地图，请稍等。。。");
        handler.post(this.openMapRunnable);
      }
      else if (item.getItemId() == 14) {
        // Appointments need a stored phone value; without one the registration screen opens
        // instead.
        if (HttpRequest.hasPhoneValue()) {
          RouteRecord2 app = new RouteRecord2();
          app.setName(HttpRequest.primaryPhone);
          app.setCity(busLineQuery.getRouteName());
          app.setZip(busLineQuery.getStartStop());
          if (!allStationsText.equals("")) {
            app.setPhone(allStationsText);
          }
          app.setAddress(busLineQuery.getEndStop());

          Intent intent = new Intent();

          intent.putExtra("AppointmentItem", app.toBytes());
          intent.putExtra("IsModifyAppointment", false);

          intent.setClass(this, AppointmentDetailActivity.class);
          startActivity(intent);
        } else {
          AppConfig.openRegisterActivity(this);
        }
      }
    }return super.onOptionsItemSelected(item);
  }

  /**
   * Opens the lock screen only when route details with at least one bus and a station list exist,
   * and puts stationList in StationListHolder first. A non-empty bus argument is added as
   * BusNumberArray.
   */
  private void lockBus(String bus)
  {
    if (routeInfo == null) {
      Toast.makeText(this, "暂无可锁定的车辆", 0).show();
      return;
    }

    if (this.stationList == null) {
      return;
    }
    if (routeInfo.getRouteInfo().getItems().size() == 0) {
      Toast.makeText(this, "暂无可锁定的车辆", 0).show();
      return;
    }

    new StationListHolder().setStations(this.stationList);

    Intent intent = new Intent();
    intent.setClass(this, LockBusNumberActivity.class);
    Bundle bundle = new Bundle();
    bundle.putByteArray("RouteRTimeInfo", routeInfo.toBytes());

    bundle.putString("AllStations", allStationsText);

    bundle.putByteArray("BusLineQueryParam", 
      busLineQuery.toBytes());
    if ((bus != null) && (!bus.equals(""))) {
      bundle.putString("BusNumberArray", bus);
    }

    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Clears the lock and restores the default prefix, then requeries by route and re-arms both
   * alert keys.
   */
  private void resetLock() {
    lockedBusNumber = "";
    waitingPrefix = "等车站：";
    showLoading(getResources().getString(R.string.is_reading_data));

    refreshQuery();

    lastAlertStation = "-1";
    MapSearchActivity.alarmedBusNumber = "-1";
  }

  /**
   * Starts a new board with the direction flag toggled: "1" becomes "2", and any other value
   * becomes "1". Waiting stop, remark, route code and favourite are copied, and this board
   * finishes afterwards.
   */
  private void reverseDirection(boolean needShowMap) {
    if (busLineQuery == null) {
      return;
    }
    Intent intent = new Intent();
    String direction = busLineQuery.getStartStop().equals(
      "1") ? "2" : "1";

    RouteRecord record = new RouteRecord();
    record.setRouteCode(busLineQuery.getRouteCode());
    record.setFavorite(busLineQuery.getFavorite());
    record.setRouteName(busLineQuery.getRouteName());
    record.setEndStop(busLineQuery.getEndStop());
    record.setRemark(busLineQuery.getRemark());

    record.setStartStop(direction);
    intent.putExtra("BusLineQueryParam", record.toBytes());

    intent.putExtra("FirstOpenMapTab", needShowMap);

    intent.setClass(this, RTimeActivity.class);
    startActivity(intent);

    finishWithResult(true);
  }

  /**
   * Reopens the stations screen for the same query and finishes this board.
   */
  private void openStationsResult() {
    if (busLineQuery == null) {
      return;
    }
    Intent intent = new Intent();
    intent.putExtra("BusLineQueryParam", busLineQuery.toBytes());
    intent.putExtra("BeginEndTime", this.beginEndTime == null ? "" : this.beginEndTime);

    intent.putExtra("title", 
      busLineQuery.getRouteName() + "的站点信息");

    intent.addFlags(67108864);
    intent.setClass(this, StationsResultActivity.class);
    startActivity(intent);

    finishWithResult(true);
  }

  /**
   * Offers login or local saving through the two dialog listeners.
   */
  public void showLoginDialog()
  {
    new MessageDialog.Builder(this)
      .setTitle("提示")
      .setMessage(AppConfig.loginTipMessage)
      .setPositiveButton(
      "登录", 
      new RTimeRegisterDialogListener(this))
      .setNegativeButton(
      "本地保存", 
      new RTimeShareDialogListener(this))
      .setCancelable(true)
      .create()
      .show();
  }

  /**
   * Help texts pair by index with the 11 icons from helpIcons. A prefix shorter than three
   * characters makes substring throw, so the default word is kept.
   */
  private String[] helpTexts()
  {
    String lockMessage = "等车站";
    try {
      lockMessage = waitingPrefix.substring(0, 3);
    }
    catch (Exception ex) {
    }
    String[] result = { 
      "表示公交车辆正开往前方站点，点击它可对车辆锁定", 
      "表示公交车辆已到达该站点，点击它可对车辆锁定", 
      "点击站点名可将该站设置为" + lockMessage, 
      "点击该图标可查询相应站点周边分类信息", 
      "点击该图标可查询经过相应站点的所有线路实时数据", 
      "点击该图标可进入地图查看车辆运行位置", 
      getResources().getString(R.string.lockbus), 
      getResources().getString(R.string.changgui), 
      "点击该按钮可将" + lockMessage + "置于屏幕中间，方便您查看车辆", 
      "反向查询：您可以直接在实时界面下查询该线路相反方向在相同站名等车站的实时信息（注：相反方向线路不一定经过相同站名的车站）", 
      "关于实时响铃提醒：只要不关闭站牌模式页面或地图模式页面，您可以将程序置于后台，当车辆进入预设范围内时，程序将自动给您响铃提醒" };

    return result;
  }

  private int[] helpIcons()
  {
    int[] result = { R.drawable.bluestation_right, 

      R.drawable.redstation_right, 

      R.drawable.icon_class_hospital, 

      R.drawable.ico_12580_search, 

      R.drawable.ico_list, 

      R.drawable.ico_12580_map, 

      R.drawable.lock, 

      R.drawable.icon_class_hospital, 

      R.drawable.refresh, 

      R.drawable.ico_route_direction, 

      R.drawable.icon_class_hospital };

    return result;
  }

  /**
   * Returns the first collection whose route name, direction (endY), stop name (description) and
   * position (endX) all match case-insensitively, or -1.
   */
  public static int findCollectionIndex(String busLineName, String upDownFlag, String stationName, String stationPosition)
  {
    int index = -1;
    for (int i = 0; i < ZhanPaiCollectionActivity.collections.size(); ++i) {
      SegmentInfo record = (SegmentInfo)ZhanPaiCollectionActivity.collections.elementAt(i);

      String busLineName2 = ZhanPaiCollectionActivity.getRouteName(i);

      String upDownFlag2 = String.valueOf(record.getEndY());

      String stationName2 = record.getDescription();

      String stationPosition2 = String.valueOf(record.getEndX());

      if ((!busLineName2.equalsIgnoreCase(busLineName)) || 
        (!upDownFlag2.equalsIgnoreCase(upDownFlag)) || 
        (!stationName2.equalsIgnoreCase(stationName)) || 
        (!stationPosition2.equalsIgnoreCase(stationPosition))) continue;
      index = i; break;
    }

    return index;
  }

  /**
   * Deletes a matching collection; when sync is enabled it also posts a task carrying the route,
   * direction, position and stop. Non-numeric direction or position text throws.
   */
  public static void removeCollection(Context context, String busLineName, String upDownFlag, String stationName, String stationPosition)
  {
    int index = findCollectionIndex(busLineName, upDownFlag, stationName, stationPosition);

    if (index != -1) {
      if (ZhanPaiCollectionActivity.syncEnabled) {
        MapDataBundle bundle = new MapDataBundle();

        bundle.setVersion(1);

        SegmentInfo xlb = new SegmentInfo();
        xlb.setLabel(busLineName);
        xlb.setEndY(Integer.parseInt(upDownFlag));
        xlb.setEndX(Integer.parseInt(stationPosition));
        xlb.setDescription(stationName);
        bundle.setPlan(xlb);

        LineTaskRunnable task = new LineTaskRunnable(bundle);
        Handler handler = new Handler();
        handler.post(task);
      }

      ZhanPaiCollectionActivity.changed = true;

      if (ZhanPaiCollectionActivity.removeCollection(context, index))
        Toast.makeText(context, "删除了一条收藏", 0).show();
    }
  }

  /**
   * Saves the stop with the given label as a collection; direction and position must parse as
   * integers.
   */
  public static void addCollection(Context context, String busLineName, String upDownFlag, String stationName, String stationPosition, String tips)
  {
    ZhanPaiCollectionActivity.changed = true;

    SegmentInfo xlb = new SegmentInfo();
    xlb.setLabel(tips);
    xlb.setDescription(stationName);
    xlb.setEndY(Integer.parseInt(upDownFlag));
    xlb.setEndX(Integer.parseInt(stationPosition));

    if (ZhanPaiCollectionActivity.addCollection(context, xlb))
      Toast.makeText(context, "增加了一条收藏", 0).show();
  }

  protected void onResume()
  {
    super.onResume();
    Log.i("MyBus", "bActivityHasStoped为false");
    // Clearing stopped makes checkRefreshTitle reset its count.
    this.stopped = false;

    if (this.pendingRefresh) {
      handleResult(false);
    }

    // Removes the reminder posted while the board was in the background.
    if (notificationManager != null) {
      notificationManager.cancel(0);
    }

    try
    {
      // Records the ride only with a full query and loaded map stations; a missing
      // MainTabHostActivity instance throws and is ignored.
      if ((busLineQuery != null) && (!busLineQuery.getRouteName().equals("")) && (!busLineQuery.getStartStop().equals("")) && (MapSearchActivity.stationList != null))
      {
        MainTabHostActivity host = MainTabHostActivity.instance;
        host.zuocheManager.recordRide(busLineQuery.getRouteName(), busLineQuery.getStartStop(), MapSearchActivity.stationList, this, false);
      }
    }
    catch (Exception ex) {
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == 4) {
      finishWithResult(true);
    }

    return super.onKeyDown(keyCode, event);
  }

  /**
   * Dismisses the dialog, cancels the queued refresh, stops the alarm, tells the map search screen
   * to finish and sets the result to -1 for true and 0 for false. finish runs even if any of these
   * steps throws.
   */
  public void finishWithResult(boolean result) {
    try {
      dismissDialog();

      this.handler.removeCallbacks(this.refreshRunnable);

      stopAlarm();

      Intent intent = new Intent();

      sendBroadcast(new Intent(AppConfig.finishMapSearchAction));

      setResult(!result ? 0 : 
        -1, intent);
    }
    catch (Exception ex) {
    }
    finish();
  }

  public void dismissDialog() {
    if (this.dialog != null) {
      this.dialog.dismiss();
      this.dialog = null;
    }
  }

  protected void onStop()
  {
    super.onStop();
    Log.i("MyBus", "bActivityHasStoped为true");
    this.stopped = true;
  }

  @Override
  public void onData(int responseCode, byte[] content)
  {
    this.responseType = responseCode;
    this.responseData = content;
    if (this.destroyed)
      return;
    this.handler.post(this.updateRunnable);
  }

  @Override
  public void onStatus(int status)
  {
    this.requestFailed = true;
    this.responseType = status;
    this.responseData = null;

    if (this.destroyed)
      return;
    this.handler.post(this.updateRunnable);
  }

  /**
   * The dialog listener receives the reload and finish flags and acts on them when the button is
   * pressed.
   */
  void showAlertDialog(String message, boolean reload, boolean finishPage)
  {
    new MessageDialog.Builder(this)
      .setTitle("提示")
      .setMessage(message)
      .setPositiveButton(
      "知道了", 
      new RTimeConditionalDialogListener(this, finishPage, reload))
      .setCancelable(false)
      .create()
      .show();
  }

  /**
   * Stops the alarm, finishes this board, then brings up the main tab host.
   */
  public void goHome()
  {
    stopAlarm();
    finishWithResult(true);

    Intent intent = new Intent(this, MainTabHostActivity.class);
    intent.addFlags(131072);
    startActivity(intent);
  }

  public void showExitConfirm() {
    new MessageDialog.Builder(this)
      .setMessage(
      "是否退出" + getResources().getString(com.nordalix.mybus.R.string.app_name) + "？")
      .setPositiveButton("是", new RTimeHomeDialogListener(this))
      .setNegativeButton("否", new RTimeNoOpDialogListener(this))
      .create()
      .show();
  }

  @Override
  public void onRowsLoaded(List<Map<String, Object>> items)
  {
    if (this.pendingAction == 0) {
      for (int i = 0; i < items.size(); ++i) {
        Map rowMap = (HashMap)items.get(i);
        if (rowMap.get("itemselected").toString().equals("1")) {
          if (i == 0) {
            AppConfig.shareTextWithSubject(
              JiangLiController.getButtonText() + 
              "活动分享", 
              JiangLiController.getHelpText(), 
              JiangLiController.getShareUrl().equals("") ? 
              AppConfig.getWebsiteUrl() : 
              JiangLiController.getShareUrl(), this);
          }
          else if (i == 1) {
            AppConfig.showShareChooser(this, "公交实时信息", this.shareText);
          }
        }
      }
    }
  }

  /**
   * Centres a row: it measures a fresh view of row 0, computes how many rows fit in half of the
   * screen height minus 120 dp, and moves the selection up by that count. With a 1560 px list area
   * and 120 px rows, 6 rows fit, so index 10 becomes 5. The result is clamped to the list, and any
   * exception, such as an empty list, is caught.
   */
  class ScrollHandler extends Handler {
    ScrollHandler() {
    }

    public void handleMessage(Message msg) {
      try {
        int index = msg.what;

        View view = RTimeActivity.this.stationAdapter.getView(0, null, RTimeActivity.this.stationListView);

        view.measure(0, 0);
        int rowHeight = view.getMeasuredHeight();

        if (rowHeight > 0) {
          DisplayMetrics dm = new DisplayMetrics();

          RTimeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
          int listHeight = dm.heightPixels - 
            AppConfig.dpToPx(RTimeActivity.this, 120);

          int count = listHeight / rowHeight / 2;
          // Without a measured row height the requested index is used as it is.
          index = index - count + 1;
        }

        if (index >= RTimeActivity.this.stationItems.size()) {
          index = RTimeActivity.this.stationItems.size() - 1;
        }
        if (index < 0) {
          index = 0;
        }
        RTimeActivity.this.stationListView.setSelection(index);
        RTimeActivity.this.stationListView.setSelected(true);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Serves stationItems to the list; getItem returns the position itself, not the row map.
   */
  class StationAdapter extends BaseAdapter
  {
    final RTimeActivity activity = RTimeActivity.this;
    private Context context;

    public StationAdapter(Context context)
    {
      this.context = context;
    }

    public int getCount() {
      return RTimeActivity.this.stationItems.size();
    }

    public Object getItem(int position) {
      return Integer.valueOf(position);
    }

    public long getItemId(int position) {
      return position;
    }

    /**
     * Reuses inflated rows through ViewHolder. Inflation also attaches the row-independent poi,
     * routes and map listeners, while the count listener is made anew on each bind because it
     * holds the row's item and position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
        holder = new ViewHolder();

        LayoutInflater inflater = LayoutInflater.from(this.context);
        convertView = inflater.inflate(R.layout.stationsresult_list, 
          null);

        holder.stationIndexView = ((TextView)convertView.findViewById(R.id.stationIndex));
        holder.stationTipsView = ((TextView)convertView.findViewById(R.id.stationTips));
        holder.minDistanceView = ((TextView)convertView.findViewById(R.id.mindistance_station));

        holder.kaiWangLayout = ((LinearLayout)convertView.findViewById(R.id.ll_kaiwang));
        holder.daoDaLayout = ((LinearLayout)convertView.findViewById(R.id.ll_daoda));

        holder.kaiWangCount = ((TextView)convertView.findViewById(R.id.kaiwang_bus_count));
        holder.daoDaCount = ((TextView)convertView.findViewById(R.id.daoda_bus_count));
        holder.kaiWangIcon = ((ImageView)convertView.findViewById(R.id.icon_kaiwang_bus));
        holder.daoDaIcon = ((ImageView)convertView.findViewById(R.id.icon_daoda_bus));

        holder.aboveLine = ((ImageView)convertView.findViewById(R.id.iv_above_line));
        holder.circleIcon = ((ImageView)convertView.findViewById(R.id.iv_circle));
        holder.belowLine = ((ImageView)convertView.findViewById(R.id.iv_below_line));
        holder.itemBackground = convertView.findViewById(R.id.rl_bg);

        holder.totalArea = ((LinearLayout)convertView.findViewById(R.id.total_area));
        holder.horizontalLine = ((ImageView)convertView.findViewById(R.id.horizontal_line));

        holder.functionArea = ((LinearLayout)convertView.findViewById(R.id.function_area));
        holder.poiButton = ((ImageView)convertView.findViewById(R.id.imagebtn_poi));
        holder.allRoutesButton = ((ImageView)convertView.findViewById(R.id.imagebtn_allroutes));
        holder.mapButton = ((ImageView)convertView.findViewById(R.id.imagebtn_map));

        holder.poiButton.setOnClickListener(new PoiListener(this));

        holder.allRoutesButton.setOnClickListener(new AllRoutesListener(this));

        holder.mapButton.setOnClickListener(new MapListener(this));

        convertView.setTag(holder);
      }
      else {
        holder = (ViewHolder)convertView.getTag();
      }

      Map item = (Map)RTimeActivity.this.stationItems.get(position);
      holder.stationIndexView.setText(item.get("stationIndex").toString());
      holder.stationTipsView.setText(item.get("StationTips").toString());

      if (!item.get("mindistance_station").toString().equals(""))
      {
        holder.minDistanceView.setVisibility(View.VISIBLE);
        holder.minDistanceView.setText(item.get("mindistance_station").toString());
      }
      else
      {
        holder.minDistanceView.setVisibility(View.GONE);
      }if (!item.get("KaiWangTips").toString().equals(""))
      {
        holder.kaiWangLayout.setVisibility(View.VISIBLE);
        holder.kaiWangCount.setVisibility(View.VISIBLE);
        holder.kaiWangIcon.setVisibility(View.VISIBLE);

        holder.kaiWangCount.setText(item.get("KaiWangTips").toString());
      }
      else
      {
        holder.kaiWangLayout.setVisibility(View.GONE);
        holder.kaiWangCount.setVisibility(View.GONE);
        holder.kaiWangIcon.setVisibility(View.GONE);
      }if (!item.get("DaoDaTips").toString().equals(""))
      {
        holder.daoDaLayout.setVisibility(View.VISIBLE);
        holder.daoDaCount.setVisibility(View.VISIBLE);
        holder.daoDaIcon.setVisibility(View.VISIBLE);

        holder.daoDaCount.setText(item.get("DaoDaTips").toString());
      }
      else
      {
        holder.daoDaLayout.setVisibility(View.GONE);
        holder.daoDaIcon.setVisibility(View.GONE);
        holder.daoDaCount.setVisibility(View.GONE);
      }
      // The stored type decides which route line ends show and which circle icon is drawn.
      int type = Integer.parseInt(item.get("ListItemType").toString());

      if (type == RTimeActivity.this.firstType) {
        holder.aboveLine.setVisibility(4);
        holder.belowLine.setVisibility(0);
        holder.circleIcon.setImageResource(R.drawable.direction_bus_list_start);
      }
      else if (type == RTimeActivity.this.lastType) {
        holder.aboveLine.setVisibility(0);
        holder.belowLine.setVisibility(4);
        holder.circleIcon.setImageResource(R.drawable.direction_bus_list_end);
      }
      else {
        holder.aboveLine.setVisibility(0);
        holder.belowLine.setVisibility(0);
        holder.circleIcon.setImageResource(R.drawable.direction_bus_list_mid);
      }

      // The waiting stop row, at remark minus one, gets the divider, the function buttons and a
      // grey background; every other row is reset, since views are reused.
      if (position == Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1)
      {
        holder.horizontalLine.setVisibility(0);
        holder.functionArea.setVisibility(0);
        holder.itemBackground.setBackgroundColor(Color.parseColor("#EEEEEE"));
      }
      else
      {
        holder.horizontalLine.setVisibility(8);
        holder.functionArea.setVisibility(8);
        holder.itemBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
      }

      StationRowListener listener = new StationRowListener(this, item, 
        holder, position);

      holder.kaiWangLayout.setOnClickListener(listener);
      holder.kaiWangIcon.setOnClickListener(listener);
      holder.kaiWangCount.setOnClickListener(listener);

      holder.daoDaLayout.setOnClickListener(listener);
      holder.daoDaIcon.setOnClickListener(listener);
      holder.daoDaCount.setOnClickListener(listener);

      return convertView;
    }

    /**
     * Caches the row's child views so rebinding skips findViewById.
     */
    class ViewHolder
    {
      public TextView stationIndexView;
      public TextView stationTipsView;
      public TextView minDistanceView;
      public LinearLayout kaiWangLayout;
      public LinearLayout daoDaLayout;
      public TextView kaiWangCount;
      public TextView daoDaCount;
      public ImageView kaiWangIcon;
      public ImageView daoDaIcon;
      public View itemBackground;
      public ImageView aboveLine;
      public ImageView circleIcon;
      public ImageView belowLine;
      public LinearLayout totalArea;
      public ImageView horizontalLine;
      public LinearLayout functionArea;
      public ImageView poiButton;
      public ImageView allRoutesButton;
      public ImageView mapButton;

      private ViewHolder()
      {
      }
    }
  }

  /**
   * With a bus locked, the bus label opens the detail screen; otherwise it passes lockGuiAction to
   * ActionLogger.sendAction.
   */
  private class DetailClickListener
    implements View.OnClickListener
  {
    private DetailClickListener()
    {
    }

    public void onClick(View view)
    {
      if ((RTimeActivity.lockedBusNumber != null) && (!RTimeActivity.lockedBusNumber.equals(""))) {
        RTimeActivity.this.openDetail();
      } else
        new ActionLogger(RTimeActivity.this).sendAction(AppConfig.lockGuiAction);
    }
  }

  /**
   * Scrolls back to the waiting stop; a non-numeric remark is caught.
   */
  private class LocateClickListener
    implements View.OnClickListener
  {
    LocateClickListener()
    {
    }

    public void onClick(View view)
    {
      try {
        RTimeActivity.this.scrollToPosition(Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  // The direction icon queries the opposite direction (help text of ico_route_direction).
  private class RTimeDirectionClickListener
    implements View.OnClickListener
  {
    RTimeDirectionClickListener(RTimeActivity activity)
    {
    }

    public void onClick(View view)
    {
      RTimeActivity.this.reverseDirection(false);
    }
  }

  /**
   * Clears the bus lock through resetLock.
   */
  private class ResetClickListener
    implements View.OnClickListener
  {
    ResetClickListener()
    {
    }

    public void onClick(View view)
    {
      RTimeActivity.this.resetLock();
    }
  }

  /**
   * Starts adRequest on a new thread from the background method.
   */
  class AdTask extends AsyncTask<Void, Void, Void>
  {
    AdTask()
    {
    }

    protected Void doInBackground(Void[] params)
    {
      new Thread(RTimeActivity.this.adRequest).start();
      return null;
    }
  }
}
