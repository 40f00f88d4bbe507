package com.nordalix.mybus.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.mapsearch.SubStandIn;
import com.nordalix.mybusfj.R;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.simalliance.openmobileapi.SEService;

import standin.bus.BusServer;

/** The card in the phone's SIM, read and loaded through the Open Mobile API. */
@RunWith(RobolectricTestRunner.class)
public class SimCardTest {
	private BusServer server;
	private TestCard card;

	@Before
	public void setUp() throws Exception {
		server = SubStandIn.start("0791");
		card = new TestCard(1234, 1250);
		SEService.installReaders(card.reader());
		// Cleared before each test, so simTab waits for this test's connection, not a flag an
		// earlier test left set.
		JxECardMainActivity.s_NfcAvailable = false;
	}

	@After
	public void tearDown() throws Exception {
		SEService.installReaders();
		SubStandIn.stop(server);
	}

	/**
	 * Reads the whole reply as UTF-8; the other card tests use this too.
	 */
	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The payment page says it was paid (the stand-in's billing only does so when a test allows it). */
	private String pay(int yuan) throws Exception {
		server.setPaymentsSucceed(true);
		return get(server.baseUrl() + "/RechargeServlet?cost=" + yuan + "&phone=" + SubStandIn.PHONE + "&cardid=" + card.cardId());
	}

	private String unfinishedLoads() throws Exception {
		return get(server.baseUrl() + "/api?optype=04&mobile=" + SubStandIn.PHONE);
	}

	private boolean noUnfinishedLoad() {
		try {
			// With no unfinished load, the reply holds no "orderid".
			return !unfinishedLoads().contains("orderid");
		} catch (Exception e) {
			return false;
		}
	}

	private JxECardMainActivity simTab() throws Exception {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		// A null intent carries no tag, so the host opens on its SIM tab.
		MainTabHostActivity.openECard(home, null);
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(JxECardHostActivity.class.getName(), opened.getComponent().getClassName());
		// the host's SIM tab; the host hands it the secure element service when that connects
		JxECardHostActivity host = Robolectric.buildActivity(JxECardHostActivity.class, opened).setup().get();
		// The SIM tab's key is spelt "JxEcardMainActivity", unlike the NFC tab's
		// "JxECardBigMainActivity".
		final JxECardMainActivity sim = (JxECardMainActivity) host.getLocalActivityManager().getActivity("JxEcardMainActivity");
		SubStandIn.await(() -> JxECardMainActivity.s_NfcAvailable);
		return sim;
	}

	/** The SIM tab shows the card read from the SIM; with no unfinished load, a recharge is confirmed and paid on the page. */
	@Test
	public void simTabShowsTheCardAndStartsARecharge() throws Exception {
		JxECardMainActivity sim = simTab();
		assertEquals(card.cardId(), ((TextView) sim.findViewById(R.id.tv_cardno)).getText().toString());
		// 1250 fen is shown as "12.5元".
		assertEquals("12.5元", ((TextView) sim.findViewById(R.id.tv_balance)).getText().toString());

		sim.findViewById(R.id.btn_recharge).performClick();
		SubStandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认为卡号" + card.cardId() + "充值50元？", shadowOf(confirm).getMessage().toString());

		// confirmed, then 移动和包 picked in the pay-method popup: the payment page opens
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the posted work so the pay-method popup exists before it is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView methods = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview);
		// Item 0 of the popup is the method sent as payType "2".
		methods.performItemClick(methods.getAdapter().getView(0, null, methods), 0, 0);
		Intent pay = shadowOf(sim).getNextStartedActivity();
		assertEquals(JxWebRechargeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("50", pay.getStringExtra("cost"));
		assertEquals("2", pay.getStringExtra("payType"));
	}

	@Test
	public void unfinishedLoadOpensTheFailNotes() throws Exception {
		// A paid load not yet on the card, so the recharge button opens the fail notes instead of
		// the confirm dialog.
		pay(20);
		final JxECardMainActivity sim = simTab();
		sim.findViewById(R.id.btn_recharge).performClick();
		SubStandIn.await(() -> shadowOf(sim).peekNextStartedActivity() != null);
		assertEquals(JxFailNoteActivity.class.getName(), shadowOf(sim).getNextStartedActivity().getComponent().getClassName());
	}

	/** Paid on the page, but the card is taken away before the credit: the load is left for a retry. */
	@Test
	public void failedCardWriteLeavesTheLoadUnfinished() throws Exception {
		card.removedBeforeCredit = true;
		final JxWebRechargeActivity web = Robolectric.buildActivity(JxWebRechargeActivity.class,
				new Intent().putExtra("cost", "50").putExtra("payType", "2")).setup().get();
		final WebView view = (WebView) web.findViewById(R.id.mywebview);
		// The page URL is set after setup, so the test waits for it.
		SubStandIn.await(() -> shadowOf(view).getLastLoadedUrl() != null);
		server.setPaymentsSucceed(true);
		String page = get(shadowOf(view).getLastLoadedUrl());
		// The page reports success only because payments were allowed just above.
		assertTrue(page.contains("支付成功"));

		// what the page's script hands to the app's bridge
		Object bridge = shadowOf(view).getJavascriptInterface("handler");
		Method show = bridge.getClass().getMethod("show", String.class);
		show.setAccessible(true);
		// Only the body is passed; "<body>" is 6 characters long.
		show.invoke(bridge, page.substring(page.indexOf("<body>") + 6, page.indexOf("</body>")));

		SubStandIn.await(() -> shadowOf(web).peekNextStartedActivity() != null);
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(JxFailNoteActivity.class.getName(), next.getComponent().getClassName());
		// The card id is passed on so the fail notes list that card's loads.
		assertEquals(card.cardId(), next.getStringExtra("cardid"));
		assertEquals(1250, card.balance);
		// 50 yuan is stored as "5000", in fen.
		assertTrue(unfinishedLoads().contains("\"cost\":\"5000\""));
	}

	/** The unfinished-load screen lists the card's paid loads and writes them onto the card. */
	@Test
	public void failNotesRetryTheLoad() throws Exception {
		pay(50);
		Robolectric.buildActivity(JxFailNoteActivity.class, new Intent().putExtra("cardid", card.cardId())).setup();
		// 1250 + 5000 fen = 6250.
		SubStandIn.await(() -> card.balance == 6250);
		// confirmed with the card's TAC: none left
		SubStandIn.await(() -> noUnfinishedLoad());
		SubStandIn.await(() -> noUnfinishedLoad());
	}

	/** The card's own log, read from its records. */
	@Test
	public void cardLogListsTheRecords() throws Exception {
		// addRecord puts each record in front, so the 5000 fen load added second is listed first.
		card.addRecord(200, "06", "20261211", "073000");
		card.addRecord(5000, "02", "20261212", "081500");
		JxNotesActivity log = Robolectric.buildActivity(JxNotesActivity.class).setup().get();
		final ListView list = (ListView) log.findViewById(R.id.listview_note);
		SubStandIn.await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		android.view.View first = list.getAdapter().getView(0, null, list);
		assertEquals("充值：", ((TextView) first.findViewById(R.id.tv_type)).getText().toString());
		// 5000 fen is shown as "50.00".
		assertEquals("50.00", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
		// Date 20261212 and time 081500 are shown to the minute.
		assertEquals("2026年12月12日08时15分", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
	}
}
