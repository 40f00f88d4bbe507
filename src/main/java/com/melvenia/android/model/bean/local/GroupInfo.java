package com.melvenia.android.model.bean.local;

import java.util.List;

/** A group of the watch history list (today, within 7 days, earlier) and its rows. */
public class GroupInfo<T> {
	private int groupId;
	private int groupIconImageView;
	private String groupTitle = "";
	/**
	 * Null until set, so getChildInfos can return null.
	 */
	private List<T> childInfos;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getGroupIconImageView() {
		return groupIconImageView;
	}

	public void setGroupIconImageView(int groupIconImageView) {
		this.groupIconImageView = groupIconImageView;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public List<T> getChildInfos() {
		return childInfos;
	}

	public void setChildInfos(List<T> childInfos) {
		this.childInfos = childInfos;
	}
}
