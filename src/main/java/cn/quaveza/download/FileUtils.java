package cn.quaveza.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/** Copies src over dst, making dst's folder when needed; false when the copy fails. */
	public static boolean copyFile(File src, File dst) {
		// The result of mkdirs is not checked. If it fails, the open below fails and the method
		// returns false.
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		try {
			InputStream in = new FileInputStream(src);
			try {
				OutputStream out = new FileOutputStream(dst);
				try {
					byte[] buf = new byte[DownloadConstants.BUFFER_SIZE];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
				} finally {
					// Nested finally blocks close each opened stream even when a copy step throws.
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			// A failed copy may leave a partial dst behind.
			return false;
		}
	}
}
