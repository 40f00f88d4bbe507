/*
 * Dispatches messages by what: a what registered in imageViewsCache hides that progress image,
 * otherwise 0 starts the first-page load and 1 advances the banner and reschedules itself.
 */
package com.android.gifsep.jp;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.android.gifsep.sdk.R;

// FragmentHandler.java 处理进度条显示和banner轮播逻辑
	class FragmentHandler extends Handler {
		final JingpinFragment fragment;

        FragmentHandler(JingpinFragment fragment) {
            this.fragment = fragment;
        }

		@Override
		public void handleMessage(Message msg) {
			// what 对应已登记的进度条时：隐藏该进度条
			if (fragment.imageViewsCache.containsKey("" + msg.what)) {
				ImageView iv = fragment.imageViewsCache.get("" + msg.what);
				if (iv != null) {
					iv.setVisibility(android.view.View.GONE);
					fragment.imageViewsCache.remove("" + msg.what);
					fragment.loadedCacheUrl.remove("" + msg.what);
				}
			} else {
				switch (msg.what) {
				case 0:// 加载数据
					fragment.loadingView.showLoading("正在努力加载中，请稍候...",
							R.anim.sdk_animation_loading);
					fragment.new LoadFirstPageTask().execute();
					break;
				case 1:// 滚动Banner
					if (fragment.pager != null) {
                        fragment.switchPageIndex++;
                        // Wraps at the list size: with 3 banners, index 2 becomes 3 and resets to
                        // 0.
                        if (fragment.switchPageIndex >= fragment.popularizeList.size()) {
                            fragment.switchPageIndex = 0;
                        }
                        fragment.pager.setCurrentItem(fragment.switchPageIndex, true);
					}

					// Rescheduled even when pager is null, so once started the scroll loop keeps
					// repeating every autoplay milliseconds.
					Message msgNew = new Message();
					msgNew.what = 1;
					sendMessageDelayed(msgNew, fragment.autoplay);

					break;
				}
			}
		}
	}
