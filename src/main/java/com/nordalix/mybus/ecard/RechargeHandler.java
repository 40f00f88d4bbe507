/*
 * Handles the web recharge's background results on the main thread. Code 1 follows a MAC reply
 * whose result was "1". The card step runs with the returned mac2 and request time, the outcome is
 * reported to the server, and the screen closes. Code 2 shows the same success text, calls
 * debitCard with fixed arguments, opens JxFailNoteActivity and closes. Code 6 shows a timeout
 * message. Card and order data is read from static fields of JxWebRechargeActivity.
 */
package com.nordalix.mybus.ecard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybus.utils.MessageUtil;

class RechargeHandler extends Handler {

    final JxWebRechargeActivity activity;

    RechargeHandler(JxWebRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The progress dialog closes for every message, including codes with no branch below.
        activity.dismissProgress();
        if (msg.what == 1) { // 服务器返回 result=1
            // pendingUrl holds the mac2 value and serialNumber the reqtime value that
            // MacQueryThread stored. A result of 1 sends optype=02; anything else reports
            // optype=03 with the TAC in debitResult.
            if (JxWebRechargeActivity.debitCard(JxWebRechargeActivity.pendingUrl,
                    JxWebRechargeActivity.serialNumber) == 1) {
                // amt joins four parts: the balance (read as hex and written in decimal),
                // cardAmount, tradeAmount (the two amounts given width 8 by HexUtil.padLeft) and
                // cardCounter. posseq is tradeNo from the MAC reply. orderid is the TermSsn value
                // that RechargeWebViewClient extracts.
                JxWebRechargeActivity.rechargeUrl = AppConfig.hcyktServerUrl
                        + "/api?optype=02&cardid=" + JxWebRechargeActivity.cardInfo.getCardId()
                        + "&cardseq="
                        + HexUtil.padLeft(JxWebRechargeActivity.cardKeys.getCardSeq(), 6) + "&amt="
                        + HexUtil.padLeft(String.valueOf(Integer
                               .parseInt(JxWebRechargeActivity.cardInfo.getBalance(),
                                       16)), 8)
                        + HexUtil.padLeft(JxWebRechargeActivity.cardAmount, 8)
                        + HexUtil.padLeft(JxWebRechargeActivity.tradeAmount, 8)
                        + JxWebRechargeActivity.cardCounter + "&ka=" + JxWebRechargeActivity.cardKeys.getKeyVersion()
                        + JxWebRechargeActivity.cardKeys.getAlgorithmId() + "&rand="
                        + JxWebRechargeActivity.cardKeys.getPseudoRandom() + "&mac1=" + JxWebRechargeActivity.cardKeys.getMac1()
                        + "&cardvaldate=" + JxWebRechargeActivity.cardInfo.getValidDate() + "&orderid=" + JxWebRechargeActivity.orderId
                        + "&posseq=" + JxWebRechargeActivity.tradeNo;
                JxWebRechargeActivity.runRequest(JxWebRechargeActivity.rechargeUrl, "02");
                Toast.makeText(JxWebRechargeActivity.instance, "已扣款成功,将在三分钟内为您到账",
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.setClass(JxWebRechargeActivity.instance, JxFailNoteActivity.class);
                intent.putExtra("cardid", JxWebRechargeActivity.cardInfo.getCardId());
                JxWebRechargeActivity.instance.startActivity(intent);
            } else {
                // 上报 TAC 的状态接口
                JxWebRechargeActivity.runRequest(AppConfig.hcyktServerUrl
                        + "/api?optype=03&orderid=" + JxWebRechargeActivity.orderId
                        + "&posseq=" + JxWebRechargeActivity.tradeNo + "&cardid="
                        + JxWebRechargeActivity.cardInfo.getCardId() + "&cardseq="
                        + HexUtil.padLeft(JxWebRechargeActivity.cardKeys.getCardSeq(), 6) + "&tac="
                        + JxWebRechargeActivity.debitResult, "03");
                Toast.makeText(JxWebRechargeActivity.instance, "充值成功", Toast.LENGTH_LONG)
                        .show();
            }
            // Runs after either outcome of debitCard. Shutdown errors are only printed, so the
            // session reset and finish still happen.
            if (JxWebRechargeActivity.seService != null && JxWebRechargeActivity.seService.isConnected()) {
                try {
                    JxWebRechargeActivity.seService.shutdown();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            JxWebRechargeActivity.seSession = null;
            JxWebRechargeActivity.instance.finish();
        } else if (msg.what == 2) { // 服务器未返回 result=1 或解析失败
        	 Toast.makeText(JxWebRechargeActivity.instance, "已扣款成功,将在三分钟内为您到账",
                     Toast.LENGTH_LONG).show();
            // The return value is ignored and no status request is sent on this path. Unlike code
            // 1, seSession is left as it is.
            JxWebRechargeActivity.debitCard("11111111", "20141216101332");
            Intent intent = new Intent();
            intent.setClass(JxWebRechargeActivity.instance, JxFailNoteActivity.class);
            intent.putExtra("cardid", JxWebRechargeActivity.cardInfo.getCardId());
            JxWebRechargeActivity.instance.startActivity(intent);
            if (JxWebRechargeActivity.seService != null && JxWebRechargeActivity.seService.isConnected()) {
                try {
                    JxWebRechargeActivity.seService.shutdown();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            JxWebRechargeActivity.instance.finish();
        } else if (msg.what == 6) {
            MessageUtil.showMessage(activity, "连接超时");
        }
    }

}
