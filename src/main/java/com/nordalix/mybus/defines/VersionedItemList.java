/*
 * Pairs an int version with a Vector of BusRecord and encodes both: the version, a record count,
 * then each record as a 4-byte length and BusRecord's toBytes output. fromBytes reads the version
 * first and splits the records with BusRecord.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// 版本化的记录列表。
public class VersionedItemList {
	private int version;
	private Vector<BusRecord> items;
	
	public VersionedItemList() {
		this.version = 0;
		this.items = new Vector<BusRecord>();
	}
	
	/**
	 * Ints are big-endian: version 3 with no records gives 8 bytes, 00 00 00 03 00 00 00 00.
	 */
	public byte[] toBytes() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
    	try {
    		dos.writeInt(version);
    		dos.writeInt(items.size());		// 记录条数。
    		for (int i=0; i<items.size(); i++) {
    			BusRecord br = items.elementAt(i);
    			dos.writeInt(br.toBytes().length);
    			dos.write(br.toBytes());	// 记录。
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
     * The version is set before the records are read, so a later failure keeps the decoded version
     * but leaves the list empty, as setItems is skipped. Lengths that are negative or past the
     * remaining bytes are rejected.
     */
    public static VersionedItemList fromBytes(byte[] ata) {
    	VersionedItemList ret = new VersionedItemList();
    	Vector<BusRecord> v = new Vector<BusRecord>();
    	ByteArrayInputStream bais = new ByteArrayInputStream(ata);
    	DataInputStream dis = new DataInputStream(bais);
    	try {
    		ret.setVersion(dis.readInt());
    		int num = dis.readInt();
    		for (int i=0; i<num; i++) {
    			int l = dis.readInt();
    			if (l < 0 || l > dis.available()) {
    				throw new IOException("invalid record length: " + l);
    			}
    			byte[] ba = new byte[l];
    			dis.read(ba);
    			v.addElement(BusRecord.fromBytes(ba)); 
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

	public Vector<BusRecord> getItems() {
		return items;
	}

	public void setItems(Vector<BusRecord> items) {
		this.items = items;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
