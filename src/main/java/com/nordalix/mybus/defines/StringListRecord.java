/*
 * Converts a vector of strings to bytes as an int count followed by each string in writeUTF form,
 * and rebuilds the vector from that layout.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * StringList实体类
 */
public class StringListRecord implements ByteSerializable {
	Vector<Object> items=new Vector<Object>();
	public Vector<Object> getItems() {
		return items;
	}

	public void setItems(Vector<Object> items) {
		this.items = items;
	}

	/**
	 * Only IOException is caught, so an element that is not a String makes the cast throw
	 * ClassCastException out of this method.
	 */
	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(bos);
		try {
			dos.writeInt(items.size());
			for(int i=0;i<items.size();i++){
				dos.writeUTF((String)this.items.elementAt(i));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
	/**
	 * The vector is installed only after every string has been read, so a truncated buffer yields
	 * an empty record; for example, a count of 3 with only two strings present gives no items.
	 */
	public static StringListRecord fromBytes(byte[] buff){
		ByteArrayInputStream bis=new ByteArrayInputStream(buff);
		DataInputStream dis=new DataInputStream(bis);
		StringListRecord strs=new StringListRecord();
		try {
			int ct=dis.readInt();
			Vector<Object> vs=new Vector<Object>();
			for(int i=0;i<ct;i++){
				String str=dis.readUTF();
				vs.addElement(str);
			}
			strs.setItems(vs);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strs;
	}

}
