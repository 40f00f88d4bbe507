/*
 * Drives the fail-note screen's retry loop over JxFailNoteActivity.failNotes, using retryCount as
 * the index of the current order and errorCount as the attempts made on it. Code 2 arrives after
 * the list loads and starts the first order. Code 7 means the server refused or failed, so the
 * optype 01 request is resent up to maxRetries, after which the handler skips to the next order.
 * Code 1 means the server approved; the card is then authenticated, and the result decides between
 * reporting optype 02 and trying the next order, or sending optype 03 and 04 and showing success.
 * All of this work, including one-second sleeps, runs on the handler's thread.
 */
package com.nordalix.mybus.ecard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

class FailNoteHandler extends Handler {
    final JxFailNoteActivity m_Activity;

    FailNoteHandler(JxFailNoteActivity activity) {
        m_Activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // amountPadded and lastStatus hold the "mac2" and "reqtime" values that
            // FailNoteQueryThread stored from the approving reply.
            int auth = JxFailNoteActivity.authenticateCard(JxFailNoteActivity.amountPadded, JxFailNoteActivity.lastStatus);
            // Result 1 takes the optype 02 path and moves on to the next order; any other result
            // takes the optype 03 path and reports success.
            if (auth == 1) {
                // amt joins the card balance converted from hex to decimal and padded to 8
                // characters, the two padded amount fields and balanceHex; a balance hex of 3E8
                // becomes "1000" before padding.
                JxFailNoteActivity.rechargeUrl = AppConfig.hcyktServerUrl
                        + "/api?optype=02"
                        + "&cardid=" + JxFailNoteActivity.cardInfo.getCardNo()
                        + "&cardseq=" + HexUtil.padLeft(JxFailNoteActivity.cardRecord.getCardSeq(), 6)
                        + "&amt=" + HexUtil.padLeft(String.valueOf(Integer.parseInt(JxFailNoteActivity.cardInfo.getBalanceHex(), 16)), 8)
                        + HexUtil.padLeft(JxFailNoteActivity.amountHexA, 8)
                        + HexUtil.padLeft(JxFailNoteActivity.amountHexB, 8)
                        + JxFailNoteActivity.balanceHex
                        + "&ka=" + JxFailNoteActivity.cardRecord.getKeyVersion()
                        + JxFailNoteActivity.cardRecord.getAlgorithmId()
                        + "&rand=" + JxFailNoteActivity.cardRecord.getRandom()
                        + "&mac1=" + JxFailNoteActivity.cardRecord.getMac1()
                        + "&cardvaldate=" + JxFailNoteActivity.cardInfo.getValidDate()
                        + "&orderid=" + JxFailNoteActivity.orderId
                        + "&posseq=" + JxFailNoteActivity.pendingData;

                JxFailNoteActivity.sendOrderCallback(JxFailNoteActivity.rechargeUrl, "02");

                // Moves on only while a later order exists; with 3 orders, retryCount 0 and 1
                // advance and 2 stops with a retry notice.
                if (m_Activity.retryCount < JxFailNoteActivity.failNotes.size() - 1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    // errorCount is reset for the new order, then incremented after rechargeCard
                    // so the first attempt is counted.
                    m_Activity.errorCount = 0;
                    m_Activity.retryCount++;

                    m_Activity.rechargeCard(JxFailNoteActivity.failNotes.get(m_Activity.retryCount).getOrderId(),
                            JxFailNoteActivity.failNotes.get(m_Activity.retryCount).getAmount());
                    m_Activity.errorCount++;
                } else {
                    m_Activity.dismissProgress();
                    MessageUtil.showMessage(m_Activity, "请稍后重试");
                }
            } else {
                // Reports optype 03 with the tac from authResult and the posseq stored in
                // pendingData.
                JxFailNoteActivity.sendOrderCallback(
                        AppConfig.hcyktServerUrl + "/api?optype=03&orderid=" + JxFailNoteActivity.orderId
                        + "&posseq=" + JxFailNoteActivity.pendingData
                        + "&cardid=" + JxFailNoteActivity.cardInfo.getCardNo()
                        + "&cardseq=" + HexUtil.padLeft(JxFailNoteActivity.cardRecord.getCardSeq(), 6)
                        + "&tac=" + JxFailNoteActivity.authResult, "03");

                Toast.makeText(JxFailNoteActivity.instance, "充值成功", Toast.LENGTH_LONG).show();

                String url = AppConfig.hcyktServerUrl + "/api?optype=04&mobile="
                        + HttpRequest.primaryPhone + "&cardid=" + JxFailNoteActivity.cardInfo.getCardNo();

                m_Activity.startRequest(url, "2");
                m_Activity.dismissProgress();
            }
        } else if (msg.what == 2) {
            m_Activity.dismissProgress();
            // An empty list, including one left empty by a parse error in FailNoteQueryThread,
            // closes the screen.
            if (JxFailNoteActivity.failNotes.size() == 0) {
                Toast.makeText(JxFailNoteActivity.instance, "尚未找到未完成订单，请稍后再试", Toast.LENGTH_SHORT).show();
                m_Activity.finish();
            } else {
                JxFailNoteActivity.adapter.notifyDataSetChanged();
                m_Activity.showProgressDialog(false, m_Activity.getResources().getString(R.string.is_reading_data));

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                // Both counters restart for order index 0, and errorCount becomes 1 after this
                // first rechargeCard call.
                m_Activity.errorCount = 0;
                m_Activity.retryCount = 0;
                m_Activity.rechargeCard(JxFailNoteActivity.failNotes.get(m_Activity.retryCount).getOrderId(),
                        JxFailNoteActivity.failNotes.get(m_Activity.retryCount).getAmount());
                m_Activity.errorCount++;
            }
        } else if (msg.what == 6) {
            m_Activity.dismissProgress();
            MessageUtil.showMessage(m_Activity, "连接超时");
        } else if (msg.what == 7) {
            // The same order is retried while attempts are below maxRetries; with maxRetries 3 the
            // optype 01 request is resent until errorCount reaches 3.
            if ((m_Activity.errorCount < m_Activity.maxRetries) && (m_Activity.retryCount < JxFailNoteActivity.failNotes.size())) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                JxFailNoteActivity.rechargeUrl = AppConfig.hcyktServerUrl
                        + "/api?optype=01"
                        + "&cardid=" + JxFailNoteActivity.cardInfo.getCardNo()
                        + "&cardseq=" + HexUtil.padLeft(JxFailNoteActivity.cardRecord.getCardSeq(), 6)
                        + "&amt=" + HexUtil.padLeft(String.valueOf(Integer.parseInt(JxFailNoteActivity.cardInfo.getBalanceHex(), 16)), 8)
                        + HexUtil.padLeft(JxFailNoteActivity.amountHexA, 8)
                        + HexUtil.padLeft(JxFailNoteActivity.amountHexB, 8)
                        + JxFailNoteActivity.balanceHex
                        + "&ka=" + JxFailNoteActivity.cardRecord.getKeyVersion()
                        + JxFailNoteActivity.cardRecord.getAlgorithmId()
                        + "&rand=" + JxFailNoteActivity.cardRecord.getRandom()
                        + "&mac1=" + JxFailNoteActivity.cardRecord.getMac1()
                        + "&cardvaldate=" + JxFailNoteActivity.cardInfo.getValidDate()
                        + "&orderid=" + JxFailNoteActivity.failNotes.get(m_Activity.retryCount).getAmount();
                // orderid and orderId both take getAmount(), which FailNoteQueryThread fills from
                // the JSON "orderid" key.
                JxFailNoteActivity.orderId = JxFailNoteActivity.failNotes.get(m_Activity.retryCount).getAmount();

                m_Activity.startRequest(JxFailNoteActivity.rechargeUrl, "1");
                m_Activity.errorCount++;
            } else if (m_Activity.errorCount == m_Activity.maxRetries && m_Activity.retryCount < (JxFailNoteActivity.failNotes.size() - 1)) {
                JxFailNoteActivity.authenticateCard("00000000", "00000000");

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                m_Activity.errorCount = 0;

                m_Activity.retryCount++;
                m_Activity.rechargeCard(JxFailNoteActivity.failNotes.get(m_Activity.retryCount).getOrderId(),
                        JxFailNoteActivity.failNotes.get(m_Activity.retryCount).getAmount());
                m_Activity.errorCount++;
            } else {
                // No retries and no orders are left; pendingUrl holds the server's "msg" from the
                // last refused reply.
                m_Activity.dismissProgress();
                MessageUtil.showMessage(m_Activity, m_Activity.pendingUrl + "\n请稍后重试");
            }
        } else if (msg.what == 8) {
            m_Activity.dismissProgress();
            MessageUtil.showMessage(m_Activity, "一卡通总金额不能超过1000元");
        }
    }
}
