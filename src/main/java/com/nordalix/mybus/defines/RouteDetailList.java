package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The 162 reply: title, subtitle and the schedules (count, then length-prefixed RouteDetail
 * bytes each).
 */
public class RouteDetailList implements ByteSerializable {
	private String title = "";
	private String subtitle = "";
	private Vector<RouteDetail> details = new Vector<RouteDetail>();

	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bao);
		try {
			out.writeUTF(title);
			out.writeUTF(subtitle);
			// The layout is title, subtitle, an int count, then an int length and the bytes for
			// each detail. The length prefix lets a detail's own layout grow without misaligning
			// the next one.
			out.writeInt(details.size());
			for (int i = 0; i < details.size(); i++) {
				byte[] b = details.elementAt(i).toBytes();
				out.writeInt(b.length);
				out.write(b);
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bao.toByteArray();
	}

	public static RouteDetailList fromBytes(byte[] data) {
		RouteDetailList r = new RouteDetailList();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			r.title = in.readUTF();
			r.subtitle = in.readUTF();
			// A negative count reads no details. Any read error, including a negative length, ends
			// the list with the details read so far.
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				// readFully throws when fewer bytes remain than this length claims.
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				r.details.addElement(RouteDetail.fromBytes(b));
			}
		} catch (Exception e) {
		}
		return r;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public Vector<RouteDetail> getDetails() {
		return details;
	}

	public void setDetails(Vector<RouteDetail> details) {
		this.details = details;
	}
}
