/*
 * Serializes a Vector of StopPoint2 as an int count, then each stop's bytes behind an int length
 * prefix, and parses that layout back.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class StopList implements ByteSerializable {
	private Vector<StopPoint2> items = new Vector<StopPoint2>();

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(items.size());
			for (int i=0; i<items.size(); i++) {
				StopPoint2 pt = items.elementAt(i);
				// Example: two stops of 40 and 52 bytes give 4 + (4+40) + (4+52) = 104 bytes.
				int len = pt.toBytes().length;
                dos.writeInt(len);
                dos.write(pt.toBytes());
			}
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	
	public static StopList fromBytes(byte[] b) {
		StopList record = new StopList();
		Vector<StopPoint2> tmp = new Vector<StopPoint2>();
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);
		try {
			// On any failure setItems is never reached, so the list returned is empty rather than
			// partly filled.
			int n = dis.readInt();
			for (int i=0; i<n; i++) {
				int sz = dis.readInt();
				byte[] tmpb = new byte[sz];
				dis.read(tmpb);
				// Each stop parses from its own slice, so a short stop gets StopPoint2 defaults,
				// index 999, without shifting the next one.
				tmp.addElement(StopPoint2.fromBytes(tmpb));
			}
			record.setItems(tmp);
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return record;
	}

	public Vector<StopPoint2> getItems() {
		return items;
	}

	public void setItems(Vector<StopPoint2> items) {
		this.items = items;
	}

}
