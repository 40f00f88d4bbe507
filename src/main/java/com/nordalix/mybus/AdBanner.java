package com.nordalix.mybus;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key in the repeated-password field submits the find-password form.
 */
class AdBanner implements TextView.OnEditorActionListener {
	final FindPWDActivity activity;

	AdBanner(FindPWDActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any action id submits; returning true marks it handled, so the keyboard's default action is
	 * skipped.
	 */
	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		activity.submit();
		return true;
	}
}
