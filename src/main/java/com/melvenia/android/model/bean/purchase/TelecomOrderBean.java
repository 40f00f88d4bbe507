package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TelecomOrderBean extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/**
	 * Both codes stay empty when the reply omits them.
	 */
	public String accessCode = "";
	public String chargeCode = "";
}
