/*
 * Click listener that shows page 0 of the order activity's ViewPager. Tapping while that page
 * already shows changes nothing.
 */
package com.nordalix.mybus.custombus;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final Custombus_MyOrderActivity activity;
    
    FirstTabClickListener(Custombus_MyOrderActivity mybusorderactivity) {
        super();
        this.activity = mybusorderactivity;
    }
    
    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(0);
    }
}
