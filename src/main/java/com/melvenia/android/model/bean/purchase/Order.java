package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown fields are ignored. A reply without spendingType counts as phone bill ("0").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order implements java.io.Serializable {

	public String id = "";
	public String name = "";
	public String desc = "";
	public float price = 0f;
	public String tips = "";
	public String coinsTip = "";
	public String hwContentId = "";
	/** "0" phone bill, "1" manbi, "2" carrier SMS. */
	public String spendingType = "0";
	public String productType = "";
	/** 1 = a combo package. */
	public int isCombo = 0;
	public boolean isMore = false;
	/**
	 * Local selection state, never read from or written to JSON.
	 */
	@JsonIgnore
	public boolean isCheck = false;
}
