/*
 * Encodes a latitude/longitude pair as two big-endian doubles, 16 bytes in all with latitude
 * first, and decodes the same layout back into a new record.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class GeoPoint3 implements ByteSerializable {
    public double latitude  = 0.0;
    public double longitude = 0.0;

    @Override
    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeDouble(latitude);
            dos.writeDouble(longitude);

            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static GeoPoint3 fromBytes(byte [] data){
        GeoPoint3 record = new GeoPoint3();

        // With fewer than 16 bytes the failing readDouble is printed and the record returns with
        // the unread coordinate left at 0.0.
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        try{
            record.latitude = dis.readDouble();
            record.longitude = dis.readDouble();
            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return record;
    }

}
