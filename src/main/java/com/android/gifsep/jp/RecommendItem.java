/*
 * Holds one recommendation entry and its related content as a serializable bean, and builds lists
 * of them from a JSON array. obetainArrayFromJson reads the scalar fields of each element, then
 * uses recommendType to decide how to parse relationList. Types 0 and 1 may fill the image list,
 * type 4 fills the category list, and any other type leaves the related lists null.
 * getModifyTimeLong turns the stored modify-time text into epoch milliseconds.
 */
package com.android.gifsep.jp;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.gifsep.data.CategoryInfo;
import com.android.gifsep.data.ImageDataItem;
import com.android.gifsep.data.StatusInfo;
import com.android.gifsep.data.UserProfile;

/**
 * Class Name : RecommendItem<br>
 * Description : 推荐<br>
 */
public class RecommendItem implements Serializable {

	/**
	 * Fixed so that serialized items stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = -4745632248260942108L;

	/**
	 * 推荐主键
	 */
	private int recommendId;

	/**
	 * 推荐名称
	 */
	private String recommendName;

	/**
	 * 推荐描述
	 */
	private String recommendDescript;

	/**
	 * 推荐广告
	 */
	private String recommendBanner;

	/**
	 * 推荐类别
	 */
	private int recommendType;

	/**
	 * 推荐状态
	 */
	private int recommendStatus;

	/**
	 * 表情包列表
	 */
	private List<ImageDataItem> imageList;

	/**
	 * 人物剪影列表
	 */
	private List<UserProfile> figureList;

	/**
	 * 短语列表
	 */
	private List<StatusInfo> phraseList;
	
	/**
	 * 标签列表
	 */
	private List<CategoryInfo> categoryList;


	/**
	 * 推荐排序
	 */
	private int recommendSort;

	/**
	 * 推荐创建时间
	 */
	private String recommendCreateTime;

	/**
	 * 推荐最后修改时间
	 */
	private String recommendModifyTime;

	/**
	 * 推荐展示位置
	 */
	private String recommendPlace;

	/**
	 * 链接地址
	 */
	private String recommendLinkUrl;

	/**
	 * 推荐展现方式
	 */
	private int recommendPresent;

	public int getRecommendId() {
		return recommendId;
	}

	public void setRecommendId(int recommendId) {
		this.recommendId = recommendId;
	}

