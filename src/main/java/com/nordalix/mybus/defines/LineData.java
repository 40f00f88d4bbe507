/*
 * Describes one bus line (its version, name, code, terminal stops, remark and city) together with
 * two ordered vectors of ScheduleInfo and TransferInfo records, and packs it all into a single
 * byte array. toBytes writes the version, then each vector as an element count followed by
 * length-prefixed element bytes, then the six strings. fromBytes walks the same layout and hands
 * each element slice to that element type's own decoder. The getters return the live vectors, so
 * callers add elements to them directly, as fromBytes does.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class LineData {

	private int version = 0; // 版本号
	public String name = ""; // 线路名称
	public String code = ""; // 线路代码
	public String startStop = ""; // 起始站
	public String endStop = ""; // 终点站
	public String remark = ""; // 备注
	public String city = ""; // 所属的城市
	private Vector<ScheduleInfo> stations = new Vector<ScheduleInfo>();
	private Vector<TransferInfo> segments = new Vector<TransferInfo>();

	public LineData() {
	}

	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeInt(version); // 路径版本

			dos.writeInt(stations.size());

			for (int i = 0; i < stations.size(); i++) {
				ScheduleInfo schedule = stations.elementAt(i);

				// Each element's toBytes runs twice, once for the length prefix and once for the
				// data, so the prefix only matches if that call yields the same bytes both times.
				dos.writeInt(schedule.toBytes().length);
				dos.write(schedule.toBytes());
			}

			dos.writeInt(segments.size());

			for (int i = 0; i < segments.size(); i++) {
				TransferInfo segment = segments.elementAt(i);

				dos.writeInt(segment.toBytes().length);
				dos.write(segment.toBytes());
			}

			dos.writeUTF(name);
			dos.writeUTF(code);
			dos.writeUTF(startStop);
			dos.writeUTF(endStop);
			dos.writeUTF(remark);
			dos.writeUTF(city);

			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	/**
	 * Any failure is printed and swallowed. The line comes back holding whatever was read before
	 * the failure, including stations already added, while later fields keep their empty defaults.
	 */
	public static LineData fromBytes(byte[] bytes) {
		LineData line = new LineData();
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);

		try {
			line.setVersion(dis.readInt());

			int scheSize = dis.readInt();
			for (int i = 0; i < scheSize; i++) {
				int len = dis.readInt();
				// ByteArrayInputStream reports exactly the bytes left. This check therefore
				// rejects negative or oversized prefixes before allocating, and it lets the single
				// read below fill the whole buffer.
				if (len < 0 || len > dis.available()) {
					throw new IOException("Invalid record length: " + len);
				}
				byte[] b = new byte[len];
				dis.read(b);
				line.getStations().addElement(ScheduleInfo.deserialize(b));
			}

			int transferSize = dis.readInt();
			for (int i = 0; i < transferSize; i++) {
				int len = dis.readInt();
				if (len < 0 || len > dis.available()) {
					throw new IOException("Invalid record length: " + len);
				}
				byte[] b = new byte[len];
				dis.read(b);
				line.getSegments().addElement(TransferInfo.fromBytes(b));
			}

			line.setName(dis.readUTF());
			line.setCode(dis.readUTF());
			line.setStartStop(dis.readUTF());
			line.setEndStop(dis.readUTF());
			line.setRemark(dis.readUTF());
			line.setCity(dis.readUTF());
			
			bais.close();
			dis.close();	

		} catch (Exception e) {
			e.printStackTrace();
		}

		return line;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStartStop() {
		return startStop;
	}

	public void setStartStop(String start_stop) {
		this.startStop = start_stop;
	}

	public String getEndStop() {
		return endStop;
	}

	public void setEndStop(String end_stop) {
		this.endStop = end_stop;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Vector<TransferInfo> getSegments() {
		return segments;
	}

	public void setSegments(Vector<TransferInfo> segments) {
		this.segments = segments;
	}

	public Vector<ScheduleInfo> getStations() {
		return stations;
	}

	public void setStations(Vector<ScheduleInfo> stations) {
		this.stations = stations;
	}
}
