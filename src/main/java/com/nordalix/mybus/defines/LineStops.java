/*
 * Pairs a line name with its ordered list of StopInfo entries and serialises them as a writeUTF
 * name, a four-byte stop count, and then a four-byte length plus the StopInfo bytes for each stop.
 * fromBytes reads the name first, then the framed stops in list order, so stop order survives a
 * round trip.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LineStops implements ByteSerializable {
    private String lineName = "";
    private List<StopInfo> stops = new ArrayList<>();
    @Override
    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeUTF(lineName);
            dos.writeInt(stops.size());
            // Each entry's length prefix lets fromBytes give StopInfo.fromBytes exactly its own
            // bytes; an empty list writes only the name and a zero count, 2 + 4 = 6 bytes when the
            // name is empty too.
            for (int i=0;i<stops.size(); i ++){
                StopInfo info = stops.get(i);
                dos.writeInt(info.toBytes().length);
                dos.write(info.toBytes());
            }
            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static LineStops fromBytes(byte [] data){
        // Stops decode into a separate list that replaces the field only after the loop finishes;
        // on any failure the name read first is kept but the stops stay the empty default.
        LineStops record = new LineStops();
        List<StopInfo> stops = new ArrayList<>();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        try{
            record.setLineName(dis.readUTF());
            int count = dis.readInt();
            for (int i=0; i<count;i++){
                int len = dis.readInt();
                if (len < 0 || len > dis.available()) {
                    throw new IOException("Invalid length: " + len);
                }
                byte [] bytes = new byte[len];
                dis.read(bytes);
                StopInfo info = StopInfo.fromBytes(bytes);
                stops.add(info);
            }
            record.setStops(stops);

            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return record;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public List<StopInfo> getStops() {
        return stops;
    }

    public void setStops(List<StopInfo> stops) {
        this.stops = stops;
    }
}
