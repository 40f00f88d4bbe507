/*
 * Runnable that fetches a bitmap, first from a cache folder on external storage and otherwise from
 * the URL. It saves newly fetched images to that folder and posts the result to a handler.
 */
package com.nordalix.mybus.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.nordalix.mybus.defines.AppConfig;

import java.util.Vector;

public class ImageDownloadTask implements Runnable {

	private String url = "";
	private Handler handler = null;
	public ImageDownloadTask(String url, Handler handler){
		this.url = url;
		this.handler = handler;
	}
	
	@Override
	public void run() {

		try {

			String storagePath = Environment.getExternalStorageDirectory() + "";
			
			// The cache file is named after the last element that splitTrimmed yields for the URL
			// split on "/".
			Vector<String> ss = AppConfig.splitTrimmed(url, "/");
			String fileName = ss.elementAt(ss.size()-1);

			Bitmap bm = AppConfig.loadBitmapSafe(
                    storagePath+"/"+AppConfig.sdCardDirName+"/"+fileName,
                    false);
			
			if(bm == null)
            {
                try {
                    bm = AppConfig.loadBitmapSafe(
                            url,
                            true);
                } catch (Exception eee){
                }
                if (bm != null) {
                    AppConfig.saveBitmapToFile(bm,storagePath+"/"+AppConfig.sdCardDirName+"/"+fileName);
                }
            }
			
			// Success is signalled by a message with what set to 1 and the Bitmap in obj. When no
			// bitmap was obtained, no message is sent.
			if(bm != null){
				Message m = new Message();
				m.what = 1;
				m.obj = bm;
				if(handler != null){
					handler.sendMessage(m);
				}
			}
			
		} 
		catch (Exception e) {
			
		}
		
		

	}

}
