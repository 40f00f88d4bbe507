package com.melvenia.android.cache;

import java.util.HashMap;
import java.util.Map;

/** Small values kept in memory for the session (catalogue order and page per opus). */
public class CacheHelp {

	/**
	 * One map for the whole process; every access goes through these synchronized methods, so
	 * other threads see what a caller stored.
	 */
	private static final Map<String, Object> sCache = new HashMap<String, Object>();

	/**
	 * True even for a key stored with a null value, which getCache alone cannot tell from an
	 * absent key.
	 */
	public static synchronized boolean hasCache(String key) {
		return sCache.containsKey(key);
	}

	public static synchronized Object getCache(String key) {
		return sCache.get(key);
	}

	public static synchronized void setCache(String key, Object value) {
		sCache.put(key, value);
	}
}
