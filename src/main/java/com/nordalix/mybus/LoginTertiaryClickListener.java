/*
 * Ignores the clicked view and calls openMain with a null record, the same as the other login
 * click handlers.
 */
package com.nordalix.mybus;

import android.view.View;

class LoginTertiaryClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginTertiaryClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMain(null);
    }
}
