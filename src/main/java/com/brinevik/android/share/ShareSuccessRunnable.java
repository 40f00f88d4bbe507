/*
 * Deferred task that, when run, passes the owner's share type, content id and URL, the current
 * province id and the result code as text to the owner's success callback, if one is set.
 */
package com.brinevik.android.share;

import com.brinevik.android.sdk.HdmManager;

 class ShareSuccessRunnable implements Runnable {
	final SharePlatformActionListener owner;
	private final int resultCode;

	ShareSuccessRunnable(SharePlatformActionListener sharePlatformActionListener,int resultCode) {
		owner = sharePlatformActionListener;
		this.resultCode = resultCode;
	}

	@Override
	public void run() {
		if (owner.ishareSuccessCallback != null) {
			// currentProvinceId传的是地区id
			owner.ishareSuccessCallback.updateUIdata(owner.shareType,HdmManager.currentProvinceId,resultCode+"",owner.contentId,owner.shareUrl);
		}
	}
}
