/*
 * Packs a rectangular box of four doubles into a fixed 32-byte big-endian block and reads them
 * back in the same order: top, bottom, left, right. toBytes and fromBytes must keep that order in
 * step, since the block carries no field tags.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GeoBounds implements ByteSerializable {
    public double top       = 0.0;
    public double bottom    = 0.0;
    public double left      = 0.0;
    public double right     = 0.0;

    @Override
    public byte[] toBytes(){
        // The DataOutputStream writes straight into this buffer, so toByteArray after the close
        // calls returns all 32 bytes.
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeDouble(top);
            dos.writeDouble(bottom);
            dos.writeDouble(left);
            dos.writeDouble(right);

            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static GeoBounds fromBytes(byte [] data){
        GeoBounds record = new GeoBounds();

        // A payload shorter than 32 bytes makes readDouble throw EOFException; it is printed, the
        // fields already read are kept and the rest stay 0.0.
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        try{
            record.top = dis.readDouble();
            record.bottom = dis.readDouble();
            record.left = dis.readDouble();
            record.right = dis.readDouble();
            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return record;
    }

}
