/*
 * Holds a vector of StopGroup objects and turns it into bytes as an int group count followed by
 * each group's encoding behind an int length prefix. fromBytes reads the same layout and delegates
 * each slice to StopGroup.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StopGroupList {
	private Vector<StopGroup> groups = new Vector<StopGroup>();

	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(groups.size());

			for (int i = 0; i < groups.size(); i++) {
				StopGroup group = groups.elementAt(i);
				// A group whose points are null throws here. The catch prints the error, and the
				// method returns the bytes written before that group.
				dos.writeInt(group.toBytes().length);
				dos.write(group.toBytes());
			}

			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baos.toByteArray();

	}

	/**
	 * Any error, including a bad length prefix, is printed. Because setGroups runs only after the
	 * loop, the result keeps its initial empty vector.
	 */
	public static StopGroupList fromBytes(byte[] b) {
		StopGroupList list = new StopGroupList();
		Vector<StopGroup> stops = new Vector<StopGroup>();
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);

		try {
			int size = dis.readInt();

			for (int i = 0; i < size; i++) {
				int len = dis.readInt();
				if (len < 0 || len > dis.available()) {
					throw new IOException("Invalid record length: " + len);
				}
				byte[] data = new byte[len];
				dis.read(data);
				StopGroup group = StopGroup.fromBytes(data);

				stops.addElement(group);
			}
			list.setGroups(stops);

			bais.close();
			dis.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public Vector<StopGroup> getGroups() {
		return groups;
	}

	public void setGroups(Vector<StopGroup> groups) {
		this.groups = groups;
	}
}
