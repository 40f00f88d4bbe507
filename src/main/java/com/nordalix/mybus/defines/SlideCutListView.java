/*
 * Extends ListView so a row can be dragged sideways and, once released far or fast enough,
 * animated off screen and reported for removal. dispatchTouchEvent records the touched row and
 * decides whether the gesture is a horizontal slide. onTouchEvent then scrolls that row with the
 * finger and, on lift, either snaps it back or starts a Scroller animation. computeScroll steps
 * the animation and, at its end, resets the row and calls RemoveListener with the direction and
 * the row's list position. A listener must be set through setRemoveListener2 before any row can
 * slide out.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 可滑动删除的ListView
 */
public class SlideCutListView extends ListView {

    public enum Direction {
        RIGHT,  // 右
        LEFT    //左
    }

    public interface RemoveListener {
        void onItemRemoved(Direction direction, int position);
    }

    /**
     * Set during ACTION_MOVE in dispatchTouchEvent and read by onTouchEvent, which runs after it
     * for the same event.
     */
    public boolean isSliding = false;

    /**
     * Horizontal speed in pixels per second above which a move counts as a slide and a lift counts
     * as a fling.
     */
    private static final int SNAP_VELOCITY = 600;
    private RemoveListener removeListener;

    private Scroller scroller;

    private int downX;
    private int downY;
    /**
     * Raw list position of the touched row, including any header rows. Passed unchanged to the
     * listener.
     */
    private int downPosition;
    private int screenWidth;

    private View itemView;

    private int touchSlop;

    private VelocityTracker velocityTracker;

    private Direction slideDirection;

    public SlideCutListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default display width in pixels, read once. Both the slide-out distance and the
        // one-third threshold use it.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlideCutListView(Context context) {
        this(context, null);
    }

    public SlideCutListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRemoveListener2(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                trackVelocity(ev);
                // While a slide-out is still animating, a new touch does not replace itemView or
                // downPosition, so the animation finishes on its own row.
                if (!scroller.isFinished()) {
                    return super.dispatchTouchEvent(ev);
                }
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                downPosition = pointToPosition(downX, downY);
                if (downPosition == AdapterView.INVALID_POSITION) {
                    return super.dispatchTouchEvent(ev);
                }
                isSliding = false;
                // Child views are indexed from the first visible row, so the list position is
                // converted to a child index.
                itemView = getChildAt(downPosition - getFirstVisiblePosition());

                break;
            case MotionEvent.ACTION_MOVE:
                // A move becomes a slide if it is fast horizontally, or if it passes the touch
                // slop sideways while staying inside it vertically.
                if (Math.abs(computeXVelocity()) > SNAP_VELOCITY || (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getY() - downY) < touchSlop)) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Dispatched first so onTouchEvent can read the velocity of the whole gesture
                // before the tracker is released.
                boolean handled = super.dispatchTouchEvent(ev);
                recycleVelocityTracker();
                return handled;
        }
        return super.dispatchTouchEvent(ev);
    }


    private void slideOutToRight() {
        slideDirection = Direction.RIGHT;
        // Negative scrollX moves the content right. Example with width 1080 and scrollX -400: gap
        // is 680, so the row scrolls from -400 to -1080 over 680 ms.
        int gap = screenWidth + itemView.getScrollX();
        scroller.startScroll(itemView.getScrollX(), 0, -gap, 0, Math.abs(gap));
        postInvalidate();
    }

    private void slideOutToLeft() {
        slideDirection = Direction.LEFT;
        // Example with width 1080 and scrollX 400: gap is 680, so the row scrolls from 400 to 1080
        // over 680 ms.
        int gap = screenWidth - itemView.getScrollX();
        scroller.startScroll(itemView.getScrollX(), 0, gap, 0, Math.abs(gap));
        postInvalidate();
    }

    private void settleItem() {
        // Positive scrollX means the row was dragged left. Example with width 1080: a row dragged
        // 400 px either way passes the 360 px threshold and slides out. At 300 px it snaps back to
        // 0.
        if (itemView.getScrollX() >= screenWidth / 3) {
            slideOutToLeft();
        } else if (itemView.getScrollX() <= -screenWidth / 3) {
            slideOutToRight();
        } else {
            itemView.scrollTo(0, 0);
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag = false;
        if (isSliding && downPosition != AdapterView.INVALID_POSITION) {
            trackVelocity(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    int velocityX = computeXVelocity();
                    // Positive velocity is rightward, so a right fling slides out to the right
                    // whatever the current offset.
                    if (velocityX > SNAP_VELOCITY) {
                        slideOutToRight();
                    } else if (velocityX < -SNAP_VELOCITY) {
                        slideOutToLeft();
                    } else {
                        settleItem();
                    }
                    recycleVelocityTracker();
                    isSliding = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) ev.getX();
                    // Scrolling by old x minus new x moves the row with the finger. downX is
                    // advanced so each move applies only its own delta.
                    int deltaX = downX - moveX;
                    downX = moveX;
                    itemView.scrollBy(deltaX, 0);
                    break;
                default:
                    break;

            }
            // While sliding, the base ListView touch handling is skipped for the event.
            flag = true;
        } else {
            flag = super.onTouchEvent(ev);
        }
        return flag;
    }

    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // When the animation ends, the row is scrolled back to 0 before the callback, so the
            // view shows in place after the listener changes the data. With no listener set, this
            // point throws NullPointerException during drawing.
            if (scroller.isFinished()) {
                if (removeListener == null) {
                    throw new NullPointerException("RemoveListener is null, we should called setRemoveListener()");
                }
                itemView.scrollTo(0, 0);
                removeListener.onItemRemoved(slideDirection, downPosition);
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int computeXVelocity() {
        // Units of 1000 give pixels per second, matching SNAP_VELOCITY.
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

}
