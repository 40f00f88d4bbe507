/*
 * Byte-serializable record of one history entry with ten string fields, all starting empty.
 * toBytes packs them as consecutive DataOutputStream UTF strings, and fromBytes rebuilds them in
 * the same order. Reading is split so that records holding only the first six strings still load,
 * leaving address, phone, remark and type empty. Both directions print and swallow stream errors,
 * so callers get a value back instead of an exception.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.defines.ByteSerializable;

public class HistoryItem implements ByteSerializable {
    /**
     * Each field defaults to an empty string, which is also what fromBytes leaves in any field it
     * could not read.
     */
    private String url = "";
    private String title = "";
    private String startStation = "";
    private String endStation = "";
    private String busNo = "";
    private String lineName = "";
    private String address = "";
    private String phone = "";
    private String remark = "";
    private String type = "";


    @Override
    public byte[] toBytes() {
        // Each writeUTF emits a two-byte length followed by modified UTF-8. For example, url "ab"
        // with the other nine fields empty encodes as 4 + 9×2 = 22 bytes. A field whose encoding
        // exceeds 65535 bytes throws, and the catch then returns only the bytes written before it.
        java.io.ByteArrayOutputStream outByte = new java.io.ByteArrayOutputStream( );
        java.io.DataOutputStream dataStream = new java.io.DataOutputStream( outByte );

        try {
            dataStream.writeUTF(url);
            dataStream.writeUTF(title);
            dataStream.writeUTF(startStation);
            dataStream.writeUTF(endStation);
            dataStream.writeUTF(busNo);
            dataStream.writeUTF( lineName );
            dataStream.writeUTF( address );
            dataStream.writeUTF( phone );
            dataStream.writeUTF( remark );
            dataStream.writeUTF( type );
            // Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
            // the written data.
            outByte.close( );
            dataStream.close( );
        } catch( Exception ex ) {
            ex.printStackTrace( );
        }
        return outByte.toByteArray( );
    }

    /**
     * Reads the fields in the order toBytes wrote them; a truncated or malformed array leaves the
     * unread fields at their empty defaults.
     */
    public static HistoryItem fromBytes( byte[] data ) {
        HistoryItem item = new HistoryItem( );
        java.io.ByteArrayInputStream inByte = new java.io.ByteArrayInputStream( data );

        java.io.DataInputStream dataStream = new java.io.DataInputStream( inByte );
        try {

            item.setUrl(dataStream.readUTF());
            item.setTitle(dataStream.readUTF());
            item.setStartStation(dataStream.readUTF());
            item.setEndStation(dataStream.readUTF());
            item.setBusNo(dataStream.readUTF());
            item.setLineName(dataStream.readUTF());
            try {
                // the remaining fields may be absent from the data
                item.setAddress( dataStream.readUTF( ) );
                item.setPhone( dataStream.readUTF( ) );
                item.setRemark( dataStream.readUTF( ) );
                item.setType( dataStream.readUTF( ) );
            } catch ( Exception e ) {
                // An EOF here is printed but does not reach the outer catch, so the six fields
                // already read are kept.
                e.printStackTrace( );
            }

            inByte.close( );
            dataStream.close( );
        } catch( Exception ex ) {
            ex.printStackTrace( );
        }
        return item;
    }

    public String getAddress( ) {
        return address;
    }

    public void setAddress( String address ) {
        this.address = address;
    }

    public String getPhone( ) {
        return phone;
    }

    public void setPhone( String phone ) {
        this.phone = phone;
    }

    public String getRemark( ) {
        return remark;
    }

    public void setRemark( String remark ) {
        this.remark = remark;
    }

    public String getType( ) {
        return type;
    }

    public void setType( String type ) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }
}
