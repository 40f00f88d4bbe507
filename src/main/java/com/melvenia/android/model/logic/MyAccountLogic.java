package com.melvenia.android.model.logic;

import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.android.model.biz.MySpaceBiz;

/**
 * The account screens' requests: 10096 change password {old, new}, 10038 SMS code {phone, type},
 * 10103 bind a mobile {mobile, code}, 10104 unbind it.
 */
public class MyAccountLogic extends BaseLogic {

	/**
	 * One MySpaceBiz serves every request of this logic; a LoginBiz is made per SMS request.
	 */
	private final MySpaceBiz mySpaceBiz = new MySpaceBiz();

	public MyAccountLogic(ICallBack callBack) {
		super(callBack);
	}

	@Override
	protected ResponseBean loadData(int id, String[] params) {
		switch (id) {
		case 10096:
			return mySpaceBiz.modifyPassword(params[0], params[1]);
		case 10038:
			// The SMS type is read from params[1] with no default, so the caller must pass two
			// params.
			return new LoginBiz().getSmsVerifyCode(params[0], params[1]);
		case 10103:
			return mySpaceBiz.bindingMobile(params[0], params[1]);
		case 10104:
			return mySpaceBiz.unBindingMobile();
		default:
			return null;
		}
	}
}
