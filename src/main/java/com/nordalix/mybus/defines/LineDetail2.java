/*
 * Holds one line's detail as 16 int and 20 String fields and converts it to and from bytes.
 * toBytes writes every field through a DataOutputStream in one fixed order, ints as 4 big-endian
 * bytes and strings with writeUTF. fromBytes reads them back in exactly that order, so any field
 * added, removed or moved must change both methods alike. LineDetailList2 stores these byte arrays
 * behind a length prefix. All other members are plain getters and setters with no checks.
 */
package com.nordalix.mybus.defines;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// 线路详细信息。
public class LineDetail2 implements ByteSerializable {
    /**
     * Fields are declared in serialization order. Strings start as "" because writeUTF cannot take
     * null, and fromBytes leaves any field it fails to read at these defaults.
     */
    private int lineId = 0;
    private int direction = 0;      // 方向。
	private String lineName = "";
	private int sequence = 0;       // 线路序号。
	private String startStation = "";
	private int stationCount = 0;   // 站数。
	private String endStation = "";
	/**
	 * firstTime/firstTimeText and lastTime/lastTimeText are independent pairs: no member keeps the
	 * number and its text in step, so callers set both.
	 */
	private int firstTime = 0;
	private String firstTimeText = "";
	private int lastTime = 0;
	private String lastTimeText = "";
	private int interval = 0;
	private int fare = 0;
	private int distance = 0;
	private int speed = 0;
	private int stopIndex = 0;
	private int status = 0;
	private String note = "";
	private int price = 0;
	private int count = 0;
	private int peakFlag = 0;
	private String color = "";
	private String operator = "";
	private String company = "";
	private String phone = "";
	private String schedule = "";
	private String weekday = "";
	private String weekend = "";
	private String holiday = "";
	private String express = "";
    private String service = "";
	private String remarkText = "";
	/**
	 * Read and written through getLevelValue and setLevelValue.
	 */
	private int level = 0;
	private String route = "";
	private String memo = "";
	private String extra = "";
	
