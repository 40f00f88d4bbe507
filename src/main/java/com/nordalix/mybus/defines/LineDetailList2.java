/*
 * Wraps a Vector of LineDetail2 and converts the whole list to and from one byte array: a 4-byte
 * record count, then per record a 4-byte length and that record's toBytes output. fromBytes walks
 * the same layout and hands each slice to LineDetail2.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// 线路列表
public class LineDetailList2 {
	private Vector<LineDetail2> items = new Vector<LineDetail2>();
	
	/**
	 * An empty list encodes to 4 zero bytes. Each record's toBytes runs twice, once for the length
	 * and once for the body, so both runs must give the same bytes.
	 */
	public byte[] toBytes() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
    	try {
    		dos.writeInt(items.size());		// 记录条数。
    		for (int i=0; i<items.size(); i++) {
    			LineDetail2 item = items.elementAt(i);
    			dos.writeInt(item.toBytes().length);
    			dos.write(item.toBytes());	// 记录。
    		}
    		baos.close();
    		dos.close();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return baos.toByteArray();
    }
    
    /**
     * The check against available() stops a bad length from allocating or reading past the end.
     * Any failure skips setItems, so the result holds an empty list even if earlier records
     * decoded; a negative count also gives an empty list.
     */
    public static LineDetailList2 fromBytes(byte[] ata) {
    	LineDetailList2 ret = new LineDetailList2();
    	Vector<LineDetail2> v = new Vector<LineDetail2>();
    	ByteArrayInputStream bais = new ByteArrayInputStream(ata);
    	DataInputStream dis = new DataInputStream(bais);
    	try {
    		int num = dis.readInt();
    		for (int i=0; i<num; i++) {
    			int l = dis.readInt();
    			if (l < 0 || l > dis.available()) {
    				throw new IOException("invalid record length: " + l);
    			}
    			byte[] ba = new byte[l];
    			dis.read(ba);
    			v.addElement(LineDetail2.fromBytes(ba)); 
    		}
    		// 放到返回变量中。
    		ret.setItems(v);
    		bais.close();
    		dis.close();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return ret;
    }

	public Vector<LineDetail2> getItems() {
		return items;
	}

	public void setItems(Vector<LineDetail2> items) {
		this.items = items;
	}

}
