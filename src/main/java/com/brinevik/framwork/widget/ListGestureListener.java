/*
 * Turns gestures on a HorizontialListView into scrolling and item callbacks. Down and fling are
 * handed back to the list view. Scroll distances accumulate in its mNextX under the view's lock,
 * followed by a layout request, so the layout pass applies them. Taps and long presses hit-test
 * the visible children in screen coordinates and report the adapter position mLeftViewIndex + 1 +
 * child index.
 */
package com.brinevik.framwork.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontialListView listView;

	ListGestureListener(HorizontialListView view) {

		this.listView = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return this.listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return this.listView.onFling(e1, e2, velocityX, velocityY);

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		synchronized (listView) {

			// Only the horizontal distance counts; a positive distanceX raises mNextX by that many
			// whole pixels.
			this.listView.mNextX += (int) distanceX;
		}

		this.listView.requestLayout();

		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

		for (int index = 0; index < this.listView.getChildCount(); index++) {
			View child = this.listView.getChildAt(index);

			if (!isEventOverView(e, child))
				continue;

			if (this.listView.mOnItemClicked != null) {

				// For example, child 2 with mLeftViewIndex 4 reports position 7.
				this.listView.mOnItemClicked.onItemClick(this.listView,
						child, this.listView.mLeftViewIndex + 1 + index,
						this.listView.mAdapter
								.getItemId(this.listView.mLeftViewIndex + 1
										+ index));
			}

			// Selection moves to the tapped child even when no listeners are set.
			this.listView.dispatchSetSelected(false);
			child.setSelected(true);

			if (this.listView.mOnItemSelected != null) {

				this.listView.mOnItemSelected
						.onItemSelected(this.listView, child,
								this.listView.mLeftViewIndex + 1 + index,
								this.listView.mAdapter
										.getItemId(this.listView.mLeftViewIndex
												+ 1 + index));
			}

			break;
		}

		// Returns true even when no child was hit.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		for (int index = 0; index < this.listView.getChildCount(); index++) {
			View child = this.listView.getChildAt(index);

			if (!isEventOverView(e, child))
				continue;

			if (this.listView.mOnItemLongClicked != null) {

				this.listView.mOnItemLongClicked.onItemLongClick(
						this.listView,
						child,
						this.listView.mLeftViewIndex + 1 + index,
						this.listView.mAdapter
								.getItemId(index + this.listView.mLeftViewIndex
										+ 1));
			}
			break;
		}

	}

	private boolean isEventOverView(MotionEvent e, View view) {

		// The raw event coordinates and getLocationOnScreen are both screen-based, so the test
		// holds whatever the list view's own offset; Rect.contains excludes the right and bottom
		// edges.
		Rect rect = new Rect();
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		rect.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1]
				+ view.getHeight());
		return rect.contains((int) e.getRawX(), (int) e.getRawY());

	}
}
