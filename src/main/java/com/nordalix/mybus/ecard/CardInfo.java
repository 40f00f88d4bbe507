/*
 * Holds the string fields of one card reply, with plain getters and setters plus alias getters.
 * Each alias returns one of the stored fields, so one setter feeds two or three getters.
 * setBalance feeds getBalance, getKeyVersion and getSessionKey. setMac feeds getMac,
 * getAlgorithmId and getStan. setRandom feeds getRandom, getPseudoRandom and getRand.
 */
package com.nordalix.mybus.ecard;

public class CardInfo {

	private String cardId;

	private String cardSeq;

	private String cardValidDate;

	private String balance;

	private String mac;

	private String random;

	public CardInfo() {
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardSeq() {
		return cardSeq;
	}

	public void setCardSeq(String cardSeq) {
		this.cardSeq = cardSeq;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}

	public String getCardValidDate() {
		return cardValidDate;
	}

	public void setCardValidDate(String cardValidDate) {
		this.cardValidDate = cardValidDate;
	}

	// The 8050 reply fills the fields above under their first names; the credit and report
	// requests read the same values under the names of the reply's parts.
	public String getKeyVersion() {
		return balance;
	}

	public String getSessionKey() {
		return balance;
	}

	public String getAlgorithmId() {
		return mac;
	}

	public String getStan() {
		return mac;
	}

	public String getPseudoRandom() {
		return random;
	}

	public String getRand() {
		return random;
	}

	/**
	 * Returns the value stored by setCardValidDate, so setting the valid date also sets what reads
	 * as MAC1. getTransSeq likewise mirrors setCardSeq.
	 */
	public String getMac1() {
		return cardValidDate;
	}

	public String getTransSeq() {
		return cardSeq;
	}

}
