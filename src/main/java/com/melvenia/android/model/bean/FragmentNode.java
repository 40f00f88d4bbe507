package com.melvenia.android.model.bean;


public class FragmentNode implements java.io.Serializable {

	public String title = "";
	public String parentTitle = "";

	/**
	 * With a parent, "A" and "B" give "A-B". A null or empty parent gives the title alone.
	 */
	public String getFullTitle() {
		return parentTitle == null || parentTitle.length() == 0 ? title : parentTitle + "-" + title;
	}
}
