package com.melvenia.android.model.bean.purchase;


/**
 * Holds only an id, empty by default.
 */
public class OrderValue implements java.io.Serializable {

	public String id = "";
}
