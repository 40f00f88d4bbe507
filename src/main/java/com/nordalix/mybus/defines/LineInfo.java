/*
 * Encodes a line record as an int id followed by six writeUTF strings in a fixed order, and
 * decodes it through the setters. Decoding runs in two stages: id, code and name are read first,
 * while the four trailing strings are read in a nested try, so a short payload still yields a
 * record carrying its first three fields.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class LineInfo implements ByteSerializable {
    /**
     * All defaults are zero or empty, so a new record encodes to 4 + 6×2 = 16 bytes.
     */
    private int id         = 0;
    private String code  = "";
    private String name  = "";
    private String startTime = "";
    private String endTime   = "";
    private String color     = "";
    private String remark   = "";

    @Override
    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            // The write order here must mirror the read order in fromBytes exactly, since the
            // block carries no field names.
            dos.writeInt(id);
            dos.writeUTF(code);
            dos.writeUTF(name);
            dos.writeUTF(startTime);
            dos.writeUTF(endTime);
            dos.writeUTF(color);
            dos.writeUTF(remark);

            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static LineInfo fromBytes(byte [] data){
        LineInfo record = new LineInfo();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        try{
            record.setId(dis.readInt());
            record.setCode(dis.readUTF());
            record.setName(dis.readUTF());
            // If the data ends after name, the inner catch prints the EOFException and startTime,
            // endTime, color and remark keep their empty defaults; the outer block then carries on
            // and closes the streams.
            try{
                record.setStartTime(dis.readUTF());
                record.setEndTime(dis.readUTF());
                record.setColor(dis.readUTF());
                record.setRemark(dis.readUTF());
            }catch (Exception ex){ex.printStackTrace();}
            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return record;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
