/*
 * Frames a vector of TransferInfo records as a four-byte count, then a four-byte length plus the
 * record bytes for each entry, and decodes that layout back with TransferInfo.fromBytes. The
 * per-entry length lets the reader hand each record exactly its own slice of the input.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ItemList implements ByteSerializable {
    private Vector<TransferInfo> items = new Vector<TransferInfo>();
    @Override
    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeInt(items.size());
            for (int i=0; i<items.size(); i++){
                TransferInfo record = items.elementAt(i);
                dos.writeInt(record.toBytes().length);
                dos.write(record.toBytes());
            }
            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static ItemList fromBytes(byte [] data){
        ItemList results = new ItemList();
        Vector<TransferInfo> items = new Vector<TransferInfo>();

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(is);
        try{
            // A count of zero or below runs no iterations and yields an empty list; an empty data
            // array makes readInt throw EOFException, which is printed, leaving the default empty
            // vector.
            int count = dis.readInt();
            for (int i=0; i<count; i++){
                int len = dis.readInt();
                // Checking against available() before allocating keeps a bad length from sizing
                // the buffer past the remaining input; the thrown IOException skips setItems, so
                // entries decoded so far are dropped.
                if (len < 0 || len > dis.available()) {
                    throw new IOException("Invalid length: " + len);
                }
                byte [] bytes = new byte[len];
                dis.read(bytes);
                items.addElement(TransferInfo.fromBytes(bytes));
            }

            results.setItems(items);

            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return results;
    }


    public Vector<TransferInfo> getItems() {
        return items;
    }

    public void setItems(Vector<TransferInfo> items) {
        this.items = items;
    }
}
