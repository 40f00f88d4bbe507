package com.nordalix.mybus;

/**
 * Asks whether the user's feedback has new replies (request 153), once start-up is done.
 */
class AdviceReplyCheckTask implements Runnable {
	final MainTabHostActivity.BroadcastReceiverHelper helper;

	AdviceReplyCheckTask(MainTabHostActivity.BroadcastReceiverHelper helper) {
		this.helper = helper;
	}

	/**
	 * helper.context is cast to MainTabHostActivity; any other context throws ClassCastException.
	 */
	public void run() {
		((MainTabHostActivity) helper.context).checkAdviceReplies();
	}
}
