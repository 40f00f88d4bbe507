/*
 * Stores one station's name, id, code, sequence and distance and converts them to bytes and back
 * in a fixed order shared by toBytes and fromBytes, printing and swallowing any exception so a
 * failed decode keeps the defaults for fields not yet read.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class StationRecord2 implements ByteSerializable {
	private String stationName = "";
	private String stationId = "";
	private String stationCode = "";
	/**
	 * Ints default to 0, so an all-default record encodes as 3 × 2 string-header bytes plus 2 × 4
	 * int bytes, 14 bytes in all.
	 */
	private int sequence = 0;
	private int distance = 0;

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(stationName);
			dos.writeUTF(stationId);
			dos.writeUTF(stationCode);
			dos.writeInt(sequence);
			dos.writeInt(distance);
			// Closing a ByteArrayOutputStream does nothing, so toByteArray still sees every byte.
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	/**
	 * The fields must be read in exactly the order toBytes writes them: three strings, then
	 * sequence, then distance.
	 */
	public static StationRecord2 fromBytes(byte[] stationBytes) {
		StationRecord2 sr = new StationRecord2();

		ByteArrayInputStream bais = new ByteArrayInputStream(stationBytes);
		DataInputStream dis = new DataInputStream(bais);

		try {
			sr.stationName = dis.readUTF();
			sr.stationId = dis.readUTF();
			sr.stationCode = dis.readUTF();
			sr.sequence = dis.readInt();
			sr.distance = dis.readInt();
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sr;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

}
