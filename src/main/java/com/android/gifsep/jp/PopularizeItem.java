/*
 * Holds one promotion entry as a serializable bean and builds lists of them from a JSON array.
 * obetainArrayFromJson creates one item per array element. It copies string fields with getString
 * and sets integer fields only when they are present and non-null, so absent integers stay 0.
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

/**
 * Class Name : PopularizeItem<br>
 * Description : 推广<br>
 */
public class PopularizeItem implements Serializable {

	/**
	 * Fixed so that serialized items stay readable across builds, as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 2662200192528489570L;

	private int id;

	private String popularizeName;

	private String popularizeDescript;

	private String popularizeBanner;

	private int popularizeStatus;

	/**
	 * Stored as the raw JSON text with no parsing. Unlike the modify time, no numeric form of it
	 * is offered.
	 */
	private String popularizeCreateTime;

	private String popularizeModifyTime;

	private int popularizeSort;

	private int popularizeType;

	private String popularizeLinkUrl;

	private String popularizePlace;

	private int popularizePresent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPopularizeName() {
		return popularizeName;
	}

	public void setPopularizeName(String popularizeName) {
		this.popularizeName = popularizeName;
	}

	public String getPopularizeDescript() {
		return popularizeDescript;
	}

	public void setPopularizeDescript(String popularizeDescript) {
		this.popularizeDescript = popularizeDescript;
	}

	public String getPopularizeBanner() {
		return popularizeBanner;
	}

	public void setPopularizeBanner(String popularizeBanner) {
		this.popularizeBanner = popularizeBanner;
	}

	public int getPopularizeStatus() {
		return popularizeStatus;
	}

	public void setPopularizeStatus(int popularizeStatus) {
		this.popularizeStatus = popularizeStatus;
	}

	public String getPopularizeCreateTime() {
		return popularizeCreateTime;
	}

	public void setPopularizeCreateTime(String popularizeCreateTime) {
		this.popularizeCreateTime = popularizeCreateTime;
	}

	public String getPopularizeModifyTime() {
		return popularizeModifyTime;
	}

	public void setPopularizeModifyTime(String popularizeModifyTime) {
		this.popularizeModifyTime = popularizeModifyTime;
	}

	public int getPopularizeSort() {
		return popularizeSort;
	}

	public void setPopularizeSort(int popularizeSort) {
		this.popularizeSort = popularizeSort;
	}

	public int getPopularizeType() {
		return popularizeType;
	}

	public void setPopularizeType(int popularizeType) {
		this.popularizeType = popularizeType;
	}

	public String getPopularizeLinkUrl() {
		return popularizeLinkUrl;
	}

	public void setPopularizeLinkUrl(String popularizeLinkUrl) {
		this.popularizeLinkUrl = popularizeLinkUrl;
	}

	public String getPopularizePlace() {
		return popularizePlace;
	}

	public void setPopularizePlace(String popularizePlace) {
		this.popularizePlace = popularizePlace;
	}

	public int getPopularizePresent() {
		return popularizePresent;
	}

	public void setPopularizePresent(int popularizePresent) {
		this.popularizePresent = popularizePresent;
	}

	/**
	 * Returns the modify time in epoch milliseconds, read in the default time zone with the
	 * pattern "yyyy-MM-dd HH:mm:ss". Returns 0 when the text is null, empty or cannot be parsed,
	 * so 0 also means unknown.
	 */
	public long getModifyTimeLong() {
		long time = 0;

		if (popularizeModifyTime == null || popularizeModifyTime.length() == 0) {
			return time;
		}

		String strDate = popularizeModifyTime;
		// A new formatter is made per call because SimpleDateFormat keeps mutable parse state and
		// is not thread-safe to share.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			// Parsing starts at the first character and need not consume the whole string, so
			// trailing text after the seconds field is ignored rather than rejected.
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
	public static List<PopularizeItem> obetainArrayFromJson(JSONArray jarr) {
		// Elements that fail are skipped, so the result can be shorter than the array. An empty
		// array gives an empty list, never null.
		List<PopularizeItem> list = new ArrayList<PopularizeItem>();
		PopularizeItem tmp;
		JSONObject job;
		for (int i = 0; i < jarr.length(); i++) {
			// The try sits inside the loop so that one bad element is logged and dropped without
			// stopping the rest.
			try {
				job = (JSONObject) jarr.getJSONObject(i);
				if (job != null) {
					tmp = new PopularizeItem();
					// Integer fields are read only when the key is present and not JSON null. A
					// missing value leaves the default 0 instead of throwing.
					if(job.has("id") && !job.isNull("id")) {
						tmp.setId(job.getInt("id"));
					}
					// String fields have no such guard. A missing key makes getString throw
					// JSONException, which discards the whole element even if some of its integers
					// were already set.
					tmp.setPopularizeName(job.getString("popularizeName"));
					tmp.setPopularizeDescript(job
							.getString("popularizeDescript"));
					tmp.setPopularizeBanner(job.getString("popularizeBanner"));
					if(job.has("popularizeStatus") && !job.isNull("popularizeStatus")) {
						tmp.setPopularizeStatus(job.getInt("popularizeStatus"));
					}
					tmp.setPopularizeCreateTime(job
							.getString("popularizeCreateTime"));
					tmp.setPopularizeModifyTime(job
							.getString("popularizeModifyTime"));
					if(job.has("popularizeSort") && !job.isNull("popularizeSort")) {
						tmp.setPopularizeSort(job.getInt("popularizeSort"));
					}
					if(job.has("popularizeType") && !job.isNull("popularizeType")) {
						tmp.setPopularizeType(job.getInt("popularizeType"));
					}
					tmp.setPopularizeLinkUrl(job
							.getString("popularizeLinkUrl"));
					tmp.setPopularizePlace(job.getString("popularizePlace"));
					if(job.has("popularizePresent") && !job.isNull("popularizePresent")) {
						tmp.setPopularizePresent(job.getInt("popularizePresent"));
					}
					// Reached only after every field read has succeeded, so the list never holds a
					// half-filled item.
					list.add(tmp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
