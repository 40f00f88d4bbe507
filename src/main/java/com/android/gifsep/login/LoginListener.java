/*
 * Declares a callback that receives a single boolean result through onResult.
 */
package com.android.gifsep.login;

public abstract interface LoginListener
{
  public abstract void onResult(boolean paramBoolean);
}
