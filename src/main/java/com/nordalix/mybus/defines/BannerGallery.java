/*
 * Drives a banner strip of station images inside an activity. It looks up views in the activity's
 * layout, fills the gallery through BitmapGalleryAdapter, draws a 1-based number row that marks
 * the current item, and starts a single AutoScrollTask thread per instance. That thread and the
 * listener classes share the package-private fields currentPosition, touching, resumePending,
 * stopped and items. The thread writes currentPosition and posts it to handler, which applies it
 * with setSelection. The close button hides the strip and clears a static per-mode flag that
 * updateVisibility reads, so the choice carries over to every instance in that mode.
 */
package com.nordalix.mybus.defines;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybusfj.R;

import java.util.Collections;
import java.util.Vector;

public class BannerGallery {

	/**
	 * These two flags are static and shared by every instance, one for full mode and one for
	 * compact mode. A true value lets updateVisibility show the banner, and false keeps it hidden.
	 * The close button sets the current mode's flag to false.
	 */
	public static boolean hiddenInFullMode = true;
	public static boolean hiddenInCompactMode = true;
	Activity activity = null;
	/**
	 * Screen-height bucket from 0 to 3, set by initViews; updateVisibility hides the strip when it
	 * is negative.
	 */
	private int sizeLevel = 2;
	private boolean initialized = false;
	int currentPosition = 0;
	/**
	 * Created with the instance, so it delivers on the Looper of the thread that constructs the
	 * BannerGallery.
	 */
	GalleryHandler handler = new GalleryHandler();
	boolean touching = false;
	boolean resumePending = false;
	boolean fullMode = true;
	private boolean showNumbers = true;
	boolean stopped = false;

	private MyGallery gallery;

	private AbsoluteLayout layoutGallery;

	private ImageButton closeButton;
	private LinearLayout numberLayout;

	private RelativeLayout numberContainer;

	private RelativeLayout closeContainer;
	
	Vector<StationInfo2> items;

	public BannerGallery(Activity activity, Vector<StationInfo2> items,
			boolean fullMode, boolean showNumbers) {
		this.activity = activity;
		this.items = items;
		this.fullMode = fullMode;
		this.showNumbers = showNumbers;
		closeButton = (ImageButton) activity.findViewById(R.id.close_icon);
		closeButton.setOnClickListener(new CloseClickListener());
		// Compact mode shuffles the caller's vector in place before anything is shown.
		if (!fullMode)
			Collections.shuffle(items);
		// initViews must run first, because updateItems and the handler both use the gallery and
		// number views it looks up.
		initViews();
		startAutoScroll();
		updateItems(items);
	}

	public void updateItems(Vector<StationInfo2> items){
		// A null or empty list keeps the old adapter, and updateVisibility then hides the strip.
		if (items != null && items.size() > 0) {
			gallery.setAdapter(new BitmapGalleryAdapter(activity,
					items, !fullMode));
			updateNumbers(0);

		}
		this.updateVisibility(items);
	}
	
	public boolean updateVisibility(Vector<StationInfo2> items){
		boolean ret = true;
		this.items = items;
		boolean hiddenFlag = false;
		if (this.fullMode) {
			hiddenFlag = hiddenInFullMode;
		} else {
			hiddenFlag = hiddenInCompactMode;
		}
		if (items == null || items.size() <= 0 || sizeLevel < 0 || !hiddenFlag) {
			// 隐藏广告图片
			layoutGallery.setVisibility(View.GONE);
			ret = false;
		} else {
			layoutGallery.setVisibility(View.VISIBLE);
			// The number row appears only when showNumbers is set and there are two or more items.
			if (sizeLevel < 0 || !showNumbers || items.size() <= 1) {
				numberLayout.setVisibility(View.GONE);
			} else {
				numberLayout.setVisibility(View.VISIBLE);
			}
		}
		return ret;
	}

	public void stop() {
		// The scroll thread checks this after each sleep, so it may post one more position before
		// it exits.
		this.stopped = true;
	}

	private void startAutoScroll() {
		// Prevents a second scroll thread from starting for the same instance.
		if (!initialized) {
			initialized = true;
		} else {
			return;
		}
		Runnable r = new AutoScrollTask(this);
		new Thread(r, "启动自动图片线程").start();
	}

	// Lets the gallery listeners update the number indicator
	static void refreshNumbers(BannerGallery owner, int pos) {
		owner.updateNumbers(pos);
	}

