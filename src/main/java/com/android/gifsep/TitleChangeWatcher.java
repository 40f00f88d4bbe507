/*
 * Text watcher that debounces edits to a field of MMSEditorActivityLong. Each new non-empty value
 * cancels the pending timer and schedules the text again through scheduleDelayedText.
 */
package com.android.gifsep;

import android.text.Editable;
import android.text.TextWatcher;

class TitleChangeWatcher implements TextWatcher {
    final MMSEditorActivityLong owner;

    TitleChangeWatcher(MMSEditorActivityLong activity) {
        this.owner = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        if (s != null) {
            this.owner.textValue = s.toString();
            // textValue2 holds the last scheduled text and must be non-null. Typing "ab" after "a"
            // cancels the timer for "a" and schedules "ab". An unchanged or empty value leaves any
            // running timer alone.
            if (!(this.owner.textValue == null || this.owner.textValue.equals("") || this.owner.textValue2.equals(this.owner.textValue))) {
                if (this.owner.timer != null) {
                    this.owner.timer.cancel();
                    this.owner.timer = null;
                }
                this.owner.textValue2 = this.owner.textValue;
                this.owner.scheduleDelayedText(this.owner.textValue2);
            }
        }
    }
}
