/*
 * Holds TagItem objects and encodes them as a 4-byte count followed, per item, by a 4-byte length
 * and the item's bytes; fromBytes splits the same layout back into TagItem objects.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class TagList implements ByteSerializable {
	Vector<TagItem> items = new Vector<TagItem>();

	public Vector<TagItem> getItems() {
		return items;
	}

	public void setItems(Vector<TagItem> items) {
		this.items = items;
	}
	
	/**
	 * One item of 9 bytes gives 17 in all: 4 for the count, 4 for the length, 9 for the body.
	 */
	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(items.size());
			for (int i=0; i<items.size(); i++) {
				TagItem ti = items.elementAt(i);
				dos.writeInt(ti.toBytes().length);
				dos.write(ti.toBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	
	// 从字节数组取得类对象。
    public static TagList fromBytes(byte[] ata) {
    	// A length that is negative or past the remaining bytes throws; that, or an early end of
    	// input, skips setItems, so the result is an empty list.
    	ByteArrayInputStream bais = new ByteArrayInputStream(ata);
    	DataInputStream dis = new DataInputStream(bais);
    	TagList ret = new TagList();  // 返回值。
    	try {
			int num = dis.readInt();
			Vector<TagItem> v = new Vector<TagItem>();
			for (int i=0; i<num; i++) {
				int rs = dis.readInt();
				if (rs < 0 || rs > dis.available()) {
					throw new IOException("invalid record length: " + rs);
				}
				byte[] ba = new byte[rs];
				dis.read(ba, 0, rs);
				v.addElement(TagItem.fromBytes(ba));
			}
			ret.setItems(v);
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	return ret;
    }
}
