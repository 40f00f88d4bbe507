package com.melvenia.android.model.logic;

import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.model.biz.LoginBiz;

/**
 * The login screen's and the register / reset-password tabs' requests: 10038 SMS code {phone,
 * type}, 10039 and 10045 image captcha, 10040 register by phone {phone, password, code}, 10041
 * register by e-mail {email, password}, 10042 reset by phone {phone, password, code}, 10043 reset
 * by e-mail {email}.
 */
public class UserMainBll extends BaseLogic {

	/**
	 * One LoginBiz serves every request of this logic.
	 */
	private final LoginBiz loginBiz = new LoginBiz();

	public UserMainBll(ICallBack callBack) {
		super(callBack);
	}

	@Override
	protected ResponseBean loadData(int id, String[] params) {
		switch (id) {
		case 10038:
			// With only a phone given, the SMS type is "2".
			return loginBiz.getSmsVerifyCode(params[0], params.length > 1 ? params[1] : "2");
		case 10039:
		// Both ids fetch the same image captcha.
		case 10045:
			return loginBiz.getImageVerification();
		case 10040:
			return loginBiz.registerByPhone(params[0], params[1], params[2]);
		case 10041:
			return loginBiz.registerByEmail(params[0], params[1]);
		case 10042:
			return loginBiz.resetPasswordByPhone(params[0], params[1], params[2]);
		case 10043:
			return loginBiz.resetPasswordByEmail(params[0]);
		default:
			return null;
		}
	}
}
