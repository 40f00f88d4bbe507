/*
 * Thread that passes to the PermissionChecker callback whether LoginHelper now holds a phone
 * number. PermissionChecker starts it after a successful response.
 */
package com.android.gifsep.login;

class LoginNotifier extends Thread
{
  final PermissionChecker manager;

  LoginNotifier(PermissionChecker paramPermissionChecker)
  {
    this.manager = paramPermissionChecker;
  }

  @Override
  public void run()
  {
    if (this.manager.callback != null)
    {
      boolean bool = LoginHelper.hasPhoneNum();
      PermissionChecker.PermissionCallback localPermissionCallback = this.manager.callback;
      localPermissionCallback.onResult(bool);
    }
  }
}
