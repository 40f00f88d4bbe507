/*
 * Starts loading another page when scrolling stops at the bottom of the fragment's list. If the
 * fragment reports more data and the footer is hidden, it shows the footer with a looping loading
 * animation and starts an AppendPageTask. If nothing remains, it turns the footer into a no-data
 * notice.
 */
package com.android.gifsep.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final TheFragment fragment;

    LoadMoreScrollListener(TheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs only when the list is idle and the last visible position plus one equals the count.
        // For example, position 29 passes with 30 items.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() + 1 == view.getCount()) {

            // A footer that is already visible keeps repeated idle scrolls from stacking extra
            // AppendPageTask runs.
            if (fragment.hasMore != 0 && fragment.footerView.getVisibility() != View.VISIBLE) {

                fragment.footerView.setVisibility(View.VISIBLE);

                ImageView ivView = (ImageView) fragment.footerView.findViewById(R.id.head_progressBar);
                ivView.setImageResource(R.anim.animation_loading_no_text);

                AnimationDrawable animationDrawable = (AnimationDrawable) ivView.getDrawable();
                animationDrawable.setOneShot(false);//false一直循环播放；true只播放一次
                animationDrawable.setVisible(true, true);
                animationDrawable.start();

                fragment.new AppendPageTask()
                        .execute();
            } else if (fragment.hasMore == 0) {

                // The same footer is reused: the notice text and spinner are hidden and the
                // no-data layout is revealed.
                fragment.footerView.setVisibility(View.VISIBLE);
                TextView tvNotice = (TextView) fragment.footerView.findViewById(R.id.tvNotice);
                tvNotice.setVisibility(View.GONE);

                ImageView ivView = (ImageView) fragment.footerView.findViewById(R.id.head_progressBar);
                ivView.setVisibility(View.GONE);

                LinearLayout layout = (LinearLayout) fragment.footerView.findViewById(R.id.noDataNotice);
                layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
