package com.android.gifsep.gifmerge.split;

import android.graphics.Bitmap;

import com.android.gifsep.gifmerge.gifview.GifDecodeListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF解码器：在线程中把GIF逐帧解码为完整画面的Bitmap，并记录每帧间隔（毫秒）
 */
public class GifDecoder extends Thread {
	/**
	 * LZW codes are at most 12 bits, so the tables hold 4096 entries.
	 */
	private static final int MAX_STACK_SIZE = 4096;

	private final GifDecodeListener listener;
	private InputStream in;
	private volatile boolean decoded = false;

	private int width;
	private int height;
	private int[] globalTable;
	private int bgIndex;
	private final List<Bitmap> frames = new ArrayList<Bitmap>();
	private final List<Integer> delays = new ArrayList<Integer>();

	// 图形控制扩展
	private int dispose = 0;
	private int lastDispose = 0;
	private boolean transparency = false;
	private int transIndex;
	private int delay = 0;

	private int[] image;
	private int[] lastImage;
	private final byte[] block = new byte[256];

	public GifDecoder(GifDecodeListener listener) {
		this.listener = listener;
	}

	/**
	 * Must be called before start(). run() reads and closes this stream.
	 */
	public void setInputStream(InputStream in) {
		this.in = new BufferedInputStream(in);
	}

