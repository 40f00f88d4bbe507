/*
 * Runs the bus app's main map screen. It is an AMap view that shows nearby points of interest, a
 * long-pressed point and the user's position. Depending on the launch extras it also shows either
 * a live bus line with its vehicles or one chosen transfer plan with its walking legs.
 * handleIntent reads those extras to pick the mode, and onMapLoaded then positions the camera and
 * calls reloadMapOverlays, which clears the map and redraws each layer from static state shared
 * with other screens (SearchState, RTimeActivity, BusProposalResulteActivity and the static fields
 * here). Reverse geocoding, walking-route searches, screenshots, network replies and the
 * nearby-search thread report back through messageHandler, so map and view changes happen on the
 * main thread. Five broadcast receivers registered in onCreate deliver location updates, realtime
 * vehicle data, redraw requests and a close request, and onDestroy unregisters them.
 */
package com.nordalix.mybus.mapsearch;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.nordalix.mybus.ActionLogger;
import com.nordalix.mybus.BusProposalDetailActivity;
import com.nordalix.mybus.BusProposalResulteActivity;
import com.nordalix.mybus.GeneralHelpActivity;
import com.nordalix.mybus.HcResultActivity;
import com.nordalix.mybus.LocationReporter;
import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.OfflineMapActivity;
import com.nordalix.mybus.RTDetailActivity;
import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybus.ZhanZhanParamActivity;
import com.nordalix.mybus.defines.AlarmTask;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.ItemList;
import com.nordalix.mybus.defines.MapEventListener;
import com.nordalix.mybus.defines.SearchRequest;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.defines.RecordList;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.ScheduleList;
import com.nordalix.mybus.defines.StopGroup;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.defines.TransferInfo;
import com.nordalix.mybus.defines.StopPoint2;
import com.nordalix.mybus.defines.WalkRouteOverlay;
import com.nordalix.mybus.defines.ScheduleInfo;
import com.nordalix.mybus.history.HistoryStore;
import com.nordalix.mybus.history.MapCollectionItem;
import com.nordalix.mybus.history.MapCollectionSelectorActivity;
import com.nordalix.mybus.history.MyAllCollectionActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.DistanceFormatter;
import com.nordalix.mybus.utils.DoublePoint;
import com.nordalix.mybus.utils.OrientationHelper;
import com.nordalix.mybus.utils.SettingAlertPopup;
import com.nordalix.mybusfj.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MapSearchActivity extends Activity implements View.OnClickListener, AMap.InfoWindowAdapter,
		AMap.OnCameraChangeListener, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMapLoadedListener,
		AMap.OnMapLongClickListener, AMap.OnMapScreenShotListener, AMap.OnMapTouchListener, AMap.OnMarkerClickListener,
		AMap.OnMarkerDragListener, GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, DataCallback,
		MapEventListener {

	/**
	 * Vehicle number of the last bus that set off the arrival alarm. startAlarm ignores a vehicle
	 * equal to it (case-insensitive), so one bus rings only once; onCreate resets it to "-1" so
	 * the first bus in range can ring.
	 */
	public static String alarmedBusNumber;
	/**
	 * True when the launch intent carried OpenFromZP. It switches the screen into live-line mode
	 * (line route, station markers, vehicles, vehicle menu items), and handleIntent forces
	 * drawBusRoute off when it is set.
	 */
	public static boolean openedFromZP;
	public static final int DEFAULT_FLAG = 1;
	/**
	 * Index into SearchState.poiList whose info window drawPois opens on its next run instead of
	 * the previously open one; drawPois puts it back to -1 after using it.
	 */
	public static int pendingSelectIndex = -1;
	/**
	 * Set when a long press starts or finishes an address lookup, so the next drawClickedPoint
	 * opens the point's info window once and then clears the flag.
	 */
	public static boolean pointSearched = false;
	/**
	 * Latitude and longitude, as text, for a one-shot camera move in reloadMapOverlays. The move
	 * happens only when both are non-empty, and both are emptied once used.
	 */
	public static String pendingLat = "";
	public static String pendingLng = "";
	/** A place chosen in the search box, to centre the map on when it shows again. */
	public static String targetLat = "";
	public static String targetLng = "";
	/**
	 * When true, reloadMapOverlays copies targetLat/targetLng into the pending pair and clears
	 * this flag, so the target move happens on the next reload only.
	 */
	public static boolean hasTarget = false;
	/**
	 * Non-zero asks reloadMapOverlays to open ZhanZhanParamActivity once, passing
	 * ZhanZhanParamActivity.customBus; the reload sets it back to 0 before starting the activity.
	 */
	public static int pendingCustomBusFlag = 0;
	/**
	 * Taken from the SelectPointOnMap extra. 8001 and 8002 turn the map into a point picker: map
	 * taps place a selection marker, marker taps return a result, and onPointSelected writes the
	 * pick into the start fields for 8001 or the end fields for 8002. Any other value means normal
	 * browsing.
	 */
	public static int selectPointMode = 0;
	/**
	 * True while one transfer plan from BusProposalResulteActivity.resultList is drawn;
	 * handleIntent clears it when the screen is opened from the live line view.
	 */
	public static boolean drawBusRoute = false;
	/**
	 * Index of the plan shown from BusProposalResulteActivity.resultList. It survives new intents,
	 * because a missing Detail_Transfer_Index extra reads as -1 and leaves the old value in place.
	 */
	public static int detailTransferIndex = 0;
	/**
	 * Route station lists searched by findRouteStations, matched on route name and route key; a
	 * miss makes loadTransferStations request the stations over the network.
	 */
	static Vector<StopGroup> cachedRouteStations = new Vector<StopGroup>();
	/**
	 * Polyline widths in pixels: routeLineWidth for bus route lines, blueLineWidth for both
	 * heartbeat lines drawn by drawBuses.
	 */
	public static int routeLineWidth = 8;
	public static int blueLineWidth = 4;
	public static RecordList cachedStationInfo = null;
	public static RouteRecord cachedQueryParam = new RouteRecord();
	/**
	 * Stations of the live line in travel order. The waiting stop is element remark - 1, where
	 * remark is RTimeActivity.busLineQuery.getRemark() parsed as an integer; readers compare the
	 * list size with that index before touching it.
	 */
	public static Vector<StopPoint> stationList = null;
	/**
	 * Latest GPS location, read by getCurrentLocation and the distance helpers. While it is null,
	 * location-dependent drawing and the blue heartbeat line are skipped.
	 */
	public static AMapLocation currentLocation = null;
	public static double cachedLat = 0;
	public static double cachedLng = 0;
	/**
	 * Static, so only the first map shown in the process centres on the GPS position; later maps
	 * reuse the centre that saveMapState stored in AppConfig.
	 */
	public static boolean firstCameraMove = true;

	/**
	 * Created in handleIntent together with the map. Listening is switched on in onResume and off
	 * in onPause and onDestroy, and its available flag chooses which location icon
	 * updateMyLocation uses.
	 */
	public OrientationHelper orientationSensor;
	public ImageView compassIcon;
	/**
	 * Source image for the compass, loaded once and reused by updateCompass until it is recycled;
	 * each update draws a new rotated copy from it.
	 */
	public Bitmap compassBitmap;

	// 左下角图层
	private View layerView;
	private View layerIconView;
	private View layerTextView;
	private View listView;
	private View listIconView;
	private View listTextView;
	private View pointWhatView;
	private View pointWhatIconView;
	private View pointWhatTextView;
	private View switchListView;
	private View switchListIconView;
	private View switchListTextView;
	private ImageButton locationButton;
	private Button searchButton;
	private View searchIconView;
	private View voiceButtonView;
	private View clearPoisButton;
	private View moreButton;
	private ImageButton zoomOutButton;
	private ImageButton zoomInButton;
	private RouteSearch routeSearch;

	/**
	 * Source and scaled bitmaps for vehicle and waiting-station markers. Each draw reloads the
	 * source and stores a freshly scaled copy here, using the scale factors chosen in onCreate.
	 */
	public Bitmap busIconBitmap;
	public Bitmap busIconScaled;
	public Bitmap busNotCareBitmap;
	public Bitmap busNotCareScaled;
	public Bitmap waitingStationBitmap;
	public Bitmap waitingStationScaled;

	AMap aMap;
	private MapView mapView;
	/**
	 * One marker group per map layer. Most draw routines read their group's open info-window
	 * index, clear the group and build a new one, so the same marker can be reopened after a
	 * redraw; onDestroy clears every group that is not null.
	 */
	private MarkerManager startGroup;
	private MarkerManager endGroup;
	private MarkerManager searchPoiGroup;
	private MarkerManager poiMarkerGroup;
	private MarkerManager boardStationGroup;
	private MarkerManager alightStationGroup;
	private MarkerManager clickedPointGroup;
	private MarkerManager routeStationGroup;
	private MarkerManager transferGroup;
	private MarkerManager lineStationGroup;
	private MarkerManager busGroup;
	private MarkerManager myLocationGroup;
	private MarkerManager selectedPointGroup;
	private View bottomPanel;
	/**
	 * Heartbeat polylines from drawBuses: myLocationLine joins the user to the tracked vehicle,
	 * and routeLine joins the waiting stop to it. Both are removed before each new pair is drawn.
	 */
	private Polyline myLocationLine;
	private Polyline routeLine;
	/**
	 * False until onMapLoaded. Camera moves and overlay drawing are skipped before then, and
	 * onMapLoaded performs the pending first move and a full redraw.
	 */
	boolean mapLoaded;
	private ViewPager horizonPager;
	/**
	 * Walking legs found for the current plan, appended as results arrive and drawn again by
	 * drawTransferRoute after each map clear; handleIntent starts it empty for every intent.
	 */
	Vector<WalkRouteResult> walkRoutes;
	private ImageButton trafficButton;
	/**
	 * Last network callback: the request type and payload from onData, or the status code with
	 * null data from onStatus. refreshRunnable reads them after being posted to the main thread.
	 */
	int responseType;
	byte[] responseData;
	private View historyButton;
	private ImageButton trackBusButton;
	private ImageButton lockBusButton;
	private ImageButton lineInfoButton;
	private DisplayMetrics displayMetrics;
	/**
	 * Point of the latest long press in E6 integer degrees; the address-found and
	 * address-not-found messages read it to place the final marker.
	 */
	public GeoPoint longPressPoint;
	public LatLng clickedLatLng;
	public MapCollectionItem selectedCollection;
	/**
	 * Scratch holder that draw routines reuse for the marker they are about to add; it carries
	 * nothing from one call to the next.
	 */
	private MarkerData pendingMarkerItem = null;

	/**
	 * Message codes for messageHandler. Its switch tests the same numbers as literals, so a code
	 * changed here must be changed there as well.
	 */
	public final int MSG_LONG_PRESS = 10001;
	public final int MSG_ADDRESS_FOUND = 10002;
	public final int MSG_ADDRESS_NOT_FOUND = 10004;
	public final int MSG_SPARE = 10003;
	public final int MSG_SPARE2 = 10005;
	public final int MSG_WALK_ROUTE = 10007;
	public final int MSG_POI_RELOAD = 10008;
	public final int MSG_POI_DONE = 10009;
	public final int MSG_SHOT_SAVED = 10010;
	public final int MSG_SHOT_FAILED = 10011;

	/**
	 * Set by the clear-POIs button so a running NearbySearchThread throws its results away and
	 * resets the search state instead of redrawing. The thread clears it at the end of its run,
	 * and triggerPoiLoad clears it before starting a fetch.
	 */
	private boolean poiSearchCancelled = false;
	private View bottomMenuBar = null;
	private View homeButton = null;
	private View backButton = null;
	private View menuButton = null;
	public boolean fromMapCollection = false;
	public boolean enterLuKuang = false;
	public boolean trafficOn = false;
	public TransferInfo selectedTransfer = null;
	/**
	 * Board and alight stops of the selected plan (first element of WalkDistanceVector). Their
	 * coordinates replace the route's first and last points in drawRouteLine and decide the extra
	 * board and alight markers.
	 */
	public ScheduleInfo walkDistance = null;
	/**
	 * Station lists for the plan's first route and, for a transfer, its second route; each stays
	 * null until found in cachedRouteStations.
	 */
	StopGroup mainRoute = null;
	StopGroup secondaryRoute = null;
	RouteRecord queryParam = new RouteRecord();
	HttpRequest requestTask = null;
	/**
	 * Set to 2 when loadTransferStations requests the second route's stations.
	 */
	int routeType = 1;
	private boolean searchStation = false;
	public int poiStartOffset = 0;
	/**
	 * triggerPoiLoad fetches more points of interest only while fewer than this many lie inside
	 * the visible map region.
	 */
	public int poiCountThreshold = 30;
	/**
	 * Gate that lets one nearby search run at a time: triggerPoiLoad clears it when a fetch
	 * starts, and the MSG_POI_RELOAD or MSG_POI_DONE handler sets it again.
	 */
	private boolean poiLoadAllowed = true;
	/**
	 * Used by drawLineStations to choose which station info window to open: the waiting stop's
	 * after the waiting stop changes, otherwise the one open before the redraw.
	 */
	private boolean routeMarkersChanged = false;
	private int lastRouteIndex = -1;
	public String lastSearchKeyword = "";
	public String lastSearchType = "";
	/**
	 * True before onCreate finishes setup and again after onDestroy; network callbacks post
	 * nothing and startAlarm does nothing while it is set.
	 */
	public boolean activityDestroyed = true;
	/**
	 * While true, drawBuses(true) recentres on the tracked vehicle on each realtime update.
	 * Touching or tapping the map, jumping to the user's position and other manual moves set it
	 * false.
	 */
	private boolean trackingBus = true;
	/**
	 * Zoom level at or above which ordinary station names are drawn; below it only labelled stops
	 * such as start, end, board or transfer stops keep their names.
	 */
	public int stationNameZoom = 17;
	public boolean autoTrackMe = false;
	/**
	 * Latest realtime data for the line, from the RouteRTimeInfo launch extra or the refresh
	 * broadcast; drawBuses and moveToSelectedBus take vehicles from it.
	 */
	private RouteDetail2 routeTimeInfo = null;
	/**
	 * Text size in pixels used by createTextBitmap, chosen in onCreate from the screen's pixel
	 * count.
	 */
	private float textSize = 20;

	// 广播接收器，收到对应的消息后刷新地图
	private BroadcastReceiverHelper locationReceiver = null;
	private BroadcastReceiverHelper routeTimeReceiver = null;
	private BroadcastReceiverHelper waitingStationReceiver = null;
	private BroadcastReceiverHelper poiRefreshReceiver = null;
	private BroadcastReceiverHelper finishReceiver = null;

	/**
	 * Scale factors for the compass, vehicle and station bitmaps. These defaults are replaced in
	 * onCreate by the band that matches the screen area.
	 */
	private float compassScaleX = (float) 1.2;
	private float compassScaleY = (float) 1.2;
	public boolean shareMap = false;
	/**
	 * Created with the activity, so it is bound to the main thread's looper; background work sends
	 * messages here to reach views and the map.
	 */
	private MessageHandler messageHandler = new MessageHandler();
	/**
	 * Text-bubble markers for station names, shared by drawStationNames and
	 * drawTransferStationNames. Each of them removes and destroys the previous set before adding
	 * new ones.
	 */
	public Vector<Marker> markers = null;
	/**
	 * Zoom of the last finished camera move. It starts at -1 so the first move counts as a zoom
	 * change, and name bubbles are rebuilt only when the zoom differs.
	 */
	private float lastZoom = -1;
	/**
	 * Angle applied to the location icon (marker 0 of the location group) by updateMyLocation.
	 */
	public float compassRotation = 0;
	private float busIconScaleX = (float) 1.0;
	private float busIconScaleY = (float) 1.0;
	private float stationIconScaleX = (float) 0.2;
	private float stationIconScaleY = (float) 0.2;
	/**
	 * Re-entry guard: updateMyLocation returns at once while it is false, sets it false on entry
	 * and true again at the end.
	 */
	private boolean myLocationUpdating = true;
	/**
	 * One summary page per transfer plan, built by buildTransferViews and shown in horizonPager
	 * through pagerAdapter.
	 */
	List<View> hcListViews = new ArrayList<View>();
	Runnable refreshRunnable = new RefreshRunnable(this);
	Runnable requestRunnable = new AddressRunnable(this);
	PagerAdapter pagerAdapter = new RoutePagerAdapter(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The rest of setup runs only if AppConfig.checkInit succeeds, and any exception inside it
		// closes the activity.
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		setContentView(R.layout.mainsearch);
		if (AppConfig.checkInit(this)) {
			try {
				mapLoaded = false;
				mapView = (MapView) findViewById(R.id.map_view);
				// MapView needs its lifecycle forwarded: onCreate here with the saved state,
				// before getMap, and then onResume, onPause, onSaveInstanceState and onDestroy in
				// the matching callbacks below.
				mapView.onCreate(savedInstanceState);
				if (aMap == null) {
					aMap = mapView.getMap();
				}
				mapView.setEnabled(true);
				mapView.setClickable(true);
				// A failure here leaves the bottom menu unwired without stopping the rest of
				// setup.
				try {
					initBottomMenu();
					showMenuButton();
				} catch (Exception ignored) {
				}
				displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				// 按屏幕像素数调整图标缩放和字号
				if (displayMetrics.heightPixels * displayMetrics.widthPixels <= 89600) {
					compassScaleX = 0.5F;
					compassScaleY = 0.5F;
					busIconScaleX = 0.3F;
					busIconScaleY = 0.3F;
					stationIconScaleX = 0.6F;
					stationIconScaleY = 0.6F;
					textSize = 15.0F;
				} else if (displayMetrics.heightPixels * displayMetrics.widthPixels <= 153600) {
					compassScaleX = 0.6F;
					compassScaleY = 0.6F;
					busIconScaleX = 0.4F;
					busIconScaleY = 0.4F;
					stationIconScaleX = 0.7F;
					stationIconScaleY = 0.7F;
					textSize = 20.0F;
				} else if (displayMetrics.heightPixels * displayMetrics.widthPixels <= 384000) {
					compassScaleX = 0.8F;
					compassScaleY = 0.8F;
					busIconScaleX = 0.6F;
					busIconScaleY = 0.6F;
					stationIconScaleX = 0.9F;
					stationIconScaleY = 0.9F;
					textSize = 25.0F;
				} else if (displayMetrics.heightPixels * displayMetrics.widthPixels <= 468000) {
					compassScaleX = 1.0F;
					compassScaleY = 1.0F;
					busIconScaleX = 0.7F;
					busIconScaleY = 0.7F;
					stationIconScaleX = 1.0F;
					stationIconScaleY = 1.0F;
					textSize = 26.0F;
				} else if (displayMetrics.heightPixels * displayMetrics.widthPixels <= 1024000) {
					compassScaleX = 1.2F;
					compassScaleY = 1.2F;
					busIconScaleX = 0.9F;
					busIconScaleY = 0.9F;
					stationIconScaleX = 1.2F;
					stationIconScaleY = 1.2F;
					textSize = 28.0F;
				} else {
					compassScaleX = 1.5F;
					compassScaleY = 1.5F;
					busIconScaleX = 1.2F;
					busIconScaleY = 1.2F;
					stationIconScaleX = 1.5F;
					stationIconScaleY = 1.5F;
					textSize = 32.0F;
				}
				((TextView) findViewById(com.nordalix.mybus.R.id.title))
						.setText(getResources().getString(R.string.ditu_shenbian));
				bottomPanel = findViewById(R.id.ll_bottom);
				layerView = findViewById(R.id.layer);
				layerIconView = findViewById(R.id.layer_ib);
				layerTextView = findViewById(R.id.layer_tv);
				layerView.setOnClickListener(this);
				layerIconView.setOnClickListener(this);
				layerTextView.setOnClickListener(this);
				listView = findViewById(R.id.ImageButtonList);
				listIconView = findViewById(R.id.ImageButtonList_ib);
				listTextView = findViewById(R.id.ImageButtonList_tv);
				listView.setOnClickListener(this);
				listIconView.setOnClickListener(this);
				listTextView.setOnClickListener(this);
				pointWhatView = findViewById(R.id.pointwhat);
				pointWhatIconView = findViewById(R.id.pointwhat_ib);
				pointWhatTextView = findViewById(R.id.pointwhat_tv);
				pointWhatView.setOnClickListener(this);
				pointWhatIconView.setOnClickListener(this);
				pointWhatTextView.setOnClickListener(this);
				switchListView = findViewById(R.id.switch_ImageButtonList);
				switchListIconView = findViewById(R.id.switch_ImageButtonList_ib);
				switchListTextView = findViewById(R.id.switch_ImageButtonList_tv);
				switchListView.setOnClickListener(this);
				switchListIconView.setOnClickListener(this);
				switchListTextView.setOnClickListener(this);
				locationButton = (ImageButton) findViewById(R.id.ImageButtonLocation);
				trafficButton = (ImageButton) findViewById(R.id.lukuang_Button);
				historyButton = findViewById(R.id.btn_diming_history);
				historyButton.setOnClickListener(new PoiSearchClickListener());
				searchButton = (Button) findViewById(R.id.search);
				searchIconView = findViewById(R.id.top_fangdajing);
				voiceButtonView = findViewById(R.id.top_yuyin);
				clearPoisButton = findViewById(R.id.btn_clear_pois);
				moreButton = findViewById(R.id.morefunctions_Button);
				searchButton.setOnClickListener(this);
				searchIconView.setOnClickListener(this);
				voiceButtonView.setOnClickListener(this);
				trafficButton.setOnClickListener(this);
				locationButton.setOnClickListener(this);
				clearPoisButton.setOnClickListener(this);
				moreButton.setOnClickListener(this);
				zoomOutButton = (ImageButton) findViewById(R.id.btn_zoom_out);
				zoomInButton = (ImageButton) findViewById(R.id.btn_zoom_in);
				zoomOutButton.setOnClickListener(this);
				zoomInButton.setOnClickListener(this);
				if (RTimeActivity.busLineQuery != null) {
					RTimeActivity.busLineQuery.setFavorite(true);
				}
				// Resetting the last alarmed vehicle lets the first bus within range ring in this
				// screen.
				alarmedBusNumber = "-1";
				// From this point network callbacks are posted and alarms may start.
				activityDestroyed = false;
				try {
					// Each helper registers itself for one action with this activity as context; a
					// failure partway leaves the later receivers unregistered.
					locationReceiver = new BroadcastReceiverHelper(this);
					locationReceiver.registerAction(AppConfig.gpsUpdateAction);
					routeTimeReceiver = new BroadcastReceiverHelper(this);
					routeTimeReceiver.registerAction(AppConfig.refreshRealtimeAction);
					waitingStationReceiver = new BroadcastReceiverHelper(this);
					waitingStationReceiver.registerAction(AppConfig.setWaitingStationOkAction);
					poiRefreshReceiver = new BroadcastReceiverHelper(this);
					poiRefreshReceiver.registerAction(AppConfig.redrawMapPoiAction);
					finishReceiver = new BroadcastReceiverHelper(this);
					finishReceiver.registerAction(AppConfig.finishMapSearchAction);
				} catch (Exception ignored) {
				}
				setupMapListeners();
				// The launch intent takes the same path as later intents from onNewIntent.
				handleIntent(getIntent());
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	/**
	 * Sets this activity as the listener for each map event it implements and creates the route
	 * searcher whose walking results come back in onWalkRouteSearched.
	 */
	private void setupMapListeners() {
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapClickListener(this);
		aMap.setOnMapLongClickListener(this);
		aMap.setOnMapTouchListener(this);
		AMapOptions options = new AMapOptions();
		options.zoomGesturesEnabled(true);
		options.scrollGesturesEnabled(true);
		options.tiltGesturesEnabled(true);
		// 禁止掉缩放控件
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// 支持 手势旋转
		aMap.getUiSettings().setRotateGesturesEnabled(true);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A failure while applying the new extras closes the screen.
		super.onNewIntent(intent);
		try {
			handleIntent(intent);
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Applies launch extras in a fixed order: mode flags, plan data, the plan pager, buttons, the
	 * camera (only if the map has loaded, otherwise onMapLoaded moves it), nearby-search state and
	 * the compass. It runs again for each new intent; most values are re-read from the extras, but
	 * detailTransferIndex keeps its old value when the extra is absent.
	 */
	public void handleIntent(Intent intent) {
		myLocationUpdating = true;
		enterLuKuang = intent.getBooleanExtra("EnterLuKuang", false);
		selectPointMode = intent.getIntExtra("SelectPointOnMap", 0);
		// The layer is toggled, not set, so this extra turns traffic off again if it is already
		// on.
		if (enterLuKuang)
			toggleTraffic();
		try {
			byte[] rtInfo = intent.getByteArrayExtra("RouteRTimeInfo");
			// Unreadable realtime bytes are only logged and the previous routeTimeInfo stays.
			if (rtInfo != null)
				routeTimeInfo = RouteDetail2.fromBytes(rtInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		openedFromZP = intent.getBooleanExtra("OpenFromZP", false);
		fromMapCollection = intent.getBooleanExtra("MapCollection", false);
		autoTrackMe = intent.getBooleanExtra("AutoTrackMe", false);
		drawBusRoute = intent.getBooleanExtra("bDrawBusRoute", false);
		int intIdx = intent.getIntExtra("Detail_Transfer_Index", -1);
		if (intIdx != -1)
			detailTransferIndex = intIdx;
		try {
			if (drawBusRoute) {
				// Takes the first transfer and walk entries of the chosen plan. A missing key or
				// bad index is only logged, leaving selectedTransfer and walkDistance as they
				// were.
				HashMap<String, Object> resultMap = (HashMap) BusProposalResulteActivity.resultList.get(detailTransferIndex);
				selectedTransfer = (TransferInfo) ((Vector) resultMap.get("TransferVector")).elementAt(0);
				walkDistance = (ScheduleInfo) ((Vector) resultMap.get("WalkDistanceVector")).elementAt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (openedFromZP) { // 从车辆实时返回地图
			drawBusRoute = false;
		}
		// Walking legs start empty for each intent; searchTransferRoutes below refills the list as
		// results arrive.
		walkRoutes = new Vector<WalkRouteResult>();
		horizonPager = (ViewPager) findViewById(R.id.horizon_viewpager);
		if (drawBusRoute) {
			try {
				// Keeps three pages on each side alive, spaces pages 15 dp apart and opens on the
				// plan being drawn; swipes go to HorizonPageChangeListener.
				horizonPager.setOffscreenPageLimit(3);
				horizonPager.setPageMargin(AppConfig.dpToPx(this, 15));
				horizonPager.setVisibility(View.VISIBLE);
				buildTransferViews();
				horizonPager.setAdapter(pagerAdapter);
				horizonPager.setCurrentItem(detailTransferIndex);
				horizonPager.setOnPageChangeListener(new HorizonPageChangeListener(this));
				searchTransferRoutes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			horizonPager.setVisibility(View.GONE);
		}

		trackBusButton = (ImageButton) findViewById(R.id.ImageButtonTrackBus);
		trackBusButton.setOnClickListener(new TrackBusClickListener());
		lockBusButton = (ImageButton) findViewById(R.id.btn_lockbus);
		lockBusButton.setOnClickListener(new LockBusClickListener());
		trackBusButton.setVisibility(View.GONE);
		lockBusButton.setVisibility(View.GONE);
		if (openedFromZP) { // 从车辆实时返回地图
			// Refreshes cachedQueryParam when the line changed, so the distance checks that
			// compare against it use the current line.
			syncCachedQueryParam();
			trackBusButton.setVisibility(View.VISIBLE);
			lockBusButton.setVisibility(View.VISIBLE);
			TextView tv = (TextView) findViewById(com.nordalix.mybus.R.id.title);
			tv.setText("实时地图");
			// Moves now only if the map is already loaded; otherwise onMapLoaded makes the same
			// move.
			if (mapLoaded) {
				firstCameraMove = false;
				moveToStation(AppConfig.mapZoomLevel, false);
			}
		} else if (fromMapCollection) {
			selectedCollection = MapCollectionItem.fromBytes(intent.getByteArrayExtra("MapCollectionItem"));
			if (mapLoaded) {
				firstCameraMove = false;
				moveToCollection(selectedCollection);
			}
		} else if (mapLoaded) {
			// The GPS position is used only for the first camera move of the process; later
			// intents return to the centre saved by saveMapState.
			if (getCurrentLocation(this) != null && firstCameraMove) {
				firstCameraMove = false;
				LatLng pt = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(pt, AppConfig.mapZoomLevel, aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing)));
			} else {
				LatLng pt = new LatLng(AppConfig.currentLatitude.doubleValue(), AppConfig.currentLongitude.doubleValue());
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(pt, AppConfig.mapZoomLevel, aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing)));
			}
		}

		// Carries a nearby search started elsewhere into the map. A different search type resets
		// the stored nearby results first, and once the map has loaded its current centre becomes
		// the search centre.
		searchStation = intent.getBooleanExtra("bSearchStation", false);
		if (searchStation) {
			String sType = intent.getStringExtra("SearchType");
			if (!sType.equals(SearchState.searchType)) {
				NearByListActivity.resetSearchState();
			}
			SearchState.searchType = sType;
			SearchState.addressName = intent.getStringExtra("AddressName");
			SearchState.keyword = intent.getStringExtra("KeyWord");
			if (mapLoaded) {
				String curLat = String.valueOf(aMap.getCameraPosition().target.latitude);
				String curLng = String.valueOf(aMap.getCameraPosition().target.longitude);
				SearchState.centerLat = curLat;
				SearchState.centerLng = curLng;
				Log.i("MyBus", "初始坐标2:  " + curLat);
			}
		}
		lineInfoButton = (ImageButton) findViewById(R.id.IB_LineInfoList);
		lineInfoButton.setOnClickListener(new LineInfoClickListener());
		if (AppConfig.lineInfoEnabled)
			lineInfoButton.setVisibility(View.VISIBLE);
		else
			lineInfoButton.setVisibility(View.INVISIBLE);

		try {
			// If creating the sensor fails, orientationSensor stays null; later calls on it sit
			// inside try blocks.
			orientationSensor = new OrientationHelper(this, aMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			compassIcon = (ImageView) findViewById(R.id.ib_compass_icon);
			// Starts hidden; updateCompass shows it once the map has a non-zero bearing.
			compassIcon.setVisibility(View.GONE);
			compassIcon.setOnClickListener(new CompassClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppConfig.initMapActivity(this);
	}

	// 查询起点、换乘点、终点之间的步行路线
	public void searchTransferRoutes() {
		try {
			// Makes sure the station lists for the plan's routes are cached or requested before
			// the walking legs are searched.
			loadTransferStations();
			// Up to three walking searches go out: start point to board stop, transfer get-off to
			// get-on (only when all four transfer coordinates are non-empty), and alight stop to
			// end point. searchWalkRoute drops any leg of 50 m or less, and a parse failure in the
			// first leg skips all later legs.
			searchWalkRoute(Double.parseDouble(SearchState.startLat), Double.parseDouble(SearchState.startLng),
					Double.parseDouble(walkDistance.getBoardLat()), Double.parseDouble(walkDistance.getBoardLng()), 50);
			if (!selectedTransfer.getTransferOffLat().equals("") && !selectedTransfer.getTransferOffLng().equals("")
					&& !selectedTransfer.getTransferOnLat().equals("") && !selectedTransfer.getTransferOnLng().equals("")) {
				try {
					searchWalkRoute(Double.parseDouble(selectedTransfer.getTransferOffLat()), Double.parseDouble(selectedTransfer.getTransferOffLng()),
							Double.parseDouble(selectedTransfer.getTransferOnLat()), Double.parseDouble(selectedTransfer.getTransferOnLng()), 50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			searchWalkRoute(Double.parseDouble(walkDistance.getAlightLat()), Double.parseDouble(walkDistance.getAlightLng()),
					Double.parseDouble(SearchState.endLat), Double.parseDouble(SearchState.endLng), 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 指南针
	public void updateCompass() {
		// The bearing is negated so the needle turns against the map. Exactly 0 means north up and
		// hides the icon; any other value shows a newly rotated and scaled copy of compassBitmap.
		float dest = -aMap.getCameraPosition().bearing;
		if (dest == 0) {
			compassIcon.setVisibility(View.GONE);
		} else {
			compassIcon.setVisibility(View.VISIBLE);
			if (compassBitmap == null || compassBitmap.isRecycled())
				compassBitmap = AppConfig.loadBitmapFromRaw(this, R.drawable.compass_icon);
			Bitmap bmp = AppConfig.rotateAndScaleBitmap(compassBitmap, dest, compassScaleX, compassScaleY);
			compassIcon.setImageBitmap(bmp);
		}
	}

	/**
	 * Rings when the nearest approaching vehicle is closer to the waiting stop than the alert
	 * distance in km. Example: 0.4 km with an alert distance of 0.5 rings and returns true; -1 (no
	 * vehicle, no list or another line cached) never rings.
	 */
	public boolean checkBusAlarm(RouteDetail2 rtInfo) {
		StopPoint2 veh = findNearestBus(rtInfo);
		double dis = getBusDistanceToStation(veh);
		if (dis != -1 && dis < SettingAlertPopup.distanceKm) {
			startAlarm(veh.getBusNumber());
			return true;
		}
		return false;
	}

	public void startAlarm(String vehID) {
		// Skipped while another alarm is ringing, after onDestroy, or for the same vehicle number
		// as the last alarm, compared ignoring case.
		if (!RTimeActivity.alarmRinging && !activityDestroyed && !vehID.equalsIgnoreCase(alarmedBusNumber)) {
			alarmedBusNumber = vehID;
			new AlarmTask(this, AppConfig.alarmSetting).execute();
		}
	}

	/**
	 * Empties the static line cache so the next live view starts with a blank query and no station
	 * list.
	 */
	public static void clearCachedStations() {
		cachedStationInfo = null;
		cachedQueryParam = new RouteRecord();
		stationList = null;
	}

	/**
	 * Centres on the waiting stop at the given zoom, keeping tilt and bearing, and can open that
	 * stop's info window. The remark is 1-based, so remark "5" targets element 4; a bad remark,
	 * missing list or short list returns without moving.
	 */
	public void moveToStation(int zoom, boolean selectStation) {
		int index;
		DoublePoint sp;
		try {
			index = Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1;
			if (stationList == null || stationList.size() <= index) {
				return;
			}
			sp = new DoublePoint(stationList.elementAt(index).getLongitude(), stationList.elementAt(index).getLatitude());
		} catch (Exception e) {
			return;
		}
		try {
			// Coordinates whose longitude is not larger than their latitude are refused with a
			// toast instead of moving the camera.
			if (stationList.elementAt(index).getLongitude() > stationList.elementAt(index).getLatitude()) {
				LatLng pt = new LatLng(sp.y, sp.x);
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(pt, zoom,
						aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing)));
				if (selectStation) {
					lineStationGroup.showInfoWindow(index);
				}
			} else {
				Toast.makeText(this, "站点坐标异常", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the vehicle to follow: the locked vehicle by number if one is locked, otherwise none
	 * when the remark is empty, otherwise the one findVehicleByStationIndex returns for the
	 * waiting stop. The camera centres on it, keeping the current zoom once the map has loaded,
	 * and the vehicle or null is returned so callers can report that none was found.
	 */
	private StopPoint2 moveToSelectedBus() {
		StopPoint2 curBus;
		if (RTimeActivity.lockedBusNumber != null && !RTimeActivity.lockedBusNumber.equals("")) {
			curBus = AppConfig.findVehicleByNumber(routeTimeInfo, RTimeActivity.lockedBusNumber);
		} else if (RTimeActivity.busLineQuery.getRemark().equals("")) {
			curBus = null;
		} else {
			int myStation = Integer.parseInt(RTimeActivity.busLineQuery.getRemark());
			curBus = AppConfig.findVehicleByStationIndex(routeTimeInfo, myStation - 1);
		}
		if (curBus != null) {
			try {
				LatLng pt = new LatLng(curBus.getLatitude(), curBus.getLongitude());
				if (mapLoaded)
					moveCameraTo(pt, aMap.getCameraPosition().zoom);
				else
					moveCameraTo(pt, AppConfig.mapZoomLevel);
			} catch (Exception ignored) {
			}
		}
		return curBus;
	}

	public void loadTransferStations() {
		// The first route's list is looked up before the type check; a direct plan (type 0) needs
		// only this list.
		mainRoute = findRouteStations(AppConfig.getFirstRouteName(selectedTransfer), selectedTransfer.getFirstRouteKey(), cachedRouteStations);
		// 直达
		if (selectedTransfer != null && selectedTransfer.getTransferType() == 0) {
			if (mainRoute == null) {
				requestRouteStations(AppConfig.getFirstRouteName(selectedTransfer), selectedTransfer.getFirstRouteKey());
			}
		} // 换乘
		else if (selectedTransfer != null && selectedTransfer.getTransferType() == 1) {
			// For a transfer (type 1) the second route is looked up only once the first list is
			// present, so with both missing this call requests just the first.
			if (mainRoute == null) {
				requestRouteStations(AppConfig.getFirstRouteName(selectedTransfer), selectedTransfer.getFirstRouteKey());
			} else {
				secondaryRoute = findRouteStations(AppConfig.getSecondRouteName(selectedTransfer), selectedTransfer.getSecondRouteKey(), cachedRouteStations);
				if (secondaryRoute == null) {
					routeType = 2;
					requestRouteStations(AppConfig.getSecondRouteName(selectedTransfer), selectedTransfer.getSecondRouteKey());
				}
			}
		}
	}

	/**
	 * Fills the shared queryParam with the route name and route key (stored in the end-stop
	 * field), builds request type 26 with this activity as its DataCallback, and posts
	 * requestRunnable to the calling thread's looper.
	 */
	void requestRouteStations(String routeName, String routeKey) {
		queryParam.setRouteName(routeName);
		queryParam.setEndStop(routeKey);
		requestTask = new HttpRequest(AppConfig.cityServerUrl, 26, queryParam, this);
		new Handler().post(requestRunnable);
	}

	@Override
	public void onData(int requestType, byte[] data) {
		// The reply is parked in fields and refreshRunnable is posted to messageHandler, so it is
		// handled on the main thread; after onDestroy nothing is posted.
		this.responseType = requestType;
		this.responseData = data;
		if (!activityDestroyed)
			messageHandler.post(refreshRunnable);
	}

	@Override
	public void onStatus(int code) {
		// Same path as onData, with the status code in responseType and null data marking that no
		// payload came.
		this.responseType = code;
		this.responseData = null;
		if (!activityDestroyed)
			messageHandler.post(refreshRunnable);
	}

	/**
	 * Linear search for an entry matching both name and route key that already holds station
	 * points; an entry without points counts as a miss.
	 */
	private StopGroup findRouteStations(String name, String routeKey, Vector<StopGroup> routeList) {
		StopGroup item;
		for (int i = 0; i < routeList.size(); i++) {
			item = routeList.elementAt(i);
			if (item.getName().equals(name) && item.getCode().equals(routeKey) && item.getPoints() != null) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Stores the tracking state and swaps the track button's image to match it.
	 */
	public void setTrackBus(boolean v) {
		trackingBus = v;
		if (v)
			trackBusButton.setImageResource(R.drawable.direct_track_bus);
		else
			trackBusButton.setImageResource(R.drawable.direct_not_track_bus);
	}

	/**
	 * Starts a background fetch when fewer than poiCountThreshold results lie on screen and a
	 * search type or keyword is active. Example: 12 visible and a type set starts one fetch, and
	 * the gate then blocks further fetches until the handler reopens it.
	 */
	public void triggerPoiLoad() {
		if (countVisiblePois() < poiCountThreshold
				&& (!SearchState.searchType.equals("") || !SearchState.keyword.trim().equals(""))) {
			poiSearchCancelled = false;
			if (poiLoadAllowed) {
				poiLoadAllowed = false;
				new PrefetchTask().execute();
				Log.i("MyBus", "trigReadPoisThread");
			}
		}
	}

	/**
	 * Counts entries of SearchState.poiList inside the visible bounds. Each entry keeps latitude
	 * under "y" and longitude under "x" as text, and a value that is not a number throws.
	 */
	public int countVisiblePois() {
		Iterator<HashMap<String, Object>> iterator = SearchState.poiList.iterator();
		LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
		int count = 0;
		while (iterator.hasNext()) {
			HashMap listItem = iterator.next();
			double y = Double.parseDouble(listItem.get("y").toString());
			double x = Double.parseDouble(listItem.get("x").toString());
			if (bounds.contains(new LatLng(y, x))) {
				count++;
			}
		}
		return count;
	}

	protected boolean isFromHome() {
		return false;
	}

	/**
	 * Converts E6 degrees back to decimal (26080000 becomes 26.08) and asks for the address within
	 * 200 m using the "autonavi" coordinate type. The answer arrives in onRegeocodeSearched; a
	 * failure here is only logged, so the searching marker stays.
	 */
	private void reverseGeocode(GeoPoint pt) {
		try {
			GeocodeSearch geocoderSearch = new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
			LatLonPoint latLonPoint = new LatLonPoint(pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6);
			geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200.0F, "autonavi"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the nearby screen centred on the current map centre, labelled as the map centre, and
	 * starts a LocationReporter with a Location built from the same point.
	 */
	public void openNearbyActivity() {
		Intent newIntent = new Intent(this, NearByActivity.class);
		Bundle bundle = new Bundle();
		String lat = String.valueOf(aMap.getCameraPosition().target.latitude);
		String lng = String.valueOf(aMap.getCameraPosition().target.longitude);
		bundle.putString("lat", lat);
		bundle.putString("lng", lng);
		bundle.putString("address_name", "地图中心");
		newIntent.putExtras(bundle);
		Location l = new Location("MapCenter");
		l.setLatitude(Double.parseDouble(lat));
		l.setLongitude(Double.parseDouble(lng));
		new LocationReporter(this, l).start();
		startActivity(newIntent);
	}

	@Override
	public void onClick(View arg) {
		// Dispatches by view id. Each bottom tool is a container, an icon and a text view that
		// lead to the same action; search, magnifier and voice each open PoiSearchActivity
		// expecting a result on REQUEST_CODE_BASE + 2.
		if (arg.getId() == R.id.layer || arg.getId() == R.id.layer_ib || arg.getId() == R.id.layer_tv) {
			openNearbyActivity();
		}
		// 搜索页面
		else if (arg.getId() == R.id.search) {
			Intent i = new Intent(this, PoiSearchActivity.class);
			i.putExtra("PreEditedString", searchButton.getText());
			startActivityForResult(i, AppConstants.REQUEST_CODE_BASE + 2);
		}
		// 右上角小放大镜，同样是去搜索地点
		else if (arg.getId() == R.id.top_fangdajing) {
			Intent i = new Intent(this, PoiSearchActivity.class);
			i.putExtra("PreEditedString", searchButton.getText());
			startActivityForResult(i, AppConstants.REQUEST_CODE_BASE + 2);
		} // 右上角语音符号，同样是去搜索，不过自动打开语音识别
		else if (arg.getId() == R.id.top_yuyin) {
			Intent i = new Intent(this, PoiSearchActivity.class);
			i.putExtra("OpenVoiceReg", true);
			startActivityForResult(i, AppConstants.REQUEST_CODE_BASE + 2);
		} else if (arg.getId() == R.id.pointwhat || arg.getId() == R.id.pointwhat_ib || arg.getId() == R.id.pointwhat_tv) {
			Intent i = new Intent(this, ZhanZhanParamActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("CustomBus", false);
			startActivity(i);
		} else if (arg.getId() == R.id.ImageButtonList || arg.getId() == R.id.ImageButtonList_ib || arg.getId() == R.id.ImageButtonList_tv) {
			// 这里是打开我的附近
			openNearbyList();
		} else if (arg.getId() == R.id.btn_clear_pois) {
			// Cancels a running nearby fetch, drops the stored results and redraws the map without
			// them.
			poiSearchCancelled = true;
			NearByListActivity.resetSearchState();
			reloadMapOverlays();
		} else if (arg.getId() == R.id.morefunctions_Button) {
			openOptionsMenu();
		} else if (arg.getId() == R.id.switch_ImageButtonList || arg.getId() == R.id.switch_ImageButtonList_ib || arg.getId() == R.id.switch_ImageButtonList_tv) {
			showBusHistory();
		} else if (arg.getId() == R.id.lukuang_Button) {
			toggleTraffic();
		} else if (arg.getId() == R.id.ImageButtonLocation) {
			moveToMyLocation();
		} else if (arg.getId() == R.id.btn_zoom_out) {
			// Zooming out first restores the zoom-in image; when the camera reaches the map's
			// minimum zoom the zoom-out button shows its pressed image. The zoom-in branch mirrors
			// this at the maximum.
			zoomInButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_zoom_in_v));
			CameraUpdate zoomOut = CameraUpdateFactory.zoomOut();
			aMap.moveCamera(zoomOut);
			if (aMap.getMinZoomLevel() == aMap.getCameraPosition().zoom)
				zoomOutButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomout_pressed));
		} else if (arg.getId() == R.id.btn_zoom_in) {
			zoomOutButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_zoom_out_v));
			CameraUpdate zoomIn = CameraUpdateFactory.zoomIn();
			aMap.moveCamera(zoomIn);
			if (aMap.getMaxZoomLevel() == aMap.getCameraPosition().zoom)
				zoomInButton.setImageDrawable(getResources().getDrawable(R.drawable.zoomin_pressed));
		}
	}

	private void showBusHistory() {
		// getSearchHistoryType itself opens the result screen for kinds 2 and 3; only kind 1 opens
		// the direct-route history here, and kind 0 shows a toast.
		int type = getSearchHistoryType(this);
		if (type == 1) {
			Intent i = new Intent(this, ZhanZhanParamActivity.class);
			Bundle busHistoryBundle = new Bundle();
			busHistoryBundle.putBoolean("OpenZhiDaHistory", true);
			i.putExtras(busHistoryBundle);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("CustomBus", false);
			startActivity(i);
		} else if (type == 0)
			Toast.makeText(this, "还没有公交指引搜索历史", Toast.LENGTH_LONG).show();
	}

	/**
	 * Flips the traffic layer and the button image; the colour tip view is hidden in both states.
	 */
	final void toggleTraffic() {
		if (trafficOn) {
			trafficOn = false;
			aMap.setTrafficEnabled(false);
			findViewById(R.id.layout_lukuangcolor_tip).setVisibility(View.GONE);
			trafficButton.setImageResource(R.drawable.icon_roadcondition_off);
		} else {
			trafficOn = true;
			aMap.setTrafficEnabled(true); // 显示实时交通状况图
			findViewById(R.id.layout_lukuangcolor_tip).setVisibility(View.GONE);
			trafficButton.setImageResource(R.drawable.icon_roadcondition_on);
		}
	}

	public void showMapModeTip() {
		// Dialogs are attached to the parent activity when this screen is embedded in one,
		// otherwise to this activity.
		new MessageDialog.Builder(getParent() == null ? this : getParent()).setTitle("提示").setMessage(R.string.lukuang_mapmode_tip)
				.setPositiveButton("设置", new OpenSettingsListener(this)).setNegativeButton("取消", new CancelDialogListener(this))
				.setCancelable(false).create().show();
	}

	// 我的附近
	private void openNearbyList() {
		// Needs a previous nearby search with a non-empty address. With stored results it reopens
		// them; without, it relaunches the list with the saved path, address, centre, keyword and
		// type.
		if (SearchState.addressName != null && !SearchState.addressName.equals("")) {
			// 存在上次的分类搜索结果
			if (SearchState.nearbyList != null) {
				Intent intent = new Intent();
				intent.setClass(this, NearByListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("UsePreSearchResult", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, NearByListActivity.class);
				// 显示上次地址和搜索内容
				Bundle nearbyBundle = new Bundle();
				nearbyBundle.putString("nearby_path", SearchState.nearbyPath);
				nearbyBundle.putString("address", SearchState.addressName);
				intent.putExtras(nearbyBundle);
				intent.putExtra("lat", SearchState.centerLat);
				intent.putExtra("lng", SearchState.centerLng);
				intent.putExtra("keyword", SearchState.keyword);
				intent.putExtra("searchtype", SearchState.searchType);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		} else
			Toast.makeText(this, "还没有分类搜索历史", Toast.LENGTH_LONG).show();
	}

	/**
	 * Reports the kind of the last route search stored in SearchState.envelope. Kinds 2 and 3 also
	 * start HcResultActivity with the serialized result and parameters before returning (kind 2
	 * adds the from-map flag), kind 1 returns with no side effect, and 0 means no envelope or
	 * another kind.
	 */
	public static int getSearchHistoryType(Context ctx) {
		if (SearchState.envelope != null && SearchState.envelope.getKind() == 2) {
			Intent i = new Intent();
			i.putExtra("ZhanZhanSearchResult", SearchState.envelope.serialize());
			i.putExtra("ZhanZhanSearchParam", SearchState.currentRecord.toBytes());
			i.putExtra("bSearchTwoStationHcFrmMap", true);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.setClass(ctx, HcResultActivity.class);
			ctx.startActivity(i);
			return 2;
		} else if (SearchState.envelope != null && SearchState.envelope.getKind() == 1) {
			return 1;
		} else if (SearchState.envelope != null && SearchState.envelope.getKind() == 3) {
			Intent i = new Intent();
			i.putExtra("ZhanZhanSearchResult", SearchState.envelope.serialize());
			i.putExtra("ZhanZhanSearchParam", SearchState.currentRecord.toBytes());
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.setClass(ctx, HcResultActivity.class);
			ctx.startActivity(i);
			return 3;
		}
		return 0;
	}

	// 按收藏的地图信息复原地图视角
	private void moveToCollection(MapCollectionItem d) {
		// Collections keep the zoom in the type field and the centre as E6 integers; -1 keeps the
		// default zoom. Example: y 26080000 and x 119300000 become 26.08 and 119.3. Errors leave
		// the camera where it was.
		try {
			int zoom = AppConfig.mapZoomLevel;
			int z = d.getType();
			if (z != -1)
				zoom = z;
			LatLng ll = new LatLng(d.getYCoord() / 1E6, d.getXCoord() / 1E6);
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, zoom, aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing)));
		} catch (Exception ignored) {
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Item ids must match those added in onCreateOptionsMenu. In live mode the vehicle and
		// station items show, and the list item (2) or the whole-line item (3) appears depending
		// on whether a vehicle is locked; outside live mode only the alert item (4) of this set
		// stays.
		super.onPrepareOptionsMenu(menu);
		if (openedFromZP) {
			menu.findItem(0).setVisible(true);
			menu.findItem(1).setVisible(true);
			if (RTimeActivity.lockedBusNumber.equals("")) {
				menu.findItem(2).setVisible(true);
				menu.findItem(3).setVisible(false);
			} else {
				menu.findItem(2).setVisible(false);
				menu.findItem(3).setVisible(true);
			}
			menu.findItem(4).setVisible(true);
			menu.findItem(6).setVisible(true);
		} else {
			menu.findItem(0).setVisible(false);
			menu.findItem(1).setVisible(false);
			menu.findItem(2).setVisible(false);
			menu.findItem(3).setVisible(false);
			menu.findItem(4).setVisible(true);
			menu.findItem(6).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Ids decide the handling in onOptionsItemSelected. The screenshot item (9) is added
		// before or after tips (10) depending on mode, which changes only its position.
		menu.add(1, 20, 0, "离线地图");
		menu.add(1, 0, 0, "车辆在哪");
		menu.add(1, 1, 0, "车站在哪");
		menu.add(1, 2, 0, "车辆列表");
		menu.add(1, 3, 0, "全线车辆");
		menu.add(1, 4, 0, getResources().getString(R.string.daozhan_alert));
		menu.add(1, 6, 0, "反向查询");
		menu.add(1, 7, 0, "收藏地图");
		menu.add(1, 8, 0, "分享地图");
		menu.add(1, 16, 0, "我的收藏");
		if (!openedFromZP)
			menu.add(1, 9, 0, "截屏");
		menu.add(1, 10, 0, "小贴士");
		if (openedFromZP)
			menu.add(1, 9, 0, "截屏");
		menu.add(1, 17, 0, "首页");
		menu.add(1, 15, 0, "退出");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean displayCollection;
		switch (item.getItemId()) {
		case 0: {
			// Turns tracking on and centres on the vehicle straight away rather than waiting for
			// the next realtime update.
			setTrackBus(true);
			moveToSelectedBus();
			break;
		}
		case 1:
			// Shows the waiting stop with its info window at the current zoom and stops following
			// the vehicle, so the next update does not pull the camera away.
			moveToStation((int) aMap.getCameraPosition().zoom, true);
			setTrackBus(false);
			break;
		case 2:
			new ActionLogger(this).sendAction(AppConfig.busListAction);
			break;
		case 3:
			new ActionLogger(this).sendAction(AppConfig.busListAction);
			break;
		case 4:
			// Outside live mode a toast warns that there is no realtime data, but the alert
			// settings still open.
			if (!openedFromZP) {
				Toast.makeText(this, "还没有车辆实时数据哦", Toast.LENGTH_SHORT).show();
			}
			RTimeActivity.showSettingPopup(this, findViewById(R.id.main_map));
			break;
		case 5:
			startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), AppConstants.REQUEST_CODE_BASE + 3);
			break;
		case 6:
			startReverseQuery();
			break;
		case 7:
			saveMapHistory(this, aMap);
			break;
		case 8:
			// shareMap tells the MSG_SHOT_SAVED handler what to do with the saved file: share it
			// (8) or report where it was saved (9).
			shareMap = true;
			takeScreenshot(aMap);
			break;
		case 9:
			shareMap = false;
			takeScreenshot(aMap);
			break;
		case 10: {
			Intent t = new Intent();
			t.putExtra("HelpInfo", getHelpTexts());
			t.putExtra("HelpIcon", getHelpIcons());
			// The help screen offers collections only when no point is being picked.
			displayCollection = selectPointMode == 0 ? true : false;
			t.putExtra("DisplayCollection", displayCollection);
			t.setClass(this, GeneralHelpActivity.class);
			startActivity(t);
			break;
		}
		case 15:
			confirmExit();
			break;
		case 16: {
			Intent t = new Intent();
			Bundle b = new Bundle();
			b.putInt("BusOrMapFlag", 2);
			// Outside picking mode the full collection list opens; while picking, a selector opens
			// with the mode, and a chosen item returns to onActivityResult on REQUEST_CODE_BASE +
			// 1.
			if (selectPointMode == 0) {
				t.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				t.setClass(this, MyAllCollectionActivity.class);
			} else {
				b.putInt("Flag", 1);
				b.putInt("SelectPointOnMap", selectPointMode);
				t.setClass(this, MapCollectionSelectorActivity.class);
			}
			t.putExtras(b);
			startActivityForResult(t, AppConstants.REQUEST_CODE_BASE + 1);
			break;
		}
		case 17:
			goHome();
			break;
		case 20: {
			Intent t = new Intent();
			t.setClass(this, OfflineMapActivity.class);
			startActivity(t);
			break;
		}
		default:
			break;
		}
		return true;
	}

	private void startReverseQuery() {
		// Saves the camera first so the next map opens at the same place, sends the reverse-query
		// action through ActionLogger, then closes this screen.
		saveMapState();
		new ActionLogger(this).sendAction(AppConfig.reverseQueryAction);
		finish();
	}

	// 缓存的查询参数与当前线路一致时返回true，否则更新缓存并返回false
	public static boolean syncCachedQueryParam() {
		// Compares route name and start stop. Any exception, such as no current line query, counts
		// as a match and leaves the cache unchanged.
		try {
			if (!cachedQueryParam.getRouteName().equals(RTimeActivity.busLineQuery.getRouteName())
					|| !cachedQueryParam.getStartStop().equals(RTimeActivity.busLineQuery.getStartStop())) {
				cachedQueryParam = createReverseQuery(RTimeActivity.busLineQuery);
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Builds the stops query (request 26) for the same route and direction.
	 * The city name gets a trailing "市" unless it is empty or already ends with it.
	 */
	public static RouteRecord createReverseQuery(RouteRecord inP) {
		RouteRecord outP = new RouteRecord();
		String cn = AppConfig.cityName;
		outP.setRouteCode(!cn.equals("") && !cn.endsWith("市") ? cn + "市" : cn);
		outP.setRouteName(inP.getRouteName());
		outP.setStartStop(inP.getStartStop());
		return outP;
	}

	private void openStationDetail() {
		// In live mode opens the nearby screen at the waiting stop with its name and 0-based
		// index, or toasts when the list is missing; otherwise opens it plainly once a GPS
		// position exists.
		if (openedFromZP) {
			int curIndex = Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1;
			if (stationList != null && stationList.size() > curIndex) {
				String stLat = String.valueOf(stationList.elementAt(curIndex).getLatitude());
				String stLng = String.valueOf(stationList.elementAt(curIndex).getLongitude());
				String addressName = stationList.elementAt(curIndex).getName();
				Intent newIntent = new Intent(this, NearByActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lat", stLat);
				bundle.putString("lng", stLng);
				bundle.putString("address_name", addressName);
				bundle.putString("StationIndex", String.valueOf(curIndex));
				newIntent.putExtras(bundle);
				startActivity(newIntent);
			} else {
				Toast.makeText(this, "没有站点数据", Toast.LENGTH_SHORT).show();
			}
		} else if (getCurrentLocation(this) != null) {
			startActivity(new Intent(this, NearByActivity.class));
		}
	}

	public static Location getCurrentLocation(Context ctx) {
		// Ignores the context and returns the static location, or null.
		return currentLocation;
	}

	public void moveToMyLocation() {
		// Keeps the current zoom once the map has loaded and turns tracking off, so a realtime
		// update does not move the camera back to the vehicle. Without a location a locating toast
		// is shown.
		if (currentLocation != null) {
			try {
				LatLng pt = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
				float zoom = AppConfig.mapZoomLevel;
				if (mapLoaded)
					zoom = aMap.getCameraPosition().zoom;
				this.moveCameraTo(pt, zoom);
				setTrackBus(false);
			} catch (Exception ignored) {
			}
		} else {
			Toast.makeText(this, R.string.locating, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Moves instantly, without animation, to the point at the given zoom while keeping the current
	 * tilt and bearing.
	 */
	private void moveCameraTo(LatLng pt, float z) {
		float oldTilt = aMap.getCameraPosition().tilt;
		float oldBearing = aMap.getCameraPosition().bearing;
		CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(pt, z, oldTilt, oldBearing));
		aMap.moveCamera(cu);
	}

	public static void saveMapHistory(Context ctx, AMap aMap) {
		// Stores the camera as a map collection: zoom truncated to int in the type field and the
		// centre as E6 integers, e.g. latitude 26.0812345 becomes 26081234. moveToCollection reads
		// the same layout back.
		MapCollectionItem collItem = new MapCollectionItem();
		collItem.setType((int) aMap.getCameraPosition().zoom);
		collItem.setYCoord((int) (aMap.getCameraPosition().target.latitude * 1E6));
		collItem.setXCoord((int) (aMap.getCameraPosition().target.longitude * 1E6));
		HistoryStore.saveMapCollection(ctx, collItem);
	}

	private void confirmExit() {
		// Dialog attached to the parent activity when embedded; the listeners handle the yes and
		// no choices.
		new MessageDialog.Builder(getParent() == null ? this : getParent())
				.setMessage("是否退出" + getResources().getString(com.nordalix.mybus.R.string.app_name) + "？")
				.setPositiveButton("是", new ExitConfirmListener(this)).setNegativeButton("否", new ExitCancelListener(this))
				.create().show();
	}

	private String[] getHelpTexts() {
		// Builds the help lines that GeneralHelpActivity shows next to getHelpIcons by position:
		// nineteen in live mode and nine otherwise, so both arrays must change together. wsPrefix
		// is the first three characters of the waiting prefix, and the default stays when the
		// prefix is shorter.
		String[] helpTexts;
		if (openedFromZP) {
			String wsPrefix = "等车站";
			try {
				wsPrefix = RTimeActivity.waitingPrefix.substring(0, 3);
			} catch (Exception ignored) {
			}
			helpTexts = new String[] { "\u8868\u793a\u8ddd" + wsPrefix
					+ "\u6700\u8fd1\u7684\u8f66\u8f86\uff1b\u70b9\u51fb\u8f66\u8f86\u56fe\u6807\u53ef\u67e5\u770b\u8f66\u8f86\u5b9e\u65f6\u4fe1\u606f",
					"\u6a58\u9ec4\u8272\u7ebf\u662f\u8fde\u63a5\u8f66\u8f86\u4e0e" + wsPrefix
					+ "\u7684\u5fc3\u8df3\u7ebf\uff0c\u4ee5\u4fbf\u60a8\u5b9e\u65f6\u638c\u63e1\u8f66\u8f86\u4e0e" + wsPrefix
					+ "\u4e4b\u95f4\u7684\u65b9\u4f4d\uff08\u53ef\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u6216\u5173\u95ed\uff09",
					"\u84dd\u8272\u7ebf\u662f\u8fde\u63a5\u8f66\u8f86\u4e0e\u60a8GPS\u4f4d\u7f6e\u7684\u5fc3\u8df3\u7ebf\uff0c\u4ee5\u4fbf\u60a8\u5b9e\u65f6\u638c\u63e1\u8f66\u8f86\u4e0e\u60a8\u4e4b\u95f4\u7684\u65b9\u4f4d\uff08\u53ef\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u6216\u5173\u95ed\uff09",
					"\u5c06\u76f8\u5e94\u7ad9\u70b9\u8bbe\u7f6e\u4e3a" + wsPrefix,
					"\u67e5\u8be2\u76f8\u5e94\u70b9\u5468\u8fb9\u5206\u7c7b\u4fe1\u606f",
					"\u5c06\u76f8\u5e94\u70b9\u8bbe\u7f6e\u4e3a\u8d77\u70b9",
					"\u5c06\u76f8\u5e94\u70b9\u8bbe\u7f6e\u4e3a\u7ec8\u70b9",
					"\u67e5\u8be2\u7ecf\u8fc7\u76f8\u5e94\u7ad9\u70b9\u7684\u6240\u6709\u7ebf\u8def\u7684\u5b9e\u65f6\u4fe1\u606f",
					"\u81ea\u52a8\u8ffd\u8e2a\u8f66\u8f86\uff1a\u7cfb\u7edf\u81ea\u52a8\u8ffd\u8e2a\u6700\u8fd1\u8f66\u8f86\uff0c\u5e76\u4e00\u76f4\u5c06\u5176\u663e\u793a\u5728\u5730\u56fe\u4e2d\u5fc3",
					"\u53bb\u9664\u81ea\u52a8\u8ffd\u8e2a\u8f66\u8f86\uff1a\u7cfb\u7edf\u4e0d\u518d\u5c06\u8f66\u8f86\u4e00\u76f4\u663e\u793a\u5728\u5730\u56fe\u4e2d\u5fc3",
					"\u5982\u5f53\u524d\u72b6\u6001\u4e3a\u67e5\u8be2\u7ebf\u8def\u5168\u90e8\u8f66\u8f86\u65f6\uff0c\u5c06\u5217\u51fa\u5168\u90e8\u8f66\u8f86\u7684\u5b9e\u65f6\u4fe1\u606f\uff1b\u5982\u5f53\u524d\u72b6\u6001\u4e3a\u9501\u5b9a\u8f66\u8f86\u65f6\uff0c\u5c06\u663e\u793a\u8be5\u8f66\u7684\u5b9e\u65f6\u5c5e\u6027\u4fe1\u606f",
					"\u5b9a\u4f4d\u60a8\u7684\u4f4d\u7f6e", "\u663e\u793a\u5b9e\u65f6\u8def\u51b5",
					"\u53cd\u5411\u67e5\u8be2\uff1a\u60a8\u53ef\u4ee5\u76f4\u63a5\u5728\u5b9e\u65f6\u754c\u9762\u4e0b\u67e5\u8be2\u8be5\u7ebf\u8def\u76f8\u53cd\u65b9\u5411\u5728\u76f8\u540c\u7ad9\u540d"
					+ wsPrefix
					+ "\u7684\u5b9e\u65f6\u4fe1\u606f\uff0c\u4f46\u7531\u4e8e\u76f8\u53cd\u65b9\u5411\u7ebf\u8def\u4e0d\u4e00\u5b9a\u7ecf\u8fc7\u76f8\u540c\u7ad9\u540d\u7684\u8f66\u7ad9\uff0c\u56e0\u6b64\u4e0d\u4e00\u5b9a\u80fd\u83b7\u5f97\u76f8\u5e94\u6570\u636e\u7ed3\u679c",
					getResources().getString(R.string.lockbus),
					getResources().getString(R.string.changgui),
					"\u53ef\u5728\u5730\u56fe\u4e0a\u957f\u6309\u4ee5\u4fbf\u786e\u5b9a\u4e00\u4e2a\u5730\u70b9\uff0c\u7136\u540e\u53ef\u67e5\u8be2\u8be5\u5730\u70b9\u5468\u8fb9\u7684\u5206\u7c7b\u4fe1\u606f\uff0c\u4e5f\u53ef\u5c06\u8be5\u5730\u70b9\u4f5c\u4e3a\u7ec8\u70b9\u6216\u8d77\u70b9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58",
					"\u53ef\u5728\u7f16\u8f91\u6846\u4e2d\u8f93\u5165\u5730\u540d\u6216\u7ad9\u540d\u5173\u952e\u5b57\uff0c\u67e5\u8be2\u51fa\u76f8\u5173\u5730\u540d\u6216\u7ad9\u540d\u5217\u8868\uff0c\u9009\u62e9\u4e00\u4e2a\u5730\u70b9\u540e\uff0c\u53ef\u67e5\u8be2\u8be5\u5730\u70b9\u5468\u8fb9\u7684\u5206\u7c7b\u4fe1\u606f\uff0c\u4e5f\u53ef\u5c06\u8be5\u5730\u70b9\u4f5c\u4e3a\u7ec8\u70b9\u6216\u8d77\u70b9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58",
					"\u70b9\u51fb\u5174\u8da3\u70b9\u53ef\u8fdb\u4e00\u6b65\u67e5\u770b\u5176\u8be6\u7ec6\u4fe1\u606f\uff0c\u4e5f\u53ef\u67e5\u8be2\u8be5\u5174\u8da3\u70b9\u5468\u8fb9\u7684\u5176\u5b83\u5206\u7c7b\u4fe1\u606f\uff0c\u4ee5\u53ca\u5c06\u8be5\u5174\u8da3\u70b9\u4f5c\u4e3a\u7ec8\u70b9\u6216\u8d77\u70b9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58" };
		} else {
			helpTexts = new String[] { "\u67e5\u8be2\u76f8\u5e94\u70b9\u5468\u8fb9\u5206\u7c7b\u4fe1\u606f",
					"\u5c06\u76f8\u5e94\u70b9\u8bbe\u7f6e\u4e3a\u8d77\u70b9",
					"\u5c06\u76f8\u5e94\u70b9\u8bbe\u7f6e\u4e3a\u7ec8\u70b9",
					"\u67e5\u8be2\u7ecf\u8fc7\u76f8\u5e94\u7ad9\u70b9\u7684\u6240\u6709\u7ebf\u8def\u7684\u5b9e\u65f6\u4fe1\u606f",
					"\u53ef\u5728\u5730\u56fe\u4e0a\u957f\u6309\u4ee5\u4fbf\u786e\u5b9a\u4e00\u4e2a\u5730\u70b9\uff0c\u7136\u540e\u53ef\u67e5\u8be2\u8be5\u5730\u70b9\u5468\u8fb9\u7684\u5206\u7c7b\u4fe1\u606f\uff0c\u4e5f\u53ef\u5c06\u8be5\u5730\u70b9\u4f5c\u4e3a\u7ec8\u70b9\u6216\u8d77\u70b9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58",
					"\u53ef\u5728\u7f16\u8f91\u6846\u4e2d\u8f93\u5165\u5730\u540d\u6216\u7ad9\u540d\u5173\u952e\u5b57\uff0c\u67e5\u8be2\u51fa\u76f8\u5173\u5730\u540d\u6216\u7ad9\u540d\u5217\u8868\uff0c\u9009\u62e9\u4e00\u4e2a\u5730\u70b9\u540e\uff0c\u53ef\u67e5\u8be2\u8be5\u5730\u70b9\u5468\u8fb9\u7684\u5206\u7c7b\u4fe1\u606f\uff0c\u4e5f\u53ef\u5c06\u8be5\u5730\u70b9\u4f5c\u4e3a\u7ec8\u70b9\u6216\u8d77\u70b9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58",
					"\u70b9\u51fb\u5174\u8da3\u70b9\u53ef\u8fdb\u4e00\u6b65\u67e5\u770b\u5176\u8be6\u7ec6\u4fe1\u606f\uff0c\u4e5f\u53ef\u67e5\u8be2\u8be5\u5174\u8da3\u70b9\u5468\u8fb9\u7684\u5176\u5b83\u5206\u7c7b\u4fe1\u606f\uff0c\u4ee5\u53ca\u5c06\u8be5\u5174\u8da3\u70b9\u4f5c\u4e3a\u7ec8\u70b9\u6216\u8d77\u70b9\u67e5\u8be2\u516c\u4ea4\u6362\u4e58",
					"\u5b9a\u4f4d\u60a8\u7684\u4f4d\u7f6e", "\u663e\u793a\u5b9e\u65f6\u8def\u51b5" };
		}
		return helpTexts;
	}

	private int[] getHelpIcons() {
		// Same order and counts as getHelpTexts: icon n belongs to text n.
		int[] helpIcons;
		if (openedFromZP) {
			helpIcons = new int[] { R.drawable.bus, R.drawable.redline, R.drawable.blueline, R.drawable.btn_icon_waiting_normal, R.drawable.btn_icon_nears_normal, R.drawable.pop_btn_come, R.drawable.pop_btn_go, R.drawable.btn_icon_bus_route_normal, R.drawable.direct_track_bus,
					R.drawable.direct_not_track_bus, R.drawable.buslist, R.drawable.icon_location, R.drawable.icon_roadcondition_off, R.drawable.icon_class_hospital, R.drawable.lock, R.drawable.icon_class_hospital, R.drawable.icon_mark_single, R.drawable.icon_mark_single, R.drawable.icon_mark };
		} else {
			helpIcons = new int[] { R.drawable.btn_icon_nears_normal, R.drawable.pop_btn_come, R.drawable.pop_btn_go, R.drawable.btn_icon_bus_route_normal, R.drawable.icon_mark_single, R.drawable.icon_mark_single, R.drawable.icon_mark, R.drawable.icon_location, R.drawable.icon_roadcondition_off };
		}
		return helpIcons;
	}

	public static void showScreenshotSaved(Context ctx, String path, String fileName) {
		// Tells the user the folder and file name of a saved screenshot.
		new MessageDialog.Builder(ctx).setTitle("提示").setMessage("地图截屏已保存到" + path + ",文件名为:\n" + fileName)
				.setPositiveButton("知道了", new DismissListener()).create().show();
	}

	public void takeScreenshot(AMap map) {
		// The bitmap arrives later, through onMapScreenShot.
		map.getMapScreenShot(this);
	}

	@Override
	public void onMapScreenShot(Bitmap bmp) {
		// Saves the bitmap as map plus a timestamp with pattern yyyy-MM-dd-kk-mm-ss and .png in
		// the app folder on external storage, so names sort by time and two shots in one second
		// share a name. The outcome is sent to messageHandler, which shows, shares or reports on
		// the main thread.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss");
		String fileTime = df.format(new Date());
		String path = Environment.getExternalStorageDirectory() + "/" + AppConfig.sdCardDirName + "/";
		String fileName = "map" + fileTime + ".png";
		String strFileName = path + fileName;
		boolean ok;
		try {
			ok = AppConfig.saveBitmapToFile(bmp, strFileName);
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}
		if (ok) {
			String[] info = new String[] { path, fileName };
			Message msg = new Message();
			msg.what = MSG_SHOT_SAVED;
			msg.obj = info;
			messageHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = MSG_SHOT_FAILED;
			msg.obj = null;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the camera and then falls through to default handling, which closes the
		// screen; Menu opens the options menu and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveMapState();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			super.openOptionsMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 保存当前地图缩放级别和中心点
	@Override
	public void saveMapState() {
		// Skipped before the map loads, so an unloaded camera never overwrites the saved centre.
		// The zoom is truncated, e.g. 15.7 is saved as 15.
		if (mapLoaded) {
			AppConfig.mapZoomLevel = (int) aMap.getCameraPosition().zoom;
			AppConfig.currentLatitude = aMap.getCameraPosition().target.latitude;
			AppConfig.currentLongitude = aMap.getCameraPosition().target.longitude;
		}
	}

	@Override
	public void setWaitingStation(String stationName) {
		// Broadcasts the chosen name instead of changing it here; the receiver redraws the line's
		// stations when a setWaitingStationOkAction broadcast arrives.
		Intent i = new Intent(AppConfig.setWaitingStationAction);
		i.putExtra("WaitingStationName", stationName);
		sendBroadcast(i);
	}

	@Override
	public boolean onSearchRequested() {
		startSearch(null, false, null, false);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MapView pause, sensor stop and camera save happen only after the map has loaded;
		// analytics pause is reported in both cases.
		if (mapLoaded) {
			mapView.onPause();
			try {
				orientationSensor.setListening(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				saveMapState();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Marks the activity destroyed before anything else so late callbacks stop posting, then
		// unregisters the receivers, clears each marker group, stops the sensor and finally
		// destroys the MapView.
		super.onDestroy();
		try {
			activityDestroyed = true;
			try {
				unregisterReceiver(locationReceiver);
				unregisterReceiver(routeTimeReceiver);
				unregisterReceiver(waitingStationReceiver);
				unregisterReceiver(poiRefreshReceiver);
				unregisterReceiver(finishReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (startGroup != null)
				startGroup.clearMarkers();
			if (endGroup != null)
				endGroup.clearMarkers();
			if (searchPoiGroup != null)
				searchPoiGroup.clearMarkers();
			if (poiMarkerGroup != null)
				poiMarkerGroup.clearMarkers();
			if (boardStationGroup != null)
				boardStationGroup.clearMarkers();
			if (alightStationGroup != null)
				alightStationGroup.clearMarkers();
			if (clickedPointGroup != null)
				clickedPointGroup.clearMarkers();
			if (routeStationGroup != null)
				routeStationGroup.clearMarkers();
			if (transferGroup != null)
				transferGroup.clearMarkers();
			if (lineStationGroup != null)
				lineStationGroup.clearMarkers();
			if (busGroup != null)
				busGroup.clearMarkers();
			if (myLocationGroup != null)
				myLocationGroup.clearMarkers();
			if (selectedPointGroup != null)
				selectedPointGroup.clearMarkers();
			try {
				orientationSensor.setListening(false);
				orientationSensor = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mapView.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded so the MapView can restore its own state in onCreate.
		mapView.onSaveInstanceState(outState);
	}

	// 清空地图并重画所有图层
	public void reloadMapOverlays() {
		// aMap.clear() below removes every marker, so the location group is dropped and
		// updateMyLocation builds fresh markers.
		myLocationGroup = null;
		// Cancels notification 0 of RTimeActivity's manager on each full redraw.
		if (RTimeActivity.notificationManager != null)
			RTimeActivity.notificationManager.cancel(0);
		try {
			aMap.clear();
			// Normal mode shows the bottom panel; picking mode hides it and puts the selection
			// marker back at clickedLatLng.
			if (selectPointMode != 8001 && selectPointMode != 8002) {
				bottomPanel.setVisibility(View.VISIBLE);
			} else {
				selectedPointGroup = new MarkerManager(this, aMap);
				MarkerData markerData = new MarkerData(clickedLatLng, "", "");
				SearchRequest markerTag = new SearchRequest(selectedPointGroup, true, false, "", null, null);
				selectedPointGroup.addMarker(markerData, R.drawable.selectpoint, markerTag, (float) 0.5, 1);
				bottomPanel.setVisibility(View.GONE);
			}
			// Live-line layers in drawing order: route line, station names, station markers, then
			// vehicles with recentring on the tracked one.
			if (openedFromZP) {
				drawLineRoute();
				drawStationNames();
				drawLineStations();
				drawBuses(true);
			}
			drawClickedPoint();
			drawPois();
			updateMyLocation();
			if (drawBusRoute)
				drawTransferRoute();
			// A target from the search box overrides any earlier pending point and is consumed
			// here.
			if (hasTarget) {
				hasTarget = false;
				pendingLat = targetLat;
				pendingLng = targetLng;
			}
			// One-shot move: the pending pair is emptied after use and tracking stops, so realtime
			// updates leave the camera on the point.
			if (!pendingLat.equals("") && !pendingLng.equals("")) {
				Double x = Double.parseDouble(pendingLat);
				Double y = Double.parseDouble(pendingLng);
				LatLng la = new LatLng(x, y);
				moveCameraTo(la, AppConfig.mapZoomLevel);
				pendingLat = "";
				pendingLng = "";
				setTrackBus(false);
			}
			if (pendingCustomBusFlag != 0) {
				pendingCustomBusFlag = 0;
				Intent i = new Intent(this, ZhanZhanParamActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.putExtra("CustomBus", ZhanZhanParamActivity.customBus);
				startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		try {
			orientationSensor.setListening(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onResume(this);
		// At most one tip per resume: the offline-map tip first, the 3D tip on a later resume.
		// Each flag is saved before its dialog shows, so neither repeats.
		if (!AppConfig.offlineTipShown) {
			AppConfig.offlineTipShown = true;
			ParamStore.save(this);
			showOfflineTip();
		} else if (!AppConfig.threeDTipShown) {
			AppConfig.threeDTipShown = true;
			ParamStore.save(this);
			showThreeDTip();
		}
		// Overlays are redrawn here only after the first load; before that onMapLoaded does the
		// first redraw.
		if (mapLoaded) {
			reloadMapOverlays();
		}
	}

	public void showOfflineTip() {
		new MessageDialog.Builder(this).setMessage("亲，该版本支持离线地图功能哦。。。")
				.setPositiveButton("去看看", new OpenOfflineMapListener(this))
				.setNegativeButton("知道了", new DismissOfflineTipListener(this)).setCancelable(false).create().show();
	}

	public void showThreeDTip() {
		new MessageDialog.Builder(this).setMessage("你可以尝试一下，用两个手指同时往下滑动地图，就可以看到三维地图哦")
				.setPositiveButton("知道了", new ThreeDTipListener(this)).setCancelable(false).create().show();
	}

	// 画公交换乘方案：线路、步行路线、站点及起终点
	public void drawTransferRoute() {
		// First route green, second tomato. drawRouteLine draws nothing for a null route, so a
		// direct plan shows a single line.
		ColorStateList firstColor = getResources().getColorStateList(R.color.topgreen);
		drawRouteLine(mainRoute, selectedTransfer, firstColor);
		ColorStateList secondColor = getResources().getColorStateList(R.color.tomato);
		drawRouteLine(secondaryRoute, selectedTransfer, secondColor);
		// aMap.clear() erased the walking legs; they are kept in walkRoutes so they can be drawn
		// again here.
		if (walkRoutes != null) {
			for (int i = 0; i < walkRoutes.size(); i++) {
				drawWalkRoute(walkRoutes.elementAt(i), aMap);
			}
		}
		drawTransferStationNames();
		drawTransferStations();
		// The board stop gets its own marker only when its coordinates differ from the start
		// point, avoiding two markers on one spot; the alight stop and end point below follow the
		// same rule.
		if (walkDistance != null && !SearchState.startLat.equals("") && !SearchState.startLng.equals("")
				&& (!walkDistance.getBoardLat().equals(SearchState.startLat) || !walkDistance.getBoardLng().equals(SearchState.startLng))) {
			Double x = Double.parseDouble(walkDistance.getBoardLat());
			Double y = Double.parseDouble(walkDistance.getBoardLng());
			LatLng pt = new LatLng(x, y);
			pendingMarkerItem = new MarkerData(pt, walkDistance.getBoardName(), "上车站");
			boardStationGroup = new MarkerManager(this, aMap);
			SearchRequest tag = new SearchRequest(boardStationGroup, true, false, "", null, null);
			waitingStationBitmap = AppConfig.loadBitmapFromRaw(this, R.drawable.busstation_waiting);
			waitingStationScaled = AppConfig.rotateAndScaleBitmap(waitingStationBitmap, 0, stationIconScaleX, stationIconScaleY);
			boardStationGroup.addMarker(pendingMarkerItem, waitingStationScaled, tag, 0.5f, 0.5f);
		}
		if (walkDistance != null && !SearchState.endLat.equals("") && !SearchState.endLng.equals("")
				&& (!walkDistance.getAlightLat().equals(SearchState.endLat) || !walkDistance.getAlightLng().equals(SearchState.endLng))) {
			Double x = Double.parseDouble(walkDistance.getAlightLat());
			Double y = Double.parseDouble(walkDistance.getAlightLng());
			LatLng pt = new LatLng(x, y);
			pendingMarkerItem = new MarkerData(pt, walkDistance.getAlightName(), "下车站");
			alightStationGroup = new MarkerManager(this, aMap);
			SearchRequest tag = new SearchRequest(alightStationGroup, true, false, "", null, null);
			waitingStationBitmap = AppConfig.loadBitmapFromRaw(this, R.drawable.busstation_waiting);
			waitingStationScaled = AppConfig.rotateAndScaleBitmap(waitingStationBitmap, 0, stationIconScaleX, stationIconScaleY);
			alightStationGroup.addMarker(pendingMarkerItem, waitingStationScaled, tag, 0.5f, 0.5f);
		}
		// Start and end pins are anchored at bottom centre, so the pin tip marks the point.
		if (!SearchState.startLat.equals("") && !SearchState.startLng.equals("")) {
			Double x = Double.parseDouble(SearchState.startLat);
			Double y = Double.parseDouble(SearchState.startLng);
			LatLng pt = new LatLng(x, y);
			pendingMarkerItem = new MarkerData(pt, SearchState.startName, "起点");
			startGroup = new MarkerManager(this, aMap);
			SearchRequest tag = new SearchRequest(startGroup, true, false, "", null, null);
			startGroup.addMarker(pendingMarkerItem, R.drawable.icon_nav_start, tag, 0.5f, 1.0f);
		}
		if (!SearchState.endLat.equals("") && !SearchState.endLng.equals("")) {
			Double x = Double.parseDouble(SearchState.endLat);
			Double y = Double.parseDouble(SearchState.endLng);
			LatLng pt = new LatLng(x, y);
			pendingMarkerItem = new MarkerData(pt, SearchState.endName, "终点");
			endGroup = new MarkerManager(this, aMap);
			SearchRequest tag = new SearchRequest(endGroup, true, false, "", null, null);
			endGroup.addMarker(pendingMarkerItem, R.drawable.icon_nav_end, tag, 0.5f, 1.0f);
		}
	}

	private void drawTransferStations() {
		// Replaces the station and transfer marker groups, reopening whichever info window was
		// open in each before the redraw.
		int transferSelected = -1;
		int routeSelected;
		if (routeStationGroup != null) {
			routeSelected = routeStationGroup.getShownInfoWindowIndex();
			routeStationGroup.clearMarkers();
			routeStationGroup = null;
		} else {
			routeSelected = -1;
		}
		if (transferGroup != null) {
			transferSelected = transferGroup.getShownInfoWindowIndex();
			transferGroup.clearMarkers();
			transferGroup = null;
		}
		routeStationGroup = new MarkerManager(this, aMap);
		transferGroup = new MarkerManager(this, aMap);
		addTransferStationMarkers(mainRoute, selectedTransfer);
		addTransferStationMarkers(secondaryRoute, selectedTransfer);
		routeStationGroup.showInfoWindow(routeSelected);
		transferGroup.showInfoWindow(transferSelected);
	}

	private void drawTransferStationNames() {
		// Removes the previous name bubbles before adding new ones for both routes of the plan.
		if (markers != null) {
			for (int i = 0; i < markers.size(); i++) {
				Marker marker = markers.elementAt(i);
				marker.remove();
				marker.destroy();
			}
		}
		markers = new Vector<Marker>();
		addTransferStationNames(mainRoute, selectedTransfer);
		addTransferStationNames(secondaryRoute, selectedTransfer);
	}

	private void addTransferStationMarkers(StopGroup route, TransferInfo transfer) {
		// 该线路是否为换乘方案的第一段
		boolean firstSegment;
		// A route counts as the second segment only when its name equals the plan's second route
		// name; anything else, including a direct plan, is treated as the first.
		if (transfer != null && route != null && AppConfig.getSecondRouteName(transfer).equals(route.getName())) {
			firstSegment = false;
		} else {
			firstSegment = true;
		}
		if (route != null && transfer != null && route.getPoints() != null) {
			for (int i = 0; i < route.getPoints().size(); i++) {
				// Stops inside the ridden segment get markers except its own ends, which
				// drawTransferRoute marks as board and alight stops. The transfer stop uses the
				// waiting icon in transferGroup; the rest use the normal icon in
				// routeStationGroup.
				if (isInRouteSegment(i, transfer, firstSegment) && !isEndpointStation(i, transfer, firstSegment)) {
					StopPoint station = (StopPoint) route.getPoints().elementAt(i);
					LatLng pt = new LatLng(station.getLatitude(), station.getLongitude());
					station.getName();
					if (isTransferStation(i, transfer, firstSegment)) {
						pendingMarkerItem = new MarkerData(pt, station.getName(), "换乘站");
						SearchRequest tag = new SearchRequest(transferGroup, true, false, "", null, null);
						waitingStationBitmap = AppConfig.loadBitmapFromRaw(this, R.drawable.busstation_waiting);
						waitingStationScaled = AppConfig.rotateAndScaleBitmap(waitingStationBitmap, 0, stationIconScaleX, stationIconScaleY);
						transferGroup.addMarker(pendingMarkerItem, waitingStationScaled, tag, 0.5f, 0.5f);
					} else {
						pendingMarkerItem = new MarkerData(pt, station.getName(), "");
						SearchRequest tag = new SearchRequest(routeStationGroup, true, false, "", null, null);
						routeStationGroup.addMarker(pendingMarkerItem, R.drawable.busstation_normal, tag, 0.5f, 0.5f);
					}
				}
			}
		}
	}

	private void addTransferStationNames(StopGroup route, TransferInfo transfer) {
		// Draws name bubbles for stops inside the ridden segment. Stops whose own index equals the
		// boarding, transfer or alight order get a category line and always show; other names are
		// hidden below stationNameZoom and for city code 0772.
		ColorStateList nameColor = getResources().getColorStateList(R.color.stationname_color);
		boolean firstSegment;
		if (transfer != null && route != null && AppConfig.getSecondRouteName(transfer).equals(route.getName())) {
			firstSegment = false;
		} else {
			firstSegment = true;
		}
		Map resultMap = BusProposalResulteActivity.resultList.get(MapSearchActivity.detailTransferIndex);
		String secondRoute;
		String firstRoute;
		// A non-empty zd_route marks a direct plan; otherwise the start and end routes label the
		// two segments.
		if (resultMap.get("zd_route").toString().equals("")) {
			firstRoute = resultMap.get("hc_start_route").toString();
			secondRoute = resultMap.get("hc_end_route").toString();
		} else {
			firstRoute = resultMap.get("zd_route").toString();
			secondRoute = "";
		}
		// Straight-line metres between getting off and getting on at the transfer. It stays 0 if
		// any coordinate is missing, which counts as short whenever nearTransferDistance is
		// positive.
		int transferDistance = 0;
		try {
			transferDistance = (int) AppConfig.calcLineDistance(Double.valueOf(transfer.getTransferOffLat()).doubleValue(),
					Double.valueOf(transfer.getTransferOffLng()).doubleValue(), Double.valueOf(transfer.getTransferOnLat()).doubleValue(),
					Double.valueOf(transfer.getTransferOnLng()).doubleValue());
		} catch (Exception ignored) {
		}
		if (route != null && transfer != null && route.getPoints() != null) {
			for (int i = 0; i < route.getPoints().size(); i++) {
				if (isInRouteSegment(i, transfer, firstSegment)) {
					StopPoint station = (StopPoint) route.getPoints().elementAt(i);
					new LatLng(station.getLatitude(), station.getLongitude());
					String category = "";
					String info = station.getName();
					int important = 0;
					if (transfer.getTransferType() == 1) {
						if (firstSegment) {
							if (station.getIndex() == transfer.getFirstStationOrder()) {
								important = 1;
								category = "乘坐:" + firstRoute;
							} else if (station.getIndex() == transfer.getFirstEndOrder()) {
								important = 1;
								category = "下车换乘";
							}
						} else if (station.getIndex() == transfer.getAlightIndex()) {
							important = 1;
							category = "目的站";
						} else if (station.getIndex() == transfer.getSecondStationOrder()) {
							important = 1;
							category = "换乘:" + secondRoute;
						}
					} else if (station.getIndex() == transfer.getFirstStationOrder()) {
						important = 1;
						category = "乘坐:" + firstRoute;
					} else if (station.getIndex() == transfer.getAlightIndex()) {
						important = 1;
						category = "目的站";
					}
					// For a short transfer the first segment's transfer stop loses its name,
					// leaving the second segment's label at that spot.
					if (isTransferStation(i, transfer, firstSegment) && firstSegment && transferDistance < BusProposalResulteActivity.nearTransferDistance) {
						info = "";
					}
					if (aMap.getCameraPosition().zoom < stationNameZoom && important == 0) {
						info = "";
					}
					if (AppConfig.cityCode.equals("0772") && important == 0) {
						info = "";
					}
					if (!info.equals("")) {
						addStationMarker(station.getLatitude(), station.getLongitude(), info, nameColor, category, nameColor);
					}
				}
			}
		}
	}

	private void drawRouteLine(StopGroup route, TransferInfo transfer, ColorStateList lineColor) {
		// Builds one polyline through the stops of the ridden segment. Each stop adds the previous
		// and current points, so the first stop appears twice: stops A, B, C add A, A, A, B, B, C.
		PolylineOptions plineOption = new PolylineOptions().color(lineColor.getDefaultColor()).width(routeLineWidth);
		boolean firstSegment;
		if (transfer != null && route != null && AppConfig.getSecondRouteName(transfer).equals(route.getName())) {
			firstSegment = false;
		} else {
			firstSegment = true;
		}
		if (route != null && transfer != null && route.getPoints() != null) {
			new LatLng(0.0, 0.0);
			LatLng previous = new LatLng(0.0, 0.0);
			int count = -1;
			for (int i = 0; i < route.getPoints().size(); i++) {
				if (isInRouteSegment(i, transfer, firstSegment)) {
					count++;
					StopPoint station = (StopPoint) route.getPoints().elementAt(i);
					DoublePoint cp = new DoublePoint(station.getLongitude(), station.getLatitude());
					LatLng current = new LatLng(cp.y, cp.x);
					// 线路起点用上车站坐标
					if (count == 0 && (firstSegment || transfer.getTransferType() == 0) && walkDistance != null) {
						Double x = Double.parseDouble(walkDistance.getBoardLat());
						Double y = Double.parseDouble(walkDistance.getBoardLng());
						current = new LatLng(x, y);
					}
					// 线路终点用下车站坐标
					if (isAlightStation(i, transfer, firstSegment) && walkDistance != null) {
						Double x = Double.parseDouble(walkDistance.getAlightLat());
						Double y = Double.parseDouble(walkDistance.getAlightLng());
						current = new LatLng(x, y);
					}
					if (count == 0) {
						previous = current;
					}
					plineOption.add(previous);
					plineOption.add(current);
					previous = current;
				}
			}
			if (route.getPoints().size() > 0) {
				aMap.addPolyline(plineOption);
			}
		}
	}

	public void updateMyLocation() {
		// Creates the location group on first use after a clear: marker 0 is the visible icon,
		// marker 1 is transparent and carries the my-location info window. Each call moves both to
		// the current location and turns the icon by compassRotation; nothing happens before the
		// map loads or without a location.
		if (!myLocationUpdating)
			return;
		myLocationUpdating = false;
		try {
			if (currentLocation != null && mapLoaded) {
				LatLng pt = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
				if (myLocationGroup == null) {
					// The directional icon is used only when the orientation sensor reports itself
					// available.
					int icon = orientationSensor != null && orientationSensor.available ? R.drawable.location_marker : R.drawable.location_marker_1;
					myLocationGroup = new MarkerManager(this, aMap);
					SearchRequest tag = new SearchRequest(myLocationGroup, true, false, "", null, null);
					this.pendingMarkerItem = new MarkerData(pt, "", "");
					myLocationGroup.addMarker(pendingMarkerItem, icon, tag, 0.5f, 0.5f);
					this.pendingMarkerItem = new MarkerData(pt, "我的位置", "");
					myLocationGroup.addMarker(pendingMarkerItem, R.drawable.myloc_transparent, tag, 0.5f, 0.5f);
				}
				for (int i = 0; i < myLocationGroup.getMarkerCount(); i++) {
					Marker mk = myLocationGroup.getMarker(i);
					mk.setPosition(pt);
					if (i == 0) {
						// 显示指南针效果
						mk.setRotateAngle(compassRotation);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		myLocationUpdating = true;
	}

	public String[] getLocationInfo() {
		// Returns two lines for the location info window: accuracy and provider, then the last
		// word of the location's desc extra. Example: " a b c " trims to "a b c", the last space
		// is at 3, giving "c"; a line stays empty when its data is missing.
		String[] content = { "", "" };
		try {
			if (currentLocation != null) {
				content[0] = "精度:" + currentLocation.getAccuracy() + "米 方式:" + currentLocation.getProvider().toUpperCase();
				Bundle extrasBundle = currentLocation.getExtras();
				if (extrasBundle != null) {
					String desc = extrasBundle.getString("desc");
					if (desc != null && !desc.trim().equals("")) {
						desc = desc.trim();
						int iSpace = desc.lastIndexOf(" ");
						if (iSpace != -1 && iSpace < desc.length() - 1)
							desc = desc.substring(iSpace + 1, desc.length());
						String tmpLN = "位置:" + desc;
						new Date();
						content[1] = tmpLN;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	private boolean isAlightStation(int loc, TransferInfo transfer, boolean firstSegment) {
		// Stop positions are 0-based while plan orders are 1-based, hence the -1. True at the
		// alight stop of a direct plan or of a transfer's second segment.
		return (transfer.getTransferType() == 0 && loc == transfer.getAlightIndex() - 1) || (!firstSegment && transfer.getTransferType() == 1 && loc == transfer.getAlightIndex() - 1);
	}

	private boolean isInRouteSegment(int loc, TransferInfo transfer, boolean firstSegment) {
		// Example transfer with first board 3, first end 7, second board 2 and alight 9: the first
		// segment covers positions 2 to 6 and the second 1 to 8. A direct plan covers first board
		// to alight.
		return (transfer.getTransferType() == 0 && loc >= transfer.getFirstStationOrder() - 1 && loc <= transfer.getAlightIndex() - 1) || (firstSegment && transfer.getTransferType() == 1 && loc >= transfer.getFirstStationOrder() - 1 && loc <= transfer.getFirstEndOrder() - 1)
				|| (!firstSegment && transfer.getTransferType() == 1 && loc >= transfer.getSecondStationOrder() - 1 && loc <= transfer.getAlightIndex() - 1);
	}

	private boolean isEndpointStation(int loc, TransferInfo transfer, boolean firstSegment) {
		// True at the ends that get board or alight markers: both ends of a direct plan, the board
		// stop of a first segment and the alight stop of a second. The transfer stop is not an
		// endpoint, so it is drawn as a transfer station.
		return (transfer.getTransferType() == 0 && (loc == transfer.getFirstStationOrder() - 1 || loc == transfer.getAlightIndex() - 1)) || (firstSegment && transfer.getTransferType() == 1 && loc == transfer.getFirstStationOrder() - 1)
				|| (!firstSegment && transfer.getTransferType() == 1 && loc == transfer.getAlightIndex() - 1);
	}

	private boolean isTransferStation(int loc, TransferInfo transfer, boolean firstSegment) {
		// True at the last stop of the first segment or the first stop of the second segment of a
		// transfer plan; never for a direct plan.
		return (firstSegment && transfer.getTransferType() == 1 && loc == transfer.getFirstEndOrder() - 1) || (!firstSegment && transfer.getTransferType() == 1 && loc == transfer.getSecondStationOrder() - 1);
	}

	private void drawStationNames() {
		// Replaces the live line's name bubbles. The stop whose info window is open is skipped so
		// its bubble does not cover the window.
		if (markers != null)
			for (int i = 0; i < markers.size(); i++) {
				Marker book = markers.elementAt(i);
				book.remove();
				book.destroy();
			}
		markers = new Vector<Marker>();
		int currentIndex = Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1;
		// Nothing is drawn unless the waiting stop index lies inside the list.
		if (stationList == null || stationList.size() <= currentIndex) {
			return;
		}
		for (int i = 0; i < stationList.size(); i++) { // 显示站点名和站点标点
			String category = "";
			if (lineStationGroup != null && i == lineStationGroup.getShownInfoWindowIndex())
				continue;
			StopPoint na = stationList.elementAt(i);
			String info = "";
			ColorStateList nameColor = getResources().getColorStateList(R.color.stationname_color);
			// Start, end and waiting stops are always labelled; other stops only at
			// stationNameZoom or more, numbered from 1, so position 4 shows as "5." plus its name.
			if (i != 0 && i != stationList.size() - 1 && i != currentIndex) {
				if (aMap.getCameraPosition().zoom != stationNameZoom - 1 && aMap.getCameraPosition().zoom >= stationNameZoom)
					info = (i + 1) + "." + na.getName();
			} else if (i == 0) {
				info = na.getName();
				category = "起点站";
			} else if (i == stationList.size() - 1) {
				info = na.getName();
				category = "终点站";
			} else if (i == currentIndex) {
				info = aMap.getCameraPosition().zoom >= stationNameZoom ? (i + 1) + "." + na.getName() : na.getName();
				// The category line is the first three characters of the waiting prefix, in the
				// green colour.
				category = RTimeActivity.waitingPrefix.substring(0, 3);
				nameColor = getResources().getColorStateList(R.color.topgreen);
			}
			// For city code 0772 bubbles hold only the stop number, and only at stationNameZoom or
			// more.
			if (AppConfig.cityCode.equals("0772")) {
				info = (aMap.getCameraPosition().zoom >= stationNameZoom) ? "" + (i + 1) : "";
			}
			if (!info.equals("")) {
				addStationMarker(na.getLatitude(), na.getLongitude(), info, nameColor, category, nameColor);
			}
		}
	}

	public Marker addStationMarker(double y, double x, String snippet, ColorStateList txtColor, String category, ColorStateList txtColor1) {
		// The point goes through a screen-projection round trip before use, then the bubble's
		// bottom-left corner is anchored on it. Only a non-empty snippet makes a marker, which is
		// recorded in markers for later removal; otherwise null is returned.
		Marker mk = null;
		LatLng pt = new LatLng(y, x);
		Point point = aMap.getProjection().toScreenLocation(pt);
		LatLng pt2 = aMap.getProjection().fromScreenLocation(point);
		MarkerOptions mko = new MarkerOptions();
		mko.position(pt2).anchor(0, 1);
		mko.title("").snippet("");
		if (!snippet.equals("")) {
			Bitmap bmp = createStationBubble(snippet, txtColor, category, txtColor1);
			mko.icon(BitmapDescriptorFactory.fromBitmap(bmp));
			mk = aMap.addMarker(mko);
		}
		if (mk != null)
			markers.add(mk);
		return mk;
	}

	public Bitmap createStationBubble(String str, ColorStateList txtColor0, String str1, ColorStateList txtColor1) {
		// Renders the bubble layout into a bitmap: the name line plus a category line that is
		// hidden when blank.
		View bubbleView = getLayoutInflater().inflate(R.layout.stationname_bubble, null);
		TextView tv0 = (TextView) bubbleView.findViewById(R.id.textview);
		TextView tv1 = (TextView) bubbleView.findViewById(R.id.routes);
		tv0.setText(str);
		if (str1 == null || str1.trim().equals(""))
			tv1.setVisibility(View.GONE);
		else {
			tv1.setVisibility(View.VISIBLE);
			tv1.setText(str1);
		}
		tv0.setTextColor(txtColor0);
		tv1.setTextColor(txtColor1); // 设置显示的文本颜色
		return AppConfig.captureView(bubbleView);
	}

	public Bitmap createTextBitmap(String str, ColorStateList txtColor) {
		// The bitmap is the text width plus 20 px wide and measureTextHeight tall, with the
		// baseline at half height, using textSize from onCreate.
		Bitmap txtBmp = Bitmap.createBitmap(measureTextWidth(textSize, str) + 20, measureTextHeight(textSize), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(txtBmp);
		TextPaint tp = new TextPaint();
		tp.setTextSize(textSize); // 设置显示的文本大小
		tp.setColor(txtColor.getDefaultColor()); // 设置显示的文本颜色
		canvas.drawText(str, 0, txtBmp.getHeight() / 2, tp);
		return txtBmp;
	}

	public int measureTextWidth(float sz, String str) {
		Paint fontPaint = new Paint();
		fontPaint.setTextSize(sz);
		return (int) fontPaint.measureText(str);
	}

	public int measureTextHeight(float sz) {
		// top is negative, so descent - top is the full line height; it is rounded up and padded
		// by 20. Example: top -20.3 and descent 5.1 give ceil(25.4) + 20 = 46.
		Paint fontPaint = new Paint();
		fontPaint.setTextSize(sz);
		Paint.FontMetrics fm = fontPaint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 20;
	}

	// 画实时车辆，以及车辆与我的位置、等车站之间的心跳线
	private void drawBuses(boolean gotoBus) {
		// Remembers the open vehicle info window by bus number so it can be reopened after the
		// redraw.
		String selectedKey = "";
		if (busGroup != null) {
			selectedKey = busGroup.getShownPoiId();
			busGroup.clearMarkers();
			busGroup = null;
		}
		// With no data or no vehicles the vehicle layer stays empty and the previous heartbeat
		// lines stay on the map.
		if (routeTimeInfo == null || routeTimeInfo.getRouteInfo().getItems().isEmpty()) {
			return;
		}
		Vector<StopPoint2> vehInfo = routeTimeInfo.getRouteInfo().getItems();
		int count = -1;
		StopPoint2 refVeh = null;
		Bitmap bmp = null;
		SearchRequest markerTag = null;
		MarkerData markerData = null;
		Vector<String> txtArray = AppConfig.splitTrimmed(RTimeActivity.allStationsText, AppConstants.FIELD_SEPARATOR);
		String lastText = txtArray.elementAt(txtArray.size() - 1);
		busGroup = new MarkerManager(this, aMap);
		StopPoint2 trackedVeh = null;
		for (int i = 0; i < vehInfo.size(); i++) {
			StopPoint2 item = vehInfo.elementAt(i);
			// With a locked vehicle only that vehicle is drawn and the loop stops at it. Without a
			// lock every vehicle is drawn, and the first one in list order whose station index is
			// at or before the waiting stop becomes the reference vehicle.
			if (RTimeActivity.lockedBusNumber != null && !RTimeActivity.lockedBusNumber.equals("")) {
				if (item.getBusNumber().equals(RTimeActivity.lockedBusNumber)) {
					LatLng pt = new LatLng(item.getLatitude(), item.getLongitude());
					String title = routeTimeInfo.getRouteName() + "(" + item.getBusNumber() + ")";
					String snippet = AppConfig.buildVehicleDescription(routeTimeInfo, item, true)[0];
					markerData = new MarkerData(pt, title, snippet);
					markerTag = new SearchRequest(busGroup, true, false, item.getBusNumber(), routeTimeInfo, null);
					busIconBitmap = AppConfig.loadBitmapFromRaw(this, R.drawable.bus);
					busIconScaled = AppConfig.rotateAndScaleBitmap(busIconBitmap, 0, busIconScaleX, busIconScaleY);
					bmp = busIconScaled;
					trackedVeh = item;
					break;
				}
			} else {
				if (item.getStationIndex() <= Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1) {
					count++;
					if (count == 0)
						refVeh = item;
				}
				LatLng pt = new LatLng(item.getLatitude(), item.getLongitude());
				String title = routeTimeInfo.getRouteName() + "(" + item.getBusNumber() + ")";
				String snippet = AppConfig.buildVehicleDescription(routeTimeInfo, item, true)[0];
				MarkerData itemData = new MarkerData(pt, title, snippet);
				SearchRequest itemTag = new SearchRequest(busGroup, true, false, item.getBusNumber(), routeTimeInfo, null);
				// Only the reference bus gets the main icon and is added below. Every other bus
				// is added here with the plain icon.
				if (item == refVeh) {
					busIconBitmap = AppConfig.loadBitmapFromRaw(this, R.drawable.bus);
					busIconScaled = AppConfig.rotateAndScaleBitmap(busIconBitmap, 0, busIconScaleX, busIconScaleY);
					bmp = busIconScaled;
					markerData = itemData;
					markerTag = itemTag;
				} else {
					busNotCareBitmap = AppConfig.loadBitmapFromRaw(this, R.drawable.bus_notcare);
					busNotCareScaled = AppConfig.rotateAndScaleBitmap(busNotCareBitmap, 0, busIconScaleX, busIconScaleY);
					busGroup.addMarker(itemData, busNotCareScaled, itemTag, (float) 0.5, (float) 0.5);
				}
			}
		}
		// Heartbeat lines and tracking follow the locked vehicle, or else the reference vehicle.
		if (trackedVeh == null)
			trackedVeh = refVeh;
		if (bmp != null && markerTag != null && markerData != null)
			busGroup.addMarker(markerData, bmp, markerTag, (float) 0.5, (float) 0.5);
		busGroup.showInfoWindowById(selectedKey);
		if (myLocationLine != null)
			myLocationLine.remove();
		if (routeLine != null)
			routeLine.remove();
		// Drawn only when enabled in settings: blue from the user to the vehicle when a location
		// exists, tomato from the waiting stop to the vehicle.
		if (AppConfig.showHeartbeatLines && trackedVeh != null) {
			LatLng pt = new LatLng(trackedVeh.getLatitude(), trackedVeh.getLongitude());
			if (currentLocation != null) {
				LatLng myLoc = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
				PolylineOptions plineOption = new PolylineOptions().color(Color.BLUE).width(blueLineWidth);
				plineOption.add(myLoc);
				plineOption.add(pt);
				myLocationLine = aMap.addPolyline(plineOption);
			}
			int ni = Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1;
			StopPoint sp = stationList.elementAt(ni);
			LatLng spt = new LatLng(sp.getLatitude(), sp.getLongitude());
			ColorStateList tomato = getResources().getColorStateList(R.color.tomato);
			PolylineOptions plineOption = new PolylineOptions().color(tomato.getDefaultColor()).width(blueLineWidth);
			plineOption.add(spt);
			plineOption.add(pt);
			routeLine = aMap.addPolyline(plineOption);
		}
		// Recentres only when the caller asks for it and tracking is on; camera-change redraws
		// pass false.
		if (gotoBus && trackingBus)
			moveToSelectedBus();
	}

	private void drawLineStations() {
		// Replaces the live line's station markers: start and end pins anchored at bottom centre,
		// the waiting stop with the scaled waiting icon, and the normal icon for the rest. All
		// markers share one tag.
		try {
			int newIndex;
			int lastSelected;
			if (lineStationGroup != null) {
				lastSelected = lineStationGroup.getShownInfoWindowIndex();
				lineStationGroup.clearMarkers();
				lineStationGroup = null;
			} else {
				lastSelected = -1;
			}
			int curIndex = Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1;
			if (stationList == null || stationList.size() <= curIndex) {
				return;
			}
			lineStationGroup = new MarkerManager(this, aMap);
			SearchRequest tag = new SearchRequest(lineStationGroup, true, true, "", null, null);
			for (int i = 0; i < stationList.size(); i++) {
				StopPoint sp = stationList.elementAt(i);
				LatLng pt = new LatLng(sp.getLatitude(), sp.getLongitude());
				MarkerData markerData = new MarkerData(pt, sp.getName(), "");
				if (i == 0) {
					markerData.setSnippet("起点站");
					lineStationGroup.addMarker(markerData, R.drawable.icon_nav_start, tag, 0.5f, 1);
				} else if (i == stationList.size() - 1) {
					markerData.setSnippet("终点站");
					lineStationGroup.addMarker(markerData, R.drawable.icon_nav_end, tag, 0.5f, 1);
				} else if (i == curIndex) {
					try {
						// The waiting stop's snippet is its prefix without the last character; a
						// failure leaves the snippet empty.
						markerData.setSnippet(RTimeActivity.waitingPrefix.substring(0, RTimeActivity.waitingPrefix.length() - 1));
					} catch (Exception e) {
						e.printStackTrace();
					}
					waitingStationBitmap = AppConfig.loadBitmapFromRaw(this, R.drawable.busstation_waiting);
					waitingStationScaled = AppConfig.rotateAndScaleBitmap(waitingStationBitmap, 0, stationIconScaleX, stationIconScaleY);
					lineStationGroup.addMarker(markerData, waitingStationScaled, tag, (float) 0.5, (float) 0.5);
				} else {
					lineStationGroup.addMarker(markerData, R.drawable.busstation_normal, tag, 0.5f, 0.5f);
				}
			}
			// The first run records the waiting stop. When it later changes, or
			// routeMarkersChanged is set, the new waiting stop's info window opens; otherwise the
			// window open before the redraw is reopened.
			if (lastRouteIndex == -1) {
				lastRouteIndex = curIndex;
			}
			if (routeMarkersChanged || lastRouteIndex != curIndex) {
				newIndex = curIndex;
				routeMarkersChanged = false;
				lastRouteIndex = curIndex;
				lineStationGroup.showInfoWindow(newIndex);
			} else {
				newIndex = lastSelected;
				lineStationGroup.showInfoWindow(newIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void drawLineRoute() {
		// Joins consecutive stations with one green polyline. The swap makes each step add the
		// previous station then the current one: for A, B, C the points are A, A, A, B, B, C.
		ColorStateList topGreen = getResources().getColorStateList(R.color.topgreen);
		PolylineOptions plineOption = new PolylineOptions().color(topGreen.getDefaultColor()).width(routeLineWidth);
		if (stationList == null || stationList.size() <= 0) {
			return;
		}
		new LatLng(0, 0);
		LatLng previous = new LatLng(0, 0);
		for (int i = 0; i < stationList.size(); i++) {
			DoublePoint cp = new DoublePoint(stationList.elementAt(i).getLongitude(), stationList.elementAt(i).getLatitude());
			LatLng current = new LatLng(cp.y, cp.x);
			if (i == 0) {
				previous = current;
			} else {
				LatLng tmp = current;
				current = previous;
				previous = tmp;
			}
			plineOption.add(current);
			plineOption.add(previous);
		}
		if (stationList.size() > 0) {
			aMap.addPolyline(plineOption);
		}
	}

	// 找出已到达或尚未经过等车站的车辆中离等车站最近的一辆
	public static StopPoint2 findNearestBus(RouteDetail2 rtInfo) {
		// Only vehicles at or before the waiting stop count. Example: remark "5" gives ni 4;
		// vehicles at station 2 (800 m) and 4 (300 m) qualify, one at 6 is skipped, so the 300 m
		// one is chosen.
		StopPoint2 result = null;
		double minD = 0;
		int ni;
		try {
			if (RTimeActivity.busLineQuery.getRemark().equals(""))
				return result;
			ni = Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1;
			if (rtInfo == null || rtInfo.getRouteInfo().getItems().isEmpty()) {
				return result;
			}
			if (stationList == null || stationList.size() <= ni)
				return result;
			DoublePoint sp = new DoublePoint(stationList.elementAt(ni).getLongitude(), stationList.elementAt(ni).getLatitude());
			Vector<StopPoint2> vehInfo = rtInfo.getRouteInfo().getItems();
			int no = -1;
			for (int i = 0; i < vehInfo.size(); i++) {
				StopPoint2 item = vehInfo.elementAt(i);
				if (item.getStationIndex() <= ni) {
					no++;
					double d = AppConfig.calcLineDistance(item.getLatitude(), item.getLongitude(), sp.y, sp.x);
					// The first qualifying vehicle sets the minimum; later ones replace it only
					// when strictly closer, so ties keep the earlier vehicle.
					if (no == 0 || (d < minD)) {
						minD = d;
						result = item;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 车辆到等车站的距离（公里），不可用时返回-1
	public static double getBusDistanceToStation(StopPoint2 veh) {
		double d = -1;
		try {
			if (veh != null) {
				// Returns -1 when the remark is empty or the cached query belongs to another route
				// or start stop, so a station list from another line never yields a distance.
				if (RTimeActivity.busLineQuery.getRemark().equals("")
						|| !cachedQueryParam.getRouteName().equals(RTimeActivity.busLineQuery.getRouteName())
						|| !cachedQueryParam.getStartStop().equals(RTimeActivity.busLineQuery.getStartStop()))
					return d;
				int ni = Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1;
				if (stationList != null && stationList.size() > ni) {
					DoublePoint sp = new DoublePoint(stationList.elementAt(ni).getLongitude(), stationList.elementAt(ni).getLatitude());
					// Metres converted to km: 1500 m gives 1.5.
					return AppConfig.calcLineDistance(veh.getLatitude(), veh.getLongitude(), sp.y, sp.x) / 1000.0;
				}
			}
			d = -1;
		} catch (Exception ignored) {
		}
		return d;
	}

	// 车辆到我的位置的距离（公里），不可用时返回-1
	public static double getBusDistanceToMe(StopPoint2 veh) {
		double d = -1;
		// Without a vehicle or a location the result stays -1.
		if (veh != null && currentLocation != null) {
			double x = veh.getLatitude();
			double y = veh.getLongitude();
			d = AppConfig.calcLineDistance(currentLocation.getLatitude(), currentLocation.getLongitude(), x, y) / 1000.0;
		}
		return d;
	}

	public void initBottomMenu() {
		// Wires the bottom bar's home, back and menu buttons to their listeners.
		homeButton = findViewById(R.id.home);
		backButton = findViewById(R.id.back);
		menuButton = findViewById(R.id.menu);
		bottomMenuBar = findViewById(R.id.layout_bottom_menu_bar);
		homeButton.setOnClickListener(new HomeClickListener());
		backButton.setOnClickListener(new BackClickListener());
		menuButton.setOnClickListener(new MenuClickListener());
	}

	public void setBottomMenuVisibility(int visibility) {
		bottomMenuBar.setVisibility(visibility);
	}

	public void setHomeVisibility(int visibility) {
		homeButton.setVisibility(visibility);
	}

	public void setBackVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}

	public void showMenuButton() {
		menuButton.setVisibility(View.VISIBLE);
	}

	public void goHome() {
		// Saves the camera and brings the tab host to the front, reusing an existing instance;
		// this screen is not finished.
		this.saveMapState();
		Intent newIntent = new Intent(this, MainTabHostActivity.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(newIntent);
	}

	// 长按选中的地点
	private void drawClickedPoint() {
		// Every point field must be set, or the long-pressed point is not drawn.
		if (SearchState.pointLat == null || SearchState.pointLat.equals("") || SearchState.pointLng == null || SearchState.pointLng.equals("")
				|| SearchState.pointName == null || SearchState.pointAddress == null) {
			return;
		}
		int lastSelected = -1;
		if (clickedPointGroup != null) {
			lastSelected = clickedPointGroup.getShownInfoWindowIndex();
			clickedPointGroup.clearMarkers();
			clickedPointGroup = null;
		}
		Double x = Double.valueOf(SearchState.pointLat);
		Double y = Double.valueOf(SearchState.pointLng);
		LatLng pt = new LatLng(x, y);
		this.pendingMarkerItem = new MarkerData(pt, SearchState.pointName, SearchState.pointAddress);
		clickedPointGroup = new MarkerManager(this, aMap);
		SearchRequest tag = new SearchRequest(clickedPointGroup, true, false, "", null, AppConfig.buildPoiInfo(SearchState.pointExtras));
		clickedPointGroup.addMarker(pendingMarkerItem, R.drawable.icon_mark_single, tag, (float) 0.5, (float) 1);
		// After a new long press the info window opens on the new marker; otherwise the window
		// that was open before the redraw is restored.
		if (pointSearched) {
			pointSearched = false;
			clickedPointGroup.showInfoWindow(0);
		} else {
			clickedPointGroup.showInfoWindow(lastSelected);
		}
	}

	private void drawPois() {
		// Redraws two layers from SearchState: poiList with each entry's own icon, and nearbyList
		// with numbered icons. The clear button shows only while poiList has entries.
		int lastSelected;
		if (poiMarkerGroup != null) {
			lastSelected = poiMarkerGroup.getShownInfoWindowIndex();
			poiMarkerGroup.clearMarkers();
		} else {
			lastSelected = -1;
		}
		if (SearchState.poiList != null && SearchState.poiList.size() > 0) {
			poiMarkerGroup = new MarkerManager(this, aMap);
			int i = 0;
			for (HashMap<String, Object> listItem : SearchState.poiList) {
				addPoiMarkerWithIcon((String) listItem.get("y"), (String) listItem.get("x"), (String) listItem.get("name"), (String) listItem.get("address"), i, (String) listItem.get("poi_typename"),
						(String) listItem.get("image"));
				i++;
			}
			// A requested selection wins over the previously open window and is used only once.
			if (pendingSelectIndex != -1) {
				poiMarkerGroup.showInfoWindow(pendingSelectIndex);
				pendingSelectIndex = -1;
			} else
				poiMarkerGroup.showInfoWindow(lastSelected);
		}
		if (searchPoiGroup != null) {
			searchPoiGroup.getShownInfoWindowIndex();
			searchPoiGroup.clearMarkers();
		}
		if (SearchState.nearbyList != null && SearchState.nearbyList.size() > 0) {
			searchPoiGroup = new MarkerManager(this, aMap);
			int i = 0;
			for (HashMap<String, Object> listItem : SearchState.nearbyList) {
				addPoiMarker((String) listItem.get("y"), (String) listItem.get("x"), (String) listItem.get("name"), (String) listItem.get("address"), i, (String) listItem.get("poi_typename"));
				i++;
			}
		}
		if (SearchState.poiList.size() > 0) {
			clearPoisButton.setVisibility(View.VISIBLE);
		} else {
			clearPoisButton.setVisibility(View.GONE);
		}
	}

	private void addPoiMarkerWithIcon(String y, String x, String name, String addressName, int index, String poiTypeName, String icoSrc) {
		// The image entry holds a drawable resource id as text; the tag keeps the whole poiList
		// entry for the popup.
		LatLng pt = new LatLng(Double.valueOf(y).doubleValue(), Double.valueOf(x).doubleValue());
		pendingMarkerItem = new MarkerData(pt, name, addressName);
		SearchRequest tag = new SearchRequest(poiMarkerGroup, true, false, "", null, SearchState.poiList.get(index));
		poiMarkerGroup.addMarker(pendingMarkerItem, Integer.parseInt(icoSrc), tag, (float) 0.5, (float) 1.0);
	}

	private void addPoiMarker(String y, String x, String name, String addressName, int index, String poiTypeName) {
		// Positions 0 to 9 get their numbered icons; 10 and above reuse the plain mark icon, as
		// position 0 does. Example: index 3 uses icon_mark3, index 12 uses icon_mark.
		LatLng pt = new LatLng(Double.valueOf(y).doubleValue(), Double.valueOf(x).doubleValue());
		pendingMarkerItem = new MarkerData(pt, name, addressName);
		int icon = index == 0 ? R.drawable.icon_mark
				: index == 1 ? R.drawable.icon_mark1 : index == 2 ? R.drawable.icon_mark2 : index == 3 ? R.drawable.icon_mark3 : index == 4 ? R.drawable.icon_mark4 : index == 5 ? R.drawable.icon_mark5
						: index == 6 ? R.drawable.icon_mark6 : index == 7 ? R.drawable.icon_mark7 : index == 8 ? R.drawable.icon_mark8 : index == 9 ? R.drawable.icon_mark9 : R.drawable.icon_mark;
		SearchRequest tag = new SearchRequest(searchPoiGroup, true, false, "", null, SearchState.nearbyList.get(index));
		searchPoiGroup.addMarker(pendingMarkerItem, icon, tag, (float) 0.5, (float) 1.0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 收藏地图选择结果
		if (requestCode == AppConstants.REQUEST_CODE_BASE + 1) {
			switch (resultCode) {
			case RESULT_OK:
				moveToCollection(MapCollectionItem.fromBytes(data.getByteArrayExtra("MapCollectionItem")));
				if (openedFromZP)
					setTrackBus(false);
				break;
			default:
				break;
			}
		} else if (requestCode == AppConstants.REQUEST_CODE_BASE + 2) {
			// Search screen result: the chosen text goes into the search button, and the map is
			// redrawn so new search results appear; a missing text leaves the button as it was.
			switch (resultCode) {
			case RESULT_OK:
				try {
					String strSelectedText = data.getExtras().getString("TextSelected");
					if (searchButton != null && strSelectedText != null)
						searchButton.setText(strSelectedText);
				} catch (Exception e) {
					e.printStackTrace();
				}
				reloadMapOverlays();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		updateCompass();// 指南针
		updateScale();// 比例尺
		if (mapLoaded) {
			triggerPoiLoad();
		}
		if (cameraPosition.zoom != lastZoom && mapLoaded) {
			if (openedFromZP) {
				drawStationNames();
				drawBuses(false);
			}
			if (drawBusRoute) {
				drawTransferStationNames();
			}
		}
		lastZoom = cameraPosition.zoom;
	}

	public void updateScale() {
		((TextView) findViewById(R.id.tv_scale)).setText(DistanceFormatter.format((int) (aMap.getScalePerPixel() * AppConfig.dpToPx(this, 25))));
	}

	@Override
	public void onTouch(MotionEvent me) {
		// Any touch on the map stops following the vehicle.
		setTrackBus(false);
	}

	@Override
	public void onMapLongClick(LatLng laP) {
		// Converts to E6 integers and defers to MSG_LONG_PRESS, which places a searching marker
		// and starts reverse geocoding.
		GeoPoint pt = new GeoPoint((int) (laP.latitude * 1E6), (int) (laP.longitude * 1E6));
		Message msg = new Message();
		msg.what = MSG_LONG_PRESS;
		msg.obj = pt;
		messageHandler.sendMessage(msg);
	}

	@Override
	public void onMapClick(LatLng laP) {
		// Normal mode only hides the info windows of markers on screen. Picking mode replaces the
		// selection marker and keeps clickedLatLng so reloadMapOverlays can draw it again.
		setTrackBus(false);
		if (selectPointMode != 8001 && selectPointMode != 8002) {
			for (int i = 0; i < aMap.getMapScreenMarkers().size(); i++) {
				((Marker) aMap.getMapScreenMarkers().get(i)).hideInfoWindow();
			}
			return;
		}
		clickedLatLng = laP;
		if (selectedPointGroup != null) {
			selectedPointGroup.clearMarkers();
			selectedPointGroup = null;
		}
		selectedPointGroup = new MarkerManager(this, aMap);
		MarkerData md = new MarkerData(clickedLatLng, "地图上的点", "");
		SearchRequest tag = new SearchRequest(selectedPointGroup, true, false, "", null, null);
		selectedPointGroup.addMarker(md, R.drawable.selectpoint, tag, (float) 0.5, 1);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View resultView;
		// Normal mode: a tag whose nearby flag is false returns null, which lets AMap fall back to
		// its default window; otherwise the tag's group builds the popup and keeps it in
		// popupView. Picking mode returns a hidden view so no window appears.
		if (selectPointMode != 8001 && selectPointMode != 8002) {
			SearchRequest tag = (SearchRequest) marker.getObject();
			if (tag != null) {
				if (!tag.nearby) {
					resultView = null;
				} else {
					resultView = tag.place.createPopupView(marker, true);
					tag.place.popupView = resultView;
				}
			} else {
				resultView = null;
			}
		} else {
			resultView = getLayoutInflater().inflate(R.layout.textview, null);
			resultView.setVisibility(View.GONE);
		}
		return resultView;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean defaultEffect;
		// The return value tells AMap whether the click was consumed; true suppresses its default
		// handling. Tags with nearby false are consumed, the location group opens its transparent
		// marker's window filled with accuracy and address, other tagged markers open their window
		// and return false, and untagged markers are consumed only when their title is empty.
		if (selectPointMode != 8001 && selectPointMode != 8002) {
			SearchRequest tag = (SearchRequest) marker.getObject();
			if (tag != null) {
				if (!tag.nearby) {
					defaultEffect = true;
				} else if (tag.place != lineStationGroup && tag.place == myLocationGroup) {
					myLocationGroup.showInfoWindow(1);
					myLocationGroup.getMarker(1);
					String[] info = getLocationInfo();
					myLocationGroup.setRouteText(info[0], info[1]);
					defaultEffect = true;
				} else {
					marker.showInfoWindow();
					defaultEffect = false;
				}
			} else {
				defaultEffect = marker.getTitle().equals("");
			}
		} else {
			// Picking mode returns the marker's position as the result, then its title overwrites
			// the pick name that onPointSelected set.
			onPointSelected(marker.getPosition());
			if (selectPointMode == 8001) {
				SearchState.pickStartName = marker.getTitle();
			} else if (selectPointMode == 8002) {
				SearchState.pickEndName = marker.getTitle();
			}
			defaultEffect = true;
		}
		return defaultEffect;
	}

	@Override
	public void onMapLoaded() {
		// Performs the first camera move that handleIntent deferred, choosing in order the
		// live-line stop, a saved collection, the first GPS position, then the saved centre, and
		// then draws every layer.
		mapLoaded = true;
		try {
			if (openedFromZP) {
				firstCameraMove = false;
				moveToStation(AppConfig.mapZoomLevel, false);
			} else if (fromMapCollection) {
				firstCameraMove = false;
				moveToCollection(selectedCollection);
			} else if (getCurrentLocation(this) != null && firstCameraMove) {
				firstCameraMove = false;
				LatLng pt = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(pt, AppConfig.mapZoomLevel, aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing)));
			} else {
				LatLng pt = new LatLng(AppConfig.currentLatitude.doubleValue(), AppConfig.currentLongitude.doubleValue());
				aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(pt, AppConfig.mapZoomLevel, aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		reloadMapOverlays();
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		// Shows the first forward-geocoding hit in a toast.
		GeocodeAddress item = geocodeResult.getGeocodeAddressList().get(0);
		Toast.makeText(this, "经纬度值:" + item.getLatLonPoint() + "\n位置描述:" + item.getFormatAddress(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		// Defaults to not found and switches to found only for code 0 with a non-empty address.
		// Province and then city prefixes are stripped: "PCStreet" with province "P" and city "C"
		// becomes "Street".
		Message msg = new Message();
		msg.what = MSG_ADDRESS_NOT_FOUND;
		if (rCode == 0) {
			try {
				String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
				if (addressName != null && !addressName.equals("")) {
					msg.what = MSG_ADDRESS_FOUND;
					String province = regeocodeResult.getRegeocodeAddress().getProvince();
					String city = regeocodeResult.getRegeocodeAddress().getCity();
					// 去掉地址前面的省份和城市
					if (province != null && !province.equals("") && addressName.startsWith(province))
						addressName = addressName.substring(province.length());
					if (city != null && !city.equals("") && addressName.startsWith(city))
						addressName = addressName.substring(city.length());
					msg.obj = addressName;
				}
			} catch (Exception ignored) {
			}
		}
		messageHandler.sendMessage(msg);
	}

	// 在地图上选定起点或终点后返回
	@Override
	public void onPointSelected(LatLng py) {
		// Writes the pick into the start or end fields, returns RESULT_OK with the mode and closes
		// the screen.
		if (selectPointMode == 8001) {
			SearchState.pickStartName = "地图上的点";
			SearchState.pickStartLat = String.valueOf(py.latitude);
			SearchState.pickStartLng = String.valueOf(py.longitude);
		} else if (selectPointMode == 8002) {
			SearchState.pickEndName = "地图上的点";
			SearchState.pickEndLat = String.valueOf(py.latitude);
			SearchState.pickEndLng = String.valueOf(py.longitude);
		}
		Intent i = new Intent();
		i.putExtra("SelectPointOnMap", selectPointMode);
		this.setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
	}

	// 两点距离超过阈值（米）时查询步行路线
	private void searchWalkRoute(double y1, double x1, double y2, double x2, int threshold) {
		try {
			// Straight-line distance in metres; a leg at or under the threshold gets no walking
			// route.
			if (AMapUtils.calculateLineDistance(new LatLng(y1, x1), new LatLng(y2, x2)) > threshold) {
				LatLonPoint fromLatLonPoint = new LatLonPoint(y1, x1);
				LatLonPoint toLatLonPoint = new LatLonPoint(y2, x2);
				RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromLatLonPoint, toLatLonPoint);
				RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
				routeSearch.calculateWalkRouteAsyn(query);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
		// Only successful, non-empty results are passed on; the handler stores and draws them on
		// the main thread.
		if (i == 0 && walkRouteResult != null && walkRouteResult.getPaths() != null && walkRouteResult.getPaths().size() > 0) {
			Message msg = new Message();
			msg.what = MSG_WALK_ROUTE;
			msg.obj = walkRouteResult;
			messageHandler.sendMessage(msg);
		}
	}

	private void drawWalkRoute(WalkRouteResult r, AMap map) {
		// Draws only the first path, removing anything the new overlay holds before drawing.
		if (r != null && r.getPaths() != null && r.getPaths().size() > 0) {
			WalkPath walkPath = (WalkPath) r.getPaths().get(0);
			WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, map, walkPath, r.getStartPos(), r.getTargetPos());
			walkRouteOverlay.removeFromMap();
			walkRouteOverlay.drawRoute();
		}
	}

	void openTransferDetail(HashMap<String, Object> currentRouteData) {
		// Copies the route-level start and end into the start and end fields before opening the
		// detail screen with the plan's vectors and index.
		Vector transferVector = (Vector) currentRouteData.get("TransferVector");
		Vector walkDistanceVector = (Vector) currentRouteData.get("WalkDistanceVector");
		ItemList transferList = new ItemList();
		transferList.setItems(transferVector);
		ScheduleList walkList = new ScheduleList();
		walkList.setItems(walkDistanceVector);
		SearchState.startName = SearchState.routeStartName;
		SearchState.startLat = SearchState.routeStartLat;
		SearchState.startLng = SearchState.routeStartLng;
		SearchState.endName = SearchState.routeEndName;
		SearchState.endLat = SearchState.routeEndLat;
		SearchState.endLng = SearchState.routeEndLng;
		Intent newIntent = new Intent();
		newIntent.setClass(this, BusProposalDetailActivity.class);
		newIntent.putExtra("TransferVector", transferList.toBytes());
		newIntent.putExtra("WalkStationParamVector", walkList.toBytes());
		newIntent.putExtra("Detail_Transfer_Index", detailTransferIndex);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(newIntent);
	}

	// 为每个换乘方案生成一页横向滑动的概要视图
	public void buildTransferViews() {
		// Cuts fixed-width prefixes and suffixes from the result strings: stations drop 2 leading
		// and 3 trailing characters, so "ab12cde" gives "12"; time and distance drop 3 leading
		// characters. A string shorter than its cut throws and stops the build.
		hcListViews = new ArrayList<View>();
		LayoutInflater factory = LayoutInflater.from(this);
		for (int idx = 0; idx < BusProposalResulteActivity.resultList.size(); idx++) {
			Map item = BusProposalResulteActivity.resultList.get(idx);
			View view = factory.inflate(R.layout.hc_inmap_listview_item, null);
			TextView fanganId = (TextView) view.findViewById(R.id.fangan);
			TextView route = (TextView) view.findViewById(R.id.route);
			TextView stations = (TextView) view.findViewById(R.id.tv_route_list_stations);
			TextView time = (TextView) view.findViewById(R.id.tv_route_list_use_time);
			TextView distance = (TextView) view.findViewById(R.id.tv_route_list_distance);
			TextView walkDistanceView = (TextView) view.findViewById(R.id.tv_route_list_walk);
			fanganId.setText("方案：" + item.get("FangAnNumber").toString() + " / " + BusProposalResulteActivity.resultList.size());
			route.setText(item.get("zd_route").toString().equals("") ? item.get("hc_start_route").toString() + " -> " + item.get("hc_end_route").toString() : item.get("zd_route").toString());
			String s_stations = item.get("max_stations_tips").toString().substring(2);
			s_stations = s_stations.substring(0, s_stations.length() - 3);
			stations.setText(s_stations + "站");
			time.setText(item.get("max_bus_time").toString().substring(3));
			distance.setText(item.get("max_station_distance").toString().substring(3));
			walkDistanceView.setText(item.get("max_walk_distance").toString());
			view.setOnClickListener(new HcItemClickListener(this));
			hcListViews.add(view);
		}
	}

	/**
	 * Receiver registered once per action through the given context; the five instances share this
	 * onReceive and branch on the action.
	 */
	public class BroadcastReceiverHelper extends BroadcastReceiver {
		Context context = null;

		public BroadcastReceiverHelper(Context c) {
			context = c;
		}

		public void registerAction(String action) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(action);
			context.registerReceiver(this, intentFilter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A location update moves the location markers and refreshes their info text once the
			// map has loaded. In plain map mode it also marks the first camera move as used,
			// without moving the camera.
			if (intent.getAction().equals(AppConfig.gpsUpdateAction)) {
				try {
					if (mapLoaded) {
						if (firstCameraMove && !openedFromZP && !fromMapCollection && !drawBusRoute) {
							firstCameraMove = false;
						}
						updateMyLocation();
						myLocationGroup.getMarker(1);
						String[] info = getLocationInfo();
						myLocationGroup.setRouteText(info[0], info[1]);
					}
				} catch (Exception ignored) {
				}
			} else if (intent.getAction().equals(AppConfig.refreshRealtimeAction)) {
				// New realtime data replaces routeTimeInfo; vehicles are redrawn only in live mode
				// after load, recentring if tracking is on.
				byte[] rtInfo = intent.getByteArrayExtra("RouteRTimeInfo");
				if (rtInfo != null) {
					routeTimeInfo = RouteDetail2.fromBytes(rtInfo);
					if (openedFromZP)
						syncCachedQueryParam();
					if (openedFromZP && mapLoaded)
						drawBuses(true);
				}
			} else if (intent.getAction().equals(AppConfig.setWaitingStationOkAction)) {
				// A confirmed waiting stop redraws the live line's station markers and names so
				// the new stop is highlighted.
				if (openedFromZP) {
					drawLineStations();
					drawStationNames();
				}
			} else if (intent.getAction().equals(AppConfig.redrawMapPoiAction)) {
				drawPois();
			} else if (intent.getAction().equals(AppConfig.finishMapSearchAction)) {
				finish();
			}
		}
	}

	/**
	 * Runs on the main thread. A long press places a temporary marker and starts the address
	 * lookup, the found and not-found messages replace it at longPressPoint, walking results are
	 * stored and drawn, POI messages reopen the fetch gate, and screenshot messages report or
	 * share.
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001: {
				GeoPoint pt = (GeoPoint) msg.obj;
				if (pt != null) {
					longPressPoint = pt;
					reverseGeocode(pt);
					// Marks the point so drawClickedPoint reopens its window after later redraws.
					pointSearched = true;
					SearchState.pointLat = String.valueOf(pt.getLatitudeE6() / 1E6);
					SearchState.pointLng = String.valueOf(pt.getLongitudeE6() / 1E6);
					SearchState.pointName = "正在搜索...";
					SearchState.pointAddress = "";
					SearchState.pointExtras = AppConfig.createPointExtras();
					if (clickedPointGroup != null) {
						clickedPointGroup.clearMarkers();
						clickedPointGroup = null;
					}
					LatLng ll = new LatLng(pt.getLatitudeE6() / 1E6, pt.getLongitudeE6() / 1E6);
					pendingMarkerItem = new MarkerData(ll, "正在搜索...", "");
					clickedPointGroup = new MarkerManager(MapSearchActivity.this, aMap);
					SearchRequest tag = new SearchRequest(clickedPointGroup, true, false, "", null, null);
					clickedPointGroup.addMarker(pendingMarkerItem, R.drawable.icon_mark_single, tag, 0.5f, 1.0f);
					clickedPointGroup.showInfoWindow(0);
				}
				break;
			}
			case 10002: {
				pointSearched = true;
				// Replaces the searching marker with one titled by the address, at the long-press
				// position.
				String addressName = (String) msg.obj;
				SearchState.pointLat = String.valueOf(longPressPoint.getLatitudeE6() / 1E6);
				SearchState.pointLng = String.valueOf(longPressPoint.getLongitudeE6() / 1E6);
				SearchState.pointName = addressName;
				SearchState.pointAddress = "";
				SearchState.pointExtras = AppConfig.createPointExtras();
				if (clickedPointGroup != null) {
					clickedPointGroup.clearMarkers();
					clickedPointGroup = null;
				}
				LatLng ll = new LatLng(longPressPoint.getLatitudeE6() / 1E6, longPressPoint.getLongitudeE6() / 1E6);
				pendingMarkerItem = new MarkerData(ll, addressName, "");
				clickedPointGroup = new MarkerManager(MapSearchActivity.this, aMap);
				SearchRequest tag = new SearchRequest(clickedPointGroup, true, false, "", null, null);
				clickedPointGroup.addMarker(pendingMarkerItem, R.drawable.icon_mark_single, tag, 0.5f, 1.0f);
				clickedPointGroup.showInfoWindow(0);
				break;
			}
			case 10004: {
				// No address found: the point is kept under a generic reference-point title.
				pointSearched = true;
				SearchState.pointLat = String.valueOf(longPressPoint.getLatitudeE6() / 1E6);
				SearchState.pointLng = String.valueOf(longPressPoint.getLongitudeE6() / 1E6);
				SearchState.pointName = "参考点";
				SearchState.pointAddress = "";
				SearchState.pointExtras = AppConfig.createPointExtras();
				if (clickedPointGroup != null) {
					clickedPointGroup.clearMarkers();
					clickedPointGroup = null;
				}
				LatLng ll = new LatLng(longPressPoint.getLatitudeE6() / 1E6, longPressPoint.getLongitudeE6() / 1E6);
				pendingMarkerItem = new MarkerData(ll, "参考点", "");
				clickedPointGroup = new MarkerManager(MapSearchActivity.this, aMap);
				SearchRequest tag = new SearchRequest(clickedPointGroup, true, false, "", null, null);
				clickedPointGroup.addMarker(pendingMarkerItem, R.drawable.icon_mark_single, tag, 0.5f, 1.0f);
				clickedPointGroup.showInfoWindow(0);
				break;
			}
			case 10007: {
				WalkRouteResult walkRouteResult = (WalkRouteResult) msg.obj;
				// Stored even before the map loads, so drawTransferRoute can draw it later.
				walkRoutes.add(walkRouteResult);
				if (mapLoaded) {
					drawWalkRoute(walkRouteResult, aMap);
				}
				break;
			}
			case 10008:
				// A successful fetch reopens the gate and redraws the layers; MSG_POI_DONE only
				// reopens the gate.
				poiLoadAllowed = true;
				if (mapLoaded) {
					drawPois();
				}
				break;
			case 10009:
				poiLoadAllowed = true;
				break;
			case 10010: {
				String[] info = (String[]) msg.obj;
				// Sharing sends the saved file to the share chooser; otherwise a dialog shows
				// where it was saved. Null info leads to the failure toast for either case.
				if (shareMap) {
					if (info != null) {
						AppConfig.shareImage("分享地图", Uri.fromFile(new File(info[0], info[1])), MapSearchActivity.this);
						break;
					}
					Toast.makeText(MapSearchActivity.this, "地图保存失败，不能进行好友分享，请检查SD卡", Toast.LENGTH_SHORT).show();
					break;
				}
				if (info != null) {
					showScreenshotSaved(MapSearchActivity.this, info[0], info[1]);
					break;
				}
				Toast.makeText(MapSearchActivity.this, "截屏失败，请检查SD卡", Toast.LENGTH_SHORT).show();
				break;
			}
			case 10011:
				if (shareMap) {
					Toast.makeText(MapSearchActivity.this, "地图保存失败，不能进行好友分享，请检查SD卡", Toast.LENGTH_SHORT).show();
					break;
				}
				Toast.makeText(MapSearchActivity.this, "截屏失败，请检查SD卡", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	class PrefetchTask extends AsyncTask {
		/**
		 * Starts NearbySearchThread from the task's worker thread and returns at once.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			try {
				new NearbySearchThread().start();
			} catch (Exception ignored) {
			}
			return null;
		}
	}

	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			saveMapState();
			Intent data = new Intent();
			MapSearchActivity.this.setResult(RESULT_CANCELED, data);
			finish();
		}
	}

	private class HomeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			goHome();
		}
	}

	private class LockBusClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (openedFromZP) {
				if (RTimeActivity.lockedBusNumber != null && !RTimeActivity.lockedBusNumber.equals("")) {
					Intent newIntent = new Intent(MapSearchActivity.this, RTDetailActivity.class);
					Bundle bundle = new Bundle();
					if (routeTimeInfo != null)
						bundle.putByteArray("RouteRTimeInfo", routeTimeInfo.toBytes());
					bundle.putString("BusNumber", RTimeActivity.lockedBusNumber);
					newIntent.putExtras(bundle);
					startActivity(newIntent);
				} else {
					new ActionLogger(MapSearchActivity.this).sendAction(AppConfig.busListAction);
				}
			}
		}
	}

	private class MenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			openOptionsMenu();
		}
	}

	private class PoiSearchClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (PoiSearchActivity.searchResults.size() > 0) {
				Intent i1 = new Intent(MapSearchActivity.this, PoiSearchActivity.class);
				Bundle b = new Bundle();
				b.putBoolean("OpenSearchedPoi", true);
				i1.putExtras(b);
				startActivityForResult(i1, AppConstants.REQUEST_CODE_BASE + 2);
			} else
				Toast.makeText(MapSearchActivity.this, "还没有地名或站名搜索历史", 3).show();
		}
	}

	private class LineInfoClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				if (RTimeActivity.routeInfo != null) {
					new MessageDialog.Builder(MapSearchActivity.this).setTitle("线路详情")
							.setMessage("线路：" + RTimeActivity.routeInfo.getRouteName() + "\n首末班：" + RTimeActivity.routeInfo.getStartTime() + "-" + RTimeActivity.routeInfo.getEndTime())
							.setPositiveButton("确定", null).show();
				} else {
					Toast.makeText(MapSearchActivity.this, "暂无线路数据", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ignored) {
			}
		}
	}

	private class TrackBusClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			trackingBus = !trackingBus;
			setTrackBus(trackingBus);
			if (trackingBus) {
				if (moveToSelectedBus() != null)
					Toast.makeText(MapSearchActivity.this, "自动追踪车辆", 5).show();
				else {
					try {
						if (RTimeActivity.lockedBusNumber != null && !RTimeActivity.lockedBusNumber.equals(""))
							Toast.makeText(MapSearchActivity.this, "暂无" + RTimeActivity.lockedBusNumber + "的车辆数据", 5).show();
						else
							Toast.makeText(MapSearchActivity.this, "暂无开往" + RTimeActivity.busLineQuery.getEndStop() + "的车辆", 5).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else
				Toast.makeText(MapSearchActivity.this, "解除自动追踪车辆", 5).show();
		}
	}

	// 按地图中心查询周边兴趣点
	class NearbySearchThread extends Thread {
		@Override
		public void run() {
			// Looper.loop() below returns once the messages queued during the fetch have run.
			Looper.prepare();
			try {
				// Reads the camera position from this worker thread.
				LatLng pt = aMap.getCameraPosition().target;
				String curLat = String.valueOf(pt.latitude);
				String curLng = String.valueOf(pt.longitude);
				// An empty centre means no search has set one, so the map centre is adopted.
				if (SearchState.centerLat.equals("")) {
					SearchState.addressName = "地图中心";
					SearchState.centerLat = curLat;
					SearchState.centerLng = curLng;
				}
				int result;
				// Result code 2 marks a successful fetch, whose results are applied before
				// anything else happens.
				if (NearByActivity.isBusStationType(MapSearchActivity.this, SearchState.searchType) == 0) {
					result = NearByListActivity.searchPoiNearby(MapSearchActivity.this, curLat, curLng);
					if (result == 2) {
						NearByListActivity.applyPoiResults();
					}
				} else {
					result = NearByListActivity.searchBusNearby(curLat, curLng);
					if (result == 2) {
						NearByListActivity.applyBusResults();
					}
				}
				// A cancel during the fetch discards the results; otherwise the handler either
				// redraws or only reopens the fetch gate.
				if (!poiSearchCancelled) {
					if (result == 2) {
						Message msg = new Message();
						msg.what = MSG_POI_RELOAD;
						msg.obj = null;
						messageHandler.sendMessage(msg);
						// When the visible list is empty, it gets the first page of poiMaps and
						// the map centre becomes the search centre.
						if (SearchState.nearbyList == null || SearchState.nearbyList.size() == 0) {
							SearchState.nearbyList = NearByListActivity.paginate(SearchState.poiMaps, 0);
							SearchState.addressName = "地图中心";
							SearchState.centerLat = curLat;
							SearchState.centerLng = curLng;
							Log.i("MyBus", "初始坐标3:  " + curLat);
						}
					} else {
						Message msg = new Message();
						msg.what = MSG_POI_DONE;
						msg.obj = null;
						messageHandler.sendMessage(msg);
					}
				} else {
					NearByListActivity.resetSearchState();
				}
				poiSearchCancelled = false;
			} catch (Exception ignored) {
			}
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					Looper.myLooper().quit();
				}
			});
			Looper.loop();
		}
	}
}
