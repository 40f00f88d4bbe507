/*
 * Holds one stop's position and contact text and turns it into a byte block: two doubles, then
 * code, name, address and phone as writeUTF strings. fromBytes reads that exact sequence through
 * the setters, so the two methods must change together. updateTime lives in memory only; it is
 * neither written nor read, so a decoded stop has updateTime 0.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GeoStop {
    private double latitude;
    private double longitude;

    /**
     * The strings start empty so a default stop encodes without error; with all four empty the
     * block is 16 + 4×2 = 24 bytes.
     */
    private String code     = "";
    private String name     = "";
    private String address  = "";
    private String phone    = "";
    private long updateTime = 0;
    public GeoStop(){}
    /**
     * This constructor leaves updateTime at 0; set it separately with setUpdateTime.
     */
    public GeoStop(double latitude, double longitude, String code, String name, String address, String phone){
        this.latitude   = latitude;
        this.longitude  = longitude;
        this.code       = code;
        this.name       = name;
        this.address    = address;
        this.phone      = phone;
    }

    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeDouble(latitude);
            dos.writeDouble(longitude);
            // Each writeUTF emits a two-byte length then modified UTF-8 bytes; a null string or
            // one over 65535 encoded bytes throws, the exception is printed, and only the bytes
            // written before it are returned.
            dos.writeUTF(code);
            dos.writeUTF(name);
            dos.writeUTF(address);
            dos.writeUTF(phone);

            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static GeoStop fromBytes(byte [] data){
        GeoStop stop = new GeoStop();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        // If the payload runs out part-way, the failing read is printed and the fields not yet
        // read keep their defaults.
        try{
            stop.setLatitude(dis.readDouble());
            stop.setLongitude(dis.readDouble());
            stop.setCode(dis.readUTF());
            stop.setName(dis.readUTF());
            stop.setAddress(dis.readUTF());
            stop.setPhone(dis.readUTF());
            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return stop;
    }


    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
