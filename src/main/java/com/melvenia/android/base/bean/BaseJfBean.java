package com.melvenia.android.base.bean;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseJfBean extends BaseBean implements java.io.Serializable {

	/**
	 * Stays empty when the response has no jf_hint.
	 */
	@JsonProperty("jf_hint")
	public String jfHint = "";
}
