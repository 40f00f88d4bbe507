package com.brinevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.os.Handler;
import android.widget.EditText;

import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.ResponseBean;
import com.melvenia.ComicStandIn;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.business.purchase.IPurchaseCallback;
import com.melvenia.business.purchase.PurchaseUtil;
import com.melvenia.business.purchase.WholeOrderHelp;
import com.melvenia.android.model.biz.MySpaceBiz;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.enums.UserStatusEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.comic.ComicServer;

/** Ordering a chapter: the order screen, the captcha, and what the purchase server lets through. */
@RunWith(RobolectricTestRunner.class)
public class ComicOrderTest {

	private ComicServer server;

	@Before
	public void setUp() throws Exception {
		server = ComicStandIn.start();
		ParamConfig.setUrl(server.comicUrl());
		HdmManager.init(RuntimeEnvironment.getApplication());
		// Every test here starts as the same logged-in user; the status is set by hand because no
		// login screen runs.
		assertTrue(new LoginBiz().login("13800138000", "comic123", null, false, true).isSuccess());
		NetworkInfoDP.setUserStatusEnum(UserStatusEnum.Login);
	}

	@After
	public void tearDown() {
		ComicStandIn.stop(server);
	}

	/**
	 * Auth for a chapter of opus 101 in channel 2 as online play; isCanUse on its result says
	 * whether the chapter reads.
	 */
	private static ResponseBean<OrderInfo> auth(String contentId) {
		return new PurchaseBiz().opusAuth(2, "101", contentId, 1, "comicOnlinePlay", false);
	}

	/** Paying by phone bill goes to the carrier's billing, which stays unpaid: the chapter stays locked. */
	@Test
	public void phoneBillOrderStaysUnpaid() throws Exception {
		ResponseBean<OrderInfo> auth = auth("3");
		// The chapter must be locked before ordering, or the final check would prove nothing.
		assertFalse(auth.result.isCanUse());
		// AgreementActivity only serves as a host whose shadow reports the order screen started.
		final Activity host = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		// A one-slot array, so the anonymous callback can record the message.
		final String[] error = { null };
		new PurchaseUtil().orderDialog(2, "101", "3", 1, 501, auth.result, new IPurchaseCallback() {
			public void onCancel() {
			}

			public void onErrCallback(int code, String message) {
				error[0] = message;
			}
		}, null);
		ComicStandIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		Activity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		EditText code = (EditText) order.findViewById(R.id.image_verification_edit);

		// a wrong captcha answer orders nothing and fetches a new image
		final String first = server.accounts.lastCaptcha();
		// Picks an answer that cannot match: 0000, or 1111 when the captcha itself is 0000.
		code.setText("0000".equals(first) ? "1111" : "0000");
		order.findViewById(R.id.button_pay_sure).performClick();
		// A new captcha on the server shows the wrong answer was refused and a fresh image
		// fetched.
		ComicStandIn.await(() -> !first.equals(server.accounts.lastCaptcha()));
		// Gives a late error callback about half a second (10 × 50 ms) to arrive before asserting
		// that none came.
		for (int i = 0; i < 10; i++) {
			ComicStandIn.await(() -> true);
			Thread.sleep(50);
		}
		assertNull(error[0]);

		// Answers the newest captcha, the one fetched after the refusal.
		code.setText(server.accounts.lastCaptcha());
		order.findViewById(R.id.layout_calls_option).performClick();
		order.findViewById(R.id.button_pay_sure).performClick();
		ComicStandIn.await(() -> error[0] != null);
		// Fails with the server's message, and the chapter stays locked afterwards.
		assertEquals("话费支付暂不可用，支付失败", error[0]);
		assertFalse(auth("3").result.isCanUse());
	}

	/** The whole book, ordered from the detail's values and paid with manbi: every chapter then reads, once. */
	@Test
	public void wholeBookPaidWithManbi() throws Exception {
		// This test needs the content server; the one from setUp is stopped and replaced, and the
		// client pointed at the new one.
		server.stop();
		server = ComicServer.withContent().start(0);
		ParamConfig.setUrl(server.comicUrl());
		// 3 manbi are credited before the login, so the user info fetched next carries them; the
		// book at 2.0 leaves 1.
		server.accounts.credit("13800138000", 3f);
		// Logs in again, as the login from setUp was made against the stopped server.
		assertTrue(new LoginBiz().login("13800138000", "comic123", null, false, true).isSuccess());
		new MySpaceBiz().updateUserInfo();
		// Chapter 6 of opus 1004 is locked before the whole-book order.
		assertFalse(new PurchaseBiz().opusAuth(2, "1004", "6", 1, "comicOnlinePlay", false).result.isCanUse());

		final Activity host = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		// The values passed are the ones the detail would pass for opus 1004 at price 2.0.
		WholeOrderHelp.order(host, new Handler(), "w1004", "2", "1004", "赛道之王", "2.0", "1004", "w1004", "2.0", "");
		ComicStandIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		final Activity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		((EditText) order.findViewById(R.id.image_verification_edit)).setText(server.accounts.lastCaptcha());
		order.findViewById(R.id.layout_manbi_option).performClick();
		order.findViewById(R.id.button_pay_sure).performClick();
		ComicStandIn.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new PurchaseBiz().opusAuth(2, "1004", "6", 1, "comicOnlinePlay", false).result.isCanUse());
		// 3 credited minus 2.0 for the book leaves 1, compared with a float tolerance.
		assertEquals(1f, new MySpaceBiz().updateUserInfo().result.manbi, 0.001f);

		// A second order of the same book is refused with the already-bought toast.
		WholeOrderHelp.order(host, new Handler(), "w1004", "2", "1004", "赛道之王", "2.0", "1004", "w1004", "2.0", "");
		ComicStandIn.await(() -> "已购买过".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A Unicom SIM pays by the carrier's SMS SDK, whose stand-in reports failure: the order fails, nothing reads. */
	@Test
	public void unicomSmsBillingStaysUnpaid() throws Exception {
		// The SIM is made ready and given this subscriber id before the order screen opens, so
		// that screen sees this SIM.
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSubscriberId("460011234567890");
		// An e-mail account replaces the login from setUp; the registration must succeed first, or
		// the login would fail.
		assertTrue(new LoginBiz().registerByEmail("reader@example.com", "secret99").isSuccess());
		assertTrue(new LoginBiz().login("reader@example.com", "secret99", null, false, true).isSuccess());

		ResponseBean<OrderInfo> auth = auth("5");
		final Activity host = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		final String[] error = { null };
		new PurchaseUtil().orderDialog(2, "101", "5", 1, 501, auth.result, new IPurchaseCallback() {
			public void onCancel() {
			}

			public void onErrCallback(int code, String message) {
				error[0] = message;
			}
		}, null);
		ComicStandIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		Activity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
		((EditText) order.findViewById(R.id.image_verification_edit)).setText(server.accounts.lastCaptcha());
		order.findViewById(R.id.layout_calls_option).performClick();
		order.findViewById(R.id.button_pay_sure).performClick();
		ComicStandIn.await(() -> error[0] != null);
		// The message is the app's own pay-failed string, not one from the server.
		assertEquals(order.getString(R.string.txt_pay_fail), error[0]);
		assertFalse(auth("5").result.isCanUse());
	}
}
