/*
 * Flat record of one bus line that converts to and from bytes: toBytes writes four ints and then
 * nine UTF strings, and fromBytes reads them back in exactly that order, so adding or moving a
 * field means changing both methods together.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class BusLineRecord implements ByteSerializable{
	public int id=0;
	public int flags=0;
	public int count=0;
	public int order=0;
	public String nameCn="";
	public String nameEn="";
	public String startStop="";
	public String endStop="";
	public String startTime="";
	public String endTime="";
	public String price="";
	public String ticketType="";
	public String remark="";
	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
		    dos.writeInt(id);
		    dos.writeInt(flags);
		    dos.writeInt(count);
		    dos.writeInt(order);
		    dos.writeUTF(nameCn);
		    dos.writeUTF(nameEn);
		    dos.writeUTF(startStop);
		    dos.writeUTF(endStop);
		    dos.writeUTF(startTime);
		    dos.writeUTF(endTime);
		    dos.writeUTF(price);
		    dos.writeUTF(ticketType);
		    dos.writeUTF(remark);
		    bos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
	/**
	 * A short or damaged buffer stops at the read that fails, and the record comes back with the
	 * fields read so far and defaults for the rest; the result is never null.
	 */
	public static BusLineRecord fromBytes(byte[] buff) {
		BusLineRecord olr=new BusLineRecord();
		ByteArrayInputStream bis=new ByteArrayInputStream(buff);
		DataInputStream dis=new DataInputStream(bis);
		try {
			olr.id=dis.readInt();
			olr.flags=dis.readInt();
			olr.count=dis.readInt();	
			olr.order=dis.readInt();	
		    olr.nameCn=dis.readUTF();
		    olr.nameEn=dis.readUTF();
		    olr.startStop=dis.readUTF();
		    olr.endStop=dis.readUTF();
		    olr.startTime=dis.readUTF();
		    olr.endTime=dis.readUTF();
		    olr.price=dis.readUTF();
		    olr.ticketType=dis.readUTF();
		    olr.remark=dis.readUTF();
		    bis.close();
		    dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return olr;
	}
}
