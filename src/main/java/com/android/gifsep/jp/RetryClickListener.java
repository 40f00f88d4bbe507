/*
 * On click, calls onComplete on the stored CompleteListener;
 * LoadingView.showRetry(CompleteListener) installs it on the root, so a tap reaches the caller.
 */
package com.android.gifsep.jp;

import android.view.View;

import com.android.gifsep.adapter.CompleteListener;

class RetryClickListener implements View.OnClickListener {
	final LoadingView loadingView;
	private final CompleteListener listener;

    RetryClickListener(LoadingView loadingView,
			CompleteListener listener) {
		this.loadingView = loadingView;
        this.listener = listener;
    }

	public void onClick(View v) {
		listener.onComplete();
	}
}
