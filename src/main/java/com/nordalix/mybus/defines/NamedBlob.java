/*
 * Attaches a name to a LineDetailList and encodes the pair as a writeUTF name, a four-byte length,
 * and the list's own bytes; fromBytes reads back the same three parts and hands the sliced bytes
 * to LineDetailList.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NamedBlob implements ByteSerializable {
    private String name     = "";
    /**
     * Created at construction so a default record can be encoded without calling setBlob first.
     */
    private LineDetailList blob   = new LineDetailList();

    @Override
    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeUTF(name);
            dos.writeInt(blob.toBytes().length);
            dos.write(blob.toBytes());

            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static NamedBlob fromBytes(byte [] data){
        NamedBlob record = new NamedBlob();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        try{
            record.name = dis.readUTF();

            int len = dis.readInt();
            // A length below zero or past the remaining input throws before allocation; the name
            // is already stored, so the result keeps it alongside the LineDetailList created at
            // construction.
            if (len < 0 || len > dis.available()) {
                throw new IOException("Invalid length: " + len);
            }
            byte [] bytes = new byte[len];
            dis.read(bytes);
            record.blob = LineDetailList.fromBytes(bytes);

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

    public LineDetailList getBlob() {
        return blob;
    }

    public void setBlob(LineDetailList blob) {
        this.blob = blob;
    }
}
