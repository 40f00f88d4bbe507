/*
 * Renders a string as a square QR code bitmap using ZXing, with UTF-8 set as the text encoding.
 */
package com.nordalix.mybus.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeUtil {
	   private static final int BLACK = 0xff000000;

	   public static Bitmap createQrBitmap(String content, int bavrCodeWidth)
	       throws WriterException  {
		   String charset = "utf-8";

           Hashtable<EncodeHintType,Object> hints = new Hashtable<EncodeHintType,Object>();
           //设置字符编码
           hints.put(EncodeHintType.CHARACTER_SET, charset);

	       MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		   BitMatrix bm = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, bavrCodeWidth, bavrCodeWidth, hints);
	       // The bitmap size comes from the matrix, which may differ from the requested width.
	       int w = bm.getWidth();
	       int h = bm.getHeight();
	       int[] pixels = new int[w * h];
	       for (int y = 0; y < h; y++) {
	           for (int x = 0; x < w; x++) {
	        	   if(bm.get(x, y)) {
	        	   		// Pixels are row-major, so x 3, y 2 in a 200-wide matrix lands at index
	        	   		// 403. Unset modules keep the array's default 0, which is fully
	        	   		// transparent in ARGB_8888.
	        	   		pixels[w*y +x] =  BLACK;
				}		
	           }
	       }

	       Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	       bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	       return bitmap;
	   }
}
