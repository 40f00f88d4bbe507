/*
 * Fetches one page's byte range over HTTP(S) or from a local file, transforms it, and writes it
 * byte-masked into the cache, then reports to the ComicLoader through requestPage. A static table,
 * read once from a bundled resource and decrypted, supplies the rows used in headers generated for
 * headerless pages. run trims the cache first and skips fetching when the target file already
 * exists. On any failure it deletes the partial file and hands the PageInfo back to the loader.
 */
package com.android.zkyc.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import com.android.zkyc.common.CacheUtil;
import com.android.zkyc.model.PageInfo;
import com.android.zkyc.util.Decoder;
import com.android.zkyc.util.Keys;
import com.android.zkyc.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChapterDownloadTask implements Runnable{
	
	/**
	 * Shared by all tasks: 13 rows of 138 bytes, filled by loadDqtTable and indexed by page
	 * quality in buildHeader.
	 */
	public static byte[][] dqtTable = null;
	
	public PageInfo request;
	
	/**
	 * Starts true; any exception or OutOfMemoryError in run clears it and turns the final callback
	 * into a failure report.
	 */
	private boolean success;
	
	public String targetPath;
	
	public String sourceUrl;
	
	public String cacheDir;
	
	public ComicLoader callback;
	
	public ChapterDownloadTask(ComicLoader callback, PageInfo request, String url, String cacheDir) {
		this.request = request;
		this.sourceUrl = url;
		this.cacheDir = cacheDir;
		this.callback = callback;
		
		success = true;
		
		if (dqtTable == null) {
			loadDqtTable(getClass().getResourceAsStream("/com/parsedata/txt/dqt.cmh"));
		}

		// Plain concatenation, so cacheDir needs a trailing '/' for the file to land inside it;
		// run later cuts at the last '/' to find the folder.
		targetPath = cacheDir + request.fileName;
	}
	@Override
	public void run() {
		
		FileInputStream inStream = null;
		FileOutputStream outStream = null;

		File file = new File(targetPath);

		/***删除最早创建文件*/
		try {
			CacheUtil.trimOldestCache();
		} catch (IOException e) {
			e.printStackTrace();
		}

		File folder;
		// An existing cache file counts as done, which is why a failed write must delete its file.
		if (!file.exists())
		{
			try {
				byte[] sourceData = new byte[request.length];
				folder =  new File(targetPath.substring(0, targetPath.lastIndexOf("/")));
				if(!folder.exists())
					folder.mkdirs();
				if(folder.exists())
					Logger.log("---------1111"+folder.getAbsolutePath().toString());

				/// get image data
				if (sourceUrl.startsWith("http://")
						|| sourceUrl.startsWith(("https://"))) {
					// The end passed is offset plus length, e.g. offset 1000 and length 500
					// request up to 1500.
					sourceData = StreamReader.readRange(sourceUrl, request.offset, request.offset + request.length);
				} else {
					inStream = new FileInputStream(sourceUrl);
					inStream.skip(request.offset);
					inStream.read(sourceData);
				}

				// output cache file
				outStream = new FileOutputStream(targetPath);

				// Every branch masks its output with xorBytes; the branch picks what gets masked:
				// generated header plus raw data, a watermarked re-encode, decoded data, or raw
				// data.
				if (request != null && !request.hasHeader) {
					// prepend a generated JPEG header unless the name starts with "s00"
					if (!request.fileName.startsWith("s00")) {
						outStream.write(xorBytes(buildHeader(request)));
					}
					outStream.write(xorBytes(sourceData));
				} else if (request != null && !request.noWatermark) {
					// draw the scaled logo into the lower right corner and re-encode as JPEG
					Paint paint = new Paint();
					paint.setAlpha(186);
					Bitmap logo = BitmapFactory.decodeStream(getClass().getResourceAsStream("/com/parsedata/txt/logo.png"));
					Bitmap page = BitmapFactory.decodeByteArray(sourceData, 0, sourceData.length);
					int pageWidth = page.getWidth();
					int pageHeight = page.getHeight();
					int logoWidth = logo.getWidth();
					int logoHeight = logo.getHeight();
					// The mark is 15% of page width and keeps the logo's aspect: an 800-wide page
					// and a 200x100 logo give 120x60.
					int markWidth = (int) (pageWidth * 0.15);
					int markHeight = (int) (pageWidth * 0.15 * logoHeight / logoWidth);
					Matrix matrix = new Matrix();
					matrix.postScale((float) markWidth / logoWidth, (float) markHeight / logoHeight);
					Bitmap mark = Bitmap.createBitmap(logo, 0, 0, logoWidth, logoHeight, matrix, true);
					Bitmap result = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.RGB_565);
					Canvas canvas = new Canvas(result);
					canvas.drawBitmap(page, 0.0f, 0.0f, null);
					// Inset 2% from the right and bottom edges: an 800x1200 page puts the 120x60
					// mark at (664, 1116).
					canvas.drawBitmap(mark, pageWidth - markWidth - (int) (pageWidth * 0.02),
							pageHeight - markHeight - (int) (pageHeight * 0.02), paint);
					ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();
					result.compress(Bitmap.CompressFormat.JPEG, 50, jpegOut);
					outStream.write(xorBytes(jpegOut.toByteArray()));
					if (mark != null && !mark.isRecycled()) {
						mark.recycle();
						jpegOut.flush();
						jpegOut.close();
					}
				} else if (request.needsDecode) {
					// On API 14 and later the data is stored as fetched; only older releases run
					// it through Decoder first.
					if (Build.VERSION.SDK_INT >= 14) {
						outStream.write(xorBytes(sourceData));
					} else {
						outStream.write(xorBytes(new Decoder().decode(sourceData)));
					}
				} else {
					outStream.write(xorBytes(sourceData));
				}
				
			} catch (OutOfMemoryError e) {
				success = false;
				e.printStackTrace();
				 
			} catch (Exception e) {
				success = false;
				e.printStackTrace();
				
			} finally {
				// Streams are closed before the callback so the file is complete by the time the
				// loader is told.
				closeStreams(inStream, outStream);

				if (success) {
					// tell loader to continue
					callback.requestPage(true, null);
				}
				else {
					file.delete();
					// hand the failed page back to the loader
					callback.requestPage(false, request);
				}
			}
		}else
		{
			callback.requestPage(true, null);
		}

	}
	
	/**
	 * Reads every available byte, XOR-decrypts it in place with decryptKeyB and cuts it into 13
	 * consecutive 138-byte rows (1794 bytes). Errors are only logged.
	 */
	public void loadDqtTable(InputStream in) {
		try {
			byte[] buffer;
			
			buffer = StreamReader.readBytes(in, in.available());

			buffer = TextUtil.decryptKeyB(buffer);
			
			ByteArrayInputStream bin = new ByteArrayInputStream(buffer);
			dqtTable = new byte[13][];
			
			for (int i = 0; i < dqtTable.length; i++) {
				dqtTable[i] = new byte[138];
				bin.read(dqtTable[i]);
			}

			in.close();
			bin.close();
		} catch (Exception e) {
			Logger.log("读取 dqt.cmh文件抛出异常");

			Logger.logError(e);
			
		}
	}
	
	public byte[] buildHeader(PageInfo quote) {
		
		// Quality picks the row: 75 gives 15 - 8 = 7; quality 40 to 104 maps onto rows 0 to 12.
		int index = (quote.quality / 5) - 8;
		
		byte[] complete = null;
		
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();			
			buffer.write(Keys.headerStart);
			buffer.write(dqtTable[index]);
			buffer.write(Keys.headerMiddle);
			// Height then width, each with element 1 written before element 0.
			buffer.write(quote.heightBytes[1]);
			buffer.write(quote.heightBytes[0]);
			buffer.write(quote.widthBytes[1]);
			buffer.write(quote.widthBytes[0]);
			buffer.write(Keys.headerEnd);		
			
			complete = buffer.toByteArray();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return complete;
	}

	private void closeStreams(FileInputStream inStream, FileOutputStream outStream) {
		// close streams
		if (outStream != null) {
			try {
				outStream.flush();
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (inStream != null) {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Flips the low four bits of each byte in place and returns the same array; applying it twice
	 * restores the input.
	 */
	private byte[] xorBytes(byte[] array) {
		for (int i = 0; i < array.length; i++) {
			array[i] = (byte) (array[i] ^ 15);
		}
		
		return array;
	}
	
}
