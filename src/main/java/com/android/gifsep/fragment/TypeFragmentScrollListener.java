/*
 * Paging trigger for TypeTheFragment's list, sharing the host's hasMore flag and footerLoading
 * view. When scrolling stops at the last row, it either starts one LoadMoreTask with a looping
 * footer spinner or, when hasMore is 0, swaps the footer to its no-data notice.
 */
package com.android.gifsep.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

class TypeFragmentScrollListener implements AbsListView.OnScrollListener {
    final TypeTheFragment host;

    TypeFragmentScrollListener(TypeTheFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE; the last-row test needs, e.g., last visible position 29
        // with getCount() 30.
        if (scrollState == 0 && view.getLastVisiblePosition() + 1 == view.getCount()) {
            // A visible (0) footer marks a load already running, so repeated idle events at the
            // bottom start no extra LoadMoreTask.
            if (host.hasMore != 0 && host.footerLoading.getVisibility() != 0) {
                host.footerLoading.setVisibility(0);
                ImageView spinner = (ImageView) host.footerLoading.findViewById(R.id.head_progressBar);
                spinner.setImageResource(R.anim.animation_loading_no_text);
                AnimationDrawable anim = (AnimationDrawable) spinner.getDrawable();
                // Loops and restarts the animation so it keeps running until the footer is hidden.
                anim.setOneShot(false);
                anim.setVisible(true, true);
                anim.start();
                host.new LoadMoreTask().execute(new String[0]);
            } else if (host.hasMore == 0) {
                // No more data: footer shown, notice and spinner GONE (8), and the no-data block
                // made visible.
                host.footerLoading.setVisibility(0);
                ((TextView) host.footerLoading.findViewById(R.id.tvNotice)).setVisibility(8);
                ((ImageView) host.footerLoading.findViewById(R.id.head_progressBar)).setVisibility(8);
                ((LinearLayout) host.footerLoading.findViewById(R.id.noDataNotice)).setVisibility(0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
}
