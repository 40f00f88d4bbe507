/*
 * On click it builds the DJQSendAction request for the coupon at index. The request carries the
 * city code, the encoded line name, the primary phone, prd_id from the coupon's getDirection and
 * type from its encoded getLineId. It loads the request as type "2", which UrlFetchThread sends to
 * parseResult.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class VoucherSendClickListener implements DialogInterface.OnClickListener
{
	  
	final ZuoCheDianZiQuanActivity activity;
	private final int index;
	VoucherSendClickListener(ZuoCheDianZiQuanActivity activity,int index)
	{
		this.activity = activity;
		this.index = index;
		 
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { 
    	String url = "";
		try {
			// index must lie within activity.coupons, or get throws before any request is made; an
			// encoding failure leaves url empty.
			url = ZuoCheDianZiQuanActivity.serverUrl+"/Vouchers/DJQSendAction?citycode="+ AppConfig.cityCode+"&line_name="+ URLEncoder.encode(activity.lineName, "utf-8")+"&userphone="+HttpRequest.getPrimaryPhone()+"&prd_id="+activity.coupons.get(index).getDirection()+"&type="+URLEncoder.encode(activity.coupons.get(index).getLineId(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		    
    	activity.loadCoupons(url,"2");
	
    	
        
    
	}

}
