package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.bus.BusServer;

/** The home grid's tiles and the about screen's legal notice. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndAboutTest {
	BusServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInApp.startServerWithCity();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void homeTilesOpenWhatTheirIndexNames() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(com.nordalix.mybusfj.R.id.gridview);
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(6, ((Map<?, ?>) grid.getAdapter().getItem(2)).get("ItemIndex"));
		grid.performItemClick(null, 2, 2);
		assertEquals(RouteBusManageActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheLegalNotice() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ListView rows = about.infoList;
		int law = rows.getAdapter().getCount() - 1;
		assertEquals("1", ((Map<?, ?>) rows.getAdapter().getItem(law)).get("ClickType"));
		rows.performItemClick(null, law, law);
		assertTrue(StandInApp.latestDialogMessage().contains("仅供出行参考"));
	}
}
