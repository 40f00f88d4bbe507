/*
 * Holds a stop's full record of text, counters and sizes and turns it into a flat byte block with
 * no tags: eight writeUTF strings, seven big-endian ints, then a final remark string. fromBytes
 * reads exactly that sequence through the setters, so adding, removing or reordering a field means
 * changing both methods the same way. A read failure is printed and the record returns with the
 * fields not yet reached at their defaults.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class StopRecord implements ByteSerializable {
    /**
     * Every string starts empty rather than null, which keeps writeUTF from throwing on a freshly
     * built record.
     */
    private String name     = "";
    private String alias    = "";
    private String direction = "";
    private String terminal = "";
    private String station  = "";
    private String city     = "";
    private String route    = "";
    private String address  = "";
    private int seq         = 0;
    private int count       = 0;
    private int type        = 0;
    private int distance    = 0;
    private int interval    = 0;
    /**
     * Capacity is the only non-zero default; a record decoded from a payload that ends before the
     * capacity int keeps 10 instead of 0.
     */
    private int capacity    = 10;
    private int level    = 0;
    private String remark   = "";

    @Override
    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // A default record encodes to 9 strings × 2 length bytes + 7 ints × 4 bytes = 18 + 28 = 46
        // bytes.
        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeUTF(name);
            dos.writeUTF(alias);
            dos.writeUTF(direction);
            dos.writeUTF(terminal);
            dos.writeUTF(station);
            dos.writeUTF(city);
            dos.writeUTF(route);
            dos.writeUTF(address);
            // The ints are fixed four-byte values, but their offset depends on the variable-length
            // strings before them, so a reader must consume the strings first.
            dos.writeInt(seq);
            dos.writeInt(count);
            dos.writeInt(type);
            dos.writeInt(distance);
            dos.writeInt(interval);
            dos.writeInt(capacity);
            dos.writeInt(level);
            // Remark follows the ints, unlike the other strings, so it is read last.
            dos.writeUTF(remark);


            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static StopRecord fromBytes(byte [] data){
        StopRecord record = new StopRecord();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        try{
            record.setName(dis.readUTF());
            record.setAlias(dis.readUTF());
            record.setDirection(dis.readUTF());
            record.setTerminal(dis.readUTF());
            record.setStation(dis.readUTF());
            record.setCity(dis.readUTF());
            record.setRoute(dis.readUTF());
            record.setAddress(dis.readUTF());
            // Negative values come back unchanged, since readInt is signed and the setters do no
            // range checks.
            record.setSeq(dis.readInt());
            record.setCount(dis.readInt());
            record.setType(dis.readInt());
            record.setDistance(dis.readInt());
            record.setInterval(dis.readInt());
            record.setCapacity(dis.readInt());
            record.setLevel(dis.readInt());
            // If remark is missing, the record still carries every field read above, with remark
            // left empty.
            record.setRemark(dis.readUTF());

            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return record;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
