/*
 * Click handler that calls openMain(null) on the login activity whatever view is tapped.
 */
package com.nordalix.mybus;

import android.view.View;

class LoginSecondaryClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSecondaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMain(null);
    }
}
