/*
 * Plain data holder for one bus stop record, with a binary form for storing or sending it. toBytes
 * writes two doubles and nine strings in a fixed order, and fromBytes reads them back in that same
 * order, so the two methods must always change together. pageIndex and sortOrder are not part of
 * the binary form, so a decoded object always has them at "0".
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class BusStopInfo {
    /**
     * String fields start empty rather than null, because writeUTF throws on a null value.
     */
    public String address = "";
    public String city = "";
    public String endTime = "";
    public double latitude;
    public String lineName = "";
    public double longitude;
    public String memo = "";
    public String name = "";
    /**
     * Paging and ordering values are held as strings and are skipped by both toBytes and
     * fromBytes.
     */
    public String pageIndex = "0";
    public String phone = "";
    public String sortOrder = "0";
    public String startTime = "";
    public String stopName = "";

    public BusStopInfo() {
    }

    /**
     * Fills the eleven fields that toBytes writes, taking them in the same order as the binary
     * form; pageIndex and sortOrder keep their default "0".
     */
    public BusStopInfo(double longitude, double latitude, String name, String address, String city, String lineName, String stopName, String phone, String startTime, String endTime, String memo) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.address = address;
        this.city = city;
        this.lineName = lineName;
        this.stopName = stopName;
        this.phone = phone;
        this.startTime = startTime;
        this.endTime = endTime;
        this.memo = memo;
    }

    /**
     * Each double takes 8 bytes, and each string takes a 2-byte length plus its modified UTF-8
     * bytes. A record whose nine strings are all empty therefore encodes to 16 + 9 × 2 = 34 bytes.
     * A null field, or a string over 65535 encoded bytes, throws; the trace is printed and the
     * bytes written so far are returned.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream bw = new DataOutputStream(bo);
        try {
            bw.writeDouble(this.longitude);
            bw.writeDouble(this.latitude);
            bw.writeUTF(this.name);
            bw.writeUTF(this.address);
            bw.writeUTF(this.city);
            bw.writeUTF(this.lineName);
            bw.writeUTF(this.stopName);
            bw.writeUTF(this.phone);
            bw.writeUTF(this.startTime);
            bw.writeUTF(this.endTime);
            bw.writeUTF(this.memo);
            // Closing a byte array stream leaves its buffer intact, so toByteArray still works
            // after these closes.
            bo.close();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bo.toByteArray();
    }

    /**
     * A buffer that ends early raises an EOFException part way through. It is printed, and the
     * fields not yet read keep their defaults of 0.0 or the empty string, so a truncated record
     * still yields a non-null object.
     */
    public static BusStopInfo fromBytes(byte[] buf) {
        BusStopInfo ret = new BusStopInfo();
        ByteArrayInputStream bi = new ByteArrayInputStream(buf);
        DataInputStream bd = new DataInputStream(bi);
        try {
            ret.longitude = bd.readDouble();
            ret.latitude = bd.readDouble();
            ret.name = bd.readUTF();
            ret.address = bd.readUTF();
            ret.city = bd.readUTF();
            ret.lineName = bd.readUTF();
            ret.stopName = bd.readUTF();
            ret.phone = bd.readUTF();
            ret.startTime = bd.readUTF();
            ret.endTime = bd.readUTF();
            ret.memo = bd.readUTF();
            bi.close();
            bd.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getPageIndex() {
        return this.pageIndex;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLineName() {
        return this.lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getStopName() {
        return this.stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
