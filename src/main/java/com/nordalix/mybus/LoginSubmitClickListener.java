/*
 * Shows a non-cancelable please-wait dialog, then loads the saved setting record through
 * AppConfig. The main screen opens with that record instead of null.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.CustomDialog;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybusfj.R;

class LoginSubmitClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new CustomDialog.Builder(activity).setTitle("")
                .setMessage(activity.getResources().getString(R.string.please_wait)).setCancelable(false).create().show();
        NewsItem s = AppConfig.loadSettingRecord(activity);
        activity.openMain(s);
    }
}
