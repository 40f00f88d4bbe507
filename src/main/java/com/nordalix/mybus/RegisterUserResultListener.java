/*
 * Dialog button listener that puts the static phone, username, sex and password of
 * RegisterUserActivity into an intent under PhoneNumber, UserName, Sex and PassWord. It sets that
 * intent as a RESULT_OK result and finishes, as RegisterUserHandler does for what 1.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class RegisterUserResultListener implements DialogInterface.OnClickListener {

    final RegisterUserActivity activity;

    RegisterUserResultListener( RegisterUserActivity activity ){
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.putExtra("PhoneNumber", RegisterUserActivity.phone);
		intent.putExtra("UserName", RegisterUserActivity.username);
		intent.putExtra("Sex", RegisterUserActivity.sex);
		intent.putExtra("PassWord", RegisterUserActivity.password);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
