package com.melvenia.android.model.bean.favorite;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerInfoItem extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/**
	 * Starts empty, so a reply without banners yields an empty list.
	 */
	public ArrayList<BannerInfo> bannerList = new ArrayList<BannerInfo>();
}
