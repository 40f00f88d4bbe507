/*
 * Holds one placement entry of a JSON response with optional lists of recommended and promoted
 * items, and builds lists of entries from a JSONArray. Each element is parsed on its own, and a
 * JSONException drops only that element after printing the stack trace. Integer fields default to
 * 0 when missing or JSON null, and string fields are required. The two item lists are left null
 * rather than empty when the JSON holds no items.
 */
package com.android.gifsep.jp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源位信息结构定义
 */
public class PlaceSection implements Serializable{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 121912300867929949L;
	private int placeId;
	private int placeType;
	private String placeTitle;
	private String placeDescript;
	private int placePresent;
	private String placeShowLimit;
	private String placeAccessUrl;
	private String placeCreateTime;
	private String placeModifyTime;
	private int placeStatus;
	
	/**
	 * Package-private, so code in this package can read or replace the lists without the setters;
	 * both stay null when parsing found no items.
	 */
	List<RecommendItem> resRecommendList;
	List<PopularizeItem> resPopularizeList;
	
	public int getPlaceId() {
		return placeId;
	}
	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}
	public int getPlaceType() {
		return placeType;
	}
	public void setPlaceType(int placeType) {
		this.placeType = placeType;
	}
	public String getPlaceTitle() {
		return placeTitle;
	}
	public void setPlaceTitle(String placeTitle) {
		this.placeTitle = placeTitle;
	}
	public String getPlaceDescript() {
		return placeDescript;
	}
	public void setPlaceDescript(String placeDescript) {
		this.placeDescript = placeDescript;
	}
	public int getPlacePresent() {
		return placePresent;
	}
	public void setPlacePresent(int placePresent) {
		this.placePresent = placePresent;
	}
	public String getPlaceShowLimit() {
		return placeShowLimit;
	}
	public void setPlaceShowLimit(String placeShowLimit) {
		this.placeShowLimit = placeShowLimit;
	}
	public String getPlaceAccessUrl() {
		return placeAccessUrl;
	}
	public void setPlaceAccessUrl(String placeAccessUrl) {
		this.placeAccessUrl = placeAccessUrl;
	}
	public String getPlaceCreateTime() {
		return placeCreateTime;
	}
	public void setPlaceCreateTime(String placeCreateTime) {
		this.placeCreateTime = placeCreateTime;
	}
	public String getPlaceModifyTime() {
		return placeModifyTime;
	}
	public void setPlaceModifyTime(String placeModifyTime) {
		this.placeModifyTime = placeModifyTime;
	}
	public int getPlaceStatus() {
		return placeStatus;
	}
	public void setPlaceStatus(int placeStatus) {
		this.placeStatus = placeStatus;
	}
	public List<RecommendItem> getResRecommendList() {
		return resRecommendList;
	}
	public void setResRecommendList(List<RecommendItem> resRecommendList) {
		this.resRecommendList = resRecommendList;
	}
	public List<PopularizeItem> getResPopularizeList() {
		return resPopularizeList;
	}
	public void setResPopularizeList(List<PopularizeItem> resPopularizeList) {
		this.resPopularizeList = resPopularizeList;
	}
	
	public static List<PlaceSection> obetainArrayFromJson(JSONArray datas) {
		List<PlaceSection> resultList = new ArrayList<PlaceSection>();
		
		for (int i = 0; i < datas.length(); i++) {
			try {
				JSONObject infoJson = datas.getJSONObject(i);
				
				if (infoJson != null) {
					PlaceSection info = new PlaceSection();
					
					// Missing or JSON-null keys leave the field at 0; a non-numeric value throws
					// and drops the element.
					if (infoJson.has("placeId")){
						if	(!infoJson.isNull("placeId")){
							info.setPlaceId(infoJson.getInt("placeId"));
						}
					}
					
					if (infoJson.has("placeType")){
						if	(!infoJson.isNull("placeType")){
							info.setPlaceType(infoJson.getInt("placeType"));
						}
					}
					
					// getString throws on a missing key, dropping the whole element.
					info.setPlaceTitle(infoJson.getString("placeTitle"));
					info.setPlaceDescript(infoJson.getString("placeDescript"));
					
					if (infoJson.has("placePresent")){
						if	(!infoJson.isNull("placePresent")){
							info.setPlacePresent(infoJson.getInt("placePresent"));
						}
					}
					
					info.setPlaceShowLimit(infoJson.getString("placeShowLimit"));
					info.setPlaceAccessUrl(infoJson.getString("placeAccessUrl"));
					info.setPlaceCreateTime(infoJson.getString("placeCreateTime"));
					info.setPlaceModifyTime(infoJson.getString("placeModifyTime"));
					
					if (infoJson.has("placeStatus")){
						if	(!infoJson.isNull("placeStatus")){
							info.setPlaceStatus(infoJson.getInt("placeStatus"));
						}
					}
					
					// The key itself is required; reading it as text first lets the check skip
					// JSON null, which getString returns as "null", and an empty array, which
					// reads as "[]".
					String resRecommendListStr = infoJson.getString("resRecommendList");
					if (resRecommendListStr != null && !resRecommendListStr.equals("null")
							&& !"".equals(resRecommendListStr) && !"[]".equals(resRecommendListStr)) {
						// A non-array value such as "abc" passes the text check but makes
						// getJSONArray throw, which drops the element.
						info.setResRecommendList(RecommendItem.obetainArrayFromJson(infoJson.getJSONArray("resRecommendList")));
					}
					
					// Same rules as resRecommendList: the key must exist, and no items leaves the
					// list null.
					String resPopularizeListStr = infoJson.getString("resPopularizeList");
					if (resPopularizeListStr != null && !resPopularizeListStr.equals("null")
							&& !"".equals(resPopularizeListStr) && !"[]".equals(resPopularizeListStr)) {
						info.setResPopularizeList(PopularizeItem.obetainArrayFromJson(infoJson.getJSONArray("resPopularizeList")));
					}
					
					resultList.add(info);
				}
			} catch (JSONException e) {  
				e.printStackTrace();  
			}
		}
		
		return resultList;
	}
}
