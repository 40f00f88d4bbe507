/*
 * A plain holder for one subscribed data package, as listed and totaled by FlowDialog. Its flow
 * amounts are stored as text and only converted to numbers when the dialog displays them.
 */
package com.nordalix.mybus.dataflow;

/**
 * 流量套餐
 */
public class FlowPackage {
	
	/**
	 * Numeric text in MB, such as "1024.5"; FlowDialog parses it with Double.parseDouble, so a
	 * null or non-numeric value makes create or the row rendering throw.
	 */
	private String totalFlow;
	private String dealName;
	private String productType;
	private String description;
	private String command;
	/**
	 * Same format and parsing as totalFlow.
	 */
	private String usedFlow;

	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getDealName() {
		return dealName;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getUsedFlow() {
		return usedFlow;
	}

	public void setUsedFlow(String usedFlow) {
		this.usedFlow = usedFlow;
	}

	private String id;
	private String month;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

}
