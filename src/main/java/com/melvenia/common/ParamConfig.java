package com.melvenia.common;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Addresses of the comic server. URL is the one setting every request address is built from: it
 * comes from the system property "comic.server.url" (the tests and the start command point it at
 * the local stand-in) and may be set directly.
 */
public class ParamConfig {

	public static String URL = System.getProperty("comic.server.url", "http://wap.comic.example/ClientAndroid/");

	public static String loginOnlyFlag = null;
	public static String subscribeProductUrl = null;

	/** Sets the server address and every address derived from it. */
	public static void setUrl(String url) {
		URL = url.endsWith("/") ? url : url + "/";
		// Cleared first, because init only fills null fields and would otherwise keep the old
		// addresses.
		loginOnlyFlag = null;
		subscribeProductUrl = null;
		init();
	}

	static {
		// This block must stay after the "= null" field initializers; static parts run in text
		// order, so placed earlier they would wipe what init sets.
		init();
	}

	private static void init() {
		if (loginOnlyFlag == null) {
			loginOnlyFlag = getUrl("login_only_flag");
		}
		if (subscribeProductUrl == null) {
			subscribeProductUrl = getUrl("subscribe_product");
		}
	}

	/** The address of a server action, e.g. getUrl("opus_detail") = URL + "opus_detail.hisun". */
	public static String getUrl(String action) {
		return URL + action + ".hisun";
	}

	public static String getUrl(String action, String query) {
		// A null or empty query adds no "?".
		return getUrl(action) + (query == null || query.length() == 0 ? "" : "?" + query);
	}

	public static String getCatalogueList(int opusId, String order, int channelId, int page, int pageSize) {
		// getCatalogueList(12, "asc", 2, 1, 20) gives URL +
		// "plugin_catalogue.hisun?opus_id=12&order=asc&channel_id=2&page=1&page_size=20". Values
		// are not encoded.
		return getUrl("plugin_catalogue", "opus_id=" + opusId + "&order=" + order + "&channel_id=" + channelId
				+ "&page=" + page + "&page_size=" + pageSize);
	}

	public static String getRandomOpusInfoListParams(String opusType, int num) {
		return getUrl("random_opus", "opus_type=" + opusType + "&num=" + num);
	}

	public static ArrayList<NameValuePair> login(int authType, int memberId) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("auth_type", String.valueOf(authType)));
		params.add(new BasicNameValuePair("cric_member_id", String.valueOf(memberId)));
		return params;
	}

	public static ArrayList<NameValuePair> subscribeProduct(String source, String mobileNumber) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("source", source));
		// mobile_number is sent only when a number is given.
		if (mobileNumber != null) {
			params.add(new BasicNameValuePair("mobile_number", mobileNumber));
		}
		return params;
	}
}
