package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A row of four texts, the 2100 reply (a transit card): text1 the card number, text2 the card's
 * name, text3 its state, text4 the balance in fen. Encoded as four strings in that order.
 */
public class TextRecord implements ByteSerializable {
	private String text1 = "";
	private String text2 = "";
	private String text3 = "";
	private String text4 = "";

	/**
	 * The order here must match fromBytes. The balance is text in fen: "1250" means 12.50 yuan.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bao);
		try {
			out.writeUTF(text1);
			out.writeUTF(text2);
			out.writeUTF(text3);
			out.writeUTF(text4);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bao.toByteArray();
	}

	/** Null when the data holds no complete record. */
	public static TextRecord fromBytes(byte[] data) {
		TextRecord r = new TextRecord();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			r.text1 = in.readUTF();
			r.text2 = in.readUTF();
			r.text3 = in.readUTF();
			r.text4 = in.readUTF();
		} catch (Exception e) {
			// Unlike the other records, a short read drops the partial fields and returns null, so
			// callers must check for null.
			return null;
		}
		return r;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	public String getText4() {
		return text4;
	}

	public void setText4(String text4) {
		this.text4 = text4;
	}
}
