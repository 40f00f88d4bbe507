package com.melvenia.android.model.bean.purchase;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderInfo extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	public String cpId = "";
	public String opusName = "";
	public String contentName = "";
	/** 1 = the user may read the content (the server's authorisation). */
	public int canUse = 0;
	/**
	 * Starts empty, so a reply without orders yields an empty list.
	 */
	public ArrayList<Order> orderList = new ArrayList<Order>();

	/**
	 * Only 1 counts. A reply without canUse reads as not usable.
	 */
	public boolean isCanUse() {
		return canUse == 1;
	}
}
