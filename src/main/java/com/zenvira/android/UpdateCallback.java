/*
 * Callback receiving an update check's integer result and its UpdateInfo.
 */
package com.zenvira.android;

public abstract interface UpdateCallback
{
    public abstract void onCheckResult(int checkResult, UpdateInfo info);
}
