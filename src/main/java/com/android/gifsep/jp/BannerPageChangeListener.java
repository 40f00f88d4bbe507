/*
 * Records the banner page the user lands on in the fragment's switchPageIndex, so the timed
 * auto-scroll in FragmentHandler continues from that page rather than from its own last count.
 */
package com.android.gifsep.jp;

import android.support.v4.view.ViewPager;

// BannerPageChangeListener.java Banner页面切换监听器
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final JingpinFragment fragment;

    BannerPageChangeListener(JingpinFragment fragment) {
        this.fragment = fragment;
    }

	public void onPageSelected(int position) {
        fragment.switchPageIndex = position;
    }

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
    }

	public void onPageScrollStateChanged(int state) {
    }
}
