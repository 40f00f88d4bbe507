/*
 * Lays out a horizontally scrollable row of tab views and tracks one selected tab. onMeasure sizes
 * tabs either at their natural widths (autofit) or evenly, so that at most mMaxTabInPage fit the
 * visible width. It also records the total strip width mRealWidth, which bounds every scroll
 * through the clamping scrollTo override. Horizontal moves past the touch slop are intercepted and
 * turned into direct scrolling, while shorter touches reach each tab's TabClickListener. Selecting
 * a tab updates the selected states and the indicator rectangle, then posts a TabScrollRunnable
 * that smooth-scrolls the strip to bring the tab into view.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

public class ScrollTabWidget extends ViewGroup {
	
	static final float MAX_SCROLL_FACTOR = 0.5f;
	/**
	 * Minimum gap in milliseconds between smoothScrollBy calls for a move to be animated; calls
	 * closer together jump straight to the target.
	 */
	static final int ANIMATED_SCROLL_GAP = 250;
	/**
	 * Value of mMaxTabInPage meaning tabs keep their own measured widths instead of sharing the
	 * visible width evenly.
	 */
	public static final int TABS_AUTOFIT = 0;
	private static final int TOUCH_REST = 0;
	private static final int TOUCH_DOWN = 1;
	private static final int TOUCH_SCROLLING = 2;
	
	/**
	 * Total strip width from the last measure; together with mPageWidth it sets the scroll range 0
	 * to mRealWidth - mPageWidth.
	 */
	private int mRealWidth = 0;
	
	private int mTabHeight;
	private int mRealHeight;
	private int mPageHeight;
	/**
	 * Visible width from the last measure; TabScrollRunnable reads it to decide whether a tab fits
	 * on screen.
	 */
	int mPageWidth;
	
	/**
	 * Time of the previous smoothScrollBy on the animation clock, compared against
	 * ANIMATED_SCROLL_GAP.
	 */
	private long mLastScroll;
	
	private int mTouchState = TOUCH_REST;
	private int mLastMotionX;
	private int mTouchSlop;
	
	private Scroller mScroller;
	private int mMaxTabInPage = TABS_AUTOFIT;
	/**
	 * Pending TabScrollRunnable; each animateToTab call replaces it, and it is set back to null
	 * when it runs.
	 */
	Runnable mTabSelector;
	/**
	 * Per-tab width: exact in fixed-count mode, the average of natural widths in autofit mode. It
	 * also sizes the indicator and the scroll margins.
	 */
	int mTabWidth;
	/**
	 * Index of the selected tab; -1 until the first tab is selected.
	 */
	private int mSelectedTab = -1;
	
	private Paint mTabBgPaint;
	
	private OnTabChangeListener mTabChangeListener;
	private OnTabClickListener mTabClickListener;
	
	private int mProgress = 0;

	/**
	 * Indicator bounds; for a selected tab this is a 6-pixel strip along the bottom of that tab's
	 * slot.
	 */
	private Rect mTabBgRect = new Rect();
	
	public ScrollTabWidget (Context context) {
		super (context);
		initScrollTabWidget();
	}

	
	
	public ScrollTabWidget (Context context, AttributeSet attrs) {
		super (context, attrs);
		initScrollTabWidget();
	}
	
	public ScrollTabWidget (Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		initScrollTabWidget();
	}
	
	private void initScrollTabWidget () {
		// ViewGroups skip their own drawing by default; clearing the flag lets this view draw.
		setWillNotDraw(false);
		
		mTabBgPaint = new Paint();
		mTabBgPaint.setAntiAlias(true);
		mTabBgPaint.setColor(Color.parseColor("#2277bb"));
		
		mScroller = new Scroller(getContext());
		
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		// Movement below this many pixels counts as a tap, not a drag.
		mTouchSlop = configuration.getScaledTouchSlop();
	}
	
	public void setOnTabChangeListener (OnTabChangeListener l) {
		mTabChangeListener = l;
	}
	
	public void setOnTabClickListener (OnTabClickListener l) {
		mTabClickListener = l;
	}
	
	public void addTab (View tabView) {
		addView(tabView);
		// The first added tab is selected at once because mSelectedTab is still -1, so the change
		// listener hears oldTab -1.
		if (mSelectedTab == -1) {
			setCurrentTab(0);
		}
	}
	
	@Override
	public void addView(View child, int index, LayoutParams params) {
		super.addView(child, index, params);
		
		child.setFocusable(true);
		// The click listener keeps the index tabCount - 1 taken after the add, which is the last
		// child slot.
		child.setOnClickListener(new TabClickListener(getTabCount() - 1));
	}
	
	@Override
	public void addView (View child) {
		addView(child, -1, child.getLayoutParams());
	}
	
	@Override
	public boolean addViewInLayout(View child, int index, LayoutParams params) {
		// the child is not added yet, so its index is the current tab count
		child.setOnClickListener (new TabClickListener (getTabCount()));
		child.setFocusable(true);
		// Passing false for preventRequestLayout means the add still requests a layout.
		return super.addViewInLayout(child, index, params, false);
	}
	
	public boolean addViewInLayout (View child) {
		return addViewInLayout (child, -1, child.getLayoutParams());
	}

	public void setMaxTabInPage (int count) {
		mMaxTabInPage = count;
		requestLayout();
	}
	
	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the scroller animation runs. scrollBy goes
		// through the clamped scrollTo override, so the strip stops at its ends.
		if (mScroller.computeScrollOffset()) {
			int oldX = getScrollX();
			int oldY = getScrollY();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			scrollBy(x - oldX, y - oldY);
		}
	}
	
	public final void smoothScrollTo (int x, int y) {
		smoothScrollBy(x - getScrollX(), y - getScrollY());
	}
	
	public final void smoothScrollBy (int dx, int dy) {
		if (getChildCount() == 0) {
			return;
		}
		// The move is animated only if more than ANIMATED_SCROLL_GAP ms have passed since the last
		// call; otherwise any running animation is aborted and the view jumps by dx, dy.
		long duration = AnimationUtils.currentAnimationTimeMillis() - mLastScroll;
		if (duration > ANIMATED_SCROLL_GAP) {
			final int scrollRange = mRealWidth - getWidth();
			
			final int scrollX = getScrollX();
			// The target is clamped to 0..scrollRange, and dy is ignored here. With mRealWidth 800
			// and width 480 the range is 320, so scrollX 300 plus dx 100 starts a 20-pixel scroll.
			int tmp = Math.max(0, Math.min(scrollX + dx, scrollRange));
			mScroller.startScroll(scrollX, getScrollY(), tmp - scrollX, 0);
			postInvalidate();
		} else {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			scrollBy(dx, dy);
		}
		mLastScroll = AnimationUtils.currentAnimationTimeMillis();
	}
	
	public void setScrollProgress (int progress) {
		mProgress = progress;
		// Shifts a strip-wide rectangle by progress percent of the strip width: mRealWidth 600 and
		// progress 25 give left 150 and right 750.
		mTabBgRect.set(mRealWidth * progress / 100, 0, mRealWidth * progress / 100 + mRealWidth, mTabHeight);
		invalidate();
	}
	
	public void setCurrentTabByTag (String tag) {
		View tab = findViewWithTag(tag);
		// An unknown tag leaves the selection unchanged.
		if (tab == null) {
			return;
		}
		setCurrentTab (indexOfChild(tab));
	}
	
	public void setCurrentTab (int index) {
		setCurrentTab(index, false);
	}
	
	public void setCurrentTab (int index, boolean trigerChangeCb) {
		// Indexes past the last tab are ignored. A negative index clears the selection, and the
		// listener then gets a null view because getChildAt returns null out of range.
		if (index >= getTabCount()) {
			return;
		}
		
		// Re-selecting the current tab with the flag set only notifies the listener, passing the
		// same index as new and old, and changes no state. Without the flag the call falls through
		// and re-applies the selection.
		if ((index == mSelectedTab) && trigerChangeCb) {
			if (mTabChangeListener != null) {
				mTabChangeListener.onTabSelectionChanged(getChildTabViewAt(index), index, index, trigerChangeCb);
			}
			return;
		}

		int oldSelected = mSelectedTab;
		if (mSelectedTab != -1) {
			getChildTabViewAt (mSelectedTab).setSelected(false);
		}
		
		mSelectedTab = index;
		
		if (index >= 0) {
			getChildTabViewAt (mSelectedTab).setSelected(true);
			// With mTabWidth 120, mTabHeight 48 and tab 2, the indicator is (240, 42, 360, 48).
			mTabBgRect.set(mSelectedTab * mTabWidth, mTabHeight - 6, (mSelectedTab + 1) * mTabWidth, mTabHeight);
			animateToTab(mSelectedTab);
		}
		
		if (mTabChangeListener != null) {
			mTabChangeListener.onTabSelectionChanged(getChildTabViewAt(mSelectedTab), mSelectedTab, oldSelected, trigerChangeCb);
		}
	}
	
	public void animateToTab (int index) {
		// Cancelling the pending runnable means only the latest requested tab is scrolled to.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		
		mTabSelector = new TabScrollRunnable(this, index);
		final Runnable r = mTabSelector;
		// Posting defers the scroll, so the tab's bounds are read when the runnable runs.
		post (r);
	}
	
	public int getCurrentTab () {
		return mSelectedTab;
	}
	
	public int getTabCount () {
		return getChildCount();
	}
	
	public View getChildTabViewAt (int index) {
		return getChildAt (index);
	}
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int childCount = getChildCount ();
		final int measuredWidth = getMeasuredWidth();
		final int measuredHeight = getMeasuredHeight();
		
		mPageWidth = measuredWidth;
		mPageHeight = measuredHeight;
		if (mMaxTabInPage == TABS_AUTOFIT) {
			// Each visible child is measured with the parent's specs and the widths are summed.
			// mTabWidth divides that sum by all children, GONE ones included: widths 100, 150 and
			// 110 give 360 and 120.
			mRealWidth = 0;
			mRealHeight = measuredHeight;
			for (int idx = 0; idx < childCount; idx++) {
				View child = getChildAt (idx);
				if (child.getVisibility() == View.GONE) {
					continue;
				}

				measureChild (child, widthMeasureSpec, heightMeasureSpec);
				mRealWidth += child.getMeasuredWidth();
			}
			
			mTabWidth = (childCount > 0) ? mRealWidth / childCount : 0;
			mTabHeight = measuredHeight - getPaddingTop() - getPaddingBottom();
		} else {
			int viewableChildCount = 0;
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				viewableChildCount ++;
			}
			
			// The padded width is split among min(mMaxTabInPage, visible tabs). Width 480 with max
			// 4 gives 120 each for 6 tabs (strip 720, scrollable), or 240 each for 2. With no
			// visible tabs, mTabWidth keeps its old value.
			if (viewableChildCount > 0) {
				if (viewableChildCount >= mMaxTabInPage) {
					mTabWidth = (measuredWidth - getPaddingLeft() - getPaddingRight()) / mMaxTabInPage;
				} else {
					mTabWidth = (measuredWidth - getPaddingLeft() - getPaddingRight()) / viewableChildCount;
				}
			}
			
			mTabHeight = measuredHeight - getPaddingTop() - getPaddingBottom();
			mRealWidth = viewableChildCount * mTabWidth;
			mRealHeight = mPageHeight;
			if (mSelectedTab > -1) {
				// Recomputed here because mTabWidth may have changed.
				mTabBgRect.set(mSelectedTab * mTabWidth, mTabHeight - 6, (mSelectedTab + 1) * mTabWidth, mTabHeight);
			}
			// Every visible tab is forced to exactly mTabWidth by mTabHeight.
			int childWidthSpec = MeasureSpec.makeMeasureSpec(mTabWidth, MeasureSpec.EXACTLY);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(mTabHeight, MeasureSpec.EXACTLY);
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}
	
	protected void onLayout (boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int leftSpace = getPaddingLeft();
		int topSpace = getPaddingTop();
		// Visible children are placed edge to edge from the left padding at their measured sizes;
		// GONE children take no space.
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(leftSpace, topSpace, leftSpace + child.getMeasuredWidth(), topSpace + child.getMeasuredHeight());
				leftSpace += child.getMeasuredWidth();
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean ret = false;
		// when dragging mode, we interept all touch events
		
		if (TOUCH_SCROLLING == mTouchState) {
			return true;
		}
		
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			final int xDiff = Math.abs((int)ev.getX() - mLastMotionX);
			// Distance is measured from the x of the last DOWN. Passing the slop starts a drag and
			// stops ancestors from intercepting the rest of the gesture.
			if (xDiff > mTouchSlop) {
				mLastMotionX = (int)ev.getX();
				mTouchState = TOUCH_SCROLLING;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = (int)ev.getX();
			mTouchState = TOUCH_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_REST;
		}
		
		// Returning true takes the gesture away from the tabs, which then receive a cancel event.
		if (mTouchState != TOUCH_REST) {
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;
		final int action = ev.getAction();
		int x = (int)ev.getX();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A DOWN that arrives while the drag state is still set resets that state and is
			// consumed.
			if (mTouchState == TOUCH_SCROLLING) {
				mTouchState = TOUCH_REST;
				mLastMotionX = x;
				break;
			}
			// not dragging: leave the down event to the tabs
			return ret;
		case MotionEvent.ACTION_MOVE:
			if (TOUCH_SCROLLING == mTouchState) {
				final int dx = x - mLastMotionX;
				// Content follows the finger: moving right by 30 pixels scrolls left by 30,
				// clamped by scrollTo.
				scrollBy(-dx, 0);
				mLastMotionX = x;
			} else if (mTouchState == TOUCH_REST) {
				if (Math.abs(x - mLastMotionX) > mTouchSlop) {
					mLastMotionX = x;
					mTouchState = TOUCH_SCROLLING;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_REST;
		}
		
		// Every other event is consumed, so the rest of the gesture keeps arriving here.
		return true;
	}
	
	@Override
	public void scrollTo (int x, int y) {
		// Strip 720 and page 480 give the range 0..240, so 300 becomes 240 and -10 becomes 0; a
		// strip narrower than the page cannot scroll.
		int maxScrollX = Math.max(0, mRealWidth - mPageWidth);
		x = between(x, 0, maxScrollX);
		super.scrollTo(x, y);
	}

	public static final int between(int value, int min, int max) {
		// If min exceeds max, max is returned.
		return Math.min(max, Math.max(min, value));
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	public interface OnTabChangeListener {
		/**
		 * flag carries the caller's trigger value; for a re-selected tab, tabIndex equals oldTab.
		 */
		void onTabSelectionChanged (View view, int tabIndex, int oldTab, boolean flag);
	}
	
	public interface OnTabClickListener {
		/**
		 * flag is true when the clicked tab is already the selected one.
		 */
		void onTabClick (View view, int tabIndex, boolean flag);
	}
	
	private class TabClickListener implements View.OnClickListener {

		private final int tabIndex;
		
		private TabClickListener (int index) {
			tabIndex = index;
		}
		
		@Override
		public void onClick(View v) {
			if (mTabClickListener != null) {
				// The click is reported before the selection changes, so flag reflects the state
				// before this click. Passing true to setCurrentTab then notifies the change
				// listener even on re-selection.
				mTabClickListener.onTabClick(v, tabIndex, tabIndex == mSelectedTab);
			}
			setCurrentTab(tabIndex, true);
		}
		
	}
}
