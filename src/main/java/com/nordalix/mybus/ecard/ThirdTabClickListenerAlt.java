/*
 * Works like ThirdTabClickListener: a click on its view selects pager page 2 of the host activity.
 */
package com.nordalix.mybus.ecard;

import android.view.View;

class ThirdTabClickListenerAlt implements View.OnClickListener {
    final JxECardHostActivity m_Activity;

    ThirdTabClickListenerAlt(JxECardHostActivity activity) {
        m_Activity = activity;
    }

    @Override
    public void onClick(View v) {
        m_Activity.viewPager.setCurrentItem(2);
    }
}
