package com.melvenia.loginsdk.iface;

import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;

/** The login library's answer to its host: a login's result (null when it failed) or a registration. */
public interface ILoginCallBack {

	void response(LoginBean loginBean);

	void onRegisterResponse(RegisterBean registerBean);
}
