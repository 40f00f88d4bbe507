/*
 * Runs on its own thread to fetch one ad bid as JSON and add it to the shared ad list. The whole
 * response is read line by line into a buffer and parsed only when the stream ends, so line breaks
 * are dropped. The first ad's image is taken from the SD-card cache, or else downloaded and cached
 * under the last part of its URL. The image then becomes a NewsItem of kind "13" whose extra holds
 * the click URL. A non-200 reply ends the run quietly, and any exception only prints its stack
 * trace.
 */
package com.nordalix.mybus;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.net.HttpRequest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

class AdsFetchThread extends Thread {
	/**
	 * Kept from construction but never read in run; the results go into the static
	 * NewsTitleService.adList.
	 */
	final NewsTitleService service;

	AdsFetchThread(NewsTitleService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			// Concatenating with "" turns the storage directory File into its path string.
			String storageRoot = "" + Environment.getExternalStorageDirectory();
			HttpURLConnection connection = HttpRequest.openConnection2("http://203.0.113.10/bid/?ver=1&pub=YOUR_PUBLISHER_ID&slt=YOUR_SLOT_ID&scw=600&sch=100&res=json&dev=1");
			if (connection.getResponseCode() == 200) {
				StringBuffer buffer = new StringBuffer();
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

				while (true) {
					String line = reader.readLine();
					if (line == null) {
						JSONObject response = new JSONObject(buffer.toString());
						// Any status other than "0" ends the run without touching adList.
						if (!"0".equals(response.getString("status"))) {
							return;
						}

						JSONArray ads = response.getJSONArray("ads");

						// only the first ad is used; a failed download moves on to the next one
						for (int index = 0; index < ads.length(); ++index) {
							JSONObject ad = ads.getJSONObject(index);
							String imageUrl = ad.getString("src");
							String clickUrl = ad.getString("curl");
							if (imageUrl == null || imageUrl.equals("")) {
								return;
							}

							Vector<String> urlParts = AppConfig.splitTrimmed(imageUrl, "/");
							String fileName = urlParts.elementAt(urlParts.size() - 1);
							Bitmap bitmap = AppConfig.loadBitmapSafe(storageRoot + "/" + AppConfig.sdCardDirName + "/" + fileName, false);
							if (bitmap == null) {
								try {
									// Only the network load is guarded here: an exception moves on
									// to the next ad, while a null result reaches the return
									// below.
									bitmap = AppConfig.loadBitmapSafe(imageUrl, true);
								} catch (Exception e) {
									continue;
								}

								if (bitmap != null) {
									AppConfig.saveBitmapToFile(bitmap, storageRoot + "/" + AppConfig.sdCardDirName + "/" + fileName);
								}
							}

							if (bitmap == null) {
								return;
							}

							NewsItem item = new NewsItem();
							item.setId(0);
							item.setImage(bitmap);
							item.setKind("13");
							item.setExtra(clickUrl);
							// Index 0 puts this ad ahead of any items already in the list.
							NewsTitleService.adList.add(0, item);
							return;
						}

						return;
					}

					buffer.append(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
