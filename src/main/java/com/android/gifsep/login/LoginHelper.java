/*
 * Holds the login session in static fields shared across the process: phone number, user id, name,
 * token, and a service id and key. The phone number marks the session, since hasPhoneNum and
 * isLoggedIn both test it. loadPhoneNum fills it lazily from the PreferenceUtil cache, and
 * clearSession nulls it together with the user id, the name and the stored user type.
 * getEncryptKey prefers a service key set at runtime over the key from KeyProvider.
 */
package com.android.gifsep.login;

import android.content.Context;

import com.android.gifsep.api.KeyProvider;
import com.android.gifsep.util.PreferenceUtil;
import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.LoginService;

public class LoginHelper
{
  private static String loginToken;
  private static String phoneNum;
  private static String userId;
  private static String userName;

  public static String getLoginToken()
  {
    return loginToken;
  }

  public static String getPhoneNum()
  {
    return phoneNum;
  }

  public static String getUserId()
  {
    return userId;
  }

  public static String getUserName()
  {
    return userName;
  }

  public static boolean hasPhoneNum()
  {
    return phoneNum != null;
  }

  /**
   * Returns the in-memory number when it is set, and otherwise reads the cached one and keeps it.
   * A null cache result leaves the field null, so the next call reads preferences again.
   */
  public static String loadPhoneNum(Context paramContext)
  {
    if (phoneNum != null)
      return phoneNum;
    phoneNum = PreferenceUtil.getCachePhoneNum(paramContext);
    return phoneNum;
  }

  public static void setLoginToken(String paramString)
  {
    loginToken = paramString;
  }

  public static void setPhoneNum(String paramString)
  {
    phoneNum = paramString;
  }

  public static void setUserId(String paramString)
  {
    userId = paramString;
  }

  public static void setUserName(String paramString)
  {
    userName = paramString;
  }

  /**
   * loginToken, serviceId and serviceKey survive this clear. The library logout runs only when
   * auto-login is off.
   */
  public static void clearSession(Context context)
  {
    phoneNum = null;
    userId = null;
    userName = null;
    PreferenceUtil.setUserTypeOrdinal(context, null);
    PreferenceUtil.setUserTypeName(context, null);
    if (!PreferenceUtil.isAutoLogin(context))
    {
      LoginService.logout();
      LoginProxy.getInstance().setIsLogout(true);
    }
  }

  private static String serviceId;
  private static String serviceKey;

  /** 当前登录号码 */
  public static String getMdn()
  {
    return phoneNum;
  }

  /** 下发接口的加密密钥：服务端下发的serviceKey，未下发时用客户端内置密钥 */
  public static String getEncryptKey()
  {
    return serviceKey != null ? serviceKey : KeyProvider.getKey();
  }

  /**
   * Unlike hasPhoneNum, this treats an empty string as logged out.
   */
  public static boolean isLoggedIn()
  {
    return phoneNum != null && phoneNum.length() > 0;
  }

  public static void loginWithPhone(String phone)
  {
    phoneNum = phone;
  }

  /**
   * Only restores the cached number and makes no login call.
   */
  public static void loginDefault(Context context)
  {
    loadPhoneNum(context);
  }

  public static void setServiceId(String id)
  {
    serviceId = id;
  }

  public static void setServiceKey(String key)
  {
    serviceKey = key;
  }
}
