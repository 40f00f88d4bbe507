package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A request parameter of one int (the visit type, a news id, a help page id).
 */
public class SingleIntRecord implements ByteSerializable {
	private int value = 0;

	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bao);
		try {
			// The int takes four bytes, big-endian, as DataOutputStream writes ints.
			out.writeInt(value);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bao.toByteArray();
	}

	public static SingleIntRecord fromBytes(byte[] data) {
		SingleIntRecord r = new SingleIntRecord();
		try {
			// Data shorter than four bytes is logged and leaves the value at 0, which cannot be
			// told apart from a real 0.
			r.value = new DataInputStream(new ByteArrayInputStream(data)).readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
