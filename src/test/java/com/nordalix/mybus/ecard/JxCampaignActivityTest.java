package com.nordalix.mybus.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.nordalix.mybus.NewsTitleService;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.mapsearch.SubStandIn;
import com.nordalix.mybusfj.R;

import java.util.Vector;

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
	private TestCard card;

	@Before
	public void setUp() throws Exception {
		server = SubStandIn.start("0791");
		card = new TestCard(1234, 1250);
		SEService.installReaders(card.reader());
	}

	@After
	public void tearDown() throws Exception {
		SEService.installReaders();
		SubStandIn.stop(server);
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

	/** An enrolled phone draws its reward, which is loaded onto the card. */
	@Test
	public void drawnRewardGoesOntoTheCard() throws Exception {
		SimCardTest.get(server.baseUrl() + "/MyBusActivityInterface?isdo=enroll&phone=" + SubStandIn.PHONE + "&cardno=" + card.cardId());
		final JxCampaignActivity campaign = Robolectric.buildActivity(JxCampaignActivity.class).setup().get();
		SubStandIn.await(() -> campaign.canReceive);
		int prize = 100 * (1 + Math.abs(card.cardId().hashCode()) % 5);
		assertEquals(new java.text.DecimalFormat("0.00").format(prize / 100.0) + "元",
				((TextView) campaign.findViewById(R.id.tv_balmoney)).getText().toString());
		campaign.findViewById(R.id.btn_receive).performClick();
		SubStandIn.await(() -> card.balance == 1250 + prize);
	}

	/** The server refuses the load of an order it does not know: the screen goes on to the unfinished loads. */
	@Test
	public void refusedLoadGoesToTheFailNotes() throws Exception {
		final JxCampaignActivity campaign = Robolectric.buildActivity(JxCampaignActivity.class).setup().get();
		SubStandIn.await(() -> campaign.canReceive);
		campaign.applyRecharge("100", "GT0");
		SubStandIn.await(() -> shadowOf(campaign).peekNextStartedActivity() != null);
		assertEquals(JxFailNoteActivity.class.getName(), shadowOf(campaign).getNextStartedActivity().getComponent().getClassName());
	}

	/** A notice whose exchange offices end without a full stop leaves the screen open on a tap. */
	@Test
	public void exchangeOfficesWithoutAFullStop() throws Exception {
		NewsItem news = new NewsItem();
		news.setName("绿色出行");
		news.setExtra("换卡营业厅：八一广场服务网点");
		NewsTitleService.newsList = new Vector<NewsItem>();
		NewsTitleService.newsList.add(news);
		final JxCampaignActivity campaign = Robolectric.buildActivity(JxCampaignActivity.class).setup().get();
		try {
			campaign.findViewById(R.id.linearLayout_yingyet).performClick();
			assertFalse(campaign.isFinishing());
		} finally {
			NewsTitleService.newsList = null;
		}
	}
}
