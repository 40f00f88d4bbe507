/*
 * Makes one HTTP request to the given address and reads only the response code, which opens the
 * connection, then logs the visit. The body is never read, and errors are printed and dropped.
 */
package com.nordalix.mybus;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

class WapAccessRunnable implements Runnable {
    private final String url;

    WapAccessRunnable(String url0) {
        this.url = url0;
    }

    @Override
    public void run() {
        try {
            URL url2 = new URL(this.url);
            HttpURLConnection httpConn = (HttpURLConnection) url2.openConnection();
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.getResponseCode();
            Log.i("MyBus", "实现对WAP地址:" + this.url + "的访问");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
