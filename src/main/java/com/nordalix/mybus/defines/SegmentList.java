/*
 * Holds a Vector of SegmentInfo and turns it into bytes and back, writing the item count and then
 * each segment behind a four-byte length; deserialize rebuilds each one with
 * SegmentInfo.deserialize.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SegmentList implements ByteSerializable {
    Vector<SegmentInfo> items = new Vector<SegmentInfo>();

    public Vector<SegmentInfo> getItems() {
        return items;
    }

    public void setItems(Vector<SegmentInfo> items) {
        this.items = items;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        try {
            daos.writeInt(items.size());
            for (int i = 0; i < items.size(); i++) {
                SegmentInfo rec = items.elementAt(i);
                // toBytes is called twice per item; only IOException is caught, so a null
                // element's NullPointerException reaches the caller.
                daos.writeInt(rec.toBytes().length);
                daos.write(rec.toBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    public static SegmentList deserialize(byte[] buff) {
        ByteArrayInputStream bais = new ByteArrayInputStream(buff);
        DataInputStream dais = new DataInputStream(bais);
        SegmentList rg = new SegmentList();
        try {
            // A negative count skips the loop and gives an empty list.
            int num = dais.readInt();
            Vector<SegmentInfo> items = new Vector<SegmentInfo>();
            for (int i = 0; i < num; i++) {
                // The length is checked against the remaining bytes first, so a single read fills
                // the buffer.
                byte[] bytes = new byte[readLength(dais)];
                dais.read(bytes, 0, bytes.length);
                items.addElement(SegmentInfo.deserialize(bytes));
            }

            // Reached only when all items load; otherwise the list keeps its initial empty Vector.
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
