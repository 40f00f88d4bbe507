/*
 * Holds one page entry of a JSON response, including its list of PlaceSection entries, and builds
 * lists of them from a JSONArray. Parsing goes element by element, and a JSONException from an
 * element drops just that element after printing its stack trace. The returned list can therefore
 * be shorter than the input, but it is never null.
 */
package com.android.gifsep.jp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *页面信息结构定义
 */
public class PageData  implements Serializable {
	/**
	 * Changing this value makes previously serialized PageData instances fail to deserialize.
	 */
	private static final long serialVersionUID = 5639667329400365419L;
	private int pageId;
	private int pageType;
	private int pageClient;
	private String pageLayout;
	private String pageTitle;
	private String pageDescript;
	private String pageAccessUrl;
	private String pageCreateTime;
	private String pageModifyTime;
	private int pageStatus;
	
	private List<PlaceSection> viewPlaceList;

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public int getPageClient() {
		return pageClient;
	}

	public void setPageClient(int pageClient) {
		this.pageClient = pageClient;
	}

	public String getPageLayout() {
		return pageLayout;
	}

	public void setPageLayout(String pageLayout) {
		this.pageLayout = pageLayout;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getPageDescript() {
		return pageDescript;
	}

	public void setPageDescript(String pageDescript) {
		this.pageDescript = pageDescript;
	}

	public String getPageAccessUrl() {
		return pageAccessUrl;
	}

	public void setPageAccessUrl(String pageAccessUrl) {
		this.pageAccessUrl = pageAccessUrl;
	}

	public String getPageCreateTime() {
		return pageCreateTime;
	}

	public void setPageCreateTime(String pageCreateTime) {
		this.pageCreateTime = pageCreateTime;
	}

	public String getPageModifyTime() {
		return pageModifyTime;
	}

	public void setPageModifyTime(String pageModifyTime) {
		this.pageModifyTime = pageModifyTime;
	}

	public int getPageStatus() {
		return pageStatus;
	}

	public void setPageStatus(int pageStatus) {
		this.pageStatus = pageStatus;
	}

	public List<PlaceSection> getViewPlaceList() {
		return viewPlaceList;
	}

	public void setViewPlaceList(List<PlaceSection> viewPlaceList) {
		this.viewPlaceList = viewPlaceList;
	}

	public static List<PageData> obetainArrayFromJson(JSONArray datas) {
		List<PageData> resultList = new ArrayList<PageData>();
		
		// Example: of three elements, if the second lacks "pageTitle", getString throws and the
		// result holds the first and third.
		for (int i = 0; i < datas.length(); i++) {
			try {
				JSONObject infoJson = datas.getJSONObject(i);
				
				if (infoJson != null) {
					PageData info = new PageData();
					
					// Integer fields are optional: a missing or JSON-null key leaves the default
					// 0, while a value that is not a number throws and drops the element.
					if (infoJson.has("pageId")){
						if	(!infoJson.isNull("pageId")){
							info.setPageId(infoJson.getInt("pageId"));
						}
					}
					
					if (infoJson.has("pageType")){
						if	(!infoJson.isNull("pageType")){
							info.setPageType(infoJson.getInt("pageType"));
						}
					}
					
					if (infoJson.has("pageClient")){
						if	(!infoJson.isNull("pageClient")){
							info.setPageClient(infoJson.getInt("pageClient"));
						}
					}
					
					// String fields are required: getString throws for a missing key and drops the
					// element.
					info.setPageLayout(infoJson.getString("pageLayout"));
					info.setPageTitle(infoJson.getString("pageTitle"));
					info.setPageDescript(infoJson.getString("pageDescript"));
					info.setPageAccessUrl(infoJson.getString("pageAccessUrl"));
					// pageCreateTime and pageModifyTime are kept as the raw strings from the JSON,
					// with no date parsing.
					info.setPageCreateTime(infoJson.getString("pageCreateTime"));
					info.setPageModifyTime(infoJson.getString("pageModifyTime"));
					
					if (infoJson.has("pageStatus")){
						if	(!infoJson.isNull("pageStatus")){
							info.setPageStatus(infoJson.getInt("pageStatus"));
						}
					}
					
					// viewPlaceList must be present and be an array; its elements are parsed by
					// PlaceSection with the same per-element skipping.
					info.setViewPlaceList(PlaceSection.obetainArrayFromJson(infoJson.getJSONArray("viewPlaceList")));
					
					resultList.add(info);
				}
			} catch (JSONException e) {  
				e.printStackTrace();  
			}
		}

		return resultList;
	}
	
	/**
	 * Returns null without reading datas.
	 */
	public static List<PageData> obetainArrayFromJson2(JSONArray datas) {
		List<PageData> resultList = null;
		
		return resultList;
	}
}
