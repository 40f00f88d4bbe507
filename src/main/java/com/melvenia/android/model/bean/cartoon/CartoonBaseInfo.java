package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON fields are ignored. Fields a reply omits keep these defaults: 0, empty text,
 * viewType 1, layoutType "1".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CartoonBaseInfo implements java.io.Serializable {

	public int channelId = 0;
	public String opusId = "";
	public String opusName = "";
	public String opusUrl = "";
	public String opusWapUrl = "";
	public String opusDesc = "";
	public String authorName = "";
	public String update_time = "";
	public String lastContentName = "";
	@JsonProperty("sum_count")
	public int sum_count = 0;
	public int attention = 0;
	public int commentNum = 0;
	public int flowerNum = 0;
	public int eggNum = 0;
	public int favorNum = 0;
	public int shareNum = 0;
	public int subscribeNum = 0;
	/** 1 = in the user's favourites. */
	public int isFavorValue = 0;
	/** 1 = subscribed. */
	public int isSubscribeValue = 0;
	/** 1 = the user has given an egg / a flower. */
	public int is_egg = 0;
	public int is_flower = 0;
	/** true = changed in the cache since it was loaded. */
	public boolean isNeedUpdate = false;
	public int viewType = 1;
	public String layoutType = "1";
	public int isForeignValue = 0;
	public String foreign_tip = "";
	public int isMMValue = 0;
	public String mm_tips = "";
	/** 1 = the whole book can be ordered at once. */
	public int isSupportWhole = 0;
	/** 1 = the whole book is ordered (the server's authorisation says so). */
	public int isWholeOrderedValue = 0;
	public String wholeOrderId = "";
	public String wholeProductPrice = "";
	public String wholeProductDiscount = "";
	public String product_money = "";
	public String hw_content = "";

	/**
	 * Each of these flags is true only for exactly 1. Any other value, such as 0, 2 or -1, reads
	 * false.
	 */
	public boolean isFavor() {
		return isFavorValue == 1;
	}

	public boolean isForeign() {
		return isForeignValue == 1;
	}

	public boolean isMMOpus() {
		return isMMValue == 1;
	}

	public boolean isSupportWholeOrder() {
		return isSupportWhole == 1;
	}

	public boolean isWholeOrdered() {
		return isWholeOrderedValue == 1;
	}
}
