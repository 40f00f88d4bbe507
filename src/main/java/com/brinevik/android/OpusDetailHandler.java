/*
 * Handler for the detail page. Message what 1 passes 2000, true and msg.obj's text to
 * ShowTipViewHelp.showView; other codes are ignored.
 */
package com.brinevik.android;

import android.os.Handler;
import android.os.Message;

import com.melvenia.common.ShowTipViewHelp;

class OpusDetailHandler extends Handler {

		final OpusDetailActivity activity;

		OpusDetailHandler(OpusDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShowTipViewHelp
						.showView(2000L, true, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	}
