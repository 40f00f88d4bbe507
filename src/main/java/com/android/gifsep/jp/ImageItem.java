/*
 * Holds one image record as plain String fields and builds lists of them from a JSON response.
 * obetainArrayFromJson picks the JSON array stored under "images" or "message", turns each object
 * in it into an ImageItem, and returns the items in response order. JingpinFragment feeds the
 * result into its three-column grid and passes single items on to an editor. Instances are
 * Serializable.
 */
package com.android.gifsep.jp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageItem implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable between builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -1464512052603112574L;
	private String id;
	private String createTime;
	private String modifyTime;
	private String accessUrl;
	private String fileName;
	private String filePath;
	private String fileSize;
	private String fileType;
	private String mojiImgId;
	private String oldImgId;
	private String property;
	private String sort;
	private String status;
	private String type;
	/**
	 * Optional: left null when the JSON object lacks it. JingpinFragment.openEditor opens the long
	 * editor only when this is "1".
	 */
	private String extType;

	
	public String getExtType() {
		return extType;
	}

	public void setExtType(String extType) {
		this.extType = extType;
	}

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

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getAccessUrl() {
		return accessUrl;
	}

	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getMojiImgId() {
		return mojiImgId;
	}

	public void setMojiImgId(String mojiImgId) {
		this.mojiImgId = mojiImgId;
	}

	public String getOldImgId() {
		return oldImgId;
	}

	public void setOldImgId(String oldImgId) {
		this.oldImgId = oldImgId;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * requestType 0 prefers the "images" key and falls back to "message". Any other value prefers
	 * "message" and falls back to "images". If neither key exists, getString throws a
	 * JSONException, which reaches the caller.
	 */
	public static List<ImageItem> obetainArrayFromJson(
			String jsonString, int requestType) throws Exception {
		List<ImageItem> result = new ArrayList<ImageItem>();
		JSONObject jsonObject = new JSONObject(jsonString);
		String messageListString;
		if (requestType == 0) {
			if (jsonObject.has("images")) {
				messageListString = jsonObject.getString("images");
			} else {
				messageListString = jsonObject.getString("message");
			}
		} else {
			if (jsonObject.has("message")) {
				messageListString = jsonObject.getString("message");
			} else {
				messageListString = jsonObject.getString("images");
			}
		}
		// The chosen value is read as text and then parsed as a JSON array. An empty array yields
		// an empty list.
		JSONArray nameArray = new JSONArray(messageListString);
		for (int i = 0; i < nameArray.length(); i++) {
			JSONObject objectInArray = nameArray.getJSONObject(i);
			if (objectInArray != null) {
				ImageItem imageItem = new ImageItem();
				// Every field except extType is read with getString. A single object missing any
				// of these keys therefore aborts the whole parse with a JSONException instead of
				// skipping that entry.
				imageItem.setId(objectInArray.getString("id"));
				imageItem
						.setAccessUrl(objectInArray.getString("accessUrl"));
				imageItem
						.setCreateTime(objectInArray.getString("createTime"));
				imageItem.setFileName(objectInArray.getString("fileName"));
				imageItem.setFilePath(objectInArray.getString("filePath"));
				imageItem.setFileSize(objectInArray.getString("fileSize"));
				imageItem.setFileType(objectInArray.getString("fileType"));
				imageItem
						.setModifyTime(objectInArray.getString("modifyTime"));
				imageItem.setMojiImgId(objectInArray.getString("mojiImgId"));
				imageItem.setOldImgId(objectInArray.getString("oldImgId"));
				imageItem.setProperty(objectInArray.getString("property"));
				imageItem.setSort(objectInArray.getString("sort"));
				imageItem.setStatus(objectInArray.getString("status"));
				imageItem.setType(objectInArray.getString("type"));
				if (objectInArray.has("extType")) {
					imageItem.setExtType(objectInArray.getString("extType"));
				}
				result.add(imageItem);
			}
		}
		return result;
	}
	
}