	public String getRecommendName() {
		return recommendName;
	}

	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}

	public String getRecommendDescript() {
		return recommendDescript;
	}

	public void setRecommendDescript(String recommendDescript) {
		this.recommendDescript = recommendDescript;
	}

	public String getRecommendBanner() {
		return recommendBanner;
	}

	public void setRecommendBanner(String recommendBanner) {
		this.recommendBanner = recommendBanner;
	}

	public int getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(int recommendType) {
		this.recommendType = recommendType;
	}

	public int getRecommendStatus() {
		return recommendStatus;
	}

	public void setRecommendStatus(int recommendStatus) {
		this.recommendStatus = recommendStatus;
	}

	public List<ImageDataItem> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImageDataItem> imageList) {
		this.imageList = imageList;
	}

	public List<UserProfile> getFigureList() {
		return figureList;
	}

	public void setFigureList(List<UserProfile> figureList) {
		this.figureList = figureList;
	}

	/**
	 * These are the getter and setter for phraseList despite their names. obetainArrayFromJson
	 * never fills this list, so it is null unless set here.
	 */
	public List<StatusInfo> gettResPhraseList() {
		return phraseList;
	}

	public void settResPhraseList(List<StatusInfo> resPhraseList) {
		this.phraseList = resPhraseList;
	}

	public List<CategoryInfo> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<CategoryInfo> categoryList) {
		this.categoryList = categoryList;
	}

	public int getRecommendSort() {
		return recommendSort;
	}

	public void setRecommendSort(int recommendSort) {
		this.recommendSort = recommendSort;
	}

	public String getRecommendCreateTime() {
		return recommendCreateTime;
	}

	public void setRecommendCreateTime(String recommendCreateTime) {
		this.recommendCreateTime = recommendCreateTime;
	}

	public String getRecommendModifyTime() {
		return recommendModifyTime;
	}

	public void setRecommendModifyTime(String recommendModifyTime) {
		this.recommendModifyTime = recommendModifyTime;
	}

	public String getRecommendPlace() {
		return recommendPlace;
	}

	public void setRecommendPlace(String recommendPlace) {
		this.recommendPlace = recommendPlace;
	}

	public String getRecommendLinkUrl() {
		return recommendLinkUrl;
	}

	public void setRecommendLinkUrl(String recommendLinkUrl) {
		this.recommendLinkUrl = recommendLinkUrl;
	}

	public int getRecommendPresent() {
		return recommendPresent;
	}

	public void setRecommendPresent(int recommendPresent) {
		this.recommendPresent = recommendPresent;
	}
	
	/**
	 * Returns the modify time in epoch milliseconds, read in the default time zone with the
	 * pattern "yyyy-MM-dd HH:mm:ss". Returns 0 when the text is null, empty or unparseable, so 0
	 * also means unknown.
	 */
	public long getModifyTimeLong() {
		long time = 0;
		
		if(recommendModifyTime == null || recommendModifyTime.length() == 0) {
			return time;
		}
		
		String strDate = recommendModifyTime;
		 // A new formatter is made per call because SimpleDateFormat is not thread-safe to share.
		 SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		 Date date;
		try {
			// Trailing text after a full match is ignored, since parse need not consume the whole
			// string.
			date = format.parse(strDate);
		} catch (Exception e) {
			return time;
		}
		 
		 time = date.getTime();
		 
		return time;
	}

	/**
	 * 解析jsonArray,生成相应类
	 */
	public static List<RecommendItem> obetainArrayFromJson(JSONArray jarr) {
		// Holds one item per element that parses. An empty array yields an empty list, and a
		// failing element is logged and left out.
		List<RecommendItem> list = new ArrayList<RecommendItem>();
		RecommendItem tmp;
		JSONObject job;
		for (int i = 0; i < jarr.length(); i++) {
			try {
				job = (JSONObject) jarr.getJSONObject(i);
				if (job != null) {
					tmp = new RecommendItem();
					
					if(job.has("recommendId") && !job.isNull("recommendId")) {
						tmp.setRecommendId(job.getInt("recommendId"));
					}
					tmp.setRecommendName(job.getString("recommendName"));
					tmp.setRecommendDescript(job
							.getString("recommendDescript"));
					tmp.setRecommendBanner(job.getString("recommendBanner"));
					// Kept in a local because it also drives the relationList switch below. A
					// missing or null type becomes 0, so such an entry is treated as an image-list
					// recommendation. For example, an element without recommendType but with a
					// non-empty relationList array gets its imageList filled.
					int type = 0;
					if(job.has("recommendType") && !job.isNull("recommendType")) {
						type = job.getInt("recommendType");
					}
					tmp.setRecommendType(type);
					
					if(job.has("recommendStatus") && !job.isNull("recommendStatus")) {
						tmp.setRecommendStatus(job.getInt("recommendStatus"));
					}
					
					// Read as text first only to test for emptiness. getString throws when
					// relationList is absent, which drops the element for every type, even types
					// that ignore the list. A JSON array comes back as its JSON text, so an empty
					// array reads as "[]".
					String relationContent = job.getString("relationList");
					
					switch (type) {
					case 0:
						// Types 0 and 1 parse the same way. The text check skips a null, empty or
						// "[]" value, leaving imageList null rather than an empty list. A value
						// that passes the check but is not an array makes getJSONArray throw, and
						// the element is dropped.
						if(relationContent != null && !relationContent.equals("null") && !"".equals(relationContent) && !"[]".equals(relationContent)) {
							tmp.setImageList(ImageDataItem
									.obetainArrayFromJson(job
											.getJSONArray("relationList")));
						}
						break;
					case 1:
						if(relationContent != null && !relationContent.equals("null") && !"".equals(relationContent) && !"[]".equals(relationContent)) {
							tmp.setImageList(ImageDataItem
									.obetainArrayFromJson(job
											.getJSONArray("relationList")));
						}
						break;
					case 4:
						// Type 4 has no emptiness check. The value must be a JSON array, or
						// getJSONArray throws and the element is dropped.
						tmp.setCategoryList(CategoryInfo
								.parseList(job
										.getJSONArray("relationList")));
						break;

					// Any other type sets no related list.
					default:
						break;
					}
					
					// The remaining fields follow the same rule as above: guarded integers default
					// to 0, and unguarded strings throw when missing.
					if(job.has("recommendSort") && !job.isNull("recommendSort")) {
						tmp.setRecommendSort(job.getInt("recommendSort"));
					}

					tmp.setRecommendCreateTime(job
							.getString("recommendCreateTime"));
					tmp.setRecommendModifyTime(job
							.getString("recommendModifyTime"));
					tmp.setRecommendPlace(job.getString("recommendPlace"));
					tmp.setRecommendLinkUrl(job.getString("recommendLinkUrl"));
					
					if(job.has("recommendPresent") && !job.isNull("recommendPresent")) {
						tmp.setRecommendPresent(job.getInt("recommendPresent"));
					}

					// Reached only when every read above has succeeded, so no partly parsed item
					// is added.
					list.add(tmp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
