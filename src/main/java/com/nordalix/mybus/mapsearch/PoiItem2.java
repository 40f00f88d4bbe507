package com.nordalix.mybus.mapsearch;

/**
 * One place of the mapabc search reply (PoiParser), or a bus stop put in the same form: x is the
 * longitude, y the latitude.
 */
public class PoiItem2 {
	private String address;
	private String name;
	/**
	 * Every field is null until set. Coordinates are kept as text and not checked here.
	 */
	private String x;
	private String y;
	private String tel;
	private String typeName;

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

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
