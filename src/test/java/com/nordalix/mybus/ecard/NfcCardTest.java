package com.nordalix.mybus.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybus.mapsearch.SubStandIn;
import com.nordalix.mybusfj.R;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

/** The physical card held to the phone, read and loaded over NFC (IsoDep). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestCard.Chip.class)
public class NfcCardTest {
	private BusServer server;
	private TestCard card;

	@Before
	public void setUp() throws Exception {
		server = SubStandIn.start("0791");
		// a phone with NFC
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		card = new TestCard(4321, 800);
	}

	@After
	public void tearDown() throws Exception {
		SubStandIn.stop(server);
	}

	private Intent tapped() {
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card.tag());
	}

	private boolean noUnfinishedLoad() {
		try {
			return SimCardTest.get(server.baseUrl() + "/api?optype=04&mobile=" + SubStandIn.PHONE).contains("\"orders\":[]");
		} catch (Exception e) {
			return false;
		}
	}

	private void pay(int yuan) throws Exception {
		server.setPaymentsSucceed(true);
		SimCardTest.get(server.baseUrl() + "/HeRechargeServlet?cost=" + yuan + "&phone=" + SubStandIn.PHONE + "&cardid=" + card.cardId());
	}

	/** Opens the web recharge for the tapped card, pays on its page, and hands the paid page to the screen. */
	private JxECardBigWebRechargeActivity payOnThePage(String cost) throws Exception {
		JxECardBigWebRechargeActivity web = Robolectric.buildActivity(JxECardBigWebRechargeActivity.class,
				tapped().putExtra("cost", cost).putExtra("payType", "2")).setup().get();
		WebView view = (WebView) web.findViewById(R.id.mywebview);
		server.setPaymentsSucceed(true);
		String page = SimCardTest.get(shadowOf(view).getLastLoadedUrl());

		Object bridge = shadowOf(view).getJavascriptInterface("handler");
		Method show = bridge.getClass().getMethod("show", String.class);
		show.setAccessible(true);
		show.invoke(bridge, page);
		return web;
	}

	/** A tapped card opens the card host on its NFC tab, which shows the card's number and balance. */
	@Test
	public void tappedCardIsShown() {
		android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		com.nordalix.mybus.MainTabHostActivity.openECard(home, tapped());
		JxECardHostActivity host = Robolectric.buildActivity(JxECardHostActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		JxECardBigMainActivity nfc = (JxECardBigMainActivity) host.getLocalActivityManager().getActivity("JxECardBigMainActivity");
		assertEquals(card.cardId(), ((TextView) nfc.findViewById(R.id.tv_cardno)).getText().toString());
		assertEquals("8.0元", ((TextView) nfc.findViewById(R.id.tv_balance)).getText().toString());
	}

	/** Paid on the page, but the card leaves before the credit: the unfinished-load screen opens, the load stays unfinished. */
	@Test
	public void failedCardWriteGoesToTheFailNotes() throws Exception {
		card.removedBeforeCredit = true;
		final JxECardBigWebRechargeActivity web = payOnThePage("30");
		assertTrue(shadowOf((WebView) web.findViewById(R.id.mywebview)).getLastLoadedUrl().contains("/HeRechargeServlet?cost=30"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		SubStandIn.await(() -> shadowOf(web).peekNextStartedActivity() != null);
		assertEquals(JxECardBigFailNoteActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertEquals(800, card.balance);
		assertTrue(SimCardTest.get(server.baseUrl() + "/api?optype=04&mobile=" + SubStandIn.PHONE).contains("\"cost\":\"3000\""));
	}

	/** Paid on the page for an amount in jiao, which the load cannot take: the unfinished-load screen opens. */
	@Test
	public void loadThatCannotStartGoesToTheFailNotes() throws Exception {
		final JxECardBigWebRechargeActivity web = payOnThePage("20.5");
		SubStandIn.await(() -> shadowOf(web).peekNextStartedActivity() != null);
		assertEquals(JxECardBigFailNoteActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		assertEquals(800, card.balance);
	}

	/** The unfinished-load screen lists the card's paid load and writes it onto the tapped card. */
	@Test
	public void failNotesLoadTheCard() throws Exception {
		pay(20);
		Robolectric.buildActivity(JxECardBigFailNoteActivity.class, tapped()).setup();
		SubStandIn.await(() -> card.balance == 2800);
		// confirmed with the card's TAC: none left
		SubStandIn.await(() -> noUnfinishedLoad());
	}

	/** Both loads fail while the card is away; reloading the first row then writes that order, not the last one tried. */
	@Test
	public void reloadWritesTheTappedRow() throws Exception {
		pay(20);
		pay(30);
		card.removedBeforeCredit = true;
		JxECardBigFailNoteActivity notes = Robolectric.buildActivity(JxECardBigFailNoteActivity.class, tapped()).setup().get();
		// both tried and failed: the screen says so once it has gone through the list
		SubStandIn.await(() -> ShadowToast.shownToastCount() > 0);
		card.removedBeforeCredit = false;
		ListView list = (ListView) notes.findViewById(R.id.failnotes);
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_recharge).performClick();
		// the tapped row's 20 yuan first, then the screen goes on with the other order's 30
		SubStandIn.await(() -> noUnfinishedLoad());
		assertEquals(2, card.records.size());
		assertEquals(String.format("%08x", 2000), card.records.get(1).substring(10, 18));
		assertEquals(String.format("%08x", 3000), card.records.get(0).substring(10, 18));
	}
}
