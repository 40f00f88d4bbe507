package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A stop record in a fixed field order. index defaults to 999 and stays 999 if reading fails
 * before that field. In the real-time replies it is a bus: name = bus number, code = state
 * ("1" at the station, "2" on its way to the next one), index = station order, district = crowd
 * level.
 */
public class StopPoint2 {
	private String name = "";
	private String code = "";
	private int index = 999;
	private double latitude;
	private double longitude;
	private double speed;
	private double bearing;
	private String district = "";
	private String street = "";
	
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// name, code, district and street must be non-null, or writeUTF throws. The error is
			// only logged, so the output is truncated.
			dos.writeUTF(name);
			dos.writeUTF(code);
			dos.writeInt(index);
			dos.writeDouble(latitude);
			dos.writeDouble(longitude);
			dos.writeDouble(speed);
			dos.writeDouble(bearing);
			dos.writeUTF(district);
			dos.writeUTF(street);
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	
	/**
	 * On malformed input, fields up to the failure are set and the rest keep their defaults. No
	 * exception is thrown.
	 */
	public static StopPoint2 fromBytes(byte[] b) {
		StopPoint2 point = new StopPoint2();
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			DataInputStream dis = new DataInputStream(bais);
			point.name = dis.readUTF();
			point.code = dis.readUTF();
			point.index = dis.readInt();
			point.latitude = dis.readDouble();
			point.longitude = dis.readDouble();
			point.speed = dis.readDouble();
			point.bearing = dis.readDouble();
			point.district = dis.readUTF();
			point.street = dis.readUTF();
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return point;
	}
	
	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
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

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public double getBearing() {
		return bearing;
	}

	public void setBearing(double bearing) {
		this.bearing = bearing;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}


	/** As a bus of a real-time reply: its number. */
	public String getBusNumber() {
		return name;
	}

	/** As a bus of a real-time reply: the order of its station. */
	public int getStationIndex() {
		return index;
	}
}
