/*
 * Holds one segment's start and end coordinates, a label, a description and a visibility flag, and
 * turns them into bytes and back. toBytes writes four ints, two writeUTF strings and a boolean in
 * that order, and deserialize reads them back through the setters in the same order.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SegmentInfo implements ByteSerializable {
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private String label = "";
    private String description = "";
    /**
     * All fields have defaults (coordinates 0, empty strings, false), so a new object serializes
     * without error and a short read leaves unread fields at these values.
     */
    private boolean visible = false;

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(startX);
            dos.writeInt(startY);
            dos.writeInt(endX);
            dos.writeInt(endY);
            dos.writeUTF(label);
            dos.writeUTF(description);
            // With label "A" and an empty description the record is 16 + 3 + 2 + 1 = 22 bytes:
            // four ints, a two-byte length plus one byte, a bare length, and one boolean byte.
            dos.writeBoolean(visible);

            baos.close();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    public static SegmentInfo deserialize(byte[] bytes) {
        SegmentInfo info = new SegmentInfo();
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        try {
            info.setStartX(dis.readInt());
            info.setStartY(dis.readInt());
            info.setEndX(dis.readInt());
            info.setEndY(dis.readInt());
            info.setLabel(dis.readUTF());
            info.setDescription(dis.readUTF());
            // A failure at any read keeps the values read before it.
            info.setVisible(dis.readBoolean());

            bais.close();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public int getEndX() {
        return endX;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public int getEndY() {
        return endY;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }
}
