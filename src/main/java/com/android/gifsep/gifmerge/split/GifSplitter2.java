/*
 * Splits a GIF file into numbered PNG frame files and records each frame's delay. startDecoding
 * feeds the file to a GifDecoder and starts it; the decoder reports back through onDecodeStatus,
 * which, once decoding is complete, keeps the delay array and asks the WorkHandler to launch a
 * SplitTask. That task writes every frame through saveFrame on a background thread while updating
 * a progress dialog, then notifies the caller's handler and sets splitFinished. Call the
 * constructor, then setCallbackHandler, then startDecoding, in that order.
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
 * 该类可以对GIF图片进行分解，提取GIF的每帧间隔时间存入int数组，每帧的bitmap输出到SD卡指定目录
 * ①初始化后调用getFrameDelays()能获得每帧间隔时间的数据
 */
public class GifSplitter2 implements GifDecodeListener {

    /**
     * GIF解码器
     */
    private GifDecoder decoder;

    /**
     * 存放GIF每帧间隔时间
     */
    private int[] frameDelays;

    /**
     * 要分解的gif图片名
     */
    private String fileName;

    /**
     * 要分解的gif图片
     */
    private File gifFile;

    /**
     * 输出文件到SD卡的路径
     */
    private String outputDir;

    private ProgressDialog progressDialog;
    private Context context;

    /**
     * 是否显示进度
     */
    private Boolean showProgress;

    /**
     * 标识SplitTask是否完成
     */
    public static boolean splitFinished = false;

    /**
     * Set in startDecoding and onPostExecute; their difference is the logged decode-plus-split
     * time in milliseconds.
     */
    private long startTime;
    private long endTime;
    private Handler workHandler;

    /**
     * Null until onDecodeStatus creates it; saveFrame then appends one path per frame in frame
     * order.
     */
    private List<String> framePaths;

    /**
     * 获取存放每帧间隔时间的数组
     */
    public int[] getFrameDelays() {
        // Null until onDecodeStatus sees the decoder finished.
        return frameDelays;
    }

    public List<String> getFramePaths() {
        return framePaths;
    }

    private Handler callbackHandler;// 用来回调调用方的handler

    public Handler getCallbackHandler() {
        return callbackHandler;
    }

    public void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    /**
     * 
     * @param gifFile
     *            要分解的gif图片
     * @param outputDir
     *            输出图片的路径
     * @param context
     *            上下文
     * @param showProgress
     *            是否显示进度
     */
    public GifSplitter2(File gifFile, String outputDir, Context context, Boolean showProgress) {
        super();
        this.gifFile = gifFile;
        this.outputDir = outputDir;
        this.context = context;
        this.showProgress = showProgress;

        decoder = new GifDecoder(this);
        fileName = this.gifFile.getName();
        // The no-argument Handler constructor binds to the current thread's Looper, so the
        // splitter must be built on a thread that has one, and SplitTask is later started from
        // that thread.
        workHandler = new WorkHandler(this);
    }

    // 解码状态回调；解码完毕后开始分解帧
    @Override
    public void onDecodeStatus(boolean status, int frameIndex) {
        Logger.debug("System.out", "-------" + "获得当前GIF解码状态：" + decoder.isDecoded());
        // 解码中如果想要获得当前解码状态，可以使用decoder.isDecoded()
        if (decoder.isDecoded()) {// 当前为解码完毕状态
            // Relies on startDecoding having created this dialog; it is dismissed whether or not
            // it was shown.
            progressDialog.dismiss();
            frameDelays = decoder.getFrameDelays();
            framePaths = new ArrayList<String>(frameDelays.length);
            // 使用decoder.getFrameDelays()可以获得当前gif帧间隔时间数组
            Logger.debug("System.out", "GIF图片的帧数：" + frameDelays.length);
            for (int d : frameDelays) {
                Logger.debug("System.out", "每帧间隔的时间：" + d);
            }
            Logger.debug("System.out", "开始分解GIF:");
            // The split is posted to the WorkHandler rather than started here, so the AsyncTask is
            // executed from the handler's thread.
            workHandler.sendEmptyMessage(WorkHandler.MSG_START_SPLIT);
        }
    }

    /**
     * 返回的每一帧图片
     */
    public void saveFrame(int frame, Bitmap bitmap, String fileSuffix) {
        try {
            String path = String.valueOf(outputDir);
            // For "cat.gif", frame 3 and ".png" this gives "cat_3.png"; a name with no dot makes
            // substring throw, which is caught below, so no path is added for that frame.
            String name = fileName.substring(0, fileName.indexOf(".")) + "_" + frame + fileSuffix;
            // outputDir is joined without a separator, so it must end with one.
            File file = new File(path + name);
            framePaths.add(path + name);
            Logger.debug("System.out", "path:" + path + name);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 带进度对话框的帧分解与保存
     */
    class SplitTask extends AsyncTask<Void, Integer, Void> {
        private ProgressDialog progressDialog;// 显示进度

        /* SplitTask D/O NOT update UI directly */
        @Override
        protected Void doInBackground(Void... params) {
            // Frames are saved one at a time; index i is written as number i + 1, so the first
            // file is name_1.png.
            for (int i = 0; i < decoder.getFrameCount(); i++) {
                // 获取每帧bitmap图片
                Bitmap bitmap = decoder.getFrame(i);
                saveFrame(i + 1, bitmap, ".png");
                this.publishProgress(i + 1);// 这里会调用onProgressUpdate
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("提示");
            // The maximum equals the frame count, so the published values 1 to n fill the bar
            // exactly.
            progressDialog.setMax(decoder.getFrameCount());
            progressDialog.setMessage("正在分解GIF:" + "0/" + decoder.getFrameCount());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            if (showProgress) {
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
            progressDialog.setMessage("正在分解GIF:" + values[0] + "/" + decoder.getFrameCount());
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            splitFinished = true;
            // 通知回调方帧分解完成
            callbackHandler.sendEmptyMessage(7);
            // WorkHandler sets splitFinished again when it handles this message.
            workHandler.sendEmptyMessage(WorkHandler.MSG_SPLIT_DONE);
            endTime = System.currentTimeMillis();
            Logger.debug("System.out", "分解gif图片时间： " + (endTime - startTime) + "ms");
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
            super.onCancelled();
        }
    }

    /**
     * 开始进行gif帧分解
     */
    public void startDecoding() {
        startTime = System.currentTimeMillis();
        try {
            FileInputStream fis = null;

            // If the file cannot be opened, the exception is caught below, so no dialog appears
            // and decoding never starts.
            fis = new FileInputStream(gifFile);
            decoder.read(fis);// 设置资源
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("解析GIF");
            progressDialog.setMessage("正在解析" + fileName + "中...");
            if (showProgress) {
                progressDialog.show();
            }
            // Decoding runs off the calling thread; its result comes back through onDecodeStatus.
            decoder.start();// 开启子线程进行解析
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
