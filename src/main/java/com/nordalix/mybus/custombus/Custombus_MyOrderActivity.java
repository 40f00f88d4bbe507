/*
 * ActivityGroup that embeds two Custombus_TicketActivity children, "PayActivity" (style true) and
 * "UnpayActivity" (style false), as pages 0 and 1 of a ViewPager, with clickable tabs and a
 * sliding cursor image. Setup runs only when AppConfig.checkLoggedIn passes: setupHeader reads the
 * starting page from "UnpayOrPay", and setupPager embeds the children, sizes the cursor and wires
 * the tabs. On each page change the group re-registers itself as the child's parent, switches the
 * child's menu mode, animates the cursor and recolours the tabs. currentIndex is the shared state
 * that getCurrentActivity uses to choose which child receives the header menu button.
 */
package com.nordalix.mybus.custombus;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MyViewPageAdapter;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;

public class Custombus_MyOrderActivity extends ActivityGroup {
	ImageView cursor;
	ViewPager viewPager;

	private LinearLayout payLayout, unpayLayout;
	private TextView unpayTab, payTab;
	private List<View> pageViews = new ArrayList<View>();
	private Bitmap markBitmap;
	private DisplayMetrics displayMetrics;
	private int markWidth;
	private Matrix cursorMatrix = new Matrix();
	/**
	 * 0 means the pay page and 1 the unpay page; it is also the start x of the next cursor
	 * animation.
	 */
	int currentIndex;
	int tabWidth;
	private int cursorOffset;
	/**
	 * Public flag that follows the lifecycle: it is true between onPause and the next onResume.
	 */
	public boolean isPaused = false;
	Animation cursorAnimation;
	private MyViewPageAdapter pageAdapter; // viewpage适配器

