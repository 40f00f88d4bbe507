package com.nordalix.mybus.zuoche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.nordalix.mybus.BusSubStandIn;
import com.nordalix.mybus.DialogActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.StopPoint;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybusfj.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opting in on a reward line, then counting the stops passed in the background. */
@RunWith(RobolectricTestRunner.class)
public class JiangLiControllerTest {
	Activity host;
	JiangLiController controller;
	Vector<StopPoint> stops = new Vector<StopPoint>();

	@Before
	public void setUp() {
		NetworkUtils2.configs.put(ZuoCheJiangLiActivity.class.getName(), "<routes>1路,K8路</routes><zhanshu>2</zhanshu>");
		HttpRequest.primaryPhone = BusSubStandIn.PHONE;
		// The month state is static. Clearing it keeps a reward or decline from another test from
		// blocking the counting.
		JiangLiController.lastMonth = "";
		JiangLiController.noMoreThisMonth = false;
		// A 5 ms interval lets the background check see each new position quickly.
		JiangLiController.intervalMs = 5;
		for (int i = 0; i < 3; i++) {
			StopPoint p = new StopPoint();
			p.setName("站" + i);
			// Stops are 0.006° apart on both axes, roughly 900 m. So at most one stop is ever
			// within 100 m.
			p.setLatitude(24.470 + 0.006 * i);
			p.setLongitude(118.080 + 0.006 * i);
			stops.add(p);
		}
		host = Robolectric.buildActivity(Activity.class).setup().get();
		controller = new JiangLiController(host);
	}

	@After
	public void tearDown() {
		// Ends the background counting loop so it does not run on into the next test.
		controller.monitoring = false;
		MapSearchActivity.currentLocation = null;
		BusSubStandIn.stop(null);
	}

	void stand(double lat, double lng) {
		AMapLocation here = new AMapLocation("gps");
		here.setLatitude(lat);
		here.setLongitude(lng);
		MapSearchActivity.currentLocation = here;
	}

	@Test
	public void onlyTheConfiguredLinesTakePart() {
		assertEquals(true, JiangLiController.isRouteEnabled("K8路"));
		assertEquals(false, JiangLiController.isRouteEnabled("2路"));
		// 2路 is not configured, so no counting starts.
		controller.recordRide("2路", "1", stops, host, false);
		assertFalse(controller.monitoring);
	}

	@Test
	public void theOptInDialogCanBeDeclinedForTheMonth() {
		// With true, the opt-in dialog is shown; with false, as in the threshold test, counting
		// starts at once.
		controller.recordRide("1路", "1", stops, host, true);
		Dialog optIn = ShadowDialog.getLatestDialog();
		assertEquals("亲，该线路目前在做活动，连续乘坐2站后，惊喜等着您哦!",
				((TextView) optIn.findViewById(R.id.tv_msg)).getText().toString());
		((CheckBox) optIn.findViewById(R.id.checkBox1)).setChecked(true);
		// Ticking the box alone sets the flag, before the dialog is dismissed.
		assertTrue(JiangLiController.noMoreThisMonth);
		optIn.dismiss();

		controller.recordRide("1路", "2", stops, host, true);
		// The latest dialog is still the dismissed one: no new opt-in dialog appeared for the
		// second ride.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void stopsWithin100mCountAndTheRewardDialogOpensAtTheThreshold() throws Exception {
		controller.recordRide("1路", "1", stops, host, false);
		assertEquals(2, JiangLiController.stopThreshold);

		// 0.00135° of latitude is about 150 m, outside the 100 m range.
		stand(24.470 + 0.00135, 118.080); // 150 m from the first stop
		// About 20 intervals pass, so the loop has checked the 150 m position before the rider
		// moves.
		Thread.sleep(100);
		BusSubStandIn.await(() -> controller.stopCount == 0);
		stand(24.470 + 0.00045, 118.080); // 50 m
		BusSubStandIn.await(() -> controller.stopCount == 1);
		// One stop is below the threshold of 2, so nothing is opened yet.
		assertNull(shadowOf(host).getNextStartedActivity());

		// Exactly at the second stop (24.470 + 0.006, 118.080 + 0.006).
		stand(24.476, 118.086);
		BusSubStandIn.await(() -> controller.stopCount == 2);
		assertFalse(controller.monitoring);
		Intent dialog = shadowOf(host).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
		// The dialog reports its answer back to this controller's onResult.
		assertSame(controller, DialogActivity.dialogCallback);
	}

	@Test
	public void aRewardTakenThisMonthStopsTheCountingUntilTheUserJoinsAgain() {
		// Accepting records the current month as two digits ("MM"). From then on, recordRide
		// starts no counting.
		controller.onResult(true);
		assertEquals(new SimpleDateFormat("MM").format(new Date()), JiangLiController.lastMonth);
		controller.recordRide("1路", "1", stops, host, false);
		assertFalse(controller.monitoring);

		JiangLiController.showJiangLiDialog(host);
		// Declining the reward dialog clears lastMonth and broadcasts actionZuoche.
		ShadowDialog.getLatestDialog().findViewById(R.id.md_negative).performClick();
		assertEquals("", JiangLiController.lastMonth);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(AppConfig.actionZuoche, sent.get(sent.size() - 1).getAction());
		controller.refresh(); // what the main screen does on actionZuoche
		assertTrue(controller.monitoring);
	}
}
