/*
 * Describes one route in brief and encodes it to bytes and back with DataOutputStream and
 * DataInputStream, ten strings and two ints in a fixed order that toBytes and fromBytes must
 * share. Exceptions are printed and swallowed, so fromBytes returns the fields decoded before a
 * failure plus defaults for the rest.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RouteSummary {
	private String routeId = "";
	private String routeName = "";
	private String startStation = "";
	private String direction = "";
	private String endStation = "";
	private String lineType = "";
	/**
	 * orderNo and status start at 999 and keep that value when decoding stops before they are
	 * read.
	 */
	private int orderNo = 999;
	private String remark = "";
	private int status = 999;
	private String startTime = "";
	private String endTime = "";
	private String memo = "";

	/**
	 * Order is routeId, routeName, startStation, direction, endStation, lineType, orderNo, remark,
	 * status, startTime, endTime, memo, with direction before endStation. Ints take four
	 * big-endian bytes and each string a two-byte length plus its modified UTF-8, so an
	 * all-default record is 10 × 2 + 2 × 4 = 28 bytes.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(routeId);
			dos.writeUTF(routeName);
			dos.writeUTF(startStation);
			dos.writeUTF(direction);
			dos.writeUTF(endStation);
			dos.writeUTF(lineType);
			dos.writeInt(orderNo);
			dos.writeUTF(remark);
			dos.writeInt(status);
			dos.writeUTF(startTime);
			dos.writeUTF(endTime);
			dos.writeUTF(memo);
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
			// every byte written.
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	/**
	 * No length checks are needed as nothing nested is read; short input throws EOFException at
	 * the first incomplete field, which the catch absorbs.
	 */
	public static RouteSummary fromBytes(byte[] routeSummaryBytes) {
		RouteSummary rs = new RouteSummary();
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(
					routeSummaryBytes);
			DataInputStream dis = new DataInputStream(bais);

			rs.routeId = dis.readUTF();
			rs.routeName = dis.readUTF();
			rs.startStation = dis.readUTF();
			rs.direction = dis.readUTF();
			rs.endStation = dis.readUTF();
			rs.lineType = dis.readUTF();
			rs.orderNo = dis.readInt();
			rs.remark = dis.readUTF();
			rs.status = dis.readInt();
			rs.startTime = dis.readUTF();
			rs.endTime = dis.readUTF();
			rs.memo = dis.readUTF();

			bais.close();
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rs;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getLineType() {
		return lineType;
	}

	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
