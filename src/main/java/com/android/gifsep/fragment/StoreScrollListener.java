package com.android.gifsep.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

/**
 * Infinite-scroll trigger for the store list. When scrolling stops with the last row on screen, it
 * either starts loading the next page or shows an end-of-data notice in the footer. The activity's
 * hasMore picks the branch. The footer's visibility works as the in-progress flag, so only one
 * page task is started per visible footer.
 */
class StoreScrollListener implements AbsListView.OnScrollListener {
    final TheStoreActivity activity;

    StoreScrollListener(TheStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Positions are zero-based. With getCount() of 20, the test passes only when position 19
        // is the last visible row, meaning the user has reached the bottom.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() + 1 == view.getCount()) {
            // A footer that is already visible means a load was already started, so a second idle
            // stop at the bottom does not start another task.
            if (activity.hasMore !=0 && activity.footerView.getVisibility() != View.VISIBLE) {
                activity.footerView.setVisibility(View.VISIBLE);
                ImageView img = (ImageView) activity.footerView
                        .findViewById(R.id.head_progressBar);
                // The cast needs an animation-list resource. setOneShot(false) makes it loop, and
                // setVisible(true, true) rewinds it to the first frame before start.
                img.setImageResource(R.anim.animation_loading_no_text);
                AnimationDrawable anim = (AnimationDrawable) img
                        .getDrawable();
                anim.setOneShot(false);
                anim.setVisible(true, true);
                anim.start();
                activity.new StorePageLoadTask()
                        .execute(new String[0]);
            } else if (activity.hasMore ==0) {
                // No further pages. The footer stays shown, but its spinner and text give way to
                // the no-data layout. This runs again on every idle stop at the bottom, which is
                // harmless because it only sets visibilities.
                activity.footerView.setVisibility(View.VISIBLE);
                TextView tvNotice = (TextView) activity.footerView
                        .findViewById(R.id.tvNotice);
                tvNotice.setVisibility(View.GONE);
                ImageView img = (ImageView) activity.footerView
                        .findViewById(R.id.head_progressBar);
                img.setVisibility(View.GONE);
                LinearLayout noDataNotice = (LinearLayout) activity.footerView
                        .findViewById(R.id.noDataNotice);
                noDataNotice.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }
}
