/*
 * Makes skip keep going until n bytes are passed, reading single bytes when the wrapped stream's
 * skip returns 0.
 */
package com.android.zkyc.loader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkippingInputStream extends FilterInputStream {


    public SkippingInputStream(InputStream in) {
		super(in);
	}
	
	@Override
	public long skip(long n) throws IOException {
		long remaining = n;
        while (remaining > 0) {
            long skipped = in.skip(remaining);
            if (skipped == 0) {
                // Skip didn't work -- at least try to read
                if (read() < 0) {
					break;
				}
				skipped = 1;
			}
			remaining -= skipped;
		}
		// Less than n only at end of stream: skipping 10 with 4 bytes left returns 4.
		return n - remaining;
    }
}
