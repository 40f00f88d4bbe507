/*
 * On click, calls onComplete on the stored CompleteListener; LoadingView.showRetryTextOnly
 * installs it on the loading area's root.
 */
package com.android.gifsep.jp;

import android.view.View;

import com.android.gifsep.adapter.CompleteListener;

class ReloadClickListener implements View.OnClickListener {
	final LoadingView loadingView;
	private final CompleteListener listener;

    ReloadClickListener(LoadingView loadingView,
			CompleteListener listener) {
		this.loadingView = loadingView;
        this.listener = listener;
    }

	public void onClick(View v) {
		listener.onComplete();
	}
}
