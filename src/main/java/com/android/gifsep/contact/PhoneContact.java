/*
 * Holds one phone number row of a contact, with its display, sorting and photo data, as a
 * Serializable value so it can be passed whole between components. The full constructor fills
 * every field except the two sort keys; the short one sets only ids, name and number. Both put the
 * number in place of a null display name, so getDisplay_name is non-null whenever number is.
 * PhoneContact defines no equals or hashCode, so list lookups on it match by object identity.
 */
package com.android.gifsep.contact;

import java.io.Serializable;

@SuppressWarnings("serial")
public class PhoneContact implements Serializable {
	private String rowId;
	private String contactId;
	private int type; // 电话类型
	private String number; // 电话号码
	private String label; // 电话号码的标签
	private String displayName; // 所属联系人姓名
	private String sortKeyAlt;
	private String sortKey;
	private String photoId; // 头像照片id
	/**
	 * Photo bytes, kept as the very array handed to the constructor or setPhoto, so later writes
	 * to that array show through here.
	 */
	private byte[] photo;
	/**
	 * Set only by the full constructor or setPinyin; the short constructor leaves it null.
	 */
	private String[] pinyin;

	public String[] getPinyin() {
		return pinyin;
	}

	public void setPinyin(String[] pinyin) {
		this.pinyin = pinyin;
	}

	private static final long serialVersionUID = 1L;

	public PhoneContact(String rowId, String contactId, int type, String number, String label, String displayName,
			String photoId, byte[] photo, String[] pinyin) {
		super();
		this.rowId = rowId;
		this.contactId = contactId;
		this.type = type;
		this.number = number;
		this.label = label;
		this.displayName = displayName == null ? number : displayName;
		this.number = number;
		this.photoId = photoId;
		this.photo = photo;
		this.pinyin = pinyin;
	}

	/**
	 * Leaves type at 0 and label, photoId, photo and pinyin at null, so readers of those fields
	 * must handle the defaults.
	 */
	public PhoneContact(String rowId, String contactId, String displayName, String number) {
		super();
		this.rowId = rowId;
		this.contactId = contactId;
		this.displayName = displayName == null ? number : displayName;
		this.number = number;
	}

	/**
	 * Reads rowId despite its name; set_id writes the same field.
	 */
	public String get_id() {
		return rowId;
	}

	public void set_id(String rowId) {
		this.rowId = rowId;
	}

	public String getContact_id() {
		return contactId;
	}

	public void setContact_id(String contactId) {
		this.contactId = contactId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDisplay_name() {
		return displayName;
	}

	public void setDisplay_name(String displayName) {
		this.displayName = displayName;
	}

	public String getSort_key_alt() {
		return sortKeyAlt;
	}

	public void setSort_key_alt(String sortKeyAlt) {
		this.sortKeyAlt = sortKeyAlt;
	}

	public String getSort_key() {
		return sortKey;
	}

	public void setSort_key(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getPhoto_id() {
		return photoId;
	}

	public void setPhoto_id(String photoId) {
		this.photoId = photoId;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}
}
