/*
 * Bundles a version number, a label, a SegmentInfo and a LineInfo into one byte array. Each nested
 * part's own serialized form is stored behind an int length. fromBytes reads the parts back in the
 * same order and hands each slice to that type's decoder.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ExtendedBundle implements ByteSerializable{
	/**
	 * Written first and returned unchanged by fromBytes; nothing here branches on its value.
	 */
	private int version = 0;
	private String label="";

	private SegmentInfo plan = new SegmentInfo();

	private LineInfo settings = new LineInfo();

	/**
	 * Layout is int version, UTF label, int n plus n plan bytes, then int m plus m settings bytes.
	 * With an empty label, the fixed overhead around the two nested payloads is 4+2+4+4 = 14
	 * bytes.
	 */
	public byte[] toBytes(){
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream bodata = new DataOutputStream(bao);
		try {
			bodata.writeInt(this.version);
			bodata.writeUTF(this.label);
			byte[] planData = this.plan.toBytes();
			bodata.writeInt(planData.length);
			bodata.write(planData);
			byte[] settingData = this.settings.toBytes();
			bodata.writeInt(settingData.length);
			bodata.write(settingData);
			bao.close();
	        bodata.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return bao.toByteArray();
	}
	
	public static ExtendedBundle fromBytes(byte[] binData){
		ExtendedBundle item=new ExtendedBundle();
		ByteArrayInputStream bai = new ByteArrayInputStream(binData);
        DataInputStream misdata = new DataInputStream(bai);
        try {
        	item.setVersion(misdata.readInt());
        	item.setLabel(misdata.readUTF());
        	int sLen = misdata.readInt();
        	// The length is checked against the bytes left before allocating, so a corrupt prefix
        	// cannot request an oversized array. After a failure, the parts already set stay and
        	// the rest keep their defaults.
        	if (sLen < 0 || sLen > misdata.available()) {
        		throw new IOException("invalid length: " + sLen);
        	}
        	byte[] sdata = new byte[sLen];
        	// On a byte-array stream, the check above means this read fills the whole slice.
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

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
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
	
}
