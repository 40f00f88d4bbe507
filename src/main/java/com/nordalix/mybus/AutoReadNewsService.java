/*
 * Runs as a started service: every start command launches a new background thread running
 * AutoReadNewsPoller. The DataCallback methods store the message type and payload in shared
 * fields, then post updateTask to a Handler created along with the service. destroyed is raised in
 * onDestroy. broadcastMessage sends text under the "Msg" extra with AppConfig.newsTitleAction.
 */
package com.nordalix.mybus;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nordalix.mybus.defines.StationInfo2;
import com.nordalix.mybus.net.HttpRequest;

import java.util.Vector;

public class AutoReadNewsService extends Service implements com.nordalix.mybus.defines.DataCallback {

    Handler handler = new Handler();
    /**
     * msgType and payload are overwritten by every callback. A second callback that arrives before
     * updateTask runs replaces the first one's values.
     */
    int msgType;
    byte[] payload;
    @Override
    public IBinder onBind(Intent arg0) {
        Log.i("MyBus", "AutoReadNewsService服务onBind");
        return null;
    }



    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("MyBus", "AutoReadNewsService服务onStartCommand");
        // A new thread is created on each start command, so repeated starts run several pollers at
        // once.
        Thread t = new Thread(new AutoReadNewsPoller(this),"后台读取新资讯线程");
        t.start();
        return super.onStartCommand(intent,flags,startId);
    }

    public void onCreate() {
        Log.i("MyBus", "AutoReadNewsService服务onCreate");

    }

    public void onStart(Intent intent, int startId) {
        Log.i("MyBus", "AutoReadNewsService服务onStart");
        super.onStart(intent, startId);
    }

    public void onDestroy() {
        super.onDestroy();

        // Public flag, set after the superclass teardown, that shows the service has been
        // destroyed.
        destroyed = true;
    }

    HttpRequest netRequest = null;
    public boolean destroyed = false;
    public boolean reading = false;
    public Vector<com.nordalix.mybus.defines.NewsItem> newsList = new Vector<com.nordalix.mybus.defines.NewsItem>();
    public static Vector<com.nordalix.mybus.defines.StationInfo2> newsItems = null;

    int readIndex = 0;
    private void broadcastMessage( String msg) {
        Intent intent2 = new Intent(com.nordalix.mybus.defines.AppConfig.newsTitleAction);
        Bundle b2 = new Bundle();
        b2.putString("Msg", msg);
        intent2.putExtras(b2);
        sendBroadcast(intent2);
    }

    Runnable notifyTask = new AutoReadNewsRunnable(this);

    Runnable updateTask = new AutoReadNewsRunnable2(this);

    @Override
    public void onData(int type, byte[] data) {
        msgType = type;
        payload = data;
        handler.post(updateTask);
    }

    @Override
    public void onStatus(int status) {
        // A status callback reuses msgType and sets payload to null, which sets it apart from
        // onData.
        msgType = status;
        payload = null;
        handler.post(updateTask);
    }

}
