/*
 * Plain holder of seven strings for one order: order number, card number, card sequence, amount,
 * random value, MAC and POS sequence. Each getter returns its field exactly as set, with no
 * checks, defaults or conversions, so unset fields read as null.
 */
package com.nordalix.mybus.ecard;

public class OrderInfo2 {
	private String orderNo;
	private String cardNo;
	private String cardSeq;
	private String amount;
	private String random;
	private String mac;
	private String posSeq;

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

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

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public String getPosSeq() {
		return posSeq;
	}

	public void setPosSeq(String posSeq) {
		this.posSeq = posSeq;
	}
}
