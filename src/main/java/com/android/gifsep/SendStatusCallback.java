package com.android.gifsep;

import android.content.Intent;

import cn.quaveza.a.a.b;
import cn.quaveza.a.a.d;

import com.android.gifsep.mms.statuspage.MmsSendStatusActivity;

/**
 * Receives the send events. Every UI change is posted to uiHandler2, while progress, deadline and
 * isBusy are changed directly on the calling thread.
 */
class SendStatusCallback implements d
{
    final MMSEditorActivityLong activity;
    
    SendStatusCallback(MMSEditorActivityLong activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(b info)
    {
    }

    @Override
    public void b(b info)
    {
        // isBusy is cleared inside the posted runnable, not here.
        activity.uiHandler2.post(new ResetAndRetryRunnable(this));
    }

    @Override
    public void c(b info)
    {
        // Animates the bar 15 points past the current value, e.g. 40 to 55, and moves the deadline
        // to 8000 ms after now.
        int i = 15 + activity.sendCallback.progress;
        activity.sendCallback.deadline = 8000L + System.currentTimeMillis();
        activity.sendCallback.animateProgress(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void d(b info)
    {
        // isBusy is cleared at once, before the posted toast runs.
        activity.uiHandler2.post(new NetworkErrorToastRunnable(this));
        activity.isBusy = false;
    }

    @Override
    public void e(b info)
    {
        activity.uiHandler2.post(new FinishLoadingRunnable(this));
    }

    @Override
    public void f(b info)
    {
        activity.sendCallback.addProgress(1);
    }

    @Override
    public void g(b info)
    {
    }

    @Override
    public void h(b info)
    {
        // On the failing branch the four static flags on b are set to true, as SendSuccessRunnable
        // also does, and isBusy is cleared so a new send can start.
        if (info.o)
        {
            activity.uiHandler2.post(new SendSuccessRunnable(this));
        } else
        {
            activity.uiHandler2.post(new SendFailedRunnable(this));
            b.w = true;
            b.C = true;
            b.H = true;
            b.L = true;
            activity.isBusy = false;
        }
    }

    @Override
    public void i(b info)
    {
        activity.uiHandler2.post(new PostStartNoop(this));
    }

    @Override
    public void j(b info)
    {
        if (info.p)
        {
            activity.uiHandler2.post(new PostOkNoop(this));
        } else
        {
            activity.uiHandler2.post(new UploadFailedRunnable(this));
            activity.isBusy = false;
        }
    }

    @Override
    public void k(b info)
    {
        activity.uiHandler2.post(new PostNoop(this));
    }

    @Override
    public void l(b info)
    {
        if (info.p)
        {
            activity.uiHandler2.post(new PostDoneNoop(this));
        } else
        {
            activity.uiHandler2.post(new ComposeFailedRunnable(this));
            activity.isBusy = false;
        }
    }

    @Override
    public void m(b info)
    {
        // Finishes and opens the status page only when p and d are both set and k is null;
        // otherwise this event does nothing.
        if ((info.p) && (info.d) && (info.k == null))
        {
            activity.finish();
            Intent intent = new Intent(activity, MmsSendStatusActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void n(b info)
    {
        int i = 15 + activity.sendCallback.progress;
        activity.sendCallback.deadline = 8000L + System.currentTimeMillis();
        activity.sendCallback.animateProgress(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void o(b info)
    {
        // The bar still advances by 15 when this step fails.
        if (!info.p)
        {
            activity.uiHandler2.post(new ErrorMessageRunnable(this, info));
            activity.isBusy = false;
        }
        activity.sendCallback.addProgress(15);
    }

    @Override
    public void p(b info)
    {
        if (!info.p)
        {
            activity.uiHandler2.post(new ShowResultDialogRunnable(this, info));
            activity.isBusy = false;
        }
        activity.sendCallback.addProgress(15);
    }

    @Override
    public void q(b info)
    {
        if (!info.p)
        {
            activity.uiHandler2.post(new ShowRetryDialogRunnable(this, info));
            activity.isBusy = false;
        }
        activity.sendCallback.addProgress(15);
    }

    @Override
    public void r(b info)
    {
        activity.uiHandler2.post(new ShowErrorDialogRunnable(this, info));
    }

    @Override
    public void s(b info)
    {
        activity.uiHandler2.post(new ChargeVerifyFailedRunnable(this));
    }

    @Override
    public void t(b info)
    {
        activity.uiHandler2.post(new ShowWarningDialogRunnable(this, info));
    }

    @Override
    public void u(b info)
    {
        activity.uiHandler2.post(new ToastMessageRunnable(this, info));
    }

    @Override
    public void v(b info)
    {
        // Same as c but 20 points ahead, e.g. 40 to 60.
        int i = 20 + activity.sendCallback.progress;
        activity.sendCallback.deadline = 8000L + System.currentTimeMillis();
        activity.sendCallback.animateProgress(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void w(b info)
    {
        // The bar always advances by 20; the toast is shown only when o is set.
        activity.sendCallback.addProgress(20);
        if (info.o)
            activity.uiHandler2.post(new SuccessToastRunnable(this));
    }

    @Override
    public void x(b info)
    {
        activity.sendCallback.addProgress(15);
    }

    @Override
    public void y(b info)
    {
        int i = 20 + activity.sendCallback.progress;
        activity.sendCallback.deadline = 8000L + System.currentTimeMillis();
        activity.sendCallback.animateProgress(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void z(b info)
    {
        int i = 20 + activity.sendCallback.progress;
        activity.sendCallback.deadline = 8000L + System.currentTimeMillis();
        activity.sendCallback.animateProgress(activity.sendCallback.progress, i, 8, 1);
    }

    @Override
    public void A(b info)
    {
        activity.sendCallback.addProgress(20);
    }

    @Override
    public void B(b info)
    {
        activity.sendCallback.addProgress(20);
    }
}
