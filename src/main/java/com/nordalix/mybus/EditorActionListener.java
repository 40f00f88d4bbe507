/*
 * Submits advice on the AdviceActivity when the editor reports IME_NULL, the action id that comes
 * with the Enter key.
 */
package com.nordalix.mybus;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final AdviceActivity activity;

	EditorActionListener(AdviceActivity adviceActivity) {
		this.activity = adviceActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL)
			activity.submitAdvice();
		// Returning false leaves the event unconsumed.
		return false;
	}
}
