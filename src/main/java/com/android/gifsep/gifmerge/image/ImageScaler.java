/*
 * Builds new images from a PNG on disk. Each drawing method decodes the source and copies it onto
 * a fresh ARGB_8888 bitmap of the same size. It then draws text or a bitmap over the copy, writes
 * the result with saveAsPng and returns the new path. saveAsPng and saveAsJpeg write any bitmap at
 * quality 100, and mergeCentered composes two bitmaps in memory only.
 */
package com.android.gifsep.gifmerge.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageScaler {

	/**
	 * 根据源图片创建一个空白新图片，并在新图形上画文字
	 * @param path PNG图片保存路径
	 * @param text 要在PNG上绘制的文字
	 * @return 保存新PNG路径
	 */
	public static String drawTextOnPng(String path, CharSequence text) {
		/** 新PNG图片保存路径*/
		String newPath = path.replace(".png", "_new.png");
		
		File inFile = new File(path);// 输入路径

		Bitmap newBitmap = null;//新的PNG在内存中的Bitmap
		int picWidth = 0;// 图片宽度
		Canvas canvas = null;// 画布

		try {
			Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(inFile));

			picWidth = bm.getWidth();
			int picHeight = bm.getHeight();
			// Decoded bitmaps are immutable by default, so the source is copied onto a new mutable
			// bitmap before anything is drawn over it.
			newBitmap = Bitmap.createBitmap(picWidth, picHeight,
					Config.ARGB_8888);
			canvas = new Canvas(newBitmap);
			Paint paint = new Paint();
			paint.setDither(true);// 获取清晰的图像
			paint.setFilterBitmap(true);// 过滤一些
			Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());// 源图片的大小
			Rect dst = new Rect(0, 0, picWidth, picHeight);// 画布上图片的大小
			canvas.drawBitmap(bm, src, dst, paint);//将原PNG画在Canvas中

		} catch (Exception e) {
		}

		// 绘制改变颜色后的字

		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint2.setTextSize(18);
		paint2.setTypeface(Typeface.DEFAULT_BOLD);
		paint2.setColor(Color.RED);
		paint2.setAntiAlias(true);// 设置画笔的锯齿效果

		float offsetX = 0;
		float offsetY = 0;
		float charWidth = 0;// 当前字符或图案的宽度
		// The width of one wide glyph is both the line height and the baseline, so each line's
		// glyphs sit in a band widthPerChar high.
		float widthPerChar = paint2.measureText("我");// 每个字的宽度，兼作行高

		// saved holds the untranslated state, and each wrap restores it before translating by the
		// whole offsetY, so shifts don't add up. With widthPerChar 20, the third line moves 40
		// down, not 20+40.
		int saved = canvas.save();

		// 遍历字符串
		for (int i = 0; i < text.length(); i++) {
			// Plain characters are laid out like Spanned characters without an image.
			CharSequence ch = text.subSequence(i, i + 1);

			// A subSequence of Spanned text keeps its spans, so a one-character slice can still
			// carry an ImageSpan.
			if (ch instanceof Spanned) {
				ImageSpan[] spans = ((Spanned) ch).getSpans(0, ch.length(),
						ImageSpan.class);
				if (spans != null && spans.length > 0) {
					Drawable d = spans[0].getDrawable();
					// A span without a drawable draws nothing and leaves offsetX unchanged.
					if (null != d) {
						charWidth = d.getIntrinsicWidth();

						float charHeight = d.getIntrinsicHeight();
						// 如果x值超出画布宽度，换行
						if (offsetX + charWidth > picWidth) {
							canvas.restoreToCount(saved);
							saved = canvas.save();
							offsetX = 0;
							offsetY += widthPerChar;
							canvas.translate(0, offsetY);
						}

						float top = 0;
						float left = 0;

						// 如果图案小于字高，进行竖直居中
						if (charHeight < widthPerChar) {
							left = (widthPerChar - charWidth) / 2;
							top = (widthPerChar - charHeight) / 2;
						}

						// The drawable paints at its own bounds, so the canvas is moved to the
						// slot and back, leaving later coordinates unaffected.
						canvas.translate(offsetX + left, top);

						d.draw(canvas);

						// 还原
						canvas.translate(-offsetX - left, -top);

						offsetX += charWidth;
					}
				} else {
					charWidth = paint2.measureText(ch.toString());

					// 如果x值超出画布宽度，换行
					if (offsetX + charWidth > picWidth) {
						canvas.restoreToCount(saved);
						saved = canvas.save();
						offsetY += widthPerChar;
						canvas.translate(0, offsetY);
						offsetX = 0;
					}


					canvas.drawText(ch, 0, ch.length(), offsetX, widthPerChar,
							paint2);
					offsetX += charWidth;
				}
			} else {
				// Plain characters use the same rule: a glyph that would pass picWidth starts a
				// new line at x 0.
				charWidth = paint2.measureText(ch.toString());

				// 如果x值超出画布宽度，换行
				if (offsetX + charWidth > picWidth) {
					canvas.restoreToCount(saved);
					saved = canvas.save();
					offsetY += widthPerChar;
					canvas.translate(0, offsetY);
					offsetX = 0;
				}

				canvas.drawText(ch, 0, ch.length(), offsetX, widthPerChar, paint2);
				offsetX += charWidth;
			}

		}

		canvas.save(Canvas.MATRIX_SAVE_FLAG |

		Canvas.CLIP_SAVE_FLAG |

		Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |

		Canvas.FULL_COLOR_LAYER_SAVE_FLAG |

		Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		canvas.restore();

		// Every ".png" in path is replaced, so "a.png" gives "a_new.png". A path without ".png"
		// gives the same path, so the source file is overwritten.
		saveAsPng(newBitmap,newPath);
		
		return newPath;

	}
	
	/**
	 * 根据源图片创建一个空白新图片，并在新图形上画一个Bitmap
	 * @param path PNG图片保存路径
	 * @param bitmap 要在PNG上绘制的图片
	 * @param left 绘制位置的x坐标
	 * @param top 绘制位置的y坐标
	 * @return 保存新PNG路径
	 */
	public static String drawBitmapOnPng(String path, Bitmap bitmap,float left,float top) {
		/** 新PNG图片保存路径*/
		String newPath = path.replace(".png", "_new.png");
		
		File inFile = new File(path);// 输入路径

		Bitmap newBitmap = null;//新的PNG在内存中的Bitmap
		Canvas canvas = null;// 画布

		try {
			// Only FileNotFoundException is caught here; other failures reach the caller.
			Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(inFile));

			int picWidth = bm.getWidth();
			int picHeight = bm.getHeight();
			newBitmap = Bitmap.createBitmap(picWidth, picHeight, Config.ARGB_8888);
			canvas = new Canvas(newBitmap);
			Paint paint = new Paint();
			paint.setDither(true);// 获取清晰的图像
			paint.setFilterBitmap(true);// 过滤一些
			Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());// 源图片的大小
			Rect dst = new Rect(0, 0, picWidth, picHeight);// 画布上图片的大小
			canvas.drawBitmap(bm, src, dst, paint);//将原PNG画在Canvas中

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint2.setTypeface(Typeface.DEFAULT_BOLD);
		paint2.setColor(Color.RED);

		// left and top are pixel coordinates on the copy, which has the source's size; parts
		// outside it are clipped.
		canvas.drawBitmap(bitmap, left, top, paint2);

		canvas.save(Canvas.MATRIX_SAVE_FLAG |
				Canvas.CLIP_SAVE_FLAG |
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		canvas.restore();

		saveAsPng(newBitmap,newPath);
		
		return newPath;

	}
	
	
	/**
	 * 将bitmap保存至path指定的文件夹中
	 * @param bitmap 内存中的图片资源
	 * @param path 要保存的路径
	 */
	public static void saveAsPng(Bitmap bitmap,String path){
		try{
		File savedFile = new File(path);//建立的文件路径
		savedFile.createNewFile();
		// An existing file is truncated by the stream. Any failure is printed and swallowed, so
		// the caller gets no signal.
		FileOutputStream out = new FileOutputStream(savedFile);
		// 通过压缩将图片写入相应文件
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.flush();
		out.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 将bitmap保存至path指定的文件夹中
	 * @param bitmap 内存中的图片资源
	 * @param path 要保存的路径
	 */
	public static void saveAsJpeg(Bitmap bitmap,String path){
		File file = new File(path);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed only if it was opened, and close errors are
			// ignored. JPEG keeps no transparency.
			try {
				if(fos!=null){
				    fos.flush();
				    fos.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	
	/**
	 * 将第二幅图片覆盖到第一幅图片中间
	 * @param bmp1 底层bmp
	 * @param bmp2 上层bmp
	 * @return 合成后的新图片
	 */
	public static Bitmap mergeCentered(Bitmap bmp1,Bitmap bmp2){
		Bitmap newBmp = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(newBmp);
		// Offsets use integer division: a 40x30 image over 100x80 lands at (30, 25). A larger top
		// image gets negative offsets and is cropped.
		canvas.drawBitmap(bmp1, 0, 0,null);    // 首先绘制原图
		canvas.drawBitmap(bmp2, (bmp1.getWidth()-bmp2.getWidth())/2,
				(bmp1.getHeight()-bmp2.getHeight())/2,null);     // 再将上层图片居中绘制到画布
		canvas.save(Canvas.MATRIX_SAVE_FLAG |
				Canvas.CLIP_SAVE_FLAG |
				Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
				Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
				Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.restore();
		// bmp2 is recycled, so the caller must not use it afterwards.
		bmp2.recycle();
		return newBmp;
	}
}
