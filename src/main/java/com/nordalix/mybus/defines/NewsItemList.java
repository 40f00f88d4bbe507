/*
 * Stores a list of NewsItem entries as one byte array: an int count, then for each item its byte
 * length followed by the NewsItem.toBytes output, and fromBytes reverses that framing.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class NewsItemList {
	
	private Vector<NewsItem> items=new Vector<NewsItem>();
	public NewsItemList(){
	}
	public byte[] toBytes() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeInt(items.size());
			for (int i = 0; i < items.size(); i++) {
					NewsItem item=items.elementAt(i);
					byte[] buff=item.toBytes();
					dos.writeInt(buff.length);
					dos.write(buff);			
			}
			bos.close();
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
	/**
	 * Items are collected in a local vector and installed only after the whole loop succeeds, so
	 * any read failure, including a negative length, returns an empty list rather than a partial
	 * one. The length prefix keeps one item's bytes from being parsed into the next.
	 */
	public static NewsItemList fromBytes(byte[] buff) {
		NewsItemList ili=new NewsItemList();
		Vector<NewsItem> items=new Vector<NewsItem>();
		ByteArrayInputStream bis=new ByteArrayInputStream(buff);
		DataInputStream dis=new DataInputStream(bis);
		try {
			int smax=dis.readInt();
			for (int i = 0; i < smax; i++) {
				int len=dis.readInt();
				byte[] b=new byte[len];
				dis.read(b);
				NewsItem ii=NewsItem.fromBytes(b);
				items.addElement(ii);
			}
			ili.setItems(items);
			bis.close();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ili;
	}
	public Vector<NewsItem> getItems() {
		return items;
	}
	public void setItems(Vector<NewsItem> items) {
		this.items = items;
	}
	
}
