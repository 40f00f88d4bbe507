package com.android.gifsep.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.gifsep.CardStandIn;
import com.android.gifsep.fragment.TheHotPicImageActivity;
import com.android.gifsep.fragment.TheTypeImageActivity;
import com.android.gifsep.fragment.TheTypeRowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gifsep.CardServer;

@RunWith(RobolectricTestRunner.class)
public class SDKCMActivityTest {
	CardServer server;

	@Before
	public void startServer() throws Exception {
		server = CardStandIn.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Returns the intent the activity forwarded to at start-up. Robolectric gives null if none was
	 * started.
	 */
	Intent openWithPush(String pushId, String contentId, String contentName) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKCMActivity.class)
				.putExtra("push_id", pushId).putExtra("content_id", contentId)
				.putExtra("content_name", contentName).putExtra("login_phone", "");
		SDKCMActivity activity = Robolectric.buildActivity(SDKCMActivity.class, intent).setup().get();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aPushOpensTheScreenItNames() {
		// Push 4 opens a category's image list by id with action 0. Push 5 opens a topic by
		// placeId.
		Intent flash = openWithPush("4", "204", "熊猫");
		assertEquals(TheTypeImageActivity.class.getName(), flash.getComponent().getClassName());
		assertEquals("204", flash.getStringExtra("id"));
		// The default 1 makes a missing extra fail.
		assertEquals(0, flash.getIntExtra("action", 1));

		Intent topic = openWithPush("5", "1085", "新春贺卡");
		assertEquals(TheHotPicImageActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1085", topic.getStringExtra("placeId"));
	}

	@Test
	public void aCategoryListPushNeedsNoContentExtras() {
		// Only push_id is given. Push 2 still forwards with the content and phone extras absent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKCMActivity.class).putExtra("push_id", "2");
		SDKCMActivity activity = Robolectric.buildActivity(SDKCMActivity.class, intent).setup().get();
		assertEquals(TheTypeRowActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
