/*
 * Runs a repeating timer for as long as the service exists. onCreate schedules a ReportTask that
 * first runs after AgentConfig.sendInterval milliseconds and then repeats at that same interval.
 * Each run only sends message 1 to an UploadHandler rather than doing the work on the timer
 * thread. reportData posts one MessageSender for event data and another for crash data to
 * AgentConfig's handler, each only when StatsApi reports that feature as on for this service.
 * onDestroy cancels the timer.
 */
package com.zenvira.android;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerService extends Service {
    private Timer timer = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is used only by starting it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The null check keeps a second timer from being scheduled on this instance.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ReportTask(), com.zenvira.android.common.AgentConfig.sendInterval, com.zenvira.android.common.AgentConfig.sendInterval);
            com.zenvira.android.common.Logger.info("MobileAgent", "Timer Task Started !!");
        }
    }

    @Override
    public void onDestroy() {
        com.zenvira.android.common.Logger.info("MobileAgent", "Timer Task Stoped !!");
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    final class ReportTask extends TimerTask {
        private TimerService service;
        private Handler handler = new UploadHandler(this);

        ReportTask() {
            // Keeps the enclosing service, which serves as the context passed to StatsApi and
            // MessageSender in reportData.
            service = TimerService.this;
        }

        @Override
        public final void run() {
            Message ms = new Message();
            ms.what = 1;
            handler.sendMessage(ms);
        }

        protected final void reportData() {
            if (StatsApi.isStatisticsEnabled(service)) {
                com.zenvira.android.common.Logger.info("MobileAgent", "send statistics data, statistics  funtion on");
                com.zenvira.android.common.AgentConfig.getHandler().post(new MessageSender(service, MessageSender.MessageType.sendEvent));
            } else {
                com.zenvira.android.common.Logger.info("MobileAgent", "do not send statistics data, statistics  funtion off");
            }
            if (StatsApi.isCrashEnabled(service)) {
                com.zenvira.android.common.Logger.info("MobileAgent", " send crash data, crash  funtion on");
                com.zenvira.android.common.AgentConfig.getHandler().post(new MessageSender(service, MessageSender.MessageType.sendCrashInfo));
            } else {
                com.zenvira.android.common.Logger.info("MobileAgent", "do not send crash data, crash  funtion off");
            }
        }
    }
}
