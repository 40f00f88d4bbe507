package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybusfj.R;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

/**
 * Screens of the menu against the stand-in: help, business contact, fleet, usage, data re-sync and
 * refresh speed, the shake, offline map.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	BusServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server, with the city chosen and the app's server setting already
		// pointing at it.
		server = StandInApp.startServerWithCity();
	}

	@After
	public void tearDown() {
		// The next test starts a new server on a fresh port, so this one has to be stopped.
		server.stop();
	}

	@Test
	public void helpPageShowsTheServersHelpText() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		TextView details = (TextView) help.findViewById(R.id.help_Details);
		// The help text comes from a background request, so the main looper is run until the view
		// has any text, for at most 10 s.
		StandInApp.waitFor(() -> details.getText().length() > 0, 10000);
		assertTrue(details.getText().toString().contains("实时公交"));
	}

	@Test
	public void businessContactNeedsAllFieldsThenIsSent() throws Exception {
		BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class).setup().get();
		// With name, contact and content all empty, the click only shows the toast and sends
		// nothing.
		business.findViewById(R.id.submit).performClick();
		assertEquals("请将内容、称呼、电话号码填写完整！", ShadowToast.getTextOfLatestToast());

		((EditText) business.findViewById(R.id.name)).setText("李先生");
		((EditText) business.findViewById(R.id.contact)).setText("13900003333");
		((EditText) business.findViewById(R.id.content)).setText("车身广告合作");
		business.findViewById(R.id.submit).performClick();
		// The screen finishes only after the server accepts the message, so the success toast is
		// read after that.
		StandInApp.waitFor(business::isFinishing, 10000);
		assertEquals("提交成功，我们的商务人员会尽快与您联系。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fleetListsEveryLineAndFilters() throws Exception {
		RouteBusManageActivity fleet = Robolectric.buildActivity(RouteBusManageActivity.class).setup().get();
		// The list fills in asynchronously. The wait is for all 5 of the city's lines, so the
		// filter below has the full list to work on.
		StandInApp.waitFor(() -> fleet.routeListView.getAdapter() != null && fleet.routeListView.getAdapter().getCount() == 5, 10000);
		((EditText) fleet.findViewById(R.id.edittext_input_route)).setText("K8");
		// Typing filters the list at once, with no wait, so "K8" leaves exactly one row.
		assertEquals(1, fleet.routeListView.getAdapter().getCount());
		assertEquals("K8路", ((Map<?, ?>) fleet.routeListView.getAdapter().getItem(0)).get("RouteName"));
	}

	@Test
	public void usageStatisticsShowPointsAndLevel() throws Exception {
		UseStatisticActivity stats = Robolectric.buildActivity(UseStatisticActivity.class).setup().get();
		StandInApp.waitFor(() -> stats.listView.getAdapter() != null, 10000);
		// Row 1 of the statistics list is the one that holds the level text.
		assertEquals("目前级别：铜牌乘客", ((Map<?, ?>) stats.listView.getAdapter().getItem(1)).get("info"));
	}

	@Test
	public void settingsResyncResetsTheDataVersionsAndStartsTheSync() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// A non-default version is written first, so the reset to defaultVersion can be seen.
		AppConfig.saveStationVersion(settings, "2.3");
		ListView list = settings.listView;
		int row = -1;
		// The row is found by its SettingItem key, not by position. If no row matches, row stays
		// -1 and getView fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("DownLoadStation".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("SettingItem")))
				row = i;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// Confirming is what resets the version and sends the sync broadcast. Cancelling would do
		// neither.
		confirm.findViewById(R.id.md_positive).performClick();

		assertEquals(AppConfig.defaultVersion, AppConfig.getStationVersion(settings));
		assertTrue(shadowOf(settings.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> AppConfig.beginSyncStationsAction.equals(i.getAction())));
	}

	@Test
	public void settingsRefreshSpeedIsChosenInItsPopup() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// the view a phone's window focuses (Robolectric's getCurrentFocus() reports none)
		shadowOf(settings).setCurrentFocus(settings.getWindow().getDecorView().findFocus());
		ListView list = settings.listView;
		// Row 0 of the settings list is the refresh speed row. Its title reports the current
		// value.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		android.widget.PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
		ListView speeds = (ListView) popup.getContentView().findViewById(R.id.listview);
		// Position 1 of the popup is the 10-second speed. It is stored as 10000 ms in
		// AppConfig.defaultTimeoutMs.
		speeds.performItemClick(null, 1, 1);

		assertEquals(10000, AppConfig.defaultTimeoutMs);
		assertEquals("实时数据刷新速度（当前：10秒）", ((Map<?, ?>) list.getAdapter().getItem(0)).get("Title"));
	}

	@Test
	public void shakeTileOpensTheShakeScreen() throws Exception {
		Robolectric.buildActivity(MainTabHostActivity.class).setup();
		// The tile's visibility depends on a config that the main screen fetches in the
		// background. This waits up to 15 s for it.
		StandInApp.waitFor(() -> NetworkUtils2.hasConfig(YaoYiYaoActivity.class.getName()), 15000);
		HaoWanActivity menu = Robolectric.buildActivity(HaoWanActivity.class).setup().get();
		View tile = menu.findViewById(R.id.ll_yaoyiyao);
		assertEquals(View.VISIBLE, tile.getVisibility());
		tile.performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		YaoYiYaoActivity shake = Robolectric.buildActivity(YaoYiYaoActivity.class, open).setup().get();
		assertEquals("摇一摇手机，参加绿色出行月活动", ((TextView) shake.findViewById(R.id.tv_yaoyiyao_message)).getText().toString());

		// handleShake reads the static phone. The server's answer then opens news page 103 under
		// its base URL.
		HttpRequest.primaryPhone = "13900001111";
		shake.handleShake();
		assertEquals(server.baseUrl() + "/news/103.html", shadowOf(shake).getNextStartedActivity().getStringExtra("HomeUrl"));
	}

	/** The 离线地图 row of the main screen's menu opens the offline map host; its pages once the city list is in. */
	private OfflineMapActivity openOfflineMap() throws Exception {
		MainTabHostActivity main = Robolectric.buildActivity(MainTabHostActivity.class).setup().get();
		main.findViewById(R.id.lxdt).performClick();
		OfflineMapActivity host = Robolectric.buildActivity(OfflineMapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The offline map pages are child activities of the host, looked up by name. The cities
		// page fills its adapter only after the city list arrives.
		StandInApp.waitFor(() -> citiesPage(host).cityAdapter != null, 10000);
		return host;
	}

	private static OfflineMapCitysActivity citiesPage(OfflineMapActivity host) {
		return (OfflineMapCitysActivity) host.getLocalActivityManager().getActivity("OfflineMapCitysActivity");
	}

	private static String row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so the text reflects the
		// adapter's current state.
		return StandInApp.visibleTexts(list.getAdapter().getView(position, null, list));
	}

	@Test
	public void offlineMapListsTheCurrentCityThenTheOthers() throws Exception {
		OfflineMapCitysActivity cities = citiesPage(openOfflineMap());
		assertEquals(View.VISIBLE, cities.localCityLayout.getVisibility());
		// The current city has its own layout outside the list. Texts are joined one per line,
		// with a trailing newline.
		assertEquals("青岚市\n18.00MB\n", StandInApp.visibleTexts(cities.localCityLayout));
		assertEquals(5, cities.cityListView.getAdapter().getCount());
		assertEquals("云汀市\n14.50MB\n", row(cities.cityListView, 0));
	}

	@Test
	public void offlineMapDownloadFailsThroughTheListener() throws Exception {
		OfflineMapCitysActivity cities = citiesPage(openOfflineMap());
		ListView list = cities.cityListView;
		// Clicking starts the download. The failure then reaches the screen through the download
		// listener, which shows two toasts and marks the row paused.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		StandInApp.waitFor(() -> "下载错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// The wait above catches only the latest toast. The network-failure toast was shown
		// earlier and is checked here.
		assertTrue(ShadowToast.showedToast("下载失败，请检查网络"));
		assertEquals("云汀市\n下载已暂停\n", row(list, 0));
	}

	@Test
	public void offlineMapManageListDeletesADownloadedCity() throws Exception {
		// The file has to exist before the host opens, so that the manage page lists exactly one
		// downloaded city.
		File data = new File(Environment.getExternalStorageDirectory(), "amap/offlinemap/0991.dat");
		data.getParentFile().mkdirs();
		data.createNewFile();
		OfflineMapActivity host = openOfflineMap();
		OfflineMapManageActivity manage = (OfflineMapManageActivity) host.getLocalActivityManager().getActivity("OfflineMapManageActivity");
		ListView list = (ListView) manage.findViewById(R.id.textLV);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("云汀市\n已下载\n", row(list, 0));

		// The long-click listener is called directly with the row, as a long press would call it.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("删除已下载的 云汀市 离线地图吗？", StandInApp.latestDialogMessage());
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.md_positive).performClick();
		// Deleting empties the list, hides the list layout and removes the data file. The city
		// then shows its size again on the cities page.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, manage.findViewById(R.id.rl_list_layout).getVisibility());
		assertTrue(!data.exists());
		assertEquals("云汀市\n14.50MB\n", row(citiesPage(host).cityListView, 0));
	}
}
