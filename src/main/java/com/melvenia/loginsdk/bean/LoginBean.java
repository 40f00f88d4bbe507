package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/** A login's reply: the account's phone and kind, the encrypted password to keep, hints to show. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginBean extends BaseBean {

	public String phoneNum = "";
	public String encryPassword = "";
	public String showMsg = "";
	public String awardHint = "";
	@JsonProperty("anonymousId")
	public String AnonymousId = "";
	public UserType userType = UserType.NONE;
	@JsonIgnore
	public UserStatusEnum userStatusEnum = UserStatusEnum.None;
}
