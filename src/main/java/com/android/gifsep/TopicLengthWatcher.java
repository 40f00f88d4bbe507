/*
 * Text watcher that caps the subject field at 12 characters, cutting any extra text and showing a
 * short toast.
 */
package com.android.gifsep;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

class TopicLengthWatcher implements TextWatcher {
    final MMSEditorActivityLong owner;

    TopicLengthWatcher(MMSEditorActivityLong activity) {
        this.owner = activity;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = this.owner.subjectEdit.getText();
        int len = editable.length();
        // The cut keeps the first 12 chars and clamps the cursor; for example, 14 chars with the
        // cursor at 14 become 12 chars with the cursor at 12. setText fires this watcher again,
        // but that call sees length 12 and stops.
        if (len > 12) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            this.owner.subjectEdit.setText(str.substring(0, 12));
            editable = this.owner.subjectEdit.getText();
            int newLen = editable.length();
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
            Toast.makeText(this.owner, "主题最多12个字符！", 0).show();
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
}
