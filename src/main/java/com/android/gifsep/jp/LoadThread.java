/*
 * Runnable that starts the given animation resource on a LoadingView; showLoading posts it to the
 * image view's queue.
 */
package com.android.gifsep.jp;

class LoadThread implements Runnable {
	final LoadingView loadingView;
	private final int resId;

    LoadThread(LoadingView loadingView,
			int resId) {
		this.loadingView = loadingView;
        this.resId = resId;
    }

	@Override
	public void run() {
		loadingView.startAnimation(resId);
	}
}
