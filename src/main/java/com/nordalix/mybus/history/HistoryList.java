/*
 * Holds a Vector of HistoryItem records and converts it to and from one byte array. The array
 * holds an int count, then, for each item, an int length followed by that item's own toBytes
 * output. fromBytes installs the rebuilt vector only after every record has been read. On any
 * error the list keeps its empty default vector.
 */
package com.nordalix.mybus.history;

import java.util.Vector;

public class HistoryList  {
	private Vector<HistoryItem> items = new Vector<HistoryItem>( );
	

	public byte[ ] toBytes( ) {
		java.io.ByteArrayOutputStream outByte = new java.io.ByteArrayOutputStream( );
		java.io.DataOutputStream dataStream = new java.io.DataOutputStream( outByte );
		try {
			dataStream.writeInt( items.size( ) );
			for( int i = 0; i < items.size( ); i++ ) {
				HistoryItem item = items.elementAt( i );
				// toBytes is called twice per item, once for the length prefix and once for the
				// body, so both calls must yield the same bytes.
				dataStream.writeInt( item.toBytes( ).length );
				dataStream.write( item.toBytes( ) );
			}
			
			outByte.close( );
			dataStream.close( );
		} catch( Exception ex ) {
			ex.printStackTrace( );
		}
		return outByte.toByteArray( );
	} 
	
	public static HistoryList fromBytes( byte[ ] data ) {
		HistoryList historyList = new HistoryList( );
		Vector<HistoryItem> items = new Vector<HistoryItem>( );
		
		java.io.ByteArrayInputStream inByte = new java.io.ByteArrayInputStream( data );
		java.io.DataInputStream dataStream = new java.io.DataInputStream( inByte );
		try {
			int count = dataStream.readInt( );
			for( int i = 0; i < count; i++ ) {
				// For two items the layout is the count 2, then length L1 and L1 bytes, then
				// length L2 and L2 bytes.
				byte[ ] record = new byte[dataStream.readInt( )];
				
				dataStream.read( record );
				items.addElement( HistoryItem.fromBytes( record ) );
			}
			historyList.setItems(items);
			inByte.close( );
			dataStream.close( );
		} catch( Exception ex ) {
			ex.printStackTrace( );
		}
		return historyList;
	}


	public Vector<HistoryItem> getItems() {
		return items;
	}


	public void setItems(Vector<HistoryItem> items) {
		this.items = items;
	}
}
