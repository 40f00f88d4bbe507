/*
 * Keeps the explain text and the info text exclusive in the purchase dialog when the explain
 * checkbox changes.
 */
package com.android.gifsep.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;

class ExplainCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	private final ErtimeDialog dialog;
	private final JingpinHelper info;

	ExplainCheckListener(ErtimeDialog paramErtimeDialog, JingpinHelper paramJingpinHelper) {
		this.dialog = paramErtimeDialog;
		this.info = paramJingpinHelper;
	}

	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// It acts only when the box becomes ticked. Unticking info from here fires
		// InfoCheckListener, which returns at once because info is then unchecked, so the two
		// listeners do not loop.
		if(this.dialog.explainCheck.isChecked()){
			this.dialog.infoText.setVisibility(View.GONE);
			this.dialog.explainText.setVisibility(View.VISIBLE);
			this.dialog.explainText.setText(this.info.explain);
			this.dialog.infoCheck.setChecked(false);
		}
	}
}
