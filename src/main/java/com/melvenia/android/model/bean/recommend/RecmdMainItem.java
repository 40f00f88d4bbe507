/*
 * Jackson-mapped payload for the recommendation main screen: each public field is filled from the
 * JSON key named in its @JsonProperty, so renaming a key breaks binding while renaming the field
 * does not.
 */
package com.melvenia.android.model.bean.recommend;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.favorite.BannerInfo;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class RecmdMainItem extends BaseBean {

	@JsonProperty("banner_list")
	public ArrayList<BannerInfo> bannerList;

	@JsonProperty("heyule_list")
	public ArrayList<CartoonItem> heYuLeList;
	
	/**
	 * The adv_list2 key fills startList, while adv_list fills advList; the two lists are bound
	 * separately.
	 */
	@JsonProperty("adv_list2")
	public ArrayList<RecmdStartRecmdItem> startList;
	
	@JsonProperty("chann_list")
	public ArrayList<RecmdChannelItem> channelList;
	
	@JsonProperty("adv_list")
	public ArrayList<RecmdHotMarketItem> advList;
	
	@JsonProperty("mm_heyule")
	public MMHeyuleInfo mmInfo;
	
	public static class MMHeyuleInfo {
		@JsonProperty("wap_url")
		public String wap_url;
		
		@JsonProperty("text")
		public String text;
	}

}
