package com.nordalix.mybus;

import android.app.Activity;

import com.nordalix.mybus.defines.AppConfig;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Sharing from the in-app web pages. The social SDK's share panel isn't available here; a share
 * goes through the system's share chooser and the registered listener hears that it was handed on.
 */
class ShareHelper {
	/**
	 * Must be set before share is called, since it hosts the chooser.
	 */
	static Activity activity;
	static Controller controller = new Controller();

	static void init() {
		// Replaces the controller, dropping any registered listener.
		controller = new Controller();
	}

	static void share(String title, String content, int iconResId, String url) {
		// Empty or no url shares the content alone; otherwise a space joins them, e.g. "Hi"
		// becomes "Hi " plus the url.
		String text = (url == null || url.equals("")) ? content : content + " " + url;
		AppConfig.showShareChooser(activity, title, text);
		if (controller.listener != null)
			controller.listener.onComplete(true);
	}

	/** The share settings: the listener of the next share and the single-sign-on handlers (none). */
	static class Controller {
		ShareResultListener listener;

		Controller getConfig() {
			return this;
		}

		void registerListener(ShareResultListener listener) {
			this.listener = listener;
		}

		UMSsoHandler getSsoHandler(int requestCode) {
			// Always null, whatever the request code.
			return null;
		}
	}
}
