/*
 * Combines a SegmentList route, a LineInfoList fare and a TagList of stops into one byte array.
 * Each section is written as an int length followed by that object's toBytes output. fromBytes
 * reads the three sections in the same order, checks each length with checkLength, and stores each
 * decoded section as soon as it is read.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TripBundle implements ByteSerializable {
	private SegmentList route = new SegmentList();
	private LineInfoList fare = new LineInfoList();
	private TagList stops = new TagList();
	
	
	public SegmentList getRoute() {
		return route;
	}

	public void setRoute(SegmentList route) {
		this.route = route;
	}

	public TagList getStops() {
		return stops;
	}

	public void setStops(TagList stops) {
		this.stops = stops;
	}

	public LineInfoList getFare() {
		return fare;
	}

	public void setFare(LineInfoList fare) {
		this.fare = fare;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream bodata = new DataOutputStream(bao);
        try {
        	// The order route, fare, stops defines the format, and fromBytes reads in exactly this
        	// order, so reordering here breaks data written earlier.
        	bodata.writeInt(route.toBytes().length);
        	bodata.write(route.toBytes());
        	
        	bodata.writeInt(fare.toBytes().length);
        	bodata.write(fare.toBytes());
        	
        	bodata.writeInt(stops.toBytes().length);
        	bodata.write(stops.toBytes());
        	
        } catch (IOException e) {
			e.printStackTrace();
		}
        return bao.toByteArray();
	}

	public static TripBundle fromBytes(byte[] binData) {
		ByteArrayInputStream bai = new ByteArrayInputStream(binData);
        DataInputStream misdata = new DataInputStream(bai);
        TripBundle item = new TripBundle();
        // A failure in a later section leaves the earlier sections set and the rest at their empty
        // defaults. For example, a bad fare length keeps the decoded route but leaves fare and
        // stops empty.
        try {
        	int len = misdata.readInt();
        	checkLength(misdata, len);
        	byte[] dataBuffer = new byte[len];
        	misdata.read(dataBuffer);
        	
        	SegmentList list = SegmentList.deserialize(dataBuffer);
        	item.setRoute(list);
        	
        	len = misdata.readInt();
        	checkLength(misdata, len);
        	dataBuffer = new byte[len];
        	misdata.read(dataBuffer);
        	LineInfoList feeEntries = LineInfoList.fromBytes(dataBuffer);
        	item.setFare(feeEntries);
        	
        	len = misdata.readInt();
        	checkLength(misdata, len);
        	dataBuffer = new byte[len];
        	misdata.read(dataBuffer);
			TagList stops = TagList.fromBytes(dataBuffer);
			item.setStops(stops);
        	
        } catch (IOException e) {
			e.printStackTrace();
		}
        return item;
	}

	/**
	 * Throws for a negative length or one larger than the unread bytes, so a corrupt prefix never
	 * allocates beyond the input.
	 */
	private static void checkLength(DataInputStream in, int len) throws IOException {
		if (len < 0 || len > in.available()) {
			throw new IOException("invalid length: " + len);
		}
	}

}
