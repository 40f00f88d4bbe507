/*
 * Packs a vector of RouteDetail2 records as a four-byte count followed, for each record, by a
 * four-byte length and that record's bytes; fromBytes reads the same framing and hands each slice
 * to RouteDetail2.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RouteDetailList2 implements ByteSerializable {
	private Vector<RouteDetail2> routeDetails = new Vector<RouteDetail2>();

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(routeDetails.size());
			for (int i = 0; i < routeDetails.size(); i++) {
				RouteDetail2 rd = routeDetails.elementAt(i);
				// The length written must match the bytes that follow; both come from separate
				// toBytes calls on the same unchanged record.
				dos.writeInt(rd.toBytes().length);

				dos.write(rd.toBytes());
			}
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public static RouteDetailList2 fromBytes(byte[] routeDetailListBytes) {
		RouteDetailList2 bl = new RouteDetailList2();
		Vector<RouteDetail2> routeDetails = new Vector<RouteDetail2>();

		ByteArrayInputStream bais = new ByteArrayInputStream(
				routeDetailListBytes);
		DataInputStream dis = new DataInputStream(bais);

		try {
			int stopCount = dis.readInt();

			for (int i = 0; i < stopCount; ++i) {
				int length = dis.readInt();
				if (length < 0 || length > dis.available()) {
					throw new IOException("Invalid length: " + length);
				}
				byte[] buf = new byte[length];

				dis.read(buf);
				routeDetails.addElement(RouteDetail2.fromBytes(buf));
			}
			// setRouteDetails runs only after every record is read: with a count of 3 but data for
			// 2, the third readInt throws and bl keeps its empty vector rather than a partial one.
			bl.setRouteDetails(routeDetails);

			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bl;
	}

	public Vector<RouteDetail2> getRouteDetails() {
		return routeDetails;
	}

	public void setRouteDetails(Vector<RouteDetail2> routeDetails) {
		this.routeDetails = routeDetails;
	}

}
