/*
 * POSTs a form asking for three "newspush" items as JSON. When the reply's code is "1001", up to
 * five list entries become NewsItems of kind "3", with their id and title and with the url as
 * extra. These items are appended to the shared newsList. A network or parse exception is only
 * printed and still reaches the "OK" status broadcast at the end.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.NewsItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsPushFetchRunnable implements Runnable {
	final NewsTitleService service;

	NewsPushFetchRunnable(NewsTitleService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection)(new URL(AppConfig.xmApiUrl)).openConnection();
			// The ten-second connect and read limits keep this thread from waiting forever on a
			// slow server.
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
			writer.write("num=3&format=json&target=newspush");
			// Flushing pushes the form body into the connection before getResponseCode sends the
			// request and reads the reply.
			writer.flush();
			if (connection.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				StringBuffer buffer = new StringBuffer();

				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}

					buffer.append(line);
				}

				JSONObject response = new JSONObject(buffer.toString());
				// without the success code the service is not notified
				if (!"1001".equals(response.getString("code"))) {
					return;
				}

				JSONObject result = response.getJSONObject("result");
				JSONArray list = result.getJSONArray("list");

				// The check against 5 stops the loop even if the server sends more items than the
				// three requested, e.g. a list of 8 yields indexes 0 to 4.
				for (int index = 0; index < list.length() && index != 5; ++index) {
					JSONObject entry = list.getJSONObject(index);
					NewsItem item = new NewsItem();
					item.setId(entry.getInt("id"));
					item.setTitle(entry.getString("title"));
					item.setName("无线厦门");
					item.setKind("3");
					item.setExtra(entry.getString("url"));
					// these items are only shown for city code 0592
					if (AppConfig.cityCode != null && AppConfig.cityCode.equals("0592")) {
						// addElement appends, so these items follow anything already in newsList.
						NewsTitleService.newsList.addElement(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.service.sendStatusBroadcast("OK");
	}
}
