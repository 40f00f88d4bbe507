/*
 * Holds a raw Vector of StationRecord and converts it to and from bytes: a 4-byte count, then per
 * record a 4-byte length and that record's toBytes output. fromBytes rebuilds each record with
 * StationRecord.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// 站点列表。
public class StationList {
	private Vector items = new Vector();
	
	public byte[] toBytes() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
    	try {
    		dos.writeInt(items.size());		// 记录条数。
    		for (int i=0; i<items.size(); i++) {
    			// Each element must be a StationRecord; any other type throws ClassCastException,
    			// which is printed and ends encoding with the bytes written so far.
    			StationRecord item = (StationRecord)items.elementAt(i);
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
    
    public static StationList fromBytes(byte[] ata) {
    	StationList ret = new StationList();
    	Vector v = new Vector();
    	ByteArrayInputStream bais = new ByteArrayInputStream(ata);
    	DataInputStream dis = new DataInputStream(bais);
    	try {
    		int num = dis.readInt();
    		for (int i=0; i<num; i++) {
    			int l = dis.readInt();
    			// Rejects a length that is negative or longer than what remains. Any failure skips
    			// setItems, leaving the returned list empty.
    			if (l < 0 || l > dis.available()) {
    				throw new IOException("invalid record length: " + l);
    			}
    			byte[] ba = new byte[l];
    			dis.read(ba);
    			v.addElement(StationRecord.fromBytes(ba)); 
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

	public Vector getItems() {
		return items;
	}

	public void setItems(Vector items) {
		this.items = items;
	}

}
