/*
 * Receives each stage of an MMS send from the send library and maps it onto the editor. UI work
 * such as toasts, dialogs and opening the status screen is posted to mainHandler as small
 * runnables, while progress goes straight to sendStatus. Stages that end the send in failure also
 * clear sendingFlag. Progress either jumps through addProgress or, for stages that start a wait,
 * gets a target 15 or 20 above the current value, reached over 8 seconds in 1-second steps, with
 * idleTime set 8000 ms ahead.
 */
package com.android.gifsep;

import android.content.Intent;

import cn.quaveza.mms.MmsSendParams;
import cn.quaveza.mms.SendCallback;

import com.android.gifsep.mms.statuspage.MmsSendStatusActivity;

class SendStatusListener implements SendCallback {
    final MMSEditorActivity activity;

    SendStatusListener(MMSEditorActivity mmseditoractivity) {
        activity = mmseditoractivity;
    }

    /**
     * Prepare and start change neither progress nor UI.
     */
    @Override
    public void onPrepare(MmsSendParams busymode) {
    }

    @Override
    public void onTooEarly(MmsSendParams busymode) {
        activity.mainHandler.post(new ResetSendStateRunnable(this));
    }

    @Override
    public void onTimeCheck(MmsSendParams busymode) {
        // For example, with progress at 40 this calls setBounds(40, 55, 8, 1) and sets idleTime
        // 8000 ms from now; onPreSendStart repeats the same steps.
        int i = activity.sendStatus.progress + 15;
        activity.sendStatus.idleTime = 8000L + System.currentTimeMillis();
        activity.sendStatus.setBounds(activity.sendStatus.progress, i, 8, 1);
    }

    @Override
    public void onNoServerTime(MmsSendParams busymode) {
        activity.mainHandler.post(new NetworkErrorRunnable(this));
        // sendingFlag is cleared at once on the calling thread, while the toast waits for the main
        // thread.
        activity.sendingFlag = false;
    }

    @Override
    public void onUnsupportedContent(MmsSendParams busymode) {
        activity.mainHandler.post(new DismissProgressTask(this));
    }

    @Override
    public void onServerTimeGot(MmsSendParams busymode) {
        activity.sendStatus.addProgress(1);
    }

    @Override
    public void onStart(MmsSendParams busymode) {
    }

    @Override
    public void onDirectSendEnd(MmsSendParams res) {
        // A failed preview posts the failure task, sets four static check flags on MmsSendParams
        // back to true and ends the send; a successful one posts the task that opens the send
        // status.
        if (!res.previewSuccess) {
            activity.mainHandler.post(new SendFailedTask(this));
            MmsSendParams.feeRequired = true;
            MmsSendParams.checkMonthLimit = true;
            MmsSendParams.checkDayLimitSeq = true;
            MmsSendParams.checkValidSeq = true;
            activity.sendingFlag = false;
        } else {
            activity.mainHandler.post(new OpenSendStatusTask(this));
        }

    }

    @Override
    public void onSendingWithList(MmsSendParams result) {
        activity.mainHandler.post(new NoOpRunnable(this));
    }

    @Override
    public void onSendingAfter(MmsSendParams result) {
        // Only the failure branch clears sendingFlag; on success a task is posted and the send
        // stays marked as running.
        if (result.success) {
            activity.mainHandler.post(new NullTask(this));
        } else {
            activity.mainHandler.post(new UploadFailedTask(this));
            activity.sendingFlag = false;
        }
    }

    @Override
    public void onCancelled(MmsSendParams result) {
        activity.mainHandler.post(new IdleTask(this));
    }

    @Override
    public void onRetry(MmsSendParams result) {
        // Follows the same success/failure pattern as onSendingAfter, with different tasks.
        if (result.success) {
            activity.mainHandler.post(new PlaceholderTask(this));
        } else {
            activity.mainHandler.post(new ComposeFailedTask(this));
            activity.sendingFlag = false;
        }
    }

