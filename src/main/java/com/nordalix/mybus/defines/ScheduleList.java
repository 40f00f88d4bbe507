/*
 * Holds a Vector of ScheduleInfo and turns it into bytes and back: toBytes writes the item count
 * and then each item's bytes behind a four-byte length, and deserialize reads each slice and hands
 * it to ScheduleInfo.deserialize.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ScheduleList implements ByteSerializable {
    private Vector<ScheduleInfo> items = new Vector<ScheduleInfo>();

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(items.size());
            for (int i = 0; i < items.size(); i++) {
                ScheduleInfo item = items.elementAt(i);
                // The length prefix lets deserialize cut out one item's bytes exactly; an empty
                // list serializes to just the four-byte count 0.
                dos.writeInt(item.toBytes().length);
                dos.write(item.toBytes());
            }

            baos.close();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    public static ScheduleList deserialize(byte[] bytes) {
        ScheduleList list = new ScheduleList();
        Vector<ScheduleInfo> items = new Vector<ScheduleInfo>();
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        try {
            int num = dis.readInt();
            for (int i = 0; i < num; i++) {
                // readLength refuses negative lengths or ones past the remaining input, throwing
                // to the catch below.
                byte[] bts = new byte[readLength(dis)];
                dis.read(bts);
                items.addElement(ScheduleInfo.deserialize(bts));
            }

            // Set only after every item is read, so any failure leaves the list with its initial
            // empty Vector.
            list.setItems(items);
            bais.close();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    private static int readLength(DataInputStream dis) throws IOException {
        int len = dis.readInt();
        if (len < 0 || len > dis.available()) {
            throw new IOException("Invalid length: " + len);
        }
        return len;
    }

    public Vector<ScheduleInfo> getItems() {
        return items;
    }

    public void setItems(Vector<ScheduleInfo> items) {
        this.items = items;
    }
}
