/*
 * Wraps a single text string and encodes it as one writeUTF value, a two-byte length then the
 * modified UTF-8 bytes, so an empty label is 2 bytes long.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Label implements ByteSerializable {
    private String text = "";
    @Override
    public byte[] toBytes(){
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        DataOutputStream dos = new DataOutputStream(os);
        try{
            dos.writeUTF(text);

            dos.close();
            os.close();
        }catch (Exception ex){ex.printStackTrace();}

        return os.toByteArray();
    }

    public static Label fromBytes(byte [] data){
        Label record = new Label();
        try{
            // Any read failure, such as a payload under two bytes, is printed and the label keeps
            // its empty default text.
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(is);
            record.text = dis.readUTF();
            is.close();
            dis.close();
        }
        catch (Exception ex){ex.printStackTrace();}
        return record;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
