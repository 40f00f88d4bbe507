/*
 * Callback that receives a stored crash's row id and its error text.
 */
package com.zenvira.android;

public abstract interface ErrorListener
{
	public abstract void onErrorDetected(long id, String error);
}
