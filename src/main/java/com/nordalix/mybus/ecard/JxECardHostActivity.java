/*
 * Hosts three child activities as ViewPager pages through the ActivityGroup's
 * LocalActivityManager, with a cursor image under the tab strip and back and menu buttons in the
 * header. The page is chosen from the intent's "EnterActivityItem" extra, and an NFC tag in an
 * intent is forwarded to the big-card page, which switches to page 1. On resume it enables NFC
 * dispatch, refreshes the main and search pages and creates a new SEService, whose connection is
 * passed to the main page. On pause it disables dispatch and shuts the service down. currentTab is
 * the shared page index used for tab colours, menu routing and finding the current child.
 */
package com.nordalix.mybus.ecard;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MyViewPageAdapter;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;

import org.simalliance.openmobileapi.SEService;

public class JxECardHostActivity extends ActivityGroup implements SEService.CallBack {
	/**
	 * Set in onCreate and passed to NfcCardReader as the context in onResume and onPause.
	 */
	public static Activity instance = null;
	private View backButton = null;
	private View menuButton = null;
	private List<View> pageViews = new ArrayList<View>();
	private MyViewPageAdapter pageAdapter;
	ViewPager viewPager;
	/**
	 * Page index: 0 is the main card page, 1 the big-card page and 2 the search page.
	 */
	int currentTab = 0; // 当前页卡编号
	ImageView cursor;
	private Bitmap cursorBitmap;
	private int cursorOffset = 0;// 动画图片偏移量
	private int cursorBitmapWidth;
	private Matrix cursorMatrix = new Matrix();
	private DisplayMetrics displayMetrics;
	int tabWidth;
	Animation animation;
	private ColorStateList selectedColor;
	private ColorStateList normalColor;
	private LinearLayout firstTabLayout;
	private LinearLayout secondTabLayout;
	private LinearLayout thirdTabLayout;
	private TextView firstTabText;
	private TextView secondTabText;
	private TextView thirdTabText;

