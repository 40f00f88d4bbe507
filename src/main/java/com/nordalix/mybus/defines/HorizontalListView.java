/*
 * Horizontally scrolling AdapterView that creates only the adapter items overlapping its width and
 * places them edge to edge at their measured widths. Each onLayout shifts children by the change
 * from lastScrollX to scrollX, recycles those pushed fully off either side, fills gaps at both
 * ends from the adapter and lays the row out from totalWidthOffset. Flings run on a Scroller that
 * onLayout polls, posting a LayoutRunnable while it runs. scrollToPosition instead rebuilds the
 * row around one item. Scroll limits become known only when item 0 or the last item is created.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 水平ListView，移出屏幕的item视图保存在队列中复用。
 */
public class HorizontalListView extends AdapterView {


    protected ListAdapter listAdapter;
    protected Scroller scroller;//滚动控制
    /**
     * Scroll value at which the current children were last laid out; onLayout shifts them by
     * lastScrollX - scrollX, then copies scrollX here.
     */
    protected int lastScrollX;
    /**
     * Requested scroll distance, growing as content moves left; onLayout reads it from the
     * Scroller and clamps it to the range minScrollX to maxScrollX.
     */
    protected int scrollX;

    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;

    private Context context;
    private GestureDetector gestureDetector;
    
    
    static final int MODE_NONE = 0;
    static final int MODE_SCROLL_TO = 4;
    static final int MODE_SCROLL_BY = 5;

    
    public boolean scrollable = true;
    int layoutMode = MODE_NONE;
    /**
     * Adapter index of the next item to add on the left, one before the first child; -1 means item
     * 0 is already shown.
     */
    int leftIndex = -1;
    /**
     * Adapter index of the next item to add on the right, one past the last child.
     */
    private int rightIndex = 0;
    /**
     * Unbounded until the last item is created; then it is the scroll value at which that item's
     * right edge meets the view's right edge.
     */
    private int maxScrollX = Integer.MAX_VALUE;
    /**
     * Unbounded until item 0 is added on the left; then it is the scroll value at which item 0's
     * left edge reaches x 0, never above 0.
     */
    private int minScrollX = Integer.MIN_VALUE;
    /**
     * X position of the first child: removing a left child adds its width and adding one subtracts
     * it, so the remaining children keep their places.
     */
    private int totalWidthOffset = 0;
    private Queue<View> recycledViews = new LinkedList<View>();
    
    boolean dataChanged = false;
    private int targetPosition;// Scroll to
    private int pendingScrollX;// Scroll to
    private int firstVisiblePosition = 0;

    private GestureDetector.OnGestureListener gestureListener = new ListGestureListener(
            this);
    private DataSetObserver dataSetObserver = new ListDataObserver(this);

    @Override
	public Adapter getAdapter() {
        return getListAdapter();
    }

    @Override
	public void setAdapter(Adapter adapter) {
        setListAdapter((ListAdapter) adapter);
    }

