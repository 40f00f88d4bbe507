/*
 * Sends one GET request to a campaign URL on a worker thread and reads the whole response with
 * JxCampaignActivity.readStream. It ignores the text, and URL or I/O errors are only printed.
 */
package com.nordalix.mybus.ecard;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class CampaignPingThread extends Thread {
	
	private final String url;
	
	CampaignPingThread(final String strURL){
		url = strURL;
	}

	@Override
	public void run() {
		// one connection per request: the campaign screen's requests run at the same time
		HttpURLConnection connection = null;
		try {
			connection  = (HttpURLConnection) new URL(url).openConnection();
			BufferedInputStream	in	= new BufferedInputStream(connection.getInputStream());
			// The body is drained and dropped, and nothing is reported back to the campaign screen
			// either way.
			JxCampaignActivity.readStream(in);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			connection.disconnect();
		}
	}
}
