package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderTypeInfo extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/**
	 * Defaults to "0", and price to 0, when the reply omits them.
	 */
	public String spendingType = "0";
	public float price = 0f;
	public String coinsTips = "";
}
