/*
 * Stores a Vector of BusStopInfo and packs it into one byte array: a 4-byte count, then each
 * entry's toBytes output with its 4-byte length in front. fromBytes first splits the array into
 * those length-framed slices, then decodes each with BusStopInfo.fromBytes. A slice therefore
 * never runs into the next entry.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class RecordList {

	/**
	 * Shared by reference through the constructor and accessors, not copied.
	 */
	private Vector<BusStopInfo> items = new Vector<BusStopInfo>();
	public RecordList(){
		
	}
	public RecordList(Vector<BusStopInfo> items){
		this.items = items;
	}
	
	public byte[] serialize() {
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(arrayOutputStream);

		Vector<byte[]> bts = new Vector<byte[]>();

		int count = items.size();
		for (int i = 0; i < count; i++)
			bts.addElement(items.elementAt(i).toBytes());

		try
		{
			outputStream.writeInt(count);
			for (int i = 0; i < count; i++)
			{

				byte[] btmp = (byte[]) bts.elementAt(i);
				// The length prefix lets fromBytes allocate exactly one entry's bytes before
				// decoding it.
				outputStream.writeInt(btmp.length);
				outputStream.write(btmp);
			}

			arrayOutputStream.close();
			outputStream.close();

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return arrayOutputStream.toByteArray();
	}
	
	public static RecordList fromBytes(byte[] bts) {
		
		RecordList result = new RecordList();

		Vector<byte[]> bytess = new Vector<byte[]>();
		Vector<BusStopInfo> items = new Vector<BusStopInfo>();
		
		BusStopInfo  item = new BusStopInfo();

		try
		{
			ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(bts);
			DataInputStream dataInputStream = new DataInputStream(
					arrayInputStream);

			int count = dataInputStream.readInt();
			for (int i = 0; i < count; i++)
			{

				int b_len = dataInputStream.readInt();
				byte[] b = new byte[b_len];
				dataInputStream.read(b);
				bytess.addElement(b);
			}

			for (int i = 0; i < count; i++)
			{
				
				// Decoding starts only after every slice is read, so a truncated array fails
				// before any entry is decoded.
				item = item.fromBytes(bytess.elementAt(i));
				items.addElement(item);

			}
			// The list is set only after both loops finish. On any failure, including a negative
			// length, the result keeps an empty list.
			result.setItems(items);
			arrayInputStream.close();
			dataInputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}
	public void setItems(Vector<BusStopInfo> items) {
		this.items = items;
	}

	public Vector<BusStopInfo> getItems() {
		return items;
	}
	
}
