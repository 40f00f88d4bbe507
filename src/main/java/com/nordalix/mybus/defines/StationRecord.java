/*
 * A station's data that implements StationInfo2 and serializes itself. toBytes writes two ints and
 * seven strings in a fixed order, and fromBytes reads them back through the setters in that same
 * order. hint, kind and icon live only in memory: after fromBytes they are back at their initial
 * values.
 */
package com.nordalix.mybus.defines;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class StationRecord implements StationInfo2, ByteSerializable {
	private int stationId;
	private int sortOrder;
	private String name = "";
	private String address = "";
	private String remark = "";
    private String city = "";
    private String district = "";
    private String zone = "";
    private String code = "";
    
    // 提示词，不参与序列化。
    private String hint = "";
    
    /**
     * Starts as AppConfig.routeSortByTime and is not serialized, so a decoded record carries this
     * value until setKind is called.
     */
    private int kind = AppConfig.routeSortByTime;
    
    // 图标。
    private Bitmap icon = null;
    
    /**
     * With every string empty the output is 22 bytes: two 4-byte ints plus seven 2-byte zero
     * lengths. A null or over-long string makes writeUTF throw; the exception is printed and the
     * partial bytes are returned.
     */
    @Override
    public byte[] toBytes() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
    	try {
    		dos.writeInt(stationId);
    		dos.writeInt(sortOrder);
    		dos.writeUTF(name);
    		dos.writeUTF(address);
    		dos.writeUTF(remark);
    		dos.writeUTF(city);
    		dos.writeUTF(district);
    		dos.writeUTF(zone);
    		dos.writeUTF(code);
    		baos.close();
    		dos.close();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return baos.toByteArray();
    }
    
    /**
     * On short input the EOFException is printed and the record keeps the fields read so far; an
     * empty array gives a record with id 0, sort order 0 and empty strings.
     */
    public static StationRecord fromBytes(byte[] ata) {
    	StationRecord ret = new StationRecord();
    	ByteArrayInputStream bais = new ByteArrayInputStream(ata);
    	DataInputStream dis = new DataInputStream(bais);
    	try {
    		ret.setStationId(dis.readInt());
    		ret.setSortOrder(dis.readInt());
    		ret.setName(dis.readUTF());
    		ret.setAddress(dis.readUTF());
    		ret.setRemark(dis.readUTF());
    		ret.setCity(dis.readUTF());
    		ret.setDistrict(dis.readUTF());
    		ret.setZone(dis.readUTF());
    		ret.setCode(dis.readUTF());
    		bais.close();
    		dis.close();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
    }
    

	@Override
	public int getKind() {
		return kind;
	}

	public void setKind(int k) {
		kind = k;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	@Override
	public Bitmap getIcon() {
		return icon;
	}

	/**
	 * The bitmap is only held by reference here and is never encoded.
	 */
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	@Override
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public int getStationId() {
		return stationId;
	}

	public void setStationId(int stationId) {
		this.stationId = stationId;
	}

	@Override
	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	@Override
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
