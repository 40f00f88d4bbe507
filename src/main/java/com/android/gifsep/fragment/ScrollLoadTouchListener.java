/*
 * Touch listener that asks the current page's fragment to load more when a drag reaches the bottom
 * of the activity's scroll view.
 */
package com.android.gifsep.fragment;

import android.view.MotionEvent;
import android.view.View;

class ScrollLoadTouchListener implements View.OnTouchListener {
    final TheHotPicImageActivity activity;

    ScrollLoadTouchListener(TheHotPicImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Bottom check: the view is scrolled and its content height fits within scrollY
                // plus the view height. For example, child height 2000, scrollY 1200 and height
                // 800 triggers it.
                if (v.getScrollY() > 0
                        && activity.scrollView.getChildAt(0).getMeasuredHeight() <= v.getScrollY() + v
                        .getHeight()) {
                    // Fragments are looked up by the page index turned into a string.
                    TheFragment fyf = activity.titledFragments.get(""
                            + activity.currentPageIndex);
                    if (fyf != null && fyf.rowAdapter != null && fyf.rowAdapter.getCount() > 0) {
                        fyf.loadMore();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles the scroll
        // itself.
        return false;
    }
}
