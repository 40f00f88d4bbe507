/*
 * Works like SecondTabClickListener: a click on its view selects pager page 1 of the host
 * activity.
 */
package com.nordalix.mybus.ecard;

import android.view.View;

class SecondTabClickListenerAlt implements View.OnClickListener {
    final JxECardHostActivity m_Activity;

    SecondTabClickListenerAlt(JxECardHostActivity activity) {
        m_Activity = activity;
    }

    @Override
    public void onClick(View v) {
        m_Activity.viewPager.setCurrentItem(1);
    }
}
