package com.android.gifsep;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Marks the last-frame button with its dot while the last-frame text is not empty. */
class TextFrameTextWatcher implements TextWatcher {
    private final android.widget.ImageView dot;

    TextFrameTextWatcher(MMSEditorActivity activity) {
        // The dot is read at construction, so the activity's textFrameDot must already be set.
        this.dot = activity.textFrameDot;
    }

    TextFrameTextWatcher(MMSEditorActivityLong activity) {
        this.dot = activity.textFrameDot;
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
