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
			JxECardBigFailNoteActivity.connection = (HttpURLConnection) new URL(url).openConnection();
			BufferedInputStream	in	= new BufferedInputStream(JxECardBigFailNoteActivity.connection.getInputStream());
			JxECardBigFailNoteActivity.readStream(in);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			JxECardBigFailNoteActivity.connection.disconnect();
		}
	}
}
