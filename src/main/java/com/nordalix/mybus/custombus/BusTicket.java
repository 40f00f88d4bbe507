/*
 * Holds one bus ticket or route record as plain string properties with paired getters and setters,
 * and has no logic of its own. Every value is kept as a String, including price, seat count, month
 * count and remaining tickets, so any arithmetic or comparison is left to the caller. A field that
 * was never set reads back as null.
 */
package com.nordalix.mybus.custombus;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization covers the whole object and an instance
 * can be passed whole inside an Intent extra or Bundle.
 */
public class BusTicket implements Serializable{
	private String route_id;//路线id
	private String route_name;//路线名称
	private String car_number;//车牌
	private String start_point;//启始站点
	private String start_time;//起始时间
	private String end_point;//结束站点
	private String end_time;//结束时间
	/**
	 * The price is stored as text, so a sum or comparison must parse it first, and a null or
	 * non-numeric value would make that parse fail.
	 */
	private String price;//票价
	/**
	 * The order number is kept as text exactly as received, so any leading zeros or letters
	 * survive unchanged.
	 */
	private String ordernumber;
	private String seat_number;//总座位数
	private String month;//月份
	private String monthnumber;//一共定了几个月
	private String order_status;//订单状态 
	private String upper_down;//上行或下行
	private String order_type;//定票种类
	private String left_Ticket;//剩余票
	private String available;//是否可订票
	private String remark;//备注
	
	/**
	 * This is free-form text, and nothing in the class limits its format.
	 */
	private String cars;

	
	
	
	/**
	 * Setters store the given reference as is, null included, and getters return it unchanged; no
	 * field is validated or trimmed anywhere in the class.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAvailable() {
		return available;
	}

	public void setAvailable(String available) {
		this.available = available;
	}

	public String getCars() {
		return cars;
	}

	public void setCars(String cars) {
		this.cars = cars;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}

	public String getMonthnumber() {
		return monthnumber;
	}

	public void setMonthnumber(String monthnumber) {
		this.monthnumber = monthnumber;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getRoute_name() {
		return route_name;
	}

	public void setRoute_name(String route_name) {
		this.route_name = route_name;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getEnd_point() {
		return end_point;
	}

	public void setEnd_point(String end_point) {
		this.end_point = end_point;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getLeft_Ticket() {
		return left_Ticket;
	}

	public void setLeft_Ticket(String left_Ticket) {
		this.left_Ticket = left_Ticket;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRoute_id() {
		return route_id;
	}

	public void setRoute_id(String route_id) {
		this.route_id = route_id;
	}

	public String getSeat_number() {
		return seat_number;
	}

	public void setSeat_number(String seat_number) {
		this.seat_number = seat_number;
	}

	public String getStart_point() {
		return start_point;
	}

	public void setStart_point(String start_point) {
		this.start_point = start_point;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getUpper_down() {
		return upper_down;
	}

	public void setUpper_down(String upper_down) {
		this.upper_down = upper_down;
	}

	
}
