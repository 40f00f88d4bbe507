/*
 * Packs a format version, a SegmentInfo and a LineInfo into one byte array, storing each nested
 * part as an int length followed by that part's own bytes. fromBytes reads them back in the same
 * order and decodes each slice with the part's own type.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class MapDataBundle implements ByteSerializable{
	/**
	 * Defaults to 1 for new bundles. fromBytes overwrites it with the stored value, and it stays 1
	 * if reading fails before that.
	 */
	private int version = 1;

	private SegmentInfo plan = new SegmentInfo();

	private LineInfo settings = new LineInfo();

	public byte[] toBytes(){
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream bodata = new DataOutputStream(bao);
		try {
			bodata.writeInt(this.version);
			// Layout is int version, int n, n plan bytes, int m, m settings bytes, so 12 bytes of
			// headers surround the two payloads.
			bodata.writeInt(this.plan.toBytes().length);
			bodata.write(this.plan.toBytes());
			bodata.writeInt(this.settings.toBytes().length);
			bodata.write(this.settings.toBytes());
			
			
			bao.close();
	        bodata.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bao.toByteArray();
	}
	
	public static MapDataBundle fromBytes(byte[] binData){
		MapDataBundle item=new MapDataBundle();
		ByteArrayInputStream bai = new ByteArrayInputStream(binData);
        DataInputStream misdata = new DataInputStream(bai);
        try {
        	item.setVersion(misdata.readInt());
        	int sLen = misdata.readInt();
        	// Rejecting negative or oversized lengths stops a bad prefix from allocating past the
        	// input. After an exception, the bundle keeps whichever parts were already set.
        	if (sLen < 0 || sLen > misdata.available()) {
        		throw new IOException("invalid length: " + sLen);
        	}
        	byte[] sdata = new byte[sLen];
        	misdata.read(sdata);
        	item.setPlan(SegmentInfo.deserialize(sdata));
        	
        	int lLen = misdata.readInt();
        	if (lLen < 0 || lLen > misdata.available()) {
        		throw new IOException("invalid length: " + lLen);
        	}
        	byte[] ldata = new byte[lLen];
        	misdata.read(ldata);
        	item.setSettings(LineInfo.fromBytes(ldata));
        	
        	bai.close();
	        misdata.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return item;
	}
	
	public SegmentInfo getPlan() {
		return plan;
	}

	public void setPlan(SegmentInfo plan) {
		this.plan = plan;
	}

	public LineInfo getSettings() {
		return settings;
	}

	public void setSettings(LineInfo settings) {
		this.settings = settings;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
