package com.android.gifsep.api;

import com.android.gifsep.util.UrlBuilder;

/**
 * 请求用到的地址
 */
public class RequestParams {
	/** 推荐位图片的地址前缀（图片CDN下） */
	public static final String RECOMMEND_LOCATION_URL = UrlBuilder.cdnUrl + "/images/caiman/recommend/";
}
