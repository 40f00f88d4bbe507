/*
 * On click it builds the DJQListAction URL from serverUrl, AppConfig.cityCode and the UTF-8
 * encoded lineName. It loads that URL as type "1", which UrlFetchThread routes to parseCouponList.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class VoucherListClickListener implements DialogInterface.OnClickListener 
{
  
	 
	final ZuoCheDianZiQuanActivity activity;
	
	VoucherListClickListener(ZuoCheDianZiQuanActivity activity)
	{
		this.activity = activity;
	 	 
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { 
    	String url = "";
		try {
			url = ZuoCheDianZiQuanActivity.serverUrl+"/Vouchers/DJQListAction?citycode="+ AppConfig.cityCode+"&line_name="+URLEncoder.encode(activity.lineName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding throws, url stays empty and is still passed to loadCoupons.
			e.printStackTrace();
		}
    	activity.loadCoupons(url,"1");
	
    	
        
    
	}
 
}
