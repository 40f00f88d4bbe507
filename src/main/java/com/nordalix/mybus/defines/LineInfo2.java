/*
 * Holds one line record and turns it into bytes and back. toBytes writes id, name, the two times,
 * address, remark, code and memo, then the stops record and the extra list each behind a four-byte
 * length, then the enabled flag; deserialize reads the same sequence and checks each length with
 * readLength before allocating. Both methods must keep the same order, and the later parts
 * tolerate missing input so a shorter record still loads with defaults.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LineInfo2 implements ByteSerializable {
    private int id;
    private String name;
    private int startTime;
    private int endTime;
    private String address;
    private String remark;

    private String code;
    private String memo;
    /**
     * Neither stops nor extra is null after construction, and toBytes relies on that because it
     * calls methods on both.
     */
    private StringListRecord stops;
    private RecordList extra;
    private boolean enabled;

    public LineInfo2() {
        this.id = 0;
        this.name = "";
        this.startTime = 0;
        this.endTime = 0;
        this.address = "";
        this.remark = "";
        code = "";
        memo = "";
        stops = new StringListRecord();
        extra = new RecordList();
        enabled = false;
    }

    /**
     * Sets the six given values and gives code, memo, stops, extra and enabled the same defaults
     * as the no-arg constructor; toBytes needs name, addr and remark to be non-null.
     */
    public LineInfo2(int id, String name, int startTime, int endTime, String addr, String remark) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.address = addr;
        this.remark = remark;
        code = "";
        memo = "";
        stops = new StringListRecord();
        extra = new RecordList();
        enabled = false;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(id);
            dos.writeUTF(name);
            dos.writeInt(startTime);
            dos.writeInt(endTime);
            dos.writeUTF(address);
            dos.writeUTF(remark);
            dos.writeUTF(code);
            dos.writeUTF(memo);
            // The length prefix lets deserialize slice out exactly the stops bytes for
            // StringListRecord.fromBytes; toBytes is called twice here, so both calls must yield
            // the same length.
            dos.writeInt(stops.toBytes().length);
            dos.write(stops.toBytes());
            dos.writeInt(extra.serialize().length);
            dos.write(extra.serialize());
            dos.writeBoolean(enabled);

            baos.close();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    public static LineInfo2 deserialize(byte[] bytes) {
        LineInfo2 info = new LineInfo2();
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        try {
            info.id = dis.readInt();
            info.name = dis.readUTF();
            info.startTime = dis.readInt();
            info.endTime = dis.readInt();
            info.address = dis.readUTF();
            info.remark = dis.readUTF();
            info.code = dis.readUTF();
            info.memo = dis.readUTF();
            // Because readLength has checked the length against available(), this single read from
            // a byte array fills the whole buffer; a failure here skips everything after it,
            // leaving extra and enabled at their defaults.
            byte[] stopsBytes = new byte[readLength(dis)];
            dis.read(stopsBytes);
            info.stops = StringListRecord.fromBytes(stopsBytes);
            // Extra and enabled each sit in their own try, so input that ends after the stops
            // still loads with an empty RecordList and enabled false.
            try {
                byte[] extraBytes = new byte[readLength(dis)];
                dis.read(extraBytes);
                info.extra = RecordList.fromBytes(extraBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.enabled = dis.readBoolean();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bais.close();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Reads a four-byte length and rejects it when negative or larger than the bytes left, so a
     * damaged prefix cannot request a huge array; for example, 50 with 10 bytes remaining throws
     * IOException.
     */
    private static int readLength(DataInputStream dis) throws IOException {
        int len = dis.readInt();
        if (len < 0 || len > dis.available()) {
            throw new IOException("Invalid length: " + len);
        }
        return len;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(int time) {
        this.startTime = time;
    }

    public void setEndTime(int time) {
        this.endTime = time;
    }

    public void setAddress(String addr) {
        this.address = addr;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public StringListRecord getStops() {
        return stops;
    }

    public void setStops(StringListRecord stops) {
        this.stops = stops;
    }

    public RecordList getExtra() {
        return extra;
    }

    public void setExtra(RecordList extra) {
        this.extra = extra;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
