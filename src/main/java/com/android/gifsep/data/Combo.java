/*
 * Builds two-level Combo trees from a JSON array. Each top-level element becomes a group holding
 * only a name, and each entry of its "packages" array becomes a child with id, name, price,
 * description and status. Every key is optional, so anything absent stays null.
 */
package com.android.gifsep.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Combo implements Serializable{

	private static final long serialVersionUID = 8848512215985045664L;
	/**
	 * Status is held as the reply's string, so these codes are strings, not ints.
	 */
	public static final String STATUS_DINGCAN = "1";
	public static final String STATUS_TIYAN = "2";
	public static final String STATUS_TUIDING = "3";
	/**内容id */
	private String sid;
	private String name;
	private String price;
	private String description;
	private String status;
	private List<Combo> children;
	
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<Combo> getChildren() {
		return children;
	}
	public void setChildren(List<Combo> children) {
		this.children = children;
	}
	
	/**
	 * Children are attached only when "packages" exists and is non-empty, so a group without
	 * packages has a null children list, not an empty one. The reply key "descript" fills
	 * description and "id" fills sid.
	 */
	public static List<Combo> obetainArrayFromJson(JSONArray array){
		List<Combo> list = new ArrayList<Combo>();
		for(int i = 0; i < array.length(); i++){
			// Any exception within an element, including one raised by a child, silently drops
			// that whole top-level group while the loop moves on; for example, elements good, bad,
			// good give two groups.
			try{
				Combo combo = new Combo();
				JSONObject json = array.getJSONObject(i);
				if(json != null){
					if(json.has("name")){
						combo.setName(json.getString("name"));
					}
					if(json.has("packages")){
						JSONArray childrenArray = json.getJSONArray("packages");
						if(childrenArray != null && childrenArray.length() > 0){
							List<Combo> childList = new ArrayList<Combo>();
							for(int j = 0; j < childrenArray.length(); j ++){
								Combo tempCombo = new Combo();
								JSONObject temp = childrenArray.getJSONObject(j);
								if(temp != null){
									if(temp.has("id")){
										tempCombo.setSid(temp.getString("id"));
									}
									if(temp.has("name")){
										tempCombo.setName(temp.getString("name"));
									}
									if(temp.has("price")){
										tempCombo.setPrice(temp.getString("price"));;
									}
									if(temp.has("descript")){
										tempCombo.setDescription(temp.getString("descript"));
									}
									if(temp.has("status")){
										tempCombo.setStatus(temp.getString("status"));
									}
								}
								childList.add(tempCombo);
							}
							combo.setChildren(childList);
						}
					}
					list.add(combo);
				}
			}catch (Exception e) {
			}
		}
		return list;
	}
}
