/*
 * Background thread that downloads the claim notes from the given URL, with 10-second connect and
 * read timeouts. It reads the body into a string and passes it to the activity's parseNotes. The
 * open connection is stored on the activity and disconnected in the finally block. A malformed URL
 * or an I/O failure sends message 2 to the activity's handler, which shows an error and closes the
 * screen.
 */
package com.nordalix.mybus.zuoche;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class NotesFetchThread extends Thread
{
	final ZuoCheLingQuNotesActivity activity ;
	
	private final String url ;
	
	NotesFetchThread( ZuoCheLingQuNotesActivity activity , String url)
	{
		super();
		
		this.activity = activity ;
		this.url = url ;
	}
	
	@Override
	public void run() 
	{
		try {

			URL notesUrl = new URL(url); 
			
			activity.connection = (HttpURLConnection) notesUrl.openConnection();
			activity.connection.setConnectTimeout(10000);
			activity.connection.setReadTimeout(10000);

			BufferedInputStream bis = new BufferedInputStream(activity.connection
					.getInputStream());
			String jsonString = ZuoCheLingQuNotesActivity.readStream(bis);
			 
			activity.parseNotes( jsonString );

		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		} catch (IOException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		} finally {
			activity.connection.disconnect();
		}	
	}
}
