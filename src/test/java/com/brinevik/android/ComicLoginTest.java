/*
 * Drives the login, register, change-password, reset-password and mobile-binding screens and the
 * agreement page against a ComicServer. setUp points ParamConfig at the server, initialises
 * HdmManager, logs out and sets the user status to None, so each test begins logged out.
 * Server-side effects are read from server.accounts, for example the SMS code issued for a number.
 * Client state is read from NetworkInfoDP and UserInfoDP. Requests finish asynchronously, so the
 * tests poll with ComicStandIn.await. Some tests log in directly through LoginBiz before opening a
 * screen that needs a user.
 */
package com.brinevik.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.sdk.HdmManager;
import com.melvenia.ComicStandIn;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.UserStatusEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.comic.ComicServer;

/** The comic's login, register and password screens against the comic stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ComicLoginTest {

	private ComicServer server;

	@Before
	public void setUp() throws Exception {
		// A new server per test means accounts and SMS codes changed by one test do not carry into
		// the next.
		server = ComicStandIn.start();
		// The base URL is set before any screen or LoginBiz call, so every request goes to this
		// test's server.
		ParamConfig.setUrl(server.comicUrl());
		HdmManager.init(RuntimeEnvironment.getApplication());
		// User info and status are read through static calls, so they are reset here in case an
		// earlier test left a user logged in.
		UserInfoDP.logout();
		NetworkInfoDP.setUserStatusEnum(UserStatusEnum.None);
	}

	@After
	public void tearDown() {
		ComicStandIn.stop(server);
	}

	/**
	 * The helper only fills both fields and taps the button; callers must wait for the outcome
	 * themselves.
	 */
	private static void login(Activity a, String user, String pwd) {
		((EditText) a.findViewById(R.id.edt_login_user)).setText(user);
		((EditText) a.findViewById(R.id.edt_login_pwd)).setText(pwd);
		a.findViewById(R.id.btn_login).performClick();
	}

	/** A wrong password shows the server's message; the right one logs the user in. */
	@Test
	public void loginShowsServerMessageThenLogsIn() throws Exception {
		final Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		final TextView err = (TextView) a.findViewById(R.id.txt_login_err);
		login(a, "13800138000", "wrong-pwd");
		// The wait ends only when the error label shows exactly the server's message text.
		ComicStandIn.await(() -> "账号或密码错误".equals(err.getText().toString()));

		login(a, "13800138000", "comic123");
		// Being online is the sign that the login request has completed, and only then is the
		// stored user info read.
		ComicStandIn.await(NetworkInfoDP::isUserOnline);
		assertEquals("13800138000", UserInfoDP.getUserInfo().mobileNum);
	}

	/** The kept password is not stored as typed; what auto-login reads back is the typed one. */
	@Test
	public void keptPasswordIsNotStoredAsTyped() throws Exception {
		final Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(a, "13800138000", "comic123");
		ComicStandIn.await(NetworkInfoDP::isUserOnline);
		// The raw value under "Password" in the "comic_sdk_prefs" file is read directly, bypassing
		// the helper.
		assertNotEquals("comic123", a.getSharedPreferences("comic_sdk_prefs", 0).getString("Password", ""));
		// Reading through SharedPreferencesHelp must still yield the typed password, so the helper
		// reverses the stored form.
		assertEquals("comic123", SharedPreferencesHelp.getPassword());
	}

	/** Register by phone with the SMS code from the register link of the login screen, then log in. */
	@Test
	public void registerThenLogin() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The register link starts an activity; Robolectric only records the intent, so
		// RegisterActivity is built from that recorded intent.
		login.findViewById(R.id.txt_login_register).performClick();
		final Activity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		((EditText) reg.findViewById(R.id.edt_user)).setText("13911113333");
		reg.findViewById(R.id.btn_get_verify).performClick();
		// The code exists on the server only after the verify request has been handled, so the
		// test waits for it and then types it.
		ComicStandIn.await(() -> server.accounts.smsCode("13911113333") != null);
		((EditText) reg.findViewById(R.id.edt_pwd)).setText("secret99");
		((EditText) reg.findViewById(R.id.edt_pwd_confirm)).setText("secret99");
		((EditText) reg.findViewById(R.id.edt_verify)).setText(server.accounts.smsCode("13911113333"));
		((CheckBox) reg.findViewById(R.id.ckb_agreement)).setChecked(true);
		reg.findViewById(R.id.btn_confirm).performClick();
		// The register screen finishing is the signal that registration succeeded.
		ComicStandIn.await(reg::isFinishing);

		// The original login screen is reused for logging in with the new account.
		login(login, "13911113333", "secret99");
		ComicStandIn.await(NetworkInfoDP::isUserOnline);
		assertEquals("13911113333", UserInfoDP.getUserInfo().mobileNum);
	}

	/** A logged-in user changes the password; only the new one logs in afterwards. */
	@Test
	public void changePassword() throws Exception {
		// Logging in directly through LoginBiz skips the login screen, and the status is then set
		// to Login by hand.
		assertTrue(new LoginBiz().login("13800138000", "comic123", null, false, true).isSuccess());
		NetworkInfoDP.setUserStatusEnum(UserStatusEnum.Login);
		final Activity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edOldPassword)).setText("comic123");
		((EditText) a.findViewById(R.id.edNewPassword)).setText("newpass88");
		((EditText) a.findViewById(R.id.edTwicePassword)).setText("newpass88");
		a.findViewById(R.id.btnSure).performClick();
		ComicStandIn.await(a::isFinishing);

		// After the change, the old password gets the server's wrong-credentials message and the
		// new one succeeds.
		assertEquals("账号或密码错误", new LoginBiz().login("13800138000", "comic123", null, false, true).message);
		assertTrue(new LoginBiz().login("13800138000", "newpass88", null, false, true).isSuccess());
	}

	/** The forgotten-password link: reset by phone with the SMS code; the new password logs in. */
	@Test
	public void resetPasswordByPhone() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The forgotten-password link is followed through the recorded intent, in the same way as
		// the register link.
		login.findViewById(R.id.txt_login_forget_pwd).performClick();
		final Activity reset = Robolectric.buildActivity(ResetPwdActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		((EditText) reset.findViewById(R.id.edt_user)).setText("13800138000");
		reset.findViewById(R.id.btn_get_verify).performClick();
		// The wait for the SMS code uses the same pattern as registration.
		ComicStandIn.await(() -> server.accounts.smsCode("13800138000") != null);
		((EditText) reset.findViewById(R.id.edt_pwd)).setText("reset777");
		((EditText) reset.findViewById(R.id.edt_pwd_confirm)).setText("reset777");
		((EditText) reset.findViewById(R.id.edt_verify)).setText(server.accounts.smsCode("13800138000"));
		reset.findViewById(R.id.btn_reset_pwd).performClick();
		// The reset screen finishing marks the reset as done; the login below then proves the new
		// password works.
		ComicStandIn.await(reset::isFinishing);

		login(login, "13800138000", "reset777");
		ComicStandIn.await(NetworkInfoDP::isUserOnline);
	}

	/** A logged-in user binds a mobile number with its SMS code. */
	@Test
	public void bindMobile() throws Exception {
		assertTrue(new LoginBiz().login("13800138000", "comic123", null, false, true).isSuccess());
		NetworkInfoDP.setUserStatusEnum(UserStatusEnum.Login);
		final Activity a = Robolectric.buildActivity(com.melvenia.android.controller.myzone.ModifyBindingActivity.class)
				.setup().get();
		((EditText) a.findViewById(R.id.editBindingMobile)).setText("13922224444");
		a.findViewById(R.id.btnGetVerify).performClick();
		// The code is issued for the number being bound, not for the logged-in account's number.
		ComicStandIn.await(() -> server.accounts.smsCode("13922224444") != null);
		((EditText) a.findViewById(R.id.editVerify)).setText(server.accounts.smsCode("13922224444"));
		a.findViewById(R.id.btnSure).performClick();
		ComicStandIn.await(a::isFinishing);
		// After the screen finishes, the client's user info must carry the bound number.
		assertEquals("13922224444", UserInfoDP.getUserInfo().bindingMobile);
	}

	/** The usage agreement is the server's page, read through the comic server setting. */
	@Test
	public void agreementShowsTheServersPage() {
		Activity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) a.findViewById(R.id.webview);
		// The expected URL is built from the same base URL that setUp gave ParamConfig, followed
		// by "protocol.html".
		assertEquals(server.comicUrl() + "protocol.html", shadowOf(web).getLastLoadedUrl());
	}
}
