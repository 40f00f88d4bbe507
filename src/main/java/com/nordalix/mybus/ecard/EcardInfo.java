/*
 * Mutable holder for one card's data, all kept as strings: identifiers, balance, validity date,
 * PIN and the values used in a recharge exchange (mac1, mac2, rand, session key, stan, card
 * sequence). Each field has a plain getter and setter with no checks, so it stays null until set.
 * Three extra getters read existing fields under second names instead of holding separate data.
 */
package com.nordalix.mybus.ecard;

public class EcardInfo {
	private String terminalNo;
	private String orderId;
	private String cardId;
	private String cardSerial;
	private String balance;
	private String cardValidDate;
	private String pin;
	private String mac1;
	private String rand;
	private String sessionKey;
	private String stan;
	private String cardSeq;
	
	private String mac2;
	
	public String getMac2() {
		return mac2;
	}

	public void setMac2(String mac2) {
		this.mac2 = mac2;
	}

	public String getCardSeq() {
		return cardSeq;
	}

	public void setCardSeq(String cardSeq) {
		this.cardSeq = cardSeq;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getStan() {
		return stan;
	}

	public void setStan(String stan) {
		this.stan = stan;
	}

	public String getRand() {
		return rand;
	}

	public void setRand(String rand) {
		this.rand = rand;
	}

	public String getMac1() {
		return mac1;
	}

	/**
	 * The parameter is named mac but it fills mac1; mac2 has its own setter above.
	 */
	public void setMac1(String mac) {
		this.mac1 = mac;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardSerial() {
		return cardSerial;
	}

	public void setCardSerial(String cardSerial) {
		this.cardSerial = cardSerial;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public void setTerminalNo(String terminalNo) {
		this.terminalNo = terminalNo;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCardValidDate() {
		return cardValidDate;
	}

	public void setCardValidDate(String cardValidDate) {
		this.cardValidDate = cardValidDate;
	}

	/**
	 * Alias of getCardId, reading the same field.
	 */
	public String getCardNo() {
		return cardId;
	}

	/**
	 * Alias of getCardValidDate.
	 */
	public String getValidDate() {
		return cardValidDate;
	}

	/**
	 * Returns balance as stored with no hex conversion, so it always equals getBalance.
	 */
	public String getBalanceHex() {
		return balance;
	}
}
