package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.bus.BusServer;

/** Account information: a logged-in user changes name and sex once the SMS code checks out. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPersonalInfoTest {
	static final String PHONE = "13800000077";
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port.
		server = new BusServer().start(0);
		// The app is pointed at the server directly through AppConfig, not through the saved
		// server setting.
		AppConfig.xmApiUrl = server.xmApiUrl();
		AppConfig.cityCode = server.city.cityCode;
		// logged in with an SMS code, as the login screen does
		RegisterUserActivity.sendRandCodeRequest(PHONE, null);
		// run() is called on the test thread, so the login has finished before any test starts.
		new MybusLoginRunnable(PHONE, server.lastSmsCode(PHONE), null, RuntimeEnvironment.getApplication()).run();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The condition is polled up to 200 times, 20 ms apart, with the main looper idled each time,
	 * about 4 s in all. If it still fails, the assertion fails instead of hanging.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void nameAndSexChangeOnlyWithTheSmsCode() throws Exception {
		ModifyPersonalInfoActivity screen = Robolectric.buildActivity(ModifyPersonalInfoActivity.class).setup().get();
		assertEquals(PHONE, ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());
		screen.findViewById(R.id.sendrandcode).performClick();
		await(() -> server.lastSmsCode(PHONE) != null);
		String code = server.lastSmsCode(PHONE);
		// The value is recorded before the wrong code is submitted, to show that a rejected code
		// changes nothing.
		String name = HttpRequest.lastPhone;

		((EditText) screen.findViewById(R.id.et_username)).setText("岚友");
		((RadioGroup) screen.findViewById(R.id.sexGroup)).check(R.id.female);
		((EditText) screen.findViewById(R.id.et_randcode)).setText(code.equals("000000") ? "111111" : "000000");
		// The wrong code is picked so it always differs from the real one: "000000", or "111111"
		// when the real code is "000000".
		screen.findViewById(R.id.submit).performClick();
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(name, HttpRequest.lastPhone);

		((EditText) screen.findViewById(R.id.et_randcode)).setText(code);
		screen.findViewById(R.id.submit).performClick();
		// After the real code is accepted, HttpRequest.lastPhone holds the new name. With female
		// chosen, mode is "2".
		await(() -> "岚友".equals(HttpRequest.lastPhone));
		assertEquals("2", HttpRequest.mode);
	}
}
