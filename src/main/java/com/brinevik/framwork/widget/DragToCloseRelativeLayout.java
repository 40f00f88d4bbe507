package com.brinevik.framwork.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/** A screen root that closes the screen when dragged to the right by a third of its width. */
public class DragToCloseRelativeLayout extends RelativeLayout {

	public interface OnCloseListener {
		void onClose();
	}

	private boolean mDragable = true;
	private OnCloseListener mListener;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public DragToCloseRelativeLayout(Context context) {
		this(context, null);
	}

	public DragToCloseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragable(boolean dragable) {
		mDragable = dragable;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mDragable) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			// Takes over only a rightward drag past touch slop and more than twice as wide as
			// tall: dx 40, dy 15 qualifies.
			return dx > mTouchSlop && dx > 2 * Math.abs(ev.getY() - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// On release, closes after a drag over a third of the width: a 1080 px view needs more
		// than 360 px.
		if (mDragable && ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() - mDownX > getWidth() / 3f
				&& mListener != null) {
			mListener.onClose();
		}
		// Consumes every touch while draggable, so the up arrives here.
		return mDragable;
	}
}
