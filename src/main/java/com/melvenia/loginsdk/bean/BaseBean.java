package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/** A reply of the login server: code 0 = success, msg the text to show. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseBean implements java.io.Serializable {

	@JsonProperty("code")
	public int resCode = -1;

	@JsonProperty("msg")
	public String resMsg = "";

	public boolean isSuccess() {
		return resCode == 0;
	}
}
