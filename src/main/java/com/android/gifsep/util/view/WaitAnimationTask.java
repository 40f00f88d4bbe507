/*
 * Runnable that LoadingDialog.show posts to its icon to start the looping loading animation.
 */
package com.android.gifsep.util.view;

import com.android.gifsep.sdk.R;

class WaitAnimationTask implements Runnable {
	final LoadingDialog dialog;

	WaitAnimationTask(LoadingDialog actf) {
		dialog = actf;
	}

	public void run() {
		dialog.startAnimation(R.anim.animation_loading_no_text);
	}
}
