package com.melvenia.android.model.bean.favorite;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown fields are ignored. A banner without link_type counts as an opus detail (1).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerInfo implements java.io.Serializable {

	public int channelId = 0;
	public String p_id = "";
	public String opusId = "";
	public String opusName = "";
	public String opusUrl = "";
	public String opusUrl_recmd = "";
	/** 1 = opus detail, 2 = web page, 3 = web page needing a user. */
	public int link_type = 1;
	public String wap_url = "";
	public int is_need_login = 0;
}
