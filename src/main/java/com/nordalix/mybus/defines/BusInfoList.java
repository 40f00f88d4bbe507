/*
 * Serializes a list of BusInfo records as a count followed, for each record, by its byte length
 * and its toBytes output. fromBytes reverses this and rejects any length that is negative or
 * larger than the bytes left.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BusInfoList {
	private Vector<BusInfo> items = new Vector<BusInfo>();

	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream bodata = new DataOutputStream(bao);
		try {
			bodata.writeInt(items.size());

			for (int i = 0; i < items.size(); i++) {
				BusInfo item = items.elementAt(i);
				// Each entry is length-prefixed, so fromBytes can slice it out without knowing
				// BusInfo's field layout.
				bodata.writeInt(item.toBytes().length);
				bodata.write(item.toBytes());
			}

			bao.close();
			bodata.close();
		} catch (Exception e) {
			e.printStackTrace();
		} // 写入基本数据类型
		return bao.toByteArray();
	}

	public static BusInfoList fromBytes(byte[] binData) {
		BusInfoList item = new BusInfoList();
		Vector<BusInfo> itemList = new Vector<BusInfo>();
		ByteArrayInputStream bai = new ByteArrayInputStream(binData);
		DataInputStream misdata = new DataInputStream(bai);
		try {
			int len = misdata.readInt();

			for (int i = 0; i < len; i++) {
				int itemlength = misdata.readInt();
				// A failure anywhere, including this check, skips setItems. The result then holds
				// an empty list rather than the items decoded so far.
				if (itemlength < 0 || itemlength > misdata.available()) {
					throw new IOException("invalid item length: " + itemlength);
				}
				byte[] itemData = new byte[itemlength];
				misdata.read(itemData);
				BusInfo serializableItem = BusInfo.fromBytes(itemData);
				itemList.addElement(serializableItem);
			}
			item.setItems(itemList);

			bai.close();
			misdata.close();
		} catch (Exception e) {
			e.printStackTrace();
		}// 读取基本数据类型

		return item;
	}

	public Vector<BusInfo> getItems() {
		return items;
	}

	public void setItems(Vector<BusInfo> items) {
		this.items = items;
	}
}
