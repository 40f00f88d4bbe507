package com.brinevik.android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/** A reader that skips a leading byte-order mark and then uses its charset (UTF-8/16 BOMs win). */
class UnicodeReader extends Reader {

	private final InputStreamReader reader;

	UnicodeReader(InputStream in, String defaultEncoding) throws IOException {
		// Room for 3 bytes, so BOM bytes read that turn out to be data can be pushed back.
		PushbackInputStream pin = new PushbackInputStream(in, 3);
		byte[] bom = new byte[3];
		// n can be under 3, or -1 on an empty stream. Then unread stays n, and nothing is pushed
		// back when n is 0 or less.
		int n = pin.read(bom, 0, 3);
		String encoding = defaultEncoding;
		int unread = n;
		if (n >= 3 && (bom[0] & 0xff) == 0xEF && (bom[1] & 0xff) == 0xBB && (bom[2] & 0xff) == 0xBF) {
			encoding = "UTF-8";
			unread = 0;
		} else if (n >= 2 && (bom[0] & 0xff) == 0xFE && (bom[1] & 0xff) == 0xFF) {
			encoding = "UTF-16BE";
			// A UTF-16 mark is 2 bytes. With n = 3, the third byte is data and goes back from
			// offset 2.
			unread = n - 2;
		} else if (n >= 2 && (bom[0] & 0xff) == 0xFF && (bom[1] & 0xff) == 0xFE) {
			encoding = "UTF-16LE";
			unread = n - 2;
		}
		if (unread > 0) {
			pin.unread(bom, n - unread, unread);
		}
		reader = new InputStreamReader(pin, encoding);
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		return reader.read(cbuf, off, len);
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}
}
