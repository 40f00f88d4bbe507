/*
 * Mutable value object describing a bus line as seen from one station: line and station
 * identifiers and names, service times, direction, start, end and next stations, a station count
 * and a memo. Each field has a getter and setter pair that stores or returns the value directly,
 * with no validation and no derived state.
 */
package com.nordalix.mybus.zuoche;

public class BusLineInfo {
	private String stationId; //站点编号
	private String stationName;
	private String lineId;     //线路编号
	private String startTime;   //发车时间
	private String endTime;     //结束时间
	private String direction;   //方向
	private String firstTime;   //头班车时间
	private String lastTime;    //末班车时间
	private String lineName;    //路线名称
	/**
	 * This is the only non-String field. Being an int, it reads 0 until set, whereas every unset
	 * String field reads null.
	 */
	private int 	stationCount;
	private String memo;
	private String busId;       //公交车编号
	private String startStation;//线路起点站
	private String endStation;  //线路终点站
	private String nextStation; //下一站
	
	
	/**
	 * Accessors are independent: setting one field never changes another. Callers must fill every
	 * field they later read.
	 */
	public String getNextStation() {
		return nextStation;
	}
	public void setNextStation(String nextStation) {
		this.nextStation = nextStation;
	}
	public String getStationId() {
		return stationId;
	}
	public void setStationId(String stationId) {
		this.stationId = stationId;
	}
	public String getBusId() {
		return busId;
	}
	public void setBusId(String busId) {
		this.busId = busId;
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
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getLineId() {
		return lineId;
	}
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}
	public String getLastTime() {
		return lastTime;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public String getLineName() {
		return lineName;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public int getStationCount() {
		return stationCount;
	}
	/**
	 * Zero or negative counts are stored as given, since no range is enforced.
	 */
	public void setStationCount(int stationCount) {
		this.stationCount = stationCount;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		// Empty strings and nulls are stored unchanged, here and in every other setter.
		this.memo = memo;
	}
}
