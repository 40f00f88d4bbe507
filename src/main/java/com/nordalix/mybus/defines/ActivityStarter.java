/*
 * Each run() starts activity.backgroundTask on a new thread and returns at once, so two runs start
 * two concurrent threads.
 */
package com.nordalix.mybus.defines;

/**
 * 在新线程中启动 activity 的后台任务
 */
class ActivityStarter implements Runnable {
    final BaseActivity activity;

    ActivityStarter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Thread(activity.backgroundTask).start();
    }
}
