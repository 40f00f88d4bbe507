package com.nordalix.mybus.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Installs one shared instance as the process-wide default uncaught-exception handler. A crash is
 * reported in the background and then passed on to the handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String tag = CrashHandler.class.getSimpleName(); // 标签
    private static CrashHandler instance = new CrashHandler(); // CrashHandler实例
    private Context context; // 程序的Context对象
    private Thread.UncaughtExceptionHandler defaultHandler; // 系统默认的UncaughtException处理类
    private Activity currentActivity = null;

    private CrashHandler() { // 私有构造器

    }

    public static CrashHandler getInstance() { // 获取CrashHandler实例
        return instance;
    }

    public void init(Context context) { // 获取系统默认的UncaughtException处理器
        this.context = context;
        // A second init in the same process (a host that creates the Application again) keeps the
        // first chain, so the handler never hands an exception on to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) return;
        // The previous handler is saved before it is replaced, so uncaught exceptions still reach
        // it afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException always returns false, so every exception goes on to the saved handler
        // whenever one exists.
        if (!handleException(ex) && defaultHandler != null) {
            try {
                // The one-second pause gives CrashReportThread time to send its report before the
                // saved handler runs.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Starts the report on its own thread and never claims the exception as handled. A null
     * throwable starts no report.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new CrashReportThread(this, ex).start();

        return false;
    }
}
