/*
 * Opens the main screen through openMain with a null record and ignores the clicked view.
 */
package com.nordalix.mybus;

import android.view.View;

class LoginPrimaryClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginPrimaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMain(null);
    }
}
