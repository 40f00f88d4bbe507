package com.nordalix.mybus.defines;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordalix.mybusfj.R;

/**
 * The city-to-server table of the city choice. The table ships with the app as the string array
 * city_servers ("city|city code|short name|host|port|web context|latitude|longitude", then the
 * optional "|service phone|company" that the about screen shows). The
 * setting "city_server" of the app's preferences ("host:port"), when set, points every city at
 * that server instead.
 */
public class CityValidator {
	public static final String PREFS = "mybus_settings";
	public static final String SERVER_SETTING = "city_server";

	public static double defaultLatitude = 0.0;
	public static double defaultLongitude = 0.0;

	/**
	 * Points the national (portal), accounts and download servers and the wireless-city page at the
	 * server setting, or at the shipped default_server; with the setting present, the chosen city's
	 * server too.
	 */
	public static void applyServerSetting(Context context) {
		String server = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(SERVER_SETTING, "");
		// A setting without a colon, including the empty default, falls back to default_server.
		String base = "http://" + (server.contains(":") ? server : context.getString(R.string.default_server));
		AppConfig.httpServerUrl = base + "/portal/servlet/MyGoServer.HttpPool.HttpHandlerServlet";
		AppConfig.xmApiUrl = base + "/xmapi";
		AppConfig.downloadBaseUrl = base + "/download/";
		AppConfig.portalPageUrl = base + "/wxcs/";
		// Only a configured "host:port" moves the city-specific servers; otherwise they keep what
		// the city table set.
		if (server.contains(":")) {
			AppConfig.hcyktServerUrl = base;
			AppConfig.customBusServerUrl = base + "/custombus/";
			com.nordalix.mybus.zuoche.ZuoCheDianZiQuanActivity.serverUrl = base;
			AppConfig.phoneLoginServerUrl = base;
			if (!AppConfig.cityServerHost.equals("")) {
				AppConfig.setCityServer(server.substring(0, server.lastIndexOf(':')),
						server.substring(server.lastIndexOf(':') + 1), AppConfig.serverContext);
			}
		}
	}

	/**
	 * True when the city is in the table; the city, its code and its server then become the
	 * app's current ones and are saved.
	 */
	public static boolean isValidCity(Context context, String city) {
		String[] rows = context.getResources().getStringArray(R.array.city_servers);
		for (String row : rows) {
			String[] f = row.split("\\|");
			// Rows with fewer than eight fields are skipped, and a name given without the trailing
			// 市 still matches its row.
			if (f.length < 8 || !(f[0].equals(city) || (f[0]).equals(city + "市"))) {
				continue;
			}
			String host = f[3];
			String port = f[4];
			String server = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
					.getString(SERVER_SETTING, "");
			// The setting replaces only the table's host and port; the web context in f[5] still
			// applies.
			if (server.contains(":")) {
				host = server.substring(0, server.lastIndexOf(':'));
				port = server.substring(server.lastIndexOf(':') + 1);
			}
			AppConfig.selectedCityName = f[0];
			AppConfig.cityName = f[0];
			AppConfig.cityCode = f[1];
			AppConfig.cityShortName = f[2];
			AppConfig.setCityServer(host, port, f[5]);
			// If a coordinate does not parse, parseDouble throws out of the method after the city
			// fields above have already changed.
			defaultLatitude = Double.parseDouble(f[6]);
			defaultLongitude = Double.parseDouble(f[7]);
			// The phone and company are taken only when both are present; a row with exactly nine
			// fields ignores the ninth.
			if (f.length > 9) {
				AppConfig.customerServicePhone = f[8];
				AppConfig.companyName = f[9];
			}
			// The choice is saved before success is reported.
			ParamStore.save(context);
			return true;
		}
		return false;
	}
}
