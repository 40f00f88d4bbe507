/*
 * Holds one node of a phrase category tree: its id, its parent's id, a leaf flag and a
 * tree-relation string. It parses a server reply into a flat list of such nodes. As in Phrase, the
 * reply's "message" value is JSON array text that is parsed a second time, and any JSON error
 * fails the whole call. The list keeps array order, no tree is built and parentId links are not
 * checked, so callers must assemble any hierarchy themselves.
 */
package com.android.gifsep.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhraseCategory
{
	public String id;
	public String name;
	public String description;
	public String parentId;
	/**
	 * isLeaf and sort keep the raw strings from the reply, not a boolean or a number. Comparing
	 * them is therefore textual: "10" orders before "9".
	 */
	public String isLeaf;
	public String treeRelation;
	public String sort;
	public String createTime;
	public String modifyTime;
	public String status;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getIsLeaf() {
		return isLeaf;
	}
	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}
	public String getTreeRelation() {
		return treeRelation;
	}
	public void setTreeRelation(String treeRelation) {
		this.treeRelation = treeRelation;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Every element needs all ten category keys. One missing key throws and the caller gets no
	 * list at all, not even the categories parsed before it.
	 */
	public static ArrayList<PhraseCategory> parseList(String string) throws Exception
	{
		ArrayList<PhraseCategory> list = new ArrayList<PhraseCategory>();
		JSONObject j = new JSONObject(string);
		String mesString = j.getString("message");
		JSONArray jsonArray = new JSONArray(mesString);
		for (int j2 = 0; j2 < jsonArray.length(); j2++)
		{
			JSONObject item = jsonArray.getJSONObject(j2);
			if (item != null)
			{
				PhraseCategory phraseCategory = new PhraseCategory();
				phraseCategory.setCreateTime(item.getString("phraseCategoryCreateTime"));
				phraseCategory.setDescription(item.getString("phraseCategoryDescript"));
				phraseCategory.setId(item.getString("phraseCategoryId"));
				phraseCategory.setIsLeaf(item.getString("phraseCategoryIsLeaf"));
				phraseCategory.setModifyTime(item.getString("phraseCategoryModifyTime"));
				phraseCategory.setName(item.getString("phraseCategoryName"));
				phraseCategory.setParentId(item.getString("phraseCategoryParentId"));
				phraseCategory.setSort(item.getString("phraseCategorySort"));
				phraseCategory.setStatus(item.getString("phraseCategoryStatus"));
				phraseCategory.setTreeRelation(item.getString("phraseCategoryTreeRelation"));
				list.add(phraseCategory);
			}
		}
		return list;
	}

}
