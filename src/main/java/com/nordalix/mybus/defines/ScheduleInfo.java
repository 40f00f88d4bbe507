/*
 * Holds eight text fields and turns them into bytes and back: toBytes writes id, title, date,
 * place, time, note, status and extra in that order with writeUTF, and deserialize reads them in
 * the same order. The board and alight getters below return these same fields under other names,
 * so a setter changes both views.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ScheduleInfo implements ByteSerializable {
    /**
     * All fields start empty rather than null because writeUTF throws on null; a fresh object
     * serializes to 8 × 2 = 16 bytes.
     */
    private String id = "";
    private String title = "";
    private String date = "";
    private String place = "";
    private String time = "";
    private String note = "";
    private String status = "";
    private String extra = "";

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            // The order here is the whole format; deserialize assigns by position, so swapping two
            // writes swaps those values on reading.
            dos.writeUTF(id);
            dos.writeUTF(title);
            dos.writeUTF(date);
            dos.writeUTF(place);
            dos.writeUTF(time);
            dos.writeUTF(note);
            dos.writeUTF(status);
            dos.writeUTF(extra);

            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // everything written.
            baos.close();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    public static ScheduleInfo deserialize(byte[] bytes) {
        ScheduleInfo info = new ScheduleInfo();
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        DataInputStream dis = new DataInputStream(bais);
        try {
            // On a read failure the fields already read are kept and the rest stay empty.
            info.id = dis.readUTF();
            info.title = dis.readUTF();
            info.date = dis.readUTF();
            info.place = dis.readUTF();
            info.time = dis.readUTF();
            info.note = dis.readUTF();
            info.status = dis.readUTF();
            // Read last, so input that is one field short still fills the first seven.
            info.extra = dis.readUTF();

            bais.close();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // As a transfer plan's walk legs (WalkDistanceVector): id = metres walked to the boarding stop,
    // title/date/place = boarding stop name, lat, lng; time/note/status = alighting stop name,
    // lat, lng; extra = metres walked from the alighting stop.
    public String getBoardName() {
        // Board and alight values come back as the raw stored strings; no number parsing happens
        // here.
        return title;
    }

    public String getBoardLat() {
        return date;
    }

    public String getBoardLng() {
        return place;
    }

    public String getAlightName() {
        return time;
    }

    public String getAlightLat() {
        return note;
    }

    public String getAlightLng() {
        return status;
    }
}
