/*
 * Background thread that sends the given ItemListRecord to the city server as request type 145. It
 * posts the returned bytes to the activity's handler as the message obj. A null response and any
 * exception both post a message whose obj is null, so failure also reaches the handler.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.net.HttpRequest;

class ZhanPaiRequestThread extends Thread {

    final ZhanPaiCollectionActivity activity;
    private final ItemListRecord request;

    ZhanPaiRequestThread(ZhanPaiCollectionActivity activity, ItemListRecord request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // The request runs on this thread, off the UI thread; its result reaches the activity
            // only through the handler message.
            HttpRequest req = new HttpRequest(AppConfig.cityServerUrl, 145, request, null);
            byte[] b = req.performRequest();
            if (b != null) {
                android.os.Message m = new android.os.Message();
                m.obj = b;
                activity.handler.sendMessage(m);
            } else {
                android.os.Message m = new android.os.Message();
                m.obj = null;
                activity.handler.sendMessage(m);
            }
        } catch (Exception e) {
            android.os.Message m = new android.os.Message();
            m.obj = null;
            activity.handler.sendMessage(m);
        }
    }
}
