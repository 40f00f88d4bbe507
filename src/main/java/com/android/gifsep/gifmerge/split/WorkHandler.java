/*
 * Runs the two split stages on the Looper of the thread that built it: starting a SplitTask, and
 * recording completion in the shared static flag.
 */
package com.android.gifsep.gifmerge.split;

import android.os.Handler;
import android.os.Message;

/**
 * 工作线程处理器
 */
class WorkHandler extends Handler {

    /**
     * 开始分解帧
     */
    static final int MSG_START_SPLIT = 0;

    /**
     * 帧分解处理完毕
     */
    static final int MSG_SPLIT_DONE = 1;

    final GifSplitter2 splitter;

    WorkHandler(GifSplitter2 splitter) {
        this.splitter = splitter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_START_SPLIT:
            // 开始帧分解
            splitter.new SplitTask().execute();
            break;
        case MSG_SPLIT_DONE:
            // 帧分解任务完成
            GifSplitter2.splitFinished = true;
            break;
        default:
            break;
        }
    }
}
