/*
 * Retries a single order when its row in the fail-note list is tapped. It shows the progress
 * dialog and authenticates the card with that row's getOrderId. It then builds the optype=01 URL
 * from NfcCardReader's static data and passes it to runRequest with type "1".
 */
package com.nordalix.mybus.ecard;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.HexUtil;
import com.nordalix.mybusfj.R;

class ReloadClickListener implements View.OnClickListener {

	final JxECardBigFailNoteActivity.NoteAdapter holder;
	private final int position;

	ReloadClickListener(JxECardBigFailNoteActivity.NoteAdapter adap, int pos) {
		holder = adap;
		position = pos;
	}

	@Override
	public void onClick(View view) {
		holder.activity.showProgressDialog(false, holder.activity.getResources().getString(R.string.is_reading_data));
		NfcCardReader.authenticate(
				((FailNoteItem) JxECardBigFailNoteActivity.failNotes.get(this.position)).getOrderId(),
				this.holder.activity.intent);
		JxECardBigFailNoteActivity.url = AppConfig.hcyktServerUrl
				+ "/api?optype=01&cardid=" + NfcCardReader.cardInfo.getCardId() + "&cardseq="
				+ HexUtil.padLeft(NfcCardReader.cardKeys.getCardSeq(), 6)
				+ "&amt="
				+ HexUtil.padLeft(String.valueOf(Integer.parseInt(NfcCardReader.cardInfo.getMac1(), 16)), 8)
				+ HexUtil.padLeft(NfcCardReader.cardNumber, 8)
				+ HexUtil.padLeft(NfcCardReader.cardSeq, 8) + NfcCardReader.cardId + "&ka="
				+ NfcCardReader.cardKeys.getSessionKey() + NfcCardReader.cardKeys.getStan() + "&rand="
				+ NfcCardReader.cardKeys.getRand() + "&mac1=" + NfcCardReader.cardKeys.getMac1()
				+ "&cardvaldate=" + NfcCardReader.cardInfo.getCardValidDate() + "&orderid="
				+ ((FailNoteItem) JxECardBigFailNoteActivity.failNotes.get(this.position))
						.getAmount();
		// cardId keeps the row's getAmount value for later 02 or 03 reports. activity.failCount
		// and pageIndex stay as they were, and the handler's follow-up codes read those, not
		// position.
		JxECardBigFailNoteActivity.cardId = ((FailNoteItem) JxECardBigFailNoteActivity.failNotes
				.get(this.position)).getAmount();
		this.holder.activity.runRequest(JxECardBigFailNoteActivity.url, "1");
	}
}
