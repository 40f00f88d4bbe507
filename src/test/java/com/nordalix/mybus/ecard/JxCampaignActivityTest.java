package com.nordalix.mybus.ecard;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.nordalix.mybus.mapsearch.SubStandIn;
import com.nordalix.mybusfj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simalliance.openmobileapi.SEService;

import standin.bus.BusServer;

/** The green-travel campaign of the card in the SIM. */
@RunWith(RobolectricTestRunner.class)
public class JxCampaignActivityTest {
	private BusServer server;

	@Before
	public void setUp() throws Exception {
		server = SubStandIn.start("0791");
		SEService.installReaders(new TestCard(1234, 1250).reader());
	}

	@After
	public void tearDown() {
		SEService.installReaders();
		server.stop();
	}

	/** A phone not yet in the campaign joins it and gets the reward page. */
	@Test
	public void joiningTheCampaign() throws Exception {
		final JxCampaignActivity campaign = Robolectric.buildActivity(JxCampaignActivity.class).setup().get();
		SubStandIn.await(() -> campaign.canReceive);
		assertEquals(View.VISIBLE, campaign.findViewById(R.id.layout_join).getVisibility());
		campaign.findViewById(R.id.btn_joinactivity).performClick();
		SubStandIn.await(() -> campaign.findViewById(R.id.layout_getcoin).getVisibility() == View.VISIBLE);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, campaign.findViewById(R.id.layout_join).getVisibility());
	}
}
