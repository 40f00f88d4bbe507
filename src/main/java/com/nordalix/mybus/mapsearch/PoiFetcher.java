/*
 * Queries a place search service with HTTP GET and a 10-second read timeout, then parses the XML
 * reply into MapPoi objects. A response code other than 200 yields null instead of a list. In the
 * parser, a name tag starts a new MapPoi, the address, y and x tags that follow fill its fields,
 * and closing a poi tag appends it.
 */
package com.nordalix.mybus.mapsearch;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PoiFetcher {

	public static List<MapPoi> searchPois(String queryUrl) throws Exception,
			XmlPullParserException {
		HttpURLConnection conn = com.nordalix.mybus.net.HttpRequest.openConnection2(queryUrl);
		conn.setReadTimeout(10000 /* milliseconds */);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200){
		InputStream inputStream = conn.getInputStream();
		List<MapPoi> poiList = parsePois(inputStream);
		return poiList;
		}
		return null;
	}
	
	private static List<MapPoi> parsePois(InputStream is)
			throws XmlPullParserException, IOException {
		MapPoi poi = null;
		List<MapPoi> poiList = null;
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(is, "UTF-8");

		int eventType = xmlParser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {

			String tagName = xmlParser.getName();

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				poiList = new ArrayList<MapPoi>();
				break;
			case XmlPullParser.START_TAG:
				if ("name".equals(tagName)) {
					poi = new MapPoi();
					poi.setFormattedAddress(xmlParser.nextText());
				} 
				// Tags before the first name tag are skipped because poi is still null; y is
				// stored as latitude and x as longitude.
				if(poi != null){
					if ("address".equals(tagName)) {
						// If reading the address text throws, the exception is swallowed and
						// address keeps its empty default.
						try {
							poi.setAddress(xmlParser.nextText());
						} catch (Exception e) {
						}
					}
					if ("y".equals(tagName)) {
						poi.setLat(xmlParser.nextText());
					}
					if ("x".equals(tagName)) {
						poi.setLng(xmlParser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("poi".equals(xmlParser.getName())) {

					poiList.add(poi);
					poi = null;
				}
				break;
			}
			eventType = xmlParser.next();
		}
		return poiList;
	}

}
