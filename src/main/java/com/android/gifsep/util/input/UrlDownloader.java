/*
 * Fetches URLs over HTTP. fetchText reads a whole response as text. downloadTo saves a response
 * body to a file through openConnection3, which retries the request. Errors are printed rather
 * than thrown, except that openConnection3 passes IOException on to its caller.
 */
package com.android.gifsep.util.input;

import android.os.Environment;

import com.android.gifsep.util.Logger;
import com.android.gifsep.util.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络下载工具类
 */
public class UrlDownloader {

	/**
	 * Paths on external storage, computed once when the class loads.
	 */
	public static String downloadDir = Environment.getExternalStorageDirectory() + "/download";
	public static String genGifDir = Environment.getExternalStorageDirectory() + "/genGif";
	
	public String fetchText(String url) {
		URL aURL;
		StringBuffer sb = new StringBuffer();
		BufferedReader in = null;
		try {
			aURL = new URL(url);

			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();

			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			String inputLine;
			// Lines are joined without separators, so line breaks in the response are lost; after
			// an error, the text read so far is returned.
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	//下载链接写入本地文件
	public static int downloadTo(String url, String filePath) {
		// Returns 1 if the file already exists, 0 after a successful write and -1 otherwise.
		if (StorageUtils.fileExists(filePath)) {
			return 1;
		}
		InputStream is = null;
		try {
			is = openConnection3(url);
			File file = StorageUtils.writeStreamToFile(filePath, is);
			if (file != null) {
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

		}
		return -1;
	}

	//打开url连接并返回输入流，最多尝试5次
	public static InputStream openConnection3(String urlStr) throws IOException {
		Logger.debug("System.out", "urlStr++" + urlStr);
		Logger.verbose("tag", "urlStr： " + urlStr);
		
		urlStr = urlStr.trim();
		HttpURLConnection conn = null;

		int temp = 5;
		// Makes up to five attempts, each after a one-second sleep and with a 10-second connect
		// timeout. The loop stops at the first 200 response, and the stream of the last connection
		// opened is returned.
		while (temp-- > 0) {
			URL url = new URL(urlStr);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(false);
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			int rescode = conn.getResponseCode();
			Logger.verbose("tag", "rescode： " + rescode);
			if (rescode == HttpURLConnection.HTTP_OK) {
				break;
			} else {
				conn.connect();
			}
		}

		return conn.getInputStream();
	}

}
