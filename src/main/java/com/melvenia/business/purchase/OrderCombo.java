package com.melvenia.business.purchase;

import android.content.Context;

import com.melvenia.android.model.bean.purchase.OrderValue;
import com.melvenia.common.dataprovider.OrderValueDP;

/** The product picked on the order screen becomes the one the purchase is made for (OrderValueDP). */
public class OrderCombo {

	/**
	 * @param forButton true: the pay button's product (read by PurchaseUtil.purchase), else the
	 *            list's current product
	 */
	public void clickOperator(Context context, String productId, String productType, boolean isCombo,
			boolean forButton) {
		// Only the id is set; the other OrderValue fields keep their defaults.
		OrderValue value = new OrderValue();
		value.id = productId;
		// The two slots are kept apart, so browsing the list does not change what the pay button
		// buys.
		if (forButton) {
			OrderValueDP.setOrderValueForButton(value);
			OrderValueDP.setProductTypeForButton(productType);
		} else {
			OrderValueDP.setOrderValue(value);
			OrderValueDP.setProductType(productType);
		}
	}
}
