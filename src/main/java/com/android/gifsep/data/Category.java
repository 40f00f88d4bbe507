/*
 * Models one category node from a server response and turns that response into a list of
 * categories. parseCategories unwraps two nested JSON levels, where each level's payload is itself
 * a JSON string. It strips one character from each end of the array text and copies eleven string
 * fields from each element into a new Category. Every value, including flags such as leaf and
 * status, stays a string.
 */
package com.android.gifsep.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类
 */
public class Category {
	// 分类名称
	public String name;
	// 创建时间
	public String createTime;
	// 是否是叶节点
	public String leaf;
	// 修改时间
	public String modifyTime;
	// 分类广告
	public String banner;
	// 状态
	public String status;
	// 父类唯一标识
	public String parentId;
	// 分类唯一标识
	public String categoryId;
	// 排序
	public String sort;
	// 分类描述
	public String description;
	// 层级关系
	public String treeRelation;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns the raw categoryIsLeaf text rather than a boolean, so callers must compare strings.
	 */
	public String isLeaf() {
		return leaf;
	}

	public void setLeaf(String leaf) {
		this.leaf = leaf;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTreeRelation() {
		return treeRelation;
	}

	public void setTreeRelation(String treeRelation) {
		this.treeRelation = treeRelation;
	}

	/**
	 * 解析分类
	 */
	public static List<Category> parseCategories(String json) throws Exception {
		List<Category> client_categorylist = new ArrayList<Category>();

		JSONObject obj = new JSONObject(json);
		// getString rather than getJSONObject: categoryResponse holds JSON text that is parsed
		// again, and resCategoryArr is read the same way.
		String categoryResponse = obj.getString("categoryResponse");
		obj = new JSONObject(categoryResponse);
		String resCategoryArr = obj.getString("resCategoryArr");

		// 去掉首尾字符后再按数组解析
		StringBuilder group_sb = new StringBuilder(resCategoryArr);
		// Removes exactly one leading and one trailing character, e.g. a 9-character value keeps
		// its middle 7; a value shorter than two characters makes deleteCharAt throw
		// StringIndexOutOfBoundsException.
		group_sb.deleteCharAt(0);
		group_sb.deleteCharAt(group_sb.length() - 1);
		JSONArray group_array = new JSONArray(group_sb.toString());
		for (int i = 0; i < group_array.length(); i++) {
			JSONObject tempObj = group_array.getJSONObject(i);
			if (null != tempObj) {
				Category categoryModel = new Category();
				// org.json's getString throws JSONException when a key is missing, so one
				// incomplete element aborts the whole parse instead of being skipped.
				categoryModel.setBanner(tempObj.getString("categoryBanner"));
				categoryModel.setCreateTime(tempObj.getString("categoryCreateTime"));
				categoryModel.setDescription(tempObj.getString("categoryDesc"));
				categoryModel.setCategoryId(tempObj.getString("categoryId"));
				categoryModel.setLeaf(tempObj.getString("categoryIsLeaf"));
				categoryModel.setModifyTime(tempObj.getString("categoryModifyTime"));
				categoryModel.setName(tempObj.getString("categoryName"));
				categoryModel.setParentId(tempObj.getString("categoryParentId"));
				categoryModel.setSort(tempObj.getString("categorySort"));
				categoryModel.setStatus(tempObj.getString("categoryStatus"));
				categoryModel.setTreeRelation(tempObj.getString("categoryTreeRelation"));
				client_categorylist.add(categoryModel);
			}
		}
		// Order follows the response array; nothing here sorts by the sort field.
		return client_categorylist;
	}

}
