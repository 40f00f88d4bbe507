/*
 * Click listener that shows page 1 of the order activity's ViewPager. Tapping while that page
 * already shows changes nothing.
 */
package com.nordalix.mybus.custombus;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final Custombus_MyOrderActivity activity;
    
    SecondTabClickListener(Custombus_MyOrderActivity mybusorderactivity) {
        super();
        this.activity = mybusorderactivity;
    }
    
    @Override
    public void onClick(View view) {
        activity.viewPager.setCurrentItem(1);
    }
}
