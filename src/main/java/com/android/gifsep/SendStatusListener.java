package com.android.gifsep;

import android.content.Intent;

import cn.quaveza.a.a.b;
import cn.quaveza.a.a.d;

import com.android.gifsep.mms.statuspage.MmsSendStatusActivity;

/**
 * Maps each send-stage callback to progress updates or UI runnables; UI work is always posted to
 * mainHandler.
 */
class SendStatusListener implements d {
    final MMSEditorActivity activity;

    SendStatusListener(MMSEditorActivity mmseditoractivity) {
        activity = mmseditoractivity;
    }

    @Override
    public void a(b busymode) {
    }

    @Override
    public void b(b busymode) {
        activity.mainHandler.post(new ResetSendStateRunnable(this));
    }

    @Override
    public void c(b busymode) {
        // Sets a deadline 8000 ms from now and starts stepping 15 points above the current value;
        // the 8, 1 match that 8-second window at 1-second steps.
        int i = activity.sendStatus.c + 15;
        activity.sendStatus.b = 8000L + System.currentTimeMillis();
        activity.sendStatus.a(activity.sendStatus.c, i, 8, 1);
    }

    @Override
    public void d(b busymode) {
        activity.mainHandler.post(new NetworkErrorRunnable(this));
        activity.sending = false;
    }

    @Override
    public void e(b busymode) {
        activity.mainHandler.post(new StatusPromptRunnable(this));
    }

    @Override
    public void f(b busymode) {
        activity.sendStatus.a(1);
    }

    @Override
    public void g(b busymode) {
    }

    @Override
    public void h(b res) {
        // On failure, four static flags on b are set along with clearing the send flag.
        if (!res.o) {
            activity.mainHandler.post(new CheckFailedRunnable(this));
            b.L = true;
            b.H = true;
            b.C = true;
            b.w = true;
            activity.sending = false;
        } else {
            activity.mainHandler.post(new CheckPassedRunnable(this));
        }

    }

    @Override
    public void i(b result) {
        activity.mainHandler.post(new NoOpRunnable(this));
    }

    @Override
    public void j(b result) {
        if (result.p) {
            activity.mainHandler.post(new StepOkRunnable(this));
        } else {
            activity.mainHandler.post(new StepFailedRunnable(this));
            activity.sending = false;
        }
    }

    @Override
    public void k(b result) {
        activity.mainHandler.post(new StepNoticeRunnable(this));
    }

    @Override
    public void l(b result) {
        if (result.p) {
            activity.mainHandler.post(new ReplyOkRunnable(this));
        } else {
            activity.mainHandler.post(new ReplyFailedRunnable(this));
            activity.sending = false;
        }
    }

    @Override
    public void m(b res) {
        if (res.p) {
            // Only a successful result with d set and k null closes the editor and opens the
            // status page.
            if (res.d && res.k == null) {
                // finish runs before startActivity; the new screen still starts because the intent
                // is issued from this context.
                activity.finish();
                Intent intent = new Intent(activity, MmsSendStatusActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void n(b busymode) {
        // Same 15-point, 8-second step as c.
        int i = activity.sendStatus.c + 15;
        activity.sendStatus.b = 8000L + System.currentTimeMillis();
        activity.sendStatus.a(activity.sendStatus.c, i, 8, 1);
    }

    @Override
    public void o(b busymode) {
        // Failures post their dialog and clear the flag, but progress still advances by 15 either
        // way.
        if (!busymode.p) {
            activity.mainHandler.post(new SendFailedRunnable(this, busymode));
            activity.sending = false;
        }
        activity.sendStatus.a(15);
    }

    @Override
    public void p(b busymode) {
        if (!busymode.p) {
            activity.mainHandler.post(new ShowFailDialogRunnable(this, busymode));
            activity.sending = false;
        }
        activity.sendStatus.a(15);
    }

    @Override
    public void q(b result) {
        if (!result.p) {
            activity.mainHandler.post(new ShowRetryDialogRunnable(this, result));
            activity.sending = false;
        }
        activity.sendStatus.a(15);
    }

    @Override
    public void r(b busymode) {
        activity.mainHandler.post(new StatusResultRunnable(this, busymode));
    }

    @Override
    public void s(b busymode) {
        activity.mainHandler.post(new StatusResetPromptRunnable(this));
    }

    @Override
    public void t(b busymode) {
        activity.mainHandler.post(new StatusDetailRunnable(this, busymode));
    }

    @Override
    public void u(b busymode) {
        activity.mainHandler.post(new CustomDialog(this, busymode));
    }

    @Override
    public void v(b busymode) {
        // v, y and z step 20 points instead of 15 over the same 8-second window.
        int i = activity.sendStatus.c + 20;
        activity.sendStatus.b = 8000L + System.currentTimeMillis();
        activity.sendStatus.a(activity.sendStatus.c, i, 8, 1);
    }

    @Override
    public void w(b busymode) {
        activity.sendStatus.a(20);
        // The confirmation runnable is posted only when o is set; progress advances regardless.
        if (busymode.o) {
            activity.mainHandler.post(new StepConfirmedRunnable(this));
        }
    }

    @Override
    public void x(b busymode) {
        activity.sendStatus.a(15);
    }

    @Override
    public void y(b busymode) {
        int i = activity.sendStatus.c + 20;
        activity.sendStatus.b = 8000L + System.currentTimeMillis();
        activity.sendStatus.a(activity.sendStatus.c, i, 8, 1);
    }

    @Override
    public void z(b busymode) {
        int i = activity.sendStatus.c + 20;
        activity.sendStatus.b = 8000L + System.currentTimeMillis();
        activity.sendStatus.a(activity.sendStatus.c, i, 8, 1);
    }

    @Override
    public void A(b busymode) {
        activity.sendStatus.a(20);
    }

    @Override
    public void B(b busymode) {
        activity.sendStatus.a(20);
    }
}
