/*
 * Edits and sends a multi-page picture message. The launching intent's MmsCatchItem sets the image
 * id, local path and text mode, and LoadDataTask then fetches the gallery pages (mmsItems) for
 * that id in the background. The user types text over each page; saveFrame turns each page's text
 * into a FrameHolder in frameItems and a captured bitmap, and the bottom panel switches between
 * typeface, subject, text frame and preview. Recipients pass between phoneEdit, the static
 * SelectedContacts lists and the contact popup. The send path runs from onSendClicked through
 * SendCheckThread, checkAndSend, doSend, sendNow and sendAfterCheck to showPreviewDelayed, which
 * posts a GifMergeRunnable one second later.
 */
package com.android.gifsep;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quaveza.mms.MmsSender;

import cn.quaveza.mms.ProgressCounter;

import com.android.gifsep.contacts.ContactListAdapter;
import com.android.gifsep.contacts.ContactListAdapter2;
import com.android.gifsep.api.ApiRequester;
import com.android.gifsep.contact.ContactUtils;
import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.data.Font;
import com.android.gifsep.data.FrameHolder;
import com.android.gifsep.data.GalleryItem;
import com.android.gifsep.data.ImageDataItem;
import com.android.gifsep.data.MmsCatchItem;
import com.android.gifsep.gifmerge.GifMergeCallback;
import com.android.gifsep.jp.LoadingView;
import com.android.gifsep.login.LoginHelper;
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
import com.android.gifsep.util.input.PhoneNumberValidator;
import com.android.gifsep.util.input.PopupMenuWindow;
import com.android.gifsep.util.helper.SignatureUtil;
import com.android.gifsep.fragment.TheStoreActivity;
import com.android.gifsep.util.input.ViewCaptureUtil;
import com.android.gifsep.util.view.LoadingDialog;
import com.android.gifsep.util.view.ProgressPopupDialog;
import com.android.gifsep.util.view.QttEditText;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * The TextWatcher callbacks this class implements are all empty. Length limiting and the other
 * text reactions come from the separate watchers that initViews attaches to each field.
 */
public class MMSEditorActivityLong extends Activity implements TextWatcher
{
	/**
	 * Static fields are initialized before any instance exists, so defaultTabIndex already holds 1
	 * when this initializer runs, and currentTab starts at 1.
	 */
	private int currentTab = defaultTabIndex;

	private static int defaultTabIndex = 1;



	/**
	 * Column names for a contacts query: row id, phone number and person reference.
	 */
	public static final String[] contactProjection = new String[] { "_id", "number", "person" };
	private static final String[] groupProjection = new String[] { "_id", "name" };
	public static CharSequence contentText;
	public static String savedText;
	public static int currentState;
	
	/**
	 * The typeface name applied to page text. It is static, so every instance shares it, and
	 * resetTextStyle and onDestroy set it back to this default. saveFrame stores it in each page's
	 * FrameHolder through setLinkUrl.
	 */
	public static String fontName = "宋体";
	public static String fontExtra = "";
	/**
	 * Index into mmsItems of the page being edited. onCreate resets it to 0. saveFrame,
	 * openPreview and updateGalleryArrows read it to find the current page.
	 */
	public static int currentIndex = 0;

	private static final String TAG = MMSEditorActivityLong.class.getSimpleName();
	private static final int MODE_NONE = 1;
	private static final int MODE_PICK = 2;
	private static final int MODE_EDIT = 3;
	private static final int MODE_DEFAULT = 1;
	/**
	 * Message id sent to uiHandler2 when TextLengthLimiter cuts the content text back to
	 * maxTextLength.
	 */
	private static final int MSG_CONTENT_LIMIT = 55588;
	private static final int MAX_CONTACTS = 5;
	private static final int MAX_ROWS = 10;
	private static final int CLICK_NONE = 1;
	private static final int TAB_COUNT = 8;

	public static final int TYPE_SMS = 9;


	/**
	 * These ids also act as panel ids in switchPanel and togglePanel: SEND_SMS (2) is the subject
	 * panel, SEND_MMS (3) the text frame panel, SEND_PREVIEW (4) the preview and SEND_CANCEL (5)
	 * the typeface panel.
	 */
	private static final int SEND_SMS = 2;
	private static final int SEND_MMS = 3;
	private static final int SEND_PREVIEW = 4;
	private static final int SEND_CANCEL = 5;

	public static final int TYPE_MMS = 10;

	public static final int TYPE_IMAGE = 11;
	public static final int TYPE_TEXT = 12;
	public static final int TYPE_FRAME = 13;

	public static final int TYPE_PREVIEW = 14;

	public static final int STATE_NORMAL = 1;
	public static final int STATE_SELECTED = 2;
	public static final int STATE_SENDING = 3;
	public static final int STATE_DONE = 4;

	public static final int REQUEST_EDIT = 888;
	
	public static final String serverUrl = "qtt@http://203.0.113.68:80/";

	public static final int REQUEST_PICK_CONTACT = 10098;
	/**
	 * Static, so cached views outlive a single activity instance and are shared between instances.
	 */
	public static HashMap<String, View> viewCacheById = new HashMap();


	ImageView previewImage;

	/**
	 * Size of the picture area, computed in initViews from the screen width and shared statically.
	 */
	public static int previewWidth;
	public static int previewHeight;

	private RelativeLayout picLayoutInner;
	
	/**
	 * Static per-frame view cache; onCreate clears it so nothing from an earlier session stays.
	 */
	public static HashMap<String, View> frameCache = new HashMap();

	public static final int TYPE_SUBJECT = 5;
	public static final int TYPE_TYPEFACE = 6;
	
	HorizontalScrollView galleryScroll;

	List<PhoneContact> contacts;
	int pendingRequest;
	int pendingResult;

	PopupWindow contactPopup;
	AlertDialog.Builder errorDialogBuilder;
	GridView typefaceColorGrid;
	GridView typefaceGrid;
	ImageView typefaceImage;
	TextView typefaceImageText;
	LinearLayout typefaceImageLayout;
	LoadingView loadingHelper;

	View subjectDialogView;

	View textFrameDialogView;

	View typefaceDialogView;

	private View dialogPopBackground;
	EditText subjectEdit;
	EditText textFrameEdit;
	private LinearLayout textFrameDialogLayout;
	TextView previewSubjectText;
	TextView previewTextFrameText;
	ListView previewListView;
	private CheckBox shareCheckBox;
	FontGridAdapter subjectAdapter;
	My_MultiAutoCompleteTextView phoneEdit;
	/**
	 * Starting content length limit. maxTextLength starts here and applyTextProperty can replace
	 * it with the page's own word limit.
	 */
	private final int minTextLength = 100;
	TextView phoneOutText;
	private Button sendButton;
	/**
	 * Read by TextLengthLimiter on every change. Any positive value from the text property
	 * replaces the default of 100.
	 */
	private int maxTextLength = minTextLength;

	QttEditText contentEdit;
	GridView galleryGrid;
	private LinearLayout galleryLayout;
	private ImageView galleryLeftArrow;
	private ImageView galleryRightArrow;
	FontGridAdapter fontAdapter;
	ImageLoader resourceHelper;
	/**
	 * String form of the image's id. It is passed to LoadDataTask as the gallery query and written
	 * into the share link by buildExtraParams.
	 */
	String mojiImgId;

	TypefaceAdapter typefaceColorAdapter;
	TypefaceAdapter typefaceAdapter;
	List<GalleryItem> mmsItems;

	int screenWidth;
	int screenHeight;


	PopupMenuWindow popupMenu;
	private View typefaceTabView;
	private View subjectTabView;
	private View textFrameTabView;
	private View previewTabView;
	private Button previewButton;
	private Button textFrameButton;
	private Button subjectButton;
	private Button typefaceButton;
	ImageView subjectDot;
	ImageView textFrameDot;
	private ColorStateList tabTextColor;
	private View backgroundView;
	View dialogPopView;
	View previewDialogView;

	private String imageUrl;
	LoadingDialog loadingDialog;
	ProgressPopupDialog progressDialog;
	private int sendProgress;
	Timer timer;
	private LinearLayout contactDialogLayout;
	private View contactDialogView;
	ListView contactListView;
	List<PhoneContact> selectedContacts;
	private TextView contactDialogTitle;
	private Button checkSendButton;
	private Button canUseButton;
	private Button errorButton;
	LinearLayout contactButtonLayout;
	private TextView errorText;
	private TextView canUseText;
	private PopupWindow dropdownPopup;
	private View dropdownView;
	private int dropdownPosition;
	private TextView titleText;
	private View bottomBarView;
	private View bottomBarSecondView;


	private CharSequence hintText;
	List<String> coverCache;
	private ImageView contactListButton;
	Button contactsButton;

	/**
	 * Raw item from the intent. readIntentExtras copies its fields into the instance fields below.
	 */
	MmsCatchItem mmsItem1;
	boolean isPreviewing = false;

	boolean isSending = false;

	private String fromTag;
	private AsyncTask<Void, Void, SpannableStringBuilder> loadTask;

	private List<Font> templates;

	String textValue = "";
	
	String textValue2 = "";
	
	String textValue3 = "";

	boolean flagged = false;
	Handler uiHandler = new ContactsUpdateHandler(this);

	/**
	 * Blocks a second send while one is in progress. onSendClicked sets it. It is cleared when
	 * invalid numbers are found, when there are no recipients, and in resumeDialogs.
	 */
	boolean isBusy = false;
	/**
	 * Set when checkAndSend finds the user logged out and hands off to the permission check.
	 * onRestart reads it to dismiss the dialogs and free isBusy.
	 */
	boolean isPendingSend = false;

	/**
	 * Shared progress counter for the send. onSendClicked zeroes it, and each check step adds to
	 * it before showProgressDialog and showPreviewDelayed read it.
	 */
	ProgressCounter sendCallback = new ScrollAnimator(this);
	Handler finishHandler;
	GifMergeCallback gifMergeCallback;
	private String imageUri;

	private String imageLocalPath;

	private String fileName;
	private String fileNameText;
	private int imageResId;

	private ImageDataItem imageItem;
	private String jipingId;
	/**
	 * Chooses the text mode. When true, contentEdit is hidden, the text frame tab replaces the
	 * typeface tab, and saveFrame is skipped. When false, the user types text over each page.
	 */
	boolean isChengpin;

	/**
	 * Raw layout description of the text area. TextProperty.parse reads it in showPreviewDelayed
	 * and applyTextProperty, and buildExtraParams URL-encodes it into the share link.
	 */
	String textProperty;

	/**
	 * Optional ready-made link suffix. When it is non-empty, buildFrameText appends it instead of
	 * the parameters from buildExtraParams.
	 */
	private String contentZq;
	String subjectStatus;
	SendStatusCallback sendResultCallback;

	uiHandler sendStatusCallback;
	ProgressDialog progressDialogMain = null;
	private String subjectText;
	private Handler dialogHandler;
	private ProgressDialog waitDialog = null;
	Object lock = new Object();


