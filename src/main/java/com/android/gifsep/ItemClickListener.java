package com.android.gifsep;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Marks the subject button with its dot while the subject is not empty. */
class ItemClickListener implements TextWatcher {
    final MMSEditorActivity activity;

    ItemClickListener(MMSEditorActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        activity.subjectDot.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
