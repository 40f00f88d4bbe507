/*
 * Starts loading the next page when scrolling stops at the bottom of the activity's list. If the
 * activity reports more pages and the footer is hidden, it shows the footer with a looping loading
 * animation and starts a NextPageTask. If no pages remain, it turns the footer into a no-data
 * notice instead.
 */
package com.android.gifsep.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

class ActivityLoadMoreScrollListener implements AbsListView.OnScrollListener {
    final TheHotPicImageActivity activity;

    ActivityLoadMoreScrollListener(TheHotPicImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs only once scrolling settles and the last row shown is the final item. For example,
        // a count of 20 with last visible position 19 passes.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() + 1 == view.getCount()) {
            // A footer that is already visible keeps another idle scroll from starting a second
            // NextPageTask.
            if (activity.hasMorePages != 0 && activity.loadingFooter.getVisibility() != View.VISIBLE) {

                activity.loadingFooter.setVisibility(View.VISIBLE);

                ImageView ivLoading = (ImageView) activity.loadingFooter.findViewById(R.id.head_progressBar);
                ivLoading.setImageResource(R.anim.animation_loading_no_text);

                AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
                animationDrawable.setOneShot(false);//false一直循环播放；true只播放一次
                animationDrawable.setVisible(true, true);
                animationDrawable.start();

                activity.new NextPageTask()
                        .execute();

            } else if (activity.hasMorePages == 0) {

                // The same footer is reused: the notice text and spinner are hidden and the
                // no-data layout is revealed.
                activity.loadingFooter.setVisibility(View.VISIBLE);
                TextView tvNotice = (TextView) activity.loadingFooter.findViewById(R.id.tvNotice);
                tvNotice.setVisibility(View.GONE);

                ImageView ivLoading = (ImageView) activity.loadingFooter.findViewById(R.id.head_progressBar);
                ivLoading.setVisibility(View.GONE);

                LinearLayout layout = (LinearLayout) activity.loadingFooter.findViewById(R.id.noDataNotice);
                layout.setVisibility(View.VISIBLE);

            }
        }
    }
}