	private ColorStateList selectedColor, unselectedColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custombus_myorder);
		// When the user is not logged in, neither header nor pager is set up, so the children
		// never exist and onResume's lookups fail inside its try block.
		if (AppConfig.checkLoggedIn(this)) {
			setupHeader(getIntent());
			setupPager();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Only the header is re-run, which updates currentIndex from the new intent's "UnpayOrPay"
		// extra.
		super.onNewIntent(intent);
		setupHeader(intent);
	}
	private View backButton = null, menuButton = null;

	public void setupHeader(Intent intent) {
		currentIndex = intent.getIntExtra("UnpayOrPay", 0);
		backButton = findViewById(R.id.back);
		menuButton = findViewById(R.id.menu);
		backButton.setOnClickListener(new BackClickListener());
		menuButton.setOnClickListener(new MenuClickListener());
		selectedColor = getResources().getColorStateList(R.color.lightgray);
		unselectedColor = getResources().getColorStateList(R.color.lightgray);
		TextView title = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		title.setText("我的订单");
	}
	
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	private class MenuClickListener implements View.OnClickListener {

		/**
		 * The menu button is forwarded to whichever child getCurrentActivity picks. The cast
		 * assumes that child is a Custombus_TicketActivity.
		 */
		@Override
		public void onClick(View v) {
			((Custombus_TicketActivity) getCurrentActivity()).openOptionsMenu();
		}
	}

	@Override
	protected void onResume() {
		// Each child is given this group as parent again on resume. Any failure, such as a child
		// that was never started, is swallowed.
		try {
			((Custombus_TicketActivity) getLocalActivityManager().getActivity(
					"PayActivity")).setParentActivity(this);
			((Custombus_TicketActivity) getLocalActivityManager().getActivity(
					"UnpayActivity")).setParentActivity(this);
		} catch (Exception e) {
		}
		super.onResume();
		this.isPaused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.isPaused = true;
	}

	/**
	 * Order matters here: addPageViews fills pageViews before the adapter wraps it. initCursor
	 * needs cursor, payTab and unpayTab already found because it calls updateTabColors.
	 */
	public void setupPager() {
		cursor = (ImageView) findViewById(R.id.cursor);
		payLayout = (LinearLayout) findViewById(R.id.ll_order_pay);
		unpayLayout = (LinearLayout) findViewById(R.id.ll_order_unpay);
		payTab = (TextView) findViewById(R.id.textView1);
		unpayTab = (TextView) findViewById(R.id.textView2);
		addPageViews();
		initCursor();
		pageAdapter = new MyViewPageAdapter(pageViews);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pageAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				try {
					// This fires repeatedly during a drag and re-binds the parent of the child at
					// the current position. Lookup and cast errors are ignored.
					if (position == 0)
						((Custombus_TicketActivity) getLocalActivityManager()
								.getActivity("PayActivity")).setParentActivity(
								Custombus_MyOrderActivity.this);
					else if (position == 1)
						((Custombus_TicketActivity) getLocalActivityManager()
								.getActivity("UnpayActivity"))
								.setParentActivity(Custombus_MyOrderActivity.this);
				} catch (Exception e) {

				}
			}

			@Override
			public void onPageSelected(int position) {

				// The menu mode is switched on the newly selected child without a try block, so a
				// missing child would throw here.
				if (position == 0)
					((Custombus_TicketActivity) getLocalActivityManager()
							.getActivity("PayActivity"))
							.setMenuToPay(Custombus_MyOrderActivity.this);
				else if (position == 1)
					((Custombus_TicketActivity) getLocalActivityManager()
							.getActivity("UnpayActivity"))
							.setMenuToUnpay(Custombus_MyOrderActivity.this);
				// The cursor slides from the old tab to the new one. For example, with widthPixels
				// 720 and markWidth 60, tabWidth is 360 and cursorOffset is (720-120)/6 = 100, so
				// moving 0→1 animates x from 50 to 410.
				if(currentIndex!=position){
				TranslateAnimation animation = new TranslateAnimation(tabWidth
						* currentIndex + cursorOffset / 2, tabWidth * position
						+ cursorOffset / 2, 0, 0);
				// The animation moves only the drawing and not the view, so fillAfter keeps the
				// cursor at its end point.
				animation.setFillAfter(true);
				animation.setDuration(150);
				cursor.startAnimation(animation);

				}
				currentIndex = position;
				updateTabColors();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		payLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The jump is made without smooth scrolling. setMenuToPay is still called directly
				// because onPageSelected does not fire when page 0 is already showing.
				viewPager.setCurrentItem(0, false);
				((Custombus_TicketActivity) getLocalActivityManager().getActivity("PayActivity")).setMenuToPay(Custombus_MyOrderActivity.this);
			}
		});
		payTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0, false);
				((Custombus_TicketActivity) getLocalActivityManager().getActivity("PayActivity")).setMenuToPay(Custombus_MyOrderActivity.this);
			}
		});
		
		unpayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1, false);
				((Custombus_TicketActivity) getLocalActivityManager().getActivity("UnpayActivity")).setMenuToUnpay(Custombus_MyOrderActivity.this);
			}
		});
		unpayTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1, false);
				((Custombus_TicketActivity) getLocalActivityManager().getActivity("UnpayActivity")).setMenuToUnpay(Custombus_MyOrderActivity.this);
			}
		});
		// This selects the page taken from "UnpayOrPay". When that is 0, the pager is already
		// there and no page-change callback runs.
		viewPager.setCurrentItem(currentIndex);

	}

	/**
	 * Any currentIndex other than 0 or 1 leaves both tab colours unchanged.
	 */
	final void updateTabColors() {
		if (currentIndex == 0) {
			payTab.setTextColor(selectedColor);
			unpayTab.setTextColor(unselectedColor);
		} else if (currentIndex == 1) {
			payTab.setTextColor(unselectedColor);
			unpayTab.setTextColor(selectedColor);
		}
	}

	/**
	 * The order in which the pages are added fixes their indices: pay is 0 and unpay is 1. The ids
	 * "PayActivity" and "UnpayActivity" are the keys used by every later getActivity lookup. Each
	 * child's decor view becomes one page.
	 */
	private void addPageViews() {// 向层级叠加中添加view实例
		Intent intent = new Intent(Custombus_MyOrderActivity.this,
				Custombus_TicketActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("style", true);
		Window w = getLocalActivityManager().startActivity("PayActivity",
				intent);
		View demo1 = w.getDecorView();
		pageViews.add(demo1);
		Intent intent3 = new Intent(Custombus_MyOrderActivity.this,
				Custombus_TicketActivity.class);
		intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent3.putExtra("style", false);
		Window w3 = getLocalActivityManager().startActivity("UnpayActivity",
				intent3);
		View demo3 = w3.getDecorView();
		pageViews.add(demo3);
	}

	private void initCursor() {// 初始化游标
		markBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_mark);
		markWidth = markBitmap.getWidth();
		displayMetrics = getResources().getDisplayMetrics();
		// The screen is split into two equal tabs, and the cursor view is one tab wide.
		tabWidth = displayMetrics.widthPixels / 2;
		cursor.getLayoutParams().width = tabWidth;
		// Layout params are in pixels, so the cursor is 6 px tall whatever the screen density.
		cursor.getLayoutParams().height = 6;
		// This is the gap between the two mark images, split into sixths of the free width. Half
		// of it is the x of the cursor at index 0.
		cursorOffset = (displayMetrics.widthPixels - markWidth * 2) / 6;
		// This initial shift matches the start x that onPageSelected uses for index 0, so the
		// first animation starts where the cursor already is.
		cursorMatrix.setTranslate(cursorOffset / 2, 0);
		cursor.setImageMatrix(cursorMatrix);
		updateTabColors();
	}

	@Override
	public Activity getCurrentActivity() {
		Activity ac = null;
		if (currentIndex == 0) {
			ac = getLocalActivityManager().getActivity("PayActivity");
		} else if (currentIndex == 1) {
			ac = getLocalActivityManager().getActivity("UnpayActivity");
		}
		return ac;
	}
}
