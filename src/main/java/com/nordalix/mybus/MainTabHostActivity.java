/*
 * Runs the app's main screen as an ActivityGroup that hosts a bus tab and a more tab behind a
 * slide-out side menu. It ties together push payloads, NFC station tags and e-cards, station and
 * line version sync, and the monthly data-flow package check. onCreate loads stored parameters
 * first, because registerReceivers then either sends the user to city selection and finishes, or
 * registers the broadcast receivers, starts background threads and builds the tabs; server replies
 * come back through onData and onStatus by command number. Broadcasts, push intents, NFC intents
 * and taps all funnel into the same open* helpers, most of which log the feature through
 * ServiceRequester and start the target screen. The side menu's position lives only in the left
 * margins of leftLayout and rightLayout, moved by scrollMenu during drags and by SlideTask for
 * animated snaps, while public static fields such as tabHost, instance, nfcAdapter and
 * dedicatedCity are reachable from other classes.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.brinevik.android.sdk.HdmManager;
import com.nordalix.mybus.custombus.Custombus_MainActivity;
import com.nordalix.mybus.dataflow.FlowDialog;
import com.nordalix.mybus.dataflow.FlowPackage;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.CityCache;
import com.nordalix.mybus.defines.CityStore;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.LineInfo2;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.MyLinearLayout;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.NamedBlob;
import com.nordalix.mybus.defines.AccountInfo;
import com.nordalix.mybus.ecard.ECardSearchActivity;
import com.nordalix.mybus.ecard.JxECardBigMainActivity;
import com.nordalix.mybus.ecard.JxECardHostActivity;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.AppUpdater;
import com.nordalix.mybus.utils.CommonUtils;
import com.nordalix.mybus.utils.ServiceRequester;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybus.utils.UpdateCheck;
import com.nordalix.mybus.zuoche.JiangLiController;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 主界面操作
 */
