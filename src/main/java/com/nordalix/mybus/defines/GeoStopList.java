/*
 * Serialises a vector of GeoStop entries as a four-byte count followed, for each stop, by a
 * four-byte length and that stop's own bytes. fromBytes walks the same frames, checks each length
 * against the bytes left before allocating, and rebuilds each stop with GeoStop.fromBytes. One
 * default stop yields 4 + 4 + 24 = 32 bytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class GeoStopList {
    private Vector<GeoStop> items = new Vector<GeoStop>();
    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeInt(items.size());
            for (int i=0; i<items.size(); i++){
                GeoStop stop = items.elementAt(i);
                dos.writeInt(stop.toBytes().length);
                dos.write(stop.toBytes());
            }
            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static GeoStopList fromBytes(byte [] data){
        GeoStopList results = new GeoStopList();
        Vector<GeoStop> items = new Vector<GeoStop>();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        try{
            int count = dis.readInt();
            for (int i=0; i<count; i++){
                int len = dis.readInt();
                // A negative length or one beyond the remaining bytes stops decoding; because
                // setItems runs only after the loop, any failure leaves the result with an empty
                // vector rather than the stops read so far.
                if (len < 0 || len > dis.available()) {
                    throw new IOException("Invalid length: " + len);
                }
                byte [] bytes = new byte[len];
                dis.read(bytes);
                items.addElement(GeoStop.fromBytes(bytes));
            }

            results.setItems(items);

            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return results;
    }

    public Vector<GeoStop> getItems() {
        return items;
    }

    public void setItems(Vector<GeoStop> items) {
        this.items = items;
    }
}
