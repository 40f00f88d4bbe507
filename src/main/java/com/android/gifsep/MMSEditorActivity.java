package com.android.gifsep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaveza.mms.MmsSender;
import cn.quaveza.mms.MmsSendParams;
import cn.quaveza.mms.ProgressCounter;
import com.android.gifsep.SendStatusListener;
import cn.quaveza.download.DownloadHelper;

import com.android.gifsep.contacts.ContactListAdapter;
import com.android.gifsep.contacts.ContactListAdapter2;
import com.android.gifsep.api.ApiRequester;
import com.android.gifsep.check.SendChecker;
import com.android.gifsep.contact.ContactUtils;
import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.data.Font;
import com.android.gifsep.data.FrameHolder;
import com.android.gifsep.data.ImageDataItem;
import com.android.gifsep.data.MmsCatchItem;
import com.android.gifsep.gifmerge.GifMergeCallback;
import com.android.gifsep.gifmerge.GifMerger;
import com.android.gifsep.gifmerge.gifview.GifView;
import com.android.gifsep.jp.LoadingView;
import com.android.gifsep.mms.editmms.My_MultiAutoCompleteTextView;
import com.android.gifsep.mms.editmms.TextProperty;
import com.android.gifsep.net.NetworkUtil;
import com.android.gifsep.sdk.R;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.ui.dialog.uiHandler;
import com.android.gifsep.util.DeviceInfo;
import com.android.gifsep.util.Logger;
import com.android.gifsep.util.PreferenceUtil;
import com.android.gifsep.util.StorageUtils;
import com.android.gifsep.util.UrlBuilder;
import com.android.gifsep.util.input.ContactSpanBuilder;
import com.android.gifsep.util.input.EditTextUtil;
import com.android.gifsep.util.input.EditTextUtils;
import com.android.gifsep.util.input.PhoneNumberValidator;
import com.android.gifsep.util.input.PopupMenuWindow;
import com.android.gifsep.util.input.SignatureHelper;
import com.android.gifsep.util.helper.SignatureUtil;
import com.android.gifsep.fragment.TheStoreActivity;
import com.android.gifsep.util.input.ViewCaptureUtil;
import com.android.gifsep.util.view.LoadingDialog;
import com.android.gifsep.util.view.ProgressPopupDialog;
import com.android.gifsep.util.view.QttEditText;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * Also serves as the item-click listener for the face grid: onItemClick turns a tapped cell's tag
 * into a face code and inserts it into whichever content editor is active.
 */
