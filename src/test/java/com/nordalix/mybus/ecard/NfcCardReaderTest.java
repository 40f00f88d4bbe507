package com.nordalix.mybus.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NfcAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How the card's APDU answers are read: the card id, the balance and the log records. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestCard.Chip.class)
public class NfcCardReaderTest {
	/**
	 * tag() also makes Chip answer for this card, so the card tapped last is the one that answers.
	 */
	private static Intent tap(TestCard card) {
		return new Intent().putExtra(NfcAdapter.EXTRA_TAG, card.tag());
	}

	@Test
	public void cardIdIsTheIssuerAndTheSerialInDecimal() {
		// 0x00BC614E is 12345678, so the id is the issuer followed by those eight decimal digits.
		TestCard card = new TestCard(0x00BC614E, 999);
		NfcCardReader.readCardSerial(tap(card));
		assertTrue(NfcCardReader.readSuccess);
		assertEquals("0791000012345678", NfcCardReader.cardInfo.getCardId());
		assertEquals("20301231", NfcCardReader.cardInfo.getCardValidDate());
		// the balance (805C) is 4 bytes of fen
		assertEquals("999", NfcCardReader.readCardId(tap(card)));
	}

	@Test
	public void recordsStopAtRecordNotFound() {
		TestCard card = new TestCard(7, 0);
		card.addRecord(150, "06", "20261210", "073000");
		card.addRecord(5000, "02", "20261211", "120500");
		// Two records, then the card answers 6A83 for record 3, which ends the read.
		List<OrderInfo2> records = NfcCardReader.readRecords(tap(card));
		assertEquals(2, records.size());
		OrderInfo2 newest = records.get(0);
		// Parsed as hex, this field is the 5000 fen amount of the newest record; the type, date
		// and time come back through the getters below.
		assertEquals(5000, Integer.parseInt(newest.getCardSeq(), 16));
		assertEquals("02", newest.getAmount());
		assertEquals("20261211", newest.getMac());
		assertEquals("120500", newest.getPosSeq());
	}

	@Test
	public void cardTakenAwayFailsTheCredit() {
		TestCard card = new TestCard(7, 100);
		// Initialises a 2000 fen load; the card keeps that amount until a credit succeeds.
		assertEquals(0, NfcCardReader.authenticate("2000", tap(card)));
		card.removedBeforeCredit = true;
		// The card throws at the credit step, so the result is 1 and balance, sequence and records
		// stay as they were.
		assertEquals(1, NfcCardReader.chargeCard("0a0b0c0d", "20261212100000"));
		card.removedBeforeCredit = false;
		// The retry credits the amount kept from the initialisation: 100 + 2000 = 2100 fen.
		assertEquals(0, NfcCardReader.chargeCard("0a0b0c0d", "20261212100000"));
		assertEquals(2100, card.balance);
		// The card serial is kept across the failed credit.
		assertFalse(NfcCardReader.cardSerial.isEmpty());
	}
}
