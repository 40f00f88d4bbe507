/*
 * Handler for the web-recharge screen that finishes a paid order. Code 1 writes to the card via
 * NfcCardReader.chargeCard, using the mac2 and reqtime values stored by RechargeResultThread. A
 * result of 1 sends the optype 02 confirmation and opens the fail-note list. Any other result
 * sends the optype 03 cancellation and broadcasts the card balance. Codes 2 and 6 tell the user
 * the payment went through and open the fail-note list. Every branch finishes the activity.
 */
package com.nordalix.mybus.ecard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.HexUtil;

class RechargeResultHandler extends Handler {
		final JxECardBigWebRechargeActivity activity;

		RechargeResultHandler(JxECardBigWebRechargeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.dismissProgress();
			if (msg.what == 1) {
				int chargeResult;
				try {
					// sessionKey and ranStr must already hold mac2 and reqtime from the server
					// reply. If chargeCard throws, message 2 is queued and the result is forced to
					// 1, so the confirmation path still runs.
					chargeResult = NfcCardReader.chargeCard(activity.sessionKey, activity.ranStr);
				} catch (Exception e) {
					activity.uiHandler.sendEmptyMessage(2);
					chargeResult = 1;
				}
				if (chargeResult == 1) {
					// In the amt value, the balance hex is turned into decimal, so hex 2710 gives
					// "10000". It is padded to 8 and then directly followed by the padded
					// cardNumber, the padded cardSeq and cardId, with no separators.
					activity.rechargeUrl = AppConfig.hcyktServerUrl + "/api?optype=" + "02"
							+ "&cardid=" + NfcCardReader.cardInfo.getCardId() + "&cardseq="
							+ HexUtil.padLeft(NfcCardReader.cardKeys.getTransSeq(), 6) + "&amt=" + HexUtil.padLeft(
									String.valueOf(Integer.parseInt(NfcCardReader.cardInfo.getBalanceHex(), 16)), 8)
							+ HexUtil.padLeft(NfcCardReader.cardNumber, 8) + HexUtil.padLeft(NfcCardReader.cardSeq, 8)
							+ NfcCardReader.cardId + "&ka=" + NfcCardReader.cardKeys.getKeyVersion()
							+ NfcCardReader.cardKeys.getAlgorithmId() + "&rand=" + NfcCardReader.cardKeys.getRandom() + "&mac1="
							+ NfcCardReader.cardKeys.getMac1() + "&cardvaldate="
							+ NfcCardReader.cardInfo.getValidDate() + "&orderid="
							+ JxECardBigWebRechargeActivity.orderId + "&posseq=" + activity.param;
					// Sends the confirmation through the activity's query thread, tagged "02".
					activity.startQueryThread(activity.rechargeUrl, "02");
					Toast.makeText(activity, "已扣款成功,将在三分钟内为您到账", Toast.LENGTH_LONG).show();
					activity.intent.setClass(activity, JxECardBigFailNoteActivity.class);
					activity.startActivity(activity.intent);
					activity.finish();
				}else{
					// The cancellation passes the order id, posseq, card id, transaction sequence
					// and cardSerial as tac.
					String cancelUrl = AppConfig.hcyktServerUrl + "/api?optype=" + "03"
							+ "&orderid=" + JxECardBigWebRechargeActivity.orderId + "&posseq="
							+ activity.param + "&cardid=" + NfcCardReader.cardInfo.getCardId() + "&cardseq="
							+ HexUtil.padLeft(NfcCardReader.cardKeys.getTransSeq(), 6) + "&tac=" + NfcCardReader.cardSerial;
					activity.startQueryThread(cancelUrl, "03");
					Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
					//获取并广播余额
					String balance = NfcCardReader.readCardId(activity.intent);
					Intent intent = new Intent(AppConfig.eCardRefreshAction);
			        //把返回数据存入Intent
					intent.putExtra("Balance", balance);
					activity.sendBroadcast(intent);
				}
				activity.finish();
			} else if (msg.what == 2) {
				Toast.makeText(activity, "已扣款成功,将在三分钟内为您到账", Toast.LENGTH_LONG).show();
				// Called with empty arguments on this path. The fail-note screen is then opened
				// with the activity's intent.
				NfcCardReader.chargeCard("", "");
				activity.intent.setClass(activity, JxECardBigFailNoteActivity.class);
				activity.startActivity(activity.intent);
				activity.finish();
			} else if (msg.what == 6) {
				Toast.makeText(activity, "已扣款成功,将在三分钟内为您到账", Toast.LENGTH_LONG).show();
				NfcCardReader.chargeCard("", "");
				activity.intent.setClass(activity, JxECardBigFailNoteActivity.class);
				activity.startActivity(activity.intent);
				activity.finish();
			}
		}
	}
