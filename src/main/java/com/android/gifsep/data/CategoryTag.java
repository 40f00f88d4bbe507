/*
 * Holds one category tag, with all nine fields kept as strings, and offers two parsers that build
 * tag lists from a server reply. Both map elements identically and differ only in the top-level
 * key that holds the array text.
 */
package com.android.gifsep.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryTag implements Serializable{

	private static final long serialVersionUID = -5983567781935860085L;
	
	private String id;
	private String createTime;
	private String treeRelation;
	private String desc;
	private String status;
	private String categoryBanner;
	private String name;
	private String leaf;
	private String modifyTime;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getTreeRelation() {
		return treeRelation;
	}
	public void setTreeRelation(String treeRelation) {
		this.treeRelation = treeRelation;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCategoryBanner() {
		return categoryBanner;
	}
	public void setCategoryBanner(String categoryBanner) {
		this.categoryBanner = categoryBanner;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLeaf() {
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
	
	/**
	 * Reads the "message" value as a string, parses that text as a JSON array and maps each object
	 * to a tag in array order. All nine keys are required; any missing key or malformed text
	 * throws, so no partial list is returned.
	 */
	public static List<CategoryTag> obetainArrayFromJson(String  json) throws Exception{
		List<CategoryTag> tags = new ArrayList<CategoryTag>();
		JSONObject json2=new JSONObject(json);
		String msg=json2.getString("message");
		JSONArray array = new JSONArray(msg);
		// An array text of "[]" yields an empty list rather than an exception.
		for(int i=0; i<array.length(); i++){
			JSONObject object = array.getJSONObject(i);
			if(null != object){
				CategoryTag tag = new CategoryTag();
				tag.setId(object.getString("id"));
				tag.setCategoryBanner(object.getString("categoryBanner"));
				tag.setCreateTime(object.getString("createTime"));
				tag.setDesc(object.getString("desc"));
				tag.setLeaf(object.getString("leaf"));
				tag.setModifyTime(object.getString("modifyTime"));
				tag.setStatus(object.getString("status"));
				tag.setTreeRelation(object.getString("treeRelation"));
				tag.setName(object.getString("name"));
				tags.add(tag);
			}
		}
		return tags;
	}
	
/**
 * Uses the same mapping as obetainArrayFromJson, but takes the array text from the "categories"
 * key, so a reply carrying only "message" throws here. A change to the field mapping has to be
 * made in both methods to keep them in step.
 */
public static List<CategoryTag> obetainGuanZArrayFromJson(String  json) throws Exception{
		
		List<CategoryTag> tags = new ArrayList<CategoryTag>();
		JSONObject json2=new JSONObject(json);
		String msg=json2.getString("categories");
		JSONArray array = new JSONArray(msg);
		for(int i=0; i<array.length(); i++){
			JSONObject object = array.getJSONObject(i);
			if(null != object){
				CategoryTag tag = new CategoryTag();
				tag.setId(object.getString("id"));
				tag.setCategoryBanner(object.getString("categoryBanner"));
				tag.setCreateTime(object.getString("createTime"));
				tag.setDesc(object.getString("desc"));
				tag.setLeaf(object.getString("leaf"));
				tag.setModifyTime(object.getString("modifyTime"));
				tag.setStatus(object.getString("status"));
				tag.setTreeRelation(object.getString("treeRelation"));
				tag.setName(object.getString("name"));
				tags.add(tag);
			}
		}
		return tags;
	}
}
