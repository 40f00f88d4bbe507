/*
 * Holds one bus order as plain strings, filled by BusResponseParser and read by BusOrderAdapter2
 * to build list rows. Times, price and status are all kept as text, so nothing is parsed, checked
 * or converted here. Any field a parser did not set stays null. Every field is a String, which is
 * what lets a whole order be serialized as is.
 */
package com.nordalix.mybus.custombus;

import java.io.Serializable;

public class BusOrder implements Serializable{
	
	/**
	 * parseOrders copies create_time and month unchanged from each JSON record.
	 */
	private String create_time;
	/**
	 * parseOrders fills this from the JSON key brush_time, not from a key named check_time.
	 */
	private String check_time;
	private String pay_timeout;
	/**
	 * parseOrders fills the d-prefixed and u-prefixed fields from JSON keys of the same names.
	 */
	private String dcar_number;
	private String dend_point;
	private String dend_time;
	private String dstart_point;
	private String dstart_time;
	/**
	 * Reached only through getId and setId, not through a getter named after the field.
	 */
	private String recordId;
	private String month;
	/**
	 * Orders returned by parseOrders never hold "0" here, because that parser skips such records
	 * before building them.
	 */
	private String orderStatus;
	/**
	 * BusOrderAdapter2 picks its status label from this: "1" gives one text and any other value
	 * gives the other.
	 */
	private String orderType;
	private String phone;
	private String picUrl;
	private String price;
	private String ucarNumber;
	private String uendPoint;
	private String uendTime;
	private String upperDown;
	private String ustartPoint;
	private String ustartTime;
	/**
	 * endPoint, startPoint, routeName and orderType are the fields BusOrderAdapter2 displays.
	 * parseRouteOrders sets all four, while parseOrders sets routeName and orderType but neither
	 * point.
	 */
	private String endPoint;
	private String orderId;
	private String routeId;
	private String routeName;
	private String startPoint;
	
	

	/**
	 * Accessor names keep the underscore style of the JSON keys while the backing fields mix
	 * styles, so match a field to its accessor by the method body, not by the name.
	 */
	public String getCheck_time() {
		return check_time;
	}

	public void setCheck_time(String checkTime) {
		this.check_time = checkTime;
	}

	public String getPay_timeout() {
		return pay_timeout;
	}

	public void setPay_timeout(String pay_timeout) {
		this.pay_timeout = pay_timeout;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String createTime) {
		this.create_time = createTime;
	}

	public String getDcar_number() {
		return dcar_number;
	}

	public void setDcar_number(String dcarNumber) {
		this.dcar_number = dcarNumber;
	}

	public String getDend_point() {
		return dend_point;
	}

	public void setDend_point(String dendPoint) {
		this.dend_point = dendPoint;
	}

	public String getDend_time() {
		return dend_time;
	}

	public void setDend_time(String dendTime) {
		this.dend_time = dendTime;
	}

	public String getDstart_point() {
		return dstart_point;
	}

	public void setDstart_point(String dstartPoint) {
		this.dstart_point = dstartPoint;
	}

	public String getDstart_time() {
		return dstart_time;
	}

	public void setDstart_time(String dstartTime) {
		this.dstart_time = dstartTime;
	}

	public String getId() {
		return recordId;
	}

	public void setId(String id) {
		this.recordId = id;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getOrder_status() {
		return orderStatus;
	}

	public void setOrder_status(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrder_type() {
		return orderType;
	}

	public void setOrder_type(String orderType) {
		this.orderType = orderType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPic_url() {
		return picUrl;
	}

	public void setPic_url(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUcar_number() {
		return ucarNumber;
	}

	public void setUcar_number(String ucarNumber) {
		this.ucarNumber = ucarNumber;
	}

	public String getUend_point() {
		return uendPoint;
	}

	public void setUend_point(String uendPoint) {
		this.uendPoint = uendPoint;
	}

	public String getUend_time() {
		return uendTime;
	}

	public void setUend_time(String uendTime) {
		this.uendTime = uendTime;
	}

	public String getUpper_down() {
		return upperDown;
	}

	public void setUpper_down(String upperDown) {
		this.upperDown = upperDown;
	}

	public String getUstart_point() {
		return ustartPoint;
	}

	public void setUstart_point(String ustartPoint) {
		this.ustartPoint = ustartPoint;
	}

	public String getUstart_time() {
		return ustartTime;
	}

	public void setUstart_time(String ustartTime) {
		this.ustartTime = ustartTime;
	}

	public String getEnd_point() {
		return endPoint;
	}

	public void setEnd_point(String endPoint) {
		this.endPoint = endPoint;
	}

	public String getOrder_id() {
		return orderId;
	}

	public void setOrder_id(String orderId) {
		this.orderId = orderId;
	}

	public String getRoute_id() {
		return routeId;
	}

	public void setRoute_id(String routeId) {
		this.routeId = routeId;
	}

	public String getRoute_name() {
		return routeName;
	}

	public void setRoute_name(String routeName) {
		this.routeName = routeName;
	}

	public String getStart_point() {
		return startPoint;
	}

	public void setStart_point(String startPoint) {
		this.startPoint = startPoint;
	}

	
	
}
