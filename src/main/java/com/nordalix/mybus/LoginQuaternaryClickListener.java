/*
 * Opens the main screen by calling openMain with null and ignores which view was clicked.
 */
package com.nordalix.mybus;

import android.view.View;

class LoginQuaternaryClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginQuaternaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMain(null);
    }
}
