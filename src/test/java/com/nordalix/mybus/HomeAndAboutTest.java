package com.nordalix.mybus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nordalix.mybusfj.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.bus.BusServer;

/** The home grid's tiles, the news banner, the about screen's rows and legal notice. */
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
		// Tiles are matched by ItemIndex, not by position: tile 2 carries index 6.
		assertEquals(6, ((Map<?, ?>) grid.getAdapter().getItem(2)).get("ItemIndex"));
		// With a null view the click is routed by position, and the position is passed as the id
		// too.
		grid.performItemClick(null, 2, 2);
		assertEquals(RouteBusManageActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wirelessCityTileOpensTheCitysPage() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// The last tile carries ItemIndex 12 and opens the city page under the server's base URL.
		int tile = grid.getAdapter().getCount() - 1;
		assertEquals(12, ((Map<?, ?>) grid.getAdapter().getItem(tile)).get("ItemIndex"));
		grid.performItemClick(null, tile, tile);
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/wxcs/", page.getStringExtra("HomeUrl"));
	}

	@Test
	public void bannerShowsTheNewsPicture() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The service is started after the home screen, so the banner has to update when the ads
		// arrive.
		Robolectric.buildService(NewsTitleService.class).create().startCommand(0, 1);
		Gallery gallery = (Gallery) home.findViewById(R.id.gallery);
		StandInApp.waitFor(() -> {
			java.util.Vector<com.nordalix.mybus.defines.StationInfo2> ads = NewsTitleService.adList;
			// Compared by identity: the gallery must show exactly the bitmap of ad 105, not just
			// any picture.
			return ads.size() == 1 && ads.get(0).getStationId() == 105 && ads.get(0).getIcon() == shown(gallery);
		}, 10000);
		assertEquals(1, gallery.getAdapter().getCount());
		// The shown picture is expected to be 320 pixels wide.
		assertEquals(320, shown(gallery).getWidth());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_gallery).getVisibility());
	}

	private static android.graphics.Bitmap shown(Gallery gallery) {
		// With a null convertView the adapter builds a fresh view, so this reads what the adapter
		// gives now.
		ImageView first = (ImageView) gallery.getAdapter().getView(0, null, gallery);
		return ((BitmapDrawable) first.getDrawable()).getBitmap();
	}

	@Test
	public void aboutShowsTheCitysServicePhoneAndCompany() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ListView rows = about.infoList;
		// Row 1 is matched with contains, row 2 exactly.
		assertTrue(((Map<?, ?>) rows.getAdapter().getItem(1)).get("Info").toString().contains("运营推广：  青岚公交集团"));
		assertEquals("客服电话：  0990-96123", ((Map<?, ?>) rows.getAdapter().getItem(2)).get("Info"));
	}

	@Test
	public void aboutShowsTheLegalNotice() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ListView rows = about.infoList;
		int law = rows.getAdapter().getCount() - 1;
		// ClickType "1" on the last row is what makes a click open the notice dialog.
		assertEquals("1", ((Map<?, ?>) rows.getAdapter().getItem(law)).get("ClickType"));
		rows.performItemClick(null, law, law);
		assertTrue(StandInApp.latestDialogMessage().contains("仅供出行参考"));
	}
}
