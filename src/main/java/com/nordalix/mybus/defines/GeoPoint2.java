/*
 * Holds a named point with an ID, address, latitude, longitude and radius, and converts it to and
 * from a compact byte array through Data streams. toBytes writes name, latitude, longitude,
 * address and ID in that order, and fromBytes must read them back in exactly that order. The
 * radius is not part of the byte form, so a decoded point has radius 0.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GeoPoint2 {
	private int id = 0;
	private String name = "";
	private String address = ""; // 地址
	private double latitude; // 纬度
	private double longitude;// 经度
	private int radius; // 半径

	public GeoPoint2() {
	};

	/**
	 * Leaves address at its empty default, since this constructor does not set it.
	 */
	public GeoPoint2(int id, String name, double latitude, double longitude,
			int radius) {
		this.id = id;
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	/**
	 * Each string is written as a two-byte length plus modified UTF-8, so a point named "A" with
	 * an empty address takes 3 + 8 + 8 + 2 + 4 = 25 bytes.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeUTF(name);
			dos.writeDouble(latitude);// 纬度
			dos.writeDouble(longitude);// 经度
			dos.writeUTF(address); // 地址
			dos.writeInt(id); // ID字段

			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	/**
	 * On short or malformed input the exception is printed and the point is returned with the
	 * fields read so far; the rest keep their defaults of 0 and empty strings.
	 */
	public static GeoPoint2 fromBytes(byte[] bytes) {
		GeoPoint2 p = new GeoPoint2();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		try {
			p.setName(dis.readUTF());
			p.setLatitude(dis.readDouble());
			p.setLongitude(dis.readDouble());
			p.setAddress(dis.readUTF());
			p.setId(dis.readInt());

			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return p;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
