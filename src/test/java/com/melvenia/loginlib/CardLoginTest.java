package com.melvenia.loginlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import com.melvenia.ComicStandIn;
import com.melvenia.loginlib.ui.ChangePasswordActivity;
import com.melvenia.loginlib.ui.GetbackPasswordActivity;
import com.melvenia.loginlib.ui.LoginActivity;
import com.melvenia.loginlib.ui.RegisterActivity;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.comic.ComicServer;

/** The login library (card stack): login, register then login, and its licence check. */
@RunWith(RobolectricTestRunner.class)
public class CardLoginTest {

	private ComicServer server;

	@Before
	public void setUp() throws Exception {
		server = ComicStandIn.start();
		LoginService.init(RuntimeEnvironment.getApplication(), "YOUR_APP_ID", "YOUR_APP_SECRET", "00000000",
				"test");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The host asks the library to log in; with no saved account it opens the login screen. */
	private Activity openLogin() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LoginService.login(host, null, false);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	private static void login(Activity a, String phone, String pwd) {
		((EditText) a.findViewById(R.id.dm_dt_Phone)).setText(phone);
		((EditText) a.findViewById(R.id.dm_edt_Pwd)).setText(pwd);
		a.findViewById(R.id.dm_btn_login).performClick();
	}

	/** A wrong password shows the server's message and keeps the screen; the right one logs in and is kept. */
	@Test
	public void loginShowsServerMessageThenLogsIn() throws Exception {
		final Activity a = openLogin();
		login(a, "13800138000", "wrong-pwd");
		ComicStandIn.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		login(a, "13800138000", "comic123");
		ComicStandIn.await(a::isFinishing);
		assertEquals("13800138000", LoginManager.getPhoneNumber(a));
		assertTrue(LoginManager.getAutoLogin(a));
	}

	/** The kept password is not stored as typed; the login screen still fills it in and auto-login still logs in. */
	@Test
	public void keptPasswordIsNotStoredAsTyped() throws Exception {
		final Activity a = openLogin();
		login(a, "13800138000", "comic123");
		ComicStandIn.await(a::isFinishing);
		assertFalse("comic123".equals(a.getSharedPreferences("dm_login_sdk", 0).getString("password", "")));
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("comic123", ((EditText) again.findViewById(R.id.dm_edt_Pwd)).getText().toString());
		final LoginBean[] auto = { null };
		LoginService.login(a, new ILoginCallBack() {
			public void response(LoginBean bean) { auto[0] = bean; }
			public void onRegisterResponse(RegisterBean bean) {}
		}, true);
		ComicStandIn.await(() -> auto[0] != null);
	}

	/** A rejected login leaves the saved working account as it was. */
	@Test
	public void rejectedLoginKeepsTheSavedAccount() throws Exception {
		final Activity a = openLogin();
		LoginManager.setPhoneNumber(a, "13800138000");
		LoginManager.setPassword(a, "comic123");
		login(a, "13800138000", "wrong-pwd");
		ComicStandIn.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("comic123", LoginManager.getPassword(a));
	}

	/** Register by phone with the SMS code, then log in with the new account. */
	@Test
	public void registerThenLogin() throws Exception {
		Activity login = openLogin();
		login.findViewById(R.id.dm_btn_register).performClick();
		final Activity reg = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		((EditText) reg.findViewById(R.id.dm_edt_user)).setText("13911112222");
		reg.findViewById(R.id.dm_btn_get_verify).performClick();
		ComicStandIn.await(() -> server.accounts.smsCode("13911112222") != null);
		((EditText) reg.findViewById(R.id.dm_edt_pwd)).setText("secret99");
		((EditText) reg.findViewById(R.id.dm_edt_pwd_confirm)).setText("secret99");
		((EditText) reg.findViewById(R.id.dm_edt_verify)).setText(server.accounts.smsCode("13911112222"));
		((CheckBox) reg.findViewById(R.id.dm_ckb_agreement)).setChecked(true);
		reg.findViewById(R.id.dm_btn_confirm).performClick();
		ComicStandIn.await(reg::isFinishing);

		final Activity a = login;
		login(a, "13911112222", "secret99");
		ComicStandIn.await(a::isFinishing);
		assertEquals("13911112222", LoginManager.getPhoneNumber(a));
	}

	/** The library's app check (a licence check) hands the server's refusal to the host's callback. */
	@Test
	public void appCheckIsRefused() throws Exception {
		final Boolean[] pass = { null };
		LoginService.checkApp(isPass -> pass[0] = isPass);
		ComicStandIn.await(() -> pass[0] != null);
		assertFalse(pass[0]);
	}

	/** After a login the host opens the password change; the new password logs in, the old one no longer. */
	@Test
	public void changePassword() throws Exception {
		final Activity a = openLogin();
		login(a, "13800138000", "comic123");
		ComicStandIn.await(a::isFinishing);

		LoginService.startChangePasswordActivity(a);
		final Activity change = Robolectric.buildActivity(ChangePasswordActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) change.findViewById(R.id.dm_edOldPassword)).setText("comic123");
		((EditText) change.findViewById(R.id.dm_edNewPassword)).setText("fresh456");
		((EditText) change.findViewById(R.id.dm_edTwicePassword)).setText("fresh456");
		change.findViewById(R.id.dm_btnSure).performClick();
		ComicStandIn.await(change::isFinishing);

		assertFalse(LoginManager.loginByAccount(change, "13800138000", "comic123").isSuccess());
		assertTrue(LoginManager.loginByAccount(change, "13800138000", "fresh456").isSuccess());
	}

