/*
 * Plain holder of five strings for one note entry: card number, card sequence, amount, order id
 * and remark. RetryClickListener reads getOrderId and getAmount from entries of
 * JxFailNoteActivity.failNotes to retry a recharge. No field is checked or converted, and unset
 * fields read as null.
 */
package com.nordalix.mybus.ecard;

public class FailNoteItem {
	private String cardNo;
	private String cardSeq;
	private String amount;
	private String orderId;
	private String remark;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardSeq() {
		return cardSeq;
	}

	public void setCardSeq(String cardSeq) {
		this.cardSeq = cardSeq;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
