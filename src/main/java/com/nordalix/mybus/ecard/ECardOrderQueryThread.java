/*
 * Performs one HTTP GET for the e-card main activity on a background thread and reports back by
 * posting codes to the activity's messageHandler. The connection lives in the activity's shared
 * connection field and is closed in finally. Request type 1 reads an "orders" array: an empty
 * array posts 10 or 1 depending on failNoteStatus, otherwise it opens JxFailNoteActivity and posts
 * 7. Type 2 reads enrollment state and a message and posts 9, type 3 reads user state and a
 * message and posts 8. Malformed URLs and I/O errors post 6.
 */
package com.nordalix.mybus.ecard;

import android.content.Intent;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class ECardOrderQueryThread extends Thread {
    final JxECardMainActivity m_Activity;
    private final String m_Url;
    private final int m_RequestType;

    ECardOrderQueryThread(JxECardMainActivity activity, String url, int type) {
        super();
        m_Activity = activity;
        this.m_Url = url;
        this.m_RequestType = type;
    }

    public void run() {
        URL connectURL;
        try {
            connectURL = new URL(m_Url);
            // Stored in the activity's shared field, which the finally block reads to disconnect.
            m_Activity.connection = (HttpURLConnection) connectURL.openConnection();
            // Both limits are 15 seconds; an expiry surfaces as an IOException, which posts 6.
            m_Activity.connection.setConnectTimeout(15000);
            m_Activity.connection.setReadTimeout(15000);
            InputStream stream = new BufferedInputStream(m_Activity.connection.getInputStream());
            String serverStr = JxECardMainActivity.readStream(stream);
            Log.i("MyBus", "url" + serverStr);
            // This parser serves types 2 and 3; type 1 builds its own JSONObject from the raw
            // string.
            JSONTokener jsonParser = new JSONTokener(serverStr);
            if (1 == m_RequestType) {
                JSONArray personArray;
                try {
                    JSONObject jsonObject = new JSONObject(serverStr);
                    personArray = jsonObject.getJSONArray("orders");
                    // Each order is reparsed through a tokener; keys map to setters as written, so
                    // "orderid" goes to setAmount, "cost" to setOrderId, "recharged" to setCardNo
                    // and "createdate" to setCardSeq.
                    for (int i = 0; i < personArray.length(); i++) {
                        JSONObject personObject = personArray.getJSONObject(i);
                        FailNoteItem failNoteItem = new FailNoteItem();

                        JSONTokener personTokener = new JSONTokener(personObject.toString());
                        JSONObject personObject1 = (JSONObject) personTokener.nextValue();

                        String cardNo = personObject1.getString("recharged");
                        String cardSeq = personObject1.getString("createdate");
                        String amount = personObject1.getString("orderid");
                        String orderId = personObject1.getString("cost");
                        String cardId = personObject1.getString("cardid");
                        failNoteItem.setRemark(cardId);
                        failNoteItem.setOrderId(orderId);
                        failNoteItem.setCardSeq(cardSeq);
                        failNoteItem.setAmount(amount);
                        failNoteItem.setCardNo(cardNo);
                    }
                    // No pending orders: failNoteStatus 2 posts 10, the no-pending-list notice,
                    // and any other status posts 1, which runs the recharge checks in
                    // ECardMainHandler.
                    if (personArray.length() == 0) {
                        if (m_Activity.failNoteStatus == 2) {
                            m_Activity.messageHandler.sendEmptyMessage(10);
                        } else {
                            m_Activity.messageHandler.sendEmptyMessage(1);
                        }
                    } else {
                        // Pending orders exist, so the fail-note screen opens and 7 is posted;
                        // ECardMainHandler has no branch for 7 and only dismisses its progress
                        // dialog.
                        Intent intent = new Intent(m_Activity, JxFailNoteActivity.class);
                        m_Activity.startActivity(intent);
                        m_Activity.messageHandler.sendEmptyMessage(7);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    m_Activity.messageHandler.sendEmptyMessage(6);
                }
            } else if (2 == m_RequestType) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                    String isenro = jsonObject.getString("isenro");
                    String drawer = jsonObject.getString("drawer");

                    m_Activity.infoMsg = jsonObject.getString("msg");

                    // Only the exact string "true" counts as enrolled; anything else, including
                    // "TRUE", sets false.
                    if ("true".equals(isenro)) {
                        m_Activity.isEnrolled = true;
                    } else {
                        m_Activity.isEnrolled = false;
                    }

                    m_Activity.messageHandler.sendEmptyMessage(9);

                } catch (Exception e) {
                    e.printStackTrace();
                    m_Activity.messageHandler.sendEmptyMessage(6);
                }
            } else if (3 == m_RequestType) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                    String userState = jsonObject.getString("userstate");

                    m_Activity.infoMsg = jsonObject.getString("msg");

                    if ("true".equals(userState)) {
                        m_Activity.isEnrolled = true;
                    } else {
                        m_Activity.isEnrolled = false;
                    }

                    // Posted after infoMsg is set, so the handler's toast shows this reply's
                    // message.
                    m_Activity.messageHandler.sendEmptyMessage(8);
                } catch (Exception e) {
                }
            }
        } catch (MalformedURLException e) {
            m_Activity.messageHandler.sendEmptyMessage(6);
            e.printStackTrace();
        } catch (IOException e) {
            m_Activity.messageHandler.sendEmptyMessage(6);
            e.printStackTrace();
        } finally {
            m_Activity.connection.disconnect();
        }
    }
}
