/*
 * Background thread that fetches a URL for ZuoCheDianZiQuanActivity with 10-second connect and
 * read timeouts. It reads the whole body with readStream. Type "1" sends the body to
 * parseCouponList and any other type to parseResult. Any exception posts message 2 to the
 * activity's messageHandler.
 */
package com.nordalix.mybus.zuoche;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UrlFetchThread extends Thread 
{
	final ZuoCheDianZiQuanActivity activity;
	private final String url;
	private final String type;
	
	UrlFetchThread(ZuoCheDianZiQuanActivity activity,String url,String type)
	{
		this.activity = activity;
		this.url = url; 
		this.type= type;
	}
	
	@Override
	public void run()
	{
    	InputStream is = null;
		try {
			URL urlobj = new URL(url);    		
			// Kept in activity.connection, a field shared with the activity, and disconnected in
			// the finally block.
			activity.connection = (HttpURLConnection) urlobj.openConnection(); 
			activity.connection.setConnectTimeout(10000);
			activity.connection.setReadTimeout(10000); 
			is = new BufferedInputStream(activity.connection.getInputStream());
			String str = ZuoCheDianZiQuanActivity.readStream(is);
			if(type.equals("1"))
			{
				activity.parseCouponList(str);
			}
			else
			{
				activity.parseResult(str);
			}
			
		} catch (Exception e) {
 			e.printStackTrace();
			activity.messageHandler.sendEmptyMessage(2);
		} finally {
			activity.connection.disconnect(); 
		} 		
	}

}
