/*
 * Starts loading the next page when the list comes to rest on its last row, or shows a
 * no-more-data notice once isEndPage is 0, using the fragment's footer view for both.
 */
package com.android.gifsep.jp;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gifsep.sdk.R;

// LoadMoreScrollListener.java 加载更多滚动监听器
class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final JingpinFragment fragment;

    LoadMoreScrollListener(JingpinFragment fragment) {
        this.fragment = fragment;
    }

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Fires only when the final item is visible: with 20 items, last visible position 19
            // plus 1 equals the count.
            if (view.getLastVisiblePosition() + 1 == view.getCount()) {// 判断是否滚到最后一行
				// The footer's visibility works as a guard: while it is visible, further idle
				// events at the bottom start no second LoadMoreTask.
				if (fragment.isEndPage != 0 && fragment.footerView.getVisibility() != View.VISIBLE) {
                    fragment.footerView.setVisibility(View.VISIBLE);
                    ImageView iv = (ImageView) fragment.footerView.findViewById(R.id.head_progressBar);
					// The footer image must hold an animation-list drawable, since getDrawable is
					// cast to AnimationDrawable; it loops and restarts from its first frame.
					iv.setImageResource(R.anim.sdk_animation_loading);
					AnimationDrawable animation = (AnimationDrawable) iv
							.getDrawable();
					animation.setOneShot(false);
					animation.setVisible(true, true);
					animation.start();
					fragment.new LoadMoreTask().execute();
				} else if (fragment.isEndPage == 0) {
                    fragment.footerView.setVisibility(View.VISIBLE);
                    TextView tv = (TextView) fragment.footerView
							.findViewById(R.id.tvNotice);
					tv.setVisibility(View.GONE);
					ImageView iv = (ImageView) fragment.footerView
							.findViewById(R.id.head_progressBar);
					iv.setVisibility(View.GONE);
					LinearLayout ll = (LinearLayout) fragment.footerView
							.findViewById(R.id.noDataNotice);
					ll.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
