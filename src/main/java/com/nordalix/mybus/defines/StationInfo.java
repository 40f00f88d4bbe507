/*
 * A station entry made of name, code, index and time offset. It converts to bytes and back through
 * paired DataOutput and DataInput calls that share one fixed field order.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class StationInfo implements ByteSerializable {

	private String name = "";
	private String code = "";
	private int index = 0;
	private int timeOffset = 0;

	/**
	 * A name "A" with an empty code encodes as 2+1 bytes, then 2+0 bytes, then 4 and 4 for the two
	 * ints: 13 bytes in total.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream bodata = new DataOutputStream(bao);
		try {
			bodata.writeUTF(name);
			bodata.writeUTF(code);
			bodata.writeInt(index);
			bodata.writeInt(timeOffset);
			
			bao.close();
	        bodata.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return bao.toByteArray();

	}

	public static StationInfo fromBytes(byte[] binData) {
		StationInfo item = new StationInfo();
		ByteArrayInputStream bai = new ByteArrayInputStream(binData);
        DataInputStream misdata = new DataInputStream(bai);
        // Truncated input stops at the failing field. Earlier fields keep the values read, and
        // later ones keep their defaults of empty string or 0.
        try {
        	item.name = misdata.readUTF();
        	item.code = misdata.readUTF();
        	item.index = misdata.readInt();
        	item.timeOffset = misdata.readInt();
        	
        	bai.close();
	        misdata.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return item;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(int timeOffset) {
		this.timeOffset = timeOffset;
	}
}
