/*
 * Drives the retry of unfinished recharge orders for JxECardBigFailNoteActivity, one message code
 * at a time, on the handler's thread. OrderListThread posts 2 once the order list is loaded, 1
 * when an optype=01 request is accepted, 7 when it is refused and 6 on network failure; code 8
 * only shows the total-amount limit text. For each order the handler authenticates the card,
 * builds an optype=01 URL from NfcCardReader's static card data and passes it to runRequest with
 * type "1". failCount indexes the current order in failNotes, and pageIndex counts attempts on it,
 * capped by activity.max.
 */
package com.nordalix.mybus.ecard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybus.utils.MessageUtil;
import com.nordalix.mybusfj.R;

class FailNoteHandler2 extends Handler {
	
	final JxECardBigFailNoteActivity	activity;
	
	FailNoteHandler2(JxECardBigFailNoteActivity	acti){
		activity = acti;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1){
			// responseCode and task hold the mac2 and reqtime from the accepted 01 reply. A return
			// of 1 leads to the optype=02 report and the next order. Any other value leads to the
			// optype=03 report, a fresh optype=04 query and a balance refresh.
			if(NfcCardReader.chargeCard(JxECardBigFailNoteActivity.responseCode, JxECardBigFailNoteActivity.task) == 1){
				// orderid carries cardId, the current note's getAmount value, and posseq carries
				// resultText from the 01 reply.
				JxECardBigFailNoteActivity.url = AppConfig.hcyktServerUrl
						+"/api?optype=02&cardid=" + NfcCardReader.cardInfo.getCardId()
						+"&cardseq=" + HexUtil.padLeft(NfcCardReader.cardKeys.getCardSeq(),6) + "&amt="
						+ HexUtil.padLeft(String.valueOf(Integer.parseInt(NfcCardReader.cardInfo.getMac1(),16)), 8)
						+ HexUtil.padLeft(NfcCardReader.cardNumber, 8)
						+ HexUtil.padLeft(NfcCardReader.cardSeq, 8) + NfcCardReader.cardId
						+ "&ka="+ NfcCardReader.cardKeys.getSessionKey()
						+ NfcCardReader.cardKeys.getStan()
						+ "&rand=" + NfcCardReader.cardKeys.getRand()
						+ "&mac1=" + NfcCardReader.cardKeys.getMac1()
						+ "&cardvaldate=" + NfcCardReader.cardInfo.getCardValidDate()
						+ "&orderid=" + JxECardBigFailNoteActivity.cardId
						+ "&posseq=" + JxECardBigFailNoteActivity.resultText;
				JxECardBigFailNoteActivity.startLoading(JxECardBigFailNoteActivity.url,"02");
				// Moves on only while failCount < size - 1, so failCount + 1 is a valid index:
				// with 3 notes, failCount 0 and 1 advance and 2 ends with the message.
				if(activity.failCount < JxECardBigFailNoteActivity.failNotes.size() -1 ){
					try {
						// Sleeps one second on the handler's thread before the card is used again,
						// so nothing else runs on that thread meanwhile.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					// pageIndex restarts at 0 for the new order and becomes 1 after its first
					// request below.
					activity.pageIndex = 0;
					activity.failCount = activity.failCount + 1;
					// authenticate receives the note's getOrderId, which OrderListThread fills
					// from the reply's cost field.
					NfcCardReader.authenticate(JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getOrderId(),activity.intent);
					JxECardBigFailNoteActivity.url = AppConfig.hcyktServerUrl
							+"/api?optype=01&cardid=" + NfcCardReader.cardInfo.getCardId()
							+"&cardseq=" + HexUtil.padLeft(NfcCardReader.cardKeys.getCardSeq(),6) + "&amt="
							+ HexUtil.padLeft(String.valueOf(Integer.parseInt(NfcCardReader.cardInfo.getMac1(),16)), 8)
							+ HexUtil.padLeft(NfcCardReader.cardNumber, 8)
							+ HexUtil.padLeft(NfcCardReader.cardSeq, 8) + NfcCardReader.cardId
							+ "&ka="+ NfcCardReader.cardKeys.getSessionKey()
							+ NfcCardReader.cardKeys.getStan()
							+ "&rand=" + NfcCardReader.cardKeys.getRand()
							+ "&mac1=" + NfcCardReader.cardKeys.getMac1()
							+ "&cardvaldate=" + NfcCardReader.cardInfo.getCardValidDate()
							+ "&orderid=" + JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getAmount();
							
					// cardId keeps the order id so a later 02 or 03 report names the same order.
					JxECardBigFailNoteActivity.cardId = JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getAmount();
					activity.runRequest(JxECardBigFailNoteActivity.url,"1");
					activity.pageIndex ++;
				}else{
					activity.dismissProgress();
					MessageUtil.showMessage(activity, "");
				}
			}else {
				// Reports optype=03 for the current order, then sends an optype=04 request for the
				// phone number and card with runRequest type "2".
				JxECardBigFailNoteActivity.startLoading(AppConfig.hcyktServerUrl + "/api?optype=03&orderid=" + JxECardBigFailNoteActivity.cardId
						+ "&posseq=" + JxECardBigFailNoteActivity.resultText + "&cardid=" + NfcCardReader.cardInfo.getCardId()
						+"&cardseq=" + HexUtil.padLeft(NfcCardReader.cardKeys.getCardSeq(),6)
						+ "" + NfcCardReader.cardSerial,"03");
				Toast.makeText(JxECardBigFailNoteActivity.aFailNotes, "", 1).show();
				String api04 = AppConfig.hcyktServerUrl + "/api?optype=04&mobile=" + HttpRequest.primaryPhone
						+ "&cardid=" + NfcCardReader.cardInfo.getCardId();
				activity.runRequest(api04,"2");
				activity.dismissProgress();
				// The card balance is read again and broadcast under eCardRefreshAction with the
				// "Balance" extra for any receiver of that action.
				String Balance = NfcCardReader.readCardId(activity.intent);
				Intent intent = new Intent(AppConfig.eCardRefreshAction);
				intent.putExtra("Balance", Balance);
				activity.sendBroadcast(intent);
			}
		}else if(msg.what == 2){
			activity.dismissProgress();
			// An empty list, from no orders or a parse failure on the first entry, shows a toast,
			// stops NFC dispatch and closes the screen.
			if(JxECardBigFailNoteActivity.failNotes.size() == 0){
				Toast.makeText(JxECardBigFailNoteActivity.aFailNotes, "尚未找到未完成订单，请稍后再试", Toast.LENGTH_SHORT).show();
				NfcCardReader.disableDispatch(activity);
				activity.finish();
			}else{
				JxECardBigFailNoteActivity.adapter.notifyDataSetChanged();
				activity.showProgressDialog(false, activity.getResources().getString(R.string.is_reading_data));
				//画面刷新完成后自动刷卡
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				// Starts the cycle at the first order, with failCount 0 and pageIndex 0.
				activity.pageIndex = 0;
				activity.failCount = 0;
				NfcCardReader.authenticate(JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getOrderId(),activity.intent);
				// amt joins four parts: getMac1 parsed as hex and written in decimal (for example
				// "000003E8" becomes "1000") and padded to 8 by HexUtil.padLeft, then cardNumber
				// and cardSeq each padded to 8, then cardId. ka joins session key and stan. A
				// non-hex getMac1 throws NumberFormatException.
				JxECardBigFailNoteActivity.url = AppConfig.hcyktServerUrl
						+"/api?optype=01&cardid=" + NfcCardReader.cardInfo.getCardId()
						+"&cardseq=" + HexUtil.padLeft(NfcCardReader.cardKeys.getCardSeq(),6) + "&amt="
						+ HexUtil.padLeft(String.valueOf(Integer.parseInt(NfcCardReader.cardInfo.getMac1(),16)), 8)
						+ HexUtil.padLeft(NfcCardReader.cardNumber, 8)
						+ HexUtil.padLeft(NfcCardReader.cardSeq, 8) + NfcCardReader.cardId
						+ "&ka="+ NfcCardReader.cardKeys.getSessionKey()
						+ NfcCardReader.cardKeys.getStan()
						+ "&rand=" + NfcCardReader.cardKeys.getRand()
						+ "&mac1=" + NfcCardReader.cardKeys.getMac1()
						+ "&cardvaldate=" + NfcCardReader.cardInfo.getCardValidDate()
						+ "&orderid=" + JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getAmount();
								
				JxECardBigFailNoteActivity.cardId = JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getAmount();
				activity.runRequest(JxECardBigFailNoteActivity.url,"1");
				activity.pageIndex ++;
			}
		}else if(msg.what == 6){
			activity.dismissProgress();
			MessageUtil.showMessage(activity, "");
		}else if(msg.what == 7){
			// Retries the same order while pageIndex < max: with max 3, an order gets three
			// optype=01 attempts before the next branch applies.
			if((activity.pageIndex < activity.max )&& (activity.failCount < JxECardBigFailNoteActivity.failNotes.size())){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				JxECardBigFailNoteActivity.url = AppConfig.hcyktServerUrl
						+"/api?optype=01&cardid=" + NfcCardReader.cardInfo.getCardId()
						+"&cardseq=" + HexUtil.padLeft(NfcCardReader.cardKeys.getCardSeq(),6) + "&amt="
						+ HexUtil.padLeft(String.valueOf(Integer.parseInt(NfcCardReader.cardInfo.getMac1(),16)), 8)
						+ HexUtil.padLeft(NfcCardReader.cardNumber, 8)
						+ HexUtil.padLeft(NfcCardReader.cardSeq, 8) + NfcCardReader.cardId
						+ "&ka="+ NfcCardReader.cardKeys.getSessionKey()
						+ NfcCardReader.cardKeys.getStan()
						+ "&rand=" + NfcCardReader.cardKeys.getRand()
						+ "&mac1=" + NfcCardReader.cardKeys.getMac1()
						+ "&cardvaldate=" + NfcCardReader.cardInfo.getCardValidDate()
						+ "&orderid=" + JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getAmount();
								
				JxECardBigFailNoteActivity.cardId = JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getAmount();
				activity.runRequest(JxECardBigFailNoteActivity.url,"1");
				activity.pageIndex ++;
			}else if(activity.pageIndex == activity.max 
					&& activity.failCount < JxECardBigFailNoteActivity.failNotes.size() -1 ){
				NfcCardReader.chargeCard("", "");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				activity.pageIndex = 0;
				activity.failCount = activity.failCount + 1;
				NfcCardReader.authenticate(JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getOrderId(),activity.intent);
				JxECardBigFailNoteActivity.url = AppConfig.hcyktServerUrl
						+"/api?optype=01&cardid=" + NfcCardReader.cardInfo.getCardId()
						+"&cardseq=" + HexUtil.padLeft(NfcCardReader.cardKeys.getCardSeq(),6) + "&amt="
						+ HexUtil.padLeft(String.valueOf(Integer.parseInt(NfcCardReader.cardInfo.getMac1(),16)), 8)
						+ HexUtil.padLeft(NfcCardReader.cardNumber, 8)
						+ HexUtil.padLeft(NfcCardReader.cardSeq, 8) + NfcCardReader.cardId
						+ "&ka="+ NfcCardReader.cardKeys.getSessionKey()
						+ NfcCardReader.cardKeys.getStan()
						+ "&rand=" + NfcCardReader.cardKeys.getRand()
						+ "&mac1=" + NfcCardReader.cardKeys.getMac1()
						+ "&cardvaldate=" + NfcCardReader.cardInfo.getCardValidDate()
						+ "&orderid=" + JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getAmount();
				JxECardBigFailNoteActivity.cardId = JxECardBigFailNoteActivity.failNotes.get(activity.failCount).getAmount();
				activity.runRequest(JxECardBigFailNoteActivity.url,"1");
				activity.pageIndex ++;
			}else{
				activity.dismissProgress();
				MessageUtil.showMessage(activity, activity.message + "");
			}
		}else if (msg.what == 8) {
			activity.dismissProgress();
			MessageUtil.showMessage(activity, "一卡通总金额不能超过1000元");
		}
	}
}