	public boolean isPaused = false;
	private SEService seService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jx_ecardhost);
		instance = this;
		// Views, pages and the pager are created only for a logged-in user.
		if (AppConfig.checkLoggedIn(JxECardHostActivity.this)) {
			handleIntent(getIntent());
			initViews();
			try {
				// Routes the launch intent through the same path as later intents, so a tag that
				// starts the host reaches the big-card page.
				onNewIntent(getIntent());
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			// A missing tag throws and is ignored. Otherwise currentTab becomes 1, unless
			// handleIntent below then parses an "EnterActivityItem" value over it. With the extra
			// absent, parseInt(null) throws and the tab stays 1.
			if (tag.getTechList() != null && tag.getTechList().length > 0) {
				JxECardBigMainActivity activity = (JxECardBigMainActivity) getLocalActivityManager()
						.getActivity("JxECardBigMainActivity");
				activity.handleNfcIntent(intent);
				currentTab = 1;
			}
		} catch (Exception e) {
		}
		handleIntent(intent);
		viewPager.setCurrentItem(currentTab);
	}

	/**
	 * Runs on every intent, so the header buttons and title are bound again each time.
	 */
	public void handleIntent(Intent intent) {
		try { 
			currentTab = Integer.parseInt(intent
					.getStringExtra("EnterActivityItem"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		backButton = findViewById(R.id.back);
		menuButton = findViewById(R.id.menu);
		backButton.setOnClickListener(new BackClickListener());
		menuButton.setOnClickListener(new MenuClickListener());
		selectedColor = getResources().getColorStateList(R.color.lightgray);
		normalColor = getResources().getColorStateList(R.color.lightgray);
		TextView title = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		title.setText(MainTabHostActivity.getECardName(this) + "");
	}

	@Override
	protected void onResume() {
		try{
			// NFC failures are swallowed so that resume continues.
			NfcCardReader.initNfc(instance);
			NfcCardReader.enableDispatch(instance);
		}catch(Exception e){}
		try {
			// Both refreshes share one try, so a failure on the main page also skips the search
			// refresh.
			JxECardMainActivity activity = (JxECardMainActivity) getLocalActivityManager()
					.getActivity("JxEcardMainActivity");
			activity.refresh(this);
			ECardSearchActivity searchActivity = (ECardSearchActivity) getLocalActivityManager()
					.getActivity("ECardSearchActivity");
			searchActivity.refresh(this);
		} catch (Exception e) {
		}
		try {
			// A new service is created on each resume with this host as the callback, so
			// serviceConnected follows.
			seService = new SEService(this, this);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onResume();
		isPaused = false;
	}
	
	@Override
	protected void onPause() {
		try {
			NfcCardReader.disableDispatch(instance);
		} catch (Exception e) {
		}
		// onResume binds a new one
		if (seService != null) {
			// Shuts the service down before super.onPause.
			seService.shutdown();
		}
		super.onPause();
		isPaused = true;
	}

	/** 侦听菜单键处理事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean es = false;
		// The menu key is always consumed (true is returned), even when no child matches.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Activity currentActivity = getCurrentActivity();
			if (currentActivity instanceof JxECardMainActivity) {
				JxECardMainActivity activity = (JxECardMainActivity) currentActivity;
				activity.openOptionsMenu();
			} else if (currentActivity instanceof ECardSearchActivity) {
				ECardSearchActivity activity = (ECardSearchActivity) currentActivity;
				activity.openOptionsMenu();
			} else if (currentActivity instanceof JxECardBigMainActivity) {
				JxECardBigMainActivity activity = (JxECardBigMainActivity) currentActivity;
				activity.openOptionsMenu();
			}
			es = true;
		} else {
			es = super.onKeyDown(keyCode, event);
		}
		return es;
	}

	/** 初始化ViewPager */
	public void initViews() {
		cursor = (ImageView) findViewById(R.id.cursor);
		firstTabLayout = (LinearLayout) findViewById(R.id.ll_firsttab);
		secondTabLayout = (LinearLayout) findViewById(R.id.ll_secondtab);
		thirdTabLayout = (LinearLayout) findViewById(R.id.ll_thirdtab);
		firstTabText = (TextView) findViewById(R.id.textView1);
		secondTabText = (TextView) findViewById(R.id.textView2);
		thirdTabText = (TextView) findViewById(R.id.textView3);
		// Pages must exist before the adapter is built, and initCursor calls updateTabColors, so
		// the text views must be found first.
		addTabPages();
		initCursor();
		pageAdapter = new MyViewPageAdapter(pageViews);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new ECardPageChangeListener(this));
		firstTabLayout.setOnClickListener(new FirstTabClickListener(this));
		firstTabText.setOnClickListener(new FirstTabClickListenerAlt(this));
		// The third tab view is paired with page 1 and the second tab view with page 2, matching
		// updateTabColors.
		thirdTabLayout.setOnClickListener(new SecondTabClickListener(this));
		thirdTabText.setOnClickListener(new SecondTabClickListenerAlt(this));
		secondTabLayout.setOnClickListener(new ThirdTabClickListener(this));
		secondTabText.setOnClickListener(new ThirdTabClickListenerAlt(this));
		viewPager.setCurrentItem(currentTab);
	}

	/** 设置当前页卡 */
	final void updateTabColors() {
		// Page 1 highlights thirdTabText and page 2 highlights secondTabText; other values change
		// nothing.
		if (currentTab == 0) {
			firstTabText.setTextColor(selectedColor);
			thirdTabText.setTextColor(normalColor);
			secondTabText.setTextColor(normalColor);
		} else if (currentTab == 1) {
			firstTabText.setTextColor(normalColor);
			thirdTabText.setTextColor(selectedColor);
			secondTabText.setTextColor(normalColor);
		} else if (currentTab == 2) {
			firstTabText.setTextColor(normalColor);
			thirdTabText.setTextColor(normalColor);
			secondTabText.setTextColor(selectedColor);
		}
	}

	/** 为ViewPager添加页面 */
	private void addTabPages() {
		// The start order sets the page index (0, 1, 2), and the string keys must match those in
		// getCurrentActivity and the lookups above.
		Intent intent = new Intent(this, JxECardMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = getLocalActivityManager().startActivity(
				"JxEcardMainActivity", intent);
		pageViews.add(window.getDecorView());
		intent = new Intent(this, JxECardBigMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		window = getLocalActivityManager().startActivity(
				"JxECardBigMainActivity", intent);
		pageViews.add(window.getDecorView());
		intent = new Intent(this, ECardSearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		window = getLocalActivityManager().startActivity("ECardSearchActivity",
				intent);
		pageViews.add(window.getDecorView());
	}

	private void initCursor() {
		cursorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_mark);
		cursorBitmapWidth = cursorBitmap.getWidth();// 获取图片宽度
		displayMetrics = getResources().getDisplayMetrics();
		int screenW = displayMetrics.widthPixels;// 获取分辨率宽度
		// Example: screenW 1080 with a 60-pixel bitmap gives tabWidth 360 and cursorOffset
		// (1080-180)/6 = 150, so the cursor starts translated by 150/3 = 50 pixels.
		tabWidth = screenW / 3;
		cursor.getLayoutParams().width = tabWidth;
		// The cursor strip is fixed at 6 pixels high.
		cursor.getLayoutParams().height = 6;
		cursorOffset = (screenW - cursorBitmapWidth * 3) / (3 * 2);// 计算偏移量
		cursorMatrix.setTranslate(cursorOffset / 3, 0);
		cursor.setImageMatrix(cursorMatrix);// 设置动画初始位置
		updateTabColors();
	}

	/**
	 * Returns null for any currentTab outside 0 to 2 and when a child is not running.
	 */
	public Activity getCurrentActivity() {
		Activity activity = null;
		if (currentTab == 0) {
			activity = getLocalActivityManager().getActivity("JxEcardMainActivity");
		} else if (currentTab == 1) {
			activity = getLocalActivityManager()
					.getActivity("JxECardBigMainActivity");
		} else if (currentTab == 2) {
			activity = getLocalActivityManager()
					.getActivity("ECardSearchActivity");
		}
		return activity;
	}

	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The header back button finishes the host, while the hardware back key opens
			// MainTabHostActivity.
			finish();
		}
	}

	private class MenuClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Does the same routing as the menu key in onKeyDown.
			Activity currentActivity = getCurrentActivity();
			if (currentActivity instanceof JxECardMainActivity) {
				JxECardMainActivity activity = (JxECardMainActivity) currentActivity;
				activity.openOptionsMenu();
			} else if (currentActivity instanceof ECardSearchActivity) {
				ECardSearchActivity activity = (ECardSearchActivity) currentActivity;
				activity.openOptionsMenu();
			} else if (currentActivity instanceof JxECardBigMainActivity) {
				JxECardBigMainActivity activity = (JxECardBigMainActivity) currentActivity;
				activity.openOptionsMenu();
			}
		}
	}

	@Override
	public void serviceConnected(SEService seService) {
		// Only the main card page receives the service, and failures are swallowed.
		try {
			JxECardMainActivity activity = (JxECardMainActivity) getLocalActivityManager()
					.getActivity("JxEcardMainActivity");
			activity.serviceConnected(seService);
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// Starts MainTabHostActivity without finishing this host.
		Intent intent = new Intent(this, MainTabHostActivity.class);
		startActivity(intent);
	}
}
