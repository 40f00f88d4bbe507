/*
 * A text watcher whose three callbacks do nothing. It keeps a reference to an MMSEditorActivity
 * but never reads it, so attaching it changes neither text nor activity state.
 */
package com.android.gifsep;

import android.text.Editable;
import android.text.TextWatcher;

class EmptyTextWatcher implements TextWatcher {
	final MMSEditorActivity activity;

	EmptyTextWatcher(MMSEditorActivity paramMMSEditorActivity) {
		this.activity = paramMMSEditorActivity;
	}

	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}

	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public void afterTextChanged(Editable paramEditable) {
	}
}
