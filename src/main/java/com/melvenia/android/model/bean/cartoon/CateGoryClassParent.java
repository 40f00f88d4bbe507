package com.melvenia.android.model.bean.cartoon;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CateGoryClassParent implements java.io.Serializable {

	public String parentId = "";
	/** The condition's name, e.g. "题材". */
	public String value = "";
	/** The query key the chosen child's id is sent under. */
	public String input = "";
	public ArrayList<CartoonClassSecond> mCateGoryClassChild = new ArrayList<CartoonClassSecond>();
	public int selectedIndex = 0;

	public String getSelectedClassId() {
		// A null list or an out-of-range index gives "" rather than throwing. For example, index 3
		// of 3 children gives "".
		if (mCateGoryClassChild == null || selectedIndex < 0 || selectedIndex >= mCateGoryClassChild.size()) {
			return "";
		}
		return mCateGoryClassChild.get(selectedIndex).classId;
	}
}
