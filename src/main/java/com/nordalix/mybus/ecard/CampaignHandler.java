/*
 * Turns background results for the campaign screen into UI and card steps on the main thread.
 * Every message first closes the progress dialog and is then dropped if the activity has stopped.
 * The card-step message runs authenticateCard, reports the outcome to the server, opens
 * JxFailNoteActivity on success and finishes the screen. The status messages switch between the
 * claim layout and the join layout. Much of the state read here lives in static fields of
 * JxCampaignActivity, so each message acts on whatever the last background step left there.
 */
package com.nordalix.mybus.ecard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

import java.text.DecimalFormat;

/**
 * Main-thread handler for the campaign screen. Codes: 1 is the card step, 2 is campaign status, 3
 * is a status message, 4 is nothing to claim, 6 is a timeout or an unreadable reply, and 7 is the
 * fallback after the claim.
 */
class CampaignHandler extends Handler {

    /**
     * The activity whose instance members (progress dialog, pendingMessage, canReceive,
     * llGetCoinAll, button text) are changed here; everything else is reached through
     * JxCampaignActivity's statics.
     */
    final JxCampaignActivity activity;

    CampaignHandler(JxCampaignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is closed before the stopped check, so it goes away even when the rest of the
        // message is dropped.
        activity.dismissProgress();
        if (activity.isStopped) {
            return;
        }
        if (msg.what == 1) {
            // A result of 1 leads to the optype=02 request and the JxFailNoteActivity screen. Any
            // other result is reported with optype=03 and the TAC held in authResult.
            if (JxCampaignActivity.authenticateCard(JxCampaignActivity.rechargeCommandHolder,
                    JxCampaignActivity.pendingValue) == 1) {
                // The amt value chains four parts. First is the card balance read as hex and
                // written in decimal: for "000003E8", Integer.parseInt(…, 16) gives 1000, and
                // String.valueOf gives "1000" before HexUtil.padLeft to width 8. Next come
                // rechargeAmountHex and rechargeAmountCopy, each given width 8, and then
                // cardCounter. A balance that is not valid hex throws NumberFormatException out of
                // handleMessage. The ka value joins key version and algorithm id with no
                // separator.
                JxCampaignActivity.requestUrl = AppConfig.hcyktServerUrl
                        + "/api?optype=02&cardid=" + JxCampaignActivity.cardInfo.getCardId()
                        + "&cardseq="
                        + HexUtil.padLeft(JxCampaignActivity.cardAuth.getCardSeq(), 6) + "&amt="
                        + HexUtil.padLeft(String.valueOf(Integer
                               .parseInt(JxCampaignActivity.cardInfo.getBalance(),
                                       16)), 8)
                        + HexUtil.padLeft(JxCampaignActivity.rechargeAmountHex, 8)
                        + HexUtil.padLeft(JxCampaignActivity.rechargeAmountCopy, 8)
                        + JxCampaignActivity.cardCounter + "&ka=" + JxCampaignActivity.cardAuth.getKeyVersion()
                        + JxCampaignActivity.cardAuth.getAlgorithmId() + "&rand=" + JxCampaignActivity.cardAuth.getPseudoRandom() + "&mac1="
                        + JxCampaignActivity.cardAuth.getMac1() + "&cardvaldate=" + JxCampaignActivity.cardInfo.getValidDate()
                        + "&orderid=" + JxCampaignActivity.extraInfo + "&posseq=" + JxCampaignActivity.operatorName;
                // Tagged "02" to match the optype in the URL it sends.
                JxCampaignActivity.fetchInBackground(JxCampaignActivity.requestUrl, "02");
                Toast.makeText(JxCampaignActivity.instance, "赠费领取成功,将在三分钟内为您到账",
                        Toast.LENGTH_LONG).show();
                // Opened without the cardid extra that the fallback message passes.
                Intent intent = new Intent(activity, JxFailNoteActivity.class);
                activity.startActivity(intent);
                // Shutdown failures are only printed, so the finish below still runs.
                if (JxCampaignActivity.seService != null
                        && JxCampaignActivity.seService.isConnected()) {
                    try {
                        JxCampaignActivity.seService.shutdown();
                    }
                    catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                JxCampaignActivity.instance.finish();
            }
            else {
                // 上报 TAC 的状态接口
                JxCampaignActivity.fetchInBackground(AppConfig.hcyktServerUrl
                        + "/api?optype=03&orderid=" + JxCampaignActivity.extraInfo
                        + "&posseq=" + JxCampaignActivity.operatorName + "&cardid="
                        + JxCampaignActivity.cardInfo.getCardId() + "&cardseq="
                        + HexUtil.padLeft(JxCampaignActivity.cardAuth.getCardSeq(), 6) + "&tac="
                        + JxCampaignActivity.authResult, "03");
                Toast.makeText(JxCampaignActivity.instance, "充值成功", Toast.LENGTH_LONG)
                        .show();
            }
            // This block runs after both outcomes of the card step. Clearing seSession leaves no
            // session in the static field for the next card step.
            if (JxCampaignActivity.seService != null && JxCampaignActivity.seService.isConnected()) {
                try {
                	JxCampaignActivity.seService.shutdown();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            JxCampaignActivity.seSession = null;
            JxCampaignActivity.instance.finish();
        }
        else if (msg.what == 2) {
            // isBusy selects the claim layout (get-coin rows shown, join row hidden); otherwise
            // the join layout is shown.
            if (JxCampaignActivity.isBusy) {
                JxCampaignActivity.llGetCoin.setVisibility(View.VISIBLE);
                JxCampaignActivity.llApplyJoin.setVisibility(View.GONE);
                activity.llGetCoinAll.setVisibility(View.VISIBLE);
                // A non-empty pendingMessage is shown in place of an amount. The balance then
                // reads 0.00元 and canReceive is cleared.
                if (!"".equals(activity.pendingMessage)) {
                    Toast.makeText(JxCampaignActivity.instance, activity.pendingMessage,
                            Toast.LENGTH_LONG).show();
                    JxCampaignActivity.balanceView.setText("0.00元");
                    activity.canReceive = false;
                }
                else {
                    // rewardAmount is parsed as decimal hundredths, unlike the hex balance used
                    // for the card step. For example, "1250" gives 12.5, which
                    // DecimalFormat("0.00") writes as "12.50", shown as 12.50元.
                    double res = Integer.parseInt(JxCampaignActivity.rewardAmount)/100.0;
                    DecimalFormat fmt = new DecimalFormat("0.00");
                    JxCampaignActivity.balanceView.setText(fmt.format(res) + "元");
                    activity.canReceive = true;
                }
                activity.setButtonText(activity.getResources().getString(
                        R.string.acquiremoney));
            }
            else {
                JxCampaignActivity.llGetCoin.setVisibility(View.GONE);
                JxCampaignActivity.llApplyJoin.setVisibility(View.VISIBLE);
                activity.llGetCoinAll.setVisibility(View.INVISIBLE);
                activity.setButtonText("参与活动");
                // canReceive is true on both the join path and the amount path; only a pending
                // message clears it.
                activity.canReceive = true;
            }
        }
        else if (msg.what == 3) {
            // Shows the same claim layout as the busy status message, with a zero balance, but
            // leaves canReceive as it was.
            if (JxCampaignActivity.isBusy) {
                JxCampaignActivity.llGetCoin.setVisibility(View.VISIBLE);
                JxCampaignActivity.llApplyJoin.setVisibility(View.GONE);
                activity.llGetCoinAll.setVisibility(View.VISIBLE);
                activity.setButtonText(activity.getResources().getString(
                        R.string.acquiremoney));
                JxCampaignActivity.balanceView.setText("0.00元");
                Toast.makeText(JxCampaignActivity.instance, activity.pendingMessage,
                        Toast.LENGTH_LONG).show();
            }
            else {
                // Outside the busy state only the message is shown and the layouts are left
                // untouched.
                Log.i("MyBus", "false");
                Toast.makeText(JxCampaignActivity.instance, activity.pendingMessage,
                        Toast.LENGTH_LONG).show();
            }
        }
        else if (msg.what == 4) {
            Toast.makeText(JxCampaignActivity.instance, "暂无可领取的金额",
                    Toast.LENGTH_LONG).show();
        }
        else if (msg.what == 6) {
            MessageUtil.showMessage(activity, "连接超时");
        }
        else if (msg.what == 7) {
        	// Follows the success path of the card step, but calls authenticateCard with fixed
        	// arguments, ignores its result and sends no status request.
        	Toast.makeText(JxCampaignActivity.instance, "赠费领取成功,将在三分钟内为您到账",
                    Toast.LENGTH_LONG).show();
        	JxCampaignActivity.authenticateCard("11111111", "20141216101332");
        	Intent intent = new Intent(JxCampaignActivity.instance, JxFailNoteActivity.class);
            intent.putExtra("cardid", JxCampaignActivity.cardInfo.getCardId());
            JxCampaignActivity.instance.startActivity(intent);
            if (JxCampaignActivity.seService != null
                    && JxCampaignActivity.seService.isConnected()) {
                try {
                	JxCampaignActivity.seService.shutdown();
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Unlike the card-step path, seSession is not cleared here.
            JxCampaignActivity.instance.finish();
        }
    }
}
