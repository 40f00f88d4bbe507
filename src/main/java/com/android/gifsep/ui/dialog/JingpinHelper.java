/*
 * Plain holder of purchase data that the dialogs read from the shared SDKCMActivity.statHelper.
 */
package com.android.gifsep.ui.dialog;

import com.android.gifsep.data.Combo;

public class JingpinHelper {
	
	public String kind;
	public String name;
	public String price;
	public String extra;
	
	public String info;
	
	/**
	 * 说明
	 */
	public String explain;
	public Combo payment;
}
