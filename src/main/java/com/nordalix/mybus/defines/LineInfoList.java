/*
 * Serialises a vector of LineInfo records as a four-byte count, then for each line a four-byte
 * length and that line's bytes, and reads the same framing back with LineInfo.fromBytes. The
 * result is built in a local vector and installed with setLines only once every entry has decoded.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class LineInfoList implements ByteSerializable
{
    /**
     * Package-visible, so other classes in this package can reach the vector without the
     * accessors.
     */
    Vector<LineInfo> lines = new Vector<LineInfo>();

    public Vector<LineInfo> getLines() {
        return lines;
    }

    public void setLines(Vector<LineInfo> lines) {
        this.lines = lines;
    }

    @Override
    public byte[] toBytes() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeInt(lines.size());
            for (int i=0; i<lines.size(); i++){
                LineInfo line = lines.elementAt(i);
                dos.writeInt(line.toBytes().length);
                dos.write(line.toBytes());
            }

        }catch (IOException ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static LineInfoList fromBytes(byte [] data){
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        LineInfoList results = new LineInfoList();
        try{
            int count = dis.readInt();
            Vector<LineInfo> lines = new Vector<LineInfo>();
            for (int i=0; i < count; i++){
                int len = dis.readInt();
                // A length that is negative or exceeds the bytes still available throws
                // IOException; it is caught below, setLines is skipped, and the caller gets an
                // empty list instead of the lines read before it.
                if (len < 0 || len > dis.available()) {
                    throw new IOException("Invalid length: " + len);
                }
                byte [] buffer = new byte[len];
                dis.read(buffer, 0, len);
                lines.addElement(LineInfo.fromBytes(buffer));
            }
            results.setLines(lines);
        }catch (IOException ex){ex.printStackTrace();}
        return results;
    }

}
