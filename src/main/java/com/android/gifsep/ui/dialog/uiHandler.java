package com.android.gifsep.ui.dialog;

/**
 * What a send dialog reports back: onSuccess once the user has confirmed (captcha passed, fee or
 * package accepted), so the send goes on; onClose when the dialog is left without that.
 */
public interface uiHandler {
	void onSuccess();

	/**
	 * OrderDialog calls this after dismissing its parent dialog.
	 */
	void onClose();
}
