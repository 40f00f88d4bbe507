package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Order implements java.io.Serializable {

	public String id = "";
	public String name = "";
	public String desc = "";
	public String price = "";
	public String tips = "";
	public String coinsTip = "";
	public String hwContentId = "";
	/** "0" phone bill, "1" manbi, "2" carrier SMS. */
	public String spendingType = "0";
	public int productType = 0;
	public boolean isCombo = false;
	public boolean isMore = false;
	@JsonIgnore
	public boolean isCheck = false;
}
