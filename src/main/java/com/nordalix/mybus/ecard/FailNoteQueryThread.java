/*
 * Fetches one URL on a background thread for the fail-note screen and hands the JSON result to
 * JxFailNoteActivity through its messageHandler and static fields. For type "1", the recharge
 * request, a result of "1" stores mac2, reqtime and posseq and posts 1, while any other result
 * stores msg in pendingUrl and posts 7. Type "2" rebuilds the static failNotes list from the
 * "orders" array and posts 2. URL and I/O failures post 6.
 */
package com.nordalix.mybus.ecard;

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

class FailNoteQueryThread extends Thread {
    final JxFailNoteActivity m_Activity;
    private final String m_Url;
    private final String m_RequestType;

    FailNoteQueryThread(JxFailNoteActivity activity, String url, String type) {
        super();

        m_Activity = activity;
        m_Url = url;
        m_RequestType = type;
    }

    public void run() {
        URL connectURL;
        // one connection per request: the fail-note screen's requests run at the same time
        HttpURLConnection httpConnection = null;
        try {
            connectURL = new URL(m_Url);
            httpConnection = (HttpURLConnection) connectURL.openConnection();
            // Both limits are 15 seconds; a timeout is an IOException and posts 6.
            httpConnection.setConnectTimeout(15000);
            httpConnection.setReadTimeout(15000);
            InputStream inputStream = new BufferedInputStream(httpConnection.getInputStream());
            String serverStr = JxFailNoteActivity.readStream(inputStream);

            JSONTokener jsonParser = new JSONTokener(serverStr);

            if ("1".equals(m_RequestType)) {
                JSONObject jsonObject;
                try {
                    // Built from the tokener, so the reply must start with one JSON object.
                    jsonObject = new JSONObject(jsonParser);
                    JxFailNoteActivity.responseMessage = jsonObject.getString("result");

                    // Any result other than "1", including an empty one, counts as refused, and
                    // the handler retries on 7.
                    if ("".equals(JxFailNoteActivity.responseMessage) || !"1".equals(JxFailNoteActivity.responseMessage)) {
                        m_Activity.pendingUrl = jsonObject.getString("msg");

                        m_Activity.messageHandler.sendEmptyMessage(7);
                    } else {
                        // These statics are read by FailNoteHandler on code 1 to authenticate the
                        // card and build the optype 02 and 03 URLs.
                        JxFailNoteActivity.amountPadded = jsonObject.getString("mac2");
                        JxFailNoteActivity.lastStatus = jsonObject.getString("reqtime");
                        JxFailNoteActivity.pendingData = jsonObject.getString("posseq");

                        m_Activity.messageHandler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    // A malformed reply is also routed to 7, so it uses up a retry just like a
                    // refusal.
                    m_Activity.messageHandler.sendEmptyMessage(7);
                    e.printStackTrace();
                }
            } else if ("2".equals(m_RequestType)) {
                JSONArray personArray;
                // Cleared before parsing, so a failed parse leaves the list empty or partly
                // filled, and 2 is posted either way.
                JxFailNoteActivity.failNotes.clear();

                try {
                    JSONObject jsonObject = new JSONObject(serverStr);
                    personArray = jsonObject.getJSONArray("orders");

                    for (int i = 0; i < personArray.length(); i++) {
                        JSONObject personObject = personArray.getJSONObject(i);
                        FailNoteItem failNoteItem = new FailNoteItem();
                        JSONTokener personTokener = new JSONTokener(personObject.toString());
                        JSONObject personObject1 = (JSONObject) personTokener.nextValue();

                        // Keys map to setters as written: "orderid" to setAmount, "cost" to
                        // setOrderId, "recharged" to setCardNo, "createdate" to setCardSeq and
                        // "cardid" to setRemark.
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
                        JxFailNoteActivity.failNotes.add(failNoteItem);
                    }
                    m_Activity.messageHandler.sendEmptyMessage(2);
                } catch (JSONException e) {
                    m_Activity.messageHandler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        } catch (MalformedURLException e) {
            m_Activity.messageHandler.sendEmptyMessage(6);
            e.printStackTrace();
        } catch (IOException e) {
            m_Activity.messageHandler.sendEmptyMessage(6);
            e.printStackTrace();
        } finally {
            httpConnection.disconnect();
        }
    }
}
