/*
 * Sends one report request on a worker thread through the static
 * JxECardBigFailNoteActivity.aConnection and reads the response with ReadStream, ignoring it.
 * Errors are only printed, and no timeouts are set.
 */
package com.nordalix.mybus.ecard;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class OrderPingThread extends Thread {
	
	private final String url;
	
	OrderPingThread(final String strURL){
		url = strURL;
	}

	@Override
	public void run() {
		try {
			JxECardBigFailNoteActivity.aConnection = (HttpURLConnection) new URL(url).openConnection();
			BufferedInputStream	in	= new BufferedInputStream(JxECardBigFailNoteActivity.aConnection.getInputStream());
			JxECardBigFailNoteActivity.ReadStream(in);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			JxECardBigFailNoteActivity.aConnection.disconnect();
		}
	}
}