    @Override
    public void onFinished(MmsSendParams res) {
        if (res.success) {
            // Only a successful preview with no sendTime closes the editor and opens
            // MmsSendStatusActivity; any other finish leaves the screen unchanged.
            if (res.preview && res.sendTime == null) {
                activity.finish();
                Intent intent = new Intent(activity, MmsSendStatusActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onPreSendStart(MmsSendParams busymode) {
        int i = activity.sendStatus.progress + 15;
        activity.sendStatus.idleTime = 8000L + System.currentTimeMillis();
        activity.sendStatus.setBounds(activity.sendStatus.progress, i, 8, 1);
    }

    @Override
    public void onPreSendFailed(MmsSendParams busymode) {
        // Each of the three pre-send failure callbacks posts its own dialog and clears sendingFlag
        // only when success is false, yet adds 15 to progress in every case.
        if (!busymode.success) {
            activity.mainHandler.post(new ShowResultTask(this, busymode));
            activity.sendingFlag = false;
        }
        activity.sendStatus.addProgress(15);
    }

    @Override
    public void onPreSendFailedWithValidSeq(MmsSendParams busymode) {
        if (!busymode.success) {
            activity.mainHandler.post(new ShowFailDialogRunnable(this, busymode));
            activity.sendingFlag = false;
        }
        activity.sendStatus.addProgress(15);
    }

    @Override
    public void onPreSendFailedDayLimit(MmsSendParams result) {
        if (!result.success) {
            activity.mainHandler.post(new ShowRetryDialogRunnable(this, result));
            activity.sendingFlag = false;
        }
        activity.sendStatus.addProgress(15);
    }

    @Override
    public void onFeeCharged(MmsSendParams busymode) {
        // The fee, trial and combo callbacks only post main-thread tasks, passing the result to
        // the tasks that take one.
        activity.mainHandler.post(new ShowTaskDialogTask(this, busymode));
    }

    @Override
    public void onFreeTrial(MmsSendParams busymode) {
        activity.mainHandler.post(new VerifyFeeFailedTask(this));
    }

    @Override
    public void onComboChecked(MmsSendParams busymode) {
        activity.mainHandler.post(new ShowOrderDialogTask(this, busymode));
    }

    @Override
    public void onComboDenied(MmsSendParams busymode) {
        activity.mainHandler.post(new ShowMessageTask(this, busymode));
    }

    @Override
    public void onComboStart(MmsSendParams busymode) {
        // Combo, fee-check and direct-send starts aim 20 above the current progress instead of 15;
        // the timing is the same.
        int i = activity.sendStatus.progress + 20;
        activity.sendStatus.idleTime = 8000L + System.currentTimeMillis();
        activity.sendStatus.setBounds(activity.sendStatus.progress, i, 8, 1);
    }

    @Override
    public void onAfterSend(MmsSendParams busymode) {
        // Progress is added before previewSuccess is checked, so it advances even when no success
        // task is posted.
        activity.sendStatus.addProgress(20);
        if (busymode.previewSuccess) {
            activity.mainHandler.post(new SubmitSuccessTask(this));
        }
    }

    @Override
    public void onComboLimited(MmsSendParams busymode) {
        activity.sendStatus.addProgress(15);
    }

    @Override
    public void onFeeCheckStart(MmsSendParams busymode) {
        int i = activity.sendStatus.progress + 20;
        activity.sendStatus.idleTime = 8000L + System.currentTimeMillis();
        activity.sendStatus.setBounds(activity.sendStatus.progress, i, 8, 1);
    }

    @Override
    public void onDirectSendStart(MmsSendParams busymode) {
        int i = activity.sendStatus.progress + 20;
        activity.sendStatus.idleTime = 8000L + System.currentTimeMillis();
        activity.sendStatus.setBounds(activity.sendStatus.progress, i, 8, 1);
    }

    @Override
    public void onFeeDone(MmsSendParams busymode) {
        activity.sendStatus.addProgress(20);
    }

    @Override
    public void onProgress(MmsSendParams busymode) {
        activity.sendStatus.addProgress(20);
    }
}
