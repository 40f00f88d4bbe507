package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A feedback message and its reply (an element of the 151 reply): type, message, sender,
 * reply text and reply title. Encoded as five strings in that order.
 */
public class BusRecord implements ByteSerializable {
	/** The feedback type ("其它" = other). */
	public String lineName = "";
	/** The message. */
	public String lineCode = "";
	/** The sender and time shown as the row title. */
	public String endName = "";
	/** The reply ("" = none yet). */
	public String startName = "";
	/** The reply's title (who answered, when). */
	public String remark = "";

	/**
	 * The write order here is the layout that fromBytes reads back, so both must change together.
	 * writeUTF puts a two-byte length before each string, so a string longer than 65535 encoded
	 * bytes throws, and the bytes written up to that point are returned.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bao);
		try {
			out.writeUTF(lineName);
			out.writeUTF(lineCode);
			out.writeUTF(endName);
			out.writeUTF(startName);
			out.writeUTF(remark);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bao.toByteArray();
	}

	/** Fields missing from the end of the data stay "". */
	public static BusRecord fromBytes(byte[] data) {
		BusRecord r = new BusRecord();
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			// A read past the end stops decoding here, and the fields already read are kept.
			r.lineName = in.readUTF();
			r.lineCode = in.readUTF();
			r.endName = in.readUTF();
			r.startName = in.readUTF();
			r.remark = in.readUTF();
		} catch (Exception e) {
		}
		return r;
	}
}
