/*
 * Posts work that starts the recharge thread on the GetMessage's activity.
 */
package com.nordalix.mybus.ecard;

class GetMessageRunnable implements Runnable {
	
        final JxECardBigWebRechargeActivity.GetMessage message;

		GetMessageRunnable(JxECardBigWebRechargeActivity.GetMessage message) {
			this.message = message;
		}

		@Override
		public void run() {
			// rechargeUrl is read when the runnable runs, not when it is built, so it uses
			// whatever URL the activity holds at that moment.
			message.activity.startRechargeThread(message.activity.rechargeUrl);
	    }    
	 }
