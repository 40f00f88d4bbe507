/*
 * Keeps global layout metrics in mutable static fields, alongside a static bitmap cache keyed by
 * asset path. loadBitmap decodes an asset once, caches it, and first scales it by imageScale when
 * its path is registered by initNinePatchNames and AppConfig.screenScale is not 1. recycleCache
 * recycles every cached bitmap and drops the map, which loadBitmap recreates on its next call.
 * Bitmaps handed out before a recycle must therefore not be drawn afterwards.
 */
package sms.purchasesdk.cartoon.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sms.purchasesdk.cartoon.util.AppConfig;
import sms.purchasesdk.cartoon.util.AppLogger;

public class ImageHelper {
	public static int spareInt =0;
	public static int defaultPadding = 20;
	public static int defaultButtonHeight = 80;
	public static int defaultRowHeight = 55;
	public static int designWidth = 480;
	/**
	 * Height of ConfirmDialog2's header block, which is split between the title row, the divider
	 * and the message.
	 */
	public static int contentHeight = 300;
	public static int buttonTextSize = 20;
	
	public static int smallGap=5;
	public static int tinyGap=5;
	public static int mediumGap=15;
	
	public static float largeButtonHeight=40;
	public static float heroHeight=80;
	
	/**
	 * When true, styleButton sizes buttons to 60% of screen width instead of the parent's width.
	 */
	public static Boolean isLargeScreen =false;
	public static int maxImageSize =100;
	public static float widthScale  =1.0f;
	public static float imageScale  =1.0f;
	public static float heightScale  =1.0f;
	
	public static int contentTopMargin=10;
	
	public static float densityScale  =1.0f;
	
	//弹出框标题
	public static float titleTextSize  =16;
	
	//底部按钮
	public static int buttonTopMargin  =20;
	
	public static int titlePaddingTop  =10;
	public static int titlePaddingBottom  =10;
	
	public static float subtitleTextSize  =16;
	public static float bodyTextSize  =18;
	public static float textSizeLarge  =20;
	
	//图片缓存
	private static HashMap bitmapCache = new HashMap();
	/**
	 * Asset paths that loadBitmap scales by imageScale before caching.
	 */
	private static ArrayList ninePatchNames = new ArrayList();
	
	
	// --------------
	// Image Helpers
	// --------------
	public static Bitmap scaleBitmapByFactor(float wf, float hf, Bitmap bm) {
		// bw holds the height and bh the width, and createBitmap receives them as width bh and
		// height bw, so the whole bitmap is copied. A side of 1 px or less is not scaled; for
		// example, a 1 px tall line is stretched only horizontally.
		Matrix matrix = new Matrix();
		Bitmap resizedBitmap = null;
		int bw = bm.getHeight();
		int bh = bm.getWidth();
		if (bw > 1 && bh > 1) {
			matrix.postScale(wf, hf);
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bh, bw, matrix, true);
		} else if (bw <= 1) {
			matrix.postScale(wf, 1.0f);
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bh, bw, matrix, true);
		} else if (bh <= 1) {
			matrix.postScale(1.0f, hf);
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bh, bw, matrix, true);
		}

		return resizedBitmap;

	}

	
	public static Bitmap loadImage(Context context, String imagePath) {
		return  loadBitmap(context, imagePath);
	}
	
	/**
	 * At a screenScale of exactly 1, the same bitmap object is returned. loadBitmap compares by
	 * reference to decide whether to recycle the original.
	 */
	public static Bitmap scaleForDensity(Bitmap bm) {
		if (AppConfig.screenScale > 1.0f) {
			return  scaleBitmapByFactor(imageScale,imageScale,bm);
		}else if (AppConfig.screenScale < 1.0f){
			return  scaleBitmapByFactor(imageScale,imageScale,bm);
		}
		return bm;
	}
	
	//清除位图的缓存
	public static void recycleCache(){
		if (null != bitmapCache ) {
		 
			for (Map.Entry<String,Bitmap> entry : (Set<Map.Entry<String,Bitmap>>)bitmapCache.entrySet()) {
				Bitmap nowBitmap = entry.getValue();
				if (nowBitmap != null && !nowBitmap.isRecycled()) {
					nowBitmap.recycle();
				}
				
			}

			System.gc();
			bitmapCache.clear();
			if (bitmapCache.isEmpty()) {
				bitmapCache = null;
			}
			bitmapCache = null;
			
		}
		
	}
	
	// Images in this list are scaled to the screen density when loaded
	private static boolean isNinePatchName(String imagePath) {
		return ninePatchNames.contains(imagePath);
	}
	
	public static Bitmap loadBitmap(Context context, String imagePath) {
		Bitmap bitMap =null;
		// A null cache means recycleCache has run, so a new empty map is created and the lookup is
		// skipped.
		if (null == bitmapCache ) {
			bitmapCache = new HashMap();
		} else {
			bitMap = (Bitmap)bitmapCache.get(imagePath);
		}
		// A cache hit returns the shared instance, so callers must not recycle it themselves.
		if (null != bitMap) {
			return bitMap;
		}

		AssetManager am = context.getAssets();
		InputStream inputStream = null ;
		
		try {
			
			inputStream = am.open(imagePath);

			BitmapFactory.Options opts =new BitmapFactory.Options();
			opts.inPreferredConfig =Bitmap.Config.RGB_565;
			bitMap = BitmapFactory.decodeStream(inputStream, null ,opts);
			
			
			if (isNinePatchName(imagePath)) {
				Bitmap scaledBitmap = ImageHelper.scaleForDensity(bitMap);
				// Bitmap.createBitmap can return its source when the scale changes nothing. The
				// reference check keeps the original from being recycled while it is the bitmap
				// being cached.
				if (scaledBitmap != bitMap) {
					bitMap.recycle();
					System.gc();
				}
				bitMap = scaledBitmap;
				bitmapCache.put(imagePath, bitMap);
			}else {
				bitmapCache.put(imagePath, bitMap);
			}
			
			
		} catch (IOException e) {
			AppLogger.error("ReadImageFile", "read image fail.......");
			e.printStackTrace();
			bitMap = null;
		}

		return bitMap;
	}
	/**
	 * Must run before the listed assets are first loaded, because loadBitmap returns cache hits
	 * without checking this list and an image cached unscaled stays unscaled.
	 */
	public static void initNinePatchNames(){
		
		if(ninePatchNames.size() !=0){
			ninePatchNames.clear();
		}
		ninePatchNames.add("dmiap/smsimage/vertical/title2_bg.png");
		ninePatchNames.add("dmiap/smsimage/vertical/button_back.png");

		
		ninePatchNames.add("dmiap/smsimage/vertical/icon_success.png");
		ninePatchNames.add("dmiap/smsimage/vertical/icon_false.png");
		ninePatchNames.add("dmiap/smsimage/vertical/icon_info.png");

		ninePatchNames.add("dmiap/smsimage/vertical/infoline.png");
		ninePatchNames.add("dmiap/smsimage/vertical/button_back.png");
		ninePatchNames.add("dmiap/smsimage/vertical/button_back_Press.png");
		ninePatchNames.add("dmiap/smsimage/vertical/top_button_back.png");
		ninePatchNames.add("dmiap/smsimage/vertical/top_button_back_press.png");
		
	}

}