	/**
	 * Rebuilds the row from scratch. For three items and pos 1 it shows "1  ", "2  " and "3  ",
	 * with the second label at 20dp and the others at 14dp.
	 */
	private void updateNumbers(int pos) {
		numberLayout.removeAllViewsInLayout();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				TextView tv = new TextView(activity);
				tv.setText("" + (i + 1) + "  ");
				tv.setTextColor(this.activity.getResources().getColorStateList(
						R.color.lightgray));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

				if (pos == i) {
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				}
				numberLayout.addView(tv);
			}
		}
	}

	private void initViews() {

		// Position of the number row, at x 5; y is replaced below, based on the gallery height.
		AbsoluteLayout.LayoutParams relUp = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				5, 100);
		// x starts as WRAP_CONTENT (-2), so the compact-mode +5 below places the close button at x
		// 3.
		AbsoluteLayout.LayoutParams closeRel = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 150);

		this.layoutGallery = (AbsoluteLayout) activity
				.findViewById(R.id.layout_gallery);
		gallery = (MyGallery) activity.findViewById(R.id.gallery);
		gallery.setFadingEdgeLength(0);

		this.numberLayout = (LinearLayout) activity
				.findViewById(R.id.gallery_number);
		this.numberContainer = (RelativeLayout) activity
				.findViewById(R.id.gallery_number_rl);
		this.closeContainer = (RelativeLayout) activity
				.findViewById(R.id.close_rl);
		if (fullMode) {
			closeContainer.setVisibility(View.GONE);
		}
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		ViewGroup.LayoutParams lp = gallery.getLayoutParams();
		if (this.fullMode) {
			// For example, a 480x800 screen has 384000 pixels and gets the 140dp height.
			if (metrics.heightPixels * metrics.widthPixels > 153600) {// 240*640
				lp.height = AppConfig.dpToPx(activity, 140);
			} else {
				lp.height = AppConfig.dpToPx(activity, 120);
			}
			// The number row sits 30dp and the close button 80dp above the gallery's bottom edge;
			// at 140dp that puts them at y 110dp and 60dp.
			relUp.y = lp.height - AppConfig.dpToPx(activity, 30);
			closeRel.y = lp.height - AppConfig.dpToPx(activity, 80);

		} else {
			// The compact banner is 55dp tall, which puts the number row at y 40dp and the close
			// button at y 15dp.
			lp.height = AppConfig.dpToPx(activity, 55);
			relUp.y = lp.height - AppConfig.dpToPx(activity, 15);
			closeRel.y = lp.height - AppConfig.dpToPx(activity, 40);
			closeRel.x = closeRel.x + 5;
		}

		// Buckets by height in pixels: up to 320 is 0, up to 480 is 1, up to 800 is 2, and
		// anything taller is 3. A 720-pixel-high screen gets 2.
		if (metrics.heightPixels <= 320) {
			sizeLevel = 0;
		} else if (metrics.heightPixels > 320 && metrics.heightPixels <= 480) {
			sizeLevel = 1;
		} else if (metrics.heightPixels > 480 && metrics.heightPixels <= 800) {
			sizeLevel = 2;
		} else if (metrics.heightPixels > 800 && metrics.heightPixels <= 1000) {
			sizeLevel = 3;
		} else if (metrics.heightPixels > 1000) {
			sizeLevel = 3;
		}

		// The layout params are applied only after every size and offset above has been computed.
		gallery.setLayoutParams(lp);
		numberContainer.setLayoutParams(relUp);
		closeContainer.setLayoutParams(closeRel);

		// 事件处理
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));

		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));

		gallery.setOnTouchListener(new GalleryTouchListener(this));

	}

	/**
	 * Message what 1 carries the target position in arg1. Other codes are ignored, and any
	 * exception from setSelection is swallowed.
	 */
	class GalleryHandler extends Handler {

		private GalleryHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					if (gallery != null) {
						gallery.setSelection(msg.arg1);
					}
				} catch (Exception ex) {
				}
				break;

			}
		}

	}

	private class CloseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Hiding the strip alone would be undone by the next updateVisibility call, so the
			// mode's static flag is cleared as well.
			layoutGallery.setVisibility(View.GONE);
			if (fullMode) {
				hiddenInFullMode = false;
			} else {
				hiddenInCompactMode = false;
			}
			String exemptMessage = "可在 工具设置 中重新打开";
			Toast.makeText(activity, exemptMessage, 8000).show();
		}
	}

}
