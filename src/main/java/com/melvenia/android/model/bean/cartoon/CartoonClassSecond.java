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

	/**
	 * Only 1 counts as checked.
	 */
	public boolean isCheck() {
		return isCheck == 1;
	}

	/** The same class of the same condition (tabs and condition children are compared by these). */
	@Override
	public boolean equals(Object o) {
		// Only classId and parentId decide equality; name and isCheck are ignored. Null ids
		// compare as the text "null", so two null ids are equal.
		if (!(o instanceof CartoonClassSecond)) {
			return false;
		}
		CartoonClassSecond other = (CartoonClassSecond) o;
		return String.valueOf(classId).equals(String.valueOf(other.classId))
				&& String.valueOf(parentId).equals(String.valueOf(other.parentId));
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal items hash alike as HashMap or HashSet
		// keys.
		return String.valueOf(classId).hashCode() * 31 + String.valueOf(parentId).hashCode();
	}
}
