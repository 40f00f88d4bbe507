/*
 * Hosts two embedded activities, a city list and a management page, as the two pages of a
 * ViewPager with tab labels and a cursor image. onCreate runs the login check, reads the starting
 * tab from the intent, starts both child activities through the LocalActivityManager, hands their
 * decor views to the pager adapter, and gives each child a back-reference to this group. The menu
 * button and the menu key both open the options menu of the child for the current tab. onResume
 * asks both children to refresh and switches on offline mode, saving it through ParamStore.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.MyViewPageAdapter;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybusfj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineMapActivity extends ActivityGroup {

	ViewPager viewPager;

	/**
	 * 0 is the city-list page and 1 the management page, matching the order in addLocalActivities.
	 */
	int currentTab;

	ImageView cursorImage;

	Animation cursorAnimation;

	private int cursorWidth;

	private LinearLayout allLayout;

	private LinearLayout downloadLayout;

	private TextView tab1Text;

	private TextView tab2Text;

	private ImageView updateStatusIcon;

	private TextView sdcardSizeText;

	private ColorStateList selectedColor;

	private ColorStateList unselectedColor;

	private View backButton = null;

	private View menuButton = null;

	private List<View> pageViews = new ArrayList<View>();

	private DisplayMetrics displayMetrics;

	private Bitmap cursorBitmap;

	private Matrix cursorMatrix = new Matrix();

	private int cursorOffset;

	/**
	 * Kept so dismissProgressDialog can close the dialog; null means none is showing.
	 */
	private MessageDialog.Builder progressDialog = null;

	private MyViewPageAdapter pageAdapter;

	private class MenuClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Activity currentActivity = getCurrentActivity();

			// A tab value other than 0 or 1 makes getCurrentActivity return null, and then nothing
			// happens.
			if (currentActivity instanceof OfflineMapCitysActivity) {
				((OfflineMapCitysActivity) currentActivity).openOptionsMenu();
			} else if (currentActivity instanceof OfflineMapManageActivity) {
				((OfflineMapManageActivity) currentActivity).openOptionsMenu();
			}
		}
	}

	private class BackClickListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offlinemap);

		// Views, pages and the loading dialog are created only when the login check passes.
		if (AppConfig.checkLoggedIn(this)) {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			handleIntent(getIntent());

			initViews();

			showProgressDialog("正在获取离线地图列表...");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
		// The pager exists only once initViews has run, so the check guards intents that arrive
		// before that.
		if (viewPager != null) {
			viewPager.setCurrentItem(currentTab);
			updateTabColors();
		}
	}

	public void handleIntent(Intent intent) {

		// A missing "CitysOrManager" extra means tab 0. The pager is moved to it in initViews, or
		// in onNewIntent once the views exist.
		currentTab = intent.getIntExtra("CitysOrManager", 0);
		// Each call attaches new listeners to the back and menu buttons and resets the title.
		backButton = (View) findViewById(R.id.back);
		menuButton = (View) findViewById(R.id.menu);
		backButton.setOnClickListener(new BackClickListener());
		menuButton.setOnClickListener(new MenuClickListener());

		selectedColor = getResources().getColorStateList(R.color.lightgray);
		unselectedColor = getResources().getColorStateList(R.color.lightgray);
		TextView textView = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		textView.setText("离线地图");
	}

	protected void onResume() {
		try {
			// Children are looked up by the tags used in addLocalActivities. If they were never
			// started, the call fails, the exception is printed, and the offline-mode step is
			// skipped.
			OfflineMapCitysActivity activity1 = ((OfflineMapCitysActivity) getLocalActivityManager().getActivity("OfflineMapCitysActivity"));
			activity1.onCitiesUpdated();

			OfflineMapManageActivity activity2 = ((OfflineMapManageActivity) getLocalActivityManager().getActivity("OfflineMapManageActivity"));
			activity2.refresh();

			// The mode is saved only when the flag actually changes.
			if (!AppConfig.isOfflineMode) {
				AppConfig.isOfflineMode = true;
				ParamStore.save(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onResume();

	}

	public void showProgressDialog(String message) {
		// The dialog cannot be cancelled; its only button goes to OfflineMapExitDialogListener.
		progressDialog = new MessageDialog.Builder(this).setMessage(message).setPositiveButton(R.string.cancel, new OfflineMapExitDialogListener(this))
				.setCancelable(false).showDialog();
	}

	public void dismissProgressDialog() {
		// The null check makes repeated calls harmless.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		boolean result = true;
		// The menu key is consumed (returns true) and sent to the current child; all other keys go
		// to the default handling.
		if (key == KeyEvent.KEYCODE_MENU) {
			Activity currentActivity = getCurrentActivity();

			if (currentActivity instanceof OfflineMapCitysActivity) {
				((OfflineMapCitysActivity) currentActivity).openOptionsMenu();
			} else if (currentActivity instanceof OfflineMapManageActivity) {
				((OfflineMapManageActivity) currentActivity).openOptionsMenu();
			}
		} else {
			result = super.onKeyDown(key, event);
		}
		return result;
	}

	public void initViews() {
		cursorImage = (ImageView) findViewById(R.id.cursor);
		allLayout = (LinearLayout) findViewById(R.id.ll_all);
		downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
		tab1Text = (TextView) findViewById(R.id.textView1);
		tab2Text = (TextView) findViewById(R.id.textView2);
		updateStatusIcon = (ImageView) findViewById(R.id.update_status);
		sdcardSizeText = (TextView) findViewById(R.id.sdcard_size);

		// The children must be started first, because the adapter is built from the pageViews list
		// that this fills.
		addLocalActivities();
		initCursor();

		pageAdapter = new MyViewPageAdapter(pageViews);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new OfflineMapPageChangeListener(this));

		allLayout.setOnClickListener(new OfflineMapCitysTabClickListener(this));
		tab1Text.setOnClickListener(new OfflineMapCitysTabButtonListener(this));

		downloadLayout.setOnClickListener(new OfflineMapManageTabClickListener(this));
		tab2Text.setOnClickListener(new OfflineMapManageTabButtonListener(this));

		// The back-references are set after the pager is wired, and getCurrentActivity sets them
		// again on each call.
		viewPager.setCurrentItem(currentTab);
		((OfflineMapCitysActivity) getLocalActivityManager().getActivity("OfflineMapCitysActivity")).offlineMapActivity = this;
		((OfflineMapManageActivity) getLocalActivityManager().getActivity("OfflineMapManageActivity")).offlineMapActivity = this;
	}

	public void setUpdateStatusVisibility(int value) {
		updateStatusIcon.setVisibility(value);
	}

	public void updateSdcardSize() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdcardSizeText.setVisibility(View.VISIBLE);

			File root = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(root.getPath());
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			// The byte count is formed in long arithmetic and then divided by 1024 three times
			// with truncation. For example, 4096 × 2,000,000 = 8,192,000,000 bytes, which shows as
			// 7 GB.
			long availableSize = blockSize * availCount / 1024 / 1024 / 1024;
			long allBlocks = sf.getBlockCount();
			long allSize = blockSize * allBlocks / 1024 / 1024 / 1024;
			String sizStr = "SD卡容量:   剩余: " + availableSize + "GB / 总共: " + allSize + "GB";
			sdcardSizeText.setText(sizStr);

		} else {
			sdcardSizeText.setVisibility(View.GONE);
		}
	}

	final void updateTabColors() {

		// Any tab value other than 0 or 1 leaves both label colors unchanged.
		if (currentTab == 0) {
			tab1Text.setTextColor(selectedColor);
			tab2Text.setTextColor(unselectedColor);
		} else if (currentTab == 1) {
			tab1Text.setTextColor(unselectedColor);
			tab2Text.setTextColor(selectedColor);
		}
	}

	private void addLocalActivities() {
		// CLEAR_TOP together with the fixed tags means each child is started under a known id; the
		// order of the two calls fixes the page index.
		Intent intent = new Intent(this, OfflineMapCitysActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = getLocalActivityManager().startActivity("OfflineMapCitysActivity", intent);
		pageViews.add(window.getDecorView());

		Intent intent2 = new Intent(this, OfflineMapManageActivity.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window2 = getLocalActivityManager().startActivity("OfflineMapManageActivity", intent2);
		pageViews.add(window2.getDecorView());
	}

	int halfScreenWidth;

	private void initCursor() {
		cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_mark);
		cursorWidth = cursorBitmap.getWidth();
		displayMetrics = getResources().getDisplayMetrics();
		// The cursor view spans half the screen and is 6 px tall, one tab width.
		halfScreenWidth = displayMetrics.widthPixels / 2;
		cursorImage.getLayoutParams().width = halfScreenWidth;
		cursorImage.getLayoutParams().height = 6;

		// The offset is one sixth of the width left over after two cursor bitmaps, in integer
		// math. For example, a screen 1080 wide with a 60 px bitmap gives (1080 − 120) / 6 = 160,
		// and the cursor is shifted by 80.
		cursorOffset = (displayMetrics.widthPixels - cursorWidth * 2) / 6;
		cursorMatrix.setTranslate(cursorOffset / 2, 0);
		cursorImage.setImageMatrix(cursorMatrix);

		updateTabColors();
	}

	/**
	 * 获取当前要显示的Activity
	 */
	public Activity getCurrentActivity() {
		// Also sets the child's back-reference again on each call.
		Activity result = null;
		if (currentTab == 0) {
			result = getLocalActivityManager().getActivity("OfflineMapCitysActivity");
			((OfflineMapCitysActivity) result).offlineMapActivity = this;
		} else if (currentTab == 1) {
			result = getLocalActivityManager().getActivity("OfflineMapManageActivity");
			((OfflineMapManageActivity) result).offlineMapActivity = this;
		}

		return result;
	}
}
