package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartoonWholeSubscription extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/** 1 = the whole book is ordered. */
	public int isWholeOrderedValue = 0;

	/**
	 * Only 1 counts. A reply without the field reads as not ordered.
	 */
	public boolean isWholeOrdered() {
		return isWholeOrderedValue == 1;
	}
}
