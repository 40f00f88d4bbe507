package com.nordalix.mybus.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.SingleIntRecord;
import com.nordalix.mybus.defines.StationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.bus.BusServer;

/** The binary protocol: a request body and a reply through HttpRequest against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
	BusServer server;
	/**
	 * -1 means the callback never set this value.
	 */
	int code = -1;
	byte[] data;
	int status = -1;

	final DataCallback callback = new DataCallback() {
		public void onData(int c, byte[] d) {
			code = c;
			data = d;
		}

		public void onStatus(int s) {
			status = s;
		}
	};

	@Before
	public void startServer() throws Exception {
		server = new BusServer().start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void newsItemRequestIsAnsweredWithTheItem() {
		SingleIntRecord id = new SingleIntRecord();
		id.setValue(102);
		// run() is called directly, so the request and its callback finish on the test thread
		// before the asserts.
		new HttpRequest(server.cityServerUrl(), 1011, id, callback).run();

		assertEquals(1011, code);
		NewsItem item = NewsItem.fromBytes(data);
		assertEquals(102, item.getNewsId());
		assertEquals("K8路快线开通", item.getTitle());
	}

	@Test
	public void serverErrorGivesNoDataAndUnreachableServerGivesStatus() {
		// For a code the server answers with an error, onData gets the request code and null data.
		new HttpRequest(server.cityServerUrl(), 4711, new StationInfo(), callback).run();
		assertEquals(4711, code);
		assertNull(data);

		// The URL is kept before stopping, so the next request goes to a closed port.
		String closed = server.cityServerUrl();
		server.stop();
		new HttpRequest(closed, 100, new StationInfo(), callback).run();
		// An unreachable server is reported through onStatus, here with the request code 100.
		assertEquals(100, status);
	}
}
