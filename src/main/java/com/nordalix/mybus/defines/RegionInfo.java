/*
 * Stores a region's text details, its bounding latitudes and longitudes and an active flag. It
 * converts them to and from bytes as eight writeUTF strings, four doubles and one boolean, which
 * fromBytes reads back in the identical order.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// 城市
public class RegionInfo implements ByteSerializable {

	public String id = ""; // 城市ID
	public String name = ""; // 城市名称
	public String province = ""; // 所属省份
	public String city = ""; // 所属城市
	public String address = ""; // 地理位置
	public String phone = ""; // 联系电话
	public String website = ""; // 网站
	public String notes = ""; // 备注
	public double minLatitude = 0; // 地图下限
	public double maxLatitude = 0; // 地图上限
	public double minLongitude = 0; // 地图左
	public double maxLongitude = 0; // 地图右

	/**
	 * Defaults to true, so a RegionInfo that is constructed but never decoded counts as active.
	 */
	public boolean active = true; //是否可用,默认是可用的

	/**
	 * With every string empty, the record takes 8 × 2 + 4 × 8 + 1 = 49 bytes.
	 */
	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			dos.writeUTF(this.id);
			dos.writeUTF(this.name);
			dos.writeUTF(this.province);
			dos.writeUTF(this.city);
			dos.writeUTF(this.address);
			dos.writeUTF(this.phone);
			dos.writeUTF(this.website);
			dos.writeUTF(this.notes);

			dos.writeDouble(this.minLatitude);
			dos.writeDouble(this.maxLatitude);
			dos.writeDouble(this.minLongitude);
			dos.writeDouble(this.maxLongitude);

			dos.writeBoolean(this.active);

			baos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return baos.toByteArray();
	}

	/**
	 * Errors, including input that is cut short, are printed and swallowed. The region is returned
	 * with the fields read before the failure and defaults for the rest.
	 */
	public static RegionInfo fromBytes(byte[] b) {
		RegionInfo region = new RegionInfo();
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bais);

		try {
			region.id = dis.readUTF();
			region.name = dis.readUTF();
			region.province = dis.readUTF();
			region.city = dis.readUTF();
			region.address = dis.readUTF();
			region.phone = dis.readUTF();
			region.website = dis.readUTF();
			region.notes = dis.readUTF();

			region.minLatitude = dis.readDouble();
			region.maxLatitude = dis.readDouble();
			region.minLongitude = dis.readDouble();
			region.maxLongitude = dis.readDouble();
			region.active = dis.readBoolean();

			bais.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return region;
	}
}
