/*
 * Saved map point with a name, an int type, integer x and y coordinates and an address. toBytes
 * writes these as a UTF string, three ints and a UTF string, and fromBytes reads them back in that
 * order. Unlike HistoryItem, the strings start as null and no trailing field is optional: a read
 * error stops at that field and leaves the rest at their defaults.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.defines.ByteSerializable;

public class MapCollectionItem implements ByteSerializable {
	private String name;
	private int type;
	private int xCoord;
	private int yCoord;
    private String address;

	@Override
	public byte[] toBytes() {
		java.io.ByteArrayOutputStream outByte = new java.io.ByteArrayOutputStream( );
		java.io.DataOutputStream dataStream = new java.io.DataOutputStream( outByte );

		try {
			// A null name or address makes writeUTF throw. The catch prints it, and toByteArray
			// returns what was written before, which is empty when name is null.
			dataStream.writeUTF( name );
			dataStream.writeInt( type );
			dataStream.writeInt( xCoord );
			dataStream.writeInt( yCoord );
            dataStream.writeUTF( address );
			outByte.close( );
			dataStream.close( );
		} catch( Exception ex ) {
			ex.printStackTrace( );
		}
		return outByte.toByteArray( );
	}
	
	public static MapCollectionItem fromBytes( byte[] data ) {
		MapCollectionItem item = new MapCollectionItem( );
		java.io.ByteArrayInputStream inByte = new java.io.ByteArrayInputStream( data );

		java.io.DataInputStream dataStream = new java.io.DataInputStream( inByte );
		try {
			
			item.setName( dataStream.readUTF( ) );
			item.setType( dataStream.readInt( ) );
			item.setXCoord( dataStream.readInt( ) );
			item.setYCoord( dataStream.readInt( ) );
            item.setAddress(dataStream.readUTF());
			inByte.close( );
			dataStream.close( );
		} catch( Exception ex ) {
			ex.printStackTrace( );
		}
		return item;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getXCoord() {
		return xCoord;
	}

	public void setXCoord(int coord) {
		xCoord = coord;
	}

	public int getYCoord() {
		return yCoord;
	}

	public void setYCoord(int coord) {
		yCoord = coord;
	}

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
