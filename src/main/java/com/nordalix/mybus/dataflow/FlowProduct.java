package com.nordalix.mybus.dataflow;

/**
 * A data package offered in the 171 reply's product_list: command is the SMS text that applies for
 * or cancels it, operation is "申请" or "取消".
 */
public class FlowProduct {
	/**
	 * Every field starts as null; the setters neither check nor convert their values.
	 */
	private String brand;
	private String command;
	private String dealName;
	private String operation;
	private String productCode;
	private String productType;
	private String flow;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getDealName() {
		return dealName;
	}

	public void setDealName(String dealName) {
		this.dealName = dealName;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getFlow() {
		return flow;
	}

	public void setFlow(String flow) {
		this.flow = flow;
	}
}
