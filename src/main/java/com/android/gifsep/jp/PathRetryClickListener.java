/*
 * On click, hands the path captured at construction to the PathListener;
 * LoadingView.showRetry(PathListener, String) installs it on the root view.
 */
package com.android.gifsep.jp;

import android.view.View;

import com.android.gifsep.adapter.PathListener;

class PathRetryClickListener implements View.OnClickListener {
	final LoadingView loadingView;
	private final PathListener listener;
	private final String path;

    PathRetryClickListener(LoadingView loadingView,
			PathListener listener, String path) {
		this.loadingView = loadingView;
		this.listener = listener;
        this.path = path;
    }

	public void onClick(View v) {
		listener.onPath(path);
	}
}
