/*
 * Splits a GIF file into numbered PNG frames. startDecoding opens the file, gives it to the
 * decoder and starts it. The decoder reports back through onDecodeStatus, which stores the frame
 * delays and posts message 0 to a FrameHandler, whose FrameSaveTask saves every frame in the
 * background through saveFrame. At the end the task sets the static finished flag and sends 7 to
 * resultHandler and 1 to the FrameHandler. setResultHandler must be called before saving ends,
 * since onPostExecute uses it.
 */
package com.android.gifsep.gifmerge.split;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import com.android.gifsep.gifmerge.gifview.GifDecodeListener;
import com.android.gifsep.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * GIF分割器
 */
public class GifSplitter extends Object implements GifDecodeListener {
	/**
	 * GIF文件
	 */
	private File gifFile;
    /**
     * 文件名称
     */
    private String fileName;
	/**
	 * GIF解码器
	 */
	private GifDecoder decoder;
	/**
	 * UI上下文
	 */
	private Context context;
	/**
	 * 分解后图片保存路径前缀
	 */
	private String outputPrefix;
	/**
	 * 每帧在GIF中的放映时间
	 */
	private int[] frameDelays;
	/**
	 * 是否显示分解进度条
	 */
	private Boolean showProgress;
	/**
	 * 是否完成
	 */
	public static boolean finished = false;
	/**
	 * 分解后的帧图片路径
	 */
	private List<String> framePaths;
	/**
	 * Receives message 7 once all frames are saved.
	 */
	private Handler resultHandler;
	private ProgressDialog progressDialog;
	private Handler frameHandler;
	private long startTime;
	private long endTime;

	/**
	 * 获取帧显示间隔
	 */
	public int[] getFrameDelays() {
		return frameDelays;
	}

	/**
	 * 获取分解后的文件列表
	 */
	public List<String> getFramePaths() {
		return framePaths;
	}

	/**
	 * 获取结果通知句柄
	 */
	public Handler getResultHandler() {
		return resultHandler;
	}

	public void setResultHandler(Handler handler) {

		this.resultHandler = handler;
	}

	public GifSplitter(File gif, String outputPrefix, Context context,
			Boolean showProgress) {
		this.gifFile = gif;
		this.outputPrefix = outputPrefix;
		this.context = context;
		this.showProgress = showProgress;
		this.decoder = new GifDecoder(this);
		this.fileName=gifFile.getName();
		// Handler() binds to the constructing thread's Looper, so the splitter must be built on a
		// thread that has one, such as the UI thread.
		frameHandler = new FrameHandler(this);
	}

	@Override
	public void onDecodeStatus(boolean isDecoded, int frameCount) {

		Logger.debug("System.out", "-------获得当前GIF解码状态：" + decoder.isDecoded());
		
		// The decoder's own state is checked; the callback's arguments are not read.
		if (decoder.isDecoded()) {
			progressDialog.dismiss();
			frameDelays = decoder.getFrameDelays();
			framePaths = new ArrayList<String>(frameDelays.length);
			Logger.debug("System.out","GIF图片的帧数：" + frameDelays.length);
			for (int i : frameDelays) {
				Logger.debug("System.out","每帧间隔的时间：" + i);
			}
			Logger.debug("System.out","开始分解GIF:");
			// Saving is started through the handler, so the AsyncTask is executed on that
			// handler's thread.
			frameHandler.sendEmptyMessage(0);
		}

	}

	class FrameSaveTask extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setTitle("提示");
			dialog.setMax(decoder.getFrameCount());
			dialog.setMessage("正在分解GIF:" + 0 + "/" + decoder.getFrameCount());
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			if (showProgress) {
				dialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			Bitmap currentFrame = null;
			for (int i = 0; i < decoder.getFrameCount(); i++) {
				currentFrame = decoder.getFrame(i);
				// Frames are numbered from 1 in file names and progress.
				saveFrame(i + 1, currentFrame, ".png");
				this.publishProgress(i + 1);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			dialog.setProgress(values[0]);
			dialog.setMessage("正在分解GIF:" + values[0] + "/" + decoder.getFrameCount());

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			// finished is set here and again when FrameHandler handles message 1.
			finished = true;
			resultHandler.sendEmptyMessage(7);
			frameHandler.sendEmptyMessage(1);
			endTime = System.currentTimeMillis();
			Logger.debug("System.out","分解gif图片时间： "
					+ (endTime - startTime) + "ms");
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			dialog.dismiss();
			super.onCancelled();
		}

	}

	/**
	 * 保存当前帧至指定路径
	 */
	public void saveFrame(int index, Bitmap frame, String suffix) {
		try {
			String savedPath = outputPrefix;// 保存路径
			// For "cat.gif" and index 3 the name is "cat_3.png", appended to outputPrefix with no
			// separator added. A name without "." makes substring throw, which is caught below,
			// and no frame is saved.
			String frameName =fileName.substring(0,fileName.indexOf("."))+ "_" + index + suffix;// 当前帧名称
			File savedFile = new File(savedPath + frameName);// 建立的文件路径

			if (framePaths==null) {
				framePaths = new ArrayList<String>(decoder.getFrameDelays().length);
			}

			Logger.debug("System.out","当前保存帧数为：" + framePaths.size());
			Logger.debug("System.out","处理后单帧图片保存路径:" + savedPath
					+ frameName);
			// The path is recorded before writing, so it stays listed even if the write fails.
			framePaths.add(savedPath + frameName);
			savedFile.createNewFile();
			FileOutputStream out = new FileOutputStream(savedFile);
			// 通过压缩将图片写入相应文件
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void startDecoding() {
		startTime = System.currentTimeMillis();
		try {
			FileInputStream in = new FileInputStream(gifFile);
			decoder.setInputStream(in);
			// The dialog exists before the decoder starts, since its end callback dismisses it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("解析GIF");
			progressDialog.setMessage("正在解析"+fileName + "中...");
			if(showProgress){
				progressDialog.show();
			}
			decoder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
