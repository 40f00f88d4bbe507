/*
 * Groups a named, coded set of StopPoint objects and encodes it as two writeUTF strings, an int
 * count and one length-prefixed StopPoint block per point. fromBytes reverses that layout. The
 * selected flag is not serialised, so decoded groups always start unselected.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StopGroup {
	private String groupName = "";
	private String groupCode = "";
	/**
	 * Starts null, so toBytes needs setPoints or fromBytes first. The NullPointerException from
	 * points.size() is not an IOException and therefore reaches the caller.
	 */
	private Vector<StopPoint> points = null;
	public boolean selected = false;

	public StopGroup() {
	};
	
	public String getName() {
		return groupName;
	}

	public void setName(String name) {
		this.groupName = name;
	}

	public String getCode() {
		return groupCode;
	}

	public void setCode(String code) {
		this.groupCode = code;
	}

	public Vector<StopPoint> getPoints() {
		return points;
	}

	public void setPoints(Vector<StopPoint> points) {
		this.points = points;
	}

	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeUTF(groupName);
			dos.writeUTF(groupCode);
			dos.writeInt(points.size());

			for (int i = 0; i < points.size(); i++) {
				StopPoint point = points.elementAt(i);
				dos.writeInt(point.toBytes().length);
				dos.write(point.toBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	public static StopGroup fromBytes(byte[] bytes) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		StopGroup value = new StopGroup();

		try {
			value.setName(dis.readUTF());
			value.setCode(dis.readUTF());

			int size = dis.readInt();
			Vector<StopPoint> list = new Vector<StopPoint>();

			for (int i = 0; i < size; i++) {
				int len = dis.readInt();
				// If a length prefix is bad, the catch skips setPoints, so the returned group
				// keeps its name and code but points stays null.
				if (len < 0 || len > dis.available()) {
					throw new IOException("Invalid record length: " + len);
				}
				byte[] b = new byte[len];
				dis.read(b, 0, len);

				StopPoint route = StopPoint.fromBytes(b);
				list.addElement(route);
			}
			value.setPoints(list);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return value;
	}
}
