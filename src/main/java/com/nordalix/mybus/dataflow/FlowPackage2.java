/*
 * Plain mutable bean for one data-flow package offer: every property is a String with its own
 * getter and setter, stored exactly as given with no validation or conversion.
 */
package com.nordalix.mybus.dataflow;

public class FlowPackage2 {
	private String id;
	private String name;
	/**
	 * Kept as text, so any formatting in the price survives as supplied, and a caller doing
	 * arithmetic must parse it first.
	 */
	private String price;
	private String smsContent;
	private String packageType;
	private String validity;
	private String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}
}
