/*
 * Click listener with the same effect as SecondTabClickListener: it sets the order activity's
 * ViewPager to page 1, moving to the second tab.
 */
package com.nordalix.mybus.custombus;

import android.view.View;

class SecondTabResetClickListener implements View.OnClickListener {
    final Custombus_MyOrderActivity activity;
    
    SecondTabResetClickListener(Custombus_MyOrderActivity mybusorderactivity) {
        super();
        this.activity = mybusorderactivity;
    }
    
    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(1);
    }
}
