package com.android.zkyc.loader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads bytes: a byte range of a remote file (HTTP Range), or n bytes of a stream. */
public class StreamReader {

	/** Bytes start (inclusive) to end (exclusive) of the file at url. */
	public static byte[] readRange(String url, int start, int end) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(15000);
		c.setReadTimeout(15000);
		// HTTP ranges include their last byte, so 0..4 is sent as bytes=0-3.
		c.setRequestProperty("Range", "bytes=" + start + "-" + (end - 1));
		try {
			int code = c.getResponseCode();
			if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = c.getInputStream();
			// A 200 reply carries the whole file from byte 0.
			if (code == HttpURLConnection.HTTP_OK) {
				// the server ignored the range: skip to it
				in.skip(start);
			}
			return readBytes(in, end - start);
		} finally {
			c.disconnect();
		}
	}

	/** Up to n bytes of the stream (fewer at its end). */
	public static byte[] readBytes(InputStream in, int n) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(n, 0));
		byte[] buf = new byte[8192];
		int left = n;
		while (left > 0) {
			int r = in.read(buf, 0, Math.min(buf.length, left));
			if (r < 0) {
				break;
			}
			out.write(buf, 0, r);
			left -= r;
		}
		return out.toByteArray();
	}
}
