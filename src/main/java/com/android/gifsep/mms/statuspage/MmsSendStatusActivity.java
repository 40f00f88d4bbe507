/*
 * Shows the send status screen, clears the pending content and the cropped temp file, and closes
 * itself after five seconds. The back key and the back button cancel that timer and close the
 * screen at once, so the timed finish does not run later.
 */
package com.android.gifsep.mms.statuspage;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.android.gifsep.MMSEditorActivity;
import com.android.gifsep.sdk.R;

import java.io.File;
import java.util.Timer;

/**
 * 这个是彩信发送的状态
 */
public class MmsSendStatusActivity extends Activity {

    /**
     * Set to null once cancelled, which makes cancelAndFinish safe to call more than once.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_send_status_activity);
        clearTempFile();
        timer = new Timer();
        // 5000 ms after creation the task calls finish unless the timer was cancelled first.
        timer.schedule(new FinishTimerTask(this), 5000);
    }

    /**
     * 清除缓存文件
     */

    public static void clearTempFile() {
        // Static, so it resets fields shared with the editor screen and can be called without an
        // instance.
        MMSEditorActivity.pendingContent = "";
        // 删除缓存文件
        if (MMSEditorActivity.cropOutputPath != null) {
            File file = new File(
                    MMSEditorActivity.cropOutputPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press of a held back key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            cancelAndFinish();
        }
        // The default back handling still runs after the timer is cancelled.
        return super.onKeyDown(keyCode, event);
    }

    private void cancelAndFinish() {
        if (timer != null) {
            // Cancelling drops the pending finish task so it cannot call finish after the screen
            // has closed.
            timer.cancel();
            timer = null;
        }
        finish();
    }

    /**
     * Same effect as the back key: cancel the timer, then finish.
     */
    public void btOnBackClick(View v) {
        cancelAndFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
