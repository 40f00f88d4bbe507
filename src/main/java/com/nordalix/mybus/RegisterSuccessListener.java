/*
 * Dialog button listener that opens MainTabHostActivity, bringing an existing instance forward via
 * FLAG_ACTIVITY_REORDER_TO_FRONT, then finishes the owner's activity.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;

class RegisterSuccessListener implements DialogInterface.OnClickListener {
	final RegisterUserActivity.HomeClickListener owner;
	
	RegisterSuccessListener( RegisterUserActivity.HomeClickListener owner ){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(owner.activity, MainTabHostActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		owner.activity.startActivity(intent);
		owner.activity.finish();
	}
}
