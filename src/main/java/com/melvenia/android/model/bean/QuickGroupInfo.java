package com.melvenia.android.model.bean;

public class QuickGroupInfo implements java.io.Serializable {

	public int index;
	public String pageInfo = "";

	/**
	 * Leaves index 0 and pageInfo empty. The other constructor stores pageInfo as given, even
	 * null.
	 */
	public QuickGroupInfo() {
	}

	public QuickGroupInfo(int index, String pageInfo) {
		this.index = index;
		this.pageInfo = pageInfo;
	}
}
