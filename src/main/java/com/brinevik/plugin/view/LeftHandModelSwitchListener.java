/*
 * Toggles the left-hand mode switch by writing the negation of its stored state. It then reports
 * the state read back after the write to the optional settings callback, so the callback sees what
 * was actually stored.
 */
package com.brinevik.plugin.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.brinevik.plugin.view.ComicSettingDialog.SwitchType;

class LeftHandModelSwitchListener implements OnClickListener {
	final ComicSettingDialog dialog;
	
	LeftHandModelSwitchListener(ComicSettingDialog dialog)
	{
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        dialog.setSwitchStatus(SwitchType.LeftHandModelSwitch, !dialog.getSettingKeyStatus(SwitchType.LeftHandModelSwitch));
        if(dialog.mOnComicSettingCallbackListener != null) {
        	dialog.mOnComicSettingCallbackListener.onSwitchStatusListener(SwitchType.LeftHandModelSwitch, dialog.getSettingKeyStatus(SwitchType.LeftHandModelSwitch));
        }
    }
}
