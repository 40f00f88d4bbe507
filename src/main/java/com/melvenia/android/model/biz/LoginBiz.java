package com.melvenia.android.model.biz;

import android.os.Handler;

import com.brinevik.android.help.PrintLog;
import com.brinevik.android.utils.FileHelper;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.encrypt.AESUtils;
import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.android.model.bean.login.TipsResponse;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.android.model.dao.httpImpl.LoginDao;
import com.melvenia.common.FileManager;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.UserStatusEnum;
import com.melvenia.factory.ExecutorServiceHelp;

import java.io.InputStream;
import java.net.URL;

/**
 * The comic account on the comic server: logins of every kind (account and password, carrier
 * network, device flag, PBS access id, visitor, quick registration), registration, password
 * reset and the captchas. A successful login becomes the current user (UserInfoDP) and its signed
 * user time is decrypted into OrderValueDP.
 */
public class LoginBiz extends BaseDao {

	/** auth_type of the device-flag (SMS) login. */
	public static final int AUTH_TYPE_ONLY_FLAG = 2;

	/** Account and password: the password goes encrypted with the user key. */
	public ResponseBean<LoginInfo> login(String userName, String password, Handler handler, boolean background,
			boolean isUserName) {
		// Only the password is encrypted with the user key; the user name is sent as typed.
		return loginPost("login", OpusDetailBiz.params("user_name", userName, "password",
				AESUtils.encrypt(EncryptManager.getUserKey(), password), "is_user_name", isUserName ? "1" : "0"),
				UserStatusEnum.Login);
	}

	/** Login by the carrier network (the gateway names the number). */
	public ResponseBean<LoginInfo> login(Handler handler) {
		return loginPost("login_cmwap", OpusDetailBiz.params(), UserStatusEnum.Login);
	}

	/** Login by the device's only flag (IMEI, or the flag sent by SMS). */
	public ResponseBean<LoginInfo> login(String onlyFlag, boolean isUseImei, Handler handler) {
		try {
			// This login goes through LoginDao rather than loginPost, but it ends in the same
			// loggedIn step.
			LoginInfo info = new LoginDao().login(AUTH_TYPE_ONLY_FLAG, isUseImei ? 1 : 0, onlyFlag);
			return loggedIn(info, UserStatusEnum.Login);
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	public ResponseBean<LoginInfo> loginByPbs(Handler handler, String accessid) {
		return loginPost("login_pbs", OpusDetailBiz.params("accessid", accessid), UserStatusEnum.Login);
	}

	/** The visitor id: the saved one again, or a new one. */
	public ResponseBean<LoginInfo> getAnonymousId(Handler handler, String anonymousId) {
		return loginPost("anonymous_login", OpusDetailBiz.params("anonymous_id", anonymousId), UserStatusEnum.Anonymous);
	}

	/** The server makes an account for this device; its phone and password come back in user_info. */
	public ResponseBean<LoginInfo> loginByQuickRegister(Handler handler, boolean background) {
		return loginPost("quick_register", OpusDetailBiz.params(), UserStatusEnum.Login);
	}

	private ResponseBean<LoginInfo> loginPost(String action, java.util.ArrayList<org.apache.http.NameValuePair> params,
			UserStatusEnum status) {
		try {
			// Every login kind ends in loggedIn, so success always sets the current user.
			return loggedIn(defaultPostWhitoutCDN(ParamConfig.getUrl(action), params, LoginInfo.class), status);
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	private ResponseBean<LoginInfo> loggedIn(LoginInfo info, UserStatusEnum status) {
		// A failed reply, or a success without user_info, gives code 1 and leaves the current user
		// and OrderValueDP unchanged.
		if (info == null || !info.isSuccess() || info.user_info == null) {
			// When there is no reply at all, the message is "".
			return new ResponseBean<LoginInfo>(1, info == null ? "" : info.resMsg, null);
		}
		// setDecryptValue takes no argument, so it runs after setUserInfo, when the new user is
		// already stored.
		info.userStatusEnum = status;
		UserInfoDP.setUserInfo(info.user_info);
		OrderValueDP.setDecryptValue();
		return new ResponseBean<LoginInfo>(0, info.resMsg, info);
	}

	/** Keeps the logged-in user id for the requests that follow (the order signature). */
	public void saveInfo(String userId) {
		// A null or empty id keeps the previously saved id.
		if (userId != null && userId.length() > 0) {
			OrderValueDP.setUserId(userId);
		}
	}

	/** Stores the user's head image under FileManager.userIconPath as userId.png (downloaded in the background). */
	public void saveUserIcon(final String userId, final String url) {
		// Nulls and non-http URLs are skipped without a download. "https" also passes this check.
		if (userId == null || url == null || !url.startsWith("http")) {
			return;
		}
		// This returns before the file is written. A failed download is only logged, and the
		// caller is not told.
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					FileHelper.write2SDFromInput(FileManager.userIconPath, userId + ".png", in);
					in.close();
				} catch (Exception e) {
					PrintLog.e("LoginBiz", "user icon: " + e);
				}
			}
		});
	}

	/** Register: the SMS code to a phone (type "2" register, "3" reset password, "4" binding). */
	public ResponseBean<BaseBean> getSmsVerifyCode(String phone, String type) {
		// type is passed through as given: "2" register, "3" reset password, "4" binding.
		return simplePost("sms_code", OpusDetailBiz.params("phone", phone, "type", type), BaseBean.class);
	}

	public ResponseBean<BaseBean> registerByPhone(String phone, String password, String verifyCode) {
		return simplePost("register_phone", OpusDetailBiz.params("phone", phone, "password",
				AESUtils.encrypt(EncryptManager.getUserKey(), password), "verify_code", verifyCode), BaseBean.class);
	}

	public ResponseBean<TipsResponse> registerByEmail(String email, String password) {
		return simplePost("register_email", OpusDetailBiz.params("email", email, "password",
				AESUtils.encrypt(EncryptManager.getUserKey(), password)), TipsResponse.class);
	}

	public ResponseBean<BaseBean> resetPasswordByPhone(String phone, String password, String verifyCode) {
		return simplePost("reset_password", OpusDetailBiz.params("phone", phone, "password",
				AESUtils.encrypt(EncryptManager.getUserKey(), password), "verify_code", verifyCode), BaseBean.class);
	}

	public ResponseBean<TipsResponse> resetPasswordByEmail(String email) {
		return simplePost("reset_password_email", OpusDetailBiz.params("email", email), TipsResponse.class);
	}

	/** The image captcha of registration and of the order screen. */
	public ResponseBean<ImageVerification> getImageVerification() {
		try {
			return OpusDetailBiz.toResponse(defaultGetWhitoutCDN(ParamConfig.getUrl("image_captcha"),
					ImageVerification.class));
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	/** A call whose reply message is shown whether it succeeded or not. */
	static <T extends BaseBean> ResponseBean<T> simplePost(BaseDao dao, String action,
			java.util.ArrayList<org.apache.http.NameValuePair> params, Class<T> type) {
		try {
			T bean = dao.defaultPostWhitoutCDN(ParamConfig.getUrl(action), params, type);
			// Code 0 or 1 follows isSuccess, and the reply message is kept either way. A null
			// reply throws and lands in the catch.
			return new ResponseBean<T>(bean.isSuccess() ? 0 : 1, bean.resMsg, bean);
		} catch (Exception e) {
			return ExceptionManage.getResponseBean(e);
		}
	}

	private <T extends BaseBean> ResponseBean<T> simplePost(String action,
			java.util.ArrayList<org.apache.http.NameValuePair> params, Class<T> type) {
		return simplePost(this, action, params, type);
	}
}
