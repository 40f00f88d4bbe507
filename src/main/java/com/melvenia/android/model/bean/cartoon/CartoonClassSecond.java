package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartoonClassSecond implements java.io.Serializable {

	public String classId = "";
	public String className = "";
	public String parentId = "";
	public int isCheck = 0;

	public CartoonClassSecond() {
	}

	public CartoonClassSecond(String classId, String className, String parentId) {
		this.classId = classId;
		this.className = className;
		this.parentId = parentId;
	}

	public boolean isCheck() {
		return isCheck == 1;
	}
}
