/*
 * Robolectric tests of sign-up, login, password recovery and logout against a BusServer that setUp
 * starts with a city. signUp drives RegisterUserActivity through the SMS-code flow, and login
 * drives RegisterActivity in one of its two modes. The tests read the login state from the static
 * fields HttpRequest.primaryPhone and HttpRequest.lastPhone. setUp resets primaryPhone to
 * UNKNOWN_PHONE, so a login from an earlier test does not carry over.
 */
package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

/** Accounts (xmApi): sign-up, login, find and change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static final String PHONE = "13900001111";
	BusServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.startServerWithCity();
		HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Checks the prompt toast from an empty register click first. The code must be requested
	 * before it is read: the method waits up to 10000 ms for the server to record it, then submits
	 * it. The finished screen's result intent must carry PHONE under PhoneNumber.
	 */
	private void signUp(String password) throws Exception {
		RegisterUserActivity signUp = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		signUp.findViewById(R.id.register).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		type(signUp, R.id.et_phone, PHONE);
		signUp.findViewById(R.id.sendrandcode).performClick();
		StandInApp.waitFor(() -> server.lastSmsCode(PHONE) != null, 10000);
		type(signUp, R.id.et_username, "小青");
		type(signUp, R.id.et_password, password);
		type(signUp, R.id.repassword, password);
		type(signUp, R.id.et_randcode, server.lastSmsCode(PHONE));
		signUp.findViewById(R.id.register).performClick();
		StandInApp.waitFor(signUp::isFinishing, 10000);
		Intent result = shadowOf(signUp).getResultIntent();
		assertEquals(PHONE, result.getStringExtra("PhoneNumber"));
	}

	/** A login in the default mode, or through the phone client's server (the other login mode). */
	private RegisterActivity login(String password, boolean phoneClient) {
		// Builds a fresh screen on every call. It returns without waiting, so each caller decides
		// whether to wait for a dialog or for the screen to finish.
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		if (phoneClient) {
			login.loginModeGroup.check(R.id.radioButton_mybus);
		}
		type(login, R.id.phone, PHONE);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void signUpThenLoginShowsTheServersErrorForAWrongPasswordThenLogsIn() throws Exception {
		signUp("qing123");

		login("wrong", false);
		StandInApp.waitFor(() -> "用户名或密码错误".equals(StandInApp.latestDialogMessage()), 10000);
		// A rejected login leaves primaryPhone unchanged at UNKNOWN_PHONE.
		assertEquals(HttpRequest.UNKNOWN_PHONE, HttpRequest.primaryPhone);

		RegisterActivity ok = login("qing123", false);
		StandInApp.waitFor(ok::isFinishing, 10000);
		assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(PHONE, HttpRequest.primaryPhone);
		// lastPhone holds the user name typed at sign-up, not the phone number.
		assertEquals("小青", HttpRequest.lastPhone);
	}

	/** The phone-client login sends the password in the POST body, not in the URL. */
	@Test
	public void phoneClientLoginKeepsThePasswordOutOfTheUrl() throws Exception {
		signUp("qing123");
		RegisterActivity login = login("qing123", true);
		StandInApp.waitFor(login::isFinishing, 10000);
		// The server records the URI of the last client login. Matching the bare path shows there
		// was no query string, so the password was not in the URL.
		assertEquals("/MyPhone/LoginClientInterFace", server.lastClientLoginUri());
		assertEquals(PHONE, HttpRequest.primaryPhone);
	}

	/** The phone client's server answers a wrong password without a message text. */
	@Test
	public void phoneClientLoginWithAWrongPasswordShowsLoginFailed() throws Exception {
		signUp("qing123");
		login("wrong", true);
		StandInApp.waitFor(() -> "登录失败!".equals(StandInApp.latestDialogMessage()), 10000);
		assertEquals(HttpRequest.UNKNOWN_PHONE, HttpRequest.primaryPhone);
	}

	@Test
	public void forgottenPasswordIsChangedWithTheSmsCode() throws Exception {
		signUp("old123");
		FindPWDActivity find = Robolectric.buildActivity(FindPWDActivity.class).setup().get();
		type(find, R.id.phone, PHONE);
		// buttonClicked is called directly with each view, and the sent-code toast is awaited
		// before the code is read.
		find.buttonClicked(find.findViewById(R.id.sendrandcode));
		StandInApp.waitFor(() -> "发送成功，请注意查收短信".equals(ShadowToast.getTextOfLatestToast()), 10000);
		type(find, R.id.randcode, server.lastSmsCode(PHONE));
		type(find, R.id.password, "new456");
		type(find, R.id.repassword, "new456");
		find.buttonClicked(find.findViewById(R.id.submit));
		StandInApp.waitFor(find::isFinishing, 10000);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		RegisterActivity ok = login("new456", false);
		StandInApp.waitFor(ok::isFinishing, 10000);
		assertTrue(HttpRequest.hasPhoneValue());
	}

	/** 注销登录 on the More tab ends the login. */
	@Test
	public void logoutOnTheMoreTabEndsTheLogin() {
		// Setting primaryPhone directly stands for a logged-in state without a server round trip.
		// Confirming the dialog must then reset it.
		HttpRequest.primaryPhone = PHONE;
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.showLogoutConfirm();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.md_positive).performClick();
		assertEquals(HttpRequest.UNKNOWN_PHONE, HttpRequest.primaryPhone);
	}
}