	/**
	 * Example: with every field at its default the result is 104 bytes, 16 ints of 4 bytes plus 20
	 * empty strings of 2 bytes each (the zero length writeUTF puts first). A null string, or one
	 * over 65535 encoded bytes, makes writeUTF throw; the exception is printed and the bytes
	 * written before it are returned.
	 */
	@Override
	public byte[] toBytes() {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
    	try {
    		dos.writeInt(lineId);
    		dos.writeInt(direction);
    		dos.writeUTF(lineName);
    		dos.writeInt(sequence);
    		dos.writeUTF(startStation);
            dos.writeInt(stationCount);
    		dos.writeUTF(endStation);
    		dos.writeInt(firstTime);
    		dos.writeUTF(firstTimeText);
    		dos.writeInt(lastTime);
    		dos.writeUTF(lastTimeText);
    		dos.writeInt(interval);
    		dos.writeInt(fare);
    		dos.writeInt(distance);
    		dos.writeInt(speed);
    		dos.writeInt(stopIndex);
    		dos.writeInt(status);
    		dos.writeUTF(note);
    		dos.writeInt(price);
    		dos.writeInt(count);
    		dos.writeInt(peakFlag);
    		dos.writeUTF(color);
    		dos.writeUTF(operator);
    		dos.writeUTF(company);
    		dos.writeUTF(phone);
    		dos.writeUTF(schedule);
    		dos.writeUTF(weekday);
    		dos.writeUTF(weekend);
    		dos.writeUTF(holiday);
    		dos.writeUTF(express);
    		dos.writeUTF(service);
    		dos.writeUTF(remarkText);
    		dos.writeInt(level);
    		dos.writeUTF(route);
    		dos.writeUTF(memo);
            dos.writeUTF(extra);
    		// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
    		// everything written; DataOutputStream holds no buffer of its own.
    		baos.close();
    		dos.close();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return baos.toByteArray();
    }
    
    /**
     * Reads each field in the order toBytes writes it. If the input ends early, readInt or readUTF
     * throws EOFException, the trace is printed, and the object comes back with the fields read so
     * far set and the rest at defaults; an empty array yields an all-default object. Trailing
     * extra bytes are ignored. A null array fails in the ByteArrayInputStream constructor, outside
     * the try, so that exception reaches the caller.
     */
    public static LineDetail2 fromBytes(byte[] ata) {
    	LineDetail2 ret = new LineDetail2();
    	ByteArrayInputStream bais = new ByteArrayInputStream(ata);
    	DataInputStream dis = new DataInputStream(bais);
    	try {
    		ret.lineId = dis.readInt();
    		ret.direction = dis.readInt();
    		ret.lineName = dis.readUTF();
    		ret.sequence = dis.readInt();
    		ret.startStation = dis.readUTF();
            ret.stationCount = dis.readInt();
    		ret.endStation = dis.readUTF();
    		ret.firstTime = dis.readInt();
    		ret.firstTimeText = dis.readUTF();
    		ret.lastTime = dis.readInt();
    		ret.lastTimeText = dis.readUTF();
    		ret.interval = dis.readInt();
    		ret.fare = dis.readInt();
    		ret.distance = dis.readInt();
    		ret.speed = dis.readInt();
    		ret.stopIndex = dis.readInt();
    		ret.status = dis.readInt();
    		ret.note = dis.readUTF();
    		ret.price = dis.readInt();
    		ret.count = dis.readInt();
            ret.peakFlag = dis.readInt();
    		ret.color = dis.readUTF();
    		ret.operator = dis.readUTF();
    		ret.company = dis.readUTF();
    		ret.phone = dis.readUTF();
    		ret.schedule = dis.readUTF();
    		ret.weekday = dis.readUTF();
    		ret.weekend = dis.readUTF();
    		ret.holiday = dis.readUTF();
    		ret.express = dis.readUTF();
    		ret.service = dis.readUTF();
    		ret.remarkText = dis.readUTF();
    		ret.level = dis.readInt();
    		ret.route = dis.readUTF();
    		ret.memo = dis.readUTF();
            ret.extra = dis.readUTF();
    		bais.close();
    		dis.close();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
    }

    public String getSchedule() {
		return schedule;
	}
    
	/**
	 * Must stay non-null and under 65536 encoded bytes, since toBytes writes it with writeUTF; the
	 * same holds for every String setter here.
	 */
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
    
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getWeekend() {
		return weekend;
	}

	public void setWeekend(String weekend) {
		this.weekend = weekend;
	}

	public int getStationCount() {
		return stationCount;
	}
	
	public void setStationCount(int stationCount) {
		this.stationCount = stationCount;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public int getPeakFlag() {
		return peakFlag;
	}

	public void setPeakFlag(int peakFlag) {
		this.peakFlag = peakFlag;
	}

	public String getOperator() {
        return operator;
    }
    
    public void setOperator(String operator) {
        this.operator = operator;
    }
    
    public String getWeekday() {
        return weekday;
    }
    
    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
    
    public String getRoute() {
        return route;
    }
    
    public void setRoute(String route) {
        this.route = route;
    }
    
    public String getService() {
        return service;
    }
    
    public void setService(String service) {
        this.service = service;
    }
    
    public String getColor() {
        return color;
    }
    
    public void setColor(String color) {
        this.color = color;
    }

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * Changes only the text; lastTime keeps its value.
	 */
	public void setLastTimeText(String lastTimeText) {
		this.lastTimeText = lastTimeText;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setHoliday(String holiday) {
		this.holiday = holiday;
	}

	public void setExpress(String express) {
		this.express = express;
	}

	public void setFirstTimeText(String firstTimeText) {
		this.firstTimeText = firstTimeText;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setFare(int fare) {
		this.fare = fare;
	}

	public void setPrice(int price) {
		this.price = price;
	}
	
	public void setDistance(int distance) {
		this.distance = distance;
	}
	
	public void setLevelValue(int level) {
		this.level = level;
	}
	
	/**
	 * Stores only the number; firstTimeText is left as it was.
	 */
	public void setFirstTimeValue(int firstTime) {
		this.firstTime = firstTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setStopIndex(int stopIndex) {
		this.stopIndex = stopIndex;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setLineId(int lineId) {
		this.lineId = lineId;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
    
	/**
	 * Stores only the number; lastTimeText is left as it was.
	 */
	public void setLastTime(int lastTime) {
		this.lastTime = lastTime;
	}

	public String getRemarkText() {
		return remarkText;
	}

	public void setRemarkText(String remarkText) {
		this.remarkText = remarkText;
	}

	public int getLevelValue() {
		return level;
	}

	public int getFirstTimeValue() {
		return firstTime;
	}

	public String getFirstTimeText() {
		return firstTimeText;
	}

	public int getStatus() {
		return status;
	}

	public String getMemo() {
		return memo;
	}

	public int getSpeed() {
		return speed;
	}

	public int getStopIndex() {
		return stopIndex;
	}

	public int getCount() {
		return count;
	}

	public int getLineId() {
		return lineId;
	}

	public int getLastTime() {
		return lastTime;
	}

	public String getLastTimeText() {
		return lastTimeText;
	}

	public String getCompany() {
		return company;
	}

	public String getLineName() {
		return lineName;
	}

	public String getPhone() {
		return phone;
	}

	public String getHoliday() {
		return holiday;
	}

	public String getExpress() {
		return express;
	}

	public int getFare() {
		return fare;
	}

	public int getPrice() {
		return price;
	}
	
	public int getDistance() {
		return distance;
	}

	public int getDirection() {
		return direction;
	}
	

}
