/*
 * Wraps a vector of LineDetail objects and encodes it as an int count followed by one
 * length-prefixed LineDetail byte block per item; fromBytes decodes the same layout.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class LineDetailList {
	private Vector<LineDetail> items;
	
	public LineDetailList()
	{
		items = new Vector<LineDetail>();
	}
	
	public Vector<LineDetail> getItems() {
		return items;
	}

	public void setItems(Vector<LineDetail> items) {
		this.items = items;
	}


	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			dos.writeInt(items.size());
			
			for(int i = 0; i < items.size(); i++)
			{
				LineDetail ldetail = items.elementAt(i);
				// ldetail.toBytes runs twice here, and the prefix stays correct only as long as
				// both calls return equal arrays.
				dos.writeInt(ldetail.toBytes().length);
				dos.write(ldetail.toBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return baos.toByteArray();
	}
	
	public static LineDetailList fromBytes(byte[] bytes)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		LineDetailList value = new LineDetailList();
		
		try {
			int size = dis.readInt();
			Vector<LineDetail> list = new Vector<LineDetail>();
			
			for(int i = 0; i < size; i++)
			{
				int len = dis.readInt();
				// A negative length, or one larger than the bytes left, aborts the loop. The
				// caught exception then leaves items as the empty vector from the constructor,
				// because setItems runs only after every record has decoded.
				if (len < 0 || len > dis.available()) {
					throw new IOException("Invalid record length: " + len);
				}
				byte[] b = new byte[len];
				dis.read(b, 0, len);
				
				LineDetail ldetail = LineDetail.fromBytes(b);
				list.addElement(ldetail);
			}
			value.setItems(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
