/*
 * Overlays one bitmap onto every frame of an existing GIF and encodes the result beside the source
 * as a new GIF named with _new. startMerge checks the paths, stores a scaled copy of the overlay
 * and posts the prepare message. MergeHandler then shows progress and starts GifSplitter, which
 * reports back through the same handler. A split success starts SplitThread to draw the overlay on
 * each frame, and JavaMergeThread then encodes the frames. The listener gets the outcome before
 * reset clears the state. Worker threads write the fields and the handler reads them, so the
 * message order is what sequences them. mergeFrames is a separate path: it runs MergeRunnable with
 * a per-frame overlay and reports to its own callback.
 */
package com.android.gifsep.gifmerge;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;

import com.android.gifsep.gifmerge.split.GifSplitter;
import com.android.gifsep.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class GifMerger {
	/**
	 * The split frames are written here, and prepareOutput creates the directory when it is
	 * missing.
	 */
	private static final String OUTPUT_DIR =Environment
			.getExternalStorageDirectory().getPath() + "/caiman/hecheng/";
	/**
	 * These are the MergeHandler message codes. Only MSG_DRAW_START is used there by name; every
	 * other case matches a literal number, so a changed value here must be changed there too.
	 */
	private static final int MSG_SPLIT_FAILED = 0;
	public static final int MSG_DRAW_START = 7;
	private static final int MSG_MERGE_OK = 5;
	private static final int MSG_MERGE_FAILED = 4;
	private static final int MSG_SPLIT_ABORTED = 2;
	private static final int MSG_SPLIT_OK = 1;
	private static final int MSG_PREPARE = 6;
	private static final int MSG_DRAW_DONE = 3;
	private static final int MSG_MERGE_START = 8;
	private static final int MSG_SHOW_PROGRESS = 9;
	private static final int MSG_HIDE_PROGRESS = 10;
	private static final int MSG_FINISH = 11;

	String[] newFramePaths;
	GifSplitter splitter;
	int[] delays;
	
	Boolean showProgress = false;
	
	Bitmap scaledBitmap;
	
	float scaleX,scaleY;

	GifMergeCallback listener;
	ProgressDialog progressDialog;

	/**
	 * Static, so it is shared by all instances; loadBitmaps fills it and reset clears it.
	 */
	static Bitmap[] frameBitmaps = null;

	List<String> framePaths;

	Context context;
	String outputPath;
	private String sourcePath;
	private CharSequence title;

	long startTime, endTime;

	public GifMerger(Context context) {
		this.context = context;

	}

	public void setListener(GifMergeCallback l) {
		this.listener = l;
	}

	/**
	 * 传入原始GIF路径以及需要合成的图片和图层，生成的GIF名称将在原GIF图片名称后加_new结尾
	 * 
	 * @param sourcePath
	 *            ：原始GIF路径
	 * @param bitmap
	 *            ：需要合成到GIF中的Bitmap图片
	 * @param sx
	 *            ：图片的横向放大倍数，默认为1
	 * @param sy
	 *            ：图片的纵向放大倍数，默认为1
	 * @param showProgress
	 *            ：是否展示合成的进度条
	 */
	public void startMerge(String sourcePath, Bitmap bitmap, float sx,
			float sy, Boolean showProgress, float originalWidth, float originalHeight, float targetWidth, float targetHeight) {
		// Case 10 of the handler subtracts this to log the total run time.
		startTime = System.currentTimeMillis();

		// A missing source posts only hide-progress, so the listener gets no callback on that
		// path.
		if (prepareOutput(sourcePath)) {
			configure(sourcePath, bitmap, sx, sy, showProgress, originalWidth, originalHeight, targetWidth, targetHeight);
			handler.sendEmptyMessage(MSG_PREPARE);
		} else {
			handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
		}
	}

	private Boolean prepareOutput(String path) {
		Boolean canWrite = false;

		Logger.debug("System.out", "需要生成的文件路径为：" + path);
		// The output path is derived and any old output deleted even when the source is missing;
		// only the return value reflects existence.
		if (path != null && path.length() > 0) {
			File sourceFile = new File(path);
			if (sourceFile.exists()) {
				canWrite = true;
			} else {
				canWrite = false;
			}

			// The text from the last dot onward is replaced with _new.gif, e.g. /sd/a.gif becomes
			// /sd/a_new.gif.
			outputPath = path.replace(path.substring(path.lastIndexOf(".")),
					"_new.gif");

			File f = new File(outputPath);
			if (f.exists()) {
				if (f.delete()) {
					Logger.debug("System.out", "删除已生成的gif成功！");
				} else {
					Logger.debug("System.out", "删除已生成的gif失败！");
				}
			} else {
				Logger.debug("System.out", "不存在已经生成的gif文件！");
			}

			File d = new File(OUTPUT_DIR);
			if (!d.exists()) {
				d.mkdirs();
			}
		}
		return canWrite;
	}

	private void configure(String sourcePath, Bitmap bitmap, float sx,
			float sy, Boolean s, float originalWidth, float originalHeight, float targetWidth, float targetHeight) {
		// Non-positive factors fall back to 1, e.g. sx = 0 gives scaleX = 1.
		if (sx <= 0) {
			scaleX = 1;
		} else {
			scaleX = sx;
		}
		if (sy <= 0) {
			scaleY = 1;
		} else {
			scaleY = sy;
		}

		this.sourcePath = sourcePath;
		
		// Callers pass heights in the width slots and widths in the height slots (ph, pw, th, tw),
		// so na is the height on the GIF's 376 side and nb the width on its 300 side; scaleBitmap
		// takes width then height, so nb is passed first. Example: 188 over 376 gives na = 188.
		float na = 376*targetWidth / originalWidth;
		float nb = 300*targetHeight / originalHeight;
		
		scaledBitmap = scaleBitmap(bitmap, nb, na);
		this.showProgress = s;

	}

	final Bitmap scaleBitmap(Bitmap origin, float nw, float nh) {
		int height = origin.getHeight();
		int width = origin.getWidth();
		// Scale factors are target over current size: a 100x50 origin with nw 200 and nh 25 gives
		// factors 2 and 0.5, so the result is 200x25, with filtering on.
		float scaleWidth = nw / width;
		float scaleHeight = nh / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
	}

	final void splitGif() {
		long s = System.currentTimeMillis();
		File f = new File(sourcePath);
		if (f.exists()) {
			splitter = new GifSplitter(f, OUTPUT_DIR, context, showProgress);
			// Split results come back as messages on this handler, where codes 0, 1 and 2 are
			// handled.
			splitter.setResultHandler(handler);
			splitter.startDecoding();
		}
		Logger.debug("System.out", "分解GIF图片共计耗时： " + (System.currentTimeMillis() - s)
				+ "ms");
	}

	final void startDrawFrames() {
		SplitThread st = new SplitThread(this);
		st.start();
	}

	/**
	 * The callback's onMergeStart runs on the calling thread. Every later callback runs on the new
	 * worker thread, not the handler.
	 */
	public  void mergeFrames(List<String> sourceFrames,List<String> framePath, List<Float> rateW,List<Float> rateH, List<Float> targetWs,List<Float> targetHs,List<Float> originalWs,List<Float> originalHs, final int delay,
			final String output, final GifMergeCallback l) {
		l.onMergeStart();
		new Thread(new MergeRunnable(this, sourceFrames, framePath, rateW, rateH, targetWs, originalWs,targetHs,originalHs, output, delay, l)).start();
	}
	
	final void startJavaMerge() {
		JavaMergeThread mt = new JavaMergeThread(this);
		mt.start();
	}

	// lets the merge thread reach the private cleanup
	static void deleteFrameFiles(GifMerger merger, String[] paths) {
		merger.deleteFiles(paths);
	}

	private void deleteFiles(String[] paths) {
		// Null or empty arrays and null entries are skipped, and failed deletions are ignored.
		if (paths == null) {
			return;
		}
		if (paths.length == 0) {
			return;
		}
		for (String p : paths) {
			if (p != null) {
				File f = new File(p);
				if (f.exists()) {
					f.delete();
				}
			}
		}
	}

	private void loadBitmaps() {
		// Each entry is the decoded frame or null when decoding failed, in newFramePaths order.
		frameBitmaps = new Bitmap[newFramePaths.length];
		for (int i = 0; i < newFramePaths.length; i++) {
			Bitmap b = decodeBitmap(new File(newFramePaths[i]));
			frameBitmaps[i] = b;
		}
		Logger.debug("System.out", "bitmaps的长度：" + frameBitmaps.length);
		Logger.debug("System.out", "delays的长度：" + delays.length);
		// Needs delays to be non-empty, or this indexing throws.
		Logger.debug("System.out", "delays的间隔：" + delays[0]);
		Logger.debug("System.out", "gif保存的路径：" + outputPath);
	}

	/**
	 * Any decode exception is printed, and null is returned instead.
	 */
	private Bitmap decodeBitmap(File f) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis;
			fis = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The listener, handler, showProgress and timing fields are left untouched, so only the
	 * per-run data is cleared.
	 */
	final void reset() {
		this.context = null;
		this.sourcePath = null;
		this.outputPath = null;
		this.scaledBitmap = null;
		this.title = null;

		frameBitmaps = null;

		this.delays = null;
		this.framePaths = null;
		this.newFramePaths = null;
		this.splitter = null;
		this.progressDialog = null;
		
		this.scaleX = 0;
		this.scaleY = 0;
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds this
	 * object, so every message case runs on that thread.
	 */
	Handler handler = new MergeHandler(this);
}
