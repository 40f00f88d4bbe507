/*
 * Keeps an ordered vector of RouteRecord entries and serialises it as an int count followed by
 * each record's bytes behind an int length prefix. fromBytes rebuilds the vector by slicing out
 * each prefixed block and decoding it with RouteRecord.fromBytes.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class RouteRecordList implements ByteSerializable {
	private Vector<RouteRecord> routes;
	
	public RouteRecordList()
	{
		routes = new Vector<RouteRecord>();
	}
	
	public Vector<RouteRecord> getRoutes() {
		return routes;
	}

	public void setRoutes(Vector<RouteRecord> routes) {
		this.routes = routes;
	}


	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		
		try {
			// An empty list encodes to just the four-byte count 0.
			dos.writeInt(routes.size());
			
			for(int i = 0; i < routes.size(); i++)
			{
				RouteRecord route = routes.elementAt(i);
				dos.writeInt(route.toBytes().length);
				dos.write(route.toBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return baos.toByteArray();
	}
	
	public static RouteRecordList fromBytes(byte[] bytes)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		DataInputStream dis = new DataInputStream(bais);
		RouteRecordList value = new RouteRecordList();
		
		try {
			int size = dis.readInt();
			Vector<RouteRecord> list = new Vector<RouteRecord>();
			
			for(int i = 0; i < size; i++)
			{
				int len = dis.readInt();
				// On a bad prefix the exception skips setRoutes, so the returned list holds the
				// empty vector from the constructor rather than a partial one.
				if (len < 0 || len > dis.available()) {
					throw new IOException("Invalid record length: " + len);
				}
				byte[] b = new byte[len];
				dis.read(b, 0, len);
				
				RouteRecord cond = RouteRecord.fromBytes(b);
				list.addElement(cond);
			}
			value.setRoutes(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return value;
	}
}
