package com.nordalix.mybus.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.nordalix.mybus.defines.AppConfig;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the feature configurations (small XML texts such as JiangLiController.configXml, or the
 * one stored for a screen's class name) and query strings.
 */
public class NetworkUtils2 {
	private static Context appContext;
	/** Configuration XML by screen class name (before the server's, see configXml). */
	public static Map<String, String> configs = new HashMap<String, String>();

	public static void init(Context context) {
		// Only the application context is kept, so this static field holds no screen.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The configuration of a screen class: set in configs, else the element of that name in the
	 * 88 reply's extra info (AppConfig.stationExtraInfo); an XML text stands for itself.
	 */
	public static String configXml(String nameOrXml) {
		if (nameOrXml == null)
			return "";
		// A class name in configs wins over the extra info. A stored "" falls through to the XML
		// check below.
		String xml = configs.get(nameOrXml);
		if (xml == null)
			xml = getXmlValue(AppConfig.stationExtraInfo, nameOrXml);
		// With nothing found, the argument is returned only if it starts with '<'; otherwise the
		// result is "".
		return !xml.equals("") ? xml : nameOrXml.trim().startsWith("<") ? nameOrXml : "";
	}

	/** A configuration exists for the class name, or the text is a non-empty XML configuration. */
	public static boolean hasConfig(String nameOrXml) {
		return !configXml(nameOrXml).trim().equals("");
	}

	public static String getConfigValue(String nameOrXml, String key) {
		return getXmlValue(configXml(nameOrXml), key);
	}

	/** All elements of the configuration, by tag name. */
	public static Map<String, String> getConfigValues(String nameOrXml) {
		Map<String, String> map = new HashMap<String, String>();
		// DOTALL lets values span lines. \1 makes each element end at its own tag, and the lazy
		// .*? stops at the first close tag of that name.
		Matcher m = Pattern.compile("<(\\w+)>(.*?)</\\1>", Pattern.DOTALL).matcher(configXml(nameOrXml));
		while (m.find())
			map.put(m.group(1), m.group(2).trim());
		return map;
	}

	/** The text of the first &lt;tag&gt; element, "" when there is none. */
	public static String getXmlValue(String xml, String tag) {
		if (xml == null)
			return "";
		// Only a bare <tag> opens an element, so <tag attr="x"> is not found.
		int b = xml.indexOf("<" + tag + ">");
		if (b < 0)
			return "";
		// Moves past "<tag>": for tag "ab", b advances 4 characters.
		b += tag.length() + 2;
		// The close tag is searched only after the open tag.
		int e = xml.indexOf("</" + tag + ">", b);
		if (e < 0)
			return "";
		return xml.substring(b, e).trim();
	}

	/** "a=1&b=2" as a map (values URL-decoded). */
	public static Map<String, String> parseQueryString(String text) {
		Map<String, String> map = new HashMap<String, String>();
		if (text == null)
			return map;
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			// Pairs with no '=' or an empty key are skipped. "a=" maps a to "".
			if (i <= 0)
				continue;
			// Everything after the first '=' is the value, so "a=b=c" gives a → "b=c".
			String value = pair.substring(i + 1);
			try {
				// '+' becomes a space. A malformed % escape throws, and the raw value is kept.
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
			}
			// A repeated key keeps its last value.
			map.put(pair.substring(0, i), value);
		}
		return map;
	}

	/** The query of "target?a=1&b=2" as a map. */
	public static Map<String, String> parseParams(String url) {
		// null or no '?' gives an empty map.
		int i = url == null ? -1 : url.indexOf('?');
		return parseQueryString(i < 0 ? "" : url.substring(i + 1));
	}

	/** The target of "target?a=1" (a class or package name). */
	public static String parseTargetName(String url) {
		if (url == null)
			return "";
		int i = url.indexOf('?');
		return (i < 0 ? url : url.substring(0, i)).trim();
	}

	/** 1..99 in Chinese numerals. */
	public static String numberToText(int n) {
		String[] d = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		// Values outside 0..99 fall back to Arabic digits. 0 gives 零.
		if (n < 0 || n >= 100)
			return String.valueOf(n);
		if (n < 10)
			return d[n];
		// 10 gives 十 (not 一十), 20 gives 二十, and 23 gives 二十三.
		return (n / 10 == 1 ? "" : d[n / 10]) + "十" + (n % 10 == 0 ? "" : d[n % 10]);
	}

	/** The login prompt is shown in the listed cities. */
	public static boolean needsLoginPrompt(String[] cityCodes) {
		for (String c : cityCodes) {
			// Empty entries are skipped, so an empty list entry never matches the current city.
			if (!c.equals("") && c.equals(AppConfig.cityCode))
				return true;
		}
		return false;
	}

	/** Is a screen of this class in the app's task? */
	public static boolean isActivityRunning(String className) {
		// Before init this is always false.
		if (appContext == null)
			return false;
		try {
			ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
			// Looks at no more than ten tasks, and only at each task's top screen. Any failure
			// gives false.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo t : tasks) {
				if (t.topActivity != null && t.topActivity.getClassName().equals(className))
					return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
