/*
 * Popup button that starts a send only when mode is 2: it sets isBusy, shows the progress dialog
 * and runs checkAndSend on a SendThread2. Every mode, 2 included, then closes contactPopup.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.util.Logger;

class SendConfirmClickListener2 implements
		android.view.View.OnClickListener {
	private final int mode;
	final MMSEditorActivityLong activity;

	SendConfirmClickListener2(MMSEditorActivityLong paramMMSEditorActivityLong,
			int paramInt) {
		this.activity = paramMMSEditorActivityLong;
		this.mode = paramInt;
	}

	public void onClick(View paramView) {
		Logger.debug(
				"TAG",
				"ContactTools.getOutContacts().size()--->sned "
						+ SelectedContacts.getSelectedContacts().size());

		if (this.mode != 1 && this.mode == 2) {
			this.activity.isBusy = true;

			this.activity.showProgressDialog();
			new SendThread2(this).start();
		}
		this.activity.contactPopup.dismiss();
	}
}
