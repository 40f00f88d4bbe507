/*
 * On message 1, refreshes the coupon list by notifying the activity's adapter. Any exception,
 * including a null adapter, is swallowed, and other message codes are ignored.
 */
package com.nordalix.mybus.zuoche;

import android.os.Handler;
import android.os.Message;

class CouponHandler extends Handler 
{
	final ZuoCheDianZiQuanActivity activity ;
	
	CouponHandler( ZuoCheDianZiQuanActivity activity )
	{
		super();
		
		this.activity = activity;
	}
    
	@Override
    public void handleMessage(Message msg)
    {
		switch ( msg.what )
		{
			case 1:
				try
				{
					activity.adapter.notifyDataSetChanged();					
 				} 
				catch ( Exception e )
				{
				
				}
			break;
		}
    }
}
