/*
 * Shows a short-lived tip, an icon beside a line of text, in a system overlay window above other
 * windows, using the application context. showView inflates the tip, centers it inside a
 * full-screen transparent FrameLayout, adds that frame through WindowManager and calls show() to
 * animate it in. It then posts a runnable on the frame that, after the given delay, calls hide()
 * and removes the window. All state lives in static fields, so only one tip exists at a time.
 * show() and hide() read mPopupLayout and mContext as set by showView, so they must not run before
 * it.
 */
package com.melvenia.common;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.sdk.HdmManager;

/**
 * 在窗口上层显示带图标的提示帮助类
 *
 */
public class ShowTipViewHelp {

	static WindowManager wm;
	static WindowManager.LayoutParams lp;
	static FrameLayout mPopupLayout;
	static ViewGroup mParentView;
	static LayoutInflater inflater;
	static long mTime = 1000;
	
	public static boolean isAddTipView = false;
	static Context mContext = null;

	/**
	 * time is the display duration in milliseconds, handed to postDelayed; icon is a drawable
	 * resource id.
	 */
	public static void showView(final long time,final int icon,String tipStr) {

		mContext = HdmManager.getAppcationContext();

		PrintLog.i("showtio", "isAddTipView :"+ isAddTipView);
		
		// Calls made while a tip is on screen are dropped rather than queued, as are calls with no
		// context or with null or empty text.
		if (isAddTipView || mContext == null || tipStr == null
				||"".equals(tipStr) ) {
			return;
		}
		// The flag is set before the view is added and is cleared by the delayed runnable, or at
		// once if the view cannot be added, so it blocks a second overlay until time has passed.
		isAddTipView = true;
		// The inflater is cached across calls, while the WindowManager is fetched again on each
		// call.
		if (inflater == null) {
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		
		LayoutParams fl = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupLayout = (FrameLayout) inflater.inflate(R.layout.animation_view, null);
		ImageView ivIcon = (ImageView) mPopupLayout.findViewById(R.id.ivIcon);
		TextView tvShowView = (TextView) mPopupLayout.findViewById(R.id.tvShowView);

		ivIcon.setImageResource(icon);
		tvShowView.setText(tipStr);
		fl.gravity = Gravity.CENTER;
		mPopupLayout.setLayoutParams(fl);
		mPopupLayout.setBackgroundColor(mContext.getResources().getColor(R.color.jifen_tip));
		// The tip stays hidden until show() starts the entry animation, after the window has been
		// added.
		mPopupLayout.setVisibility(View.GONE);
		
		ViewGroup.LayoutParams fl1 = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A new parent frame is built on each call, so mParentView refers only to the latest
		// overlay.
		mParentView = new FrameLayout(mContext);
		mParentView.setLayoutParams(fl1);
		mParentView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		mParentView.addView(mPopupLayout, fl);
		
		// TYPE_SYSTEM_OVERLAY draws above other apps' windows. Without the matching overlay
		// permission, addView throws; the tip is then not shown and isAddTipView is reset.
		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						, PixelFormat.TRANSLUCENT);

		// The window fills the screen, and the tip sits centered in it through fl.gravity.
		wlp.width = LayoutParams.MATCH_PARENT;
		wlp.height =  LayoutParams.MATCH_PARENT;
		
		try {
			wm.addView(mParentView, wlp);
		} catch (RuntimeException e) {
			isAddTipView = false;
			return;
		}
		show();
		mParentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				isAddTipView = false;
				hide();
				// removeView throws if the frame is no longer attached, so the removal runs only
				// while it still has a parent.
				if (mParentView != null && mParentView.getParent() != null) {
					wm.removeView(mParentView);
				}
				mPopupLayout.setClickable(false);
				mPopupLayout.setEnabled(false);
			}
		}, time);
	}
	
	/**
	 * 显示提示，showJifen 决定使用积分图标还是奖励图标
	 */
	public static void showView(final long time,boolean showJifen,String tipStr) {
		int icon = showJifen ? R.drawable.jifen : R.drawable.ic_award;
		showView(time,icon,tipStr);

	}

	/**
	 * Loads jfmb_show and makes the tip visible; a call before showView would dereference null
	 * fields.
	 */
	public static void show() {

		Animation localAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.jfmb_show);
		mPopupLayout.startAnimation(localAnimation);
		mPopupLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts jfmb_hide and sets the tip to GONE in the same step; the caller's runnable removes
	 * the window right after.
	 */
	public static void hide() {
		Animation localAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.jfmb_hide);
		mPopupLayout.startAnimation(localAnimation);
		mPopupLayout.setVisibility(View.GONE);
	}

}
