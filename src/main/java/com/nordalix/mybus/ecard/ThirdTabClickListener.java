/*
 * Click listener that switches the host activity's view pager to the third page, index 2.
 */
package com.nordalix.mybus.ecard;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
	final JxECardHostActivity	m_Activity;
	ThirdTabClickListener(JxECardHostActivity activity){
		m_Activity=activity;
	} 
	
	@Override
	public void onClick(View v) {
		m_Activity.viewPager.setCurrentItem(2);
	}

}
