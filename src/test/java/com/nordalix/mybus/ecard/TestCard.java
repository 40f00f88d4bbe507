package com.nordalix.mybus.ecard;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBasicTagTechnology;

import org.simalliance.openmobileapi.Channel;
import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.Session;

/**
 * A city transit card for the tests: the e-purse applet that answers the APDUs the app sends, in
 * the phone's SIM (reader(), for the Open Mobile API stand-in) or as a tapped NFC card (tag(),
 * with {@link Chip} as IsoDep's shadow).
 */
public class TestCard {
	static final String ISSUER = "07910000";
	final int serial;
	/**
	 * Written by whichever thread sends the APDU and polled by the tests' waits; volatile makes
	 * each write visible to those reads.
	 */
	volatile int balance;
	int onlineSeq;
	/** The card is taken away before the credit of a load is written. */
	boolean removedBeforeCredit;
	/**
	 * The amount of the last load initialisation; a failed credit leaves it set, so a retry
	 * credits the same amount.
	 */
	private int loading;
	/** 23-byte records, newest first. */
	final List<String> records = new ArrayList<String>();

	TestCard(int serial, int balanceFen) {
		this.serial = serial;
		this.balance = balanceFen;
	}

	/** The id the app builds from the public file: issuer, then the serial in decimal. */
	String cardId() {
		return ISSUER + String.format("%08d", serial);
	}

	/** A record of the card's log: type 02 load, 06 purchase; date yyyyMMdd, time HHmmss. */
	void addRecord(int amountFen, String type, String date, String time) {
		// 4 hex digits of sequence (size + 1, so the newest is highest), 6 zeros, 8 of amount, 2
		// of type, 12 fixed, 8 of date, 6 of time: 46 hex digits, or 23 bytes.
		records.add(0, String.format("%04x000000%08x%s112233445566%s%s", records.size() + 1, amountFen, type, date, time));
	}

	byte[] transmit(byte[] apdu) throws IOException {
		// hex() gives lowercase digits; upper-casing lets the commands compare against the
		// uppercase constants below.
		String c = hex(apdu).toUpperCase();
		String r;
		if (c.equals("00A40000023F00")) {
			r = "6f08840631504159";
		} else if (c.equals("00B0850000")) {
			// Holds the issuer and then the serial in hex; the app builds the decimal id from
			// these.
			r = "0001020304050001" + ISSUER + String.format("%08x", serial) + "0102" + "20200101" + "203012310000" + "0000";
		} else if (c.equals("00A40000023F01")) {
			// 60 zeros, "01", 22 zeros, the serial and the valid date: 100 hex digits, or 50
			// bytes.
			r = String.format("%060d01%022d%08x20301231", 0, 0, serial);
		} else if (c.equals("00200000021234")) {
			// The PIN check answers with the status word only.
			r = "";
		} else if (c.equals("805C000204")) {
			// The balance is 4 bytes of fen.
			r = String.format("%08x", balance);
		} else if (c.startsWith("805000020B01")) {
			// The 8 hex digits after the 12-character prefix are the load amount in fen.
			loading = Integer.parseInt(c.substring(12, 20), 16);
			// The answer changes with onlineSeq and the amount, so no two loads answer alike.
			r = String.format("%08x%04x0100%08x%08x", balance, onlineSeq, 0x5a5a0000 + onlineSeq, 0x11110000 + loading);
		} else if (c.startsWith("805200000B")) {
			// Thrown before any change, so balance, onlineSeq and records stay as they were.
			if (removedBeforeCredit)
				throw new IOException("card removed");
			balance += loading;
			onlineSeq++;
			// The date sits at 10 to 18 of the command hex, the time at 18 to 24.
			addRecord(loading, "02", c.substring(10, 18), c.substring(18, 24));
			// A 4-byte answer that changes with every credit.
			r = String.format("%08x", 0x7ac00000 + onlineSeq);
		} else if (c.startsWith("00B2") && c.endsWith("C400")) {
			int n = Integer.parseInt(c.substring(4, 6), 16);
			if (n > records.size())
				return bytes("6a83");
			r = records.get(n - 1);
		} else {
			// Any other command gets 6D00.
			return bytes("6d00");
		}
		// 9000 is the success status after the data.
		return bytes(r + "9000");
	}

	/** The card in the phone's SIM, as a secure element reader. */
	Reader reader() {
		return new Reader() {
			public Session openSession() {
				return new Session() {
					public Channel openLogicalChannel(byte[] aid) {
						return new Channel() {
							public byte[] transmit(byte[] command) throws IOException {
								return TestCard.this.transmit(command);
							}
						};
					}
				};
			}
		};
	}

	/** The card held to the phone: an ISO-DEP tag, answered by this card through {@link Chip}. */
	Tag tag() {
		// Chip.card is static: the card whose tag() was called last answers every IsoDep.
		Chip.card = this;
		return Tag.createMockTag(new byte[] { 1, 2, 3, 4 }, new int[] { TagTechnology.ISO_DEP }, new Bundle[] { new Bundle() }, 0L);
	}

	/** IsoDep's shadow: the tapped card answers. */
	@Implements(IsoDep.class)
	public static class Chip extends ShadowBasicTagTechnology {
		static TestCard card;

		/**
		 * Empty so IsoDep's own constructor does not run.
		 */
		@Implementation
		protected void __constructor__(Tag tag) {
		}

		@Implementation
		protected byte[] transceive(byte[] data) throws IOException {
			return card.transmit(data);
		}
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		// %02x gives two digits even for negative bytes, e.g. (byte) 0x80 gives "80".
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	static byte[] bytes(String hex) {
		// Two hex digits per byte; a trailing odd digit is dropped.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

}
