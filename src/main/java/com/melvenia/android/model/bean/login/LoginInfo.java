package com.melvenia.android.model.bean.login;

import com.melvenia.common.enums.UserStatusEnum;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginInfo extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/**
	 * Starts with an empty user and status None, so a reply without them reads as not logged in.
	 */
	public UserInfo user_info = new UserInfo();
	/** Login, Anonymous or None. */
	public UserStatusEnum userStatusEnum = UserStatusEnum.None;
}
