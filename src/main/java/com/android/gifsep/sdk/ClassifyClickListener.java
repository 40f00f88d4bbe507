/*
 * Click handler that opens TheTypeRowActivity on top of the SDKCMActivity passed to its
 * constructor, using that activity as the intent's context.
 */
package com.android.gifsep.sdk;

import android.content.Intent;
import android.view.View;

import com.android.gifsep.fragment.TheTypeRowActivity;

class ClassifyClickListener implements View.OnClickListener {
	@SuppressWarnings("FieldCanBeLocal")
	final SDKCMActivity activity;

	ClassifyClickListener(SDKCMActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TheTypeRowActivity.class));
	}
}
