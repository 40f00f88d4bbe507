package com.nordalix.mybus.utils;

import com.nordalix.mybus.AdviceActivity;

/**
 * Whether the "more" menu has something new: a new version or unread feedback replies.
 */
public class NewTipChecker {
	public static boolean hasNewTip() {
		// A positive currentIndex counts as unread replies; zero or less does not.
		return UpdateCheck.hasNewVersion() || AdviceActivity.currentIndex > 0;
	}
}
