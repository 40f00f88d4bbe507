package com.melvenia.android.model.bean.download;


/**
 * The fields start as empty strings rather than null.
 */
public class DownloadingListTableDto implements java.io.Serializable {

	public String opusId = "";
	public String opusName = "";
	public String opusUrl = "";
}
