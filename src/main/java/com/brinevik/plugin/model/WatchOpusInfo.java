package com.brinevik.plugin.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** The chapter to read as the content server describes it: where its pages are and its neighbours. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WatchOpusInfo extends com.melvenia.android.base.bean.BaseBean {
	public int channelId;
	public String opusId = "";
	public String opusName = "";
	public String contentId = "";
	public String contentName = "";
	public int indexId;
	/** The page to start at (from the watch history or a bookmark). */
	public String current = "";
	public int isFree;
	public String prevContentId = "";
	public String nextContentId = "";
	public String opusUrl = "";
	public String opusWapUrl = "";
	public int pluginType;
	public int quality = 1;
	/** The packed chapter file's address. */
	public String url = "";
	public boolean isOnline = true;
	public String shareText = "";
	public int isFavorValue;

	public WatchOpusInfo() {
	}

	/**
	 * This copies every field, including the base bean's code and message. A new field has to be
	 * copied here too.
	 */
	public WatchOpusInfo(WatchOpusInfo o) {
		resCode = o.resCode;
		resMsg = o.resMsg;
		channelId = o.channelId;
		opusId = o.opusId;
		opusName = o.opusName;
		contentId = o.contentId;
		contentName = o.contentName;
		indexId = o.indexId;
		current = o.current;
		isFree = o.isFree;
		prevContentId = o.prevContentId;
		nextContentId = o.nextContentId;
		opusUrl = o.opusUrl;
		opusWapUrl = o.opusWapUrl;
		pluginType = o.pluginType;
		quality = o.quality;
		url = o.url;
		isOnline = o.isOnline;
		shareText = o.shareText;
		isFavorValue = o.isFavorValue;
	}

	public boolean isFavor() {
		// Only 1 means favoured.
		return isFavorValue == 1;
	}

	public boolean isFree() {
		// Only 1 means free. Any other value is paid.
		return isFree == 1;
	}
}
