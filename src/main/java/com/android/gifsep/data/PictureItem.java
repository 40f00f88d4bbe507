package com.android.gifsep.data;

/**
 * 图库中的一张图片：下载地址
 */
public class PictureItem {
	/**
	 * getUrl returns this field as it is, null by default.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
