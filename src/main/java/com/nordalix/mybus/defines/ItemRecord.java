/*
 * Holds one stop-and-line entry and converts it to and from bytes with DataOutputStream and
 * DataInputStream. The byte form is stopName, lineName, enabled and then memo, in that fixed
 * order. code is kept only in memory and is not written. fromBytes reads memo in its own try, so
 * data that ends after the enabled flag still gives a usable record.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemRecord implements ByteSerializable {
	/**
	 * Fields start as empty strings and false, so a record decoded from short data still returns
	 * non-null values.
	 */
	private String stopName = "";
	private String lineName = "";
	private boolean enabled = false;
	private String memo = "";
	private String code = "";

	public ItemRecord() {

	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(arrayOutputStream);
		try {

			outputStream.writeUTF(stopName);
			outputStream.writeUTF(lineName);
			outputStream.writeBoolean(enabled);
			outputStream.writeUTF(memo);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return arrayOutputStream.toByteArray();
	}

	public static ItemRecord fromBytes(byte[] bytes) {
		ItemRecord result = new ItemRecord();

		ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(bytes);
		DataInputStream dataInputStream = new DataInputStream(arrayInputStream);
		try {
			result.setStopName(dataInputStream.readUTF());
			result.setLineName(dataInputStream.readUTF());
			result.setEnabled(dataInputStream.readBoolean());

		} catch (IOException e) {
			e.printStackTrace();
			// If one of the first three reads fails, the fields already read stay set and the rest
			// keep their defaults. memo is not attempted.
			return result;
		}

		try {

			// If the memo is missing it stays the empty string, and the exception is dropped
			// without logging. Example: bytes for "A", "B", true with nothing after give memo "".
			result.setMemo(dataInputStream.readUTF());

		} catch (IOException e) {

		}
		return result;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled
	 *            the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return the stopName
	 */
	public String getStopName() {
		return stopName;
	}

	/**
	 * @param stopName
	 *            the stopName to set
	 */
	public void setStopName(String stopName) {
		this.stopName = stopName;
	}

	/**
	 * @return the lineName
	 */
	public String getLineName() {
		return lineName;
	}

	/**
	 * @param lineName
	 *            the lineName to set
	 */
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

}
