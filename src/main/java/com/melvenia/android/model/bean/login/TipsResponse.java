package com.melvenia.android.model.bean.login;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TipsResponse extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/**
	 * Empty when the reply carries no tips.
	 */
	public String tips = "";
}
