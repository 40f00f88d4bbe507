/*
 * Holds one category record, with integer id, parent id, sort and status plus string name,
 * description, tree relation and timestamps, and builds a list of these from a JSON array in
 * parseList. Parsing is lenient per element: a bad element is skipped and the rest of the array is
 * still read.
 */
package com.android.gifsep.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryInfo {
	private int categoryId;
	private String categoryName;
	private String categoryDesc;
	private int categoryParentId;
	private String categoryTreeRelation;
	private int  categorySort;
	private String categoryCreateTime;
	private String categoryModifyTime;
	private int categoryStatus;
	
	public int getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}
	public int getCategoryParentId() {
		return categoryParentId;
	}
	public void setCategoryParentId(int categoryParentId) {
		this.categoryParentId = categoryParentId;
	}
	public String getCategoryTreeRelation() {
		return categoryTreeRelation;
	}
	public void setCategoryTreeRelation(String categoryTreeRelation) {
		this.categoryTreeRelation = categoryTreeRelation;
	}
	public int getCategorySort() {
		return categorySort;
	}
	public void setCategorySort(int categorySort) {
		this.categorySort = categorySort;
	}
	public String getCategoryCreateTime() {
		return categoryCreateTime;
	}
	public void setCategoryCreateTime(String categoryCreateTime) {
		this.categoryCreateTime = categoryCreateTime;
	}
	public String getCategoryModifyTime() {
		return categoryModifyTime;
	}
	public void setCategoryModifyTime(String categoryModifyTime) {
		this.categoryModifyTime = categoryModifyTime;
	}
	public int getCategoryStatus() {
		return categoryStatus;
	}
	public void setCategoryStatus(int categoryStatus) {
		this.categoryStatus = categoryStatus;
	}
	
	/**
	 * Walks jsonArr by index and returns a new list in array order, so an empty array yields an
	 * empty list. The four integer fields are optional: when a key is missing or JSON null, the
	 * field keeps its default 0. The five string fields use getString, which throws JSONException
	 * when the key is absent.
	 */
	public static List<CategoryInfo> parseList(JSONArray jsonArr){
		List<CategoryInfo> categoryInfos = new ArrayList<CategoryInfo>();
		for(int i=0;i<jsonArr.length();i++){
			// The try sits inside the loop, so a JSONException drops only the current element; for
			// example, a three-element array whose second object lacks "categoryName" yields a
			// list of two.
			try {
				JSONObject jsonObject = jsonArr.getJSONObject(i);
				if(null != jsonObject){
					CategoryInfo ci = new CategoryInfo();
					if(jsonObject.has("categoryId") && !jsonObject.isNull("categoryId")){
					    ci.setCategoryId(jsonObject.getInt("categoryId"));
					}
					ci.setCategoryName(jsonObject.getString("categoryName"));
					ci.setCategoryDesc(jsonObject.getString("categoryDesc"));
					if(jsonObject.has("categoryParentId") && !jsonObject.isNull("categoryParentId")){
						ci.setCategoryParentId(jsonObject.getInt("categoryParentId"));
					}
					ci.setCategoryTreeRelation(jsonObject.getString("categoryTreeRelation"));
					if(jsonObject.has("categorySort") && !jsonObject.isNull("categorySort")){
						ci.setCategorySort(jsonObject.getInt("categorySort"));
					}
					ci.setCategoryCreateTime(jsonObject.getString("categoryCreateTime"));
					ci.setCategoryModifyTime(jsonObject.getString("categoryModifyTime"));
					if(jsonObject.has("categoryStatus") && !jsonObject.isNull("categoryStatus")){
						ci.setCategoryStatus(jsonObject.getInt("categoryStatus"));
					}
					categoryInfos.add(ci);
				}
			} catch (JSONException e) {
				// Failures are only printed; the caller cannot tell from the returned list that
				// any elements were skipped.
				e.printStackTrace();
			}	
		}
		return categoryInfos;
	}
	
}
