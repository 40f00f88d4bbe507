package com.melvenia.android.controller.intent;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.OpusDetailActivity;
import com.melvenia.common.enums.PushEnterPageEnum;

/** Opens the screen a push message or a banner names: enterPage intoDetail opens the opus detail. */
public class IntentProcessor {

	private final Activity mActivity;

	public IntentProcessor(Activity activity) {
		this.mActivity = activity;
	}

	public void handleIntent(Intent intent) {
		// Any other enterPage, or none at all (read as -1), opens nothing.
		if (intent.getIntExtra("enterPage", -1) == PushEnterPageEnum.intoDetail.toInt()) {
			Intent detail = new Intent(mActivity, OpusDetailActivity.class);
			detail.putExtras(intent);
			// the detail screen reads the channel id as a string
			detail.putExtra("channelId", String.valueOf(intent.getIntExtra("channelId", 2)));
			mActivity.startActivity(detail);
		}
	}
}
