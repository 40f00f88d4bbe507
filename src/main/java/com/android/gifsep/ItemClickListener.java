package com.android.gifsep;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Marks the subject button with its dot while the subject is not empty (either editor). */
class ItemClickListener implements TextWatcher {
    private final android.widget.ImageView dot;

    ItemClickListener(MMSEditorActivity activity) {
        // The dot is read at construction, so the activity's subjectDot must already be set.
        this.dot = activity.subjectDot;
    }

    ItemClickListener(MMSEditorActivityLong activity) {
        this.dot = activity.subjectDot;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty and hides the dot.
        dot.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
    }
}
