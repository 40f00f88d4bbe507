/*
 * Updates the register screen when the login-mode radio selection changes. Both modes set the same
 * label text and hint, and differ only in whether the register button is enabled.
 */
package com.nordalix.mybus;

import android.widget.RadioGroup;

import com.nordalix.mybusfj.R;

class LoginModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterActivity activity;

    LoginModeChangeListener(RegisterActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's current selection is read instead of checkedId. radioButton_wxcs enables
        // registration, radioButton_mybus disables it, and any other id leaves the views
        // unchanged.
        if (this.activity.loginModeGroup.getCheckedRadioButtonId() == R.id.radioButton_wxcs) {
            this.activity.loginInputView.setText("手机号：");
            this.activity.phoneEdit.setHint("请输入手机号");
            this.activity.registerButton.setEnabled(true);
            return;
        }
        if (this.activity.loginModeGroup.getCheckedRadioButtonId() == R.id.radioButton_mybus) {
            this.activity.loginInputView.setText("手机号：");
            this.activity.phoneEdit.setHint("请输入手机号");
            this.activity.registerButton.setEnabled(false);
        }
    }
}
