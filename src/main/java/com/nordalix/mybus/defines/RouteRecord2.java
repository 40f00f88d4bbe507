/*
 * Holds one record of seventeen strings and three ints (id, rank, mode) and converts it to and
 * from a byte array. toBytes writes the fields with DataOutputStream in declaration order, and
 * fromBytes reads them back in that order through the setters, so the two lists must stay aligned
 * and new fields go after mode. Fields that are not read keep their defaults: empty strings, 0,
 * and 2 for mode.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RouteRecord2 implements ByteSerializable, Cloneable {
	private int id = 0;
	private String name = "";
	private int rank = 0;
	private String address = "";
	private String phone = "";
	private String city = "";
	private String zip = "";
	private String route = "";
	private String line = "";
	private String stop = "";
	private String driver = "";
	private String car = "";
	private String time = "";
	private String date = "";
	private String note = "";
	private String source = "";
	private String target = "";
	private String label = "";
	private String extra = "";
	/**
	 * The default 2 is what a record gets when its bytes end before the mode int.
	 */
	private int mode = 2;

	/**
	 * clone makes a shallow copy, so both records share the same String objects; since Strings are
	 * immutable, a setter on one does not change the other. With Cloneable implemented the catch
	 * is not reached, and the default record built first would be returned only if clone threw.
	 */
	public RouteRecord2 copy() {
		RouteRecord2 t = new RouteRecord2();
		try {
			t = (RouteRecord2) this.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return t;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// A null string field makes writeUTF throw; the exception is caught and only the bytes
		// written before it are returned, so every string must be non-null for a full record.
		try {
			dos.writeInt(id);
			dos.writeUTF(name);
			dos.writeInt(rank);
			dos.writeUTF(address);
			dos.writeUTF(phone);
			dos.writeUTF(city);
			dos.writeUTF(zip);
			dos.writeUTF(route);
			dos.writeUTF(line);
			dos.writeUTF(stop);
			dos.writeUTF(driver);
			dos.writeUTF(car);
			dos.writeUTF(time);
			dos.writeUTF(date);
			dos.writeUTF(note);
			dos.writeUTF(source);
			dos.writeUTF(target);
			dos.writeUTF(label);
			dos.writeUTF(extra);
			dos.writeInt(mode);
			// Closing a ByteArrayOutputStream keeps its contents, so toByteArray below still
			// returns everything written.
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	
	public static RouteRecord2 fromBytes(byte[] b) {
		RouteRecord2 record = new RouteRecord2();
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);
		// Exceptions while reading are caught: fields read before a failure stay set, the rest
		// keep their defaults, and the partly filled record is still returned.
		try {
			record.setId(dis.readInt());
			record.setName(dis.readUTF());
			record.setRank(dis.readInt());
			record.setAddress(dis.readUTF());
			record.setPhone(dis.readUTF());
			record.setCity(dis.readUTF());
			record.setZip(dis.readUTF());
			record.setRoute(dis.readUTF());
			record.setLine(dis.readUTF());
			record.setStop(dis.readUTF());
			record.setDriver(dis.readUTF());
			record.setCar(dis.readUTF());
			record.setTime(dis.readUTF());
			record.setDate(dis.readUTF());
			record.setNote(dis.readUTF());
			record.setSource(dis.readUTF());
			record.setTarget(dis.readUTF());
			record.setLabel(dis.readUTF());
			record.setExtra(dis.readUTF());
			// the mode field may be absent in shorter records
			try {
				record.setMode(dis.readInt());
			} catch (Exception ex) {
			}
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return record;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Setters accept null, but toBytes then stops at that field.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getStop() {
		return stop;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