	/**
	 * Builds every callback object with a reference to this activity. They are created here,
	 * before onCreate, so they exist before any view listener can fire. The maps used by
	 * resolveNumbers are also created here.
	 */
	public MMSEditorActivityLong()
	{
		finishHandler = new MessageHandler(this);
		gifMergeCallback = new GifMergeListener(this);
		sendResultCallback = new SendStatusCallback(this);
		sendStatusCallback = new AsyncStartListener(this);
		dialogHandler = new RefreshHandler(this);
		this.phoneNumberMap = new HashMap();
		this.numberCountMap = new HashMap();
		uiHandler2 = new MessageHandler2(this);
		contentWatcher = new EmptyTextWatcher2(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above the layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(R.layout.sdk_cm_mms_editor_morepic);
		// Runs before any adapter exists. It only resets the shared style statics and the selected
		// font and color indices.
		resetTextStyle();
		frameCache.clear();
		currentIndex = 0;
		// A zero count from an earlier state is replaced with 2. Any other value is kept.
		if (SelectedContacts.selectedCount == 0) {
			SelectedContacts.selectedCount = 2;
		}
		resourceHelper = new ImageLoader(getResources());

		// Drops recipients left in the static SelectedContacts from a previous editor, so each
		// editor starts with an empty list.
		SelectedContacts.clearAll();
		MMSEditorActivity.timedSendDate = null;
		// Must be found before initViews, which adds contentWatcher to it and whose initTitle call
		// shows or hides it.
		contentEdit = (QttEditText)findViewById(R.id.et_content_text);
		contentEdit.addTextChangedListener(new TextLengthLimiter());
		initViews();
		// Loaded last. handleBackPress and switchPanel use this color list to restore unselected
		// tab text.
		tabTextColor = getBaseContext().getResources()
                .getColorStateList(R.drawable.ao_bt_tabhost_textbg);
	}
	
	/**
	 * Looks up and wires every view, sizes the picture area from the screen width, and then reads
	 * the intent and sets up the title and tabs. Everything here depends on the layout set in
	 * onCreate.
	 */
	private void initViews()
	{
		picLayoutInner = (RelativeLayout) findViewById(R.id.pic_get_layout_inner);

		SDKCMActivity.initScreenSize(this);

		// Width is five sevenths of the screen, computed with integer division, and height adds a
		// quarter. On a 720 px screen, 720*2/7 = 205, so the width is 515 and the height is 515 +
		// 128 = 643.
		previewWidth = SDKCMActivity.screenWidth - (SDKCMActivity.screenWidth * 2 / 7);

		previewHeight = previewWidth + previewWidth /4;

		previewImage = (ImageView) findViewById(R.id.mmsEditor_ShowPic);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
		picLayoutInner.setLayoutParams(params);
		phoneOutText = (TextView) findViewById(R.id.editor_phone_out500);
		contactsButton = (Button)findViewById(R.id.bt_contacts_edit);

		contactsButton.setOnClickListener(new ExpandClickListener(this));
		galleryScroll = (HorizontalScrollView) findViewById(R.id.mmseditor_more_galleryHorizontal);
		galleryLayout = (LinearLayout) findViewById(R.id.mmseditor_more_Lin);
		galleryGrid = (GridView) findViewById(R.id.mmseditor_more_gridview);
		galleryLeftArrow = (ImageView) findViewById(R.id.mmseditor_more_left);
		galleryRightArrow = (ImageView) findViewById(R.id.mmseditor_more_right);
		// A transparent selector, so tapping a gallery page shows no highlight.
		galleryGrid.setSelector(new ColorDrawable(0));
		galleryLeftArrow.setOnClickListener(new PreviousPageClickListener(this));

		galleryRightArrow.setOnClickListener(new NextPageClickListener(this));
		typefaceTabView = findViewById(R.id.layout_bt_typeface);
		subjectTabView = findViewById(R.id.layout_bt_subject);
		textFrameTabView = findViewById(R.id.layout_bt_text_frame);
		previewTabView = findViewById(R.id.layout_preview);
		previewButton = (Button) findViewById(R.id.bt_preview);
		textFrameButton = (Button) findViewById(R.id.bt_text_frame);
		subjectButton = (Button) findViewById(R.id.bt_subject);
		typefaceButton = (Button) findViewById(R.id.bt_typeface);
		subjectDot = (ImageView)findViewById(R.id.dot_subject);
		textFrameDot = (ImageView)findViewById(R.id.dot_text_frame);
		backgroundView = findViewById(R.id.mms_editor_bg);
		phoneEdit = (My_MultiAutoCompleteTextView)findViewById(R.id.editor_phone);
		phoneEdit.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		phoneEdit.setOnClickListener(new FocusInputClickListener(this));
		sendButton = (Button) findViewById(R.id.editor_button_send);
		// The tag value 5 is read by whatever handles the click in ShowMenuClickListener.
		sendButton.setTag(Integer.valueOf(5));
		sendButton.setOnClickListener(new ShowMenuClickListener(this));
		dialogPopView = findViewById(R.id.dialog_pop);
		dialogPopBackground = findViewById(R.id.dialog_pop_bg);
		previewDialogView = findViewById(R.id.dialog_preview2);
		subjectDialogView = findViewById(R.id.dialog_subject);
		textFrameDialogView = findViewById(R.id.dialog_textframe);
		typefaceDialogView = findViewById(R.id.dialog_typeface);
		dialogPopBackground.setOnClickListener(new PopBackgroundClickListener(this));
		subjectEdit = (EditText)findViewById(R.id.edittext_subject);
		subjectEdit.addTextChangedListener(new TopicLengthWatcher(this));
		textFrameDialogLayout = (LinearLayout)findViewById(R.id.dialog_text_frame);
		textFrameEdit = (EditText)findViewById(R.id.edittext_textframe);
		textFrameEdit.setOnKeyListener(new EnterKeyListener());
		textFrameEdit.addTextChangedListener(new TextFrameTextWatcher(this));
		previewSubjectText = (TextView) findViewById(R.id.preview_subject2);
		previewListView = (ListView)findViewById(R.id.preview_longpicture);
		previewTextFrameText = (TextView)findViewById(R.id.preview_text_frame2);
		shareCheckBox = (CheckBox) findViewById(R.id.checkbox_share);
		phoneEdit.setOnKeyListener(new EnterKeyListener());
		subjectEdit.setOnKeyListener(new EnterKeyListener());
		subjectEdit.addTextChangedListener(new ItemClickListener(this));
		contactListButton = (ImageView) findViewById(R.id.editor_contact_list);
		contactListButton.setTag(Integer.valueOf(10));
		contactListButton.setOnClickListener(new SelectContactsClickListener(this));
		contentEdit.addTextChangedListener(contentWatcher);
		// Applies the default black text color. textColorHex is initialized before the constructor
		// body, so it is already set here.
		contentEdit.setTextColor(Color.parseColor(textColorHex));

		// Must come before initTitle, because initTitle and updateTabVisibility branch on
		// isChengpin, which readIntentExtras sets.
		initFromIntent(getIntent());
		initTitle();
		phoneEdit.addTextChangedListener(new TitleChangeWatcher(this));
		galleryGrid.setOnItemClickListener(new PageItemClickListener(this));
	}

	/**
	 * Static bridge that lets nested classes call scheduleDelayedText.
	 */
	static void access$4500(MMSEditorActivityLong activity, String text)
	{
		activity.scheduleDelayedText(text);
	}

	/**
	 * Creates the Timer once and reuses it. Each call schedules a fresh InputIdleTask 3 s later on
	 * the Timer's own thread, and earlier tasks are not cancelled. Three calls within a second
	 * therefore run three tasks.
	 */
	void scheduleDelayedText(String text)
	{
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new InputIdleTask(this, text), 3000L);
	}

	@Override
	protected void onDestroy()
	{
		// The contact list and font name are static, so they are cleared here to avoid leaking
		// into the next editor.
		SelectedContacts.clearAll();
		fontName = "宋体";
		super.onDestroy();
	}

	/**
	 * Precondition: the intent must carry an MmsCatchItem under the key "MmsCatchItem". Each of
	 * its fields is copied into the matching instance field, and contentText, which is static, is
	 * overwritten.
	 */
	private void readIntentExtras(Intent intent)
	{
		mmsItem1 = (MmsCatchItem) intent.getSerializableExtra("MmsCatchItem");
		imageUri = mmsItem1.ImageUri;
		imageLocalPath = mmsItem1.ImageLocal;
		fileNameText = mmsItem1.FileName;
		imageResId = mmsItem1.ImageRes;
		contentText = mmsItem1.charSequence;
		jipingId = mmsItem1.jipingId;
		imageItem = mmsItem1.image;
		textProperty = mmsItem1.textProperty;
		isChengpin = mmsItem1.isChengpin;
		contentZq = mmsItem1.ContentZQ;
		subjectStatus = mmsItem1.SubjectStatus;
	}

	/**
	 * Both text modes derive the same values. The id becomes mojiImgId, StorageUtils gives the
	 * local big-picture path, and imageUri gets a "file:" prefix, so "/a/b.gif" becomes
	 * "file:/a/b.gif". The loading dialog is then shown and LoadDataTask fetches the pages for
	 * that id.
	 */
	private void initFromIntent(Intent intent)
	{
		readIntentExtras(intent);
		if (isChengpin) {
			mojiImgId = String.valueOf(imageItem.getImageMojiImgId());
			imageLocalPath = StorageUtils.getBigPicPath(getApplicationContext(), imageItem);
			imageUri = "file:" + imageLocalPath;
			String url = imageUrl = UrlBuilder.getGifUrlForImage(imageItem);
			Map<String, String> map = new HashMap<String, String>();
			map.put("url", url);
			map.put("local", imageLocalPath);
		}
		else {
			mojiImgId = String.valueOf(imageItem.getImageMojiImgId());
			imageLocalPath = StorageUtils.getBigPicPath(getApplicationContext(), imageItem);
			imageUri = "file:" + imageLocalPath;
			String url = imageUrl = UrlBuilder.getGifUrlForImage(imageItem);
			Map<String, String> map = new HashMap<String, String>();
			map.put("url", url);
			map.put("local", imageLocalPath);
		}
		// This dialog stays up until LoadDataTask finishes. On failure onMmsDataLoaded hides it;
		// on success it sends message 103 to finishHandler.
		showLoadingDialog();
		new LoadDataTask().execute(new String[] { mojiImgId });
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * onActivityResult runs before onResume, so contacts added by the picker are already in
	 * SelectedContacts when refreshContactsView redraws the recipients.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		SDKCMActivity.initScreenSize(this);
		refreshContactsView();
	}

