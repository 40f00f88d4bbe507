/*
 * Holds one category entry whose eleven fields, numeric-looking ones included, are all kept as
 * strings, and builds a list of them from a server reply in obetainArrayFromJson.
 */
package com.android.gifsep.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryItem implements Serializable{

	private static final long serialVersionUID = -2395685160994726970L;
	
	private String acronymCode;
	private String acronymName;
	private String createTime;
	private String desc;
	private String id;
	private String modifyTime;
	private String name;
	private String owner;
	private String path;
	private String sort;
	private String status;
	public String getAcronymCode() {
		return acronymCode;
	}
	public void setAcronymCode(String acronymCode) {
		this.acronymCode = acronymCode;
	}
	public String getAcronymName() {
		return acronymName;
	}
	public void setAcronymName(String acronymName) {
		this.acronymName = acronymName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Parses json as an object, takes the string form of its "message" value, parses that text
	 * again as a JSON array, and maps each element to an item in array order. Every one of the
	 * eleven keys is required: a missing key, a non-object element or malformed message text
	 * throws out of the method. The caller gets either the whole list or an exception, never a
	 * partial list.
	 */
	public static List<CategoryItem> obetainArrayFromJson(String json) throws Exception{
		List<CategoryItem> tags = new ArrayList<CategoryItem>();
		JSONObject json2 = new JSONObject(json);
		String msg = json2.getString("message");
		// This second parse works because the array arrives as text inside the message value, as
		// in {"message":"[{...}]"}.
		JSONArray array = new JSONArray(msg);
		for(int i=0; i < array.length(); i ++){
			JSONObject object = array.getJSONObject(i);
			if(null != object){
				CategoryItem tag = new CategoryItem();
				tag.setId(object.getString("id"));
				tag.setAcronymCode(object.getString("acronymCode"));
				tag.setAcronymName(object.getString("acronymName"));
				tag.setCreateTime(object.getString("createTime"));
				tag.setDesc(object.getString("desc"));
				tag.setModifyTime(object.getString("modifyTime"));
				tag.setName(object.getString("name"));
				tag.setOwner(object.getString("owner"));
				tag.setPath(object.getString("path"));
				tag.setSort(object.getString("sort"));
				tag.setStatus(object.getString("status"));
				tags.add(tag);
			}
		}
		return tags;
	}
}
