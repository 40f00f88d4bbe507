/*
 * Click listener with the same effect as FirstTabClickListener: it sets the order activity's
 * ViewPager to page 0, moving to the first tab.
 */
package com.nordalix.mybus.custombus;

import android.view.View;

class FirstTabResetClickListener implements View.OnClickListener {
    final Custombus_MyOrderActivity activity;
    
    FirstTabResetClickListener(Custombus_MyOrderActivity mybusorderactivity) {
        super();
        this.activity = mybusorderactivity;
    }
    
    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(0);
    }
}
