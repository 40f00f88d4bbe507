package com.android.gifsep.fragment;

/**
 * 分类行中的一项：标识与名称（地点、字母、标签）
 */
public class RowItem {
	public String id;
	public String name;

	/**
	 * Leaves id and name null.
	 */
	public RowItem() {
	}

	public RowItem(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