public class MMSEditorActivity extends Activity implements TextWatcher, View.OnFocusChangeListener,
    AdapterView.OnItemClickListener {

  static final String TAG = MMSEditorActivity.class.getSimpleName();

  private static final int TYPE_1 = 1;
  private static final int TYPE_2 = 2;
  private static final int TYPE_3 = 3;
  private static final int TYPE_4 = 4;
  private static final int TYPE_5 = 5;
  private static final int TYPE_6 = 6;
  private static final int TYPE_7 = 7;
  private static final int TYPE_8 = 8;
  private static final int TYPE_9 = 9;
  private static final int TYPE_10 = 10;

  private static final int KIND_1 = 1;
  private static final int KIND_2 = 2;
  private static final int KIND_3 = 3;
  private static final int KIND_4 = 4;
  private static final int KIND_5 = 5;
  private static final int KIND_6 = 6;
  private static final int KIND_7 = 7;
  private static final int KIND_8 = 8;

  private static final int LIMIT_24 = 24;
  private static final int LIMIT_8 = 8;
  private static final int LIMIT_5 = 5;

  private static final int TIMEOUT_MS = 5000;

  private static final int CHECK_OK = 1;
  private static final int CHECK_PENDING = 2;
  private static final int CHECK_FAILED = 3;
  private static final int CHECK_READY = 1;

  /**
   * What mainHandler receives after ContentTextWatcher cuts the content text down to textLimit
   * characters.
   */
  private static final int MSG_TEXT_LIMIT = 55588;

  private static final String VALUE_1 = "1";
  private static final String VALUE_2 = "2";
  private static final String VALUE_3 = "3";

  public static final int CODE_9 = 9;
  public static final int CODE_10 = 10;
  public static final int CODE_11 = 11;
  public static final int CODE_12 = 12;
  public static final int CODE_13 = 13;
  public static final int CODE_14 = 14;

  private static final int STEP_1 = 1;
  private static final int STEP_2 = 2;
  private static final int STEP_3 = 3;
  private static final int STEP_4 = 4;
  private static final int STEP_5 = 5;

  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_3 = 3;
  public static final int MODE_4 = 4;

  public static final String EMPTY_TEXT = "";

  /**
   * Request code for picking a contact.
   */
  public static final int REQUEST_PICK_CONTACT = 10098;

  public static final int STATE_0 = 0;
  public static final int STATE_2 = 2;

  public static final int REQUEST_MISC = 888;

  /**
   * The static fields below are shared by every instance of the activity and outlive any single
   * one, so onCreate, onDestroy and the back-key path reset the ones that must not leak into the
   * next editing session.
   */
  public static String pendingFileName;
  public static CharSequence pendingContent;
  public static int editorState;
  public static CharSequence savedEditorText;
  /**
   * Read by SendTask when it calls MmsSender.send. It is set back to null in onCreate, on back-key
   * exit and in CancelTimeSend.
   */
  public static Date timedSendDate;
  /**
   * Derived in initViews from the screen width, so they hold the size of the last editor that was
   * laid out.
   */
  public static int picWidth;
  public static int picHeight;

  public static int selectedFontIndex = 0;
  public static int selectedColorIndex = 0;
  public static HashMap<String, View> viewCache = new HashMap<String, View>();
  public static int pendingSendCount = 0;
  private static int defaultMode = 1;
  /**
   * Written by buildCropIntent when a crop starts and read when the crop result arrives under
   * request 2010, so the crop must be started through buildCropIntent for that result to land
   * where expected.
   */
  public static String cropOutputPath = null;
  private static String cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
  public static final String[] PHONE_COLUMNS = {"", "number", "person"};
  private static final String[] NAME_COLUMNS = {"", "name"};
  /**
   * Passed into the styled text built for sending and previewing, and used as the link URL in
   * buildFrameList. It is cleared in onCreate and onDestroy.
   */
  public static String extraText = "";
  public static int extraFlag = 0;

  MmsCatchItem mmsCatchItem;
  List<PhoneContact> recipients;
  PopupMenuWindow emailTipPopup;
  PopupWindow contactPopup;
  AlertDialog.Builder errorDialogBuilder;
  GridView typefaceColorGrid;
  GridView typefaceGrid;
  ImageView typefacePreviewImage;
  TextView typefacePreviewText;
  View dialogSubject;
  View dialogTextFrameView;
  View dialogTypeface;
  private View dialogPopBg;
  EditText subjectEdit;
  EditText textFrameEdit;
  private LinearLayout dialogTextFrame;
  TextView previewSubject;
  private GifView previewPic;
  TextView previewTextFrame;
  private CheckBox shareCheckBox;
  private LayoutInflater layoutInflater;
  My_MultiAutoCompleteTextView phoneEdit;
  TextView phoneOut500;
  private Button sendButton;
  GifView contentBgGifView;
  /**
   * Set in onStop after the background animation is stopped, and consumed once in onStart to
   * reload the background from the best available source.
   */
  private boolean needReloadImage;
  String gifId;
  private String draftSubject;
  private String pendingTitle;
  private View picInnerView;
  private View picOuterView;
  LinearLayout typefacePreviewLayout;
  LoadingView typefaceLoader;
  TypefaceAdapter typefaceColorAdapter;
  TypefaceAdapter typefaceFontAdapter;
  private RelativeLayout picInnerLayout;
  private View typefaceLayout;
  private View subjectLayout;
  private View textFrameLayout;
  private View previewLayout;
  private Button previewButton;
  private Button textFrameButton;
  private Button subjectButton;
  private Button typefaceButton;
  ImageView subjectDot;
  ImageView textFrameDot;
  private ColorStateList normalTextColor;
  private View editorBg;
  View dialogPop;
  View dialogFace;
  View dialogPreview;
  Button contactsEditBtn;
  private String launchSource;
  private String draftTitle;
  private String jiepingLuyou;
  private AsyncTask<Void, Integer, SpannableStringBuilder> recipientLoadTask;
  private List<Font> fontList;
  QttEditText contentEditTextX;
  View pageContentView;
  private int displayWidth;
  private int displayHeight;
  /**
   * The drag fields are filled in layoutViews from the measured sizes of the page and editor
   * views. DragTouchListener and DragTouchListener2 are created there with this activity, so these
   * bounds are ready when they are attached.
   */
  private int dragSpare;
  private int dragBottomBound;
  private int dragMaxX;
  private int dragLeft;
  private int dragTop;
  private int dragBottom;
  private int dragStartX;
  private int dragStartY;
  int contentXWidth;
  int contentXHeight;
  View pageEditView;
  ImageButton bottomMiddleBtn;
  private ImageButton leftBtn;
  private ImageButton leftBottomBtn;
  private ImageButton leftTopBtn;
  private ImageButton moveBtn;
  private ImageButton rightBtn;
  private ImageButton rightTopBtn;
  private ImageButton topMiddleBtn;
  CharSequence lastText = "";
  List<String> phoneNumbers;
  private ImageView contactListIcon;
  QttEditText contentEditText;
  private String pendingSubject;
  private String genGifPath;
  LoadingDialog loadingPopup;
  ProgressPopupDialog progressPopup;
  boolean isPreviewing;
  String sendTime;
  String ctText;
  private String[] dialogItemsA;
  private String[] dialogItemsB;
  private int selectedIndex;
  private PopupWindow sendInfoPopup;
  boolean firstLoadChengpin;
  String imageUri;
  String imageLocalPath;
  private String selectType;
  private String fileName;
  int imageResId;
  private ImageDataItem mmsImage;
  private String jipingId;
  boolean isChengpin;
  private boolean isCropPic;
  String textProperty;
  private String contentZq;
  String subjectStatus;
  private String mycontnet;
  String bgImageUrl;
  private View contactDialogView;
  ListView contactListView;
  LinearLayout buttonBar;
  List<PhoneContact> selectedContacts;
  private TextView dialogHeaderText;
  private Button checkSendBtn;
  private Button canUseBtn;
  private Button errorBtn;
  private TextView errorCountText;
  private TextView canUseCountText;
  private PopupWindow pickerPopup;
  private View pickerView;
  private int dialogMode;
  private TextView topTitleView;
  private View timeView;
  private View timeBgView;
  int screenWidth;
  int screenHeight;
  Timer hideTimer;
  Set<String> sentNumbers = new HashSet<String>();
  private Map<String, List<Integer>> positionMap = new HashMap<String, List<Integer>>();
  /**
   * Starts from the static defaultMode, so a change to defaultMode affects only activities created
   * after it.
   */
  private int currentMode = defaultMode;
  private boolean skipNextResume = false;
  private final int defaultTextLimit = 100;
  /**
   * Upper bound on content characters that ContentTextWatcher enforces. It starts at 100, and
   * applyTextProperty replaces it only when the parsed property gives a positive word count.
   */
  private int textLimit = 100;
  boolean sendStarted = false;
  boolean sendFinished = false;
  String pendingText = "";
  String pendingSubjectText = "";
  String pendingFrameText = "";
  boolean hasTimedSend = false;
  Handler uiHandler = new RecipientUpdateHandler(this);
  // true while the editor shows the user's own picture instead of a gallery image
  private boolean localPicMode = false;
  /**
   * Copied from the incoming MmsCatchItem together with localPicMode, and set together with it
   * when a cropped picture is applied.
   */
  private boolean sendFromLocalPic = false;
  private BroadcastReceiver downloadCompleteReceiver = new DownloadReceiver(this);
  /**
   * Guards startGifMerge against a second send while one is in progress. Every path that abandons
   * a send (invalid numbers, no recipients, hidePanelAndReset) sets it back to false.
   */
  boolean sendingFlag = false;
  boolean isDragMode = false;
  boolean isLoading = false;
  String lastMatchPath;
  boolean downloadOver = false;
  String localMatchPath;
  /**
   * Set when SendChecker refuses an immediate send, so that onRestart knows a check was still open
   * and can tear down the dialogs and clear sendingFlag.
   */
  boolean waitingForCheck = false;
  /**
   * Tracks the send progress shown in the popup. startGifMerge resets progress to 0 and then adds
   * 1, prepareSend adds 2 and 1, sendAll adds 2, and startGifGeneration sets a timed range on top.
   */
  ProgressCounter sendStatus = new SmoothProgressUpdater(this);
  Handler sendHandler = new MessageDispatchHandler(this);
  GifMergeCallback gifMergeCallback = new MergeResultListener(this);
  SendStatusListener sendCallback = new SendStatusListener(this);
  uiHandler uploadCallback = new UploadCallback(this);
  ProgressDialog sendProgressDialog = null;
  private BroadcastReceiver downloadSuccessReceiver = new DownloadMatchReceiver(this);
  private Handler refreshHandler = new MessageHandler3(this);
  private ProgressDialog contactProgressDialog = null;
  Object lock = new Object();
  /**
   * Maps a recipient token plus its occurrence count, such as "Tom1" or "Tom2", to a number.
   * resolveAliases checks this map before searching the address book.
   */
  public Map<String, String> aliasMap = new HashMap<String, String>();
  Map<String, Integer> countMap = new HashMap<String, Integer>();
  public Html.ImageGetter imageGetter = new ImageGetter(this);
  Handler mainHandler = new EditorMessageHandler(this);
  /**
   * Guards generateGifPreview so that only one preview build runs while it stays true.
   */
  boolean previewStarted = false;
  /**
   * Hex color applied to both content editors at start and to the hint and text in
   * applyTextProperty. It is also sent as the styling color and stored as a frame's subtitle.
   */
  String textColorHex = "#000000";
  TextWatcher textWatcher = new EmptyTextWatcher(this);

  /**
   * initViews must run after setContentView because it looks up the views of that layout. Reading
   * the intent happens inside initViews, so every field taken from MmsCatchItem is set by the time
   * onCreate returns.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    screenWidth = getWindowManager().getDefaultDisplay().getWidth();
    screenHeight = getWindowManager().getDefaultDisplay().getHeight();

    setContentView(R.layout.sdk_cm_mms_editor2);

    extraText = "";
    extraFlag = 0;
    pendingSendCount = 0;

    // A zero selection count is turned into 2 before anything reads it. Any other existing value
    // is left alone.
    if (SelectedContacts.selectedCount == 0) {
      SelectedContacts.selectedCount = 2;
    }

    layoutInflater = LayoutInflater.from(this);

    // Recipients are static, so they are wiped here to keep a new editor from starting with the
    // last session's list.
    SelectedContacts.clearAll();
    timedSendDate = null;
    pageEditView = this.findViewById(R.id.page_edittext);

    contentEditTextX = (QttEditText) findViewById(R.id.et_content_text_x);
    // contentEditTextX receives a ContentTextWatcher here and the shared textWatcher later in
    // initViews. contentEditText receives both in initViews.
    contentEditTextX.addTextChangedListener(new ContentTextWatcher());

    initViews();
    normalTextColor = getBaseContext().getResources().getColorStateList(R.drawable.ao_bt_tabhost_textbg);
  }

  /**
   * Re-run after a cropped local picture is applied. It shows the draggable overlay editor and
   * hides the plain one in local mode, or the reverse otherwise, and then recomputes the drag
   * limits from current measurements.
   */
  final void layoutViews() {
    bindToolbarButtons();
    if (localPicMode) {
      contentEditTextX.setVisibility(View.VISIBLE);
      this.contentEditText.setVisibility(View.GONE);
      pageEditView.setVisibility(View.VISIBLE);
    } else {
      contentEditTextX.setVisibility(View.GONE);
      contentEditText.setVisibility(View.VISIBLE);
      pageEditView.setVisibility(View.GONE);
    }

    WindowManager wm = (WindowManager) this.getSystemService("window");
    displayWidth = wm.getDefaultDisplay().getWidth();
    displayHeight = wm.getDefaultDisplay().getHeight();

    pageContentView = this.findViewById(R.id.rl_page_content);

    // Uses the measured height of the editor root. That height is only meaningful after a layout
    // pass, which is why this method is called from a result callback rather than from onCreate.
    dragBottomBound = displayHeight - this.findViewById(R.id.mms_editor).getMeasuredHeight();

    ImageButton moveButton = (ImageButton) findViewById(R.id.ib_move);

    int[] pageLoc = new int[2];
    this.pageEditView.getLocationOnScreen(pageLoc);

    // The drag box runs from x 0 to the page's measured width and from y 0 to its measured height.
    // The touch listeners attached below read these values.
    dragMaxX = 0;
    dragLeft = this.pageEditView.getMeasuredWidth();

    dragTop = 0;
    dragBottom = this.pageEditView.getMeasuredHeight();

    contentXWidth = contentEditTextX.getWidth();
    contentXHeight = contentEditTextX.getHeight();

    contentEditTextX.setOnTouchListener(new DragTouchListener(this));

    moveButton.setOnTouchListener(new DragTouchListener2(this));
  }

  /**
   * Finds the eight resize and move handles around the overlay editor. The move handle also gets a
   * click listener that shows a panel.
   */
  private void bindToolbarButtons() {
    bottomMiddleBtn = (ImageButton) findViewById(R.id.ib_b_m);
    leftBtn = (ImageButton) findViewById(R.id.ib_l);
    leftBottomBtn = (ImageButton) findViewById(R.id.ib_l_b);
    leftTopBtn = (ImageButton) findViewById(R.id.ib_l_t);
    rightBtn = (ImageButton) findViewById(R.id.ib_r);
    rightTopBtn = (ImageButton) findViewById(R.id.ib_r_t);
    topMiddleBtn = (ImageButton) findViewById(R.id.ib_t_m);
    moveBtn = (ImageButton) findViewById(R.id.ib_move);

    moveBtn.setOnClickListener(new PanelShowListener(this));
  }

  /**
   * Called before the editor views are captured to bitmaps, so the handles do not appear in the
   * rendered image. A blank overlay gets a single space so it is not empty while it is captured.
   */
  private void hideEditorButtons() {
    if (bottomMiddleBtn == null) {
      bindToolbarButtons();
    }

    if (TextUtils.isEmpty(contentEditTextX.getText().toString().trim())) {
      contentEditTextX.setText(" ");
    }

    bottomMiddleBtn.setVisibility(View.GONE);
    leftBtn.setVisibility(View.GONE);
    leftBottomBtn.setVisibility(View.GONE);
    leftTopBtn.setVisibility(View.GONE);
    moveBtn.setVisibility(View.GONE);
    rightBtn.setVisibility(View.GONE);
    rightTopBtn.setVisibility(View.GONE);
    topMiddleBtn.setVisibility(View.GONE);
  }

  /**
   * Reverses hideEditorButtons. If the overlay text is only whitespace, it is cleared to null,
   * which removes the placeholder space put there before capture.
   */
  final void showEditorButtons() {
    bottomMiddleBtn.setVisibility(View.VISIBLE);
    if (bottomMiddleBtn == null) {
      bindToolbarButtons();
    }

    if (TextUtils.isEmpty(contentEditTextX.getText().toString().trim())) {
      contentEditTextX.setText(null);
    }

    leftBtn.setVisibility(View.VISIBLE);
    leftBottomBtn.setVisibility(View.VISIBLE);
    leftTopBtn.setVisibility(View.VISIBLE);
    moveBtn.setVisibility(View.VISIBLE);
    rightBtn.setVisibility(View.VISIBLE);
    rightTopBtn.setVisibility(View.VISIBLE);
    topMiddleBtn.setVisibility(View.VISIBLE);
  }

  /**
   * Binds every view and listener, then reads the intent and sets the title and layout.
   * handleIntent has to run before setupTitleAndLayout because that method reads isChengpin, which
   * handleIntent sets.
   */
  private void initViews() {
    picInnerLayout = (RelativeLayout) findViewById(R.id.pic_get_layout_inner);
    SDKCMActivity.initScreenSize(this);
    // The picture frame is slightly over half the screen wide and a quarter taller than it is
    // wide. For a 720-pixel screen, the width is 360 + 48 = 408 and the height is 408 + 102 = 510.
    picWidth = SDKCMActivity.screenWidth / 2 + SDKCMActivity.screenWidth / 15;
    picHeight = picWidth + picWidth / 4;
    RelativeLayout.LayoutParams layoutParams =
        new RelativeLayout.LayoutParams(picWidth, picHeight);
    picInnerLayout.setLayoutParams(layoutParams);

    contentEditText = (QttEditText) findViewById(R.id.et_content_text);

    phoneOut500 = (TextView) findViewById(R.id.editor_phone_out500);

    contactsEditBtn = (Button) findViewById(R.id.bt_contacts_edit);

    contactsEditBtn.setOnClickListener(new ContactsEditClickListener(this));

    contentEditText.addTextChangedListener(new ContentTextWatcher());

    picInnerView = findViewById(R.id.pic_get_layout_inner);

    picOuterView = findViewById(R.id.pic_get_layout);

    typefaceLayout = findViewById(R.id.layout_bt_typeface);

    subjectLayout = findViewById(R.id.layout_bt_subject);

    textFrameLayout = findViewById(R.id.layout_bt_text_frame);

    previewLayout = findViewById(R.id.layout_preview);

    previewButton = (Button) findViewById(R.id.bt_preview);

    textFrameButton = (Button) findViewById(R.id.bt_text_frame);

    subjectButton = (Button) findViewById(R.id.bt_subject);

    typefaceButton = (Button) findViewById(R.id.bt_typeface);

    subjectDot = (ImageView) findViewById(R.id.dot_subject);

    textFrameDot = (ImageView) findViewById(R.id.dot_text_frame);

    editorBg = findViewById(R.id.mms_editor_bg);
    contentBgGifView = (GifView) findViewById(R.id.content_bg_gifview);

    phoneEdit = (My_MultiAutoCompleteTextView) findViewById(R.id.editor_phone);
    phoneEdit.setOnFocusChangeListener(this);
    // The comma tokenizer makes the recipient field complete and split entries at commas, one
    // contact per token.
    phoneEdit.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

    sendButton = (Button) findViewById(R.id.editor_button_send);
    // The tag marks the send button with the same value that togglePanel uses for the typeface
    // panel.
    sendButton.setTag(Integer.valueOf(TYPE_5));
    sendButton.setOnClickListener(new SendClickListener(this));

    dialogPop = findViewById(R.id.dialog_pop);
    dialogFace = findViewById(R.id.dialog_face);

    dialogPopBg = findViewById(R.id.dialog_pop_bg);

    dialogPreview = findViewById(R.id.dialog_preview);
    dialogSubject = findViewById(R.id.dialog_subject);

    dialogTextFrameView = findViewById(R.id.dialog_textframe);

    dialogTypeface = findViewById(R.id.dialog_typeface);

    dialogPopBg.setOnClickListener(new KeyboardHideListener(this));

    subjectEdit = (EditText) findViewById(R.id.edittext_subject);
    subjectEdit.addTextChangedListener(new TitleLengthWatcher(this));

    dialogTextFrame = (LinearLayout) findViewById(R.id.dialog_text_frame);
    textFrameEdit = (EditText) findViewById(R.id.edittext_textframe);
    textFrameEdit.setOnKeyListener(new EnterKeyListener());

    textFrameEdit.addTextChangedListener(new TextFrameTextWatcher(this));
    previewSubject = (TextView) findViewById(R.id.preview_subject);

    previewPic = (GifView) findViewById(R.id.preview_pic);

    previewTextFrame = (TextView) findViewById(R.id.preview_text_frame);

    shareCheckBox = (CheckBox) findViewById(R.id.checkbox_share);

    phoneEdit.setOnKeyListener(new EnterKeyListener());

    subjectEdit.setOnKeyListener(new EnterKeyListener());

    // ItemClickListener is attached as a second text watcher on the subject, next to
    // TitleLengthWatcher.
    subjectEdit.addTextChangedListener(new ItemClickListener(this));

    contactListIcon = (ImageView) findViewById(R.id.editor_contact_list);
    contactListIcon.setTag(Integer.valueOf(CODE_10));
    contactListIcon.setOnClickListener(new ContactsClickListener(this));

    contentEditText.addTextChangedListener(textWatcher);
    contentEditTextX.addTextChangedListener(textWatcher);
    contentEditText.setTextColor(Color.parseColor(textColorHex));
    contentEditTextX.setTextColor(Color.parseColor(textColorHex));

    handleIntent(getIntent());
    setupTitleAndLayout();

    // Attached last, so the text set into phoneEdit during earlier setup does not trigger its
    // delayed handling.
    phoneEdit.addTextChangedListener(new DelayedTextWatcher(this));
  }

  static void access$5200(MMSEditorActivity activity, String text) {
    activity.scheduleAutoHide(text);
  }

  /**
   * Creates one Timer lazily and reuses it for the whole activity. Each call schedules one more
   * InputDelayTask to run 3 seconds later with the given text, and earlier tasks are not
   * cancelled.
   */
  void scheduleAutoHide(String string) {
    if (hideTimer == null) {
      hideTimer = new Timer();
    }
    hideTimer.schedule(new InputDelayTask(this, string), 3000L);
  }

  @Override
  protected void onDestroy() {
    // The background animation is stopped before the activity goes away. Contacts and extraText
    // are static, so they are cleared here to keep them out of the next session.
    if (contentBgGifView != null) {
      contentBgGifView.stopAnimation();
    }
    SelectedContacts.clearAll();
    extraText = "";
    super.onDestroy();
  }

  /**
   * Copies every field of the serialized MmsCatchItem into this activity. localPicMode follows the
   * item's local-picture flag. When the extra is missing, the method returns and all these fields
   * keep their previous values.
   */
  private void readMmsCatchItem(Intent intent) {
    mmsCatchItem = (MmsCatchItem) intent.getSerializableExtra("MmsCatchItem");
    if (mmsCatchItem == null) {
      return;
    }
    imageUri = mmsCatchItem.ImageUri;
    imageLocalPath = mmsCatchItem.ImageLocal;
    fileName = mmsCatchItem.FileName;
    imageResId = mmsCatchItem.ImageRes;
    pendingContent = mmsCatchItem.charSequence;
    mmsImage = mmsCatchItem.image;
    jipingId = mmsCatchItem.jipingId;
    textProperty = mmsCatchItem.textProperty;
    isChengpin = mmsCatchItem.isChengpin;
    sendFromLocalPic = mmsCatchItem.sendFromLocalPic;
    contentZq = mmsCatchItem.ContentZQ;
    subjectStatus = mmsCatchItem.SubjectStatus;
    localPicMode = sendFromLocalPic;
  }

  /**
   * Chooses the background source from the item. In local mode with isChengpin, only a content URI
   * is shown. In local mode otherwise, a file URI is used if its local file exists, and a resource
   * id is used if there is no URI. Outside local mode, a chengpin item, or an item whose jipingId
   * is null or non-empty, gets a waiting image and a background download. A jipingId equal to ""
   * loads no background.
   */
  private void handleIntent(Intent intent) {
    readMmsCatchItem(intent);

    if (mmsCatchItem != null) {
      SelectedContacts.getSelectedContacts();

      if (localPicMode) {
        if (isChengpin) {
          if (imageUri.startsWith("content")) {
            contentBgGifView.setBackgroundDrawable(null);
            contentBgGifView.setGifUri(this, Uri.parse(imageUri));
          }
        } else if (imageUri != null && !imageUri.equals("")) {
          if (imageUri.startsWith("file") && new File(imageLocalPath).exists()) {
            contentBgGifView.setBackgroundDrawable(null);
            contentBgGifView.setGifUri(this, Uri.parse(imageUri));
          }
        } else if (imageResId != 0) {
          contentBgGifView.setBackgroundDrawable(null);
          contentBgGifView.setGifResource(imageResId);
        }
      } else if (isChengpin) {
        gifId = mmsImage.getImageMojiImgId() + "";
        imageLocalPath = StorageUtils.getBigPicPath(getApplicationContext(), mmsImage);
        String uri = UrlBuilder.getGifUrlForImage(mmsImage);
        contentBgGifView.setBackgroundDrawable(null);
        // The waiting placeholder stays in place until BackgroundLoadTask delivers a local file
        // path.
        contentBgGifView.setImageResource(R.drawable.ao_editor_bg_waiting);
        bgImageUrl = uri;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", uri);
        params.put("local", imageLocalPath);

        new BackgroundLoadTask().execute(params);
      } else if (jipingId == null || !jipingId.equals("")) {
        if (pendingContent != null && pendingContent.equals("")) {
          stripImageSpans(pendingContent);
        } else {
          gifId = mmsImage.getImageMojiImgId() + "";
          imageLocalPath = StorageUtils.getBigPicPath(getApplicationContext(), mmsImage);
          String uri = UrlBuilder.getGifUrlForImage(mmsImage);

          contentBgGifView.setBackgroundDrawable(null);
          contentBgGifView.setImageResource(R.drawable.ao_editor_bg_waiting);

          bgImageUrl = uri;

          Map<String, Object> params = new HashMap<String, Object>();
          params.put("url", uri);
          params.put("local", imageLocalPath);

          new BackgroundLoadTask().execute(params);
        }
      }
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  /**
   * Returning from a contact picker or the contact popup can change the static selection, so the
   * recipient views are redrawn on every resume.
   */
  @Override
  protected void onResume() {
    super.onResume();
    SDKCMActivity.initScreenSize(this);
    skipNextResume = false;
    refreshContactsView();
  }

  /**
   * The picked contact comes back in onActivityResult under REQUEST_PICK_CONTACT. If no activity
   * can handle the pick intent, the exception is swallowed and nothing happens.
   */
  public void selectContacts(View view) {
    try {
      Intent intent =
          new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
      startActivityForResult(intent, REQUEST_PICK_CONTACT);
    } catch (Exception e) {
    }
  }

  /**
   * First merges the contacts that PhoneNumberValidator rejects into SelectedContacts.contactList,
   * skipping any that contains() already finds there. It then draws the selection one of two ways.
   * Below SDKCMActivity.REQUEST_CODE entries, each contact appears as a span in phoneEdit. At or
   * above that count, phoneEdit is hidden and phoneOut500 shows up to 15 comma-joined names. The
   * count button appears only when there is at least one contact.
   */
  private void refreshContactsView() {
    if (SelectedContacts.getSelectedContacts() != null && SelectedContacts.getSelectedContacts().size() > 0) {
      List<PhoneContact> invalid = PhoneNumberValidator.filterContacts(SelectedContacts.getSelectedContacts());
      if (SelectedContacts.contactList != null) {
        if (SelectedContacts.contactList.size() > 0) {
          for (int i = 0; i < invalid.size(); i++) {
            if (!SelectedContacts.contactList.contains(invalid.get(i))) {
              SelectedContacts.contactList.add(invalid.get(i));
            }
          }
        } else if (invalid != null) {
          SelectedContacts.contactList.addAll(invalid);
        }
      }
    }

    List<PhoneContact> list = SelectedContacts.getSelectedContacts();
    contactsEditBtn.setVisibility(View.GONE);

    if (list != null) {
      Logger.debug("TAG", list.size() + ";");
      if (list.size() > 0) {
        contactsEditBtn.setVisibility(View.VISIBLE);
        if (list.size() < SDKCMActivity.REQUEST_CODE) {
          phoneOut500.setVisibility(View.GONE);
          phoneEdit.setVisibility(View.VISIBLE);
          phoneEdit.setText("");

          contactsEditBtn.setText(SelectedContacts.getSelectedContacts().size() + "");
          SpannableStringBuilder selectedContactName = ContactSpanBuilder.build(list, phoneEdit);
          phoneEdit.append(selectedContactName);
        } else {
          phoneOut500.setVisibility(View.VISIBLE);
          phoneEdit.setVisibility(View.GONE);
          phoneEdit.setText("");
          phoneEdit.clearContacts();

          contactsEditBtn.setText(SelectedContacts.getSelectedContacts().size() + "");
          phoneOut500.append(joinDisplayNames());
        }
      } else {
        phoneOut500.setVisibility(View.GONE);
        phoneEdit.setVisibility(View.VISIBLE);
        phoneEdit.setText("");
        phoneEdit.clearContacts();
        phoneOut500.setText("");

        contactsEditBtn.setVisibility(View.GONE);
      }
    } else {
      phoneOut500.setVisibility(View.GONE);
      phoneEdit.setVisibility(View.VISIBLE);
      phoneEdit.setText("");
      phoneEdit.clearContacts();
      phoneOut500.setText("");
      contactsEditBtn.setVisibility(View.GONE);
    }
  }

  /**
   * The two download receivers are registered here and unregistered in onStop, so they only
   * receive broadcasts while the screen is visible. Registration errors are ignored.
   */
  @Override
  protected void onStart() {
    super.onStart();
    try {
      IntentFilter filter = new IntentFilter("cn.quaveza.download.DOWNLOD_SUCCESS");
      this.registerReceiver(this.downloadSuccessReceiver, filter);
    } catch (Exception e) {
    }

    try {
      IntentFilter filter = new IntentFilter("cn.quaveza.intent.action.DOWNLOAD_COMPLETE");
      this.registerReceiver(this.downloadCompleteReceiver, filter);
    } catch (Exception e) {
    }

    // Restarts the background that onStop paused. The local file path is tried first, then
    // imageUri, then a positive resource id. The flag is cleared whether or not a source was
    // found.
    if (needReloadImage) {
      if (imageLocalPath != null && imageLocalPath.trim().length() > 0) {
        contentBgGifView.setBackgroundDrawable(null);
        contentBgGifView.setGifUri(this, Uri.parse("file:" + imageLocalPath));
      } else if (imageUri != null && imageUri.trim().length() > 0) {
        contentBgGifView.setBackgroundDrawable(null);
        contentBgGifView.setGifUri(this, Uri.parse(imageUri));
      } else if (imageResId > 0) {
        contentBgGifView.setBackgroundDrawable(null);
        contentBgGifView.setGifResource(imageResId);
      }
      needReloadImage = false;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Unregistering a receiver that is not registered throws, so each call is wrapped on its own
    // and one failure does not block the other.
    try {
      unregisterReceiver(this.downloadSuccessReceiver);
    } catch (Exception e) {
    }

    try {
      unregisterReceiver(this.downloadCompleteReceiver);
    } catch (Exception e) {
    }

    if (dialogFace.getVisibility() == View.VISIBLE) {
      this.dialogFace.setVisibility(View.GONE);
    }

    if (contentBgGifView != null) {
      contentBgGifView.stopAnimation();
      needReloadImage = true;
    }
  }

  public void onClick(View v) {
    v.getId();
  }

  static void access$6300(MMSEditorActivity activity, View view) {
    activity.startGifMerge(view);
  }

  /**
   * Starts a send. It resets progress, checks that a gallery image's full-size file exists, and
   * checks that some network is up. If sendingFlag is already set, it returns without doing
   * anything. It then renders the text layer to disk, shows the progress popup and hands control
   * to ServerConnection on another thread.
   */
  private void startGifMerge(View view) {
    sendStatus.progress = 0;
    sendStatus.addProgress(1);

    if (mmsImage != null) {
      imageLocalPath = StorageUtils.getBigPicPath(getApplicationContext(), mmsImage);
      if (!new File(imageLocalPath).exists()) {
        Toast.makeText(this, "", Toast.LENGTH_LONG).show();
        return;
      }
    }

    if (!NetworkUtil.isConnected(this) && !NetworkUtil.isMobileConnected(this)) {
      Toast.makeText(this, "", Toast.LENGTH_LONG).show();
    } else if (!sendingFlag) {
      sendingFlag = true;

      hideKeyboard();

      if (localPicMode) {
        // Local non-chengpin sends replace imageLocalPath with a new .jpg that will hold the whole
        // picture with its text. Other modes keep the image path and write only the text layer to
        // genGifPath, whose name has no extension.
        if (!isChengpin) {
          imageLocalPath =
              StorageUtils.getSubDir(this, "genGif") + "/" + System.currentTimeMillis() + ".jpg";
        }
      } else {
        genGifPath =
            StorageUtils.getSubDir(this, "genGif") + "/" + System.currentTimeMillis() + "";
      }

      Drawable editorBackground = contentEditTextX.getBackground();
      CharSequence xHint = contentEditTextX.getHint();
      CharSequence commonHint = contentEditText.getHint();

      // Backgrounds are made transparent and focus is cleared before capture, so the saved bitmap
      // holds only the text. The saved background and hints are put back right after the capture.
      contentEditTextX.setBackgroundResource(R.drawable.ao_alpha_0);
      contentEditTextX.clearFocus();

      contentEditText.setBackgroundResource(R.drawable.ao_alpha_0);
      contentEditText.clearFocus();

      hideEditorButtons();

      if (localPicMode) {
        if (!isChengpin) {
          // In local mode the whole inner picture view is captured, background included. Otherwise
          // only the content editor is captured, and startGifGeneration later merges that bitmap
          // over the GIF.
          Bitmap genBitmap = ViewCaptureUtil.capture(this, picInnerView);
          if (genBitmap != null) {
            ViewCaptureUtil.save(genBitmap, imageLocalPath);
          }
        }
      } else {
        Bitmap genBitmap = ViewCaptureUtil.capture(this, contentEditText);
        if (genBitmap != null) {
          ViewCaptureUtil.save(genBitmap, genGifPath);
        }
      }
      contentEditText.setHint(commonHint);
      contentEditText.setBackgroundDrawable(editorBackground);

      contentEditTextX.setHint(xHint);
      contentEditTextX.setBackgroundDrawable(editorBackground);

      showProgressPopup();

      hideKeyboard();

      new ServerConnection(this, view).start();
    }
  }

  /**
   * Runs on restart. If a send was waiting on SendChecker, it drops both progress dialogs and
   * clears the send flags so the user can start over.
   */
  private void hidePanelAndReset() {
    if (waitingForCheck) {
      if (loadingPopup != null && loadingPopup.isShowing()) {
        loadingPopup.dismiss();
      }

      dismissProgressPopup();

      sendingFlag = false;
      waitingForCheck = false;
    }
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    hidePanelAndReset();
  }

  /**
   * Saves a fresh signature, rebuilds the recipient list from phoneEdit, and normalises the
   * numbers by removing spaces and dashes. If any number fails the validator, the send is
   * abandoned with a toast that lists the bad numbers, joined by commas with the trailing comma
   * removed. Otherwise the send goes ahead, either immediately or after the checker step posted as
   * RouteAdapter.
   */
  final void prepareSend() {
    String signature;

    try {
      // A failure on the first try is answered with exactly one more attempt. An exception from
      // that second call is not caught here.
      signature = SignatureUtil.getSignature();
    } catch (Exception e) {
      signature = SignatureUtil.getSignature();
    }

    PreferenceUtil.saveSignature(this, signature);

    phoneEdit.clearContacts();
    SelectedContacts.importContacts(phoneEdit);
    SelectedContacts.removeContacts();

    List<PhoneContact> contacts = SelectedContacts.getSelectedContacts();

    List<String> contactsNumbers = new ArrayList<String>();
    for (PhoneContact phoneContact : contacts) {
      contactsNumbers.add(phoneContact.getNumber());
    }
    List<String> validNumbers = DeviceInfo.stripSpacesAndDashes(contactsNumbers);

    sendStatus.addProgress(2);

    List<String> invalidPhones = PhoneNumberValidator.filterNumbers(validNumbers);

    if (invalidPhones != null && invalidPhones.size() > 0) {
      StringBuilder sb = new StringBuilder("\u53d1\u9001\u5931\u8d25\uff0c\u5b58\u5728\u65e0\u6548\u53f7\u7801\uff1a");
      for (String string : invalidPhones) {
        sb.append(string).append(",");
      }
      sb.deleteCharAt(sb.length() - 1);
      // The popup dismissal and the toast are posted to mainHandler, so that UI work runs on the
      // handler's thread whichever thread calls this method.
      mainHandler.post(new Runnable() {
        public void run() {
          dismissProgressPopup();
          Toast.makeText(MMSEditorActivity.this, sb.toString(), Toast.LENGTH_LONG).show();
        }
      });
      sendingFlag = false;
      return;
    }

    sendStatus.addProgress(1);

    if (!SendChecker.canSend()) {
      waitingForCheck = true;
      mainHandler.post(new RouteAdapter(this));
    } else {
      sendAfterCheck();
    }
  }

  final void sendAfterCheck() {
    sendMessageAndClear();
  }

  /**
   * Builds the message from the current editor state and sends it. If there are no recipients,
   * ResetSendRunnable is posted and the method stops. The styled text is built from the content
   * editor, textProperty, extraText and the text color, and a missing gifId falls back to the
   * fixed id "3420". Every branch fills the same SendParams fields. A send-mode preference other
   * than "0" or "1" sends nothing.
   */
  public void sendAll() {
    phoneEdit.clearContacts();
    SelectedContacts.importContacts(phoneEdit);
    SelectedContacts.removeContacts();

    List<PhoneContact> contacts = SelectedContacts.getSelectedContacts();
    sendStatus.addProgress(2);
    if (contacts == null || contacts.size() == 0) {
      mainHandler.post(new ResetSendRunnable(this));
      sendingFlag = false;
      return;
    }

    String subject = subjectEdit.getText().toString();

    String textProp = this.textProperty;

    CharSequence charSequence = contentEditText.getText();

    if (charSequence == null) {
      charSequence = "";
    }

    // toPlainText may return null, and then a single space is used so that mojiText is never null.
    String moji = EditTextUtil.toPlainText(charSequence);

    if (moji == null) {
      moji = " ";
    }

    String wenzi = SignatureHelper.getInstance().toStyledText(charSequence, textProp, extraText, textColorHex);

    String footerText = buildTextFrameParam();

    String imagePath = this.imageLocalPath;

    String specialId;
    if (gifId != null && !"".equals(gifId.trim())) {
      specialId = gifId;
    } else {
      specialId = "3420";
    }

    List<String> numbers = new ArrayList<String>();
    for (PhoneContact phoneContact : contacts) {
      numbers.add(phoneContact.getNumber());
    }
    List<String> uniqueNumbers = DeviceInfo.stripSpacesAndDashes(numbers);

    // send mode "0" sends right away, "1" hands the parameters to sendHandler
    if (isChengpin) {
      SendParams c = new SendParams();
      c.mojiText = moji;
      c.text = wenzi;
      c.extraContent = null;
      c.subject = subject;
      c.textFrame = footerText;
      c.numbers = uniqueNumbers;
      c.imagePath = imagePath;
      c.gifId = specialId;

      if (hasSubjectStatus()) {
        c.subjectStatus = this.subjectStatus;
      }

      if (PreferenceUtil.getSendMode(this).equals("0")) {
        new SendTask().execute(c);
      } else if (PreferenceUtil.getSendMode(this).equals("1")) {
        Message msg = new Message();
        msg.what = 100;
        msg.obj = c;
        sendHandler.sendMessage(msg);
      }
    } else {
      if (wenzi != null && wenzi.trim().length() > 0) {
        SendParams c = new SendParams();
        c.mojiText = moji;
        c.text = wenzi;
        c.extraContent = null;
        c.subject = subject;
        c.textFrame = footerText;
        c.numbers = uniqueNumbers;
        c.imagePath = imagePath;
        c.gifId = specialId;

        if (hasSubjectStatus()) {
          c.subjectStatus = this.subjectStatus;
        }
        if (PreferenceUtil.getSendMode(this).equals("0")) {
          new SendTask().execute(c);
        } else if (PreferenceUtil.getSendMode(this).equals("1")) {
          Message msg = new Message();
          msg.what = 100;
          msg.obj = c;
          sendHandler.sendMessage(msg);
        }
      } else {
        SendParams c = new SendParams();
        c.mojiText = moji;
        c.text = wenzi;
        c.extraContent = null;
        c.subject = subject;
        c.textFrame = footerText;
        c.numbers = uniqueNumbers;
        c.imagePath = imagePath;
        c.gifId = specialId;

        if (hasSubjectStatus()) {
          c.subjectStatus = this.subjectStatus;
        }
        if (PreferenceUtil.getSendMode(this).equals("0")) {
          new SendTask().execute(c);
        } else if (PreferenceUtil.getSendMode(this).equals("1")) {
          Message msg = new Message();
          msg.what = 100;
          msg.obj = c;
          sendHandler.sendMessage(msg);
        }
      }
    }
  }

  /**
   * Prepares a GIF merge for the given text and does nothing when the text is blank. The
   * background URI is turned into a plain file path, the rendered text bitmap is decoded, and the
   * property offsets are doubled. A GifPreviewRunnable is posted one second later with both sets
   * of view sizes.
   */
  public void startGifGeneration(String text, String textProp) {
    if (text != null && text.trim().length() > 0) {

      String bgFilePath = contentBgGifView.getGifUri().toString();

      if (bgFilePath != null) {
        // Content and resource URIs cannot be opened as files, so their bytes are first copied to
        // a time-named file in the "progressing" directory.
        if (bgFilePath.startsWith("content")
            || bgFilePath.startsWith("android.resource")) {
          String timeName = System.currentTimeMillis() + "";
          String targetPath =
              "file:" + StorageUtils.getSubDir(this, "progressing") + "/" + timeName;
          StorageUtils.copyUriContent(this, Uri.parse(bgFilePath), Uri.parse(targetPath));
          bgFilePath = targetPath;
        }
        if (bgFilePath.startsWith("file")) {
          // Removes the scheme and its colon, which are 5 characters. "file:/sdcard/a.gif" becomes
          // "/sdcard/a.gif".
          bgFilePath = bgFilePath.substring("file".length() + 1);
        }
      }

      File gifFile = new File(bgFilePath);

      String genGifPath = this.genGifPath;
      Bitmap bitmap = null;
      if (genGifPath != null) {
        try {
          bitmap = BitmapFactory.decodeFile(genGifPath);
        } catch (Exception e) {
        }
      }
      float offsetX = 0.0F;
      float offsetY = 0.0F;
      TextProperty property =
          TextProperty.parse(textProp, contentBgGifView.getWidth(), contentBgGifView.getHeight());

      if (property != null) {
        offsetX = property.getLeft() * 2;
        offsetY = property.getTop() * 2;
      }

      float pw = contentBgGifView.getWidth();

      float ph = contentBgGifView.getHeight();

      float tw = contentEditText.getWidth();

      float th = contentEditText.getHeight();

      // Sets the progress to move 10 steps past its current value over a window of about 8
      // seconds, so the bar keeps moving while the merge runs.
      int endTime = sendStatus.progress + 10;

      sendStatus.idleTime = System.currentTimeMillis() + 8000;

      sendStatus.setBounds(sendStatus.progress, endTime, 8, 1);

      mainHandler.postDelayed(
          new GifPreviewRunnable(this, gifFile, bitmap, offsetX, offsetY, ph, pw, th, tw), 1000L);
    }
  }

  public void onSendParams(SendParams params) {
  }

  /**
   * The popup is created once and then reused by both tip methods. Here it is anchored on the
   * progress popup. The confirm listener carries the pending SendParams so the send can go on, and
   * the cancel listener resets the send.
   */
  public void showEmailTipForSend(SendParams params) {
    if (emailTipPopup == null) {
      emailTipPopup =
          new PopupMenuWindow(this, -100, -100, R.layout.sdk_cm_popupwindyouxiang, null);
    }

    emailTipPopup.setTitle("");

    emailTipPopup.showShareDialog(progressPopup.getContentView(), new DismissSendDataClickListener(this, params),
        new CancelAndResetClickListener(this), 0,
        "\u5f69\u6f2b\u6682\u65f6\u65e0\u6cd5\u652f\u6301\u90ae\u7bb1\u6ce8\u518c\u53f7\u53d1\u9001\u529f\u80fd\uff0c\u8bf7\u4f7f\u7528\u79fb\u52a8\u53f7\u7801\u6ce8\u518c\u540e\u518d\u8fdb\u884c\u53d1\u9001\u3002\u60a8\u4e5f\u53ef\u4ee5\u4f7f\u7528\u672c\u673a\u53f7\u7801\u8fdb\u884c\u53d1\u9001\uff0c\u8d44\u8d39\u6309\u6b63\u5e38\u5f69\u4fe1\u8d44\u8d39\u6807\u51c6\u6536\u8d39\u3002");
  }

  /**
   * The same shared popup, anchored on the editor root, with no confirm action. Whichever tip
   * method runs first decides the anchor view the popup was built with.
   */
  public void showEmailTip() {
    if (emailTipPopup == null) {
      emailTipPopup =
          new PopupMenuWindow(this, -100, -100, R.layout.sdk_cm_popupwindyouxiang, editorBg);
    }

    emailTipPopup.setTitle("");

    emailTipPopup.showShareDialog(this.findViewById(R.id.mms_editor), null, new DismissClickListener(this), 1,
        "\u5f69\u6f2b\u6682\u65f6\u65e0\u6cd5\u652f\u6301\u90ae\u7bb1\u6ce8\u518c\u53f7\u8fdb\u884c\u5f69\u6f2b\u5206\u4eab\uff0c\u8bf7\u4f7f\u7528\u79fb\u52a8\u53f7\u7801\u6ce8\u518c\u540e\u518d\u5206\u4eab\u5427\u3002");
  }

  /**
   * pendingContent is static, so it is cleared after sending to keep old content out of the next
   * editor.
   */
  public void sendMessageAndClear() {
    sendAll();
    pendingContent = "";
  }

  /**
   * Returns the footer text as typed. When sharing is ticked, it appends contentZq if that is
   * non-empty, or else the query built by buildModifyParams. With an empty footer, only the
   * appended part is returned.
   */
  final String buildTextFrameParam() {
    String string = textFrameEdit.getText().toString();

    if (shareCheckBox.isChecked()) {
      if (string != null && string.trim().length() != 0) {
        if (hasRelatedContent()) {
          string = string + "" + contentZq;
        } else {
          string = string + "" + buildModifyParams();
        }
      } else if (hasRelatedContent()) {
        string = "" + contentZq;
      } else {
        string = "" + buildModifyParams();
      }
    }

    return string;
  }

  /**
   * Builds a query of image parameters and formats it into the last_frame_default string. For
   * gifId 42, modify time 1000, not chengpin and no textProperty, the query is
   * "?42&modifytimelong=1000&imageType=0". In local mode the query is empty.
   */
  private String buildModifyParams() {
    StringBuilder sb = new StringBuilder("");
    if (!localPicMode) {
      if (gifId != null && !"".equals(gifId.trim())) {
        sb.append("?").append("").append(gifId);
      }
      sb.append("&modifytimelong=").append(mmsImage.getModifyTimeLong());

      if (isChengpin) {
        sb.append("&imageType=").append(2);
      } else {
        sb.append("&imageType=").append(0);

        String textProperty = this.textProperty;
        if (textProperty != null && textProperty.trim().length() > 0) {
          try {
            // textProperty is URL-encoded as UTF-8 so its characters survive inside the query. If
            // encoding fails, the parameter is left out.
            sb.append("&textProperty=").append(URLEncoder.encode(textProperty, "UTF-8"));
          } catch (Exception e) {
          }
        }
      }
    }
    return getString(R.string.last_frame_default, sb);
  }

  private boolean hasRelatedContent() {
    return contentZq != null && !contentZq.equals("");
  }

  final boolean hasSubjectStatus() {
    return subjectStatus != null && !subjectStatus.equals("");
  }

  private void resetTextFrame() {
  }

  private void showLoadingDialog() {
    loadingPopup = new LoadingDialog(this);
    loadingPopup.setCancelable(false);
    loadingPopup.show();
  }

  /**
   * The field is set to null after dismissal so a later check does not find an old dialog. It is
   * left unchanged when the dialog is not showing.
   */
  final void dismissLoadingDialog() {
    if (loadingPopup != null && loadingPopup.isShowing()) {
      loadingPopup.dismiss();
      loadingPopup = null;
    }
  }

  static void access$7300(MMSEditorActivity activity, int progress) {
    activity.updateProgress(progress);
  }

  void updateProgress(int progress) {
    if (progressPopup != null) {
      progressPopup.setProgress(progress);
    }
  }

  /**
   * Creates a new non-cancelable popup on every call, starting from the current progress value. A
   * popup created earlier is not dismissed here.
   */
  public void showProgressPopup() {
    progressPopup = new ProgressPopupDialog(this);
    progressPopup.setProgress(sendStatus.progress);
    progressPopup.showSendingMessage();
    progressPopup.setCancelable(false);
    progressPopup.show();
  }

  public void dismissProgressPopup() {
    if (progressPopup != null && progressPopup.isShowing()) {
      progressPopup.dismiss();
      progressPopup = null;
    }
  }

  public void showSendProgressDialog() {
    sendProgressDialog = new ProgressDialog(this);
    sendProgressDialog.setMessage("\u5408\u6210\u53d1\u9001\u4e2d\u2026");
    sendProgressDialog.setIndeterminate(false);
    sendProgressDialog.setCancelable(true);
    sendProgressDialog.show();
  }

  public void dismissSendProgressDialog() {
    if (sendProgressDialog != null && sendProgressDialog.isShowing()) {
      sendProgressDialog.dismiss();
      sendProgressDialog = null;
    }
  }

  /**
   * Also refreshes the selectedContacts field from the static store as a side effect. It returns
   * the contacts whose numbers DeviceInfo does not accept as mobile numbers, or an empty list.
   */
  private List<PhoneContact> collectInvalidContacts() {
    List<PhoneContact> list = new ArrayList<PhoneContact>();
    selectedContacts = SelectedContacts.getSelectedContacts();
    if (selectedContacts != null && selectedContacts.size() > 0) {
      for (PhoneContact contact : selectedContacts) {
        if (!DeviceInfo.isMobileNumber(contact.getNumber())) {
          list.add(contact);
        }
      }
      return list;
    }
    return list;
  }

  /**
   * Walks the list until it finds an entry whose non-null number equals the contact's number. For
   * numbers A, B and a contact with B, it returns true on the second entry. A null or empty list,
   * or a null contact, gives false.
   */
  private boolean containsNumber(List<PhoneContact> list, PhoneContact contact) {
    if (list != null && list.size() != 0 && contact != null) {
      String number = contact.getNumber();
      Iterator<PhoneContact> iterator = list.iterator();
      String other;
      do {
        if (!iterator.hasNext()) {
          return false;
        }
        other = iterator.next().getNumber();
      } while (other == null || !other.equals(number));
      return true;
    }
    return false;
  }

  /**
   * For each contact to remove, it deletes the first selected entry with the same number. The
   * break is needed because removing from a list during a for-each loop would throw on the next
   * step. The new list is then stored back and redrawn, as names above REQUEST_CODE entries or as
   * spans otherwise.
   */
  public void removeContacts(List<PhoneContact> list) {
    if (list != null && list.size() != 0 && selectedContacts != null) {
      for (PhoneContact removed : list) {
        for (PhoneContact contact : selectedContacts) {
          if (removed.getNumber().equals(contact.getNumber())) {
            selectedContacts.remove(contact);
            break;
          }
        }
      }
      SelectedContacts.setSelectedContacts(selectedContacts);
      if (selectedContacts.size() > SDKCMActivity.REQUEST_CODE) {
        phoneEdit.setVisibility(View.GONE);
        phoneOut500.setVisibility(View.VISIBLE);
        phoneOut500.setText(joinDisplayNames());
        return;
      }
      phoneEdit.setVisibility(View.VISIBLE);
      phoneOut500.setVisibility(View.GONE);
      phoneEdit.setText("");
      phoneEdit.appendContacts(SelectedContacts.getSelectedContacts());
    }
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    dialog.setOnDismissListener(new DialogDismissListener(this, id));
  }

  /**
   * Sends nothing for blank text. Text over 70 characters, the single-message limit for Unicode
   * SMS, is split by divideMessage and each part is sent to the same number with the same sent
   * intent.
   */
  final void sendSms(String text, String number) {
    if (text != null && !"".equals(text.trim())) {
      SmsManager manager = SmsManager.getDefault();
      PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
      Logger.debug(TAG, "send text:" + text);
      if (text.length() > 70) {
        Iterator<String> iterator = manager.divideMessage(text).iterator();
        while (iterator.hasNext()) {
          manager.sendTextMessage(number, null, iterator.next(), sentIntent, null);
        }
      } else {
        manager.sendTextMessage(number, null, text, sentIntent, null);
      }
    }
  }

  /**
   * Maps a source path to a file under the "match" directory named from the parent directory plus
   * the file name without its extension. "/a/b/c.gif" gives name "c.gif", directory "b", and then
   * "c." once "gif" is removed, so the result is the match directory plus "/bc.". A null, blank or
   * "null" path gives null.
   */
  private String buildMatchPath(String path) {
    String result;
    if (path != null && !"".equals(path.trim()) && !"null".equals(path.trim())) {
      int lastIndexOf = path.lastIndexOf("/");
      String name = path.substring(lastIndexOf + 1);
      String parent = path.substring(0, lastIndexOf);
      String dirName = parent.substring(parent.lastIndexOf("/") + 1);
      // replaceAll treats the extension as a regular expression and removes every place it occurs
      // in the name, not only at the end.
      String baseName = name.replaceAll(name.substring(name.lastIndexOf(".") + 1), "");
      result = (StorageUtils.getSubDir(this, "match") + "/" + dirName + baseName).trim();
    } else {
      result = null;
    }
    return result;
  }

  /**
   * Keeps a character only when its one-character slice is Spanned and carries no ImageSpan, so
   * face images drop out of the text. A null or empty input gives an empty string.
   */
  private String stripImageSpans(CharSequence sequence) {
    if (sequence != null && !"".equals(sequence.toString())) {
      StringBuilder builder = new StringBuilder("");
      for (int i = 0; i < sequence.length(); i++) {
        CharSequence single = sequence.subSequence(i, i + 1);
        if (single instanceof Spanned) {
          ImageSpan[] spans = ((Spanned) single).getSpans(0, single.length(), ImageSpan.class);
          if (spans == null || spans.length == 0) {
            builder.append(single.toString());
          }
        }
      }
      return builder.toString();
    }
    return "";
  }

  private void sendMainMessage(String obj, int what) {
    Message message = new Message();
    message.what = what;
    message.obj = obj;
    mainHandler.sendMessage(message);
  }

  /**
   * At or above REQUEST_CODE contacts, it returns the store's own number list. Below that count,
   * it splits the text into tokens, resolves each token through resolveAliases, and removes
   * duplicates while keeping the first occurrence.
   */
  private List<String> collectNumbers() {
    List<String> list = new ArrayList<String>();
    if (SelectedContacts.getSelectedContacts() != null) {
      if (SelectedContacts.getSelectedContacts().size() < SDKCMActivity.REQUEST_CODE) {
        List<String> parts = new ArrayList<String>();
        for (String part : "".split(",")) {
          String[] pieces = part.split("");
          if (pieces != null && pieces.length > 0) {
            for (String piece : pieces) {
              parts.add(piece);
            }
          } else {
            parts.add(part);
          }
        }
        for (String part : parts) {
          if (!"".equals(part.trim())) {
            list.add(part.trim());
          }
        }
        String[] resolved = resolveAliases(list);
        list = new ArrayList<String>();
        if (resolved != null) {
          for (String number : resolved) {
            if (!list.contains(number)) {
              list.add(number);
            }
          }
          return list;
        }
        return list;
      }
      list = SelectedContacts.getSelectedNumbers();
    }
    return list;
  }

  /**
   * Resolves each token to a number. Occurrences are counted, so the second "Tom" is looked up as
   * "Tom2" in aliasMap. Without an alias entry, the address book is searched for a contact whose
   * name equals the token and whose number does not contain it, and the first match is used.
   * Tokens that match nothing pass through unchanged.
   */
  private String[] resolveAliases(List<String> list) {
    List<Map<String, Object>> contacts = ContactUtils.searchContacts(this, null);
    List<String> result = new ArrayList<String>();
    Map<String, Integer> occurrences = new HashMap<String, Integer>();
    for (String entry : list) {
      if (occurrences.containsKey(entry)) {
        occurrences.put(entry, occurrences.get(entry).intValue() + 1);
      } else {
        occurrences.put(entry, 1);
      }
      String value = entry;
      boolean matched = false;
      String key = entry + occurrences.get(entry);
      if (!aliasMap.containsKey(key)) {
        for (Map<String, Object> contact : contacts) {
          String name = (String) contact.get("name");
          String number = (String) contact.get("number");
          if (name != null && name.equals(entry) && !number.contains(entry)) {
            result.add(number);
            matched = true;
            break;
          }
        }
      } else {
        value = aliasMap.get(key);
      }
      if (!matched) {
        result.add(value);
      }
    }
    return result.toArray(new String[0]);
  }

  /**
   * The progress dialog is shown first and is dismissed through dismissProgressDialog once
   * RecipientLoadTask finishes its work.
   */
  final void showAndLoadContacts() {
    showProgressDialog();
    loadContactsInBackground();
  }

  private void showProgressDialog() {
    this.contactProgressDialog = new ProgressDialog(this);
    this.contactProgressDialog.setMessage("");
    this.contactProgressDialog.setCanceledOnTouchOutside(false);
    this.contactProgressDialog.setCancelable(false);
    this.contactProgressDialog.show();
  }

  /**
   * Unlike the other dismiss helpers, this one keeps the dialog reference.
   */
  final void dismissProgressDialog() {
    if (contactProgressDialog != null && contactProgressDialog.isShowing()) {
      contactProgressDialog.dismiss();
    }
  }

  private void loadContactsInBackground() {
    recipientLoadTask = new RecipientLoadTask(this);
    recipientLoadTask.execute();
  }

  /**
   * Joins at most the first 15 display names, each followed by a comma, so three names A, B, C
   * give "A,B,C,". The trailing comma is kept.
   */
  public String joinNames(List<PhoneContact> list) {
    String users = "";
    if (list.size() > 15) {
      for (int i = 0; i < 15; i++) {
        users += list.get(i).getDisplay_name() + ",";
      }
      return users;
    }
    for (int i = 0; i < list.size(); i++) {
      users += list.get(i).getDisplay_name() + ",";
    }
    return users;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The first switch uses only the result code, which the child screens set to 3 or 4, so it
    // runs whatever request started them. Code 4 carries a new background path and, optionally,
    // its server id, with -1 meaning none.
    switch (resultCode) {
      case 3:
        refreshHandler.obtainMessage(1).sendToTarget();
        break;
      case 4: {
        String bgPath = data.getStringExtra("bg_path");

        if (bgPath != null && bgPath.trim().length() > 0) {
          try {
            imageLocalPath = bgPath;
            contentBgGifView.setVisibility(View.VISIBLE);
            contentBgGifView.setBackgroundDrawable(null);
            contentBgGifView.setGifUri(this, Uri.parse("file:" + imageLocalPath));
          } catch (Exception e) {
          }
          int id = data.getIntExtra("gifIdInServer", -1);
          if (id != -1) {
            gifId = String.valueOf(id);
          }
        }
        break;
      }
      default:
        break;
    }

    // The second switch dispatches on the request code that started the child activity, whatever
    // the first switch did.
    switch (requestCode) {
      case REQUEST_PICK_CONTACT:
        if (resultCode == Activity.RESULT_OK) {
          try {
            Uri contactData = data.getData();

            ContentResolver resolver = getContentResolver();
            // For each picked contact row, the phone table is queried by contact id and only the
            // first number is taken ("data1" is the phone number column). Each contact is added to
            // the static selection. Any cursor or query failure is swallowed.
            Cursor nameCursor = resolver.query(contactData, null, null, null, null);
            while (nameCursor.moveToNext()) {
              String userName = nameCursor.getString(nameCursor.getColumnIndex("display_name"));

              String idString = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.Contacts._ID));

              Cursor numberCursor =
                  resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                      "contact_id=?", new String[] {idString}, null);

              numberCursor.moveToFirst();

              String number = numberCursor.getString(numberCursor.getColumnIndex("data1"));
              numberCursor.close();

              List<PhoneContact> list = new ArrayList<PhoneContact>();
              list.add(new PhoneContact("", idString, userName, number));
              SelectedContacts.addAllSelected(list);
              Logger.debug("TAG", userName + ":" + idString + ":" + number);
            }

            if (nameCursor != null && !nameCursor.isClosed()) {
              nameCursor.close();
            }
          } catch (Exception e) {
          }
        }
        break;
      case 1000:
        if (resultCode == Activity.RESULT_OK) {
          // The picture library returns an intent shaped like the launch intent, so handleIntent
          // reloads the item and its background from it.
          handleIntent(data);
        }
        break;
      case 1204:
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
          // The chosen gallery image is copied into the app directory first, so the crop screen
          // works on a local file.
          File picked = new File(StorageUtils.getAppDir(this), "local_temppic.jpg");
          StorageUtils.copyUriContent(this, data.getData(), Uri.fromFile(picked));
          cropPicture(picked);
        }
        break;
      case 5020:
        if (resultCode == Activity.RESULT_OK) {
          // The camera was told to write to camera_temppic.jpg in btSelectCamarPic, so that file
          // is cropped here.
          cropPicture(new File(StorageUtils.getAppDir(this), "camera_temppic.jpg"));
        }
        break;
      case 2010:
        // The crop returns its bitmap in the "data" extra. That bitmap is saved to cropOutputPath
        // and becomes the local background. mmsImage and gifId are cleared, so buildModifyParams
        // and sendAll stop using gallery values, and layoutViews switches the editors into local
        // mode.
        if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableExtra("data") != null) {
          new File(cropOutputPath).getParentFile().mkdirs();
          ViewCaptureUtil.save((Bitmap) data.getParcelableExtra("data"), cropOutputPath);
          localPicMode = sendFromLocalPic = true;
          imageLocalPath = cropOutputPath;
          imageUri = "file:" + cropOutputPath;
          mmsImage = null;
          gifId = null;
          contentBgGifView.setBackgroundDrawable(null);
          contentBgGifView.setGifUri(this, Uri.parse(imageUri));
          layoutViews();
        }
        break;
      default:
        break;
    }
  }

  /**
   * A media cache directory under external storage is deleted before cropping. Failures in either
   * step, including a missing crop activity, are swallowed, so no crop starts and no result comes
   * back.
   */
  private void cropPicture(File file) {
    try {
      File cacheDir = new File(
          Environment.getExternalStorageDirectory() + "/Android/data/com.cooliris.media/cache");
      if (cacheDir.exists()) {
        StorageUtils.deleteRecursively(cacheDir);
      }
    } catch (Exception e) {
    }

    try {
      startActivityForResult(buildCropIntent(Uri.fromFile(file)), 2010);
    } catch (Exception x) {
    }
  }

  /**
   * Also sets the static cropOutputPath as a side effect. The crop is asked for a 1:1 selection
   * scaled to 300 by 376, and because return-data is true, the bitmap comes back inside the result
   * intent.
   */
  public static Intent buildCropIntent(Uri inUri) {
    cropOutputPath = cameraDir + createTimestampFileName();
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(inUri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 300);
    intent.putExtra("outputY", 376);
    intent.putExtra("return-data", true);
    return intent;
  }

  private static String createTimestampFileName() {
    Date date = new Date(System.currentTimeMillis());
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
    return simpleDateFormat.format(date) + ".jpg";
  }

  private void disableSend() {
    sendButton.setClickable(false);
    contentEditText.setFocusable(false);
  }

  /**
   * The caret is moved to the end of the content before the editor becomes focusable again.
   */
  final void enableSend() {
    sendButton.setClickable(true);
    contentEditText.setSelection(contentEditText.length());
    contentEditText.setFocusable(true);
    contentEditText.setFocusableInTouchMode(true);
  }

  private void hideEmotionPanel() {
    if (dialogFace.getVisibility() == View.VISIBLE) {
      dialogFace.setVisibility(View.GONE);
    }

    hideKeyboard();
  }

  /**
   * Uses the content editor's window token, which belongs to the same window as every other field
   * here, so the keyboard is hidden whichever field opened it.
   */
  final void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
    imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
  }

  private void showKeyboard(EditText view) {
    InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
  }

  final void toggleKeyboard() {
    InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }

  /**
   * For a first Back press (repeat count 0), open panels and popups are closed through
   * handleBackPressed, and the method then returns false. Otherwise the four MmsSendParams check
   * flags are set back to true, animation stops, the timed date and the contacts are cleared, and
   * the activity finishes. Any other key goes to the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (handleBackPressed()) {
        result = false;
      } else {
        MmsSendParams.checkValidSeq = true;
        MmsSendParams.checkDayLimitSeq = true;
        MmsSendParams.checkMonthLimit = true;
        MmsSendParams.feeRequired = true;

        if (contentBgGifView != null) {
          contentBgGifView.stopAnimation();
        }
        timedSendDate = null;

        SelectedContacts.clearAll();
        finish();
      }
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  /**
   * Handles one Back press in this order: a visible picker popup is dismissed, then a visible
   * bottom panel is closed and all tabs are reset, then a launch from "dialog_pop" finishes the
   * activity. Only when none of these apply is the content saved to savedEditorText and false
   * returned, so the caller exits.
   */
  final boolean handleBackPressed() {
    boolean handled = true;
    if (pickerPopup != null && pickerPopup.isShowing()) {
      pickerPopup.dismiss();
    } else if (dialogPop.getVisibility() == View.VISIBLE) {
      dialogPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.downanim));
      dialogPop.setVisibility(View.GONE);
      dialogPopBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alphaout));
      dialogPopBg.setVisibility(View.GONE);
      previewPic.stopAnimation();

      hideEmotionPanel();

      typefaceButton.setSelected(false);
      subjectButton.setSelected(false);
      textFrameButton.setSelected(false);
      previewButton.setSelected(false);

      typefaceButton.setTextColor(normalTextColor);
      subjectButton.setTextColor(normalTextColor);
      textFrameButton.setTextColor(normalTextColor);
      previewButton.setTextColor(normalTextColor);

      enableSendButton();
    } else if (launchSource != null && "dialog_pop".equals(launchSource)) {
      finish();
    } else {
      savedEditorText = contentEditText.getText();
      handled = false;
    }
    return handled;
  }

  private void enableSendButton() {
    sendButton.setClickable(true);
  }

  private void disableSendButton() {
    sendButton.setClickable(false);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    SignatureHelper sig = SignatureHelper.getInstance();
    if (sig.countCodes(s.toString()) > 0) {
      sig.toSpanned(s.toString(), imageGetter);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {}

  /**
   * The tapped view's tag holds the grid index. SignatureHelper maps that index to a face id and
   * the id to its text code, which is inserted into the overlay editor in local mode and into the
   * plain editor otherwise.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int index = (Integer) view.getTag();
    int faceIndex = SignatureHelper.getInstance().getIdByCount(Integer.valueOf(index));
    String pendingInput = SignatureHelper.getInstance().getNameById(Integer.valueOf(faceIndex));

    if (localPicMode) {
      EditTextUtils.insertText(contentEditTextX, pendingInput);
    } else {
      EditTextUtils.insertText(contentEditText, pendingInput);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return true;
  }

  /**
   * Importing the phoneEdit contents into the static store keeps typed recipients across a pause.
   * The send info popup is dismissed so it is not left attached to a paused window.
   */
  @Override
  protected void onPause() {
    phoneEdit.clearContacts();
    SelectedContacts.importContacts(phoneEdit);

    if (sendInfoPopup != null && sendInfoPopup.isShowing()) {
      sendInfoPopup.dismiss();
    }
    super.onPause();
  }

  public void menuDuanyu(View view) {
  }

  public void menuSetting(View view) {
  }

  /**
   * Shows the recipient review popup. Below REQUEST_CODE contacts, contactList is rebuilt from the
   * validator's rejects, and those rejects are then removed from the selection. Index 0 shows the
   * valid and invalid tabs and picks which list to show first. Any other index shows only the
   * invalid list with a confirm-send button.
   */
  public void showSendDialog(View view, int index) {
    phoneEdit.clearContacts();
    SelectedContacts.importContacts(phoneEdit);

    if ((SelectedContacts.getSelectedContacts() != null || SelectedContacts.contactList != null)
        && (SelectedContacts.getSelectedContacts().size() > 0 || SelectedContacts.contactList != null)) {
      selectedContacts = SelectedContacts.getSelectedContacts();
      if (selectedContacts != null && selectedContacts.size() < SDKCMActivity.REQUEST_CODE) {
        SelectedContacts.contactList.clear();
        SelectedContacts.contactList = PhoneNumberValidator.filterContacts(selectedContacts);
      }

      if (selectedContacts != null && SelectedContacts.contactList != null) {
        for (PhoneContact errorContact : SelectedContacts.contactList) {
          if (selectedContacts.contains(errorContact)) {
            selectedContacts.remove(errorContact);
          }
        }
      }

      if (selectedContacts.size() >= 1
          || SelectedContacts.contactList != null && SelectedContacts.contactList.size() != 0) {
        if (contactPopup == null) {
          if (contactDialogView == null) {
            contactDialogView =
                getLayoutInflater().inflate(R.layout.sdk_cm_newcaiman_dialog_edit_contacts, null);

            contactListView = (ListView) contactDialogView.findViewById(R.id.lv_content);

            dialogHeaderText = (TextView) contactDialogView.findViewById(R.id.lv_content_text);
            checkSendBtn = (Button) contactDialogView.findViewById(R.id.lv_CheckSend);

            canUseBtn = (Button) contactDialogView.findViewById(R.id.lv_canuse);
            errorBtn = (Button) contactDialogView.findViewById(R.id.lv_error);
            buttonBar = (LinearLayout) contactDialogView.findViewById(R.id.lv_linbtn);

            errorCountText = (TextView) contactDialogView.findViewById(R.id.txt_error);
            canUseCountText = (TextView) contactDialogView.findViewById(R.id.txt_canuse);
          }

          int width = getWindowManager().getDefaultDisplay().getWidth();
          contactPopup = new PopupWindow(contactDialogView, width, LinearLayout.LayoutParams.MATCH_PARENT);

          contactListView.setLayoutParams(
              new LinearLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.MATCH_PARENT));

          contactPopup.setBackgroundDrawable(getResources().getDrawable(R.color.popwindow_bg));
          contactPopup.setFocusable(true);
          contactPopup.setOutsideTouchable(true);
          contactPopup.update();
        }

        if (index == 0) {
          dialogHeaderText.setText("");
          buttonBar.setVisibility(View.VISIBLE);
          checkSendBtn.setVisibility(View.GONE);
        } else {
          dialogHeaderText.setText("");
          buttonBar.setVisibility(View.GONE);
          checkSendBtn.setVisibility(View.VISIBLE);

          errorCountText.setBackgroundColor(Color.TRANSPARENT);
          canUseCountText.setBackgroundColor(Color.TRANSPARENT);
        }
        checkSendBtn.setOnClickListener(new SendConfirmClickListener(this, index));

        if (index == 0) {
          if (selectedContacts.size() > 0 && SelectedContacts.contactList.size() == 0) {
            updateErrorButtons(1);
            contactListView.setAdapter(new ContactListAdapter(this, selectedContacts));
          } else if (selectedContacts.size() == 0 && SelectedContacts.contactList.size() > 0) {
            updateErrorButtons(0);
            contactListView.setAdapter(new ContactListAdapter2(this, SelectedContacts.contactList));
          } else if (selectedContacts.size() > 0 && SelectedContacts.contactList.size() > 0) {
            updateErrorButtons(1);
            contactListView.setAdapter(new ContactListAdapter(this, selectedContacts));
          }
        } else if (SelectedContacts.contactList.size() != 0) {
          contactListView.setAdapter(new ContactListAdapter2(this, SelectedContacts.contactList));
        }

        canUseBtn.setOnClickListener(new ContactTabClickListener(this));
        errorBtn.setOnClickListener(new SelectedTabClickListener(this));

        contactPopup.showAtLocation((View) findViewById(R.id.mms_editor), Gravity.CENTER, 0, 0);
      }
    }
  }

  /**
   * The view's tag is an index into the invalid contactList. A dialog with the number in an
   * editable field lets the user correct it, and ContactEditConfirmListener applies the change.
   */
  public void UpdateErrorToUse(View view) {
    int idx = (Integer) view.getTag();
    PhoneContact pcBean = SelectedContacts.contactList.get(idx);

    String userName = pcBean.getDisplay_name();
    String number = pcBean.getNumber();

    EditText phoneEditText = new EditText(this);
    phoneEditText.setText(number);

    errorDialogBuilder = new AlertDialog.Builder(this);
    errorDialogBuilder.setTitle(userName)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setView(phoneEditText)
        .setCancelable(false)
        .setPositiveButton("", new ContactEditConfirmListener(this, phoneEditText, pcBean, userName))
        .setNegativeButton("", null).show();
  }

  static void access$8900(MMSEditorActivity activity, int index) {
    activity.updateErrorButtons(index);
  }

  /**
   * Case 0 highlights the error tab and disables it while enabling the valid tab. Case 1 does the
   * opposite. The tab that is already showing is the disabled one, so it cannot be tapped again.
   * Other values change nothing.
   */
  private void updateErrorButtons(int index) {
    switch (index) {
      case 0:
        errorCountText.setBackgroundColor(Color.parseColor("#ff890e"));
        canUseCountText.setBackgroundColor(Color.TRANSPARENT);

        canUseBtn.setClickable(true);
        canUseBtn.setEnabled(true);
        errorBtn.setClickable(false);
        errorBtn.setEnabled(false);

        canUseBtn.setTextColor(Color.parseColor("#3d4245"));
        errorBtn.setTextColor(Color.parseColor("#ff890e"));
        break;
      case 1:
        canUseCountText.setBackgroundColor(Color.parseColor("#ff890e"));
        errorCountText.setBackgroundColor(Color.TRANSPARENT);
        canUseBtn.setClickable(false);
        canUseBtn.setEnabled(false);
        errorBtn.setClickable(true);
        errorBtn.setEnabled(true);

        errorBtn.setTextColor(Color.parseColor("#3d4245"));
        canUseBtn.setTextColor(Color.parseColor("#ff890e"));
        break;
      default:
        break;
    }
  }

  public void removeContact(View view) {
    removeContactAt(((Integer) view.getTag()).intValue());
  }

  /**
   * Removes the selected contact at the tagged index and stores the list back. It then closes the
   * popup if both lists are empty, or shows whichever list still has entries. The phone field is
   * redrawn from valid plus invalid contacts, or as a names list once the selection reaches
   * REQUEST_CODE.
   */
  private void removeContactAt(int index) {
    if (selectedContacts != null && index < selectedContacts.size() && selectedContacts.get(index) != null) {
      PhoneContact pcBean = selectedContacts.get(index);
      selectedContacts.remove(index);
      SelectedContacts.setSelectedContacts(selectedContacts);

      Logger.debug("TAG", SelectedContacts.getSelectedContacts().size() + "llll");
      if (selectedContacts.size() == 0 && SelectedContacts.contactList.size() == 0) {
        contactPopup.dismiss();
        contactsEditBtn.setVisibility(View.GONE);
      } else if (selectedContacts.size() == 0 && SelectedContacts.contactList.size() > 0) {
        updateErrorButtons(1);
        contactListView.setAdapter(new ContactListAdapter2(this, SelectedContacts.contactList));
        contactsEditBtn.setText(SelectedContacts.getSelectedContacts().size() + "");
      } else {
        updateErrorButtons(1);
        contactListView.setAdapter(new ContactListAdapter(this, selectedContacts));
        contactsEditBtn.setText(SelectedContacts.getSelectedContacts().size() + "");
      }

      List<PhoneContact> selectedList = new ArrayList<PhoneContact>(SelectedContacts.getSelectedContacts());
      if (selectedList != null && SelectedContacts.contactList != null
          && SelectedContacts.contactList.size() > 0) {
        selectedList.addAll(SelectedContacts.contactList);
      }

      if (SelectedContacts.getSelectedContacts().size() < SDKCMActivity.REQUEST_CODE) {
        phoneEdit.setVisibility(View.VISIBLE);
        phoneOut500.setVisibility(View.GONE);
        phoneEdit.setText("");
        phoneEdit.appendContacts(selectedList);
      } else {
        phoneEdit.setVisibility(View.GONE);
        phoneOut500.setVisibility(View.VISIBLE);

        phoneOut500.setText("");
        String names = joinDisplayNames();
        phoneOut500.setText(names);
      }
    }
  }

  /**
   * Each tab first highlights its button by index (typeface 0, subject 1, text frame 2, preview 3)
   * and then toggles the panel by type (5, 2, 3 and 4 in the same order).
   */
  public void btTypeFaceBtn(View view) {
    updatePanelSelection(0);
    togglePanel(5);
  }

  public void btSubjectBtn(View view) {
    updatePanelSelection(1);
    togglePanel(2);
  }

  public void btTextFrameBtn(View view) {
    updatePanelSelection(2);
    togglePanel(3);
  }

  public void btPreviewBtn(View view) {
    // A preview needs either a local picture or an existing downloaded image file.
    if (localPicMode || new File(imageLocalPath).exists()) {
      updatePanelSelection(3);
      togglePanel(4);
    }
  }

  /**
   * A chengpin item hides the typeface tab and shows the text-frame tab. Other items do the
   * reverse. Both reload the saved subject and clear the footer text.
   */
  private void updateEditorLayout() {
    if (isChengpin) {
      typefaceLayout.setVisibility(View.GONE);
      subjectLayout.setVisibility(View.VISIBLE);
      textFrameLayout.setVisibility(View.VISIBLE);
      previewLayout.setVisibility(View.VISIBLE);
    } else {
      typefaceLayout.setVisibility(View.VISIBLE);
      subjectLayout.setVisibility(View.VISIBLE);
      textFrameLayout.setVisibility(View.GONE);
      previewLayout.setVisibility(View.VISIBLE);
    }
    subjectEdit.setText(PreferenceUtil.getSubject(this));
    textFrameEdit.setText("");
  }

  private void updatePanelSelection(int index) {
    switch (index) {
      case 0:
        typefaceButton.setSelected(true);
        textFrameButton.setSelected(false);
        subjectButton.setSelected(false);
        previewButton.setSelected(false);

        typefaceButton.setTextColor(Color.parseColor("#ff6e00"));
        textFrameButton.setTextColor(normalTextColor);
        subjectButton.setTextColor(normalTextColor);
        previewButton.setTextColor(normalTextColor);
        break;
      case 1:
        typefaceButton.setSelected(false);
        textFrameButton.setSelected(false);
        subjectButton.setSelected(true);
        previewButton.setSelected(false);

        typefaceButton.setTextColor(normalTextColor);
        textFrameButton.setTextColor(normalTextColor);
        subjectButton.setTextColor(Color.parseColor("#ff6e00"));
        previewButton.setTextColor(normalTextColor);
        break;
      case 2:
        typefaceButton.setSelected(false);
        textFrameButton.setSelected(true);
        subjectButton.setSelected(false);
        previewButton.setSelected(false);

        typefaceButton.setTextColor(normalTextColor);
        textFrameButton.setTextColor(Color.parseColor("#ff6e00"));
        subjectButton.setTextColor(normalTextColor);
        previewButton.setTextColor(normalTextColor);
        break;
      case 3:
        typefaceButton.setSelected(false);
        textFrameButton.setSelected(false);
        subjectButton.setSelected(false);
        previewButton.setSelected(true);

        typefaceButton.setTextColor(normalTextColor);
        textFrameButton.setTextColor(normalTextColor);
        subjectButton.setTextColor(normalTextColor);
        previewButton.setTextColor(Color.parseColor("#ff6e00"));
        break;
      default:
        break;
    }
  }

  public void btBiaoqing(View view) {
  }

  /**
   * Tapping the tab of the panel that is already open closes it and clears all tab highlights.
   * Otherwise the shared container slides up, except for the preview type, the dim backdrop is
   * shown, and the chosen panel is opened. The focus runnables are posted 500 ms later, after the
   * panel has been made visible.
   */
  void togglePanel(int type) {
    if (hidePanelIfShown(type)) {
      hideKeyboard();

      dialogPopBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alphaout));
      dialogPopBg.setVisibility(View.GONE);

      typefaceButton.setSelected(false);
      subjectButton.setSelected(false);
      textFrameButton.setSelected(false);
      previewButton.setSelected(false);

      typefaceButton.setTextColor(normalTextColor);
      subjectButton.setTextColor(normalTextColor);
      textFrameButton.setTextColor(normalTextColor);
      previewButton.setTextColor(normalTextColor);
      return;
    }

    if (type != TYPE_4 && View.GONE == dialogPop.getVisibility()) {
      dialogPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.upanim));
      dialogPop.setVisibility(View.VISIBLE);
    }

    dialogPopBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alphain));
    dialogPopBg.setVisibility(View.VISIBLE);

    switch (type) {
      case TYPE_2:
        hideKeyboard();
        showSubjectPanel();
        new Handler().postDelayed(new FocusFirstFieldRunnable(this), 500L);
        break;
      case TYPE_3:
        hideKeyboard();
        showTextFramePanel();
        new Handler().postDelayed(new FocusSecondFieldRunnable(this), 500L);
        break;
      case TYPE_4:
        generateGifPreview();
        break;
      case TYPE_5:
        hideKeyboard();
        showTypefacePanel();
        break;
      default:
        break;
    }
  }

  /**
   * Returns true only when the container is visible and the requested sub-panel is the one
   * currently shown. In that case it hides both. Any other case changes nothing and returns false.
   */
  private boolean hidePanelIfShown(int type) {
    if (View.GONE == dialogPop.getVisibility()) {
      return false;
    }

    boolean closePanel = false;
    switch (type) {
      case TYPE_1:
        if (dialogFace.getVisibility() == View.VISIBLE) {
          dialogFace.setVisibility(View.GONE);
          dialogPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.downanim));
          dialogPop.setVisibility(View.GONE);
          closePanel = true;
        }
        break;
      case TYPE_2:
        if (dialogSubject.getVisibility() == View.VISIBLE) {
          closePanel = true;
          dialogSubject.setVisibility(View.GONE);
          dialogPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.downanim));
          dialogPop.setVisibility(View.GONE);
        }
        break;
      case TYPE_3:
        if (dialogTextFrameView.getVisibility() == View.VISIBLE) {
          closePanel = true;
          dialogTextFrameView.setVisibility(View.GONE);
          dialogPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.downanim));
          dialogPop.setVisibility(View.GONE);
        }
        break;
      case TYPE_4:
        if (dialogPreview.getVisibility() == View.VISIBLE) {
          closePanel = true;
          dialogPreview.setVisibility(View.GONE);
          dialogPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.downanim));
          dialogPop.setVisibility(View.GONE);
        }
        break;
      case TYPE_5:
        if (dialogTypeface.getVisibility() == View.VISIBLE) {
          closePanel = true;
          dialogTypeface.setVisibility(View.GONE);
          dialogPop.startAnimation(AnimationUtils.loadAnimation(this, R.anim.downanim));
          dialogPop.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }

    return closePanel;
  }

  private void generateGifPreview() {
    if (!previewStarted) {
      previewStarted = true;
      showLoadingDialog();
      buildPreviewImage();
    }
  }

  /**
   * Builds the preview. It shows the background alone for a local chengpin item, or for a gallery
   * item whose styled text is blank. Otherwise it captures the text: in local mode the whole
   * picture view is captured to a .jpg and shown. Outside local mode, only the text layer is
   * captured and GifMerger draws it over the GIF at the doubled property offsets, with the merged
   * result sent to MergeResultListener.
   */
  private void buildPreviewImage() {
    float offsetY = 0.0F;
    Bitmap bitmap = null;
    String bgFilePath = contentBgGifView.getGifUri().toString();

    if (bgFilePath != null) {
      if (bgFilePath.startsWith("content")
          || bgFilePath.startsWith("android.resource")) {
        String timeName = System.currentTimeMillis() + "";
        String targetPath =
            "file:" + StorageUtils.getSubDir(this, "progressing") + "/" + timeName;
        StorageUtils.copyUriContent(this, Uri.parse(bgFilePath), Uri.parse(targetPath));
        bgFilePath = targetPath;
      }
      if (bgFilePath.startsWith("file")) {
        bgFilePath = bgFilePath.substring("file".length() + 1);
      }
    }

    if (localPicMode && isChengpin) {
      showGifFile(bgFilePath);
    } else {
      String textProperty = this.textProperty;

      Editable charSequence = contentEditText.getText();

      pendingContent = charSequence;

      EditTextUtil.toPlainText(charSequence);

      String wenzi = SignatureHelper.getInstance().toStyledText(charSequence, textProperty, extraText, textColorHex);

      if (!localPicMode && (wenzi == null || wenzi.trim().length() == 0)) {
        showGifFile(bgFilePath);
      } else {
        // The text is set to 16 before capture, and focus moves to the recipient field, so the
        // captured content editor is not focused.
        contentEditText.setTextSize(16.0F);
        contentEditText.invalidate();

        phoneEdit.requestFocus();
        Drawable background = contentEditText.getBackground();
        contentEditText.setBackgroundResource(R.drawable.ao_alpha_0);
        contentEditText.clearFocus();
        contentEditTextX.setBackgroundResource(R.drawable.ao_alpha_0);
        hideEditorButtons();
        contentEditTextX.clearFocus();
        CharSequence hint = contentEditText.getHint();
        if (hint != null && hint.length() > 0) {
          contentEditText.setHint(null);
        }
        String tempPath;
        if (localPicMode) {
          tempPath =
              StorageUtils.getSubDir(this, "genGif") + "/" + System.currentTimeMillis() + ".jpg";

          Bitmap genBitmap = ViewCaptureUtil.capture(this, this.picInnerView);
          if (genBitmap != null) {
            ViewCaptureUtil.save(genBitmap, tempPath);
          }
        } else {
          tempPath = null;
        }

        genGifPath =
            StorageUtils.getSubDir(this, "genGif") + "/" + System.currentTimeMillis() + "";

        Bitmap genBitmap = ViewCaptureUtil.capture(this, contentEditText);
        if (genBitmap != null) {
          ViewCaptureUtil.save(genBitmap, genGifPath);
        }
        contentEditText.setHint(hint);
        contentEditText.setBackgroundDrawable(background);
        contentEditTextX.setBackgroundDrawable(background);

        if (localPicMode) {
          showGifFile(tempPath);
        } else {
          File gifFile = new File(bgFilePath);

          String genGifPath = this.genGifPath;
          if (genGifPath != null) {
            try {
              bitmap = BitmapFactory.decodeFile(genGifPath);
            } catch (Exception e) {
            }
          }
          TextProperty property =
              TextProperty.parse(textProperty, contentBgGifView.getWidth(), contentBgGifView.getHeight());
          float offsetX;
          if (property != null) {
            offsetX = property.getLeft() * 2;
            offsetY = property.getTop() * 2;
          } else {
            offsetX = 0.0F;
          }

          float pw = contentBgGifView.getWidth();

          float ph = contentBgGifView.getHeight();

          float tw = contentEditText.getWidth();

          float th = contentEditText.getHeight();

          GifMerger gifTask = new GifMerger(this);
          gifTask.setListener(new MergeResultListener(this));
          gifTask.startMerge(gifFile.getAbsolutePath(), bitmap, offsetX, offsetY, Boolean.valueOf(false),
              ph, pw, th, tw);
        }
      }
    }
  }

  static void access$9100(MMSEditorActivity activity, String file) {
    activity.showGifFile(file);
  }

  /**
   * GifView expects a URI, so the plain path gets a "file:" prefix. ShowContentRunnable is posted
   * two seconds later.
   */
  void showGifFile(String file) {
    previewPic.setBackgroundDrawable(null);
    previewPic.setGifUri(this, Uri.parse("file:" + file));
    mainHandler.postDelayed(new ShowContentRunnable(this), 2000L);
  }

  final String getSubjectText() {
    String subject = subjectEdit.getText().toString();
    return subject == null || subject.trim().length() == 0 ? "" : subject;
  }

  /**
   * Makes the typeface sub-panel the only one visible. The color grid is bound to whichever
   * content editor is showing and takes half the screen width. If two or more fonts are cached,
   * the font grid is filled right away, one column per font, and the whole grid is screenWidth ×
   * count / 4 wide (6 fonts on 720 pixels give 1080). Otherwise a loading view appears and
   * ContactsLoadTask fetches fonts.
   */
  private void showTypefacePanel() {
    this.dialogFace.setVisibility(View.GONE);
    this.dialogSubject.setVisibility(View.GONE);
    this.dialogTextFrameView.setVisibility(View.GONE);
    this.dialogPreview.setVisibility(View.GONE);
    this.dialogTypeface.setVisibility(View.VISIBLE);

    typefacePreviewLayout = (LinearLayout) findViewById(R.id.mms_edit_typeface_Image_Lin);

    typefacePreviewText = (TextView) findViewById(R.id.mms_edit_typeface_Image_Txt);

    typefacePreviewImage = (ImageView) findViewById(R.id.mms_edit_typeface_Image);

    typefaceColorGrid = (GridView) findViewById(R.id.mms_edit_typefaceColor);

    typefaceGrid = (GridView) findViewById(R.id.mms_edit_typeface);

    typefaceGrid.setVisibility(View.GONE);

    if (typefaceLoader == null) {
      typefaceLoader = new LoadingView(typefacePreviewLayout, typefacePreviewImage, typefacePreviewText);
    }

    if (contentEditText.getVisibility() == View.VISIBLE) {
      typefaceColorAdapter =
          new TypefaceAdapter(this, 1, null, screenHeight, screenWidth, contentEditText);
    } else if (contentEditTextX.getVisibility() == View.VISIBLE) {
      typefaceColorAdapter =
          new TypefaceAdapter(this, 1, null, screenHeight, screenWidth, contentEditTextX);
    }

    typefaceColorGrid.setNumColumns(TypefaceAdapter.colorValues.length);
    typefaceColorGrid.setAdapter(typefaceColorAdapter);
    typefaceColorGrid.setLayoutParams(new FrameLayout.LayoutParams(screenWidth * 6 / 12,
        FrameLayout.LayoutParams.FILL_PARENT));

    if (fontList == null || fontList.size() <= 1) {
      typefaceLoader.showLoading(
          getResources().getString(R.string.dialog_loading),
          R.anim.sdk_anim_loading_jh);
      new ContactsLoadTask().execute();
    } else {
      typefaceLoader.hideAll();
      typefaceGrid.setVisibility(View.VISIBLE);
      if (contentEditText.getVisibility() == View.VISIBLE) {
        typefaceFontAdapter =
            new TypefaceAdapter(this, 2, fontList, screenHeight, screenWidth, contentEditText);
      } else if (contentEditTextX.getVisibility() == View.VISIBLE) {
        typefaceFontAdapter =
            new TypefaceAdapter(this, 2, fontList, screenHeight, screenWidth, contentEditTextX);
      }

      typefaceGrid.setNumColumns(fontList.size());
      typefaceGrid.setAdapter(typefaceFontAdapter);
      typefaceGrid.setLayoutParams(new FrameLayout.LayoutParams(screenWidth * fontList.size() / 4,
          FrameLayout.LayoutParams.FILL_PARENT));
    }

    typefaceColorGrid.setOnItemClickListener(new ColorItemClickListener(this));
  }

  /**
   * Exactly one sub-panel, the text frame, is left visible. The other four are hidden.
   */
  private void showTextFramePanel() {
    dialogFace.setVisibility(View.GONE);
    this.dialogSubject.setVisibility(View.GONE);
    this.dialogTextFrameView.setVisibility(View.VISIBLE);
    this.dialogPreview.setVisibility(View.GONE);
    this.dialogTypeface.setVisibility(View.GONE);
  }

  private void showSubjectPanel() {
    dialogFace.setVisibility(View.GONE);
    this.dialogSubject.setVisibility(View.VISIBLE);
    this.dialogTextFrameView.setVisibility(View.GONE);
    this.dialogPreview.setVisibility(View.GONE);
    this.dialogTypeface.setVisibility(View.GONE);
  }

  public void goToPictureLib(View view) {
    // The result comes back as request 1000, where handleIntent reloads the chosen picture.
    startActivityForResult(new Intent(this, TheStoreActivity.class).putExtra("edit", 1), 1000);
  }

  public void btSelectLocalPic(View view) {
    if (pickerPopup != null && pickerPopup.isShowing()) {
      pickerPopup.dismiss();
    }

    // The pick result comes back as request 1204, where it is copied and then cropped.
    Intent getImageByNativeByContentIntent = new Intent("android.intent.action.GET_CONTENT");
    getImageByNativeByContentIntent.addCategory("android.intent.category.OPENABLE");
    getImageByNativeByContentIntent.setType("image/*");
    startActivityForResult(getImageByNativeByContentIntent, 1204);
  }

  public void btSelectCamarPic(View view) {
    if (pickerPopup != null && pickerPopup.isShowing()) {
      pickerPopup.dismiss();
    }
    try {
      Intent getImageByCameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
      // The camera writes its full-size image to the given output file instead of returning it.
      // Request 5020 then crops that file. If no camera activity exists, a toast is shown.
      getImageByCameraIntent.putExtra("output",
          Uri.fromFile(new File(StorageUtils.getAppDir(this), "camera_temppic.jpg")));

      startActivityForResult(getImageByCameraIntent, 5020);
    } catch (Exception x) {
      Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
    }
  }

  public void btSelectPicLibBg(View view) {
    finish();
  }

  public void btTopCancel(View view) {
    DeviceInfo.hideSoftInput(this, phoneEdit);

    // Back is simulated through onKeyDown, so cancelling follows the same close-or-exit steps as
    // the hardware key.
    onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
  }

  public void btTopTimeSend(View view) {
  }

  public void CancelTimeSend(View view) {
    timedSendDate = null;
  }

  public void DisShowTimeLin(View view) {
  }

  /**
   * A chengpin item drops any carried-over content and shows the footer text frame instead of the
   * content editor. Other items wait for a global layout of the background view, because
   * LayoutReadyListener needs its measured size.
   */
  private void setupTitleAndLayout() {
    if (topTitleView == null) {
      topTitleView = (TextView) this.findViewById(R.id.tv_top_title);
    }

    updateEditorLayout();

    if (isChengpin) {
      topTitleView.setText("");
      pendingContent = null;
      contentEditText.setText("");
      contentEditText.setVisibility(View.GONE);
      pageEditView.setVisibility(View.GONE);
      dialogTextFrame.setVisibility(View.VISIBLE);
    } else {
      contentEditText.clearFocus();

      topTitleView.setText("");
      dialogTextFrame.setVisibility(View.GONE);

      contentBgGifView.getViewTreeObserver()
          .addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }
  }

  /**
   * Applies padding, color, size and length limit of the given text property to the editor.
   */
  final void applyTextProperty(String target, int targetWidth, int targetHeight) {
    // When the property cannot be parsed, a fixed 5-pixel padding is used on the left, top and
    // right. Otherwise the property's left and top become the padding and the right padding is
    // whatever is left of the target width: a target 400 wide with left 40 and width 300 gets
    // right padding 60.
    TextProperty property = TextProperty.parse(target, targetWidth, targetHeight);
    if (property == null) {
      RelativeLayout layout = (RelativeLayout) contentEditText.getParent();
      layout.setPadding(5, 5, 5, 0);
    } else {
      try {
        int limit = property.getMaxWords();
        if (limit > 0) {
          textLimit = limit;
        }
      } catch (Exception x) {
      }

      try {
        contentEditText.setHintTextColor(Color.parseColor(textColorHex));
        contentEditText.setTextColor(Color.parseColor(textColorHex));
      } catch (Exception x) {
        x.printStackTrace();
      }

      try {
        if (property.getTextSize() != -1) {
          contentEditText.setTextSize(property.getTextSize());
        }
      } catch (Exception x) {
        x.printStackTrace();
      }

      RelativeLayout layout = (RelativeLayout) contentEditText.getParent();

      int left = property.getLeft();
      int top = property.getTop();
      int width = property.getWidth();

      // The bottom padding is always 0, so the text may use the full height below its top offset.
      layout.setPadding(left, top, targetWidth - (property.getLeft() + width), 0);
    }
  }

  public void bt_SelectPic(View view) {
    DeviceInfo.hideSoftInput(this, phoneEdit);
  }

  /**
   * Works like joinNames but reads the static selection: at most 15 names, each followed by a
   * comma.
   */
  public String joinDisplayNames() {
    String tempNames = "";

    if (SelectedContacts.getSelectedContacts().size() > 15) {
      for (int i = 0; i < 15; i++) {
        tempNames += SelectedContacts.getSelectedContacts().get(i).getDisplay_name() + ",";
      }
      return tempNames;
    }
    for (int i = 0; i < SelectedContacts.getSelectedContacts().size(); i++) {
      tempNames += SelectedContacts.getSelectedContacts().get(i).getDisplay_name() + ",";
    }
    return tempNames;
  }

  /**
   * Returns a one-frame list holding the content text, the text color, extraText as the link, and
   * the fixed note "12".
   */
  private List<FrameHolder> buildFrameList() {
    List<FrameHolder> frames = new ArrayList<FrameHolder>();

    FrameHolder frameData = new FrameHolder();
    frameData.setTitle(contentEditText.getText().toString());
    frameData.setSubtitle(textColorHex);
    frameData.setLinkUrl(extraText);
    frameData.setNote("12");
    frames.add(frameData);

    return frames;
  }

  /**
   * Applies two rules to the active content editor. If the new text contains face codes, it is
   * replaced with its spanned form and the caret is placed at start + count − 2 × codes; for start
   * 3, count 4 and one code, that is 5. If it has no codes but runs past textLimit, it is cut to
   * that length.
   */
  private class ContentTextWatcher implements TextWatcher {
    CharSequence temp;
    int lastCount;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      SignatureHelper sig = SignatureHelper.getInstance();
      int pendingMatchCount = sig.countCodes(s.toString());

      int index = start + count;
      if (pendingMatchCount > 0) {
        CharSequence replaced = sig.toSpanned(s.toString(), imageGetter);

        int replacedLen = replaced.length();
        if (localPicMode) {
          contentEditTextX.setText(replaced);

          // The caret is moved only while the replaced text fits the limit. A longer text keeps
          // whatever caret setText left.
          if (replacedLen <= textLimit) {
            contentEditTextX.setSelection(start + count - pendingMatchCount * 2);
          }
        } else {
          contentEditText.setText(replaced);

          if (replacedLen <= textLimit) {
            contentEditText.setSelection(start + count - pendingMatchCount * 2);
          }
        }
      } else if (s.length() > textLimit) {
        if (localPicMode) {
          // The watcher removes itself before setText, because setText would call onTextChanged
          // again on this same watcher. It adds itself back afterwards. With a limit of 100 and
          // 105 characters, the first 100 are kept and the caret goes to 100.
          contentEditTextX.removeTextChangedListener(this);
          SpannableStringBuilder holder = new SpannableStringBuilder();
          holder.append(s.subSequence(0, textLimit));
          contentEditTextX.setText(holder);
          contentEditTextX.setSelection(textLimit);
          contentEditTextX.addTextChangedListener(this);
        } else {
          contentEditText.removeTextChangedListener(this);
          SpannableStringBuilder holder = new SpannableStringBuilder();
          holder.append(s.subSequence(0, textLimit));
          contentEditText.setText(holder);
          contentEditText.setSelection(textLimit);
          contentEditText.addTextChangedListener(this);
        }

        mainHandler.sendEmptyMessage(MSG_TEXT_LIMIT);
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  }

  /**
   * Loads a gallery background off the UI thread. If the target file already exists, its path is
   * returned and shown. Otherwise a download to that path is queued and null is returned, so
   * nothing is shown from this task.
   */
  class BackgroundLoadTask extends AsyncTask<Map<String, Object>, Integer, String> {

    @Override
    protected String doInBackground(Map<String, Object>... params) {
      return loadImage(params);
    }

    @Override
    protected void onPostExecute(String result) {
      showLoadedImage(result);
    }

    protected String loadImage(Map<String, Object>... params) {
      Map<String, Object> p = params[0];
      if (p != null) {
        String uri = (String) p.get("url");
        String local = (String) p.get("local");
        if (new File(local).exists()) {
          // This assignment runs on the background thread.
          imageLocalPath = local;
          return local;
        }
        DownloadHelper loader = new DownloadHelper(getApplicationContext());
        DownloadHelper.Request request = new DownloadHelper.Request(Uri.parse(uri));
        request.setDestination(new File(local));
        loader.enqueue(request);
      }
      return null;
    }

    protected void showLoadedImage(String result) {
      // A local picture chosen in the meantime takes priority, so a late result is ignored in
      // local mode.
      if (!localPicMode && result != null && result.trim().length() > 0) {
        contentBgGifView.setBackgroundDrawable(null);
        contentBgGifView.setGifUri(MMSEditorActivity.this, Uri.parse("file:" + result));
      }
    }
  }

  /**
   * Despite its name, it fetches the font list from ApiRequester and fills the font grid once the
   * list arrives.
   */
  class ContactsLoadTask extends AsyncTask<Void, Integer, List<Font>> {

    @Override
    protected List<Font> doInBackground(Void... params) {
      return loadContacts(params);
    }

    @Override
    protected void onPostExecute(List<Font> result) {
      applyContacts(result);
    }

    protected List<Font> loadContacts(Void... params) {
      return ApiRequester.getInstance().fetchFonts(MMSEditorActivity.this);
    }

    /**
     * The loading view is hidden and the grid shown even when the fetch gave null. In that case
     * the cached fontList and the adapter stay as they were.
     */
    protected void applyContacts(List<Font> fontList) {
      typefaceLoader.hideAll();
      typefaceGrid.setVisibility(View.VISIBLE);
      if (fontList != null) {
        MMSEditorActivity.this.fontList = fontList;
        if (contentEditText.getVisibility() == View.VISIBLE) {
          typefaceFontAdapter =
              new TypefaceAdapter(MMSEditorActivity.this, 2,
                  MMSEditorActivity.this.fontList, screenHeight, screenWidth, contentEditText);
        } else if (contentEditTextX.getVisibility() == View.VISIBLE) {
          typefaceFontAdapter =
              new TypefaceAdapter(MMSEditorActivity.this, 2,
                  MMSEditorActivity.this.fontList, screenHeight, screenWidth, contentEditTextX);
        }

        typefaceGrid.setNumColumns(MMSEditorActivity.this.fontList.size());
        typefaceGrid.setAdapter(typefaceFontAdapter);
        typefaceGrid.setLayoutParams(new FrameLayout.LayoutParams(screenWidth
            * MMSEditorActivity.this.fontList.size() / 4,
            FrameLayout.LayoutParams.FILL_PARENT));
      }

      super.onPostExecute(fontList);
    }
  }

  /**
   * Holds the values for one send, built in sendAll. subjectStatus stays null unless the item
   * carried a non-empty one.
   */
  class SendParams {
    String mojiText;
    String text;
    String extraContent;
    String subject;
    String textFrame;
    List<String> numbers;
    String imagePath;
    String gifId;
    String subjectStatus = null;
  }

  /**
   * Runs MmsSender.send off the UI thread. The static timedSendDate is read when the task runs,
   * and results go to sendCallback.
   */
  class SendTask extends AsyncTask<SendParams, Integer, Void> {

    @Override
    protected Void doInBackground(SendParams... params) {
      SendParams p = params[0];

      MmsSender.send(getApplicationContext(), p.subjectStatus, p.mojiText, p.text, p.extraContent,
          p.subject, p.textFrame, p.numbers, p.imagePath, p.gifId, null,
          MMSEditorActivity.timedSendDate, sendCallback);
      return null;
    }
  }

  class ImageHolder {
    public ImageView imageView;
  }

  /**
   * On Enter, the keyboard is hidden using the subject field's window token, which works for any
   * field in this window. Returning false lets the key go on to its normal handling.
   */
  class EnterKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        DeviceInfo.hideSoftInput(MMSEditorActivity.this, subjectEdit);
      }
      return false;
    }
  }
}
