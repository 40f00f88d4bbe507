/*
 * Encodes a vector of StationRecord2 entries as a four-byte count followed by a four-byte length
 * and the bytes of each entry; fromBytes reverses that framing through StationRecord2.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StationRecordList {
	private Vector<StationRecord2> stations = new Vector<StationRecord2>();

	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(stations.size());
			for (int i = 0; i < stations.size(); i++) {
				StationRecord2 sr = stations.elementAt(i);
				// The prefix lets fromBytes cut out each entry; it must equal the length of the
				// bytes written next.
				dos.writeInt(sr.toBytes().length);
				dos.write(sr.toBytes());
			}
			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	public static StationRecordList fromBytes(byte[] stationListBytes) {
		StationRecordList sl = new StationRecordList();
		Vector<StationRecord2> stations = new Vector<StationRecord2>();

		ByteArrayInputStream bais = new ByteArrayInputStream(stationListBytes);
		DataInputStream dis = new DataInputStream(bais);

		try {
			int stopCount = dis.readInt();

			for (int i = 0; i < stopCount; ++i) {
				int length = dis.readInt();
				if (length < 0 || length > dis.available()) {
					throw new IOException("Invalid length: " + length);
				}

				byte[] buf = new byte[length];
				// The length check above guarantees this read fills buf.
				dis.read(buf);
				stations.addElement(StationRecord2.fromBytes(buf));
			}
			// Reached only when every entry is read; a bad length or truncated data jumps to the
			// catch and sl keeps its empty vector.
			sl.setStations(stations);
			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sl;
	}

	public Vector<StationRecord2> getStations() {
		return stations;
	}

	public void setStations(Vector<StationRecord2> stations) {
		this.stations = stations;
	}

}
