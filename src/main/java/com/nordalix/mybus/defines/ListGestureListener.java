/*
 * Turns GestureDetector callbacks into HorizontalListView actions. Down and fling go to the view's
 * own methods; scroll adds the horizontal distance to its scrollX and requests layout. Taps and
 * long presses find the touched child by screen coordinates and report its adapter position,
 * leftIndex + 1 + the child's index, to whichever listeners are set.
 */
package com.nordalix.mybus.defines;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    ListGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return this.listView.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        return this.listView.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        // distanceX is the previous x minus the current x, so dragging left by 30 pixels adds 30.
        // The cast drops fractions on each event, 2.7 becoming 2.
        synchronized (this.listView) {
            this.listView.scrollX += (int) distanceX;
        }
        this.listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Stops at the first child hit. With leftIndex 4, a tap on the third child (index 2)
        // reports position 7. Returns true whether or not a child was hit.
        int index = 0;
        while (index < this.listView.getChildCount()) {
            View child = this.listView.getChildAt(index);
            if (isViewTouched(e, child)) {
                if (this.listView.onItemClickListener != null) {
                    this.listView.onItemClickListener.onItemClick(
                    		this.listView, child, this.listView.leftIndex + 1 + index, this.listView.listAdapter.getItemId(this.listView.leftIndex + 1 + index));
                }
                if (this.listView.onItemSelectedListener != null) {
                    this.listView.onItemSelectedListener.onItemSelected(
                    		this.listView, child, this.listView.leftIndex + 1 + index, this.listView.listAdapter.getItemId(this.listView.leftIndex + 1 + index));
                }
                break;
            }
            index++;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Same hit test and position as a single tap, but only the long-click listener is called.
        int count = this.listView.getChildCount();
        int index = 0;
        while (index < count) {
            View child = this.listView.getChildAt(index);
            if (isViewTouched(e, child)) {
                if (this.listView.onItemLongClickListener != null) {
                    this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, this.listView.leftIndex + 1 + index,
                            this.listView.listAdapter.getItemId(index + (this.listView.leftIndex + 1)));
                }
                break;
            }
            index++;
        }
    }

    /**
     * Compares raw screen coordinates with the child's on-screen box, so the list's own offset
     * does not matter. Rect.contains counts the left and top edges but not right and bottom: a
     * child at x 100 with width 50 is hit from 100 to 149.
     */
    private boolean isViewTouched(MotionEvent e, View child) {
        Rect rect = new Rect();
        int[] childPosition = new int[2];
        // 获取视图在屏幕上的位置。
        child.getLocationOnScreen(childPosition);
        // 分别为左，右，上，下4个坐标点。
        int left = childPosition[0];
        int right = left + child.getWidth();
        int top = childPosition[1];
        int bottom = top + child.getHeight();
        rect.set(left, top, right, bottom);
        // 判断屏幕上的坐标是否在视图上。
        return rect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
