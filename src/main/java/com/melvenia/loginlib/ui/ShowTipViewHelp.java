/*
 * Shows a short-lived tip, made of an icon and a line of text, in its own full-screen window above
 * the app. It animates the tip in, hides it after a delay and then removes the window. All state
 * is static, so one tip exists at a time. setContext must be called first. showView then builds
 * and adds the views, and two chained delayed runnables on the parent view hide the tip, remove
 * the window and clear the busy flag.
 */
package com.melvenia.loginlib.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.loginlib.R;

public class ShowTipViewHelp {
    /**
     * Set while a tip is on screen and cleared only by the removal runnable. Any showView call
     * made in that span is dropped, not queued.
     */
    public static boolean isAddTipView = false;

    /**
     * Delay in milliseconds between starting the hide animation and removing the window, which
     * gives the animation time to play.
     */
    static long mTime = 1000;

    static FrameLayout mPopupLayout;
    static ViewGroup mParentView;
    static WindowManager.LayoutParams lp;
    static WindowManager wm;

    static LayoutInflater inflater;

    static Context mContext = null;

    /**
     * time is how long, in milliseconds, the tip stays before it hides, and the window stays for
     * time plus mTime. With time 2000 the tip starts hiding at 2 s and the window is removed at 3
     * s.
     */
    public static void showView(long time, int drawId, String drawString) {
        // 初始化
        if (isAddTipView || mContext == null || drawString == null || "".equals(drawString)) {
            // 正在显示或参数无效时直接返回
            return;
        }
        isAddTipView = true;
        // 创建一个LayoutInflater
        if (inflater == null) {
            // The inflater is cached across calls and comes from whichever context was set when it
            // was first needed.
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Fetched again on every call because the removal step sets wm to null.
        wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        // 创建主要View对象
        mPopupLayout = (FrameLayout) inflater.inflate(
                R.layout.animation_view, null);
        ImageView ivIcon = (ImageView) mPopupLayout.findViewById(R.id.ivIcon);
        TextView tvShowView = (TextView) mPopupLayout
                .findViewById(R.id.tvShowView);
        ivIcon.setImageResource(drawId);
        tvShowView.setText(drawString);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mPopupLayout.setLayoutParams(params);
        mPopupLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dm_jifen_tip));
        // The tip starts hidden; show() makes it visible together with the enter animation.
        mPopupLayout.setVisibility(View.GONE);
        LayoutParams layoutParams = new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // This wrapper frame is what goes into the window, and the popup is centred inside it by
        // the gravity set above.
        mParentView = new FrameLayout(mContext);
        mParentView.setLayoutParams(layoutParams);
        mParentView.setBackgroundColor(mContext.getResources().getColor(R.color.dm_transparent));
        mParentView.addView(mPopupLayout, params);

        // A full-screen, non-interactive application window, so the tip is added to the window
        // manager rather than to an activity layout.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // The window fills the screen so the centred popup sits in the middle of the display.
        // FLAG_NOT_TOUCHABLE lets touches pass through to the app beneath.
        windowParams.width = LayoutParams.MATCH_PARENT;
        windowParams.height = LayoutParams.MATCH_PARENT;

        wm.addView(mParentView, windowParams);
        show();

        mParentView.postDelayed(new Runnable() {

            @Override
            public void run() {
                hide();

                mParentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the null check, so the flag is reset even when there is
                        // no window to remove.
                        isAddTipView = false;
                        if (mParentView != null && wm != null) {
                            wm.removeView(mParentView);
                            // Nulling wm means this removal runs at most once for each added
                            // window.
                            wm = null;
                        }

                    }
                }, mTime);
            }
        }, time);
    }

    /**
     * 显示
     */
    public static void showView(long time, boolean isJifen, String drawString) {
        int resId = 0;
        // isJifen picks between the two drawable icons.
        resId = isJifen ? R.drawable.jifen : R.drawable.manbi;
        showView(time, resId, drawString);
    }

    /**
     * Needs mPopupLayout, which only showView creates.
     */
    public static void show() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.jfmb_show);
		mPopupLayout.startAnimation(animation);
        mPopupLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏，播放隐藏动画并隐藏提示view
     */
    public static void hide() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.jfmb_hide);
		mPopupLayout.startAnimation(animation);
        // ViewGroup still draws a child that has a running animation, so the hide animation shows
        // even though the view is set GONE at once.
        mPopupLayout.setVisibility(View.GONE);
    }

    /**
     * Stored statically and used by every later call. While it is null, showView returns without
     * doing anything.
     */
    public static void setContext(Context mContext) {
        ShowTipViewHelp.mContext = mContext;
    }

}
