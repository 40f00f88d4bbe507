package com.melvenia.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** gzip for the comic server's "gzip" request and reply bodies. */
public class UnZip {

	public static String unGZip(InputStream in) throws IOException {
		GZIPInputStream gin = new GZIPInputStream(in);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = gin.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		gin.close();
		return out.toString("UTF-8");
	}

	public static byte[] compress(String s) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gout = new GZIPOutputStream(out);
		gout.write(s.getBytes("UTF-8"));
		gout.close();
		return out.toByteArray();
	}
}
