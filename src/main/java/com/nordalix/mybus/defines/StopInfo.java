/*
 * Stores four text fields of a stop and encodes them as consecutive writeUTF strings in the order
 * name, code, phone, remark, each a two-byte length plus modified UTF-8 bytes. fromBytes reads the
 * same order through the setters, so the two must stay aligned; all-empty fields encode to 8
 * bytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class StopInfo implements ByteSerializable {
    private String name     = "";
    private String code     = "";
    private String phone    = "";
    private String remark   = "";

    @Override
    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeUTF(name);
            dos.writeUTF(code);
            dos.writeUTF(phone);
            dos.writeUTF(remark);
            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static StopInfo fromBytes(byte [] data){
        StopInfo record = new StopInfo();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        // On a truncated payload the failing readUTF is printed and the fields after it stay empty
        // strings; in toBytes a string over 65535 encoded bytes makes writeUTF throw, and only the
        // fields written before it are returned.
        try{
            record.setName(dis.readUTF());
            record.setCode(dis.readUTF());
            record.setPhone(dis.readUTF());
            record.setRemark(dis.readUTF());

            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return record;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
