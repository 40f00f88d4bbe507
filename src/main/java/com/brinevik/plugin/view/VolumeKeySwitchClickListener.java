/*
 * Click handler for the volume-key switch: when the stored picture model status is false it forces
 * the switch off and shows a toast, otherwise it flips the switch, and then it reports the
 * resulting status to the dialog's callback if one is set.
 */
package com.brinevik.plugin.view;

import android.view.View;

import com.brinevik.android.R;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ToastUtil;

/**
 * 音量键切换事件
 * @Title: VolumeKeySwitchClickListener
 */
class VolumeKeySwitchClickListener implements View.OnClickListener {

	final ComicSettingDialog dialog;
	
	VolumeKeySwitchClickListener(ComicSettingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!SharedPreferencesHelp.getPictureModelStatus()) {
			dialog.setSwitchStatus(ComicSettingDialog.SwitchType.VolumeKeySwitch, false);
			ToastUtil.displayToast(StringHelp.getResourcesString(R.string.toast_volumn_unavailable));
		} else {
			dialog.setSwitchStatus(ComicSettingDialog.SwitchType.VolumeKeySwitch,
					!dialog.getSettingKeyStatus(ComicSettingDialog.SwitchType.VolumeKeySwitch));
		}

		if (dialog.mOnComicSettingCallbackListener != null) {
			// The status is read again after the change, so the callback sees false after the
			// forced-off branch.
			dialog.mOnComicSettingCallbackListener.onSwitchStatusListener(ComicSettingDialog.SwitchType.VolumeKeySwitch,
					dialog.getSettingKeyStatus(ComicSettingDialog.SwitchType.VolumeKeySwitch));
		}
	}
}
