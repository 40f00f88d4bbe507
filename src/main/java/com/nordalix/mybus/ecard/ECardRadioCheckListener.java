/*
 * Maps the checked radio button to a recharge choice on the main activity. The 50 and 100 options
 * set selectedAmountStr, set chargeType 1 or 2 and hide the custom-amount layout. The more option
 * shows that layout and sets chargeType 3.
 */
package com.nordalix.mybus.ecard;

import android.view.View;
import android.widget.RadioGroup;

import com.nordalix.mybusfj.R;

class ECardRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final JxECardMainActivity m_Activity;

    ECardRadioCheckListener(JxECardMainActivity activity) {
        m_Activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_50:
                m_Activity.moreAmountLayout.setVisibility(View.GONE);
                m_Activity.selectedAmountStr = "50";
                m_Activity.chargeType = 1;
                break;
            case R.id.radio_100:
                m_Activity.moreAmountLayout.setVisibility(View.GONE);
                m_Activity.selectedAmountStr = "100";
                m_Activity.chargeType = 2;
                break;
            // selectedAmountStr keeps its previous value here; for type 3 ECardMainHandler reads
            // the edit field instead.
            case R.id.radio_more:
                m_Activity.moreAmountLayout.setVisibility(View.VISIBLE);
                m_Activity.chargeType = 3;
                break;
            default:
                break;
        }
    }
}
