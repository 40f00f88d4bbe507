/*
 * Click listener for a CouponAdapter row that calls ZuoCheDianZiQuanActivity.sendVoucher with the
 * adapter's activity and the row position fixed at construction.
 */
package com.nordalix.mybus.zuoche;

import android.view.View;

class VoucherItemClickListener implements View.OnClickListener
{
	final ZuoCheDianZiQuanActivity.CouponAdapter item;
	private final int position;
	
	VoucherItemClickListener(ZuoCheDianZiQuanActivity.CouponAdapter item,int position)
	{
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ZuoCheDianZiQuanActivity.sendVoucher(item.activity,position);
	}

}
