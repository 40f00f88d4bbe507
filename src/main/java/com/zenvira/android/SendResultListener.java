/*
 * Callback reporting the outcome of a send as a VoipSendResult.
 */
package com.zenvira.android;

public abstract interface SendResultListener
{
    public abstract void onSendResult(VoipSendResult result);
}
