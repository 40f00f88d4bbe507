/*
 * Handles the pay dialog's confirm button. If auto-recharge is on, it first sends an enroll
 * request of type 3. It then resets payType to 0 and shows a popup at the bottom of the main
 * layout listing the single payment option.
 */
package com.nordalix.mybus.ecard;

import android.content.DialogInterface;
import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ECardPayDialogConfirmListener implements DialogInterface.OnClickListener {
    final JxECardMainActivity m_Activity;

    ECardPayDialogConfirmListener(JxECardMainActivity activity) {
        m_Activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // isAutoRecharge is set by ECardAutoRechargeToggleListener when the switch changes.
        if (m_Activity.isAutoRecharge) {
            String url = AppConfig.hcyktServerUrl
                    + "/MyBusActivityInterface?isdo=enroll&phone=" + HttpRequest.primaryPhone + "&cardno=" + JxECardMainActivity.s_CardReader.getCardNo();
            m_Activity.sendRequest(url, 3);
        }

        //选择支付方式
        m_Activity.payType = 0;

        List<String> txtOfItems = new ArrayList<String>();
        boolean isCompress = false;
        txtOfItems.add("移动和包");
        // buildCheckItems gets the one label, an empty list and isCompress false, and returns the
        // row maps the popup displays.
        List<Map<String, Object>> plateList = AppConfig.buildCheckItems(txtOfItems.toArray(new String[]{}), new ArrayList<String>(), isCompress);

        ActionPopupWindow m_RegisterCarMenu = new ActionPopupWindow(
                m_Activity,
                m_Activity,
                plateList, "请选择支付方式", false, "", "", 1
        );

        // 81 = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
        m_RegisterCarMenu.showAtLocation((View) m_Activity.findViewById(R.id.ecard_main), 81, 0, 0);
    }
}