	/** Get back the password by phone from the login screen's link; the new one logs in. */
	@Test
	public void getBackPasswordByPhone() throws Exception {
		final Activity a = openLogin();
		((EditText) a.findViewById(R.id.dm_dt_Phone)).setText("13800138000");
		a.findViewById(R.id.dm_getpwd_textview).performClick();
		final Activity reset = Robolectric.buildActivity(GetbackPasswordActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		((EditText) reset.findViewById(R.id.dm_edt_user)).setText("13800138000");
		reset.findViewById(R.id.dm_btn_get_verify).performClick();
		ComicStandIn.await(() -> server.accounts.smsCode("13800138000") != null);
		((EditText) reset.findViewById(R.id.dm_edt_pwd)).setText("again789");
		((EditText) reset.findViewById(R.id.dm_edt_pwd_confirm)).setText("again789");
		((EditText) reset.findViewById(R.id.dm_edt_verify)).setText(server.accounts.smsCode("13800138000"));
		reset.findViewById(R.id.dm_btn_reset_pwd).performClick();
		ComicStandIn.await(reset::isFinishing);

		login(a, "13800138000", "again789");
		ComicStandIn.await(a::isFinishing);
	}

	/** Leaving the register or the get-back screen while the SMS code is on its way closes it quietly. */
	@Test
	public void leavingWhileTheCodeIsRequested() throws Exception {
		for (Class<? extends Activity> screen : Arrays.asList(RegisterActivity.class, GetbackPasswordActivity.class)) {
			final String phone = screen == RegisterActivity.class ? "13922223333" : "13800138000";
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			((EditText) controller.get().findViewById(R.id.dm_edt_user)).setText(phone);
			controller.get().findViewById(R.id.dm_btn_get_verify).performClick();
			controller.pause().stop().destroy();
			ComicStandIn.await(() -> server.accounts.smsCode(phone) != null);
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
		}
	}

	/** Cancelling the loading dialog of a password reset by phone lets the reset be sent again. */
	@Test
	public void cancelledPasswordResetCanBeSentAgain() throws Exception {
		final String phone = "13800138000";
		final Activity reset = Robolectric.buildActivity(GetbackPasswordActivity.class).setup().get();
		((EditText) reset.findViewById(R.id.dm_edt_user)).setText(phone);
		reset.findViewById(R.id.dm_btn_get_verify).performClick();
		ComicStandIn.await(() -> server.accounts.smsCode(phone) != null);
		((EditText) reset.findViewById(R.id.dm_edt_pwd)).setText("again789");
		((EditText) reset.findViewById(R.id.dm_edt_pwd_confirm)).setText("again789");
		((EditText) reset.findViewById(R.id.dm_edt_verify)).setText(server.accounts.smsCode(phone));
		reset.findViewById(R.id.dm_btn_reset_pwd).performClick();
		// Back on the loading dialog
		Dialog loading = ShadowDialog.getLatestDialog();
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// the cancelled request ends (tasks run one after another) and its end reaches the screen
		final AtomicBoolean ended = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> ended.set(true));
		ComicStandIn.await(ended::get);
		ShadowLooper.idleMainLooper();

		// a new code, as the cancelled request may have used the first one, then the reset again
		assertTrue(LoginManager.getCAPTCHA(reset, phone, 3).isSuccess());
		((EditText) reset.findViewById(R.id.dm_edt_verify)).setText(server.accounts.smsCode(phone));
		reset.findViewById(R.id.dm_btn_reset_pwd).performClick();
		ComicStandIn.await(reset::isFinishing);
		assertTrue(LoginManager.loginByAccount(reset, phone, "again789").isSuccess());
	}
}
