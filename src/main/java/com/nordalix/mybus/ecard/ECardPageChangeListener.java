/*
 * Moves the tab cursor of JxECardHostActivity when the pager selects a page, animating it from the
 * old tab's offset to the new one and then recoloring the tabs.
 */
package com.nordalix.mybus.ecard;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class ECardPageChangeListener implements ViewPager.OnPageChangeListener{
	final JxECardHostActivity	m_Activity;
	ECardPageChangeListener(JxECardHostActivity activity){
		m_Activity=activity;
	} 
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int item) {
			// Offsets are tab index times tabWidth; going from tab 0 to 2 slides from 0 to
			// 2*tabWidth, so currentTab must be read before it is updated.
			m_Activity.animation = new TranslateAnimation(m_Activity.currentTab * m_Activity.tabWidth, item * m_Activity.tabWidth, 0, 0);
			m_Activity.currentTab = item;
			m_Activity.animation.setDuration(100);
			m_Activity.animation.setFillAfter(true);
			m_Activity.cursor.startAnimation(m_Activity.animation);
			m_Activity.updateTabColors();
	}

}
