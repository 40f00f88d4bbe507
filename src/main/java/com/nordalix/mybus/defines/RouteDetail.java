package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A ride schedule of the station-to-station booking (element of the 162 reply, sent back with
 * 160): its id, the repeat mode (interval "1".."3"), the date range (extra1..extra2) and the
 * chosen times (remark2..remark5).
 */
public class RouteDetail implements ByteSerializable {
	private String id = "";
	private String interval = "";
	private String extra1 = "";
	private String extra2 = "";
	private String remark2 = "";
	private String remark3 = "";
	private String remark4 = "";
	private String remark5 = "";

	/**
	 * The eight strings are written in field order, and fromBytes reads them in that same order.
	 * Reordering either side breaks the schedules sent back with 160.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bao);
		try {
			out.writeUTF(id);
			out.writeUTF(interval);
			out.writeUTF(extra1);
			out.writeUTF(extra2);
			out.writeUTF(remark2);
			out.writeUTF(remark3);
			out.writeUTF(remark4);
			out.writeUTF(remark5);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bao.toByteArray();
	}

	/** Fields missing from the end of the data stay "". */
	public static RouteDetail fromBytes(byte[] data) {
		RouteDetail r = new RouteDetail();
		// A null array throws here, outside the try. A short array ends decoding quietly: data
		// holding only id and interval gives a detail whose dates and times are all "".
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			r.id = in.readUTF();
			r.interval = in.readUTF();
			r.extra1 = in.readUTF();
			r.extra2 = in.readUTF();
			r.remark2 = in.readUTF();
			r.remark3 = in.readUTF();
			r.remark4 = in.readUTF();
			r.remark5 = in.readUTF();
		} catch (Exception e) {
		}
		return r;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInterval() {
		return interval;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public String getExtra1() {
		return extra1;
	}

	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}

	public String getExtra2() {
		return extra2;
	}

	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public String getRemark4() {
		return remark4;
	}

	public void setRemark4(String remark4) {
		this.remark4 = remark4;
	}

	public String getRemark5() {
		return remark5;
	}

	public void setRemark5(String remark5) {
		this.remark5 = remark5;
	}
}
