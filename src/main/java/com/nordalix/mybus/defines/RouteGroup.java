/*
 * Holds a list of RouteRecord2 items plus version and total numbers, and turns them into bytes and
 * back. toBytes writes version, total, the item count, then each record's bytes behind a four-byte
 * length; deserialize reads the same layout and rebuilds each record with RouteRecord2.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RouteGroup implements ByteSerializable {
    private int version = 0;
    /**
     * Stored and written as given; it is not derived from or checked against items.size().
     */
    private int total = 0;
    Vector<RouteRecord2> items = new Vector<RouteRecord2>();

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Vector<RouteRecord2> getItems() {
        return items;
    }

    public void setItems(Vector<RouteRecord2> items) {
        this.items = items;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        try {
            daos.writeInt(version);
            daos.writeInt(total);
            // With two items of 20 and 30 bytes the output is 4 + 4 + 4 + (4 + 20) + (4 + 30) = 70
            // bytes.
            daos.writeInt(items.size());
            for (int i = 0; i < items.size(); i++) {
                RouteRecord2 rec = items.elementAt(i);
                daos.writeInt(rec.toBytes().length);
                daos.write(rec.toBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public static RouteGroup deserialize(byte[] buff) {
        ByteArrayInputStream bais = new ByteArrayInputStream(buff);
        DataInputStream dais = new DataInputStream(bais);
        RouteGroup rg = new RouteGroup();
        try {
            rg.setVersion(dais.readInt());
            rg.setTotal(dais.readInt());
            int num = dais.readInt();
            Vector<RouteRecord2> items = new Vector<RouteRecord2>();
            for (int i = 0; i < num; i++) {
                // readLength rejects a length beyond the remaining bytes; a negative count num
                // makes the loop skip and yields an empty list.
                byte[] bytes = new byte[readLength(dais)];
                dais.read(bytes, 0, bytes.length);
                items.addElement(RouteRecord2.fromBytes(bytes));
            }

            // Items are set only after the whole loop succeeds, so a failure midway leaves the
            // group with its initial empty Vector.
            rg.setItems(items);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rg;
    }

    private static int readLength(DataInputStream dis) throws IOException {
        int len = dis.readInt();
        if (len < 0 || len > dis.available()) {
            throw new IOException("Invalid length: " + len);
        }
        return len;
    }
}
