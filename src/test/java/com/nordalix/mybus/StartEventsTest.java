package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.SingleIntRecord;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.BootupReceiver;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.bus.BusServer;

/** What reaches the running app from outside: push messages, a network change, a crash, the boot. */
@RunWith(RobolectricTestRunner.class)
public class StartEventsTest {
	/**
	 * Each test gets its own server with a city set up, stopped in tearDown, so no server outlives
	 * its test.
	 */
	BusServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.startServerWithCity();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The next started activity of the class (the tabs' own starts are skipped). */
	private Intent started(String className) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		final Intent[] found = new Intent[1];
		StandInApp.waitFor(() -> {
			Intent i;
			// Drains started activities until one matches. The skipped ones are gone from the
			// queue, so the next call only sees later starts. An intent without a component, such
			// as the share chooser, is matched by its action instead.
			while (found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null)
				if (i.getComponent() != null ? i.getComponent().getClassName().endsWith(className)
						: className.equals(i.getAction()))
					found[0] = i;
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	private MainTabHostActivity openPush(String json) {
		// The receiver only starts the main screen, carrying the push JSON under "PushContent".
		// The main screen built from that intent is what acts on it.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.putExtra(JPushInterface.EXTRA_EXTRA, json);
		new MyPushMessageReceiver().onReceive(app, opened);
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(json, main.getStringExtra("PushContent"));
		return Robolectric.buildActivity(MainTabHostActivity.class, main).setup().get();
	}

	@Test
	public void eachKindOfPushOpensWhatItNames() throws Exception {
		openPush("{\"notifytype\":\"1\",\"city\":\"青岚\",\"route\":\"1路\",\"fangxiang\":\"1\",\"station\":\"市政府\"}");
		Intent rtime = started("RTimeActivity");
		assertEquals("1路", RouteRecord.fromBytes(rtime.getByteArrayExtra("BusLineQueryParam")).getRouteName());

		openPush("{\"notifytype\":\"2\"}");
		assertNotNull(started("AdviceActivity"));

		openPush("{\"notifytype\":\"3\",\"id\":\"102\",\"imgtype\":\"2\",\"city\":\"青岚\"}");
		Intent news = started("NewsDetailsActivity");
		assertEquals(102, SingleIntRecord.fromBytes(news.getByteArrayExtra("CommonParam")).getValue());

		openPush("{\"notifytype\":\"4\",\"content\":\"青岚公交实时查询\"}");
		Intent share = started(Intent.ACTION_CHOOSER);
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("青岚公交实时查询"));

		// The server's release is set to the pushed version, so the update dialog can name "2.0".
		server.city.releaseCode = 2;
		server.city.releaseName = "2.0";
		openPush("{\"notifytype\":\"5\",\"VersionCode\":\"2\"}");
		StandInApp.waitFor(() -> String.valueOf(StandInApp.latestDialogMessage()).contains("发现新版本: 2.0"), 10000);
	}

	@Test
	public void networkChangeToWifiStartsTheSyncOfOutdatedData() throws Exception {
		Robolectric.buildActivity(MainTabHostActivity.class).setup();
		// Waits for the startup sync to store the route version. Only then is the station version
		// reset to the default, leaving the station data as the one outdated set.
		StandInApp.waitFor(() -> server.city.lineVersion.equals(AppConfig.getRouteDataVersion(app)), 15000);
		AppConfig.saveStationVersion(app, AppConfig.defaultVersion);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The sync reads the connection through HttpRequest.networkManager, so that field gets the
		// shadowed manager that reports a connected Wi-Fi network.
		HttpRequest.networkManager = cm;
		new MyNetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		StandInApp.waitFor(() -> server.city.stationVersion.equals(AppConfig.getStationVersion(app)), 15000);
	}

	@Test
	public void anUncaughtCrashIsReportedToTheServer() throws Exception {
		// Nothing in this thread catches the exception, so the app's default uncaught-exception
		// handler runs before the thread dies.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("测试崩溃");
		});
		crashing.start();
		// join only guarantees the handler was called. The report may reach the server later,
		// hence the wait below.
		crashing.join();
		StandInApp.waitFor(() -> server.crashReports().size() == 1, 10000);
		assertTrue(server.crashReports().get(0).contains("IllegalStateException: 测试崩溃"));
	}

	@Test
	public void bootStartsTheNewsPoll() {
		new BootupReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Robolectric only records the service start. The poll itself never runs here.
		assertEquals(AutoReadNewsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
