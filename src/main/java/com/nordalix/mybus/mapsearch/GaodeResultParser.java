/*
 * Fetches an XML document over HTTP and turns it into a list of GaodeResult objects. fetchResults
 * passes the URL unchanged through normalizeUrl, opens a GET connection with a 5-second read
 * timeout, and hands the stream to a pull parser. Each Text element's content becomes a new
 * result, which is appended to the list when the enclosing Item element closes.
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

public class GaodeResultParser {
	
	private static List<GaodeResult>	results				= new ArrayList<GaodeResult>();
	private GaodeResult			result;

	public static List<GaodeResult> fetchResults(String urlstr)
					                   throws Exception, XmlPullParserException {
	                  String url = normalizeUrl(urlstr);
	                  
	                  InputStream inputStream = openConnection(url);
	                  List<GaodeResult> gaodeRegeo = parseResults(inputStream);
	                 return  gaodeRegeo;
}

	private static List<GaodeResult> parseResults(InputStream is)
			throws XmlPullParserException, IOException {
		GaodeResult geo = null;
		List<GaodeResult> geoList = null;
		XmlPullParser xmlParser = Xml.newPullParser();
		xmlParser.setInput(is, "UTF-8");

		int eventType = xmlParser.getEventType();//事件

		while (eventType != XmlPullParser.END_DOCUMENT) {

			String tagName = xmlParser.getName();//获取标签名称

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the parser's first event, so the list exists before any tag is
				// handled.
				geoList = new ArrayList<GaodeResult>();
				break;
			case XmlPullParser.START_TAG:
				if ("Text".equals(tagName)) {
					geo = new GaodeResult();
					geo.setResult(xmlParser.nextText());//获取节点的文本
				} 
				break;
			case XmlPullParser.END_TAG:
				// Closing an Item adds whatever result the latest Text tag built and then clears
				// it, so each Text belongs to the Item that closes after it.
				if ("Item".equals(xmlParser.getName())) {

					geoList.add(geo);
					geo = null;
				}
				break;
			}
			
			eventType = xmlParser.next();
		}
		return geoList;
	}

	private static InputStream openConnection(String url) throws Exception {
		HttpURLConnection conn = com.nordalix.mybus.net.HttpRequest.openConnection2(url);
		conn.setReadTimeout(5000);
		conn.setRequestMethod("GET");
		return conn.getInputStream();
	}


	private static String normalizeUrl(String webUrl) {

		return webUrl;
	}

}
