/*
 * Carries one collected item between CollectDao and its callers. Its public fields default to "0"
 * strings, an empty property and extType, and id 0, so an item built without setters still has
 * non-null values.
 */
package com.android.gifsep.data;

import java.io.Serializable;

public class CollectItem implements Serializable{

	private static final long serialVersionUID = 5397064509184074810L;
	/**
	 * CollectDao.readAll reads mojiId directly rather than through its getter, so the field has to
	 * stay visible within the package.
	 */
	public long id = 0L;
	public String mojiId = "0";
	public String imageType = "0";
	public String collectTime = "0";
	public String imageCreateTime = "0";
	public String property = "";
	public String result = "0";
	public String mobile = "0";
	/**
	 * Stored in and read back from the data1 column by CollectDao.
	 */
	public String extType = "";
	public int stub = 0;
	public String getExtType() {
		return extType;
	}
	public void setExtType(String extType) {
		this.extType = extType;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMojiId() {
		return mojiId;
	}
	public void setMojiId(String mojiId) {
		this.mojiId = mojiId;
	}
	public String getImageType() {
		return imageType;
	}
	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
	public String getCollectTime() {
		return collectTime;
	}
	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
	public String getImageCreateTime() {
		return imageCreateTime;
	}
	public void setImageCreateTime(String imageCreateTime) {
		this.imageCreateTime = imageCreateTime;
	}
}
