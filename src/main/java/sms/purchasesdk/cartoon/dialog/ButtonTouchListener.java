/*
 * Shows the dialog's pressed confirm drawable while a button is touched down and restores the
 * normal one on every other event, without consuming it.
 */
package sms.purchasesdk.cartoon.dialog;

import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements android.view.View.OnTouchListener {

	final BaseDialog dialog;

	ButtonTouchListener(BaseDialog baseDialog) {
		dialog = baseDialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == 0) {
			v.setBackgroundDrawable(dialog.confirmPressDrawable);
		} else {
			v.setBackgroundDrawable(dialog.confirmDrawable);
		}
		return false;
	}
	
}
