/*
 * Encodes a vector of RouteSummary records as a four-byte count, then a four-byte length and the
 * record bytes for each entry; fromBytes reverses this framing, delegating each slice to
 * RouteSummary.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RouteSummaryList implements ByteSerializable {
	private Vector<RouteSummary> routes = new Vector<RouteSummary>();

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(routes.size());
			for (int i = 0; i < routes.size(); i++) {
				RouteSummary rs = routes.elementAt(i);
				dos.writeInt(rs.toBytes().length);
				dos.write(rs.toBytes());
			}
			baos.close();

			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public static RouteSummaryList fromBytes(byte[] routeSummaryListBytes) {
		RouteSummaryList rsl = new RouteSummaryList();
		Vector<RouteSummary> routes = new Vector<RouteSummary>();

		ByteArrayInputStream bais = new ByteArrayInputStream(
				routeSummaryListBytes);
		DataInputStream dis = new DataInputStream(bais);

		try {
			int stopCount = dis.readInt();

			for (int i = 0; i < stopCount; ++i) {
				int length = dis.readInt();
				// A negative length or one beyond the remaining bytes throws before allocation,
				// and the catch below returns rsl unchanged.
				if (length < 0 || length > dis.available()) {
					throw new IOException("Invalid length: " + length);
				}
				byte[] buf = new byte[length];
				dis.read(buf);
				routes.addElement(RouteSummary.fromBytes(buf));
			}
			// The list is set only after the loop completes, so any failure leaves rsl with its
			// initial empty vector, never a partial list.
			rsl.setRoutes(routes);
			bais.close();
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rsl;
	}

	public Vector<RouteSummary> getRoutes() {
		return routes;
	}

	public void setRoutes(Vector<RouteSummary> routes) {
		this.routes = routes;
	}

}
