/*
 * Carries one of three payloads, chosen by kind: 1 for a BusInfoList, 2 for a LineData, 3 for an
 * ItemList. serialize writes kind and then only the matching payload behind a four-byte length,
 * and deserialize reads kind and rebuilds just that payload. The payload setters set kind whenever
 * they are given a non-null value, so the last non-null payload set decides what is written.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TransitEnvelope {
    private int kind;
    private BusInfoList busInfo;
    private LineData routeInfo;
    private ItemList stationInfo;

    public TransitEnvelope() {
        kind = 0;
        busInfo = null;
        routeInfo = null;
        stationInfo = null;
    }

    public byte[] serialize() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(kind);
            // Any other kind, including the default 0, writes only the four kind bytes; if the
            // selected payload is null, the NullPointerException is caught and the output holds
            // only kind.
            if (kind==1) {
                byte[] fields = busInfo.toBytes();
                dos.writeInt(fields.length);
                dos.write(fields);
            } else if (kind==2) {
                byte[] fields = routeInfo.toBytes();
                dos.writeInt(fields.length);
                dos.write(fields);
            } else if (kind==3) {
                byte[] fields = stationInfo.toBytes();
                dos.writeInt(fields.length);
                dos.write(fields);
            }

            baos.close();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    public static TransitEnvelope deserialize(byte[] data) {
        TransitEnvelope te = new TransitEnvelope();
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try {
            int kind = dis.readInt();
            // The payload setters below set kind again to the same value, so reading leaves kind
            // as stored.
            te.setKind(kind);

            if (kind == 1) {
                // readLength has already bounded the length by the bytes left, so this single read
                // from a byte array fills the array.
                byte[] fields = new byte[readLength(dis)];
                dis.read(fields);
                BusInfoList info = BusInfoList.fromBytes(fields);
                te.setBusInfo(info);
            } else if (kind == 2) {
                byte[] fields = new byte[readLength(dis)];
                dis.read(fields);
                LineData ld = LineData.fromBytes(fields);
                te.setRouteInfo(ld);
            } else if (kind == 3) {
                byte[] fields = new byte[readLength(dis)];
                dis.read(fields);
                ItemList bl = ItemList.fromBytes(fields);
                te.setStationInfo(bl);
            }

            bais.close();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return te;
    }

    /**
     * Reads a four-byte length and rejects negatives or values above available(); for example, 100
     * with 40 bytes left throws IOException into the caller's catch.
     */
    private static int readLength(DataInputStream dis) throws IOException {
        int len = dis.readInt();
        if (len < 0 || len > dis.available()) {
            throw new IOException("Invalid length: " + len);
        }
        return len;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public BusInfoList getBusInfo() {
        return busInfo;
    }

    /**
     * Passing null clears the field without changing kind.
     */
    public void setBusInfo(BusInfoList busInfo) {
        this.busInfo = busInfo;
        if (this.busInfo!=null) {
            kind = 1;
        }
    }

    public LineData getRouteInfo() {
        return routeInfo;
    }

    public void setRouteInfo(LineData routeInfo) {
        this.routeInfo = routeInfo;
        if (this.routeInfo!=null) {
            kind = 2;
        }
    }

    public ItemList getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(ItemList stationInfo) {
        this.stationInfo = stationInfo;
        if (this.stationInfo!=null) {
            kind = 3;
        }
    }
}
