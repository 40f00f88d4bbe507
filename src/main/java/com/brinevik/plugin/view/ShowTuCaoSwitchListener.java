/*
 * Toggles the ShowTuCaoSwitch setting by storing the opposite of its current value. If a settings
 * callback is registered, it then reports the value read back after storing, so the callback gets
 * the saved state.
 */
package com.brinevik.plugin.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.brinevik.plugin.view.ComicSettingDialog.SwitchType;

class ShowTuCaoSwitchListener implements OnClickListener {
	final ComicSettingDialog dialog;
	
	ShowTuCaoSwitchListener(ComicSettingDialog dialog)
	{
		this.dialog = dialog;
	}
    @Override
    public void onClick(View v) {
        dialog.setSwitchStatus(SwitchType.ShowTuCaoSwitch, !dialog.getSettingKeyStatus(SwitchType.ShowTuCaoSwitch));
        if(dialog.mOnComicSettingCallbackListener != null) {
        	dialog.mOnComicSettingCallbackListener.onSwitchStatusListener(SwitchType.ShowTuCaoSwitch, dialog.getSettingKeyStatus(SwitchType.ShowTuCaoSwitch));
        }
    }
}