    /**
     * 构造函数，需要指定上下文和AttributeSet */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resetState();
    }

    /**
     * 重置状态，然后构造scroller和手势监测组件
     */
    synchronized void resetState() {
        leftIndex = -1;
        rightIndex = 0;
        totalWidthOffset = 0;
        lastScrollX = 0;
        scrollX = 0;
        firstVisiblePosition = 0;
        targetPosition = 0;
        pendingScrollX = 0;
        maxScrollX = Integer.MAX_VALUE;
        minScrollX = Integer.MIN_VALUE;

        scroller = new Scroller(this.getContext());
        gestureDetector = new GestureDetector(this.getContext(), gestureListener);
    }

    /**
     * 以目标位置为中心重置状态并构造scroller和手势监测组件
     */
    private synchronized void resetAroundPosition() {
        // Neighbours on both sides of targetPosition are filled next. Both scroll bounds are
        // cleared here, as in resetState.
        leftIndex = targetPosition - 1;
        rightIndex = targetPosition + 1;
        firstVisiblePosition = targetPosition;

        totalWidthOffset = 0;
        lastScrollX = 0;
        scrollX = 0;
        maxScrollX = Integer.MAX_VALUE;
        minScrollX = Integer.MIN_VALUE;

        scroller = new Scroller(this.getContext());
        gestureDetector = new GestureDetector(this.getContext(),
                gestureListener);
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener 
    		onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener 
    		onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener 
    		onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * 获取adapter
     * @return ListAdapter
     */
    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 设置adapter
     * @param adapter
     */
    public void setListAdapter(ListAdapter adapter) {
        if (listAdapter != null) {
            listAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        listAdapter = adapter;
        listAdapter.registerDataSetObserver(dataSetObserver);

        resetLayout();
    }

    final synchronized void resetLayout() {
        resetState();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    @Override
    public void setSelection(int i) {
        // Starts three items earlier so the requested item is not at the left edge; for example 5
        // goes to 2, and anything up to 3 goes to 0.
        i = (i - 3 > 0) ? i - 3 : 0;
        scrollToPosition(i, 0);
    }

    /**
     * 滚动到
     * @param position 位置索引
     * @param offset 偏移量
     */
    public void scrollToPosition(int position, int offset) {
        if (listAdapter == null)
            return;

        // Only outside touch mode is the position moved to an enabled item; in touch mode it is
        // used as given, so callers must keep it below getCount().
        if (!isInTouchMode()) {
            position = findEnabledPosition(position, true);
        }
        if (position < 0) {
            return;
        }

        // This only records the jump; the next onLayout performs it, placing the item's left edge
        // at paddingLeft + offset.
        layoutMode = MODE_SCROLL_TO;
        targetPosition = position;
        pendingScrollX = getPaddingLeft() + offset;

        requestLayout();
    }

    int findEnabledPosition(int index, boolean forward) {
        ListAdapter adapter = listAdapter;
        if (adapter == null || isInTouchMode()) {
            return INVALID_POSITION;
        }

        // Example with 5 items where 1 and 2 are disabled: forward from 1 returns 3, and backward
        // from 2 returns 0; running past either end gives INVALID_POSITION.
        int count = adapter.getCount();
        if (!adapter.areAllItemsEnabled()) {
            if (forward) {
                index = Math.max(0, index);
                while (index < count && !adapter.isEnabled(index)) {
                    index++;
                }
            } else {
                index = Math.min(index, count - 1);
                while (index >= 0 && !adapter.isEnabled(index)) {
                    index--;
                }
            }
            if (index < 0 || index >= count) {
                return INVALID_POSITION;
            }
            return index;
        } else {
            if (index < 0 || index >= count) {
                return INVALID_POSITION;
            }
            return index;
        }
    }

    // 此处为private
    private void addAndMeasureChild(final View child, int viewPos) {

        LayoutParams params = child.getLayoutParams();
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);

        // Adding with preventRequestLayout true keeps this call, made during onLayout, from
        // requesting another pass; a viewPos of -1 appends and 0 prepends.
        addViewInLayout(child, viewPos, params, true);

        final int itemHeight = getMeasuredHeight();
        int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(itemHeight,
                        MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), params.height);

        // WRAP_CONTENT is negative, so the width spec is 0 with UNSPECIFIED mode and the child
        // takes its natural width; the height is exactly this view's height less vertical padding.
        int childWidth = MeasureSpec.makeMeasureSpec(
                params.width > 0 ? params.width : 0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidth, childHeightSpec);
    }

    /**
     * 重置布局，根据layoutMode来控制添加view的行为
     * @param changed
	 * @param l left    布局区域左侧坐标相对于父布局的位置
	 * @param t top		布局区域顶侧坐标相对于父布局的位置
	 * @param r right	布局区域右侧坐标相对于父布局的位置
	 * @param b bottom	布局区域底侧坐标相对于父布局的位置
     */
    @Override
    protected synchronized void onLayout(final boolean changed, final int l,
            final int t, int r, int b) {
    	//将控件的上下左右位置传递给布局管理器
        super.onLayout(changed, l, t, r, b);

        if (listAdapter == null) 
            return;

        /* Data changed: reset but keep the scroll position. */
        if (dataChanged) {
            // resetState zeroes lastScrollX while scrollX keeps the old value, so dX below is
            // -oldScrollX and item 0 is placed there; for example, an old scroll of 300 puts item
            // 0 at x -300, leaving the view looking unchanged.
            int oldScrollX = lastScrollX;
            resetState();
            removeAllViewsInLayout();
            scrollX = oldScrollX;
            dataChanged = false;
        }

        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }

        // Check bounds.
        if (this.scrollX <= minScrollX) {
            this.scrollX = minScrollX;
            scroller.forceFinished(true);
        }
        
        if (this.scrollX >= maxScrollX) {
            this.scrollX = maxScrollX;
            scroller.forceFinished(true);
        }

        // Consume scroll.
        switch (layoutMode) {
        case MODE_SCROLL_TO: {
            // Old children are detached without recycling, and the row is rebuilt around
            // targetPosition at pendingScrollX; the fresh Scroller from resetAroundPosition starts
            // finished, so no animation follows the jump.
            int pScrollX = pendingScrollX;
            detachAllViewsFromParent();
            resetAroundPosition();
            addInitialView(targetPosition, pScrollX);

            layoutChildren(pScrollX);
            scrollX = pendingScrollX;
            targetPosition = -1;
            pendingScrollX = 0;
            break;
        }
        default:
            // Scroll by.
            int dX = lastScrollX - scrollX;

            // Remove views
            removeOffscreenViews(dX);

            // Add new views
            fillEdges(dX);

            // Layout
            layoutChildren(dX);
            break;
        }
        
        lastScrollX = scrollX;
        layoutMode = MODE_NONE;
        
        // Schedule animation, if necessary
        if (!scroller.isFinished()) {
            post(new LayoutRunnable(this));
        }
    }

    /**
     * 先从右侧添加view，再从左侧添加
     * @param offset 布局偏移量
     */
    private void fillEdges(int offset) {
    	
        View rightChild = getChildAt(getChildCount() - 1);
        // rightChildLeft holds the last child's right edge, where the next right item starts; with
        // no children, both edges start at 0.
        int rightChildLeft = rightChild != null ? rightChild.getRight() : 0;
        fillRight(rightChildLeft, offset);

        View leftChild = getChildAt(0);
        int leftChildLeft = leftChild != null ? leftChild.getLeft() : 0;
        fillLeft(leftChildLeft, offset);
    }

    /**
     * @param position 列表中的位置
     * @param offset 偏移量
     */
    private void addInitialView(int position, int offset) {
        // convertView and parent are null here, so the adapter builds a fresh view, and the row
        // then fills outward on both sides of it.
        View child = listAdapter.getView(position, null, null);
        if (child != null) {
            addAndMeasureChild(child, -1);

            if (child != null) {
                fillRight(child.getMeasuredWidth(), offset);
                fillLeft(child.getLeft(), offset);
            }
        }
    }

    /**
     * 在右侧添加view
     * @param rightEdge 右边缘坐标
     * @param offset 偏移量
     */
    private void fillRight(int rightEdge, int offset) {

    	// rightEdge is in the previous pass's coordinates, so the offset is added before testing
    	// it against the width.
    	while (rightEdge + offset < this.getWidth()
						&& rightIndex < listAdapter.getCount()) {
    		
            View child = listAdapter.getView(rightIndex,
                    recycledViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();

            // Example: width 480, lastScrollX 0 and a last item ending at 600 give maxScrollX 120;
            // content narrower than the view gives a negative value, clamped to 0.
            if (rightIndex == listAdapter.getCount() - 1) {
                maxScrollX = lastScrollX + rightEdge - this.getWidth();
            }

            if (maxScrollX < 0) {
                maxScrollX = 0;
            }
            rightIndex++;
        }
    }

    public synchronized void smoothScrollToX(int toX) {
        scroller.startScroll(scrollX, 0, toX - scrollX, 0);
        requestLayout();
    }

    /**
     * 从左侧添加view
     * @param leftEdge
     * @param offset 偏移量
     */
    private void fillLeft(int leftEdge, int offset) {
        while (leftEdge + offset > 0 && leftIndex >= 0) {
            View child = listAdapter.getView(leftIndex, 
            		recycledViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();

            if (leftIndex == 0) {
                // Example: lastScrollX 0 with item 0 starting at -150 gives minScrollX -150, so
                // scrolling back 150 brings item 0 to the left edge.
                minScrollX = lastScrollX + leftEdge;
            }
            if (minScrollX > 0) {
                minScrollX = 0;
            }
            leftIndex--;
            totalWidthOffset -= child.getMeasuredWidth();
        }
        firstVisiblePosition = leftIndex + 1;
    }

    /**
     * 从父控件移除不可见视图
     * @param offset 偏移量
     */
    private void removeOffscreenViews(int offset) {
        View leftChild = getChildAt(0);
        // A left child is dropped once its shifted right edge is at or left of 0, and its width
        // moves into totalWidthOffset so the next child keeps its x.
        while (leftChild != null && leftChild.getRight() + offset <= 0) {

        	totalWidthOffset += leftChild.getMeasuredWidth();
        	//将移除的视图放入回收队列
            recycledViews.offer(leftChild);
            removeViewInLayout(leftChild);
            leftIndex++;
            leftChild = getChildAt(0);
        }

        View rightChild = getChildAt(getChildCount() - 1);
        while (rightChild != null && rightChild.getLeft() + offset >= getWidth()) {
            recycledViews.offer(rightChild);
            removeViewInLayout(rightChild);
            rightIndex--;
            rightChild = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * 逐个布局
     * @param offset 偏移量
     */
    private void layoutChildren(int offset) {

        int childCount = getChildCount();

        if (childCount > 0) {
            // The shift is folded into totalWidthOffset, which then holds the first child's x;
            // children are laid edge to edge from there.
            totalWidthOffset = totalWidthOffset + offset;
            int childLeft = totalWidthOffset;
            
            for (int index = 0; index < childCount; index++) {
                View currentChild = getChildAt(index);

                final int childWidth = currentChild.getMeasuredWidth();

                currentChild.layout(childLeft, 0, 
                						childLeft + childWidth,
                        				currentChild.getMeasuredHeight());

                // The next child starts at this child's right edge.
                childLeft += childWidth;
            }
        }
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first, but the gesture detector also sees every event, so drags
		// scroll the list even over clickable items.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		synchronized(this){
			// Velocity is negated because a leftward fling reports a negative velocityX but must
			// increase scrollX; the fling stays within the known limits.
			scroller.fling(scrollX, 0, (int)-velocityX, 0, 
							minScrollX, maxScrollX, 0, 0);			
		}
		
		requestLayout();

		return true;
	}

    protected boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }
}
