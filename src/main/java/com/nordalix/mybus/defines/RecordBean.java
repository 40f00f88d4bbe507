/*
 * Holds an int code, a name and a remark, and converts them to and from bytes in that fixed order.
 * toBytes writes a 4-byte int and two DataOutputStream UTF strings. fromBytes reads them back with
 * DataInputStream in the same order.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class RecordBean implements ByteSerializable{

	private int code = 0;
	private String name = "";
	private String remark = "";
	

	public byte[] toBytes() {

		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream outputStream = new DataOutputStream(arrayOutputStream);

		try
		{

			outputStream.writeInt(code);
			outputStream.writeUTF(name);
			outputStream.writeUTF(remark);
			
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
			// every byte written.
			arrayOutputStream.close();
			outputStream.close();
		}
		catch (Exception ex)
		{
			// A failure is printed and the bytes written so far are returned. One example is a
			// string longer than 65535 encoded bytes.
			ex.printStackTrace();
		}
		return arrayOutputStream.toByteArray();
	}

	public static RecordBean fromBytes(byte[] bt) {
		RecordBean result = new RecordBean();
		ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(bt);
		DataInputStream dataInputStream = new DataInputStream(arrayInputStream);
		try
		{

			// Each setter runs as soon as its read succeeds, so on short input the fields read so
			// far are kept. Example: four bytes holding 7 and nothing after give code 7 with empty
			// name and remark.
			result.setCode(dataInputStream.readInt());
			result.setName(dataInputStream.readUTF());
			result.setRemark(dataInputStream.readUTF());
			
			arrayInputStream.close();
			dataInputStream.close();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	
}
