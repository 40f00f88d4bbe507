package com.nordalix.mybus.defines;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AppConfig rules the jobs rest on: the city's server address and the station and line store. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
	static final String SERVLET = "/MyBusServer/servlet/MyGoServer.HttpPool.HttpHandlerServlet";

	@Test
	public void cityChoiceBuildsTheServerAddressFromTheTableOrTheSetting() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = app.getSharedPreferences(CityValidator.PREFS, Context.MODE_PRIVATE);

		prefs.edit().remove(CityValidator.SERVER_SETTING).commit();
		assertTrue(CityValidator.isValidCity(app, "青岚"));
		assertEquals("青岚市", AppConfig.loginToken);
		assertEquals("0990", AppConfig.cityCode);
		assertEquals("http://bus.example:8080" + SERVLET, AppConfig.userRealName);

		prefs.edit().putString(CityValidator.SERVER_SETTING, "127.0.0.1:8123").commit();
		assertTrue(CityValidator.isValidCity(app, "青岚市"));
		assertEquals("http://127.0.0.1:8123" + SERVLET, AppConfig.userRealName);
		CityValidator.applyServerSetting(app);
		assertEquals("http://127.0.0.1:8123", AppConfig.hcyktServerUrl);
		assertEquals("http://127.0.0.1:8123/custombus/", AppConfig.customBusServerUrl);

		assertFalse(CityValidator.isValidCity(app, "雾城市"));
		assertEquals("0990", AppConfig.cityCode);
	}

	@Test
	public void stationAndLineStoresKeepTheirDataAndVersionsApart() {
		Context app = RuntimeEnvironment.getApplication();
		Vector<Object> names = new Vector<Object>();
		names.add("火车站");
		names.add("市政府");
		StringListRecord stations = new StringListRecord();
		stations.setItems(names);

		AppConfig.saveStations(app, stations.toBytes());
		AppConfig.saveStationVersion(app, "3.1");

		assertArrayEquals(new String[] { "火车站", "市政府" }, AppConfig.getStationNames(app));
		assertEquals("3.1", AppConfig.getStationVersion(app));
		assertEquals(AppConfig.defaultVersion, AppConfig.getRouteDataVersion(app));
	}
}
