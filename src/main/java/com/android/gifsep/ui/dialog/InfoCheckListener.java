/*
 * Keeps the info text and the explain text exclusive in the purchase dialog when the info checkbox
 * changes.
 */
package com.android.gifsep.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;

class InfoCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	private final ErtimeDialog dialog;
	private final JingpinHelper info;

	InfoCheckListener(ErtimeDialog dialog, JingpinHelper info) {
		this.dialog = dialog;
		this.info = info;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		// It acts only when the box becomes ticked. Unticking explain fires ExplainCheckListener,
		// which then does nothing because explain is unchecked.
		if(dialog.infoCheck.isChecked()){
			dialog.explainText.setVisibility(View.GONE);
			dialog.infoText.setVisibility(View.VISIBLE);
			dialog.infoText.setText(info.info);
			dialog.explainCheck.setChecked(false);
		}
	}
}
