package com.melvenia.android.model.bean.cartoon;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartoonIndex extends com.melvenia.android.base.bean.BaseBean implements java.io.Serializable {

	/**
	 * Both lists start empty, so a reply without them still gives lists to iterate.
	 */
	public ArrayList<CartoonIndexItem> list = new ArrayList<CartoonIndexItem>();
	public ArrayList<com.melvenia.android.model.bean.favorite.BannerInfo> reconList = new ArrayList<com.melvenia.android.model.bean.favorite.BannerInfo>();
}
