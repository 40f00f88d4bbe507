package com.melvenia.android.model.bean.table;


/**
 * A watch-history row as LocalBiz reads and writes it. String fields start as "" rather than null,
 * and quality starts at 1.
 */
public class HistoryOpusInfoTableDto implements java.io.Serializable {

	public int channelId = 0;
	public String opusId = "";
	public String opusName = "";
	public String opusUrl = "";
	public String opusWapUrl = "";
	public String contentId = "";
	public String contentName = "";
	public int indexId = 0;
	public String current = "";
	public int isFree = 0;
	public String preContentId = "";
	public String nextContentId = "";
	public String firstContentId = "";
	public String lastContentName = "";
	public int lastIndex = 0;
	public int pluginType = 0;
	public int quality = 1;
	public int viewMode = 0;
	public String addDate = "";
	public int isRecommend = 0;
	public ContentInfoTableDto orderAndDownloaded;

	public HistoryOpusInfoTableDto() {
	}

	/**
	 * This copies field by field. orderAndDownloaded is assigned by reference, so the copy and o
	 * share the same ContentInfoTableDto.
	 */
	public HistoryOpusInfoTableDto(HistoryOpusInfoTableDto o) {
		channelId = o.channelId;
		opusId = o.opusId;
		opusName = o.opusName;
		opusUrl = o.opusUrl;
		opusWapUrl = o.opusWapUrl;
		contentId = o.contentId;
		contentName = o.contentName;
		indexId = o.indexId;
		current = o.current;
		isFree = o.isFree;
		preContentId = o.preContentId;
		nextContentId = o.nextContentId;
		firstContentId = o.firstContentId;
		lastContentName = o.lastContentName;
		lastIndex = o.lastIndex;
		pluginType = o.pluginType;
		quality = o.quality;
		viewMode = o.viewMode;
		addDate = o.addDate;
		isRecommend = o.isRecommend;
		orderAndDownloaded = o.orderAndDownloaded;
	}
}
