package com.brinevik.framwork.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/** A horizontally scrolling list (the category filter rows): children laid out left to right. */
public class HorizontialListView extends AdapterView<ListAdapter> {

	ListAdapter mAdapter;
	/**
	 * Adapter index just left of the first child. -1 while the first item is shown.
	 */
	int mLeftViewIndex = -1;
	/**
	 * Adapter index of the next item to add on the right.
	 */
	private int mRightViewIndex = 0;
	private int mCurrentX;
	int mNextX;
	/**
	 * Largest scroll x. Unknown (MAX_VALUE) until the last item has been added.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child within this view.
	 */
	private int mDisplayOffset = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
	OnItemSelectedListener mOnItemSelected;
	OnItemClickListener mOnItemClicked;
	OnItemLongClickListener mOnItemLongClicked;
	boolean mDataChanged = false;
	private int mSelection = -1;
	private final DataSetObserver mDataObserver = new ListDataObserver(this);

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(getContext());
		mGesture = new GestureDetector(getContext(), new ListGestureListener(this));
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelected = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClicked = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mOnItemLongClicked = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		// The first child is adapter item mLeftViewIndex + 1. A selection off screen maps to no
		// child and gives null.
		return mSelection < 0 ? null : getChildAt(mSelection - mLeftViewIndex - 1);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		// The adapter must not be null.
		mAdapter.registerDataSetObserver(mDataObserver);
		reset();
	}

	@Override
	public void setSelection(int position) {
		mSelection = position;
		requestLayout();
	}

	synchronized void reset() {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		// Removed children are not queued for reuse.
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Default: wrap the width, fill the height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		// Each child is measured at most this list's width and height.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		// On a data change, rebuilds from scratch but keeps the scroll position.
		if (mDataChanged) {
			int oldCurrentX = mCurrentX;
			reset();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		// A running fling takes its current x.
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamps x to 0..mMaxX and stops the scroller at either end.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		// Current 100 and next 130 give dx -30: content shifts 30 px left.
		int dx = mCurrentX - mNextX;
		// Order matters: drop off-screen views, fill the gaps, then place. All three use dx before
		// mCurrentX moves.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		if (!mScroller.isFinished()) {
			// Lays out again next frame until the scroller ends; this animates the fling.
			post(new ListLayoutRunnable(this));
		}
	}

	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		// Adds items while the shifted right edge is still inside the view.
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			child.setSelected(mRightViewIndex == mSelection);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				// The last item's right edge fixes mMaxX: 1500 px of content in a 1000 px view at
				// x 0 gives 500.
				mMaxX = mCurrentX + rightEdge - getWidth();
			}
			if (mMaxX < 0) {
				// Content narrower than the view gives 0, so it cannot scroll.
				mMaxX = 0;
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			child.setSelected(mLeftViewIndex == mSelection);
			// Prepended at index 0. The offset moves left by its width, so the existing children
			// keep their place.
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The offset grows by the removed width, so the remaining children stay put.
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// Children sit side by side from the offset, shifted by dx.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first. The gesture detector sees it too, and either one can mark
		// it handled.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated: a leftward fling (negative) raises x, within 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	boolean onDown(MotionEvent e) {
		// A touch stops any fling in progress.
		mScroller.forceFinished(true);
		return true;
	}
}
