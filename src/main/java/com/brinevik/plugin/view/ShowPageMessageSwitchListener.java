/*
 * Toggles the page-message display switch by writing the negation of its stored state. It then
 * passes the state read back after the write to the settings callback, which is skipped when none
 * is set.
 */
package com.brinevik.plugin.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.brinevik.plugin.view.ComicSettingDialog.SwitchType;

class ShowPageMessageSwitchListener implements OnClickListener {
final ComicSettingDialog dialog;
	
	ShowPageMessageSwitchListener(ComicSettingDialog dialog)
	{
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        dialog.setSwitchStatus(SwitchType.ShowPageMessageSwitch, !dialog.getSettingKeyStatus(SwitchType.ShowPageMessageSwitch));
        if(dialog.mOnComicSettingCallbackListener != null) {
        	dialog.mOnComicSettingCallbackListener.onSwitchStatusListener(SwitchType.ShowPageMessageSwitch, dialog.getSettingKeyStatus(SwitchType.ShowPageMessageSwitch));
        }
    }
}
