/*
 * Represents one stop with a name, a position and three short values. It is serialised as the
 * index, direction and level shorts, then the name as writeUTF, then latitude and longitude as
 * doubles, and fromBytes reads them in that order. The selected flag is not serialised and stays
 * false after decoding.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StopPoint {
	/**
	 * Has no default, so name must be set before toBytes: writeUTF on null throws a
	 * NullPointerException that the IOException catch does not handle.
	 */
	private String name;
	private double latitude;
	private double longitude;
	private short index;
	private short direction;
	private short level;
	public boolean selected = false;

	/**
	 * A stop with an empty name takes 3 × 2 + 2 + 2 × 8 = 24 bytes.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeShort(index);
			dos.writeShort(direction);
			dos.writeShort(level);			
			dos.writeUTF(name);
			dos.writeDouble(latitude);
			dos.writeDouble(longitude);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	public static StopPoint fromBytes(byte[] bytes) {
		StopPoint stop = new StopPoint();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		try {
			stop.setIndex(dis.readShort());
			stop.setDirection(dis.readShort());
			stop.setLevel(dis.readShort());
			stop.setName(dis.readUTF());
			stop.setLatitude(dis.readDouble());
			stop.setLongitude(dis.readDouble());
		} catch (IOException e) {
			e.printStackTrace();
		}

		return stop;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public short getIndex() {
		return index;
	}

	public void setIndex(short index) {
		this.index = index;
	}

	public short getDirection() {
		return direction;
	}

	public void setDirection(short direction) {
		this.direction = direction;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}
}