public class MainTabHostActivity extends ActivityGroup implements GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener, OfflineMapManager.OfflineMapDownloadListener,
        DataCallback {
    /**
     * Message codes DataflowHandler acts on: 10 parses dataflowResult and dismisses the progress
     * dialog, 11 shows a failure message and dismisses it; both are ignored once dataflowCancelled
     * is true.
     */
    public static final int MSG_DATAFLOW_LOADED = 10;
    public static final int MSG_DATAFLOW_FAILED = 11;
    /**
     * Set by initTabs and left null when no city is selected yet, which is why onNewIntent checks
     * it before switching tabs.
     */
    public static TabHost tabHost;
    /**
     * Magnitude of one slide step in pixels, the same 30 that SlideTask is started with throughout
     * this class.
     */
    private static final int SLIDE_STEP = 30;
    private static final String TAG_PUSH = "JPush";
    /**
     * Numerically equal to the what codes 1001 and 1002 that the startup broadcast sends to
     * mainHandler, carrying the push alias at once and the push tags 3000 ms later.
     */
    private static final int MSG_SYNC_STATIONS = 1001;
    private static final int MSG_SYNC_LINES = 1002;
    /**
     * Static progress dialog created by queryDataflow and dismissed by DataflowHandler on message
     * 10 or 11; a second query replaces the reference before the first result arrives.
     */
    private static MessageDialog progressDialog;
    /**
     * Raised by checkGpsCity just before it shows the city-switch prompt; while it stays true no
     * further GPS prompt appears, and being static it spans every instance of this activity.
     */
    public static boolean gpsDialogShown = false;
    /**
     * Assigned in onCreate only after registerReceivers returns, so during that call it still
     * holds the previous instance or null; exitApp relies on it.
     */
    public static MainTabHostActivity instance = null;
    /**
     * Taken from isEnabled() of the command 88 reply; refreshMenu then shows the custom bus entry,
     * unless the city is the e-card city, which takes precedence.
     */
    public static boolean dedicatedCity = false;
    /**
     * syncNotify makes SyncToastHandler show its case 2 toast once: that case clears the flag
     * before showing the toast.
     */
    public static boolean syncNotify = false; public static boolean pushCitySwitch = false; // 是否接收资料更新消息的标记
    /**
     * Created in onCreate with this activity as its download listener, so progress arrives in
     * onDownload; it is not assigned if construction throws.
     */
    public static OfflineMapManager offlineMapManager = null;
    /**
     * Target of onDownload; while it is null the forwarded call throws and is caught there.
     */
    public static OfflineMapCitysActivity offlineMapCitysActivity = null;
    private static boolean pendingLaunch = false;
    /**
     * Null when the device has no NFC hardware; processNfcIntent and openECard test it, and
     * onResume relies on its surrounding catch when it is null.
     */
    public static NfcAdapter nfcAdapter = null;
    /**
     * City codes handed to CommonUtils.isCurrentCityIn; a match enables the monthly data flow
     * check in initTabs and the help row and data flow entry in refreshMenu.
     */
    public static String[] areaCodes = new String[]{"059",};
    /**
     * Created last in onCreate and refreshed whenever the actionZuoche broadcast arrives,
     * including the one onData sends after each station version reply; it stays null if its
     * constructor throws.
     */
    public JiangLiController zuocheManager;
    /**
     * Latest command 88 reply: its name is the server's station version, its memo becomes
     * AppConfig.stationExtraInfo, and its stops are saved when the version changed.
     */
    private LineInfo2 stationVersionInfo;
    private View ecardPressed;
    private TextView tvEcardNormal;
    private TextView tvEcardPressed;
    private View custombusNormal;
    private View custombusPressed;
    private View dataflowNormal;
    private View dataflowPressed;
    private View mapNormal;
    private View mapPressed;
    private View chepaiNormal;
    private View chepaiPressed;
    private View zhandianNormal;
    private View zhandianPressed;
    private View zhandian;
    private View changanNormal;
    private View changanPressed;
    private ImageButton collectionButton;
    private TextView collectionText;
    private ImageButton appointmentButton;
    private TextView appointmentText;
    private ImageButton personalButton;
    private TextView personalText;
    private GestureDetector gestureDetector;
    MyLinearLayout rightSettingLayout;
    private float scrollOffset; //The offset of the mainContent (including buttonBox)
    /**
     * True between onPause and onResume; checkGpsCity shows no prompt while it is set.
     */
    private boolean paused;
    /**
     * Latest command 141 reply, whose name is compared with lineVersion and whose blob holds the
     * lines saved on a change.
     */
    private NamedBlob lineVersionInfo;
    private View moreTabView;
    RelativeLayout leftLayout;
    LinearLayout rightLayout;
    private ImageView moreButton;
    private TextView moreText;
    private ImageView newTipIcon;
    private ImageView moreButtonPressed;
    private View zhanzhanNormal;
    private View zhanzhanPressed;
    private View xianluNormal;
    private View xianluPressed;
    private View ecardNormal;
    /**
     * Resting left margin of rightLayout with the menu closed; scrollMenu and SlideTask keep
     * rightLayout's margin at panelWidth plus leftLayout's margin, clamped between panelWidth -
     * menuWidth and panelWidth.
     */
    int panelWidth;
    // Auto-update
    AppUpdater updateChecker;
    /**
     * Filled by initNfcAdapter and handed to enableForegroundDispatch in each onResume; they stay
     * null if initNfcAdapter fails part way.
     */
    private PendingIntent nfcPendingIntent;
    private IntentFilter[] nfcIntentFilters;
    private String[][] nfcTechLists;
    /**
     * Rebuilt by createDataflowDialog in onCreate and again in every onResume, so
     * showDataflowDialog always builds with the context last passed in.
     */
    FlowDialog.Builder dataflowStore;
    /**
     * Packages kept by the last successful parseDataflow; cleared and refilled on each reply with
     * code 0, with dataflowIds holding their ids at the same positions.
     */
    private List<FlowPackage> dataflowItems;
    List<String> dataflowIds;
    /**
     * Its getCode() supplies the JSON that DataflowHandler parses on message 10, so it must be
     * assigned before that message is sent.
     */
    StationInfo dataflowResult;
    /**
     * LocationHelper built in initTabs; it remains null if construction throws, in which case
     * lifecycleHelper is null too and locating is never started.
     */
    public LocationHelper serviceHelper;
    RelativeLayout cityRow;
    RelativeLayout accountRow;
    RelativeLayout updateRow;
    RelativeLayout advancedRow;
    RelativeLayout offlineMapRow;
    RelativeLayout hdzxRow;
    RelativeLayout feedbackRow;
    RelativeLayout shareRow;
    RelativeLayout busNumberRow;
    RelativeLayout xzgnRow;
    RelativeLayout zxbzRow;
    RelativeLayout businessRow;
    RelativeLayout aboutRow;
    RelativeLayout customBusRow;
    TextView busNumberText;
    TextView cityText;
    TextView accountTitleText;
    TextView accountDetailText;
    TextView versionText;
    /**
     * Copied from serviceHelper at the end of initTabs; onResume starts locating and onStop stops
     * it. It is null when no city was selected, because initTabs never ran.
     */
    private LocationHelper lifecycleHelper = null;
    /**
     * Station version stored on the device, read by checkStationVersion just before each command
     * 88 request and compared case-insensitively with the reply's name.
     */
    private String stationVersion = "";
    /**
     * Holds the most recent request only: checkStationVersion and checkAdviceReplies both
     * overwrite it.
     */
    HttpRequest request = null;
    HttpRequest secondRequest = null;
    /**
     * One receiver per action, all created by registerReceivers only when a city is selected;
     * otherwise they stay null, which onDestroy checks before unregistering.
     */
    private BroadcastReceiverHelper locationReceiver = null;
    private BroadcastReceiverHelper stationCheckReceiver = null;
    private BroadcastReceiverHelper syncReceiver = null;
    private BroadcastReceiverHelper refreshReceiver = null;
    private BroadcastReceiverHelper startupReceiver = null;
    private BroadcastReceiverHelper networkReceiver = null;
    private BroadcastReceiverHelper dataflowReceiver = null;
    private BroadcastReceiverHelper haoWanReceiver = null;
    private BroadcastReceiverHelper zuocheReceiver = null;
    private LayoutInflater inflater = null;
    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread after the current callback returns.
     */
    Handler handler = new Handler();
    /**
     * Line version compared, ignoring case, with the name of a command 141 reply to decide whether
     * the received lines are saved.
     */
    String lineVersion = "";
    public Button moreTextButton = null;
    boolean menuShown = false;
    boolean layoutMeasured = false;
    /**
     * menuWidth is how far the left panel slides; while it is 0 SlideTask computes zero steps and
     * scrollMenu clamps every drag straight back to a margin of 0.
     */
    int menuWidth = 0;
    /**
     * Set while scrollMenu moves the panels and cleared when they hit either end or a new gesture
     * begins; onTouch snaps the menu on ACTION_UP only while it is true.
     */
    private boolean dragging = false;
    /**
     * Last view that onTouch saw; onSingleTapUp and onLongPress choose their action from it.
     */
    private View touchedView = null;
    private SyncToastHandler syncToastHandler = new SyncToastHandler();
    /**
     * Push payload fields filled by handlePushIntent. Each is overwritten only when its key is
     * present, so a later push without a station key keeps the earlier pushStation; pushAdId stays
     * -1 until a type 3 push carries an id.
     */
    String pushContent = "";
    String pushCity = "";
    String pushRoute = "";
    String pushDirection = "";
    String pushStation = "";
    int pushAdId = -1;
    String pushImageType = "";
    String pushClickUrl = "";
    /**
     * Lets onResume process the launch intent's NFC data once; later tags come through onNewIntent
     * instead.
     */
    private boolean firstResume = true;
    /**
     * News item decoded from the launch intent; openNewsRunnable is posted only when it decodes to
     * non-null.
     */
    NewsItem clickedNews = null;
    private String dealType = "";
    /**
     * Cleared by each queryDataflow; while true DataflowHandler drops both the result and the
     * failure message.
     */
    public boolean dataflowCancelled = false;
    DataflowHandler dataflowHandler = new DataflowHandler();
    /**
     * Raised when the user taps the data flow shortcut; from then on onData drops command 170
     * replies instead of rebroadcasting them.
     */
    public boolean dataflowRequested = false;
    final TagAliasCallback aliasCallback = new JPushAliasCallback(this);
    final TagAliasCallback tagsCallback = new JPushTagCallback(this);
    /**
     * Receives 1 after a successful parseDataflow, 2 with the server's msg when the code is 1, and
     * 1001 and 1002 with the push alias and tags from the startup broadcast.
     */
    Handler mainHandler = new MainTabHostHandler(this);
    /**
     * Each runnable holds this activity and runs later through a Handler post, for example
     * refreshRunnable from onResume, onData and the refresh broadcast; updateCallback is instead
     * handed to AppUpdater.
     */
    Runnable openNewsRunnable = new DelayedNavigationRunnable(this);
    Runnable openPushRouteRunnable = new PushCityRunnable(this);
    Runnable pushNoticeRunnable = new AdviceRunnable(this);
    Runnable pushAdRunnable = new PushActionRunnable(this);
    Runnable openSideMenuRunnable = new OpenSideMenuRunnable(this);
    Runnable refreshRunnable = new RefreshRunnable2(this);
    Runnable delayedRunnable = new DelayedLoadRunnable(this);
    Runnable backgroundRunnable = new StartVersionCheckThreadRunnable(this);
    Runnable updateCallback = new NetworkErrorToastRunnable(this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE; window features must be requested before
        // setContentView, or the platform throws.
        requestWindowFeature(1);
        setContentView(com.nordalix.mybusfj.R.layout.main_tabhost);
        // The lists exist before anything can call parseDataflow, which clears and fills them.
        dataflowItems = new ArrayList<>();
        dataflowIds = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        createDataflowDialog(this);
        // HttpRequest reads connectivity through this static manager, so it is set before any
        // request or request thread is started below.
        HttpRequest.networkManager = (ConnectivityManager) getSystemService("connectivity");
        CommonUtils.init(this);
        // Parameters are loaded before registerReceivers, which branches on AppConfig.selectedCityName.
        ParamStore.load(this);
        AppConfig.initFinished = false;
        try {
            // This activity is the download listener, so progress reaches onDownload; a failure is
            // only logged and startup continues.
            offlineMapManager = new OfflineMapManager(this, this);
            offlineMapCitysActivity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Any failure of this initialisation is ignored, so the screen still opens.
            HdmManager.init(getApplication());
        } catch (Exception e) {}
        // May start SelectCityActivity and finish this activity; the rest of onCreate still runs,
        // since finish only schedules the close.
        registerReceivers();
        initNfcAdapter();
        // Set only now, so code that registerReceivers and initTabs run synchronously still sees
        // the previous value.
        instance = this;
        this.moreTextButton = (Button) findViewById(com.nordalix.mybusfj.R.id.tv_more);
        this.moreTextButton.setOnClickListener(new MoreButtonClickListener(this));
        collectionButton = (ImageButton) findViewById(com.nordalix.mybusfj.R.id.main_btn_collection);
        collectionText = (TextView) findViewById(com.nordalix.mybusfj.R.id.main_textview_collection);
        appointmentButton = (ImageButton) findViewById(com.nordalix.mybusfj.R.id.main_btn_appointment);
        appointmentText = (TextView) findViewById(com.nordalix.mybusfj.R.id.main_textview_appointment);
        personalButton = (ImageButton) findViewById(com.nordalix.mybusfj.R.id.main_btn_personal);
        personalText = (TextView) findViewById(com.nordalix.mybusfj.R.id.main_textview_personal);
        collectionButton.setOnClickListener(this);
        collectionText.setOnClickListener(this);
        appointmentButton.setOnClickListener(this);
        appointmentText.setOnClickListener(this);
        personalButton.setOnClickListener(this);
        personalText.setOnClickListener(this);
        moreButton = (ImageView) findViewById(com.nordalix.mybusfj.R.id.main_btn_more);
        moreText = (TextView) findViewById(com.nordalix.mybusfj.R.id.main_textview_more);
        newTipIcon = (ImageView) findViewById(com.nordalix.mybusfj.R.id.tools_new_tip);
        // Must run after the bottom buttons above are found, because it attaches touch and click
        // listeners to moreButton, moreText and newTipIcon.
        initSlideMenu();
        Intent intent = getIntent();
        Log.i("MyBus", "\u9996\u9875Activity\u7684Uri:  " + intent.toURI());
        // A push that launched the activity is handled here; one arriving while it runs comes
        // through onNewIntent.
        handlePushIntent(intent);
        try {
            byte[] newsBytes = intent.getByteArrayExtra("ClickNewsItem");
            if (newsBytes != null) {
                clickedNews = NewsItem.parse(newsBytes);
                if (clickedNews != null) {
                    // Posting rather than calling directly opens the news screen only after
                    // onCreate finishes; a bad byte array is only logged.
                    handler.post(openNewsRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A failure here leaves zuocheManager null.
            zuocheManager = new JiangLiController(this);
        } catch (Exception e) {}
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // OpenTabIndex of 0 or more selects that tab, for example 1 shows MoreActivity; -2 opens
        // the side menu; any other value, including a missing extra read as -1, treats the intent
        // as a push. NFC data is checked on every new intent.
        int tabIndex = intent.getIntExtra("OpenTabIndex", -1);
        if (tabIndex >= 0) {
            try {
                if (tabHost != null) {
                    tabHost.setCurrentTab(tabIndex);
                }
            } catch (Exception e) {}
        } else if (tabIndex == -2) {
            new Handler().post(openSideMenuRunnable);
        } else {
            handlePushIntent(intent);
        }
        processNfcIntent(intent);
    }

    public void initNfcAdapter() {
        try {
            nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // Flag 536870912 is FLAG_ACTIVITY_SINGLE_TOP, so a dispatched tag reaches this running
            // instance through onNewIntent instead of creating another.
            nfcPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(536870912), 0);
            IntentFilter ndefFilter = new IntentFilter("android.nfc.action.NDEF_DISCOVERED");
            IntentFilter techFilter = new IntentFilter("android.nfc.action.TECH_DISCOVERED");
            IntentFilter tagFilter = new IntentFilter("android.nfc.action.TAG_DISCOVERED");
            try {
                // The NDEF filter accepts any MIME type, while the TECH and TAG filters catch tags
                // that carry no matching NDEF data.
                ndefFilter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                // The checked exception is rethrown unchecked and then caught by the outer catch,
                // which only logs it.
                throw new RuntimeException("fail", e);
            }
            nfcIntentFilters = new IntentFilter[]{ndefFilter, techFilter, tagFilter};
            // A single inner array means a tag must offer NfcA, Ndef and IsoDep together to match
            // the tech list.
            nfcTechLists = new String[][]{{NfcA.class.getName(), Ndef.class.getName(), IsoDep.class.getName()}};
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processNfcIntent(Intent intent) {
        if (nfcAdapter != null) {
            try {
                // With NDEF messages present, only the first record of the first message is used
                // and the method returns. Without them, cities whose code starts with 079 go on to
                // the raw tag, so a card in city 0791 exposing IsoDep opens the e-card screen with
                // the tag intent; other cities stop here.
                Parcelable[] messages = intent.getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
                if (messages != null) {
                    NdefRecord record = ((NdefMessage) messages[0]).getRecords()[0];
                    if (record != null) {
                        handleNdefRecord(record);
                    }
                    return;
                }
                if (!AppConfig.cityCode.startsWith("079")) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                Tag tag = (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
                if (tag != null && tag.getTechList() != null
                        && tag.getTechList().length > 0) {
                    openECard(this, intent);
                }
            } catch (Exception e) {}
        }
    }

    public void handleNdefRecord(NdefRecord record) {
        try {
            // Only TNF 1, the well-known type, combined with the URI record type is handled; any
            // other record is ignored silently.
            if (record.getTnf() == 1 && Arrays.equals(record.getType(), NdefRecord.RTD_URI)) {
                byte[] payload = record.getPayload();
                // Bit 7 of the first payload byte picks UTF-8 (0) or UTF-16 (1); the bytes from
                // index 1 on are decoded and split into parameters, so a first byte of 0x02 means
                // UTF-8.
                String encoding = (payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16";
                int languageLength = payload[0] & 0x3f;
                Map<String, String> map = CommonUtils.parseParams(new String(payload, 1, payload.length - 1, encoding));
                // A non-blank stationid opens the station's route list; 131072 is
                // FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing RouteResultActivity
                // forward. Any other payload shows a message instead.
                if (map.containsKey("stationid") && map.get("stationid") != null
                        && !map.get("stationid").trim().equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("ComeFrmStationTag", true);
                    intent.putExtra("StationID", map.get("stationid"));
                    intent.setClass(this, RouteResultActivity.class);
                    intent.addFlags(131072);
                    startActivity(intent);
                } else {
                    MessageUtil.showMessage(this, "\u4e0d\u662f\u5fae\u7535\u5b50\u7ad9\u724c");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlePushIntent(Intent intent) {
        // notifytype chooses the action: 1 opens a route, 2 posts the notice runnable, 3 an ad, 4
        // shares content, 5 may start an update. A missing or empty PushContent does nothing and
        // malformed JSON is only logged. Example: notifytype 1 with city A and route B sets
        // pushCity and pushRoute, keeps older pushDirection and pushStation, then calls
        // openPushRoute.
        pushContent = intent.getStringExtra("PushContent");
        boolean empty = TextUtils.isEmpty(pushContent);
        try {
            if (!empty) {
                JSONObject object = new JSONObject(pushContent);
                String notifyType = "";
                if (!object.isNull("notifytype")) {
                    notifyType = object.getString("notifytype");
                }
                if (notifyType.equals("1")) {
                    if (!object.isNull("city")) {
                        pushCity = object.getString("city");
                    }
                    if (!object.isNull("route")) {
                        pushRoute = object.getString("route");
                    }
                    if (!object.isNull("fangxiang")) {
                        pushDirection = object.getString("fangxiang");
                    }
                    if (!object.isNull("station")) {
                        pushStation = object.getString("station");
                    }
                    openPushRoute();
                } else if (notifyType.equals("2")) {
                    handler.post(pushNoticeRunnable);
                } else if (notifyType.equals("3")) {
                    if (!object.isNull("id")) {
                        pushAdId = Integer.parseInt(object.getString("id"));
                    }
                    if (!object.isNull("imgtype")) {
                        pushImageType = object.getString("imgtype");
                    }
                    if (!object.isNull("clickurl")) {
                        pushClickUrl = object.getString("clickurl");
                    }
                    if (!object.isNull("city")) {
                        pushCity = object.getString("city");
                    }
                    handler.post(pushAdRunnable);
                } else if (notifyType.equals("4")) {
                    if (!object.isNull("content")) {
                        String content = object.getString("content");
                        AppConfig.share(new StringBuilder(String.valueOf(getResources()
                                .getString(com.nordalix.mybus.R.string.app_name))).append("\u5206\u4eab").toString(),
                                content, this);
                    }
                } else if (notifyType.equals("5")) {
                    // An update is offered when VersionCode is larger than the installed code,
                    // when it is absent, or when it cannot be parsed; with an installed code of
                    // 118, a pushed 120 starts the updater and 118 does not.
                    int needUpdate = 0;
                    try {
                        if (!object.isNull("VersionCode")) {
                            if (Integer.parseInt(object.getString("VersionCode")) > AppUpdater.getVersionCode(this)) {
                                needUpdate = 1;
                            }
                        } else {
                            needUpdate = 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        needUpdate = 1;
                    }
                    if (needUpdate != 0) {
                        updateChecker = new AppUpdater(this, updateCallback, true, true, true);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openPushRoute() {
        // Nothing is queued when the app is not ready: the pushed route fields stay set, but this
        // call opens no screen.
        if (AppConfig.appReady) {
            handler.post(openPushRouteRunnable);
        }
    }

    @Override
    public void onClick(View view) {
        // v_zhandian and v_map_normal both open the map search. The nested negated tests route the
        // appointment, collection and personal button or label to their screens; here the personal
        // pair opens HaoWan, whereas onSingleTapUp sends it to manageAccount. Views not listed,
        // such as the more button, do nothing.
        if (view.getId() == com.nordalix.mybusfj.R.id.v_zhandian) {
            openMapSearch();
        } else if (view.getId() == com.nordalix.mybusfj.R.id.v_xianlu_normal) {
            openRouteSearch();
        } else if (view.getId() == com.nordalix.mybusfj.R.id.v_zhanzhan_normal) {
            openZhanZhan();
        } else if (view.getId() == com.nordalix.mybusfj.R.id.v_map_normal) {
            openMapSearch();
        } else if (view.getId() == com.nordalix.mybusfj.R.id.v_chepai_normal) {
            openBusNumber();
        } else if (view.getId() != com.nordalix.mybusfj.R.id.main_btn_appointment
                && view.getId() != com.nordalix.mybusfj.R.id.main_textview_appointment) {
            if (view.getId() != com.nordalix.mybusfj.R.id.main_btn_collection
                    && view.getId() != com.nordalix.mybusfj.R.id.main_textview_collection) {
                if (view.getId() != com.nordalix.mybusfj.R.id.main_btn_personal
                        && view.getId() != com.nordalix.mybusfj.R.id.main_textview_personal) {
                    if (view.getId() == com.nordalix.mybusfj.R.id.v_ecard_normal) {
                        openECard(this, null);
                    }
                } else {
                    openHaoWan();
                }
            } else {
                openFavorites();
            }
        } else {
            openAppointment();
        }
    }

    private void openHaoWan() {
        // Each open* helper first reports the feature name through ServiceRequester.submitQuery
        // and then starts its screen.
        new ServiceRequester().submitQuery(this, getResources().getString(com.nordalix.mybusfj.R.string.haowan));
        Intent intent = new Intent();
        intent.setClass(this, HaoWanActivity.class);
        startActivity(intent);
    }

    private void openRouteSearch() {
        new ServiceRequester().submitQuery(this, getResources().getString(com.nordalix.mybusfj.R.string.busroute));
        Intent intent = new Intent();
        intent.setClass(this, RouteParamActivity.class);
        startActivity(intent);
    }

    final void openBusNumber() {
        new ServiceRequester().submitQuery(this, getResources().getString(com.nordalix.mybusfj.R.string.busnumber));
        // Does nothing when RegisterActivity.isLoginDisabled is true; three city codes get a toast
        // instead of the screen.
        if (!RegisterActivity.isLoginDisabled(this)) {
            if (!AppConfig.cityCode.equals("0750") && !AppConfig.cityCode.equals("0596")
                    && !AppConfig.cityCode.equals("0574_01")) {
                Intent intent = new Intent();
                intent.setClass(this, BusNumberActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "\u8be5\u529f\u80fd\u53ea\u5bf9\u4f01\u4e1a\u5185\u90e8\u4eba\u5458\u5f00\u653e",
                        8000).show();
            }
        }
    }

    private void openMapSearch() {
        new ServiceRequester().submitQuery(this, getResources().getString(com.nordalix.mybusfj.R.string.searchbymap));
        Intent intent = new Intent();
        intent.setClass(this, MapSearchActivity.class);
        startActivity(intent);
    }

    private void openNearbyStations() {
        new ServiceRequester().submitQuery(this, "\u611f\u77e5\u7ad9\u70b9");
        Intent intent = new Intent();
        intent.setClass(this, StationParamActivity.class);
        // OneKeySearch switches StationParamActivity into its one-key mode; only the long press on
        // v_zhandian leads here.
        intent.putExtra("OneKeySearch", true);
        startActivity(intent);
    }

    private void openStationSearch() {
        new ServiceRequester().submitQuery(this, getResources().getString(com.nordalix.mybusfj.R.string.busstation));
        Intent intent = new Intent();
        intent.setClass(this, StationParamActivity.class);
        startActivity(intent);
    }

    private void openZhanZhan() {
        new ServiceRequester().submitQuery(this, getResources().getString(com.nordalix.mybusfj.R.string.dianzizhanpai));
        Intent intent = new Intent();
        intent.setClass(this, ZhanZhanParamActivity.class);
        startActivity(intent);
    }

    private void openAppointment() {
        new ServiceRequester().submitQuery(this, getResources().getString(com.nordalix.mybusfj.R.string.appointment));
        // Without a stored phone value the login screen opens instead.
        if (HttpRequest.hasPhoneValue()) {
            Intent intent = new Intent();
            intent.setClass(this, AppointmentManageActivity.class);
            startActivity(intent);
        } else {
            AppConfig.startLogin(this);
        }
    }

    private void openFavorites() {
        new ServiceRequester().submitQuery(this, "\u516c\u4ea4\u6536\u85cf");
        MainActivity.openCollections(this);
    }

    final void manageAccount() {
        new ServiceRequester().submitQuery(this, "\u5e10\u53f7\u7ba1\u7406");
        // With the account feature off a toast is shown; when on, a second query is logged and the
        // user either logs in or, with a phone value, gets the account dialog.
        if (RegisterActivity.isFeatureEnabled()) {
            new ServiceRequester().submitQuery(this, "\u5e10\u53f7\u767b\u5f55");
            if (!HttpRequest.hasPhoneValue()) {
                AppConfig.startLogin(this);
            } else {
                showAccountDialog();
            }
        } else {
            Toast.makeText(this, "\u5e10\u53f7\u7ba1\u7406\u7cfb\u7edf\u5c1a\u672a\u5f00\u653e", 0).show();
        }
    }

    void openMore() {
        Intent intent = new Intent();
        intent.setClass(this, MoreActivity.class);
        startActivity(intent);
    }

    public static View getContentRoot(Activity activity) {
        // Returns the root of the layout set with setContentView, the first child of
        // android.R.id.content; getChildAt gives null when that container is empty.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void showAccountDialog() {
        View view = LayoutInflater.from(this).inflate(com.nordalix.mybusfj.R.layout.select_way, null);
        ListView listView = (ListView) view.findViewById(com.nordalix.mybusfj.R.id.lv_select_way);
        MessageDialog dialog = new MessageDialog.Builder(this).setView(view)
                .setTitle("\u5e10\u53f7\u7ba1\u7406").setNegativeButton("\u53d6\u6d88", null).create();
        // titles and icons are parallel arrays: row i shows titles[i] with icons[i] through the
        // SimpleAdapter keys below, so both must keep the same length and order.
        String[] titles = {"\u6ce8\u9500\u767b\u5f55", "\u91cd\u65b0\u767b\u5f55", AppConfig.getSettingTitle(),
                "\u5e10\u53f7\u4fe1\u606f"};
        int[] icons = {com.nordalix.mybusfj.R.drawable.huancheng, com.nordalix.mybusfj.R.drawable.relogin,
                com.nordalix.mybusfj.R.drawable.setting, com.nordalix.mybusfj.R.drawable.info};
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Map map = new HashMap<>();
            map.put("tvApplicationName", titles[i]);
            map.put("ivLogo", icons[i]);
            list.add(map);
        }
        listView.setAdapter(new SimpleAdapter(this, list, com.nordalix.mybusfj.R.layout.select_way_listitem,
                new String[]{"tvApplicationName", "ivLogo"},
                new int[]{com.nordalix.mybusfj.R.id.tvApplicationName, com.nordalix.mybusfj.R.id.ivLogo}));
        // The listener receives both this activity and the dialog.
        listView.setOnItemClickListener(new DialogItemClickListener(this, dialog));
        dialog.show();
    }

    final void confirmLogout() {
        AppConfig.mask(HttpRequest.primaryPhone, 4, "*");
        // Asks for confirmation; only the positive button's LogoutClickListener acts on it.
        new MessageDialog.Builder(this).setTitle("\u63d0\u793a")
                .setMessage("\u6ce8\u9500\u767b\u5f55\u4e4b\u540e\uff0c\u7a0b\u5e8f\u8fd8\u4f1a\u81ea\u52a8\u6e05\u9664\u6389\u624b\u673a\u4e2d\u4fdd\u5b58\u7684\u767b\u5f55\u4fe1\u606f\uff0c\u4e0b\u6b21\u60a8\u53ef\u4ee5\u624b\u52a8\u8fdb\u884c\u767b\u5f55\uff0c\u786e\u8ba4\u8981\u6ce8\u9500\u767b\u5f55\u5417\uff1f")
                .setPositiveButton("\u662f", new LogoutClickListener(this))
                .setNegativeButton("\u5426", new NoOpClickListener(this)).create().show();
    }

    final void confirmRelogin() {
        // The message shows the primary phone passed through AppConfig.mask with 4 and an
        // asterisk.
        String maskedPhone = AppConfig.mask(HttpRequest.primaryPhone, 4, "*");
        new MessageDialog.Builder(this).setTitle("\u63d0\u793a")
                .setMessage("\u60a8\u5f53\u524d\u5df2\u4f7f\u7528" + maskedPhone
                + "\u767b\u5f55\u4e86\u7cfb\u7edf\uff0c\u662f\u5426\u8981\u91cd\u65b0\u767b\u5f55\uff1f")
                .setPositiveButton("\u662f", new ConfirmActionClickListener(this))
                .setNegativeButton("\u5426", new DismissClickListener(this)).create().show();
    }

    private void registerReceivers() {
        // A non-empty selected city is required first: the receivers, the city cache and the tabs
        // are set up only with it.
        if (AppConfig.selectedCityName != null && !AppConfig.selectedCityName.equals("")) {
            locationReceiver = new BroadcastReceiverHelper(this);
            locationReceiver.register(AppConfig.actionLocation);
            stationCheckReceiver = new BroadcastReceiverHelper(this);
            stationCheckReceiver.register(AppConfig.beginSyncStationsAction);
            syncReceiver = new BroadcastReceiverHelper(this);
            syncReceiver.register(AppConfig.actionSync);
            refreshReceiver = new BroadcastReceiverHelper(this);
            refreshReceiver.register(AppConfig.actionRefresh);
            startupReceiver = new BroadcastReceiverHelper(this);
            startupReceiver.register(AppConfig.actionStartupDone);
            networkReceiver = new BroadcastReceiverHelper(this);
            networkReceiver.register(AppConfig.actionNoNetwork);
            dataflowReceiver = new BroadcastReceiverHelper(this);
            dataflowReceiver.register(AppConfig.actionDataflow);
            haoWanReceiver = new BroadcastReceiverHelper(this);
            haoWanReceiver.register(AppConfig.actionHaoWan);
            zuocheReceiver = new BroadcastReceiverHelper(this);
            zuocheReceiver.register(AppConfig.actionZuoche);
            // A city cache is created only when CityStore has no data for the selected city.
            if (!CityStore.exists(this, AppConfig.selectedCityName)) {
                CityCache.create(this, AppConfig.selectedCityName);
            }
            initTabs();
        } else {
            // no city chosen yet: the user has to pick one first
            Intent intent = new Intent();
            intent.setClass(this, SelectCityActivity.class);
            intent.putExtra("MustSelect", true);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP; this activity then finishes, and neither
            // receivers nor tabs are set up.
            intent.addFlags(67108864);
            startActivity(intent);
            finish();
        }
    }

    private void initTabs() {
        // News, ads and the station version check start on their own threads before the tabs
        // exist.
        new Thread(new StartNewsServiceRunnable(this), "\u7ebf\u7a0b").start();
        new Thread(new GuangGaoServiceRunnable(this), "\u8bfb\u53d6\u5e7f\u544a\u7ebf\u7a0b").start();
        try {
            serviceHelper = new LocationHelper(this);
        } catch (Exception e) {}
        new Thread(new StationVersionCheckTask(this), "\u542f\u52a8\u9759\u6001\u7ad9\u70b9\u6570\u636e\u7248\u672c\u68c0\u67e5\u7ebf\u7a0b")
                .start();
        tabHost = (TabHost) findViewById(com.nordalix.mybusfj.R.id.main_tabhost);
        tabHost.setup(getLocalActivityManager());
        TabHost.TabSpec busSpec = tabHost.newTabSpec("BusActivity");
        // Both tab indicators inflate the moretab layout, but only the second one is kept in
        // moreTabView, which updateNewTips reads for its tip icon.
        busSpec.setIndicator(inflater.inflate(com.nordalix.mybusfj.R.layout.moretab, null));
        busSpec.setContent(new Intent(this, MainActivity.class));
        tabHost.addTab(busSpec);
        TabHost.TabSpec moreSpec = tabHost.newTabSpec("MoreActivity");
        moreTabView = inflater.inflate(com.nordalix.mybusfj.R.layout.moretab, null);
        moreSpec.setIndicator(moreTabView);
        moreSpec.setContent(new Intent(this, MoreActivity.class));
        tabHost.addTab(moreSpec);
        tabHost.setCurrentTab(0);
        AppConfig.prepareMainData();
        updateTitle();
        lifecycleHelper = serviceHelper;
        // The data flow thread starts only in the listed area codes and only when
        // shouldCheckDataflow allows it.
        if (shouldCheckDataflow() && CommonUtils.isCurrentCityIn(areaCodes)) {
            new Thread(new DelayedRequestRunnable(this), "\u542f\u52a8\u7528\u6237\u6d41\u91cf\u5305\u6708\u68c0\u67e5\u7ebf\u7a0b").start();
        }
        Log.i("MyBus", "MainTabHostActivity\u521b\u5efa");
    }

    // checks at most once a month, and only after the 10th
    public boolean shouldCheckDataflow() {
        // Example: on 15 March the month is 03; with dataflowCheckMonth 02 the check runs, with 03
        // it does not, and on 10 March it does not either, since the day must exceed 10.
        // parseDataflow stores the month when called with saveMonth true.
        String month = new SimpleDateFormat("MM").format(new Date());
        int day = Integer.parseInt(new SimpleDateFormat("dd").format(new Date()));
        return !month.equals(AppConfig.dataflowCheckMonth) && day > 10;
    }

    public void updateNewTips() {
        // Needs the views found by initSlideMenu and moreTabView from initTabs, which is null
        // until initTabs runs.
        ImageView topTip = (ImageView) findViewById(com.nordalix.mybusfj.R.id.top_new_tip);
        // hasNews is computed once and drives both the top tip and the news row tip.
        boolean hasNews = AppConfig.hasUnreadNews(this, NewsTitleService.newsList, AppConfig.getNewsCityCode(),
                AppConfig.getNewsUserId(), AppConfig.getNewsVersion());
        if (hasNews) {
            topTip.setVisibility(0);
        } else {
            topTip.setVisibility(8);
        }
        ImageView moreTabTip = (ImageView) moreTabView.findViewById(com.nordalix.mybusfj.R.id.new_tip);
        // The tools icon and the more-tab tip show when a new version exists or
        // AdviceActivity.currentIndex is positive; the update row and the reply row below each
        // show only their own cause.
        if (!UpdateCheck.hasNewVersion() && AdviceActivity.currentIndex <= 0) {
            newTipIcon.setVisibility(8);
            moreTabTip.setVisibility(8);
        } else {
            newTipIcon.setVisibility(0);
            moreTabTip.setVisibility(0);
        }
        ImageView toolTip = (ImageView) findViewById(com.nordalix.mybusfj.R.id.new_tip_tool);
        TextView updateText = (TextView) findViewById(com.nordalix.mybusfj.R.id.update_txt);
        if (UpdateCheck.hasNewVersion()) {
            toolTip.setVisibility(0);
            updateText.setText("\u53d1\u73b0\u65b0\u7248");
        } else {
            toolTip.setVisibility(8);
            updateText.setText("\u5f53\u524d\u7248\u672c");
        }
        ImageView replyTip = (ImageView) findViewById(com.nordalix.mybusfj.R.id.new_tip_reply);
        if (AdviceActivity.currentIndex > 0) {
            replyTip.setVisibility(0);
        } else {
            replyTip.setVisibility(8);
        }
        ImageView newsTip = (ImageView) findViewById(com.nordalix.mybusfj.R.id.new_tip_news);
        if (hasNews) {
            newsTip.setVisibility(0);
        } else {
            newsTip.setVisibility(8);
        }
        ImageView cityTip = (ImageView) findViewById(com.nordalix.mybusfj.R.id.new_tip_city);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 0 with result 0 (RESULT_CANCELED) exits the app. Request 1 with -1 (RESULT_OK)
        // starts the updater. Request 2 with RESULT_OK carries a scanned code in the Result extra,
        // handled like an NFC tag: a non-blank stationid opens its routes, anything else shows a
        // format message.
        if (requestCode == 0) {
            switch (resultCode) {
                case 0:
                    exitApp((Context) this);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 1) {
            switch (resultCode) {
                case -1:
                    updateChecker = new AppUpdater(this, updateCallback, true, true, true);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 2) {
            switch (resultCode) {
                case -1:
                    try {
                        String result = intent.getExtras().getString("Result");
                        if (result != null) {
                            Map<String, String> map = CommonUtils.parseParams(result);
                            if (map.containsKey("stationid") && map.get("stationid") != null
                                    && !map.get("stationid").trim().equals("")) {
                                Intent routeIntent = new Intent();
                                routeIntent.putExtra("ComeFrmStationTag", true);
                                routeIntent.putExtra("StationID", map.get("stationid"));
                                routeIntent.setClass(this, RouteResultActivity.class);
                                routeIntent.addFlags(131072);
                                startActivity(routeIntent);
                                break;
                            }
                            MessageUtil.showMessage(this,
                                    "\u4e8c\u7ef4\u7801\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e");
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                default:
                    break;
            }
        }
    }

    // 88: station version, 141: line version, 153: advice replies, 170: user data flow
    @Override
    public void onData(int command, byte[] data) {
        // Command 88 updates dedicatedCity, the extra info and the saved version. A reply name
        // that differs from stationVersion with at least one stop saves the stops, drops
        // stationCache and queues toast 1; a differing name with no stops saves nothing more; an
        // equal name queues toast 2. Example: stored 1.5, reply 1.6 with 300 stops saves them; a
        // later reply of 1.6 gives toast 2.
        if (command == 88) {
            if (data != null && data.length != 0) {
                stationVersionInfo = LineInfo2.deserialize(data);
                dedicatedCity = stationVersionInfo.isEnabled();
                handler.post(refreshRunnable);
                AppConfig.stationExtraInfo = stationVersionInfo.getMemo();
                // The extra info holds the screens' configurations: the ride reward reads its own again.
                sendBroadcast(new Intent(AppConfig.actionZuoche));
                AppConfig.saveVersion(this, AppConfig.cityCode, stationVersionInfo.getName(),
                        AppConfig.stationVersionFile, AppConfig.stationVersionKey);
                if (!stationVersion.equalsIgnoreCase(stationVersionInfo.getName())) {
                    if (stationVersionInfo.getStops().getItems().size() > 0) {
                        AppConfig.saveStationVersion(this, stationVersionInfo.getName());
                        AppConfig.saveStations(this, stationVersionInfo.getStops().toBytes());
                        AppConfig.stationCache = null;
                        Message message = new Message();
                        message.what = 1;
                        message.obj = null;
                        syncToastHandler.sendMessage(message);
                        Log.i("MyBus", "\u7ad9\u70b9\u7248\u672c\u6709\u53d8\u5316");
                    }
                } else {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = null;
                    syncToastHandler.sendMessage(message);
                    Log.i("MyBus", "\u7ad9\u70b9\u7248\u672c\u6ca1\u6709\u53d8\u5316");
                }
                new Thread(new RefreshRunnable(this), "\u7ebf\u7a0b").start();
            }
            // Runs even for an empty reply, so the line data step always follows a station check;
            // onStatus does the same.
            startNextCheck();
        } else if (command == 141) {
            if (data != null && data.length != 0) {
                lineVersionInfo = NamedBlob.fromBytes(data);
                AppConfig.saveVersion(this, AppConfig.cityCode, lineVersionInfo.getName(),
                        AppConfig.lineVersionFile, AppConfig.lineVersionKey);
                // Lines are saved only when the version changed and the blob has items; the cache
                // is dropped before reloading so loadLines reads the new data.
                if (!lineVersion.equalsIgnoreCase(lineVersionInfo.getName())) {
                    if (lineVersionInfo.getBlob().getItems().size() > 0) {
                        AppConfig.saveLineVersion(this, lineVersionInfo.getName());
                        AppConfig.saveLines(this, lineVersionInfo.getBlob().toBytes());
                        Log.i("MyBus",
                                "\u65e7\u7ebf\u8def\u7248\u672c\uff1a" + lineVersion
                                + "\u53d8\u4e3a\u65b0\u7684\u7248\u672c\uff1a" + lineVersionInfo.getName());
                        AppConfig.lineCache = null;
                        try {
                            AppConfig.loadLines(this);
                        } catch (Exception e) {}
                    }
                } else {
                    Log.i("MyBus", "\u7ebf\u8def\u7248\u672c" + lineVersion + "\u6ca1\u6709\u53d8\u5316");
                    try {
                        AppConfig.loadLines(this);
                    } catch (Exception e) {}
                    // An unchanged version whose cache is missing or has fewer than 10 entries is
                    // reset to 0.0, so the next comparison sees a change unless the server also
                    // reports 0.0.
                    if (AppConfig.lineCache == null || AppConfig.lineCache.length < 10) {
                        Log.i("MyBus", "\u7ebf\u8def\u7248\u672c" + lineVersion + "\u88ab\u590d\u4f4d\u4e86");
                        AppConfig.saveLineVersion(this, "0.0");
                    }
                }
            } else {
                Log.i("MyBus",
                        "\u670d\u52a1\u5668\u7aef\u6ca1\u6709\u7ebf\u8def\u7248\u672c\u68c0\u67e5\u6307\u4ee4\u5904\u7406");
                try {
                    AppConfig.loadLines(this);
                } catch (Exception e) {}
            }
            // Reached for command 141 with or without data: lines-loaded and refresh are broadcast
            // and the update check thread starts each time.
            new ActionLogger(this).sendAction(AppConfig.actionLinesLoaded);
            Log.i("MyBus", "\u5df2\u7ecf\u83b7\u53d6\u5230\u4e86\u5168\u90e8\u7ebf\u8def");
            new Thread(new CheckUpdateRunnable(this), "\u7ebf\u7a0b").start();
            new ActionLogger(this).sendAction(AppConfig.actionRefresh);
        } else if (command == 153) {
            if (data != null && data.length != 0) {
                // The reply's index becomes AdviceActivity.currentIndex, which updateNewTips shows
                // as reply tips when positive; the refresh broadcast redraws them.
                AdviceActivity.currentIndex = StationInfo.fromBytes(data).getIndex();
                new ActionLogger(this).sendAction(AppConfig.actionRefresh);
            }
        } else if (command == 170 && !dataflowRequested && data != null && data.length != 0) {
            // Reached only while the user has not tapped the data flow shortcut; the bytes are
            // rebroadcast as actionDataflow, whose receiver parses them with saveMonth true.
            StationInfo dataflowMessage = StationInfo.fromBytes(data);
            new ActionLogger(this);
            Intent intent = new Intent(AppConfig.actionDataflow);
            intent.putExtra("UserDataflow", dataflowMessage.toBytes());
            sendBroadcast(intent);
        }
    }

    @Override
    public void onStatus(int command) {
        if (command == 88) {
            // A status for command 88 also advances to the line data step, so line loading
            // continues without a station reply.
            startNextCheck();
        }
    }

    public void checkStationVersion() {
        // Marks syncing, then sends command 88 with the phone id, the app version code and the
        // stored station version in the request fields. The version flag is 1 when the network
        // type is 1 or the stored version is the default, else 0; an exception while checking
        // leaves it unset.
        AppConfig.setSyncing(this, true);
        AccountInfo versionRequest = new AccountInfo();
        versionRequest.setName(HttpRequest.getPhoneId());
        versionRequest.setPhone("000000");
        versionRequest.setEmail(String.valueOf(AppUpdater.getVersionCode(this)));
        stationVersion = AppConfig.getStationVersion(this);
        versionRequest.setAddress(stationVersion);
        try {
            if (HttpRequest.getNetworkType() != 1 && !stationVersion.equals(AppConfig.defaultStationVersion)) {
                versionRequest.setVersion("0");
            } else {
                versionRequest.setVersion("1");
            }
        } catch (Exception e) {}
        request = new HttpRequest(AppConfig.cityServerUrl, 88, versionRequest, this);
        request.run();
    }

    public void checkAdviceReplies() {
        StationInfo adviceMessage = new StationInfo();
        // Sends command 153 with an empty StationInfo; onData turns the answer into
        // AdviceActivity.currentIndex.
        request = new HttpRequest(AppConfig.httpServerUrl, 153, adviceMessage, this);
        request.run();
    }

    public static void exitApp(Context context) {
        // Parameters are saved only when a city is selected; notification 0 is cancelled and
        // actionExit broadcast, then this activity's teardown runs and the process exits. Any
        // exception on the way is only logged.
        try {
            if (AppConfig.selectedCityName != null) {
                ParamStore.save(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (RTimeActivity.notificationManager != null) {
            RTimeActivity.notificationManager.cancel(0);
        }
        context.sendBroadcast(new Intent(AppConfig.actionExit));
        try {
            instance.onDestroy();
            System.exit(0);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showExitDialog() {
        new MessageDialog.Builder(this)
                .setMessage("\u662f\u5426\u9000\u51fa" + getResources().getString(com.nordalix.mybus.R.string.app_name) + "\uff1f")
                .setPositiveButton("\u662f", new ExitConfirmListener(this))
                .setNegativeButton("\u5426", new NoOpDialogListener(this)).create().show();
    }

    @Override
    protected void onDestroy() {
        // Each receiver is unregistered only if registerReceivers created it.
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
        if (stationCheckReceiver != null) {
            unregisterReceiver(stationCheckReceiver);
        }
        if (syncReceiver != null) {
            unregisterReceiver(syncReceiver);
        }
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        if (startupReceiver != null) {
            unregisterReceiver(startupReceiver);
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (dataflowReceiver != null) {
            unregisterReceiver(dataflowReceiver);
        }
        if (haoWanReceiver != null) {
            unregisterReceiver(haoWanReceiver);
        }
        if (zuocheReceiver != null) {
            unregisterReceiver(zuocheReceiver);
        }
        if (serviceHelper != null) {
            // Location updates are stopped before the platform teardown.
            serviceHelper.stopLocating();
        }
        Log.i("MyBus", "\u51c6\u5907\u5220\u9664\u8fd8\u6ca1\u4e0b\u8f7d\u5b8c\u6210\u7684\u57ce\u5e02");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs on each return to the foreground: the dialog builder is recreated for this context,
        // the search flag reset, locating started and a refresh posted.
        paused = false;
        createDataflowDialog(this);
        ZhanZhanParamActivity.searchStarted = false;
        updateTitle();
        if (lifecycleHelper != null) {
            lifecycleHelper.startLocating();
        }
        new Handler().post(refreshRunnable);
        try {
            // Foreground dispatch sends tags to this activity while it is visible. When nfcAdapter
            // is null the call throws and the catch skips the rest of the block, so firstResume
            // stays true.
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists);
            if (firstResume) {
                processNfcIntent(getIntent());
                firstResume = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    private void updateTitle() {
        setTitle(AppConfig.appTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by checkGpsCity to hold back prompts while in the background.
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleHelper != null) {
            lifecycleHelper.stopLocating();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Item 1 (login) is visible only when the account feature is enabled and no phone value is
        // stored; item 2 (exit) is always shown.
        if (RegisterActivity.isFeatureEnabled() && !HttpRequest.hasPhoneValue()) {
            menu.findItem(1).setVisible(true);
        } else {
            menu.findItem(1).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 1 and 2 are the ones onPrepareOptionsMenu and onOptionsItemSelected test.
        menu.add(0, 1, 0, "\u767b\u5f55").setIcon(com.nordalix.mybusfj.R.drawable.menu_personal_center);
        menu.add(0, 2, 0, com.nordalix.mybusfj.R.string.exit).setIcon(com.nordalix.mybusfj.R.drawable.menu_quit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 1) {
            Intent intent = new Intent();
            intent.setClass(this, RegisterActivity.class);
            startActivity(intent);
        } else if (itemId == 2) {
            showExitDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onLocationChanged(Context context, Intent intent) {
        // Every location broadcast only triggers the city comparison.
        checkGpsCity();
    }

    final void startNextCheck() {
        // Called after every command 88 reply and status, so line data loads after the station
        // check, on its own thread.
        new Thread(new InitLineDataRunnable(this), "\u7ebf\u7a0b").start();
    }

    // offers to switch city when the GPS city differs from the selected one
    private void checkGpsCity() {
        // The prompt needs a known GPS city that matches neither the full nor the short selected
        // name (case ignored), no earlier prompt, and an activity in the foreground. Example: a
        // GPS city equal to cityShortName shows nothing.
        if (MapSearchActivity.currentLocation != null && AppConfig.selectedCityName != null
                && MapSearchActivity.currentLocation.getCity() != null
                && !MapSearchActivity.currentLocation.getCity().equalsIgnoreCase(AppConfig.selectedCityName)
                && !MapSearchActivity.currentLocation.getCity().equalsIgnoreCase(AppConfig.cityShortName)
                && !gpsDialogShown && !paused) {
            gpsDialogShown = true;
            String message = "\u662f\u5426\u5207\u6362\u5230GPS\u5b9a\u4f4d\u7684" + MapSearchActivity.currentLocation.getCity() + "\uff1f";
            showSwitchCityDialog(MapSearchActivity.currentLocation.getCity(), message, false);
        }
    }

    final void showSwitchCityDialog(String city, String message, boolean forceSwitch) {
        // The city and forceSwitch go to CityChangeDialogListener; a failing show is ignored.
        Dialog dialog = new MessageDialog.Builder(this).setTitle("\u63d0\u793a").setMessage(message)
                .setPositiveButton("\u662f", new CityChangeDialogListener(this, city, forceSwitch))
                .setNegativeButton("\u5426", new NoOpDialogListener(this)).setCancelable(true).create();
        try {
            dialog.show();
        } catch (Exception e) {}
    }

    void initSlideMenu() {
        // Each shortcut has a normal and a pressed view: onTouch swaps them, and the touch and
        // click listeners attached below route taps. The station shortcut uses its container
        // v_zhandian, whose press swaps two image pairs.
        moreButtonPressed = (ImageView) findViewById(com.nordalix.mybusfj.R.id.main_btn_more_pressed);
        leftLayout = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.layout_left);
        rightLayout = (LinearLayout) findViewById(com.nordalix.mybusfj.R.id.layout_right);
        rightSettingLayout = (MyLinearLayout) findViewById(com.nordalix.mybusfj.R.id.right_setting_layout);
        chepaiNormal = findViewById(com.nordalix.mybusfj.R.id.v_chepai_normal);
        chepaiPressed = findViewById(com.nordalix.mybusfj.R.id.v_chepai_pressed);
        zhanzhanNormal = findViewById(com.nordalix.mybusfj.R.id.v_zhanzhan_normal);
        zhanzhanPressed = findViewById(com.nordalix.mybusfj.R.id.v_zhanzhan_pressed);
        xianluNormal = findViewById(com.nordalix.mybusfj.R.id.v_xianlu_normal);
        xianluPressed = findViewById(com.nordalix.mybusfj.R.id.v_xianlu_pressed);
        ecardNormal = findViewById(com.nordalix.mybusfj.R.id.v_ecard_normal);
        ecardPressed = findViewById(com.nordalix.mybusfj.R.id.v_ecard_pressed);
        tvEcardNormal = (TextView) findViewById(com.nordalix.mybusfj.R.id.tv_ecard_normal);
        tvEcardPressed = (TextView) findViewById(com.nordalix.mybusfj.R.id.tv_ecard_pressed);
        custombusNormal = findViewById(com.nordalix.mybusfj.R.id.v_custombus_normal);
        custombusPressed = findViewById(com.nordalix.mybusfj.R.id.v_custombus_pressed);
        dataflowNormal = findViewById(com.nordalix.mybusfj.R.id.v_dataflow_normal);
        dataflowPressed = findViewById(com.nordalix.mybusfj.R.id.v_dataflow_pressed);
        mapNormal = findViewById(com.nordalix.mybusfj.R.id.v_map_normal);
        mapPressed = findViewById(com.nordalix.mybusfj.R.id.v_map_pressed);
        zhandianNormal = findViewById(com.nordalix.mybusfj.R.id.v_zhandian_normal);
        zhandianPressed = findViewById(com.nordalix.mybusfj.R.id.v_zhandian_pressed);
        zhandian = findViewById(com.nordalix.mybusfj.R.id.v_zhandian);
        changanNormal = findViewById(com.nordalix.mybusfj.R.id.v_changan_normal);
        changanPressed = findViewById(com.nordalix.mybusfj.R.id.v_changan_pressed);
        chepaiNormal.setOnTouchListener(this);
        zhandian.setOnTouchListener(this);
        zhanzhanNormal.setOnTouchListener(this);
        xianluNormal.setOnTouchListener(this);
        ecardNormal.setOnTouchListener(this);
        mapNormal.setOnTouchListener(this);
        custombusNormal.setOnTouchListener(this);
        dataflowNormal.setOnTouchListener(this);
        zhanzhanNormal.setOnClickListener(this);
        zhandian.setOnClickListener(this);
        xianluNormal.setOnClickListener(this);
        ecardNormal.setOnClickListener(this);
        mapNormal.setOnClickListener(this);
        chepaiNormal.setOnClickListener(this);
        custombusNormal.setOnClickListener(this);
        dataflowNormal.setOnClickListener(this);
        rightSettingLayout.setScrollListener(new MenuSlideListener(this));
        rightLayout.setOnTouchListener(this);
        leftLayout.setOnTouchListener(this);
        moreButton.setOnTouchListener(this);
        moreText.setOnTouchListener(this);
        newTipIcon.setOnTouchListener(this);
        moreButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
        newTipIcon.setOnClickListener(this);
        // The detector turns the events that onTouch passes in into onDown, onScroll,
        // onSingleTapUp and onLongPress calls on this activity.
        gestureDetector = new GestureDetector(this);
        watchMenuLayout();
        // findMenuRows must run before setMenuListeners, which attaches listeners to the rows it
        // finds.
        findMenuRows();
        setMenuListeners();
    }

    void scrollMenu(float distance) {
        // scrollOffset accumulates since onDown and the whole running total is subtracted on each
        // call. Example with panelWidth 480, menuWidth 400, margin 0: distance 20 gives offset 20,
        // margin -20 and right 460; distance 15 next gives offset 35 and margin -55. Reaching 0 or
        // -menuWidth clamps both panels and ends dragging.
        dragging = true;
        scrollOffset += distance;
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        leftParams.leftMargin = (int) (leftParams.leftMargin - scrollOffset);
        rightParams.leftMargin = panelWidth + leftParams.leftMargin;
        if (leftParams.leftMargin >= 0) {
            dragging = false;
            leftParams.leftMargin = 0;
            rightParams.leftMargin = panelWidth;
        } else if (leftParams.leftMargin <= -menuWidth) {
            dragging = false;
            leftParams.leftMargin = -menuWidth;
            rightParams.leftMargin = panelWidth - menuWidth;
        }
        leftLayout.setLayoutParams(leftParams);
        rightLayout.setLayoutParams(rightParams);
    }

    void watchMenuLayout() {
        // Registers LayoutPreDrawListener on leftLayout's view tree, so it runs before leftLayout
        // is drawn.
        leftLayout.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Key 4 is KEYCODE_BACK: with the menu open (negative left margin) it slides closed,
        // otherwise the exit dialog appears; back is always consumed.
        if (keyCode == 4) {
            if (((RelativeLayout.LayoutParams) leftLayout.getLayoutParams()).leftMargin < 0) {
                new SlideTask().execute(new Integer[]{Integer.valueOf(30)});
            } else {
                showExitDialog();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.touchedView = view;
        // Action 0 is ACTION_DOWN and shows the pressed image of the touched shortcut; action 1 is
        // ACTION_UP and restores the normal one. Other actions leave the images as they are.
        switch (event.getAction()) {
            case 0:
                switch (view.getId()) {
                    case com.nordalix.mybusfj.R.id.main_btn_more:
                    case com.nordalix.mybusfj.R.id.main_textview_more:
                    case com.nordalix.mybusfj.R.id.tools_new_tip:
                        moreButton.setVisibility(8);
                        moreButtonPressed.setVisibility(0);
                        break;
                    case com.nordalix.mybusfj.R.id.v_zhanzhan_normal:
                        zhanzhanNormal.setVisibility(8);
                        zhanzhanPressed.setVisibility(0);
                        break;
                    case com.nordalix.mybusfj.R.id.v_xianlu_normal:
                        xianluNormal.setVisibility(8);
                        xianluPressed.setVisibility(0);
                        break;
                    case com.nordalix.mybusfj.R.id.v_map_normal:
                        mapNormal.setVisibility(8);
                        mapPressed.setVisibility(0);
                        break;
                    case com.nordalix.mybusfj.R.id.v_zhandian:
                        zhandianNormal.setVisibility(8);
                        zhandianPressed.setVisibility(0);
                        changanNormal.setVisibility(8);
                        changanPressed.setVisibility(0);
                        break;
                    case com.nordalix.mybusfj.R.id.v_chepai_normal:
                        chepaiNormal.setVisibility(8);
                        chepaiPressed.setVisibility(0);
                        break;
                    case com.nordalix.mybusfj.R.id.v_ecard_normal:
                        ecardNormal.setVisibility(8);
                        ecardPressed.setVisibility(0);
                        break;
                    case com.nordalix.mybusfj.R.id.v_dataflow_normal:
                        dataflowNormal.setVisibility(8);
                        dataflowPressed.setVisibility(0);
                        break;
                    case com.nordalix.mybusfj.R.id.v_custombus_normal:
                        custombusNormal.setVisibility(8);
                        custombusPressed.setVisibility(0);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (view.getId()) {
                    case com.nordalix.mybusfj.R.id.main_btn_more:
                    case com.nordalix.mybusfj.R.id.main_textview_more:
                    case com.nordalix.mybusfj.R.id.tools_new_tip:
                        moreButton.setVisibility(0);
                        moreButtonPressed.setVisibility(8);
                        break;
                    case com.nordalix.mybusfj.R.id.v_zhanzhan_normal:
                        zhanzhanNormal.setVisibility(0);
                        zhanzhanPressed.setVisibility(8);
                        break;
                    case com.nordalix.mybusfj.R.id.v_xianlu_normal:
                        xianluNormal.setVisibility(0);
                        xianluPressed.setVisibility(8);
                        break;
                    case com.nordalix.mybusfj.R.id.v_map_normal:
                        mapNormal.setVisibility(0);
                        mapPressed.setVisibility(8);
                        break;
                    case com.nordalix.mybusfj.R.id.v_zhandian:
                        zhandianNormal.setVisibility(0);
                        zhandianPressed.setVisibility(8);
                        changanNormal.setVisibility(0);
                        changanPressed.setVisibility(8);
                        break;
                    case com.nordalix.mybusfj.R.id.v_chepai_normal:
                        chepaiNormal.setVisibility(0);
                        chepaiPressed.setVisibility(8);
                        break;
                    case com.nordalix.mybusfj.R.id.v_ecard_normal:
                        ecardNormal.setVisibility(0);
                        ecardPressed.setVisibility(8);
                        break;
                    case com.nordalix.mybusfj.R.id.v_dataflow_normal:
                        dataflowNormal.setVisibility(0);
                        dataflowPressed.setVisibility(8);
                        break;
                    case com.nordalix.mybusfj.R.id.v_custombus_normal:
                        custombusNormal.setVisibility(0);
                        custombusPressed.setVisibility(8);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // when a drag ends, finish sliding to whichever side is closer
        if (1 == event.getAction() && dragging) {
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
            // For content views, a margin past half of panelWidth opens the menu, otherwise it
            // closes and onSingleTapUp(null) routes the tap by touchedView; for the more views the
            // rule flips. With panelWidth 480 the threshold is -240, so a content drag ending at
            // -300 opens fully.
            if (this.touchedView != moreButton && this.touchedView != moreText && this.touchedView != newTipIcon) {
                if (leftParams.leftMargin < -panelWidth / 2) {
                    new SlideTask().execute(new Integer[]{Integer.valueOf(-30)});
                } else {
                    new SlideTask().execute(new Integer[]{Integer.valueOf(30)});
                    onSingleTapUp(null);
                }
            } else if (leftParams.leftMargin >= -panelWidth / 2) {
                new SlideTask().execute(new Integer[]{Integer.valueOf(-30)});
            } else {
                new SlideTask().execute(new Integer[]{Integer.valueOf(30)});
            }
        }
        // onDown returns true, so ACTION_DOWN is consumed and the view's own click handling never
        // sees the gesture; taps on these views reach onSingleTapUp instead.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Each gesture starts with no accumulated offset and no drag.
        scrollOffset = 0.0F;
        dragging = false;
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {}

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // The event is never read, so onTouch may pass null. The more views toggle the menu; a tap
        // on leftLayout only closes an open menu; other views open their feature. The data flow
        // shortcut marks dataflowRequested and queries for a user with a phone value, or opens
        // login.
        if (touchedView != null) {
            if (touchedView == moreButton || touchedView == moreText || touchedView == newTipIcon) {
                if (((RelativeLayout.LayoutParams) leftLayout.getLayoutParams()).leftMargin >= 0) {
                    new SlideTask().execute(new Integer[]{Integer.valueOf(-30)});
                } else {
                    new SlideTask().execute(new Integer[]{Integer.valueOf(30)});
                }
                return true;
            }
            if (touchedView == leftLayout) {
                if (((RelativeLayout.LayoutParams) leftLayout.getLayoutParams()).leftMargin < 0) {
                    new SlideTask().execute(new Integer[]{Integer.valueOf(30)});
                }
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.v_zhandian) {
                openMapSearch();
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.v_xianlu_normal) {
                openRouteSearch();
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.v_zhanzhan_normal) {
                openZhanZhan();
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.v_map_normal) {
                openMapSearch();
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.v_chepai_normal) {
                openBusNumber();
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.main_btn_appointment
                    || touchedView.getId() == com.nordalix.mybusfj.R.id.main_textview_appointment) {
                openAppointment();
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.main_btn_collection
                    || touchedView.getId() == com.nordalix.mybusfj.R.id.main_textview_collection) {
                openFavorites();
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.main_btn_personal
                    || touchedView.getId() == com.nordalix.mybusfj.R.id.main_textview_personal) {
                manageAccount();
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.v_ecard_normal) {
                openECard(this, null);
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.v_custombus_normal) {
                openCustomBus(this);
                return true;
            }
            if (touchedView.getId() == com.nordalix.mybusfj.R.id.v_dataflow_normal) {
                if (HttpRequest.hasPhoneValue()) {
                    dataflowRequested = true;
                    queryDataflow(HttpRequest.getPhoneId(), AppConfig.cityCode);
                } else {
                    AppConfig.startLogin(this);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
        // Only the horizontal distance moves the panels; vertical movement is ignored.
        scrollMenu(distanceX);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // Only v_zhandian has a long-press action: the nearby station search, with both image
        // pairs restored to normal right away.
        switch (touchedView.getId()) {
            case com.nordalix.mybusfj.R.id.v_zhandian:
                openNearbyStations();
                zhandianNormal.setVisibility(0);
                zhandianPressed.setVisibility(8);
                changanNormal.setVisibility(0);
                changanPressed.setVisibility(8);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        // Flings are not handled; the ACTION_UP snap in onTouch finishes the slide instead.
        return false;
    }

    final void refreshMenu() {
        // Entry sets are chosen in order: the e-card city first, then dedicatedCity, then the
        // default bus number shortcut. In the area-code cities, when app_name equals the fixed
        // string below, the data flow entry replaces the bus number shortcut and the help row is
        // hidden again. Example: city 0791 with dedicatedCity true gets the e-card layout.
        cityText.setText(AppConfig.selectedCityName);
        updateAccountRow();
        updateNewTips();
        if (CommonUtils.isCurrentCityIn(areaCodes)) {
            zxbzRow.setVisibility(0);
        } else {
            zxbzRow.setVisibility(8);
        }
        // Normal and pressed labels get the same text, so the press swap does not change it.
        tvEcardNormal.setText(getECardName(this));
        tvEcardPressed.setText(getECardName(this));
        if (isECardCity()) {
            custombusNormal.setVisibility(8);
            ecardNormal.setVisibility(0);
            chepaiNormal.setVisibility(8);
            dataflowNormal.setVisibility(8);
            busNumberRow.setVisibility(0);
        } else if (dedicatedCity) {
            custombusNormal.setVisibility(0);
            ecardNormal.setVisibility(8);
            chepaiNormal.setVisibility(8);
            dataflowNormal.setVisibility(8);
            busNumberRow.setVisibility(0);
        } else {
            custombusNormal.setVisibility(8);
            ecardNormal.setVisibility(8);
            chepaiNormal.setVisibility(0);
            dataflowNormal.setVisibility(8);
            if (CommonUtils.isCurrentCityIn(areaCodes) && getResources().getString(com.nordalix.mybus.R.string.app_name)
                    .equals("\u798f\u5efa\u638c\u4e0a\u516c\u4ea4")) {
                zxbzRow.setVisibility(8);
                busNumberRow.setVisibility(0);
                chepaiNormal.setVisibility(8);
                dataflowNormal.setVisibility(0);
            } else {
                busNumberRow.setVisibility(8);
            }
        }
    }

    public void findMenuRows() {
        cityText = (TextView) findViewById(com.nordalix.mybusfj.R.id.qhcs_txt_ex);
        accountTitleText = (TextView) findViewById(com.nordalix.mybusfj.R.id.zhgl_txt);
        accountDetailText = (TextView) findViewById(com.nordalix.mybusfj.R.id.zhgl_txt_ex);
        versionText = (TextView) findViewById(com.nordalix.mybusfj.R.id.version_tips);
        cityRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.qhcs);
        accountRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.zhgl);
        updateRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.update);
        advancedRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.gjsz);
        offlineMapRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.lxdt);
        hdzxRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.hdzx);
        feedbackRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.yjfk);
        shareRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.hyfx);
        busNumberRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.busnumber);
        busNumberText = (TextView) findViewById(com.nordalix.mybusfj.R.id.busnumber_txt);
        xzgnRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.xzgn);
        // Hidden when new features are off; nothing here shows it again.
        if (!AppConfig.newFeaturesEnabled) {
            xzgnRow.setVisibility(8);
        }
        zxbzRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.zxbz);
        businessRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.swhz);
        aboutRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.gywm);
        customBusRow = (RelativeLayout) findViewById(com.nordalix.mybusfj.R.id.custombus);
    }

    private void updateAccountRow() {
        // The account row follows the feature switch; its texts show a login prompt without a
        // phone value, otherwise lastPhone when non-empty or else the masked primary phone.
        if (RegisterActivity.isFeatureEnabled()) {
            accountRow.setVisibility(0);
        } else {
            accountRow.setVisibility(8);
        }
        versionText.setText(AppUpdater.getVersionName(this));
        if (!HttpRequest.hasPhoneValue()) {
            accountTitleText.setText("\u767b\u5f55\u7cfb\u7edf");
            accountDetailText.setText("\u60a8\u5c1a\u672a\u767b\u5f55");
        } else {
            accountTitleText.setText("\u5e10\u53f7\u7ba1\u7406");
            String maskedPhone = AppConfig.mask(HttpRequest.primaryPhone, 4, "*");
            String accountLabel = !HttpRequest.lastPhone.equals("") ? HttpRequest.lastPhone : maskedPhone;
            accountDetailText.setText(accountLabel);
        }
    }

    public void setMenuListeners() {
        // Each menu row gets its own listener holding this activity.
        cityRow.setOnClickListener(new CitySelectClickListener(this));
        accountRow.setOnClickListener(new AccountRowClickListener(this));
        updateRow.setOnClickListener(new LoadingDialogClickListener(this));
        advancedRow.setOnClickListener(new SettingClickListener(this));
        offlineMapRow.setOnClickListener(new OfflineMapClickListener(this));
        hdzxRow.setOnClickListener(new NewsListClickListener(this));
        feedbackRow.setOnClickListener(new AdviceClickListener(this));
        shareRow.setOnClickListener(new ShareClickListener(this));
        busNumberRow.setOnClickListener(new BusNumberRowClickListener(this));
        xzgnRow.setOnClickListener(new NewFunsDemoClickListener(this));
        zxbzRow.setOnClickListener(new OpenHelpListener(this));
        businessRow.setOnClickListener(new OpenBusinessListener(this));
        aboutRow.setOnClickListener(new AboutClickListener(this));
        customBusRow.setOnClickListener(new CustomBusRowClickListener(this));
    }

    public static void openECard(Context context, Intent intent) {
        // Static so other screens can open the e-card. Without a phone value it opens login; with
        // one, only cities whose code starts with 079 go further. The main e-card class is looked
        // up by name: if it loads, the host screen opens; failing that, a device with NFC gets the
        // big main screen, else the search screen.
        if (HttpRequest.hasPhoneValue()) {
            if (AppConfig.cityCode.startsWith("079")) {
                Class mainActivityClass = null;
                try {
                    // The class name is built from the ecard package name. When no such
                    // class loads, the NFC screen or the search screen is used instead.
                    mainActivityClass = Class.forName(new StringBuilder(String.valueOf(JxECardHostActivity.class.getPackage().getName()))
                            .append(".JxECardMainActivity").toString());
                } catch (Exception e) {}
                if (mainActivityClass != null) {
                    Intent hostIntent = new Intent();
                    // A passed-in intent, such as the NFC tag intent, is reused so its extras
                    // reach the host and is marked with EnterActivityItem 1; without one a fresh
                    // intent is used.
                    if (intent != null) {
                        intent.putExtra("EnterActivityItem", "1");
                    } else {
                        intent = hostIntent;
                    }
                    intent.setClass(context, JxECardHostActivity.class);
                    context.startActivity(intent);
                } else if (nfcAdapter != null) {
                    if (intent == null) {
                        intent = new Intent();
                    }
                    intent.setClass(context, JxECardBigMainActivity.class);
                    intent.putExtra("DisplayTopBar", true);
                    context.startActivity(intent);
                } else {
                    Intent searchIntent = new Intent();
                    searchIntent.setClass(context, ECardSearchActivity.class);
                    searchIntent.putExtra("DisplayTopBar", true);
                    searchIntent.putExtra("DisplayGreenChuXing", true);
                    context.startActivity(searchIntent);
                }
            }
        } else {
            AppConfig.startLogin(context);
        }
    }

    public void queryDataflow(String account, String cityCode) {
        // Clears the cancel flag, shows a non-cancelable progress dialog whose only button is
        // cancel, and starts the request thread; DataflowHandler checks the flag before acting on
        // a result.
        dataflowCancelled = false;
        progressDialog = new MessageDialog.Builder(this).setTitle(getResources().getString(com.nordalix.mybusfj.R.string.dataflow))
                .setMessage(getResources().getString(com.nordalix.mybusfj.R.string.is_reading_data))
                .setPositiveButton(com.nordalix.mybusfj.R.string.cancel, new DialogCancelListener(this))
                .setCancelable(false).show();
        new NetworkRequestThread(this, account, cityCode).start();
    }

    public static void openCustomBus(Context context) {
        // Logs the custom bus feature and opens its screen; static so callers outside this
        // activity can use it.
        new ServiceRequester().submitQuery(context, "\u5b9a\u5236\u516c\u4ea4");
        Intent intent = new Intent();
        intent.setClass(context, Custombus_MainActivity.class);
        context.startActivity(intent);
    }

    private void showWeiboDialog() {
        View view = LayoutInflater.from(this).inflate(com.nordalix.mybusfj.R.layout.select_way, null);
        MessageDialog dialog = new MessageDialog.Builder(this).setView(view)
                .setTitle("\u9009\u62e9\u5fae\u535a").setNegativeButton("\u53d6\u6d88", null).create();
        ListView listView = (ListView) view.findViewById(com.nordalix.mybusfj.R.id.lv_select_way);
        // Two rows with the same logo; DialogItemClickListener2 receives the dialog along with
        // this activity.
        String[] titles = {"\u638c\u4e0a\u516c\u4ea4\u5b98\u65b9\u5fae\u535a",
                "\u65e0\u7ebf\u57ce\u5e02\u5b98\u65b9\u5fae\u535a"};
        int[] icons = {com.nordalix.mybusfj.R.drawable.xlwb_logo, com.nordalix.mybusfj.R.drawable.xlwb_logo};
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Map map = new HashMap<>();
            map.put("tvApplicationName", titles[i]);
            map.put("ivLogo", icons[i]);
            list.add(map);
        }
        listView.setAdapter(new SimpleAdapter(this, list, com.nordalix.mybusfj.R.layout.select_way_listitem,
                new String[]{"tvApplicationName", "ivLogo"},
                new int[]{com.nordalix.mybusfj.R.id.tvApplicationName, com.nordalix.mybusfj.R.id.ivLogo}));
        listView.setOnItemClickListener(new DialogItemClickListener2(this, dialog));
        dialog.show();
    }

    public void showStationTagTip() {
        new MessageDialog.Builder(this).setTitle("\u63d0\u793a")
                .setMessage("\u5c06\u624b\u673a\u6444\u50cf\u5934\u5bf9\u51c6\u7ad9\u53f0\u5b98\u65b9\u53d1\u5e03\u7684\u4e8c\u7ef4\u7801\u3001\u6216\u5c06\u5e26\u6709NFC\u529f\u80fd\u7684\u624b\u673a\u9760\u8fd1\u7ad9\u53f0\u4e0a\u5b98\u65b9\u5b89\u88c5\u7684NFC\u611f\u5e94\u533a\uff0c\u53ef\u5feb\u901f\u8fdb\u5165\u7ecf\u8fc7\u8be5\u7ad9\u70b9\u65b9\u5411\u7684\u5168\u90e8\u7ebf\u8def\u5b9e\u65f6\u6570\u636e\u754c\u9762")
                .setPositiveButton("\u77e5\u9053\u4e86", new CaptureDialogClickListener(this))
                .setNegativeButton("\u4e0b\u6b21\u4e0d\u518d\u663e\u793a", new CaptureEnableDialogListener(this)).setCancelable(true)
                .create().show();
    }

    @Override
    public void onDownload(int status, int completeCode, String name) {
        // Forwards offline map download progress to offlineMapCitysActivity; when that is null the
        // call throws and is only logged.
        try {
            offlineMapCitysActivity.onDownloadStatusChanged(status, completeCode, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseDataflow(String json, boolean saveMonth) {
        // Code 0 replaces dealType and both lists, optionally stores this month, and sends 1 to
        // mainHandler; code 1 sends 2 with msg; other codes do nothing. A missing key throws
        // JSONException, which is only logged, possibly after the lists were cleared.
        JSONTokener tokener = new JSONTokener(json);
        try {
            JSONObject object = (JSONObject) tokener.nextValue();
            String code = object.getString("code");
            if ("0".equals(code)) {
                dealType = object.getString("deal_type");
                dataflowItems.clear();
                dataflowIds.clear();
                if (!object.getString("deal_items").equals("")) {
                    JSONArray array = new JSONArray(object.getString("deal_items"));
                    for (int i = 0; i < array.length(); i++) {
                        FlowPackage flowPackage = new FlowPackage();
                        JSONObject item = (JSONObject) new JSONTokener(array.getJSONObject(i).toString()).nextValue();
                        String sumFlow = item.getString("sum_flow");
                        // Items with sum_flow 0 are skipped, as are sum_type 7 and 8. Amounts are
                        // divided by 1024 and shown with two decimals: sum_flow 2048 and used_flow
                        // 512 become 2.00 and 0.50.
                        if (!sumFlow.equals("0")) {
                            String dealName = item.getString("deal_name");
                            String sumType = item.getString("sum_type");
                            String dealId = item.getString("deal_id");
                            String month = item.getString("month");
                            String usedFlow = item.getString("used_flow");
                            DecimalFormat format = new DecimalFormat("0.00");
                            if (!"8".equals(sumType) && !"7".equals(sumType)) {
                                flowPackage.setId(dealId);
                                flowPackage.setDealName(dealName);
                                flowPackage.setMonth(month);
                                flowPackage.setTotalFlow(format.format(Double.parseDouble(sumFlow) / 1024.0));
                                flowPackage.setProductType(sumType);
                                flowPackage.setUsedFlow(format.format(Double.parseDouble(usedFlow) / 1024.0));
                                dataflowItems.add(flowPackage);
                                dataflowIds.add(flowPackage.getId());
                            }
                        }
                    }
                }
                if (saveMonth) {
                    // Only the saveMonth path stores the month, which shouldCheckDataflow compares
                    // to allow one check per month.
                    AppConfig.dataflowCheckMonth = new SimpleDateFormat("MM").format(new Date());
                    ParamStore.save(this);
                }
                mainHandler.sendEmptyMessage(1);
            } else if ("1".equals(code)) {
                String msg = object.getString("msg");
                Message message = new Message();
                message.what = 2;
                message.obj = msg;
                mainHandler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showDataflowDialog() {
        // Uses the builder made by createDataflowDialog with the packages and deal type of the
        // last parse.
        dataflowStore.setTitle("\u6d41\u91cf\u63d0\u793a").setPackages(dataflowItems, dealType)
                .setPositiveButton("\u67e5\u770b", new DataFlowDialogListener(this))
                .setNegativeButton("\u53d6\u6d88", new CancelClickListener(this))
                .setCancelable(false).create().show();
    }

    public void createDataflowDialog(Context context) {
        dataflowStore = new FlowDialog.Builder(context);
    }

    public static boolean isECardCity() {
        // Exactly 0791, while getECardName and getECardDiscount accept any 079 prefix: a city 0792
        // shows the e-card name but not the e-card shortcut layout in refreshMenu.
        return AppConfig.cityCode != null && AppConfig.cityCode.equals("0791");
    }

    public static String getECardName(Context context) {
        String defaultName = context.getResources().getString(com.nordalix.mybusfj.R.string.ecard_entername);
        return AppConfig.cityCode != null && AppConfig.cityCode.startsWith("079")
                ? context.getResources().getString(com.nordalix.mybusfj.R.string.jxecard_name) : defaultName;
    }

    public static double getECardDiscount(Context context) {
        // 5.0 for cities whose code starts with 079, otherwise 0.0, including a null code.
        return AppConfig.cityCode != null && AppConfig.cityCode.startsWith("079") ? 5.0 : 0.0;
    }

    // slides the left panel step by step; positive steps close the menu, negative ones open it
    class SlideTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            // Runs slide on the background thread; each publishProgress reaches step on the UI
            // thread, where the layout params may be changed.
            return slide((Integer[]) params);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            step((Integer[]) values);
        }

        protected Void slide(Integer... steps) {
            // count is menuWidth divided by the step size, rounded up: 400 with step 30 gives 13
            // remainder 10, so 14 steps; menuWidth 0 gives 0 steps and nothing moves. Steps are
            // published back to back with no delay.
            int count = MainTabHostActivity.this.menuWidth % Math.abs(steps[0].intValue()) == 0
                    ? MainTabHostActivity.this.menuWidth / Math.abs(steps[0].intValue())
                    : MainTabHostActivity.this.menuWidth / Math.abs(steps[0].intValue()) + 1;
            for (int i = 0; i < count; i++) {
                publishProgress(new Integer[]{steps[0]});
            }
            return null;
        }

        protected void step(Integer... steps) {
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) MainTabHostActivity.this.leftLayout.getLayoutParams();
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) MainTabHostActivity.this.rightLayout.getLayoutParams();
            // Positive steps are capped at 0 and panelWidth, negative ones floored at -menuWidth
            // and panelWidth - menuWidth. The clamps absorb the overshoot of the rounded-up count:
            // 14 steps of 30 cover 420 but stop at 400.
            if (steps[0].intValue() > 0) {
                leftParams.leftMargin = Math.min(leftParams.leftMargin + steps[0].intValue(), 0);
                rightParams.leftMargin = Math.min(rightParams.leftMargin + steps[0].intValue(),
                        MainTabHostActivity.this.panelWidth);
            } else {
                leftParams.leftMargin = Math.max(leftParams.leftMargin + steps[0].intValue(),
                        -MainTabHostActivity.this.menuWidth);
                rightParams.leftMargin = Math.max(rightParams.leftMargin + steps[0].intValue(),
                        MainTabHostActivity.this.panelWidth - MainTabHostActivity.this.menuWidth);
            }
            MainTabHostActivity.this.rightLayout.setLayoutParams(rightParams);
            MainTabHostActivity.this.leftLayout.setLayoutParams(leftParams);
        }
    }

    public class BroadcastReceiverHelper extends BroadcastReceiver {
        /**
         * Inner receiver so onReceive can call this activity's methods; each instance is
         * registered for one action, and onDestroy unregisters it.
         */
        Context context = null;

        public BroadcastReceiverHelper(Context context) {
            this.context = context;
        }

        public void register(String action) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            // From API 33 runtime receivers must declare whether they are exported;
            // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches by action. The refresh branch sleeps 650 ms on the thread running
            // onReceive before posting refreshRunnable; the startup branch broadcasts a refresh,
            // checks advice replies when any phone is known, and sends the push alias now and the
            // tags after 3000 ms.
            if (intent.getAction().equals(AppConfig.actionLocation)) {
                MainTabHostActivity.this.onLocationChanged(context, intent);
            } else if (intent.getAction().equals(AppConfig.beginSyncStationsAction)) {
                new Thread(new DelayedStartRunnable(this),
                        "\u542f\u52a8\u9759\u6001\u7ad9\u70b9\u6570\u636e\u7248\u672c\u68c0\u67e5\u7ebf\u7a0b").start();
            } else if (intent.getAction().equals(AppConfig.actionSync)) {
                new Thread(new DelayedReloadRunnable(this), "\u7ebf\u7a0b").start();
            } else if (intent.getAction().equals(AppConfig.actionRefresh)) {
                try {
                    Thread.sleep(650L);
                } catch (InterruptedException e) {}
                new Handler().post(MainTabHostActivity.this.refreshRunnable);
            } else if (intent.getAction().equals(AppConfig.actionStartupDone)) {
                new ActionLogger(MainTabHostActivity.this).sendAction(AppConfig.actionRefresh);
                if (HttpRequest.hasAnyPhone()) {
                    new Thread(new AdviceReplyCheckTask(this),
                            "\u542f\u52a8\u68c0\u67e5\u662f\u5426\u6709\u65b0\u7684\u7559\u8a00\u56de\u590d\u7ebf\u7a0b")
                            .start();
                }
                MainTabHostActivity.this.mainHandler.sendMessage(MainTabHostActivity.this.mainHandler.obtainMessage(1001,
                        CommonUtils.getPushAlias()));
                MainTabHostActivity.this.mainHandler.sendMessageDelayed(MainTabHostActivity.this.mainHandler.obtainMessage(1002,
                        CommonUtils.getPushTags()), 3000L);
            } else if (intent.getAction().equals(AppConfig.actionNoNetwork)) {
                if (AppConfig.isNetworkUnavailable(MainTabHostActivity.this)) {
                    Toast.makeText(MainTabHostActivity.this, "\u624b\u673a\u6570\u636e\u8fde\u63a5\u4e0d\u53ef\u7528",
                            8000).show();
                }
            } else if (intent.getAction().equals(AppConfig.actionDataflow)) {
                // Parses only when the network is connected and the message name is 1; saveMonth
                // true records this month.
                if (CommonUtils.isNetworkConnected(MainTabHostActivity.this)) {
                    StationInfo dataflowMessage = StationInfo.fromBytes(intent.getByteArrayExtra("UserDataflow"));
                    if ("1".equals(dataflowMessage.getName())) {
                        MainTabHostActivity.this.parseDataflow(dataflowMessage.getCode(), true);
                    }
                }
            } else if (intent.getAction().equals(AppConfig.actionHaoWan)) {
                // HaoWan shows only when the network is connected, the app is ready, and either
                // the launch count reached the threshold or the user has a phone value.
                if (CommonUtils.isNetworkConnected(MainTabHostActivity.this) && AppConfig.appReady
                        && (AppConfig.launchCount >= AppConfig.haoWanThreshold
                        || HttpRequest.hasPhoneValue())) {
                    HaoWanActivity.showHaoWan(MainTabHostActivity.this);
                }
            } else if (intent.getAction().equals(AppConfig.actionZuoche)) {
                MainTabHostActivity.this.zuocheManager.refresh();
            }
        }
    }

    class SyncToastHandler extends Handler {
        /**
         * Created with this activity on the main thread, so onData can post toasts from any
         * thread. Case 1 always shows its toast; case 2 shows one only while syncNotify is set.
         */
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Toast.makeText(MainTabHostActivity.this, "\u540c\u6b65\u4e86\u65b0\u7ad9\u70b9\u53ca\u7ebf\u8def!",
                            1).show();
                    break;
                case 2:
                    if (MainTabHostActivity.syncNotify) {
                        MainTabHostActivity.syncNotify = false;
                        Toast.makeText(MainTabHostActivity.this, "\u540c\u6b65\u4e86\u7ad9\u70b9\u53ca\u7ebf\u8def!", 1)
                                .show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    class DataflowHandler extends Handler {
        /**
         * Both messages are ignored after the user cancels; otherwise the progress dialog is
         * dismissed after parsing or after the failure message.
         */
        private DataflowHandler() {}

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 10:
                    if (!MainTabHostActivity.this.dataflowCancelled) {
                        MainTabHostActivity.this.parseDataflow(MainTabHostActivity.this.dataflowResult.getCode(), false);
                        MainTabHostActivity.progressDialog.dismiss();
                    }
                    break;
                case 11:
                    if (!MainTabHostActivity.this.dataflowCancelled) {
                        MessageUtil.showMessage(MainTabHostActivity.this,
                                "\u8bfb\u53d6\u6d41\u91cf\u5957\u9910\u4fe1\u606f\u5931\u8d25\uff01");
                        MainTabHostActivity.progressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
