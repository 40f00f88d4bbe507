/*
 * Possible outcomes of a send, delivered through SendResultListener.
 */
package com.zenvira.android;

public enum VoipSendResult
{
    VOIPSendSuccess, VOIPSendAppkeyError, VOIPSendOtherError;
    
    private VoipSendResult() {}
}
