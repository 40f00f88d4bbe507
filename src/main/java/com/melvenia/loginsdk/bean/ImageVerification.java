package com.melvenia.loginsdk.bean;

import com.melvenia.loginsdk.util.AESUtils;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/** An image captcha: the Base64 PNG and the MD5 of its answer, checked before a request is sent. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageVerification extends BaseBean {

	public String img = "";
	@JsonProperty("code_md5")
	public String code = "";

	public boolean isAvailable() {
		return img != null && img.length() > 0 && code != null && code.length() > 0;
	}

	public boolean verify(String input) {
		return input != null && isAvailable() && code.equalsIgnoreCase(AESUtils.md5(input.trim().toLowerCase()));
	}
}
