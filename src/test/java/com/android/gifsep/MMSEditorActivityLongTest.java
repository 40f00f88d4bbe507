package com.android.gifsep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.android.gifsep.data.ImageDataItem;
import com.android.gifsep.data.MmsCatchItem;
import com.android.gifsep.login.LoginHelper;
import com.android.gifsep.mms.statuspage.MmsSendStatusActivity;
import com.android.gifsep.sdk.R;
import com.android.gifsep.util.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import standin.gifsep.CardServer;

@RunWith(RobolectricTestRunner.class)
// real bitmap decoding: a picture file still being downloaded decodes to null, as on a phone
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MMSEditorActivityLongTest {
	CardServer server;

	@Before
	public void setUp() throws Exception {
		server = CardStandIn.start();
		TestContacts.install();
		LoginHelper.loginWithPhone("13912345678");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aMultiFrameCardLoadsItsFramesAndIsOrdered() throws Exception {
		// Makes the fee check free, so the send ends in an order.
		server.sendOrders.grantFreeTrial("13912345678");
		ImageDataItem image = new ImageDataItem();
		// card 5004 of the stand-in catalog is a three-frame card (its moji id is 9004)
		image.setImageMojiImgId(9004);
		MmsCatchItem item = new MmsCatchItem();
		item.image = image;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMSEditorActivityLong.class)
				.putExtra("MmsCatchItem", item);
		MMSEditorActivityLong editor = Robolectric.buildActivity(MMSEditorActivityLong.class, intent).setup().get();
		// Waits for the frame list before checking that it has more than one frame.
		CardStandIn.await(() -> editor.subjectAdapter != null);
		assertTrue(editor.mmsItems.size() > 1);

		editor.contentEdit.setText("恭喜发财");
		editor.phoneEdit.setText("13800138000");
		editor.findViewById(R.id.editor_button_send).performClick();
		// the frames are composed a second after the checks (a delayed post on the editor's handler)
		for (int i = 0; i < 300 && server.sendOrders.orders.isEmpty(); i++) {
			Thread.sleep(50);
			// idleFor moves the clock forward 100 ms per round, so the one-second delayed post
			// comes due; idle() alone would not run it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Only the typed number is a receiver.
		assertEquals("[13800138000]", server.sendOrders.orders.get(0).receivers.toString());
		CardStandIn.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
		assertEquals(MmsSendStatusActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.sendOrders.orders.get(0).content.contains("frame_attach_material"));
	}

	@Test
	public void theNextPageArrowKeepsTheTextOfThePageBeingLeft() throws Exception {
		ImageDataItem image = new ImageDataItem();
		image.setImageMojiImgId(9004);
		MmsCatchItem item = new MmsCatchItem();
		item.image = image;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMSEditorActivityLong.class)
				.putExtra("MmsCatchItem", item);
		MMSEditorActivityLong editor = Robolectric.buildActivity(MMSEditorActivityLong.class, intent).setup().get();
		// Both of the first two frame files must be on disk, because the arrow moves from frame 0
		// to frame 1.
		CardStandIn.await(() -> editor.subjectAdapter != null && StorageUtils.fileExists(editor.mmsItems.get(0).framePath)
				&& StorageUtils.fileExists(editor.mmsItems.get(1).framePath));

		editor.contentEdit.setText("恭喜发财");
		editor.findViewById(R.id.mmseditor_more_right).performClick();

		assertEquals(1, MMSEditorActivityLong.currentIndex);
		// Leaving page 0 stores its typed text as that frame's title.
		assertEquals("恭喜发财", editor.frameItems.get(0).getTitle());
	}
}
