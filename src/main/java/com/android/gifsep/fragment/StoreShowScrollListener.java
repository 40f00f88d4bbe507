package com.android.gifsep.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

/**
 * Infinite-scroll trigger for the store-show list. When a scroll comes to rest with the final row
 * visible, it either starts a LoadMoreTask or shows an end-of-data notice in the loading footer.
 * The activity's hasMore selects the branch. The footer's visibility acts as the in-progress flag,
 * so only one page task starts while the footer is shown.
 */
class StoreShowScrollListener implements AbsListView.OnScrollListener {
    final TheStoreShowActivity activity;

    StoreShowScrollListener(TheStoreShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Zero-based check. With getCount() equal to 30, the bottom is reached only when
        // getLastVisiblePosition() returns 29.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() + 1 == view.getCount()) {
            // If the footer is already visible, a load is running or the end notice is up, so no
            // further task is started.
            if (activity.hasMore != 0
                    && activity.loadingFooter.getVisibility() != View.VISIBLE) {
                activity.loadingFooter.setVisibility(View.VISIBLE);
                ImageView img = (ImageView) activity.loadingFooter
                        .findViewById(R.id.head_progressBar);
                // The drawable must be an animation-list for the cast to work. Turning off
                // one-shot loops it, and setVisible(true, true) restarts it from frame one.
                img.setImageResource(R.anim.animation_loading_no_text);
                AnimationDrawable anim = (AnimationDrawable) img
                        .getDrawable();
                anim.setOneShot(false);
                anim.setVisible(true, true);
                anim.start();
                activity.new LoadMoreTask().execute(new String[0]);
            } else if (activity.hasMore == 0) {
                // No more pages exist. The footer is kept visible, but the spinner and notice text
                // are hidden and the no-data layout is shown instead. This repeats on every idle
                // stop at the end, which only resets visibilities.
                activity.loadingFooter.setVisibility(View.VISIBLE);
                TextView tvNotice = (TextView) activity.loadingFooter
                        .findViewById(R.id.tvNotice);
                tvNotice.setVisibility(View.GONE);
                ImageView img = (ImageView) activity.loadingFooter
                        .findViewById(R.id.head_progressBar);
                img.setVisibility(View.GONE);
                LinearLayout noDataNotice = (LinearLayout) activity.loadingFooter
                        .findViewById(R.id.noDataNotice);
                noDataNotice.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

    }
}
