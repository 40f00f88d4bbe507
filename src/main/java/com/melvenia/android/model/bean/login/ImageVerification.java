package com.melvenia.android.model.bean.login;

import com.brinevik.framwork.encrypt.MD5;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageVerification extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/** The captcha image, Base64 PNG. */
	public String img = "";
	/** MD5 (lower-case hex) of the answer, lower-cased ("code" itself is the reply's result code). */
	@JsonProperty("code_md5")
	public String code = "";
	/** "1" = the order needs the captcha, "0" = not. */
	public String isNeed = "1";
	/** "2" = show the tips line. */
	public String tipsType = "";

	/**
	 * Both the image and the answer's hash must be present.
	 */
	public boolean isAvailable() {
		return img != null && img.length() > 0 && code != null && code.length() > 0;
	}

	/**
	 * False for null input or when the captcha is unavailable. For example, input " AbC1 " is
	 * trimmed and lower-cased to "abc1", and its MD5 hex is compared with code ignoring case.
	 */
	public boolean verify(String input) {
		if (input == null || !isAvailable()) {
			return false;
		}
		return code.equalsIgnoreCase(MD5.getInstance().getMD532(input.trim().toLowerCase()));
	}
}
