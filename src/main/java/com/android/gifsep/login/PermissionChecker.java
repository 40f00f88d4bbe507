/*
 * Singleton that starts a login through LoginService and receives the result as its
 * ILoginCallBack. login stores the context and callback, clears the session, then calls
 * LoginService.login with itself as the listener. On success, response caches the phone number and
 * user type in PreferenceUtil, sets the LoginHelper number, turns auto-login on and reports
 * through a LoginNotifier thread. On failure it reports false directly on the calling thread. The
 * context and callback are single fields, so a second login call replaces the first caller's
 * callback.
 */
package com.android.gifsep.login;

import android.content.Context;

import com.android.gifsep.util.PreferenceUtil;
import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.bean.UserType;
import com.melvenia.loginsdk.iface.ILoginCallBack;

public class PermissionChecker
  implements ILoginCallBack
{
  private static PermissionChecker instance = new PermissionChecker();
  PermissionCallback callback;
  private Context context;

  private PermissionChecker()
  {
  }

  public static synchronized PermissionChecker getInstance()
  {
    return instance;
  }

  public void login(Context paramContext, PermissionCallback paramPermissionCallback)
  {
    this.context = paramContext;
    this.callback = paramPermissionCallback;
    // Both branches clear the session and log in the same way. Only the non-auto-login path
    // swallows exceptions, and a failure there never reaches the callback.
    if (PreferenceUtil.isAutoLogin(paramContext))
    {
      LoginHelper.clearSession(paramContext);
      LoginService.login(paramContext, this, false);
      return;
    }
    try
    {
      LoginHelper.clearSession(paramContext);
      LoginService.login(paramContext, this, false);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void onRegisterResponse(RegisterBean paramRegisterBean)
  {
  }

  @Override
  public void response(LoginBean paramLoginBean)
  {
    // A null or failed result is reported to the callback as false.
    if ((paramLoginBean != null) && (paramLoginBean.isSuccess()))
    {
      UserType localUserType = paramLoginBean.userType;
      PreferenceUtil.setCachePhoneNum(this.context, paramLoginBean.phoneNum);
      // user types 1 and 2 are stored as "0" and "1", others as their ordinal
      if (localUserType.ordinal() == 1)
        PreferenceUtil.setUserTypeOrdinal(this.context, "0");
      else if (localUserType.ordinal() == 2)
        PreferenceUtil.setUserTypeOrdinal(this.context, "1");
      else
        PreferenceUtil.setUserTypeOrdinal(this.context, "" + localUserType.ordinal());
      PreferenceUtil.setUserTypeName(this.context, localUserType.name());
      // This must happen before the notifier starts, because LoginNotifier reports the result of
      // hasPhoneNum, which then returns true.
      LoginHelper.setPhoneNum(paramLoginBean.phoneNum);
      PreferenceUtil.setAutoLogin(this.context, true);
      new LoginNotifier(this).start();
    }
    else if (this.callback != null)
    {
      this.callback.onResult(false);
    }
  }

  public static abstract interface PermissionCallback
  {
    public abstract void onResult(boolean paramBoolean);
  }
}
