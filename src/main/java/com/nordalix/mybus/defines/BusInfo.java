/*
 * Holds a bus-line record of twelve strings and one int, and converts it to and from bytes with
 * DataOutputStream and DataInputStream. Every field defaults to an empty string or -1. A record
 * that fails to decode therefore still comes back holding the fields read so far, with defaults
 * for the rest.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A route record stored as fixed-order DataOutput fields. fromBytes must read the fields in
 * exactly the order toBytes writes them.
 * A line serving a station (rows of the 146 direct-bus reply and the 145 query): name = line
 * name, route = direction key, city = the station, frequency = stations away of the nearest bus
 * (-1 none), workdayTime = planned departure, notes = fare, remark = line detail text, extra =
 * line id.
 */
public class BusInfo implements ByteSerializable {

	private String name = "";
	private String city = "";
	private String route = "";
	private String startStation = "";
	private String endStation = "";
	/**
	 * -1 means no value; it is also what a decode that stops before this field leaves behind.
	 */
	private int frequency = -1;
	private String firstBusTime = "";
	private String lastBusTime = "";
	private String workdayTime = "";
	private String holidayTime = "";
	private String notes = "";
	private String remark = "";
	private String extra = "";

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream bodata = new DataOutputStream(bao);
		try {
			bodata.writeUTF(name);
			bodata.writeUTF(city);
			bodata.writeUTF(route);
			bodata.writeUTF(startStation);
			bodata.writeUTF(endStation);
			bodata.writeInt(frequency);
			bodata.writeUTF(firstBusTime);
			bodata.writeUTF(lastBusTime);
			bodata.writeUTF(workdayTime);
			bodata.writeUTF(holidayTime);
			bodata.writeUTF(notes);
			bodata.writeUTF(remark);
			bodata.writeUTF(extra);
			// If a write throws, for example on a string whose encoding exceeds 65535 bytes, the
			// trace is printed and the bytes written so far are returned.
			bao.close();
			bodata.close();
		} catch (Exception e) {
			e.printStackTrace();
		} // 写入基本数据类型
		return bao.toByteArray();
	}

	/**
	 * A null array throws from the stream constructor, which sits outside the try.
	 */
	public static BusInfo fromBytes(byte[] binData) {
		BusInfo item = new BusInfo();
		ByteArrayInputStream bai = new ByteArrayInputStream(binData);
		DataInputStream misdata = new DataInputStream(bai);
		try {
			// The first eight fields are required; running out of data here stops decoding and
			// leaves the later fields at their defaults.
			item.setName(misdata.readUTF());
			item.setCity(misdata.readUTF());
			item.setRoute(misdata.readUTF());
			item.setStartStation(misdata.readUTF());
			item.setEndStation(misdata.readUTF());
			item.setFrequency(misdata.readInt());
			item.setFirstBusTime(misdata.readUTF());
			item.setLastBusTime(misdata.readUTF());
			// The last five fields are optional. A record that ends after lastBusTime decodes
			// without error, and a break partway through keeps whatever was read before it.
			try {
				item.setWorkdayTime(misdata.readUTF());
				item.setHolidayTime(misdata.readUTF());
				item.setNotes(misdata.readUTF());
				item.setRemark(misdata.readUTF());
				item.setExtra(misdata.readUTF());
			} catch (Exception e) {
			}
			bai.close();
			misdata.close();
		} catch (Exception e) {
			e.printStackTrace();
		}// 读取基本数据类型
		return item;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getWorkdayTime() {
		return workdayTime;
	}

	public void setWorkdayTime(String workdayTime) {
		this.workdayTime = workdayTime;
	}

	public String getHolidayTime() {
		return holidayTime;
	}

	public void setHolidayTime(String holidayTime) {
		this.holidayTime = holidayTime;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getFirstBusTime() {
		return firstBusTime;
	}

	public void setFirstBusTime(String firstBusTime) {
		this.firstBusTime = firstBusTime;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getLastBusTime() {
		return lastBusTime;
	}

	public void setLastBusTime(String lastBusTime) {
		this.lastBusTime = lastBusTime;
	}
}
