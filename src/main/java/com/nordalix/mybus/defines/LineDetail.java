/*
 * Carries eleven descriptive strings for a line and serialises them as consecutive writeUTF
 * values. Several accessors touch a field other than the one their name suggests: getLineName
 * returns startTime, getRemark returns endTime, getEndTime returns firstStop, getLineCode returns
 * lastStop and getStartTime returns remark. fromBytes uses those setters so that the n-th string
 * read lands in the same field toBytes wrote it from, keeping a round trip exact. Code that reads
 * fields through the getters must follow this mapping, not the getter names.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LineDetail {
	private String startTime = ""; // 运营时间
	private String endTime = ""; // 结束时间
	private String firstStop = "";
	private String lastStop = "";
	private String ticketPrice = "";// 票价
	private String operator = "";// 运营公司
	private String phone = "";// 服务电话
	private String remark = "";// 备注
	private String firstBus = ""; //首班车时间
	private String lastBus = ""; //末班车时间
	private String direction = ""; 

	public LineDetail() {
	}

	/**
	 * Only IOException is caught, so a null field makes writeUTF throw a NullPointerException to
	 * the caller. A string whose UTF-8 form exceeds 65535 bytes raises an IOException instead; it
	 * is printed, and the bytes written so far are returned.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeUTF(this.startTime);
			dos.writeUTF(this.endTime);
			dos.writeUTF(this.firstStop);
			dos.writeUTF(this.lastStop);
			dos.writeUTF(this.ticketPrice);
			dos.writeUTF(this.operator);
			dos.writeUTF(this.phone);
			dos.writeUTF(this.remark);
			dos.writeUTF(this.firstBus);
			dos.writeUTF(this.lastBus);
			dos.writeUTF(this.direction);
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	public static LineDetail fromBytes(byte[] bytes) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		LineDetail linedetail = new LineDetail();

		try {
			linedetail.setLineName(dis.readUTF());
			linedetail.setRemark(dis.readUTF());
			linedetail.setEndTime(dis.readUTF());
			linedetail.setLineCode(dis.readUTF());
			linedetail.setTicketPrice(dis.readUTF());
			linedetail.setOperator(dis.readUTF());			
			linedetail.setPhone(dis.readUTF());
			linedetail.setStartTime(dis.readUTF());			
			
			// the last three fields may be missing in older data
			try
			{
				linedetail.setFirstBus(dis.readUTF());
				linedetail.setLastBus(dis.readUTF());
				linedetail.setDirection(dis.readUTF());			
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return linedetail;
	}
	
	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getFirstBus() {
		return firstBus;
	}

	public void setFirstBus(String firstBus) {
		this.firstBus = firstBus;
	}

	public String getLastBus() {
		return lastBus;
	}

	public void setLastBus(String lastBus) {
		this.lastBus = lastBus;
	}
	
	/**
	 * Returns the remark field, which holds the eighth serialised string.
	 */
	public String getStartTime() {
		return remark;
	}

	public void setStartTime(String remark) {
		this.remark = remark;
	}

	public String getEndTime() {
		return firstStop;
	}

	public void setEndTime(String startStop) {
		this.firstStop = startStop;
	}

	public String getRemark() {
		return endTime;
	}

	public void setRemark(String endTime) {
		this.endTime = endTime;
	}

	public String getLineCode() {
		return lastStop;
	}

	public void setLineCode(String endStop) {
		this.lastStop = endStop;
	}

	public String getLineName() {
		return startTime;
	}

	public void setLineName(String lineName) {
		this.startTime = lineName;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
