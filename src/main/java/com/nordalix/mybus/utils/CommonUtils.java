package com.nordalix.mybus.utils;

import android.content.Context;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * City checks, push alias and tags, and the reader of push payload parameters.
 */
public class CommonUtils {
	public static void init(Context context) {
		NetworkUtils2.init(context);
	}

	/** Does the current city code start with one of the prefixes? */
	public static boolean isCurrentCityIn(String[] prefixes) {
		// A null city code or an empty prefix array gives false. An empty prefix matches any code.
		if (AppConfig.cityCode == null)
			return false;
		for (String p : prefixes) {
			if (AppConfig.cityCode.startsWith(p))
				return true;
		}
		return false;
	}

	public static Map<String, String> parseParams(String text) {
		// a tag holds a URI (".../tag?stationid=..."): its query; plain "a=1&b=2" text as it is
		return NetworkUtils2.parseQueryString(text != null && text.indexOf('?') >= 0 ? text.substring(text.indexOf('?') + 1) : text);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtils.isConnected(context);
	}

	/** The push alias: the user's phone id. */
	public static String getPushAlias() {
		return HttpRequest.getPhoneId();
	}

	/** The push tags: the city. */
	public static Set<String> getPushTags() {
		Set<String> tags = new HashSet<String>();
		// The only tag is the city code.
		tags.add(HttpRequest.getCityCode());
		return tags;
	}
}
