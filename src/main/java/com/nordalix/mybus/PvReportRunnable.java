package com.nordalix.mybus;

import android.util.Log;

/**
 * Thread body of RegisterActivity.startPvReport, the login page-view report to the central
 * platform. Nothing in the app names that platform's address, so the report is written to the log.
 */
class PvReportRunnable implements Runnable {
    private final String phoneNumber;
    private final String oldUser;
    private final String user;
    private final String pass;

    PvReportRunnable(String phoneNumber, String oldUser, String user, String pass) {
        this.phoneNumber = phoneNumber;
        this.oldUser = oldUser;
        this.user = user;
        this.pass = pass;
    }

    @Override
    public void run() {
        // Only the password's length is written, 0 when null; the other three values go into the
        // log as they are.
        Log.i("MyBus", "PV: phone=" + phoneNumber + " old=" + oldUser + " user=" + user + " pass=" + (pass == null ? 0 : pass.length()));
    }
}