	/**
	 * Opens the system contact picker. The result comes back under REQUEST_PICK_CONTACT in
	 * onActivityResult. Any exception from starting it, such as a missing picker, is dropped, so
	 * the tap then does nothing.
	 */
	public void selectContacts(View paramView) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_PICK_CONTACT);
		} catch (Exception e) {
		}

	}


	/**
	 * First merges the filtered selected contacts into contactList, skipping ones it already holds
	 * (by PhoneContact equals). It then redraws the recipients. Fewer than
	 * SDKCMActivity.REQUEST_CODE contacts are shown as chips in phoneEdit; otherwise a name list
	 * appears in phoneOutText and phoneEdit is hidden.
	 */
	private void refreshContactsView() {
		if (SelectedContacts.getSelectedContacts() != null) {
			int size = SelectedContacts.getSelectedContacts().size();
			if ((size > 0)) {
				List<PhoneContact> list = PhoneNumberValidator.filterContacts(SelectedContacts.getSelectedContacts());

				// If contactList is null, nothing is merged. An empty contactList takes the whole
				// filtered list at once.
				if (SelectedContacts.contactList != null) {
					if (SelectedContacts.contactList.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							if (!SelectedContacts.contactList.contains(list.get(i))) {
								SelectedContacts.contactList.add(list.get(i));
							}
						}
					}
					else if (list != null) {
						SelectedContacts.contactList.addAll(list);
					}

				}

			}

		}

		List<PhoneContact> contactsList = SelectedContacts.getSelectedContacts();
		// Hidden first and made visible only for a non-empty list, so every branch below leaves it
		// in a definite state.
		contactsButton.setVisibility(View.GONE);
		if (contactsList != null) {
			Logger.debug("TAG", contactsList.size() + ";");
			if (contactsList.size() > 0) {
				contactsButton.setVisibility(View.VISIBLE);
				if (contactsList.size() < SDKCMActivity.REQUEST_CODE) {
					phoneOutText.setVisibility(View.GONE);
					phoneEdit.setVisibility(View.VISIBLE);
					phoneEdit.setText("");
					// The label is the count followed by the person counter, so 3 contacts read
					// "3人".
					contactsButton.setText(SelectedContacts.getSelectedContacts().size() + "人");
					SpannableStringBuilder appendContacts = ContactSpanBuilder.build(contactsList, phoneEdit);
					phoneEdit.append(appendContacts);
				}
				else {
					phoneOutText.setVisibility(View.VISIBLE);
					phoneEdit.setVisibility(View.GONE);
					phoneEdit.setText("");
					phoneEdit.clearContacts();
					contactsButton.setText(SelectedContacts.getSelectedContacts().size() + "人");
					phoneOutText.append(contactNamesText());
				}
			}
			else {
				phoneOutText.setVisibility(View.GONE);
				phoneEdit.setVisibility(View.VISIBLE);
				phoneEdit.setText("");
				phoneEdit.clearContacts();
				phoneOutText.setText("");
				contactsButton.setVisibility(View.GONE);
			}
		}
		else {
			phoneOutText.setVisibility(View.GONE);
			phoneEdit.setVisibility(View.VISIBLE);
			phoneEdit.setText("");
			phoneEdit.clearContacts();
			phoneOutText.setText("");
			contactsButton.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onStart()
	{
		super.onStart();
	}


	@Override
	protected void onStop()
	{
		super.onStop();
	}


	public void onClick(View paramView)
	{
		switch (paramView.getId()) {

		}
	}

	/**
	 * Static bridge that lets nested classes start the send.
	 */
	static void access$5000(MMSEditorActivityLong activity, View view)
	{
		activity.onSendClicked(view);
	}

	/**
	 * Restarts the progress counter at 0 and adds 1. The send goes ahead only when Wi-Fi or mobile
	 * data is connected and isBusy is false. For typed-text pages the current page is saved with
	 * action 1, which keeps the text in the editor. SendCheckThread then continues off the main
	 * thread.
	 */
	void onSendClicked(View paramView)
	{
		sendCallback.progress = 0;
		sendCallback.addProgress(1);
		// With no connection, only the "check network" toast is shown. isBusy is not touched on
		// this path.
		if (NetworkUtil.isWifiConnected(this) || NetworkUtil.isMobileConnected(this)) {
			if (!isBusy) {
				isBusy = true;
				hideKeyboard();
				showProgressDialog();
				hideKeyboard();

				if (!isChengpin) {
					// The current page is saved here because frames are otherwise written only
					// when the user leaves a page. Without this, the text on the open page would
					// not be in frameItems.
					saveFrame(mmsItems.get(currentIndex).textFramePath, currentIndex, 1, mmsItems.get(currentIndex).name);
				}


				new SendCheckThread(this, paramView).start();

			}
		}
		else {
			Toast.makeText(this, "请检查网络链接！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only acts while a send is parked waiting for login. It dismisses the loading and progress
	 * dialogs and frees isBusy, so the user can press send again after returning.
	 */
	private void resumeDialogs()
	{
		if (isPendingSend) {
			if ((loadingDialog != null) && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			dismissProgressDialog();
			isBusy = false;
			isPendingSend = false;
		}
	}


	@Override
	protected void onRestart()
	{
		super.onRestart();
		resumeDialogs();
	}


	/**
	 * Stores the signature, rebuilds SelectedContacts from the chips in phoneEdit, then collects
	 * the numbers with spaces and dashes removed. If PhoneNumberValidator reports any invalid
	 * number, the send stops with a toast. Otherwise it either hands off to the login check or
	 * sends directly.
	 */
	final void checkAndSend() {
		String signature;
		try {
			signature = SignatureUtil.getSignature();
		} catch (Exception ex) {
			signature = SignatureUtil.getSignature();
		}
		PreferenceUtil.saveSignature(this, signature);
		// phoneEdit is the source of truth at send time. Clearing and re-importing makes numbers
		// typed by hand count as recipients.
		phoneEdit.clearContacts();
		SelectedContacts.importContacts(this.phoneEdit);
		SelectedContacts.removeContacts();
		List<PhoneContact> selectedList = SelectedContacts.getSelectedContacts();
		List<String> phoneNumbers = new ArrayList<String>();
		for (PhoneContact contact : selectedList) {
			phoneNumbers.add(contact.getNumber());
		}
		phoneNumbers = DeviceInfo.stripSpacesAndDashes(phoneNumbers);
		sendCallback.addProgress(2);
		List<String> invalidNumbers = PhoneNumberValidator.filterNumbers(phoneNumbers);
		if ((invalidNumbers != null) && (invalidNumbers.size() > 0)) {
			StringBuilder builder = new StringBuilder("发送失败，存在无效号码：");
			Iterator iterator = invalidNumbers.iterator();
			while (iterator.hasNext()) {
				String number = (String) iterator.next();
				builder.append(number).append(",");
			}
			// Drops the trailing comma. For invalid numbers "123" and "45", the message
			// "…：123,45," becomes "…：123,45".
			builder.deleteCharAt(-1 + builder.length());
			// Dismissing the dialog and showing the toast are posted to uiHandler2 rather than
			// done inline.
			uiHandler2.post(new Runnable() {
				public void run() {
					dismissProgressDialog();
					Toast.makeText(MMSEditorActivityLong.this, builder.toString(), Toast.LENGTH_LONG).show();
				}
			});
			// Frees the send guard so the user can correct the numbers and press send again.
			isBusy = false;
			return;
		}
		sendCallback.addProgress(1);
		boolean loggedIn = LoginHelper.isLoggedIn();
		if (!loggedIn) {
			// Marks the send as parked. resumeDialogs clears the dialogs and the guard when the
			// activity restarts.
			isPendingSend = true;
			uiHandler2.post(new PermissionCheckRunnable(this));
		}
		else {
			doSend();
		}
	}

	/**
	 * Single entry point for a send that has passed the checks. It forwards to sendNow.
	 */
	final void doSend() {
		sendNow();
	}


	/**
	 * Re-syncs the recipients from phoneEdit. With at least one recipient the merge step is
	 * scheduled; with none, a prompt to enter a number is posted and isBusy is cleared.
	 */
	public void sendAfterCheck()
	{
		phoneEdit.clearContacts();
		SelectedContacts.importContacts(this.phoneEdit);
		SelectedContacts.removeContacts();
		List<PhoneContact> list = SelectedContacts.getSelectedContacts();
		sendCallback.addProgress(2);

		if ((list != null) && (list.size() != 0)) {


			showPreviewDelayed();
		}
		else {
			uiHandler2.post(new PhoneInputPromptRunnable(this));

			isBusy = false;
		}
	}

	/**
	 * Computes the text offsets and sizes that GifMergeRunnable needs, extends the progress
	 * counter's range, and posts the merge one second later.
	 */
	public void showPreviewDelayed(){
		float left = 0.0F;
		float top = 0.0F;
		TextProperty property = null;

		property = TextProperty.parse(textProperty, previewImage.getWidth(), previewImage
				.getHeight());
		if (property != null) {
			// The raw offsets from the text property are doubled. With no property, both offsets
			// stay 0.
			left = 2 * property.getRawLeft();
			top = 2 * property.getRawTop();
		}

		// These are measured sizes, so they are 0 until the views have been laid out.
		float contentWidth = previewImage.getWidth();
		float contentHeight = previewImage.getHeight();
		float frameWidth = contentEdit.getWidth();
		float frameHeight = contentEdit.getHeight();

		// The counter's upper bound is the current progress plus 10, and its idle deadline is 8 s
		// from now.
		int state = sendCallback.progress + 10;
		sendCallback.idleTime = System.currentTimeMillis() + 8000;
		sendCallback.setBounds(sendCallback.progress, state, 8, 1);
		uiHandler2.postDelayed(
				new GifMergeRunnable(this, left, top, frameWidth, frameHeight, contentWidth, contentHeight), 1000L);
	}

	public void onSendParamsReady(MmsSendParams paramsObj) {
	}

	/**
	 * Builds the popup once and reuses it on later calls. It is anchored to the progress dialog's
	 * content view, so progressDialog must still be non-null. The confirm listener receives
	 * paramsObj so it can continue the send.
	 */
	public void showInvalidNumberDialog(MmsSendParams paramsObj) {
		if (popupMenu == null) {
			// popupMenu is shared with showShareUnsupportedDialog. Whichever method creates it
			// first decides its background view: null here, backgroundView there.
			popupMenu = new PopupMenuWindow(this, -100, -100, R.layout.sdk_cm_popupwindyouxiang, null);
		}

		popupMenu.setTitle("操作提示");
		View targetView = progressDialog.getContentView();
		DialogConfirmClickListener confirmClickListener = new DialogConfirmClickListener(this, paramsObj);
		DialogCancelClickListener cancelClickListener = new DialogCancelClickListener(this);
		popupMenu.showShareDialog(targetView, confirmClickListener, cancelClickListener, 0, 
				"彩漫暂时无法支持邮箱注册号发送功能，请使用移动号码注册后再进行发送。您也可以使用本机号码进行发送，资费按正常彩信资费标准收费。");
	}

	/**
	 * Shows the same popup in mode 1 over the editor root, with only a dismiss action and no
	 * confirm.
	 */
	public void showShareUnsupportedDialog() {
		if (popupMenu == null) {
			popupMenu = new PopupMenuWindow(this, -100, -100, R.layout.sdk_cm_popupwindyouxiang, backgroundView);
		}
		popupMenu.setTitle("操作提示");
		View targetView = findViewById(R.id.mms_editor);
		DialogDismissClickListener cancelClickListener = new DialogDismissClickListener(this);
		popupMenu.showShareDialog(targetView, null, cancelClickListener, 1, 
				"彩漫暂时无法支持邮箱注册号进行彩漫分享，请使用移动号码注册后再分享吧。");
	}

	/**
	 * contentText is cleared as soon as sendAfterCheck returns, which is before the delayed merge
	 * it posted runs.
	 */
	public void sendNow() {
		sendAfterCheck();
		contentText = "";
	}

	
	/**
	 * Maps a key made of an entry plus its occurrence count (e.g. "Tom2") to the number it stands
	 * for. resolveNumbers checks it before searching contacts.
	 */
	public Map<String, String> phoneNumberMap;
	Map<String, Integer> numberCountMap;

	Handler uiHandler2;
	/**
	 * Guards openPreview so a second tap does not save and schedule the preview again while one is
	 * pending.
	 */
	boolean isSubjectOpen = false;

	/**
	 * Returns the text frame's text. When sharing is checked, a link suffix is added: contentZq
	 * when present, otherwise buildExtraParams. Non-blank text is joined to the suffix with
	 * "<br>", so "hi" and suffix X give "hi<br>X". Blank text becomes just the suffix. With
	 * sharing unchecked, the raw text is returned, even if it is blank.
	 */
	final String buildFrameText() {
		StringBuilder content = new StringBuilder("");
		String text = textFrameEdit.getText().toString();
		if (shareCheckBox.isChecked()) {
			if ((text != null) && (text.trim().length() != 0)) {
				if (hasContentZq()) {
					text = text + "<br>" + contentZq;
				}
				else {
					text = text + "<br>" + buildExtraParams();
				}
			}
			else {
				if (hasContentZq()) {
					text = content + contentZq;
				}
				else {
					text = content + buildExtraParams();
				}
			}
		}
		return text;
	}
	String textColorHex = "#000000";


	/**
	 * Builds query parameters and formats them into the last_frame_default string. For id "42",
	 * modify time 1000, typed-text mode and no text property, the result is
	 * "?mojiImgId=42&modifytimelong=1000&imageType=6". Mode 5 is used when isChengpin is true.
	 */
	private String buildExtraParams()
	{
		StringBuilder builder = new StringBuilder("");
		String str2 = mojiImgId;
		// A blank id leaves out the "?mojiImgId=" part, so the parameters then start with "&".
		if ((str2 != null) && (!"".equals(str2.trim()))) {
			builder.append("?").append("mojiImgId=").append(mojiImgId);
		}
		ImageDataItem imageInfo = imageItem;

		builder.append("&modifytimelong=").append(imageInfo.getModifyTimeLong());
		if (isChengpin) {
			builder.append("&imageType=").append(5);
		}
		else {
			builder.append("&imageType=").append(6);

			String textProperty = this.textProperty;
			// The text property is URL-encoded as UTF-8 and added only in typed-text mode, and
			// only when it is non-blank.
			if ((textProperty != null) && (textProperty.trim().length() > 0)) {
				try {
					builder.append("&textProperty=").append(URLEncoder.encode(textProperty, "UTF-8"));
				} catch (Exception e) {
				}

			}

		}
		return getString(R.string.last_frame_default, new Object[] { builder });
	}

	private boolean hasContentZq() {
		return ((contentZq != null) && (!contentZq.equals("")));
	}

	/**
	 * True only for a non-null, non-empty subjectStatus.
	 */
	final boolean hasSubject() {
		return (subjectStatus == null) || (subjectStatus.equals("")) ? false : true;
	}

	private void clearPending() {
	}

	/**
	 * Creates a new non-cancelable dialog on every call. hideLoadingDialog dismisses whichever one
	 * loadingDialog currently points to.
	 */
	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	/**
	 * The reference is cleared only when the dialog was showing. A hidden dialog stays referenced.
	 */
	final void hideLoadingDialog() {
		if ((loadingDialog != null) && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Static bridge that lets nested classes forward send progress to the dialog.
	 */
	static void access$6000(MMSEditorActivityLong activity, int progress)
	{
		activity.updateProgress(progress);
	}

	void updateProgress(int paramInt) {
		if (progressDialog != null) {
			progressDialog.setProgress(paramInt);
		}
	}

	/**
	 * Seeded with the counter's current progress, which onSendClicked has just set to 1. The user
	 * cannot cancel it.
	 */
	public void showProgressDialog() {
		progressDialog = new ProgressPopupDialog(this);
		progressDialog.setProgress(sendCallback.progress);
		progressDialog.showSendingMessage();
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * Unlike the progress popup, this dialog can be cancelled by the user.
	 */
	public void showSendingDialog()
	{
		progressDialogMain = new ProgressDialog(this);
		progressDialogMain.setMessage("合成发送中…");
		progressDialogMain.setIndeterminate(false);
		progressDialogMain.setCancelable(true);
		progressDialogMain.show();
	}


	public void dismissSendingDialog()
	{
		if ((progressDialogMain != null) && progressDialogMain.isShowing()) {
			progressDialogMain.dismiss();
			progressDialogMain = null;
		}
	}

	/**
	 * Also stores the current list in selectedContacts. It returns the contacts whose numbers
	 * DeviceInfo.isMobileNumber rejects, so an empty or null selection gives an empty list, never
	 * null.
	 */
	private List<PhoneContact> getSelectedContacts() {
		List<PhoneContact> list = new ArrayList<PhoneContact>();
		selectedContacts = SelectedContacts.getSelectedContacts();
		if (selectedContacts != null && selectedContacts.size() > 0) {
			for (PhoneContact contact : selectedContacts) {
				if (DeviceInfo.isMobileNumber(contact.getNumber())) {

				} else {
					list.add(contact);
				}
			}
			return list;
		} else {
			return list;
		}
	}


	/**
	 * For each contact to remove, deletes the first selected contact with the same number, then
	 * redraws. More than REQUEST_CODE contacts show the name list; exactly REQUEST_CODE or fewer
	 * show chips.
	 */
	public void removeContacts(List<PhoneContact> removeContacts) {
		if ((removeContacts == null) || (removeContacts.size() == 0) || (selectedContacts == null)) {
			return;
		}
		List<PhoneContact> newList = selectedContacts;
		for (PhoneContact contact1 : removeContacts) {
			for (PhoneContact contact2 : newList) {
				if (contact1.getNumber().equals(contact2.getNumber())) {
					// The break is needed because continuing a for-each loop after removing from
					// the list would throw ConcurrentModificationException.
					newList.remove(contact2);
					break;
				}
			}
		}

		SelectedContacts.setSelectedContacts(newList);
		if (selectedContacts.size() > SDKCMActivity.REQUEST_CODE) {
			phoneEdit.setVisibility(View.GONE);
			phoneOutText.setVisibility(View.VISIBLE);
			phoneOutText.setText(contactNamesText());
		} else {
			phoneEdit.setVisibility(View.VISIBLE);
			phoneOutText.setVisibility(View.GONE);
			phoneEdit.setText("");
			phoneEdit.appendContacts(SelectedContacts.getSelectedContacts());
		}
	}

	/**
	 * Each time a managed dialog is about to show, a listener that knows its id is attached for
	 * its dismissal.
	 */
	@Override
	protected void onPrepareDialog(int dialogId, Dialog dialog)
	{
		dialog.setOnDismissListener(new DialogDismissListener2(this, dialogId));
	}


	/**
	 * Keeps the characters that carry no ImageSpan, so inline pictures are stripped from the text.
	 * Only Spanned input contributes. For a plain String, each one-character subSequence is not
	 * Spanned, so the result is "".
	 */
	private String extractText(CharSequence text) {
		if ((text == null) || ("".equals(text.toString()))) {
			return "";
		}
		StringBuilder builder = new StringBuilder("");
		for (int i = 0; i < text.length(); i++) {
			CharSequence c = text.subSequence(i, i + 1);
			if (c instanceof Spanned) {
				Spanned spans =(Spanned)c;
				ImageSpan[] gifSpans = (ImageSpan[]) spans.getSpans(0, c.length(), ImageSpan.class);
				if ((gifSpans == null) || (gifSpans.length == 0)) {
					String str = c.toString();
					builder.append(str);
				}
			}

		}
		return builder.toString();
	}


	/**
	 * Below REQUEST_CODE contacts, the typed list is split on ASCII and full-width commas,
	 * trimmed, and cleared of empty entries. So "a,b，c" gives a, b and c. The entries are then
	 * resolved to numbers, and duplicates are dropped in order. At or above the limit,
	 * SelectedContacts supplies the numbers directly.
	 */
	private List<String> parseNumbers() {
		List<String> destNumbers = new ArrayList<String>();

		List<PhoneContact> selectedItems = SelectedContacts.getSelectedContacts();
		if (selectedItems != null) {
			int selectedContactSize = SelectedContacts.getSelectedContacts().size();
			if (selectedContactSize < SDKCMActivity.REQUEST_CODE) {
				String customNumbers = "";
				List<String> numbers = new ArrayList<String>();
				String[] arrayOfNumbers = customNumbers.split(",");
				String[] specialNumbers;
				for (String cu : arrayOfNumbers) {
					specialNumbers = cu.split("，");
					if (specialNumbers != null && specialNumbers.length > 0) {
						for (String ab : specialNumbers) {
							numbers.add(ab);
						}
					} else {
						numbers.add(cu);
					}
				}
				for (String num : numbers) {
					if (!"".equals(num.trim())) {
						destNumbers.add(num.trim());
					}
				}
				// Rebuilt from the resolved array, keeping the first occurrence of each number, so
				// ["1","2","1"] becomes ["1","2"].
				String[] resolved = resolveNumbers(destNumbers);
				destNumbers = new ArrayList<String>();
				if (resolved != null) {
					for (String a : resolved) {
						if (!destNumbers.contains(a)) {
							destNumbers.add(a);
						}
					}
				}
			} else {
				destNumbers = SelectedContacts.getSelectedNumbers();
			}
		}

		return destNumbers;
	}

	/**
	 * Maps each entry to a number. A key of the entry plus its running count is looked up in
	 * phoneNumberMap first. Otherwise, a contact whose name equals the entry and whose number does
	 * not contain it supplies its number. If neither matches, the entry is kept as typed.
	 */
	private String[] resolveNumbers(List<String> numbers) {
		List<Map<String, Object>> contactList = ContactUtils.searchContacts(this, null);
		String[] phones = new String[0];
		Map countMap = new HashMap();
		List<String> returnNumbers = new ArrayList<String>();
		String originalNumber = "";
		String key ="";
		boolean isHand = false;
		for (String num : numbers) {
			if (countMap.containsKey(num)) {
				int count = (Integer) countMap.get(num);
				countMap.put(num, count + 1);
				originalNumber = num;
			} else {
				countMap.put(num, 1);
				originalNumber = num;
			}
			// The second occurrence of "Tom" gives the key "Tom2", so repeated names can map to
			// different numbers.
			key = num + countMap.get(num);
			if (!phoneNumberMap.containsKey(key)){
				isHand = false;
				for (Map<String, Object> contact : contactList) {
					String name = (String) contact.get("name");
					String phoneNumber = (String) contact.get("number");
					if (name == null || !name.equals(originalNumber)) {
					} else if (!phoneNumber.contains(num)) {
						returnNumbers.add(phoneNumber);
						isHand = true;
						break;
					}
				}
			}else {
				originalNumber = phoneNumberMap.get(key);
				isHand = false;
			}
			if(!isHand){
				returnNumbers.add(originalNumber);
			}
		}
		// Passing a zero-length array makes toArray return a new array of exactly the list's size.
		phones = returnNumbers.toArray(phones);
		return phones;
	}


	/**
	 * Shows the blocking wait dialog first, then starts ContactLoadTask, which is kept in
	 * loadTask.
	 */
	final void startLoading() {
		showWaitDialog();
		startLoadTask();

	}

	private void showWaitDialog() {
		waitDialog = new ProgressDialog(this);
		waitDialog.setMessage("请稍候……");
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setCancelable(false);
		waitDialog.show();
	}

	/**
	 * Dismisses the dialog but keeps the reference, so a later showWaitDialog replaces it.
	 */
	final void dismissWaitDialog() {
		if (this.waitDialog != null && this.waitDialog.isShowing()) {
			this.waitDialog.dismiss();
		}
	}
	private void startLoadTask() {
		loadTask = new ContactLoadTask(this);
		loadTask.execute(new Void[] { });
	}


	/**
	 * Joins display names, each followed by a comma, with the trailing comma kept. More than 15
	 * contacts are cut to the first 15, so 20 contacts give 15 names.
	 */
	public String joinDisplayNames(List<PhoneContact> contacts)
	{
		int i = 0;
		StringBuilder displayName = new StringBuilder();
		if (contacts.size() > 15) {
			String name = "";
			while (i < 15) {
				name = name + ((PhoneContact) contacts.get(i)).getDisplay_name() + ",";
				i++;
			}
			return name;
		}

		for (int j = 0; j < contacts.size(); j++) {
			displayName.append(((PhoneContact) contacts.get(j)).getDisplay_name()).append(",");
		}

		return displayName.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// This check uses only the result code and runs for every request. Result 3 sends message
		// 1 to dialogHandler.
		switch (resultCode) {
		case 3:
			dialogHandler.obtainMessage(1).sendToTarget();
			break;
		default:
			break;
		}
		switch (requestCode) {
		// For each picked contact row, the first phone row with the same contact id is read. Its
		// "data1" column is the phone-number column, and the contact is added to SelectedContacts.
		// Any exception is dropped, including the one from a contact with no phone, where reading
		// an empty cursor throws.
		case REQUEST_PICK_CONTACT: {
			if (resultCode == Activity.RESULT_OK) {

				try {
					Uri result = intent.getData();
					ContentResolver cReresultR = getContentResolver();
					Cursor idcursor = cReresultR.query(result, null, null, null, null);
					while (idcursor.moveToNext()) {
						String name = idcursor.getString(idcursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						String id = idcursor.getString(idcursor.getColumnIndex(ContactsContract.Contacts._ID));
						Cursor phonecursor = cReresultR.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { id }, null);
						phonecursor.moveToFirst();
						String phone = phonecursor.getString(phonecursor.getColumnIndex("data1"));
						List<PhoneContact> contacts = new ArrayList<PhoneContact>();
						contacts.add(new PhoneContact("", id, name, phone));
						SelectedContacts.addAllSelected(contacts);
						Logger.debug("TAG", name + ":" + id + ":" + phone);
					}
					if (idcursor != null && !idcursor.isClosed()) {
						idcursor.close();
					}
				} catch (Exception e) {
				}
			}
			break;
		}
		case 1000:
			// a card from the picture library opens in the single-picture editor
			if (resultCode == Activity.RESULT_OK) {
				// All extras returned by the picture library are forwarded, and this editor
				// finishes so the other editor replaces it.
				startActivity(new Intent(this, MMSEditorActivity.class).putExtras(intent));
				finish();
			}
			break;
		case 1204:
		case 5020:
			// the picked or shot picture is cropped as the single-picture editor crops it
			if (resultCode == Activity.RESULT_OK) {
				// The camera has already written camera_temppic.jpg through the "output" extra. A
				// gallery pick is first copied into local_temppic.jpg, so both paths hand a file
				// URI to the crop step under request 2010.
				File picture = new File(StorageUtils.getAppDir(this), requestCode == 5020 ? "camera_temppic.jpg" : "local_temppic.jpg");
				if (requestCode == 1204 && intent != null && intent.getData() != null) {
					StorageUtils.copyUriContent(this, intent.getData(), Uri.fromFile(picture));
				}
				startActivityForResult(MMSEditorActivity.buildCropIntent(Uri.fromFile(picture)), 2010);
			}
			break;
		case 2010:
			// the cropped picture becomes a card of the single-picture editor's local-picture mode
			if (resultCode == Activity.RESULT_OK && intent != null && intent.getParcelableExtra("data") != null) {
				// The parent folder is created before the save so that ViewCaptureUtil.save can
				// write the cropped bitmap from the "data" extra.
				new File(MMSEditorActivity.cropOutputPath).getParentFile().mkdirs();
				ViewCaptureUtil.save((Bitmap) intent.getParcelableExtra("data"), MMSEditorActivity.cropOutputPath);
				MmsCatchItem local = new MmsCatchItem();
				local.sendFromLocalPic = true;
				local.ImageLocal = MMSEditorActivity.cropOutputPath;
				local.ImageUri = "file:" + MMSEditorActivity.cropOutputPath;
				startActivity(new Intent(this, MMSEditorActivity.class).putExtra("MmsCatchItem", local));
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Blocks sending and takes focus away from the content text together.
	 */
	private void disableSend()
	{
		sendButton.setClickable(false);
		contentEdit.setFocusable(false);
	}

	/**
	 * Puts the cursor at the end of the text before the field becomes focusable again.
	 */
	private void enableSend()
	{
		sendButton.setClickable(true);
		contentEdit.setSelection(contentEdit.length());
		contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
	}

	private void hideKeyboardOnce() {
		hideKeyboard();
	}

	/**
	 * The token identifies the whole window, so this hides the keyboard whichever field has focus.
	 */
	final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				this.contentEdit.getWindowToken(), 0);
	}

	private void showKeyboard(EditText paramEditText) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(paramEditText,
				InputMethodManager.SHOW_FORCED);

	}

	final void toggleKeyboard()
	{
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}


	/**
	 * Handles only the first BACK key-down, ignoring auto-repeats. If an open popup or panel
	 * consumed it, false is returned. Otherwise the four MmsSendParams check flags are set back to
	 * true, the timed send date and contacts are cleared, and the activity finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (handleBackPress()){
				return false;
			} else {
				cn.quaveza.mms.MmsSendParams.checkValidSeq = true;
				cn.quaveza.mms.MmsSendParams.checkDayLimitSeq = true;
				cn.quaveza.mms.MmsSendParams.checkMonthLimit = true;
				cn.quaveza.mms.MmsSendParams.feeRequired = true;
				MMSEditorActivity.timedSendDate = null;
				SelectedContacts.clearAll();
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes at most one layer per press, checked in this order: the dropdown popup, then the
	 * bottom panel with its tabs reset, then finishing when fromTag is "dialog_pop". It returns
	 * whether anything was closed.
	 */
	final boolean handleBackPress() {
		boolean handled = false;

		if (dropdownPopup != null && dropdownPopup.isShowing()) {
			dropdownPopup.dismiss();
			handled = true;
		}else if (dialogPopView.getVisibility() == View.VISIBLE) {
			dialogPopView.startAnimation(AnimationUtils.loadAnimation(MMSEditorActivityLong.this, R.anim.downanim));
			dialogPopView.setVisibility(View.GONE);
			dialogPopBackground.startAnimation(AnimationUtils.loadAnimation(MMSEditorActivityLong.this, R.anim.alphaout));
			dialogPopBackground.setVisibility(View.GONE);
			hideKeyboardOnce();
			typefaceButton.setSelected(false);
			subjectButton.setSelected(false);
			textFrameButton.setSelected(false);
			previewButton.setSelected(false);
			typefaceButton.setTextColor(tabTextColor);
			subjectButton.setTextColor(tabTextColor);
			textFrameButton.setTextColor(tabTextColor);
			previewButton.setTextColor(tabTextColor);
			enableSendButton();
			handled = true;
		}else if (fromTag != null&& "dialog_pop".equals(fromTag)) {
			finish();
			handled = true;
		}
		return handled;
	}

	private void enableSendButton()
	{
		sendButton.setClickable(true);
	}

	private void disableSendButton()
	{
		sendButton.setClickable(false);
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}


	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Saves the recipients from phoneEdit into SelectedContacts so they survive while the activity
	 * is paused.
	 */
	@Override
	protected void onPause() {
		phoneEdit.clearContacts();
		SelectedContacts.importContacts(phoneEdit);
		super.onPause();
	}

	/**
	 * Opens the recipient popup. A clickState of 0 shows the recipient view with its two tab
	 * buttons; any other value shows the invalid-number view with a confirm button. Each entry of
	 * contactList is removed once from selectedContacts, so the two lists are shown separately.
	 */
	public void showContactPopup(View parent, int clickState) {

		phoneEdit.clearContacts();
		SelectedContacts.importContacts(phoneEdit);
		// Returns when both lists are null, or when the selection is empty and contactList is
		// null.
		if (SelectedContacts.getSelectedContacts() == null && SelectedContacts.contactList == null) {
			return;
		}
		if (SelectedContacts.getSelectedContacts().size() <= 0 && SelectedContacts.contactList == null) {
			return;
		}
		selectedContacts = SelectedContacts.getSelectedContacts();
		// Below REQUEST_CODE, contactList is rebuilt from filterContacts over the current
		// selection.
		if (selectedContacts != null && selectedContacts.size() < SDKCMActivity.REQUEST_CODE) {

			SelectedContacts.contactList.clear();
			SelectedContacts.contactList = PhoneNumberValidator.filterContacts(selectedContacts);
		}
		if (selectedContacts == null || SelectedContacts.contactList == null) {

		}
		else {
			for (PhoneContact ph : SelectedContacts.contactList) {
				if (selectedContacts.contains(ph)) {
					selectedContacts.remove(ph);
				}
			}
		}

		// Nothing to show when the selection is empty and contactList is null or empty.
		if (selectedContacts.size() < 1 && (SelectedContacts.contactList == null || SelectedContacts.contactList.size() == 0)) {
			return;
		}
		// The popup and its views are built once and reused. It spans the screen width, and the
		// list takes nine tenths of it, so 648 px on a 720 px screen.
		if (contactPopup == null) {
			if (contactDialogView == null) {
				contactDialogView = getLayoutInflater().inflate(R.layout.sdk_cm_newcaiman_dialog_edit_contacts, null);
				contactListView = (ListView) contactDialogView.findViewById(R.id.lv_content);
				contactDialogTitle = (TextView) contactDialogView.findViewById(R.id.lv_content_text);
				checkSendButton = (Button) contactDialogView.findViewById(R.id.lv_CheckSend);
				canUseButton = (Button) contactDialogView.findViewById(R.id.lv_canuse);
				errorButton = (Button) contactDialogView.findViewById(R.id.lv_error);
				contactButtonLayout = (LinearLayout) contactDialogView.findViewById(R.id.lv_linbtn);
				errorText = (TextView) contactDialogView.findViewById(R.id.txt_error);
				canUseText = (TextView) contactDialogView.findViewById(R.id.txt_canuse);

			}
			int dialogWidth = getWindowManager().getDefaultDisplay().getWidth();
			contactPopup = new PopupWindow(contactDialogView, dialogWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			contactListView.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth * 9 / 10,
					LinearLayout.LayoutParams.MATCH_PARENT));
			contactPopup.setBackgroundDrawable(getResources().getDrawable(R.color.popwindow_bg));
			contactPopup.setFocusable(true);
			contactPopup.setOutsideTouchable(true);
			contactPopup.update();
		}

		if (clickState == 0) {
			contactDialogTitle.setText("收件人");
			contactButtonLayout.setVisibility(View.VISIBLE);
			checkSendButton.setVisibility(View.GONE);
		}
		else {
			contactDialogTitle.setText("无效号码");
			contactButtonLayout.setVisibility(View.GONE);
			checkSendButton.setVisibility(View.VISIBLE);

			errorText.setBackgroundColor(Color.TRANSPARENT);
			canUseText.setBackgroundColor(Color.TRANSPARENT);

		}
		checkSendButton.setOnClickListener(new SendConfirmClickListener2(this, clickState));
		if (clickState == 0) {
			// Picks the list to show. A non-empty selection uses ContactListAdapter, with tab
			// state 1. Otherwise contactList uses ContactListAdapter2, with tab state 0. With both
			// lists empty, the adapter is left unchanged.
			if ((selectedContacts.size() > 0) && (SelectedContacts.contactList.size() == 0)) {
				updateErrorButtons(1);
				contactListView.setAdapter(new ContactListAdapter(MMSEditorActivityLong.this, selectedContacts));

			}
			else if ((selectedContacts.size() == 0) && (SelectedContacts.contactList.size() > 0)) {
				updateErrorButtons(0);
				contactListView.setAdapter(new ContactListAdapter2(MMSEditorActivityLong.this, SelectedContacts.contactList));

			}
			else if ((selectedContacts.size() > 0) && (SelectedContacts.contactList.size() > 0)) {

				updateErrorButtons(1);
				contactListView.setAdapter(new ContactListAdapter(MMSEditorActivityLong.this, selectedContacts));

			}
		}
		else {

			// In the invalid-number view, contactList is shown only when it is non-empty.
			if (SelectedContacts.contactList.size() != 0) {
				contactListView.setAdapter(new ContactListAdapter2(MMSEditorActivityLong.this, SelectedContacts.contactList));
			}

		}
		canUseButton.setOnClickListener(new ShowRecentTabClickListener(this));
		errorButton.setOnClickListener(new ShowContactTabClickListener(this));
		contactPopup.showAtLocation((View) findViewById(R.id.mms_editor), Gravity.CENTER, 0, 0);

	}


	/**
	 * The tapped view's tag is a position in contactList. A dialog titled with the contact's name
	 * lets the user edit the number, and AddContactClickListener receives the edited field and the
	 * original contact.
	 */
	public void UpdateErrorToUse(View paramView)
	{
		int tag = ((Integer) paramView.getTag()).intValue();
		PhoneContact contact = (PhoneContact) SelectedContacts.contactList.get(tag);
		String dispalyName = contact.getDisplay_name();
		String phoneNumber = contact.getNumber();
		EditText editText = new EditText(this);
		editText.setText(phoneNumber);
		errorDialogBuilder = new AlertDialog.Builder(this);
		errorDialogBuilder.setTitle(dispalyName)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(editText)
		.setCancelable(false)
		.setPositiveButton("确定", new AddContactClickListener(this, editText, contact, dispalyName))
		.setNegativeButton("取消", null).show();
	}

	/**
	 * Static bridge that lets the popup's listeners switch between the two list tabs.
	 */
	static void access$7100(MMSEditorActivityLong activity, int tag) {
		activity.updateErrorButtons(tag);
	}

	/**
	 * Sets the popup's tab state. State 0 highlights the error tab's underline, disables
	 * errorButton and enables canUseButton. State 1 does the reverse. Any other value changes
	 * nothing.
	 */
	void updateErrorButtons(int tag) {
		switch (tag) {
		case 0:

			errorText.setBackgroundColor(Color.parseColor("#ff890e"));
			canUseText.setBackgroundColor(Color.TRANSPARENT);
			canUseButton.setClickable(true);
			canUseButton.setEnabled(true);
			errorButton.setClickable(false);
			errorButton.setEnabled(false);
			canUseButton.setTextColor(Color.parseColor("#3d4245"));
			errorButton.setTextColor(Color.parseColor("#ff890e"));

			break;
		case 1:
			canUseText.setBackgroundColor(Color.parseColor("#ff890e"));
			errorText.setBackgroundColor(Color.TRANSPARENT);
			canUseButton.setClickable(false);
			canUseButton.setEnabled(false);
			errorButton.setClickable(true);
			errorButton.setEnabled(true);
			errorButton.setTextColor(Color.parseColor("#3d4245"));
			canUseButton.setTextColor(Color.parseColor("#ff890e"));
			break;

		default:
			break;
		}
	}

	/**
	 * The tapped view's tag is the position in selectedContacts to remove.
	 */
	public void removeContact(View paramView) {
		int tag = ((Integer) paramView.getTag()).intValue();
		removeContactAt(tag);
	}


	/**
	 * Ignores positions past the end and null entries. After removing, the popup closes when both
	 * lists are empty. It shows contactList when only the selection is empty, and otherwise the
	 * selection. The field is then redrawn.
	 */
	private void removeContactAt(int position) {

		if ((selectedContacts == null) || (position >= selectedContacts.size()) || (selectedContacts.get(position) == null)) {
			return;
		}

		PhoneContact selected = (PhoneContact) selectedContacts.get(position);
		selectedContacts.remove(position);
		SelectedContacts.setSelectedContacts(selectedContacts);
		Logger.debug(
				"TAG",
				(SelectedContacts.getSelectedContacts().size())+"llll");
		if ((selectedContacts.size() == 0) && (SelectedContacts.contactList.size() == 0)) {
			contactPopup.dismiss();
			contactsButton.setVisibility(View.GONE);
		}
		else if ((selectedContacts.size() == 0) && (SelectedContacts.contactList.size() > 0)) {
			updateErrorButtons(1);
			contactListView.setAdapter(new ContactListAdapter2(MMSEditorActivityLong.this, SelectedContacts.contactList));
			contactsButton.setText(SelectedContacts.getSelectedContacts().size() + "人");
		}
		else {

			updateErrorButtons(1);
			contactListView.setAdapter(new ContactListAdapter(MMSEditorActivityLong.this, selectedContacts));
			contactsButton.setText(SelectedContacts.getSelectedContacts().size() + "人");

		}

		// A copy, so adding contactList for display does not grow the list held by
		// SelectedContacts.
		List<PhoneContact> contacts = new ArrayList<PhoneContact>(SelectedContacts.getSelectedContacts());
		if (contacts != null && SelectedContacts.contactList != null && SelectedContacts.contactList.size() > 0) {
			contacts.addAll(SelectedContacts.contactList);
		}

		// The chips show the selection plus contactList; the name list shows only the selection.
		if (SelectedContacts.getSelectedContacts().size() < SDKCMActivity.REQUEST_CODE) {
			phoneEdit.setVisibility(View.VISIBLE);
			phoneOutText.setVisibility(View.GONE);
			phoneEdit.setText("");
			phoneEdit.appendContacts(contacts);
		}
		else {
			phoneEdit.setVisibility(View.GONE);
			phoneOutText.setVisibility(View.VISIBLE);
			phoneOutText.setText("");
			String text = contactNamesText();
			phoneOutText.setText(text);
		}
	}


	/**
	 * Tab 0 highlights the typeface button and opens panel 5.
	 */
	public void btTypeFaceBtn(View paramView)
	{
		updateTabSelection(0);
		switchPanel(SEND_CANCEL);
	}

	public void btSubjectBtn(View paramView) {
		updateTabSelection(1);
		switchPanel(SEND_SMS);

	}


	public void btTextFrameBtn(View paramView)
	{
		updateTabSelection(2);
		switchPanel(SEND_MMS);
	}


	public void btPreviewBtn(View paramView)
	{
		// Preview is blocked until every page's frame file exists on disk. A toast duration of 0
		// means LENGTH_SHORT.
		if (!allFramesReady()) {
			Toast.makeText(this, "还有文件没下载完哦~", 0).show();
			return;
		}

		updateTabSelection(3);
		switchPanel(SEND_PREVIEW);
	}


	/**
	 * Picture mode (isChengpin) shows the text frame tab instead of the typeface tab. The subject
	 * and preview tabs are always shown. The subject is filled from saved preferences, and the
	 * text frame starts empty.
	 */
	private void updateTabVisibility()
	{
		if (isChengpin) {
			typefaceTabView.setVisibility(View.GONE);
			subjectTabView.setVisibility(View.VISIBLE);
			textFrameTabView.setVisibility(View.VISIBLE);
			previewTabView.setVisibility(View.VISIBLE);
		}
		else {
			typefaceTabView.setVisibility(View.VISIBLE);
			subjectTabView.setVisibility(View.VISIBLE);
			textFrameTabView.setVisibility(View.GONE);
			previewTabView.setVisibility(View.VISIBLE);
		}

		subjectEdit.setText(PreferenceUtil.getSubject(this));
		textFrameEdit.setText("");
	}


	/**
	 * Selects and colors the tab at index 0 to 3 (typeface, subject, text frame, preview). Any
	 * other index changes nothing.
	 */
	private void updateTabSelection(int index) {
		switch (index) {
		case 0:
			typefaceButton.setSelected(true);
			textFrameButton.setSelected(false);
			subjectButton.setSelected(false);
			previewButton.setSelected(false);
			typefaceButton.setTextColor(Color.parseColor("#ff6e00"));
			textFrameButton.setTextColor(tabTextColor);
			subjectButton.setTextColor(tabTextColor);
			previewButton.setTextColor(tabTextColor);
			break;
		case 1:
			typefaceButton.setSelected(false);
			textFrameButton.setSelected(false);
			subjectButton.setSelected(true);
			previewButton.setSelected(false);
			typefaceButton.setTextColor(tabTextColor);
			textFrameButton.setTextColor(tabTextColor);
			subjectButton.setTextColor(Color.parseColor("#ff6e00"));
			previewButton.setTextColor(tabTextColor);
			break;
		case 2:
			typefaceButton.setSelected(false);
			textFrameButton.setSelected(true);
			subjectButton.setSelected(false);
			previewButton.setSelected(false);
			typefaceButton.setTextColor(tabTextColor);
			textFrameButton.setTextColor(Color.parseColor("#ff6e00"));
			subjectButton.setTextColor(tabTextColor);
			previewButton.setTextColor(tabTextColor);
			break;
		case 3:
			typefaceButton.setSelected(false);
			textFrameButton.setSelected(false);
			subjectButton.setSelected(false);
			previewButton.setSelected(true);
			typefaceButton.setTextColor(tabTextColor);
			textFrameButton.setTextColor(tabTextColor);
			subjectButton.setTextColor(tabTextColor);
			previewButton.setTextColor(Color.parseColor("#ff6e00"));
			break;

		default:
			break;
		}
	}

	/**
	 * Tapping the tab of the panel that is already open closes it and deselects every tab.
	 * Otherwise the backdrop fades in and the chosen panel is shown. The container slides up only
	 * when it is hidden and the panel is not the preview (4).
	 */
	private void switchPanel(int index) {
		if (togglePanel(index)) {
			hideKeyboard();
			dialogPopBackground.startAnimation(AnimationUtils.loadAnimation(MMSEditorActivityLong.this, R.anim.alphaout));
			dialogPopBackground.setVisibility(View.GONE);
			typefaceButton.setSelected(false);
			subjectButton.setSelected(false);
			textFrameButton.setSelected(false);
			previewButton.setSelected(false);
			typefaceButton.setTextColor(tabTextColor);
			subjectButton.setTextColor(tabTextColor);
			textFrameButton.setTextColor(tabTextColor);
			previewButton.setTextColor(tabTextColor);
		}
		else {
			if (index != 4 && View.GONE == dialogPopView.getVisibility()) {
				dialogPopView.startAnimation(AnimationUtils.loadAnimation(MMSEditorActivityLong.this, R.anim.upanim));
				dialogPopView.setVisibility(View.VISIBLE);
			}
			dialogPopBackground.startAnimation(AnimationUtils.loadAnimation(MMSEditorActivityLong.this, R.anim.alphain));
			dialogPopBackground.setVisibility(View.VISIBLE);
			switch (index) {
			case SEND_SMS:
			{
				hideKeyboard();
				showSubjectPanel();
				// Focus goes to the subject input 500 ms after the panel is shown.
				new Handler().postDelayed(new FocusInputRunnable(this), 500);
				break;
			}
			case SEND_MMS:
			{
				hideKeyboard();
				showTextFramePanel();
				new Handler().postDelayed(new FocusSecondInputRunnable(this), 500);
				break;
			}
			case 4:
			{
				openPreview();
				break;
			}
			case SEND_CANCEL:
			{
				hideKeyboard();
				showTypefacePanel();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Returns true only when the container is visible and the requested panel is the one showing;
	 * in that case both are hidden. If the subject panel is open, tapping subject closes it, while
	 * tapping text frame returns false and switches panels.
	 */
	private boolean togglePanel(int index) {
		boolean toggled = false;
		if (View.GONE != dialogPopView.getVisibility()) {
			switch (index) {
			case SEND_SMS:
			{
				if (subjectDialogView.getVisibility() == View.VISIBLE) {
					subjectDialogView.setVisibility(View.GONE);
					dialogPopView.startAnimation(AnimationUtils.loadAnimation(MMSEditorActivityLong.this, R.anim.downanim));
					dialogPopView.setVisibility(View.GONE);
					toggled = true;
				}
				break;
			}
			case SEND_MMS:
			{
				if (textFrameDialogView.getVisibility() == View.VISIBLE) {
					textFrameDialogView.setVisibility(View.GONE);
					dialogPopView.startAnimation(AnimationUtils.loadAnimation(MMSEditorActivityLong.this, R.anim.downanim));
					dialogPopView.setVisibility(View.GONE);
					toggled = true;
				}
				break;
			}
			case 4:
			{
				if (previewDialogView.getVisibility() == View.VISIBLE) {
					previewDialogView.setVisibility(View.GONE);
					dialogPopView.startAnimation(AnimationUtils.loadAnimation(MMSEditorActivityLong.this, R.anim.downanim));
					dialogPopView.setVisibility(View.GONE);
					toggled = true;
				}
				break;
			}
			case SEND_CANCEL:
			{
				if (typefaceDialogView.getVisibility() == View.VISIBLE) {
					typefaceDialogView.setVisibility(View.GONE);
					dialogPopView.startAnimation(AnimationUtils.loadAnimation(MMSEditorActivityLong.this, R.anim.downanim));
					dialogPopView.setVisibility(View.GONE);
					toggled = true;
				}
				break;
			}
			default:
				break;
			}

		}
		return toggled;
	}

	/**
	 * Runs once until isSubjectOpen is cleared. It shows the loading dialog, saves the open page
	 * with action 1 (keeping its text), and shows the preview 2 s later.
	 */
	private void openPreview() {
		if (isSubjectOpen == false) {
			isSubjectOpen = true;
			showLoadingDialog();
			if (!isChengpin) {
				saveFrame(mmsItems.get(currentIndex).textFramePath, currentIndex, 1, mmsItems.get(currentIndex).name);
			}

			schedulePreview();
		}
	}

	private void schedulePreview() {
		uiHandler2.postDelayed(new ShowPanelRunnable(this), 2000);
	}
	

	private void scheduleRunnable(String url){
		uiHandler2.postDelayed(new ShowPanelSimpleRunnable(this), 2000);
	}

	
	/**
	 * Falls back to the default subject "彩漫" when the field is blank.
	 */
	final String getSubjectOrDefault() {
		String subject = subjectEdit.getText().toString();
		if ((subject == null) || (subject.trim().length() == 0)) {
			subject = "彩漫";
		}
		return subject;
	}
	
	/**
	 * Shows only the typeface panel. The color grid gets one column per color and half the screen
	 * width. Fonts come from the cached templates when more than one is cached; otherwise a loader
	 * shows and LoadTemplatesTask fetches them. Adapters are rebuilt only while contentEdit is
	 * visible.
	 */
	private void showTypefacePanel() {
		subjectDialogView.setVisibility(View.GONE);
		textFrameDialogView.setVisibility(View.GONE);
		previewDialogView.setVisibility(View.GONE);
		typefaceDialogView.setVisibility(View.VISIBLE);
		typefaceImageLayout = (LinearLayout) findViewById(R.id.mms_edit_typeface_Image_Lin);
		typefaceImageText = (TextView) findViewById(R.id.mms_edit_typeface_Image_Txt);
		typefaceImage = (ImageView) findViewById(R.id.mms_edit_typeface_Image);
		typefaceColorGrid = (GridView) findViewById(R.id.mms_edit_typefaceColor);
		typefaceGrid = (GridView) findViewById(R.id.mms_edit_typeface);
		typefaceGrid.setVisibility(View.GONE);
		if (loadingHelper == null) {
			loadingHelper = new LoadingView(typefaceImageLayout, typefaceImage, typefaceImageText);
		}
		if (contentEdit.getVisibility() == View.VISIBLE) {
			typefaceColorAdapter = new TypefaceAdapter(this, 1, null, screenHeight, screenWidth, contentEdit);
		}

		typefaceColorGrid.setNumColumns(TypefaceAdapter.colorValues.length);
		typefaceColorGrid.setAdapter(typefaceColorAdapter);
		typefaceColorGrid.setLayoutParams(new FrameLayout.LayoutParams(screenWidth * 6 / 12, -1));

		if ((templates != null) && (templates.size() > 1)) {

			loadingHelper.reset();
			typefaceGrid.setVisibility(View.VISIBLE);

			if (contentEdit.getVisibility() == View.VISIBLE) {
				typefaceAdapter = new TypefaceAdapter(this, 2, templates,screenHeight, screenWidth, contentEdit);
			}

			typefaceGrid.setNumColumns(templates.size());
			typefaceGrid.setAdapter(typefaceAdapter);
			// One quarter of the screen per font, so 8 fonts on a 720 px screen make the grid 1440
			// px wide.
			typefaceGrid.setLayoutParams(new FrameLayout.LayoutParams(screenWidth * templates.size() / 4, -1));
		}
		else {
			loadingHelper.showLoading(getResources().getString(R.string.dialog_loading), R.anim.sdk_anim_loading_jh);
			LoadTemplatesTask loadTemplatesTask = new LoadTemplatesTask();
			loadTemplatesTask.execute(new Void[] {});
		}
		typefaceColorGrid.setOnItemClickListener(new ColorItemClickListener2(this));
	}

	private void showTextFramePanel() {
		subjectDialogView.setVisibility(View.GONE);
		textFrameDialogView.setVisibility(View.VISIBLE);
		previewDialogView.setVisibility(View.GONE);
		typefaceDialogView.setVisibility(View.GONE);
	}


	private void showSubjectPanel() {
		subjectDialogView.setVisibility(View.VISIBLE);
		textFrameDialogView.setVisibility(View.GONE);
		previewDialogView.setVisibility(View.GONE);
		typefaceDialogView.setVisibility(View.GONE);
	}


	public void goToPictureLib(View paramView)
	{
		startActivityForResult(new Intent(this, TheStoreActivity.class).putExtra("edit", 1), 1000);
	}

	/**
	 * Closes the dropdown, then asks for any openable image. The result comes back under request
	 * 1204 and goes on to cropping.
	 */
	public void btSelectLocalPic(View paramView)
	{
		if (dropdownPopup != null && dropdownPopup.isShowing()) {
			dropdownPopup.dismiss();
		}
		Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT);
		localIntent.addCategory(Intent.CATEGORY_OPENABLE);
		localIntent.setType("image/*");
		startActivityForResult(localIntent, 1204);
	}


	/**
	 * The camera writes into camera_temppic.jpg in the app folder, which onActivityResult reads
	 * under request 5020. If starting the camera fails, a toast says that no SD card was found.
	 */
	public void btSelectCamarPic(View paramView)
	{
		if (dropdownPopup != null && dropdownPopup.isShowing()) {
			dropdownPopup.dismiss();
		}
		try {
			Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			localIntent.putExtra("output", Uri.fromFile(new File(StorageUtils.getAppDir(this), "camera_temppic.jpg")));
			startActivityForResult(localIntent, 5020);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "未检测到SD卡!", 0).show();
		}

	}

	public void btSelectPicLibBg(View paramView)
	{
		finish();
	}

	/**
	 * Hides the keyboard, then sends a made-up BACK key-down (action 0, key code 4) through
	 * onKeyDown, so the top cancel button acts like the back key.
	 */
	public void btTopCancel(View paramView)
	{
		DeviceInfo.hideSoftInput(this, phoneEdit);
		onKeyDown(4, new KeyEvent(0, 4));
	}


	/**
	 * Picture mode clears the shared content text and hides contentEdit in favor of the text frame
	 * input. Typed-text mode shows contentEdit and waits for previewImage's layout pass, since the
	 * sizes it needs exist only after layout.
	 */
	private void initTitle() {
		if (titleText == null)
		{
			titleText = ((TextView) findViewById(R.id.tv_top_title));
		}
		updateTabVisibility();
		if (isChengpin)
		{
			titleText.setText("编辑图片");
			contentText = null;
			contentEdit.setText("");
			contentEdit.setVisibility(View.GONE);
			textFrameDialogLayout.setVisibility(View.VISIBLE);
		}
		else {

			contentEdit.clearFocus();
			contentEdit.setVisibility(View.VISIBLE);
			titleText.setText("编辑图片");
			textFrameDialogLayout.setVisibility(View.GONE);
			previewImage.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener2(this));

		}

	}

	// Applies the text area layout described by the text property: max length, color, size and padding.
	final void applyTextProperty(String property, int width, int height) {
		// A null parse result sets only the default 5 px padding. Otherwise any positive word
		// limit replaces maxTextLength, and the color and size are applied. The right padding is
		// the picture width minus the area's left edge plus its width.
		TextProperty textProp = TextProperty.parse(property, width, height);
		if (textProp == null) {
			((RelativeLayout) contentEdit.getParent()).setPadding(5, 5, 5, 0);
		}
		else {
			try {
				int maxLength = textProp.getMaxWords();
				if (maxLength > 0) {
					maxTextLength = maxLength;
				}
			} catch (Exception e) {
			}
			try {
				contentEdit.setHintTextColor(Color.parseColor(textColorHex));
				contentEdit.setTextColor(Color.parseColor(textColorHex));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (textProp.getTextSize() != -1) {
					contentEdit.setTextSize(textProp.getTextSize());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			RelativeLayout parentLayout = (RelativeLayout) contentEdit.getParent();
			int paddingLeft = textProp.getLeft();
			int paddingTop = textProp.getTop();
			int textWidth = textProp.getWidth();
			// For a width of 500, a left of 40 and a text width of 400, the right padding is 500 -
			// 440 = 60.
			parentLayout.setPadding(paddingLeft, paddingTop, width - (textProp.getLeft() + textWidth), 0);
		}
	}

	/**
	 * Cuts the content text to maxTextLength whenever a change makes it longer. With a limit of
	 * 100, a paste giving 130 characters keeps the first 100 and puts the cursor at 100. The
	 * watcher removes itself before setText and adds itself back, so its own edit does not trigger
	 * it again.
	 */
	private class TextLengthLimiter implements TextWatcher {
		CharSequence lastText;
		int lastLength;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			if (s.length() > maxTextLength) {
				contentEdit.removeTextChangedListener(this);
				SpannableStringBuilder builder = new SpannableStringBuilder();
				CharSequence sub= s.subSequence(0, maxTextLength);
				builder.append(sub);
				contentEdit.setText(builder);
				contentEdit.setSelection(maxTextLength);
				contentEdit.addTextChangedListener(this);
				uiHandler2.sendEmptyMessage(MSG_CONTENT_LIMIT);
			}
		}

		@Override public void afterTextChanged(Editable s) {}
	}

	/**
	 * Fetches the font list on a worker thread and fills the typeface grid on the main thread. A
	 * null result hides the loader and shows the grid without changing its adapter.
	 */
	class LoadTemplatesTask extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object... objs)
		{
			return loadTemplates((Void[]) objs);
		}


		@Override
		protected void onPostExecute(Object obj)
		{
			onTemplatesLoaded((List<Font>) obj);
		}


		protected List<Font> loadTemplates(Void... params)
		{
			List<Font> list = ApiRequester.getInstance().getFonts(MMSEditorActivityLong.this);
			return list;
		}


		protected void onTemplatesLoaded(List<Font> paramList)
		{
			loadingHelper.hideAll();
			typefaceGrid.setVisibility(View.VISIBLE);
			if (paramList != null) {
				templates = paramList;
				if (contentEdit.getVisibility() == View.VISIBLE) {
					typefaceAdapter = new TypefaceAdapter(MMSEditorActivityLong.this, 2, templates,screenHeight, screenWidth, contentEdit);
				}

				typefaceGrid.setNumColumns(templates.size());
				typefaceGrid.setAdapter(typefaceAdapter);
				typefaceGrid.setLayoutParams(new FrameLayout.LayoutParams(screenWidth * templates.size() / 4, -1));
			}

			super.onPostExecute(paramList);
		}
	}

	/**
	 * Plain holder for the values of one send. SendMessageTask passes its fields to
	 * MmsSender.send. mmsMojiId stays null unless it is set.
	 */
	class MmsSendParams
	{
		String mmsAppId;
		String mmsUrl;
		String mmsTitle;
		String mmsBody;
		String mmsExtra;
		List<String> mmsNumbers;
		String mmsSender;
		String mmsReceiver;
		String mmsMojiId=null;
	}

	/**
	 * Sends on a worker thread and uses only the first params object. The timed send date and
	 * sendResultCallback come from shared state, not from the params.
	 */
	class SendMessageTask extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object[] params)
		{
			return sendMessage((MMSEditorActivityLong.MmsSendParams[])params);
		}


		protected Void sendMessage(MMSEditorActivityLong.MmsSendParams... params)
		{
			MMSEditorActivityLong.MmsSendParams paramObj = params[0];
			MmsSender.send(getApplicationContext(), paramObj.mmsMojiId, paramObj.mmsAppId,
					paramObj.mmsUrl, paramObj.mmsTitle, paramObj.mmsBody, paramObj.mmsExtra,
					paramObj.mmsNumbers, paramObj.mmsSender, paramObj.mmsReceiver, null, MMSEditorActivity.timedSendDate, sendResultCallback);
			return null;
		}
	}

	class ViewHolder
	{
		public ImageView image;
	}

	/**
	 * Deletes the temporary GIF files, then fetches the gallery pages for the id on a worker
	 * thread. mmsItems is assigned from that thread as well as returned. A null or empty result
	 * closes the editor with an error toast.
	 */
	class LoadDataTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] strs) {
			return this.loadMmsData((String[])strs);
		}

		@Override
		protected void onPostExecute(Object obj) {
			onMmsDataLoaded((List)obj);
		}

		protected List<GalleryItem> loadMmsData(String... text) {
			StorageUtils.deleteTempGifs(MMSEditorActivityLong.this);
			mmsItems = ApiRequester.getInstance().getGalleryItems(MMSEditorActivityLong.this, text[0]);
			return mmsItems;
		}

		protected void onMmsDataLoaded(List<GalleryItem> result) {
			if ((result == null) || (result.size() <= 0)) {
				hideLoadingDialog();
				Toast.makeText(MMSEditorActivityLong.this,"获取数据异常，请重试！", Toast.LENGTH_SHORT).show();
				finish();
			}
			else {
				// Message 103 tells finishHandler that the pages are ready.
				finishHandler.sendEmptyMessage(103);
			}
			super.onPostExecute(result);
		}
	}



	public void bt_SelectPic(View view){

	}


	/**
	 * Same format as joinDisplayNames, taken from SelectedContacts: each name is followed by a
	 * comma, and the list is cut to 15 names. So A, B and C give "A,B,C,".
	 */
	public String contactNamesText() {
		String names ="";
		int i = 0;
		if (SelectedContacts.getSelectedContacts().size() > 15) {
			while (i < 15) {
				names += SelectedContacts.getSelectedContacts().get(i).getDisplay_name() + ",";
				i++;
			}
		} else {
			for (i = 0; i < SelectedContacts.getSelectedContacts().size(); i++) {
				names += SelectedContacts.getSelectedContacts().get(i).getDisplay_name() + ",";
			}
		}
		return names;
	}

	/**
	 * One holder per page, in page order. A page that was never saved gives null, because the map
	 * has no entry for it.
	 */
	private List<FrameHolder> collectFrameHolders() {
		List<FrameHolder> items = new ArrayList<FrameHolder>();
		for (int i = 0; i < mmsItems.size(); i++) {
			items.add(frameItems.get(Integer.valueOf(i)));
		}
		return items;
	}

	/**
	 * True only when every page's frame file exists. An empty page list counts as ready.
	 */
	private boolean allFramesReady() {
		for (int i = 0; i < mmsItems.size(); ++i) {
			if (!StorageUtils.fileExists(mmsItems.get(i).framePath)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first page's frame path only when its file exists, and null otherwise or when
	 * there are no pages.
	 */
	private String firstReadyHeader() {
		String path = null;
		if (0 < mmsItems.size()) {
			path = StorageUtils.fileExists(mmsItems.get(0).framePath) ? mmsItems.get(0).framePath : null;
		}
		return path;
	}

	/**
	 * Restores the default font, black color, no extra style, and the first font and color
	 * selection in MMSEditorActivity. Existing adapters are refreshed so their selection marks
	 * redraw.
	 */
	private void resetTextStyle() {
		fontName = "宋体";
		textColorHex = "#000000";
		fontExtra = "";
		MMSEditorActivity.selectedFontIndex = 0;
		MMSEditorActivity.selectedColorIndex = 0;
		if (typefaceColorAdapter != null) {
			typefaceColorAdapter.notifyDataSetChanged();
		}
		if (typefaceAdapter != null) {
			typefaceAdapter.notifyDataSetChanged();
		}
	}


	TextWatcher contentWatcher;

	/**
	 * Text and style saved per page, keyed by page index. saveFrame writes it and
	 * collectFrameHolders reads it.
	 */
	HashMap<Integer, FrameHolder> frameItems = new HashMap<Integer, FrameHolder>();

	/** Saves the text of the page being left (currentIndex) when its frame is there; not when isChengpin. */
	final void saveLeavingFrame() {
		// Action 0 clears the editor and resets the style after saving, so the next page starts
		// blank.
		GalleryItem leavingItem = mmsItems.get(currentIndex);
		if (StorageUtils.fileExists(leavingItem.framePath) && !isChengpin) {
			saveFrame(leavingItem.textFramePath, currentIndex, 0, leavingItem.name);
		}
	}

	/**
	 * With text present, stores a FrameHolder under index that replaces any earlier one. The
	 * holder holds the font, color, style extra, text, file name, and font and color indices. The
	 * field is drawn into a bitmap at path. Action 0 then clears the editor; other actions keep
	 * the text. Empty text stores an empty holder and always resets the editor.
	 */
	final void saveFrame(String path, int index, int action, String fileName) {
		CharSequence newContent;
		if (!contentEdit.getText().toString().equals("")) {
			FrameHolder frameHolder = new FrameHolder();
			frameHolder.setLinkUrl(fontName);
			frameHolder.setSubtitle(textColorHex);
			frameHolder.setTag(fontExtra);
			frameHolder.setTitle(contentEdit.getText().toString());
			frameHolder.setFooter(fileName);
			frameHolder.setPriority(MMSEditorActivity.selectedFontIndex);
			frameHolder.setWeight(MMSEditorActivity.selectedColorIndex);
			// Removing and then putting gives the same result as a single put: the newest save for
			// a page wins.
			if (frameItems.containsKey(index)) {
				frameItems.remove(Integer.valueOf(index));
				frameItems.put(index, frameHolder);
			}
			else {
				frameItems.put(index, frameHolder);
			}

			Drawable drawable = contentEdit.getBackground();
			newContent = contentEdit.getHint();
			// The background is made transparent and focus is cleared before capture, so the saved
			// bitmap shows neither the field background nor the cursor.
			contentEdit.setBackgroundResource(R.drawable.ao_alpha_0);
			contentEdit.clearFocus();
			Bitmap bmp = ViewCaptureUtil.capture(this, contentEdit);
			if (bmp != null) {
				ViewCaptureUtil.save(bmp, path);
				bmp.recycle();
			}
			// The original background and hint are restored after capture, so the field looks the
			// same as before.
			contentEdit.setBackgroundDrawable(drawable);
			contentEdit.setHint(newContent);
			if (action == 0) {
				resetTextStyle();
				contentEdit.setTextColor(Color.parseColor(textColorHex));
				contentEdit.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
				contentEdit.setText("");
				contentEdit.requestFocus();
			}
		}
		else {
			// An empty page still gets a holder, so collectFrameHolders finds an entry for it.
			FrameHolder frameHolder = new FrameHolder();
			if (frameItems.containsKey(index)) {
				frameItems.remove(Integer.valueOf(index));
				frameItems.put(index, frameHolder);
			}
			else {
				frameItems.put(index, frameHolder);
			}
			resetTextStyle();
			contentEdit.setTextColor(Color.parseColor(textColorHex));
			contentEdit.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
			contentEdit.setText("");
			contentEdit.requestFocus();
		}
	}
	
	/**
	 * With three or fewer pages the arrows are hidden. Otherwise each arrow is enabled unless the
	 * current page is at its end. With 5 pages on index 4, left is enabled and right is disabled.
	 */
	final void updateGalleryArrows() {
		if (mmsItems.size() <= 3) {
			galleryLeftArrow.setVisibility(View.GONE);
			galleryRightArrow.setVisibility(View.GONE);
		}
		else {
			galleryLeftArrow.setVisibility(View.VISIBLE);
			galleryRightArrow.setVisibility(View.VISIBLE);
			if (currentIndex == 0) {
				galleryLeftArrow.setEnabled(false);
				galleryRightArrow.setEnabled(true);
				galleryLeftArrow.setSelected(false);
				galleryRightArrow.setSelected(true);
			}
			else if (currentIndex == (mmsItems.size() - 1)) {
				galleryLeftArrow.setEnabled(true);
				galleryRightArrow.setEnabled(false);
				galleryLeftArrow.setSelected(true);
				galleryRightArrow.setSelected(false);
			}
			else {
				galleryLeftArrow.setEnabled(true);
				galleryRightArrow.setEnabled(true);
				galleryLeftArrow.setSelected(true);
				galleryRightArrow.setSelected(true);
			}
		}
	}

	/**
	 * Shared by the phone, subject and text frame fields. Key code 66 (Enter) hides the keyboard.
	 * It returns false, so the key still gets its normal handling.
	 */
	class EnterKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == 66) {
				DeviceInfo.hideSoftInput(MMSEditorActivityLong.this, subjectEdit);
			}
			return false;
		}
	}

}
