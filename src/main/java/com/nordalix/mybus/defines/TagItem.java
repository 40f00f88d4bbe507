/*
 * One tag of title, int level and value, encoded as writeUTF(title), writeInt(level),
 * writeUTF(value); fromBytes reads the same three in that order.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class TagItem implements ByteSerializable {
	private String title = "";
	private int level;
	private String value = "";
	
	/**
	 * Example: title "A", level 1, value "" gives 9 bytes: 3 for "A" (2-byte length plus 1), 4 for
	 * the int, 2 for the empty string.
	 */
	@Override
	public byte[] toBytes() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
    	try {
    		dos.writeUTF(title);
    		dos.writeInt(level);
    		dos.writeUTF(value);
    		baos.close();
    		dos.close();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return baos.toByteArray();
    }
    
    /**
     * Short input leaves later fields at defaults, level 0 and empty strings, after printing the
     * EOFException.
     */
    public static TagItem fromBytes(byte[] ata) {
    	TagItem ret = new TagItem();
    	ByteArrayInputStream bais = new ByteArrayInputStream(ata);
    	DataInputStream dis = new DataInputStream(bais);
    	try {
    		ret.setTitle(dis.readUTF());
    		ret.setLevel(dis.readInt());
    		ret.setValue(dis.readUTF());
    		bais.close();
    		dis.close();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
    }

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
	

}
