/*
 * Starts a login attempt when the phone field reports editor action id 0 and ignores other ids. It
 * returns false either way, so the action is never marked as consumed.
 */
package com.nordalix.mybus;

import android.view.KeyEvent;
import android.widget.TextView;

class PhoneEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterActivity activity;

    PhoneEditorActionListener(RegisterActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id != 0) {
            return false;
        }
        this.activity.attemptLogin();
        return false;
    }
}
