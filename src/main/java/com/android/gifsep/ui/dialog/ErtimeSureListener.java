/*
 * Confirm handler for the purchase dialog; it picks a path from whichever checkbox is ticked and
 * does nothing when neither is.
 */
package com.android.gifsep.ui.dialog;

import android.view.View;

import cn.quaveza.mms.MmsSendParams;

class ErtimeSureListener implements View.OnClickListener {

	private final ErtimeDialog dialog;

	ErtimeSureListener(ErtimeDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View paramView) {
		// The info path locks both buttons while ErtimePayTask runs. The explain path clears
		// feeRequired and reports success without any request.
		if (this.dialog.infoCheck.isChecked()){
			this.dialog.sureButton.setClickable(false);
			this.dialog.cancelButton.setClickable(false);
			this.dialog.new ErtimePayTask().execute(new String[0]);
		}else if(this.dialog.explainCheck.isChecked()){
			this.dialog.dismiss();
			MmsSendParams.feeRequired = false;
			if(this.dialog.listener != null){
				this.dialog.listener.onSuccess();
			}
		}
	}
}
