/*
 * Fetches a JSON reply from one URL on a background thread, stores its fields in static fields of
 * JxWebRechargeActivity and then signals the activity's handler. A result of exactly "1" sends
 * code 1. Any other value, or JSON that fails to parse, sends code 2. A bad URL or an I/O failure
 * sends code 6. These codes match the branches RechargeHandler defines. The connection is kept in
 * a static field that UrlPingThread also writes.
 */
package com.nordalix.mybus.ecard;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class MacQueryThread extends Thread {

    final JxWebRechargeActivity activity;
    private final String url;

    MacQueryThread(JxWebRechargeActivity activity,String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            JxWebRechargeActivity.connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            // Both connect and read time out after 15 seconds. A timeout is an IOException, so it
            // ends as code 6.
            JxWebRechargeActivity.connection.setConnectTimeout(15000);
            JxWebRechargeActivity.connection.setReadTimeout(15000);
            String macResponse = JxWebRechargeActivity.readStream(new BufferedInputStream(
                    JxWebRechargeActivity.connection.getInputStream()));
            Log.i("MyBus", "url" + macResponse);
            try {
                JSONTokener tokenizer = new JSONTokener(macResponse);
                JSONObject jsonItem = new JSONObject(tokenizer);
                // Keys are read in this order, and getString throws on a missing key. A reply
                // lacking a later key therefore leaves the earlier fields already overwritten and
                // still sends code 2.
                JxWebRechargeActivity.pendingUrl = jsonItem.getString("mac2");
                JxWebRechargeActivity.macResult = jsonItem.getString("result");
                JxWebRechargeActivity.serialNumber = jsonItem.getString("reqtime");
                JxWebRechargeActivity.tradeNo = jsonItem.getString("posseq");
                Log.i("MyBus", "mac2=" + JxWebRechargeActivity.pendingUrl + "macresult="
                        + JxWebRechargeActivity.macResult + "reqtime=" + JxWebRechargeActivity.serialNumber);

                if (!"".equals(JxWebRechargeActivity.macResult)
                        && "1".equals(JxWebRechargeActivity.macResult)) {
                    activity.handler.sendEmptyMessage(1);
                }
                else {
                    activity.handler.sendEmptyMessage(2);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(2);
            }
        }
        catch (MalformedURLException e) {
            activity.handler.sendEmptyMessage(6);
            e.printStackTrace();
        }
        catch (IOException e) {
            activity.handler.sendEmptyMessage(6);
            e.printStackTrace();
        }
        finally {
            JxWebRechargeActivity.connection.disconnect();
        }

    }
}