	@Override
	public void run() {
		boolean ok = false;
		try {
			ok = read();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		decoded = ok;
		if (listener != null) {
			listener.onDecodeStatus(ok, frames.size());
		}
	}

	public boolean isDecoded() {
		return decoded;
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Bitmap getFrame(int n) {
		return n >= 0 && n < frames.size() ? frames.get(n) : null;
	}

	public int[] getFrameDelays() {
		int[] d = new int[delays.size()];
		for (int i = 0; i < d.length; i++) {
			d[i] = delays.get(i);
		}
		return d;
	}

	private boolean read() throws IOException {
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			id.append((char) readByte());
		}
		if (!id.toString().startsWith("GIF")) {
			return false;
		}
		width = readShort();
		height = readShort();
		int packed = readByte();
		boolean gctFlag = (packed & 0x80) != 0;
		// 2 << n gives the table size: n=7 gives 256 entries, n=0 gives 2.
		int gctSize = 2 << (packed & 7);
		bgIndex = readByte();
		readByte();
		if (gctFlag) {
			globalTable = readColorTable(gctSize);
		}
		image = new int[width * height];
		// Any byte other than an image or extension introducer ends the loop. A stream with at
		// least one frame still counts as decoded.
		while (true) {
			int code = readByte();
			if (code == 0x2C) {
				readImage();
			} else if (code == 0x21) {
				int label = readByte();
				if (label == 0xF9) {
					readGraphicControl();
				} else {
					skipBlocks();
				}
			} else {
				// 0x3B 结束或数据异常
				break;
			}
		}
		return frames.size() > 0;
	}

	private void readGraphicControl() throws IOException {
		readByte();
		int packed = readByte();
		dispose = (packed & 0x1c) >> 2;
		transparency = (packed & 1) != 0;
		// The delay is stored in hundredths, so 10 becomes 100 ms.
		delay = readShort() * 10;
		transIndex = readByte();
		readByte();
	}

	/**
	 * Draws one image onto the full canvas and stores a copy as a frame. Graphic-control state
	 * applies to this image only and is reset at the end.
	 */
	private void readImage() throws IOException {
		int ix = readShort();
		int iy = readShort();
		int iw = readShort();
		int ih = readShort();
		int packed = readByte();
		boolean lctFlag = (packed & 0x80) != 0;
		boolean interlace = (packed & 0x40) != 0;
		int lctSize = 2 << (packed & 7);
		int[] act = lctFlag ? readColorTable(lctSize) : globalTable;
		if (act == null) {
			throw new IOException("no color table");
		}
		// act may be the shared global table. The transparent entry is blanked only for this image
		// and restored after it.
		int savedColor = 0;
		if (transparency && transIndex < act.length) {
			savedColor = act[transIndex];
			act[transIndex] = 0;
		}
		byte[] pixels = decodePixels(iw * ih);

		// 处理上一帧的处置方式
		if (lastDispose == 2) {
			int bg = transparency ? 0 : (globalTable != null && bgIndex < globalTable.length ? globalTable[bgIndex] : 0);
			for (int i = 0; i < image.length; i++) {
				image[i] = bg;
			}
		} else if (lastDispose == 3 && lastImage != null) {
			System.arraycopy(lastImage, 0, image, 0, image.length);
		}
		// The canvas before this frame is drawn; it is used if this frame's disposal is 3.
		lastImage = image.clone();

		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < ih; i++) {
			int line = i;
			// Interlaced rows come in four passes: every 8th row from 0, every 8th from 4, every
			// 4th from 2, then every 2nd from 1.
			if (interlace) {
				if (iline >= ih) {
					pass++;
					switch (pass) {
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					default:
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += iy;
			// Rows below the canvas are dropped, and columns are clipped to the canvas width.
			if (line < height) {
				int k = line * width;
				int dx = k + ix;
				int dlim = Math.min(dx + iw, k + width);
				int sx = i * iw;
				while (dx < dlim) {
					int index = pixels[sx++] & 0xff;
					int c = index < act.length ? act[index] : 0;
					// Transparent pixels leave the canvas as it is. Indices past the table draw 0.
					if (c != 0 || !transparency || index != transIndex) {
						if (!(transparency && index == transIndex)) {
							image[dx] = c;
						}
					}
					dx++;
				}
			}
		}
		frames.add(Bitmap.createBitmap(image, width, height, Bitmap.Config.ARGB_8888));
		delays.add(delay);
		if (transparency && transIndex < act.length) {
			act[transIndex] = savedColor;
		}
		lastDispose = dispose;
		transparency = false;
		dispose = 0;
		delay = 0;
	}

	/**
	 * LZW decode of one image's sub-blocks. On end-of-information, an out-of-range code or running
	 * out of data it stops early, and the remaining pixels stay index 0.
	 */
	private byte[] decodePixels(int npix) throws IOException {
		byte[] pixels = new byte[npix];
		short[] prefix = new short[MAX_STACK_SIZE];
		byte[] suffix = new byte[MAX_STACK_SIZE];
		byte[] stack = new byte[MAX_STACK_SIZE + 1];
		int dataSize = readByte();
		int clear = 1 << dataSize;
		int endOfInfo = clear + 1;
		int available = clear + 2;
		int oldCode = -1;
		int codeSize = dataSize + 1;
		int codeMask = (1 << codeSize) - 1;
		for (int code = 0; code < clear; code++) {
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}
		int datum = 0, bits = 0, count = 0, first = 0, top = 0, pi = 0, bi = 0;
		for (int i = 0; i < npix;) {
			if (top == 0) {
				if (bits < codeSize) {
					if (count == 0) {
						count = readBlock();
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (block[bi] & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				int code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code > available || code == endOfInfo) {
					break;
				}
				if (code == clear) {
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = -1;
					continue;
				}
				if (oldCode == -1) {
					stack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				int inCode = code;
				// A code not yet in the table is the previous string plus its own first byte.
				if (code == available) {
					stack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xff;
				stack[top++] = (byte) first;
				if (available < MAX_STACK_SIZE) {
					prefix[available] = (short) oldCode;
					suffix[available] = (byte) first;
					available++;
					// The code width grows when the next free code reaches a power of two, up to
					// 12 bits.
					if ((available & codeMask) == 0 && available < MAX_STACK_SIZE) {
						codeSize++;
						codeMask += available;
					}
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = stack[top];
			i++;
		}
		skipBlocks();
		return pixels;
	}

	private int[] readColorTable(int ncolors) throws IOException {
		int[] tab = new int[ncolors];
		for (int i = 0; i < ncolors; i++) {
			int r = readByte();
			int g = readByte();
			int b = readByte();
			tab[i] = 0xff000000 | (r << 16) | (g << 8) | b;
		}
		return tab;
	}

	/**
	 * Fills block with one sub-block. Size 0 is the terminator, and a short stream throws.
	 */
	private int readBlock() throws IOException {
		int size = readByte();
		int n = 0;
		while (n < size) {
			int c = in.read(block, n, size - n);
			if (c < 0) {
				throw new IOException("eof");
			}
			n += c;
		}
		return size;
	}

	private void skipBlocks() throws IOException {
		int size;
		do {
			size = readBlock();
		} while (size > 0);
	}

	private int readByte() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new IOException("eof");
		}
		return b;
	}

	/**
	 * Little-endian, as in the GIF format.
	 */
	private int readShort() throws IOException {
		return readByte() | (readByte() << 8);
	}
}
