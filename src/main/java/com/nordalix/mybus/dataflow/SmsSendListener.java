/*
 * Confirm-dialog listener that sends the command text of the product at the captured position as
 * an SMS. An operation of 取消 sends to 10086, and any other operation sends to the activity's
 * serviceNumber. The status message is shown before sending, and an exception from the send
 * replaces it with a permission-failure message. Both PendingIntents are null, so no sent or
 * delivered callback comes back.
 */
package com.nordalix.mybus.dataflow;

import android.content.DialogInterface;
import android.telephony.SmsManager;

import com.nordalix.mybus.utils.MessageUtil;

import java.util.List;

class SmsSendListener implements DialogInterface.OnClickListener {
    final DF_ShowDataFlowActivity activity;
    private final List items;
    private final int position;

    SmsSendListener(DF_ShowDataFlowActivity activity, List items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The 退订 wording only appears in user messages; the raw operation still picks the
        // destination below.
        String type = ((FlowProduct) this.items.get(this.position)).getOperation();
        // A null operation throws here, before the try, so the failure message does not cover it.
        if (type.equals("取消")) {
            type = "退订";
        }
        try {
            MessageUtil.showMessage(this.activity, type + "短信已发送...");
            SmsManager smsManager = SmsManager.getDefault();
            if ("取消".equals(((FlowProduct) this.items.get(this.position)).getOperation())) {
                smsManager.sendTextMessage("10086", null, ((FlowProduct) this.items.get(this.position)).getCommand(), null, null);
            } else {
                smsManager.sendTextMessage(this.activity.serviceNumber, null, ((FlowProduct) this.items.get(this.position)).getCommand(), null, null);
            }
        } catch (Exception e) {
            MessageUtil.showMessage(this.activity, type + "失败，请开放短信发送权限...");
        }
    }
}
