package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartoonItemIndex implements java.io.Serializable {

	/**
	 * Unlike the list fields of the other beans, this stays null until a reply carries it.
	 */
	public com.melvenia.android.base.bean.BaseListBean<CartoonItem> cartoonItem;
}
