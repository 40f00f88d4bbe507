package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UnicomOrderBean extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/**
	 * Both stay empty when the reply omits them.
	 */
	public String chargeCode = "";
	public String orderNo = "";
}
