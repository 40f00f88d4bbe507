package com.brinevik.pluginInterface;

/** A chapter as the reader plays it: where to read it from and its neighbours. */
public class ContentEntity implements java.io.Serializable {
	public int isSuccess = 0;
	public int isCanPlay = 0;
	public String contentId = "";
	public String contentName = "";
	public int viewMode = 0;
	public String nextContentId = "";
	public String prevContentId = "";
	public int indexId = 0;
	public String url = "";
	/**
	 * quality defaults to 1, as in WatchOpusInfo, while the other numbers default to 0.
	 */
	public int quality = 1;
	public int isFree = 0;
}
