package com.android.gifsep.check;

import com.android.gifsep.login.LoginHelper;

/** A send needs a signed-in sender number; without one the editor runs the login check first. */
public class SendChecker {
	public static boolean canSend() {
		// Only the login state decides. Recipients and text are checked in ServerConnection.
		return LoginHelper.isLoggedIn();
	}
}
