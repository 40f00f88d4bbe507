/*
 * Sends an empty message with the stored what code to the stored handler on click;
 * showRetry(Handler, int) installs it so a tap resends a request.
 */
package com.android.gifsep.jp;

import android.os.Handler;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final LoadingView loadingView;
	private final Handler handler;
	private final int what;

    ItemClickListener(LoadingView loadingView,
			Handler handler, int what) {
		this.loadingView = loadingView;
		this.handler = handler;
        this.what = what;
    }

	public void onClick(View v) {
		handler.sendEmptyMessage(what);
	}
}
