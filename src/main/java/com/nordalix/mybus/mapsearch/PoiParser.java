/*
 * Fetches POI XML by HTTP GET and turns it into PoiItem2 records with a pull parser. An address
 * element starts a new item, name, x, y and tel elements that follow fill it, and a closing poi
 * tag appends it to the list and clears the current item. Elements seen while no item is open are
 * ignored, and a second address before poi closes replaces the item being built.
 */
package com.nordalix.mybus.mapsearch;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import com.nordalix.mybus.net.HttpRequest;

public class PoiParser {
	private List<PoiItem2> poiList = new ArrayList<PoiItem2>();

	private PoiItem2 currentItem;

	/**
	 * 请求地址并解析返回的地址列表
	 * @param url 请求地址
	 * @return 地址列表
	 * @throws Throwable 抛出通信或解析错误
	 */
	public static List<PoiItem2> searchPois(String url) throws Throwable {

		InputStream is = null;
		List<PoiItem2> poiList = null;
		String href = normalizeUrl(url);

		// 打开HTTP连接，取得输入流
		is = openConnection(href);
		Log.d("xml","获取输入流"+href);

		poiList = parseStream(is);  // 解析XML
		return poiList;
	}

	/**
	 * 从输入流中解析地址信息
	 * @param is 输入流
	 * @return 地址列表
	 * @throws Throwable 抛出解析错误
	 */
	public static List<PoiItem2> parseStream(InputStream is) throws Throwable {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		List<PoiItem2> poiList = null;
		int eventType = parser.getEventType();
		PoiItem2 currentItem = null;
		while (eventType != XmlPullParser.END_DOCUMENT) { // 如果文档没有结束，则继续处理
			String name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT: 	// 输入XML文档开始
				Log.d("xml","开始文档");
				// START_DOCUMENT is the first event, so the list exists before any poi end tag; a
				// poi that closes with no address before it adds a null entry.
				poiList = new ArrayList<PoiItem2>();
				break;

			case XmlPullParser.START_TAG: // 处理每个标签开头
				Log.d("xml","开始标签"+name);
				if ("address".equals(name)) { // 地址标签，开始一个新的条目
					currentItem = new PoiItem2();
					// nextText consumes the element's text and its end tag, so address, name, x, y
					// and tel must contain text only.
					currentItem.setAddress(parser.nextText());
					Log.d("jiexi",currentItem.getAddress()+"解析");
				}
				if (currentItem != null) {
					if ("name".equals(name))//名称
					{
						currentItem.setName(parser.nextText());
						Log.d("jiexi",currentItem.getName()+"解析");
					}
					if ("x".equals(name))//x坐标
					{
						currentItem.setX(parser.nextText());
						Log.d("jiexi",currentItem.getX()+"解析");
					}
					if ("y".equals(name))//y坐标
					{
						currentItem.setY(parser.nextText());
						Log.d("jiexi",currentItem.getY()+"解析");
					}
					if("tel".equals(name))//电话号码
					{
						currentItem.setTel(parser.nextText());
						Log.d("jiexi",currentItem.getTel()+"解析");
					}
				}
				break;

			case XmlPullParser.END_TAG: // 处理每个标签的结尾
				if ("poi".equals(parser.getName())) {
					// 一个poi结束，把当前条目加入到返回列表中
					poiList.add(currentItem);
					currentItem = null;
				}
			default:
				break;
			}
			eventType = parser.next();  //获取下一个状态
		}
		return poiList;
	}

	/**
	 *  
	 * openConnection: 打开连接
	 * @param href 地址
	 * @return 返回HttpConnection连接的输入流
	 * @throws Exception 抛出通信错误
	 */
	private static InputStream openConnection(String href) throws Exception {
		InputStream inStream = null;
		HttpURLConnection urlConn=HttpRequest.openConnection2(href);
		// Read timeout of 5000 ms; a stalled server makes reads throw SocketTimeoutException,
		// which reaches the caller of searchPois through parseStream.
		urlConn.setReadTimeout(5000);
		urlConn.setRequestMethod("GET");
		inStream = urlConn.getInputStream();
		return inStream;
	}

	/**
	 * @param url2
	 * @return url2, unchanged
	 */
	private static String normalizeUrl(String url2) {
		return url2;
	}
}
