package com.android.gifsep.gifmerge.merge.gif.encoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * GIF编码器：把一组帧图片合成为循环播放的GIF（固定6x7x6色立方调色板，LZW压缩）
 */
public class ImageMerger {

	/** 按每帧各自的间隔（毫秒）合成 */
	public static boolean merge(String[] framePaths, String output, int[] delays) {
		return encode(framePaths, output, delays, 0);
	}

	/** 所有帧使用同一间隔（毫秒）合成 */
	public static boolean mergeWithDelay(String[] framePaths, String output, int delay) {
		return encode(framePaths, output, null, delay);
	}

	/**
	 * Shared by both entry points. delays wins per frame where it has an entry, otherwise delay is
	 * used, so merge() falls back to 0 ms. Null paths and undecodable files are skipped. The
	 * output file is created or truncated even when this returns false.
	 */
	private static boolean encode(String[] framePaths, String output, int[] delays, int delay) {
		if (framePaths == null || framePaths.length == 0) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(output));
			int width = -1;
			int height = -1;
			int written = 0;
			for (int f = 0; f < framePaths.length; f++) {
				if (framePaths[f] == null) {
					continue;
				}
				Bitmap bmp = BitmapFactory.decodeFile(framePaths[f]);
				if (bmp == null) {
					continue;
				}
				// The first decodable frame fixes the canvas size. The header cannot be written
				// before that, because it holds the size.
				if (width < 0) {
					width = bmp.getWidth();
					height = bmp.getHeight();
					writeHeader(out, width, height);
				}
				int frameDelay = delays != null && f < delays.length ? delays[f] : delay;
				writeFrame(out, bmp, width, height, frameDelay);
				written++;
			}
			// With no decodable frame the trailer is left off and false is returned.
			if (written == 0) {
				return false;
			}
			out.write(0x3B);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void writeHeader(OutputStream out, int width, int height) throws IOException {
		out.write("GIF89a".getBytes("US-ASCII"));
		writeShort(out, width);
		writeShort(out, height);
		// Packed byte 0xF7: global table present, colour resolution 7, table size 2^(7+1) = 256.
		// It is followed by background index 0 and aspect ratio 0.
		out.write(0xF7); // 全局调色板，256色
		out.write(0);
		out.write(0);
		for (int i = 0; i < 256; i++) {
			int r = 0, g = 0, b = 0;
			// The 6x7x6 cube fills entries 0..251, and 252..255 stay black. For example, 251 gives
			// r 251/42 = 5, g 41%7 = 6 and b 5, which is white.
			if (i < 252) {
				r = (i / 42) * 255 / 5;
				g = ((i / 6) % 7) * 255 / 6;
				b = (i % 6) * 255 / 5;
			}
			out.write(r);
			out.write(g);
			out.write(b);
		}
		// 循环播放
		out.write(new byte[] { 0x21, (byte) 0xFF, 0x0B });
		out.write("NETSCAPE2.0".getBytes("US-ASCII"));
		// Sub-block length 3, loop sub-block 1, loop count 0 (endless), then the block terminator.
		out.write(new byte[] { 3, 1, 0, 0, 0 });
	}

	private static void writeFrame(OutputStream out, Bitmap bmp, int width, int height, int delayMs)
			throws IOException {
		// Graphic control: no disposal, no transparency. The delay is in hundredths, so 100 ms
		// becomes 10. It is clamped at 0 and cut to 16 bits.
		out.write(new byte[] { 0x21, (byte) 0xF9, 4, 0 });
		writeShort(out, Math.max(0, delayMs / 10));
		out.write(0);
		out.write(0);
		out.write(0x2C);
		writeShort(out, 0);
		writeShort(out, 0);
		writeShort(out, width);
		writeShort(out, height);
		out.write(0);
		// Frames smaller than the canvas are padded with index 0 (black). Larger ones are cropped
		// to the first frame's size.
		byte[] pixels = new byte[width * height];
		int[] argb = new int[width];
		for (int y = 0; y < height; y++) {
			if (y < bmp.getHeight()) {
				bmp.getPixels(argb, 0, Math.min(width, bmp.getWidth()), 0, y, Math.min(width, bmp.getWidth()), 1);
			}
			for (int x = 0; x < width; x++) {
				int c = x < bmp.getWidth() && y < bmp.getHeight() ? argb[x] : 0;
				// Rounds each channel to the nearest cube level. R=255 gives (1275+127)/255 = 5,
				// and G=255 gives 6. Their index is r*42 + g*6 + b, matching writeHeader.
				int r = ((c >> 16) & 0xff) * 5 + 127;
				int g = ((c >> 8) & 0xff) * 6 + 127;
				int b = (c & 0xff) * 5 + 127;
				pixels[y * width + x] = (byte) ((r / 255) * 42 + (g / 255) * 6 + (b / 255));
			}
		}
		lzw(out, pixels, 8);
	}

	/** LZW压缩并按子块输出 */
	private static void lzw(OutputStream out, byte[] pixels, int minCodeSize) throws IOException {
		out.write(minCodeSize);
		// Codes 256 and 257 are clear and end-of-information. New entries start at 258 and stop at
		// 4096 (12 bits), where the table is cleared.
		final int clear = 1 << minCodeSize;
		final int eoi = clear + 1;
		BlockWriter bw = new BlockWriter(out);
		java.util.HashMap<Integer, Integer> dict = new java.util.HashMap<Integer, Integer>();
		int codeSize = minCodeSize + 1;
		int next = eoi + 1;
		bw.write(clear, codeSize);
		int prefix = -1;
		for (byte p : pixels) {
			int k = p & 0xff;
			if (prefix < 0) {
				prefix = k;
				continue;
			}
			// prefix stays below 4096, so prefix<<8|k is unique per string.
			int key = (prefix << 8) | k;
			Integer code = dict.get(key);
			if (code != null) {
				prefix = code;
				continue;
			}
			bw.write(prefix, codeSize);
			if (next < 4096) {
				dict.put(key, next++);
				if (next > (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			} else {
				bw.write(clear, codeSize);
				dict.clear();
				codeSize = minCodeSize + 1;
				next = eoi + 1;
			}
			prefix = k;
		}
		// Empty pixels leave prefix at -1, so only clear and end-of-information are written.
		if (prefix >= 0) {
			bw.write(prefix, codeSize);
		}
		bw.write(eoi, codeSize);
		bw.finish();
		out.write(0);
	}

	/**
	 * Packs codes LSB first into sub-blocks of at most 255 bytes, each preceded by its length.
	 */
	private static class BlockWriter {
		private final OutputStream out;
		private final byte[] buf = new byte[255];
		private int len = 0;
		private int acc = 0;
		private int bits = 0;

		BlockWriter(OutputStream out) {
			this.out = out;
		}

		void write(int code, int size) throws IOException {
			acc |= code << bits;
			bits += size;
			while (bits >= 8) {
				put(acc & 0xff);
				acc >>>= 8;
				bits -= 8;
			}
		}

		private void put(int b) throws IOException {
			buf[len++] = (byte) b;
			if (len == 255) {
				flush();
			}
		}

		private void flush() throws IOException {
			if (len > 0) {
				out.write(len);
				out.write(buf, 0, len);
				len = 0;
			}
		}

		/**
		 * Pads the last partial byte with zero bits before flushing.
		 */
		void finish() throws IOException {
			if (bits > 0) {
				put(acc & 0xff);
				acc = 0;
				bits = 0;
			}
			flush();
		}
	}

	private static void writeShort(OutputStream out, int v) throws IOException {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}
}
