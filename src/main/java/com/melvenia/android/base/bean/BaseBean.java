package com.melvenia.android.base.bean;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseBean implements java.io.Serializable {

	/** 0 = success. */
	@JsonProperty("code")
	public int resCode = -1;

	@JsonProperty("msg")
	public String resMsg = "";

	/**
	 * Only code 0 counts. The default -1 stays a failure when no code was sent.
	 */
	public boolean isSuccess() {
		return resCode == 0;
	}
}
