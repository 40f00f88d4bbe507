/*
 * Serializable record of one image entry, built from a JSON array by obetainArrayFromJson.
 * getModifyTimeLong turns its modify-time string into epoch milliseconds. Numeric fields are ints
 * that stay 0 when an optional key is skipped, so 0 also means "not supplied". The five
 * res/sys/using strings are public and also have accessors, and each stays null when its key is
 * absent.
 */
package com.android.gifsep.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDataItem implements Serializable{

	/**
	 * Fixed explicitly so serialized instances stay readable while the class layout stays
	 * compatible. Changing this value makes earlier serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -2785014919886708036L;
	
	private int imageId;
	private int imageFigureId;
	
	private int imageOldImgId;
	private int imageMojiImgId;
	private int imageType;
	private int imageExtType;
	private int imageMaterialId;
	private int imageSort;
	private String imageCreateTime;
	private String imageModifyTime;
	private int imageStatus;
	private int imageProviderId;
	private int materialStoreId;
	
	public String resFigure;
	public String resLabelLis;
	public String resMaterial;
	public String sysProvider;
	public String usingInfoAmount;
	
	public int getImageId() {
		return imageId;
	}
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	public int getImageFigureId() {
		return imageFigureId;
	}
	public void setImageFigureId(int imageFigureId) {
		this.imageFigureId = imageFigureId;
	}
	public int getImageOldImgId() {
		return imageOldImgId;
	}
	public void setImageOldImgId(int imageOldImgId) {
		this.imageOldImgId = imageOldImgId;
	}
	public int getImageMojiImgId() {
		return imageMojiImgId;
	}
	public void setImageMojiImgId(int imageMojiImgId) {
		this.imageMojiImgId = imageMojiImgId;
	}
	public int getImageType() {
		return imageType;
	}
	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
	public int getImageMaterialId() {
		return imageMaterialId;
	}
	public void setImageMaterialId(int imageMaterialId) {
		this.imageMaterialId = imageMaterialId;
	}
	public int getImageSort() {
		return imageSort;
	}
	public void setImageSort(int imageSort) {
		this.imageSort = imageSort;
	}
	public String getImageCreateTime() {
		return imageCreateTime;
	}
	public void setImageCreateTime(String imageCreateTime) {
		this.imageCreateTime = imageCreateTime;
	}
	public String getImageModifyTime() {
		return imageModifyTime;
	}
	public void setImageModifyTime(String imageModifyTime) {
		this.imageModifyTime = imageModifyTime;
	}
	public int getImageStatus() {
		return imageStatus;
	}
	public void setImageStatus(int imageStatus) {
		this.imageStatus = imageStatus;
	}
	public int getImageProviderId() {
		return imageProviderId;
	}
	public void setImageProviderId(int imageProviderId) {
		this.imageProviderId = imageProviderId;
	}
	public int getMaterialStoreId() {
		return materialStoreId;
	}
	public void setMaterialStoreId(int materialStoreId) {
		this.materialStoreId = materialStoreId;
	}
	public int getImageExtType() {
		return imageExtType;
	}
	public void setImageExtType(int imageExtType) {
		this.imageExtType = imageExtType;
	}
	
	public String getResFigure() {
		return resFigure;
	}
	public void setResFigure(String resFigure) {
		this.resFigure = resFigure;
	}
	public String getResLabelLis() {
		return resLabelLis;
	}
	public void setResLabelLis(String resLabelLis) {
		this.resLabelLis = resLabelLis;
	}
	public String getResMaterial() {
		return resMaterial;
	}
	public void setResMaterial(String resMaterial) {
		this.resMaterial = resMaterial;
	}
	public String getSysProvider() {
		return sysProvider;
	}
	public void setSysProvider(String sysProvider) {
		this.sysProvider = sysProvider;
	}	
	public String getUsingInfoAmount() {
		return usingInfoAmount;
	}
	public void setUsingInfoAmount(String usingInfoAmount) {
		this.usingInfoAmount = usingInfoAmount;
	}
	/**
	 * Returns one item per element that parses, in array order. imageId and imageFigureId are
	 * skipped when absent or JSON null. imageOldImgId, imageExtType and materialStoreId are
	 * skipped when their text is empty or "null", but their keys must exist, because getString
	 * throws otherwise. The remaining ints and both time strings are required. Any JSONException
	 * drops only that element.
	 */
	public static List<ImageDataItem> obetainArrayFromJson(JSONArray jsonArray){
		List<ImageDataItem> list = new ArrayList<ImageDataItem>();
		// The length guard only skips the loop. An empty array gives an empty list either way.
		if(jsonArray.length() > 0){
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject picItem = jsonArray.getJSONObject(i);
					if(picItem != null){
						ImageDataItem dataItem = new ImageDataItem();
						if(picItem.has("imageId") && !picItem.isNull("imageId")){
							dataItem.setImageId(picItem.getInt("imageId"));
						}				
						if(picItem.has("imageFigureId") && !picItem.isNull("imageFigureId")){
							dataItem.setImageFigureId(picItem.getInt("imageFigureId"));
						}
						// The key's text is tested before getInt runs. getInt still throws
						// JSONException if that text is not a number, which drops the element.
						if(picItem.getString("imageOldImgId") != null && !picItem.getString("imageOldImgId").equals("") && !picItem.getString("imageOldImgId").equals("null")){
							dataItem.setImageOldImgId(picItem.getInt("imageOldImgId"));
						}
						dataItem.setImageMojiImgId(picItem.getInt("imageMojiImgId"));
						dataItem.setImageType(picItem.getInt("imageType"));
						if(picItem.getString("imageExtType") != null && !picItem.getString("imageExtType").equals("") && !picItem.getString("imageExtType").equals("null")){
							dataItem.setImageExtType(picItem.getInt("imageExtType"));
						}
						dataItem.setImageMaterialId(picItem.getInt("imageMaterialId"));
						dataItem.setImageSort(picItem.getInt("imageSort"));
						dataItem.setImageCreateTime(picItem.getString("imageCreateTime"));
						dataItem.setImageModifyTime(picItem.getString("imageModifyTime"));
						dataItem.setImageStatus(picItem.getInt("imageStatus"));
						dataItem.setImageProviderId(picItem.getInt("imageProviderId"));			
						if(picItem.getString("materialStoreId") != null && !picItem.getString("materialStoreId").equals("")&& !picItem.getString("materialStoreId").equals("null")){
							dataItem.setMaterialStoreId(picItem.getInt("materialStoreId"));
						}				
						// These five are copied only when present and stay null otherwise. Unlike
						// the ids above, they are not tested for JSON null.
						if(picItem.has("resFigure")){
							dataItem.setResFigure(picItem.getString("resFigure"));
						}
						if(picItem.has("resLabelLis")){
							dataItem.setResLabelLis(picItem.getString("resLabelLis"));
						}
						if(picItem.has("resMaterial")){
							dataItem.setResMaterial(picItem.getString("resMaterial"));
						}
						if(picItem.has("sysProvider")){
							dataItem.setSysProvider(picItem.getString("sysProvider"));
						}
						if(picItem.has("usingInfoAmount")){
							dataItem.setUsingInfoAmount(picItem.getString("usingInfoAmount"));
						}		
						
						list.add(dataItem);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * Parses imageModifyTime as "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch
	 * milliseconds. It returns 0 when the text is null, empty or unparsable, because every
	 * exception is swallowed, so 0 cannot be told apart from a failure. A new formatter is made on
	 * each call, so no SimpleDateFormat instance is shared. Text after the seconds field is
	 * ignored by DateFormat.parse.
	 */
	public long getModifyTimeLong()
	{
		long l = 0;
		if (imageModifyTime == null || imageModifyTime.length() == 0)
		{
		}
		else
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try
			{
				Date date = format.parse(imageModifyTime);
				l = date.getTime();
			}
			catch (Exception e)
			{
			}
		}
		return l;
	}

	
}
