package com.brinevik.framwork;

import android.os.Handler;
import android.os.Looper;

/** The view's main-thread handler, for work the view posts to itself. */
class MessageHandler extends Handler {

	final BaseView view;

	MessageHandler(BaseView view) {
		// Bound to the main looper, so its work runs on the UI thread whichever thread built it.
		super(Looper.getMainLooper());
		this.view = view;
	}
}
