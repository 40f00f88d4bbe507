package com.nordalix.mybus.shadows;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side Robolectric shadow (host fix, not app code): on SDK 35 LocalActivityManager's launch asks
 * SdkSandboxActivityAuthority, which Robolectric can't answer; no intent here starts an SDK sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	/**
	 * Always false, so every launch through LocalActivityManager takes the normal path instead of
	 * asking the sandbox authority.
	 */
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
