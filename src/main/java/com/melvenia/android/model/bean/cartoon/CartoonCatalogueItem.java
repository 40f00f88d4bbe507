package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.model.bean.table.ContentInfoTableDto;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CartoonCatalogueItem implements java.io.Serializable {

	/**
	 * Defaults to channel 2 when a reply omits channelId.
	 */
	public int channelId = 2;
	public String opusId = "";
	public String contentId = "";
	public String contentName = "";
	public int indexId = 0;
	public String current = "";
	public String nextContentId = "";
	/** 0 = free, 1 = paid. */
	public int isFreeValue = 1;
	/** 1 = ordered (the server's authorisation). */
	public int isOrderedValue = 0;
	public int quality = 1;
	public int pluginType = 0;
	public long pkgSize = 0;
	public boolean isCanDownload = true;
	/**
	 * The fields marked JsonIgnore are local screen state. They are never read from or written to
	 * JSON.
	 */
	@JsonIgnore
	public boolean isChecked = false;
	@JsonIgnore
	public boolean isRecentlyView = false;
	@JsonIgnore
	public boolean isWatchedValue = false;
	@JsonIgnore
	public ContentInfoTableDto orderAndDownloaded;

	public boolean isFree() {
		return isFreeValue == 0;
	}

	public boolean isOrdered() {
		return isOrderedValue == 1;
	}

	public boolean isWatched() {
		return isWatchedValue;
	}

	public boolean isDownloaded() {
		// False when no local row is attached (orderAndDownloaded null), and the same holds for
		// isInDownload.
		return orderAndDownloaded != null && orderAndDownloaded.isDownload();
	}

	public boolean isInDownload() {
		return orderAndDownloaded != null && orderAndDownloaded.isInDownload();
	}

	/** The chapter package's size in bytes (one quality for comics). */
	public long getPkgSize(int channelId, int quality) {
		return pkgSize;
	}
}
