/*
 * Editor-action listener that starts registration when the action id is 0 (IME_NULL, as sent for
 * Enter); returning false keeps default editor handling.
 */
package com.nordalix.mybus;

import android.view.KeyEvent;
import android.widget.TextView;

class RegisterUserEditorListener implements TextView.OnEditorActionListener {
    final RegisterUserActivity activity;

    RegisterUserEditorListener( RegisterUserActivity activity ){
        this.activity = activity;
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 0) {
			activity.register(activity);
		}
		return false;
	}
}
