/*
 * Converts a titled list of ItemRecord entries to and from a single byte array. toBytes writes a
 * 4-byte item count, then each item's own bytes with a 4-byte length in front, then the title as a
 * DataOutputStream UTF string. fromBytes reads the same fields in the same order, so the two
 * methods must change together.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ItemListRecord implements ByteSerializable {

	/**
	 * The accessors return and replace this Vector by reference, so callers share it with the
	 * record.
	 */
	private Vector<ItemRecord> items = new Vector<ItemRecord>();
	private String title = "";

	/**
	 * @return the items
	 */
	public Vector<ItemRecord> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(Vector<ItemRecord> items) {
		this.items = items;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public byte[] toBytes() {
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(arrayOutputStream);
		try {
			int itemCount = items.size();
			outputStream.writeInt(itemCount);
			for (int i = 0; i < items.size(); i++) {
				ItemRecord item = items.elementAt(i);
				outputStream.writeInt(item.toBytes().length);
				outputStream.write(item.toBytes());
			}
			outputStream.writeUTF(title);
		} catch (IOException e) {
			// An IOException here is printed and the bytes written so far are still returned. One
			// example is a UTFDataFormatException for a title longer than 65535 encoded bytes.
			e.printStackTrace();
		}

		return arrayOutputStream.toByteArray();
	}

	public static ItemListRecord fromBytes(byte[] bytes) {
		ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(bytes);
		DataInputStream dataInputStream = new DataInputStream(arrayInputStream);
		int item_len;
		// Items and title are set only after every read succeeds. On a truncated or corrupt array
		// the caller gets an empty list and an empty title.
		ItemListRecord result = new ItemListRecord();
		try {
			int itemCount = dataInputStream.readInt();

			Vector<ItemRecord> items = new Vector<ItemRecord>();

			for (int i = 0; i < itemCount; i++) {
				item_len = dataInputStream.readInt();
				byte[] buffer = new byte[item_len];

				// The buffer is exactly the framed length, so ItemRecord.fromBytes cannot read
				// into the next item or the title.
				dataInputStream.read(buffer, 0, item_len);
				items.addElement(ItemRecord.fromBytes(buffer));
			}

			String title = dataInputStream.readUTF();

			result.setTitle(title);
			result.setItems(items);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;

	}
}
