/*
 * Wraps a vector of StopPoint objects, encoded as an int count followed by each point's bytes
 * behind an int length prefix, and decoded the same way by fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StopPointList {
	/**
	 * Stays null until setPoints or fromBytes assigns it, and toBytes calls points.size() without
	 * a check.
	 */
	private Vector<StopPoint> points;

	/**
	 * Two points with empty names give 4 + 2 × (4 + 24) = 60 bytes.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(points.size());

			for (int i = 0; i < points.size(); i++) {
				StopPoint stop = points.elementAt(i);
				dos.writeInt(stop.toBytes().length);
				dos.write(stop.toBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	public static StopPointList fromBytes(byte[] bytes) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		StopPointList value = new StopPointList();

		try {
			int size = dis.readInt();
			Vector<StopPoint> list = new Vector<StopPoint>();

			for (int i = 0; i < size; i++) {
				int len = dis.readInt();
				// A bad prefix ends decoding with points still null, because setPoints is reached
				// only after all entries have decoded.
				if (len < 0 || len > dis.available()) {
					throw new IOException("Invalid record length: " + len);
				}
				byte[] b = new byte[len];
				dis.read(b, 0, len);

				StopPoint stop = StopPoint.fromBytes(b);
				list.addElement(stop);
			}
			value.setPoints(list);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return value;
	}

	public Vector<StopPoint> getPoints() {
		return points;
	}

	public void setPoints(Vector<StopPoint> points) {
		this.points = points;
	}
}
