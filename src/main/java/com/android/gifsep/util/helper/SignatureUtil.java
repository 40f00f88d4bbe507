package com.android.gifsep.util.helper;

import java.util.UUID;

/** A fresh signature for each send; the editor keeps it in the preferences. */
public class SignatureUtil {
	public static String getSignature() {
		// 32 lowercase hex characters: a random UUID with its four dashes removed.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
