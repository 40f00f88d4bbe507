/*
 * Works like FirstTabClickListener: a click on its view selects pager page 0 of the host activity.
 */
package com.nordalix.mybus.ecard;

import android.view.View;

class FirstTabClickListenerAlt implements View.OnClickListener {
    final JxECardHostActivity m_Activity;

    FirstTabClickListenerAlt(JxECardHostActivity activity) {
        m_Activity = activity;
    }

    @Override
    public void onClick(View v) {
        m_Activity.viewPager.setCurrentItem(0);
    }
}
