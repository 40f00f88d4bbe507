/*
 * Single-method callback that is handed one message string.
 */
package com.zenvira.android;

public abstract interface MessageCallback
{
	public abstract void onMessage(String message);
}
