/*
 * Reacts to page selection in the order activity's ViewPager by sliding the tab cursor from the
 * old tab to the new one and recoloring the tabs. The scroll callbacks are left empty.
 */
package com.nordalix.mybus.custombus;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final Custombus_MyOrderActivity activity;
    
    TabPageChangeListener(Custombus_MyOrderActivity mybusorderactivity) {
        super();
        this.activity = mybusorderactivity;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
        // The animation runs from the old tab's x offset to the new one, so it must be built
        // before currentIndex changes. Going from page 0 to page 1 with a tabWidth of 200 slides
        // from 0 to 200.
        activity.cursorAnimation = new TranslateAnimation(activity.currentIndex * activity.tabWidth, activity.tabWidth * position, 0.0F, 0.0F);
        activity.currentIndex = position;
        activity.cursorAnimation.setDuration(100L);
        // A view animation does not move the view itself, so fill-after is what keeps the cursor
        // at the end position once the 100 ms run finishes.
        activity.cursorAnimation.setFillAfter(true);
        activity.cursor.startAnimation(activity.cursorAnimation);
        activity.updateTabColors();
    }
}
