/*
 * Stores the auto-recharge switch state on the main e-card activity, where the pay dialog's
 * confirm step reads isAutoRecharge.
 */
package com.nordalix.mybus.ecard;

import android.widget.CompoundButton;

class ECardAutoRechargeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final JxECardMainActivity m_Activity;

    ECardAutoRechargeToggleListener(JxECardMainActivity activity) {
        m_Activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        m_Activity.isAutoRecharge = arg1;
    }
}
