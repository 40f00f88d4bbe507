/*
 * Holds one route's details and turns them into bytes and back with DataOutputStream and
 * DataInputStream. toBytes and fromBytes walk the fields in the same fixed order, so a change to
 * either must be mirrored in the other. Both catch and print every exception: toBytes then returns
 * the bytes written so far, and fromBytes returns an object whose unread fields keep their
 * defaults.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Layout: seven UTF strings, a length-prefixed StopList, then six UTF strings, in this order.
 * In the real-time replies: lineCode = the line's station names, routeDesc = the planned
 * departure, startTime/endTime = first and last bus, routeInfo = the buses on the line,
 * remarkText/notice/companyName = station names, latitudes and longitudes joined by
 * AppConstants.SEPARATOR.
 */
public class RouteDetail2 {
	/**
	 * Every string starts as "" so a fresh object encodes without handing null to writeUTF, which
	 * would throw and cut the output short.
	 */
	private String routeCode = "";
	private String routeName = "";
	private String startStation = "";
	private String endStation = "";
	private String lineCode = "";
	private String direction = "";
	private String routeDesc = "";
	private StopList routeInfo = new StopList();
	private String startTime = "";
	private String endTime = "";
	private String remarkText = "";
	private String ticketPrice = "";
	private String companyName = "";
	private String notice = "";
	/** Index (0-based) of the user's waiting station; not sent. */
	private int waitingIndex = -1;

	public int getWaitingIndex() {
		return waitingIndex;
	}

	/**
	 * Any text that Integer.parseInt rejects, null included, gives -1: "3" yields 3, "3a" yields
	 * -1.
	 */
	public void setWaitingIndex(String waitingIndex) {
		try {
			this.waitingIndex = Integer.parseInt(waitingIndex);
		} catch (Exception e) {
			this.waitingIndex = -1;
		}
	}

	/**
	 * Each writeUTF emits a two-byte length and then modified UTF-8, so an all-default object
	 * takes 13 × 2 = 26 bytes of string headers plus a four-byte length and the StopList's own
	 * bytes.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(routeCode);
			dos.writeUTF(routeName);
			dos.writeUTF(startStation);
			dos.writeUTF(endStation);
			dos.writeUTF(lineCode);
			dos.writeUTF(direction);
			dos.writeUTF(routeDesc);
			// The StopList has no fixed size, so its bytes get a four-byte length prefix that
			// tells the reader where startTime begins.
			byte[] tmp = routeInfo.toBytes();
			dos.writeInt(tmp.length);
			dos.write(tmp);
			dos.writeUTF(startTime);
			dos.writeUTF(endTime);
			dos.writeUTF(remarkText);
			dos.writeUTF(ticketPrice);

			dos.writeUTF(companyName);
			dos.writeUTF(notice);

			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
			// the full buffer.
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	public static RouteDetail2 fromBytes(byte[] routeDetailBytes) {
		RouteDetail2 gd = new RouteDetail2();

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(
					routeDetailBytes);
			DataInputStream dis = new DataInputStream(bais);

			gd.routeCode = dis.readUTF();
			gd.routeName = dis.readUTF();
			gd.startStation = dis.readUTF();
			gd.endStation = dis.readUTF();
			gd.lineCode = dis.readUTF();
			gd.direction = dis.readUTF();
			gd.routeDesc = dis.readUTF();
			int bytesLen = dis.readInt();
			// A negative length, or one larger than the bytes left, is refused before the array is
			// allocated; the IOException lands in the outer catch, leaving routeInfo and every
			// later field at their defaults.
			if (bytesLen < 0 || bytesLen > dis.available()) {
				throw new IOException("Invalid length: " + bytesLen);
			}
			byte[] tmp = new byte[bytesLen];
			// Because the length was checked against available(), this single read fills tmp
			// completely from the in-memory stream.
			dis.read(tmp);
			gd.setRouteInfo(StopList.fromBytes(tmp));
			gd.startTime = dis.readUTF();
			gd.endTime = dis.readUTF();
			gd.remarkText = dis.readUTF();
			gd.ticketPrice = dis.readUTF();
			// companyName and notice sit in their own try, so input that ends right after
			// ticketPrice still yields all earlier fields and leaves these two as "".
			try {
				gd.companyName = dis.readUTF();
				gd.notice = dis.readUTF();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			bais.close();
			dis.close();
		} catch (Exception exx) {
			exx.printStackTrace();
		}

		// The result is never null; a failed parse looks like a record of default values.
		return gd;

	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public String getRemarkText() {
		return remarkText;
	}

	public void setRemarkText(String remarkText) {
		this.remarkText = remarkText;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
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

	public String getRouteCode() {
		return routeCode;
	}

	public void setRouteCode(String routeCode) {
		this.routeCode = routeCode;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getLineCode() {
		return lineCode;
	}

	public void setLineCode(String lineCode) {
		this.lineCode = lineCode;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getRouteDesc() {
		return routeDesc;
	}

	public void setRouteDesc(String routeDesc) {
		this.routeDesc = routeDesc;
	}

	public StopList getRouteInfo() {
		return routeInfo;
	}

	public void setRouteInfo(StopList routeInfo) {
		this.routeInfo = routeInfo;
	}

}
