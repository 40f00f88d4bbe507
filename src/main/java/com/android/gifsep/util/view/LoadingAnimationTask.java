/*
 * Runnable that ProgressPopupDialog.show posts to its icon so the looping loading animation
 * starts.
 */
package com.android.gifsep.util.view;

import com.android.gifsep.sdk.R;

class LoadingAnimationTask implements Runnable {
	final ProgressPopupDialog dialog;

	LoadingAnimationTask(ProgressPopupDialog actf) {
		dialog = actf;
	}

	public void run() {
		dialog.startAnimation(R.anim.animation_loading_no_text);
	}
}
