package com.nordalix.mybus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.gifsep.CardStandIn;
import com.nordalix.mybus.utils.AppUpdater;
import com.nordalix.mybusfj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.bus.BusServer;
import standin.gifsep.CardServer;

/**
 * The program's start (README "Start"): the stand-in bus server on 127.0.0.1, the app's server
 * setting pointed at it, the card stand-in with the cards' server address (ApiConfig.baseUrl)
 * pointed at it, the launcher (splash and update check), the first-run city choice, the main tab
 * screen; prints what the main screen shows and writes target/start-main.png.
 * Run: mvn -B -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		// The bus server and the card server must both be stopped in the finally block, even when
		// a step fails.
		BusServer server = StandInApp.startServer();
		// the greeting cards ('heka' tile) reach their own stand-in
		CardServer cards = CardStandIn.start();
		try {
			System.out.println("stand-in bus server: " + server.baseUrl() + ", card server: " + cards.baseUrl());
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// The splash ends by starting the next screen. Waiting for that start also covers the
			// update check.
			StandInApp.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 15000);
			Intent next = shadowOf(login).getNextStartedActivity();
			System.out.println("splash done, update state " + AppUpdater.updateState + ", opens " + next.getComponent().getShortClassName());

			// Only create(). On a first run the main screen starts the city choice at once, and
			// that start is read below.
			MainTabHostActivity first = Robolectric.buildActivity(MainTabHostActivity.class, next).create().get();
			Intent toCity = shadowOf(first).getNextStartedActivity();
			if (toCity != null && toCity.getComponent().getClassName().endsWith("SelectCityActivity")) {
				SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, toCity).setup().get();
				ListView list = select.cityListView;
				String city = (String) ((Map<?, ?>) list.getAdapter().getItem(0)).get("CityName");
				System.out.println("first run: city choice, choosing " + city);
				// Clicking the first city starts the main screen for that city.
				list.performItemClick(list.getChildAt(0), 0, 0);
				next = shadowOf(select).getNextStartedActivity();
			} else {
				// No city choice was started, so the main screen is reopened with a plain intent.
				next = new Intent(first, MainTabHostActivity.class);
			}

			ActivityController<MainTabHostActivity> main = Robolectric.buildActivity(MainTabHostActivity.class, next).setup();
			// Robolectric only records the services the app starts: run them, as a phone's system does
			Intent started;
			while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				System.out.println("service started: " + started.getComponent().getShortClassName());
				Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
						.create().startCommand(0, 1);
			}
			// Idles the main looper for 3 seconds, so network answers posted back to it reach the
			// views before they are read.
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			View root = main.get().getWindow().getDecorView();
			System.out.println("---- main screen ----");
			System.out.print(StandInApp.visibleTexts(root));
			// Tabs are looked up by their tag in the LocalActivityManager.
			Activity home = main.get().getLocalActivityManager().getActivity("BusActivity");
			System.out.println("---- home tab (" + home.getClass().getSimpleName() + ") ----");
			System.out.print(StandInApp.visibleTexts(home.getWindow().getDecorView()));
			System.out.println("news banner: " + ((AdapterView<?>) home.findViewById(R.id.gallery)).getCount() + " picture(s)");
			System.out.println("---------------------");

			// Before layout the decor view can measure 0, and createBitmap rejects a zero size.
			// 480 x 800 is used in that case.
			int w = root.getWidth() > 0 ? root.getWidth() : 480;
			int h = root.getHeight() > 0 ? root.getHeight() : 800;
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start-main.png");
			// target may not exist yet in a fresh checkout.
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
			cards.stop();
		}
	}
}
