/*
 * Serializes a vector of StationInfo as an int count followed by each station's byte length and
 * bytes. fromBytes rebuilds the vector and validates every length against the bytes remaining
 * before reading it.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class StationInfoList implements ByteSerializable {

	/**
	 * Package-private, so classes in this package can read or replace it directly as well as
	 * through the accessors.
	 */
	Vector<StationInfo> stations = new Vector<StationInfo>();

	public Vector<StationInfo> getStations() {
		return stations;
	}

	public void setStations(Vector<StationInfo> stations) {
		this.stations = stations;
	}

	@Override
	public byte[] toBytes() {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		DataOutputStream bodata = new DataOutputStream(bao);
		try {
			bodata.writeInt(stations.size());
			for(int i=0;i<stations.size();i++){
				StationInfo item = stations.elementAt(i);
				bodata.writeInt(item.toBytes().length);
				bodata.write(item.toBytes());
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return bao.toByteArray();
	}
	
	public static StationInfoList fromBytes(byte[] binData){
		ByteArrayInputStream bai = new ByteArrayInputStream(binData);
        DataInputStream misdata = new DataInputStream(bai);
		StationInfoList item = new StationInfoList();
		try{
			int len = misdata.readInt();
			Vector<StationInfo> items = new Vector<StationInfo>();
			// An IOException anywhere, such as a bad length or a count larger than the data, skips
			// setStations and returns an empty list. A count of 0 also yields an empty list.
			for(int i=0;i<len;i++){
				int blen = misdata.readInt();
				if (blen < 0 || blen > misdata.available()) {
					throw new IOException("invalid length: " + blen);
				}
				byte[] bdata = new byte[blen];
				misdata.read(bdata, 0, blen);
				items.addElement(StationInfo.fromBytes(bdata));
			}
			item.setStations(items);
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return item;
	}

}
