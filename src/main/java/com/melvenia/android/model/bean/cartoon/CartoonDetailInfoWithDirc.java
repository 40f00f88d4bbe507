package com.melvenia.android.model.bean.cartoon;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartoonDetailInfoWithDirc extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/**
	 * Every part starts non-null, so a reply that omits one leaves it empty rather than null.
	 */
	public CartoonBaseInfo baseInfo = new CartoonBaseInfo();
	public ArrayList<CartoonCatalogueItem> list = new ArrayList<CartoonCatalogueItem>();
	public int sumPage = 0;
	public ArrayList<CartoonClassSecond> classesName = new ArrayList<CartoonClassSecond>();
}
