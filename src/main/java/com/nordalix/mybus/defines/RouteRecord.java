/*
 * Holds one saved route's code, name, end stops, remark and favourite flag. It converts them to
 * and from bytes as five writeUTF strings followed by a boolean, in the same order both ways.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RouteRecord implements ByteSerializable {
	private String routeCode = "";
	private String routeName = "";
	private String startStop = "";
	private String endStop = "";
	private String remark = "";
	private boolean favorite = false;

	/**
	 * Five empty strings and the flag give 5 × 2 + 1 = 11 bytes. Only IOException is caught, so a
	 * null string field raises a NullPointerException from writeUTF to the caller.
	 */
	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeUTF(this.routeCode);
			dos.writeUTF(this.routeName);
			dos.writeUTF(this.startStop);
			dos.writeUTF(this.endStop);
			dos.writeUTF(this.remark);
			dos.writeBoolean(this.favorite);
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	/**
	 * On truncated input the IOException is printed, and the record keeps the values read so far,
	 * with the remaining strings empty and favorite false.
	 */
	public static RouteRecord fromBytes(byte[] bytes)
	{
		RouteRecord record = new RouteRecord();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		
		try 
		{
			record.setRouteCode(dis.readUTF());
			record.setRouteName(dis.readUTF());
			record.setStartStop(dis.readUTF());
			record.setEndStop(dis.readUTF());
			record.setRemark(dis.readUTF());
			record.setFavorite(dis.readBoolean());
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return record;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public String getEndStop() {
		return endStop;
	}

	public void setEndStop(String endStop) {
		this.endStop = endStop;
	}

	public String getStartStop() {
		return startStop;
	}

	public void setStartStop(String startStop) {
		this.startStop = startStop;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}
}
