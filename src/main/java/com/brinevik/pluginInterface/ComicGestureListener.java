/*
 * Routes gestures from a GestureDetector to whichever of two reading views is in use: the
 * CartoonView when it is visible, otherwise the RollPaperView. Down, scroll, single-tap and
 * double-tap go to that view, while fling goes only to the RollPaperView when it is visible. Each
 * callback logs its name and returns the SimpleOnGestureListener default result, so the views' own
 * return values are ignored.
 */
package com.brinevik.pluginInterface;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.zkyc.util.Logger;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;
import com.brinevik.android.help.PrintLog;

public class ComicGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private CartoonView carView;
	private RollPaperView rollView;

	public ComicGestureListener(CartoonView carView,
			RollPaperView rollView) {
		this.carView = carView;
		this.rollView = rollView;
	}

	public boolean onDown(MotionEvent e) {
		PrintLog.i("ComicPlayer", "onDown");
		Logger.log("paperplaylistener-----------onDown(MotionEvent e)");

		// Only carView's visibility is checked; rollView gets the event whenever carView is not
		// visible, so both views must be non-null.
		if (carView.getVisibility() == View.VISIBLE) {
			carView.onDown(e);
		} else {
			rollView.onDown(e);
		}

		return super.onDown(e);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		PrintLog.i("ComicPlayer", "onFling");
		Logger.log("paperplaylistener-----------onFling()");
		// CartoonView gets no fling, so a fling while it is shown is only logged.
		if (rollView.getVisibility() == View.VISIBLE) {
			rollView.onFling(e1, e2, velocityX, velocityY);
		}

		return super.onFling(e1, e2, velocityX, velocityY);
	}

	public boolean onDoubleTapEvent(MotionEvent e) {
		Logger.log("paperplaylistener-----------onDoubleTapEvent(MotionEvent e)");
		PrintLog.i("ComicPlayer", "onDoubleTapEvent");

		// Only the down event of the second tap is forwarded; its move and up events are not.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			if (carView.getVisibility() == View.VISIBLE) {
				carView.onDoubleTap(e);
			} else {
				rollView.onDoubleTap(e);
			}
		}
		return super.onDoubleTapEvent(e);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		PrintLog.i("ComicPlayer", "onScroll");
		Logger.log("paperplaylistener-----------onScroll()");
		if (carView.getVisibility() == View.VISIBLE) {
			carView.onScroll(e1, e2, distanceX, distanceY);
		} else {
			rollView.onScroll(e1, e2, distanceX, distanceY);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		Logger.log("paperplaylistener-----------onSingleTapConfirmed(MotionEvent e)");
		PrintLog.i("ComicPlayer", "onSingleTapConfirmed");
		if (carView.getVisibility() == View.VISIBLE) {
			carView.onSingleTap(e);
		} else {
			rollView.onSingleTap(e);
		}
		return super.onSingleTapConfirmed(e);
	}

}
