package com.melvenia.android.model.bean.login;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo implements java.io.Serializable {

	public String userId = "";
	public String mobileNum = "";
	public String email = "";
	public String nick_name = "";
	public String sex = "";
	public String signature = "";
	public String user_thum_url = "";
	/**
	 * Defaults to "01" when the reply omits it.
	 */
	public String provinceId = "01";
	public String encry_password = "";
	/** The password the server generated at quick registration. */
	public String user_password = "";
	public String bindingMobile = "";
	public String binding_rule = "";
	/** The server's "time##userId##str", QD-encrypted. */
	public String user_time = "";
	/** 0 = not logged in (anonymous / visitor), other values are the account's kind (14 = virtual). */
	public int userType = 0;
	/**
	 * timeStamp and str are never read from or written to JSON.
	 */
	@JsonIgnore
	public long timeStamp = 0;
	@JsonIgnore
	public String str = "";

	public String getUser_time() {
		return user_time;
	}

	public int getUserType() {
		return userType;
	}

	/**
	 * Needs a nonzero userType and a non-empty userId. For example, type 14 with an empty id is
	 * not logged in.
	 */
	public boolean isUserLogin() {
		return userType != 0 && userId != null && userId.length() > 0;
	}

	/**
	 * Also needs a mobile number. A logged-in account without one is not an effective login.
	 */
	public boolean isEffectiveLogin() {
		return isUserLogin() && mobileNum != null && mobileNum.length() > 0;
	}

	/**
	 * Any non-empty bindingMobile counts as bound.
	 */
	public boolean haveMobileBindinged() {
		return bindingMobile != null && bindingMobile.length() > 0;
	}
}
