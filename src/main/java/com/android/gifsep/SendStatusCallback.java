/*
 * Turns each stage event of an MMS send into UI updates on the activity. Stage-start events open a
 * progress window on activity.sendCallback, and completion events advance it with addProgress.
 * Toasts and dialogs are wrapped in small Runnables posted to uiHandler2, so they run on that
 * handler's thread rather than the caller's. Failure paths clear activity.isBusy, the flag
 * AsyncStartListener set before doSend.
 */
package com.android.gifsep;

import android.content.Intent;

import cn.quaveza.mms.MmsSendParams;
import cn.quaveza.mms.SendCallback;

import com.android.gifsep.mms.statuspage.MmsSendStatusActivity;

class SendStatusCallback implements SendCallback
{
    final MMSEditorActivityLong activity;
    
    SendStatusCallback(MMSEditorActivityLong activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPrepare(MmsSendParams info)
    {
    }

    @Override
    public void onTooEarly(MmsSendParams info)
    {
        // Only resets the busy flag and the dialog; no message is shown.
        activity.uiHandler2.post(new ResetAndRetryRunnable(this));
    }

    @Override
    public void onTimeCheck(MmsSendParams info)
    {
        // Opens a window 15 units above the current progress, with idleTime 8000 ms after now. For
        // progress 30, setBounds receives 30 and 45.
        int i = 15 + activity.sendCallback.progress;
        activity.sendCallback.idleTime = 8000L + System.currentTimeMillis();
        activity.sendCallback.setBounds(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void onNoServerTime(MmsSendParams info)
    {
        activity.uiHandler2.post(new NetworkErrorToastRunnable(this));
        // isBusy is cleared here on the calling thread, before the posted toast has run.
        activity.isBusy = false;
    }

    @Override
    public void onUnsupportedContent(MmsSendParams info)
    {
        activity.uiHandler2.post(new FinishLoadingRunnable(this));
    }

    @Override
    public void onServerTimeGot(MmsSendParams info)
    {
        // Advances by just 1 unit, unlike the 15- and 20-unit steps of other stages.
        activity.sendCallback.addProgress(1);
    }

    @Override
    public void onStart(MmsSendParams info)
    {
    }

    @Override
    public void onDirectSendEnd(MmsSendParams info)
    {
        if (info.previewSuccess)
        {
            activity.uiHandler2.post(new SendSuccessRunnable(this));
        } else
        {
            activity.uiHandler2.post(new SendFailedRunnable(this));
            // On failure, all four static check flags are set back to true; SendSuccessRunnable
            // does the same reset on success.
            MmsSendParams.checkValidSeq = true;
            MmsSendParams.checkDayLimitSeq = true;
            MmsSendParams.checkMonthLimit = true;
            MmsSendParams.feeRequired = true;
            activity.isBusy = false;
        }
    }

    @Override
    public void onSendingWithList(MmsSendParams info)
    {
        activity.uiHandler2.post(new PostStartNoop(this));
    }

    @Override
    public void onSendingAfter(MmsSendParams info)
    {
        // On failure, isBusy is cleared here, because UploadFailedRunnable only hides the dialog
        // and toasts.
        if (info.success)
        {
            activity.uiHandler2.post(new PostOkNoop(this));
        } else
        {
            activity.uiHandler2.post(new UploadFailedRunnable(this));
            activity.isBusy = false;
        }
    }

    @Override
    public void onCancelled(MmsSendParams info)
    {
        activity.uiHandler2.post(new PostNoop(this));
    }

    @Override
    public void onRetry(MmsSendParams info)
    {
        if (info.success)
        {
            activity.uiHandler2.post(new PostDoneNoop(this));
        } else
        {
            activity.uiHandler2.post(new ComposeFailedRunnable(this));
            activity.isBusy = false;
        }
    }

    @Override
    public void onFinished(MmsSendParams info)
    {
        // Opens the status page only for a successful preview send whose sendTime is null. finish
        // only schedules the close, so startActivity still works afterwards.
        if ((info.success) && (info.preview) && (info.sendTime == null))
        {
            activity.finish();
            Intent intent = new Intent(activity, MmsSendStatusActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onPreSendStart(MmsSendParams info)
    {
        int i = 15 + activity.sendCallback.progress;
        activity.sendCallback.idleTime = 8000L + System.currentTimeMillis();
        activity.sendCallback.setBounds(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void onPreSendFailed(MmsSendParams info)
    {
        // Progress advances by 15 whether or not the check failed, matching the 15-unit window
        // onPreSendStart opened.
        if (!info.success)
        {
            // ErrorMessageRunnable hides the dialog and toasts info.errorMessage.
            activity.uiHandler2.post(new ErrorMessageRunnable(this, info));
            activity.isBusy = false;
        }
        activity.sendCallback.addProgress(15);
    }

    @Override
    public void onPreSendFailedWithValidSeq(MmsSendParams info)
    {
        if (!info.success)
        {
            // Same shape as onPreSendFailed, but the failure shows a SendFailDialog through
            // ShowResultDialogRunnable.
            activity.uiHandler2.post(new ShowResultDialogRunnable(this, info));
            activity.isBusy = false;
        }
        activity.sendCallback.addProgress(15);
    }

    @Override
    public void onPreSendFailedDayLimit(MmsSendParams info)
    {
        if (!info.success)
        {
            // Same shape again; the failure shows a dialog through ShowRetryDialogRunnable.
            activity.uiHandler2.post(new ShowRetryDialogRunnable(this, info));
            activity.isBusy = false;
        }
        activity.sendCallback.addProgress(15);
    }

    @Override
    public void onFeeCharged(MmsSendParams info)
    {
        // Shows an ErtimeDialog; isBusy is left unchanged here.
        activity.uiHandler2.post(new ShowErrorDialogRunnable(this, info));
    }

    @Override
    public void onFreeTrial(MmsSendParams info)
    {
        activity.uiHandler2.post(new ChargeVerifyFailedRunnable(this));
    }

    @Override
    public void onComboChecked(MmsSendParams info)
    {
        // ShowWarningDialogRunnable clears isBusy itself before showing its dialog.
        activity.uiHandler2.post(new ShowWarningDialogRunnable(this, info));
    }

    @Override
    public void onComboDenied(MmsSendParams info)
    {
        // ToastMessageRunnable toasts errorMessage, hides the dialog and clears isBusy.
        activity.uiHandler2.post(new ToastMessageRunnable(this, info));
    }

    @Override
    public void onComboStart(MmsSendParams info)
    {
        // Same window pattern as onPreSendStart, but 20 units wide; for progress 45 it is 45 to
        // 65.
        int i = 20 + activity.sendCallback.progress;
        activity.sendCallback.idleTime = 8000L + System.currentTimeMillis();
        activity.sendCallback.setBounds(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void onAfterSend(MmsSendParams info)
    {
        activity.sendCallback.addProgress(20);
        // The 20-unit step is applied before the check, so progress moves even when no toast
        // follows.
        if (info.previewSuccess)
            activity.uiHandler2.post(new SuccessToastRunnable(this));
    }

    @Override
    public void onComboLimited(MmsSendParams info)
    {
        activity.sendCallback.addProgress(15);
    }

    @Override
    public void onFeeCheckStart(MmsSendParams info)
    {
        int i = 20 + activity.sendCallback.progress;
        activity.sendCallback.idleTime = 8000L + System.currentTimeMillis();
        activity.sendCallback.setBounds(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void onDirectSendStart(MmsSendParams info)
    {
        int i = 20 + activity.sendCallback.progress;
        activity.sendCallback.idleTime = 8000L + System.currentTimeMillis();
        activity.sendCallback.setBounds(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void onFeeDone(MmsSendParams info)
    {
        activity.sendCallback.addProgress(20);
    }

    @Override
    public void onProgress(MmsSendParams info)
    {
        activity.sendCallback.addProgress(20);
    }
}
