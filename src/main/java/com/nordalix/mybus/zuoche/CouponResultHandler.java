/*
 * Applies the result of a coupon request on the handler's thread, always dismissing the progress
 * indicator first. Code 1 shows the loaded coupons, or a retry dialog when the list is empty. Code
 * 2 reports a request error and closes. Code 3 opens the claim notes screen with the share-dialog
 * flag and closes. Code 4 toasts the activity's desc text, and code 5 asks to retry.
 */
package com.nordalix.mybus.zuoche;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CouponResultHandler extends Handler 
{
	final ZuoCheDianZiQuanActivity activity;
	
	CouponResultHandler( ZuoCheDianZiQuanActivity activity )
	{
		super();
		
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg)
    {
		activity.dismissProgress();
		
		switch ( msg.what )
		{
			case 1:
				if (activity.coupons.size() > 0) 
				{
					activity.adapter = activity.new CouponAdapter() ;
					activity.listView.setAdapter(activity.adapter );
				} 
				else
				{					
					activity.showRetryDialog();
				}
			break;
			
			case 2:
				// 网络异常
				Toast.makeText(activity, "数据请求异常，请稍后再试...", Toast.LENGTH_SHORT).show();
				
				activity.finish();
			break;
			
			case 3:
				Intent intent = new Intent ( activity, ZuoCheLingQuNotesActivity.class );
				intent.putExtra("DisplayShareDialog", true );
				activity.startActivity( intent );
				activity.finish();
			break;
			
			case 4:	
				Toast.makeText( activity, activity.desc, Toast.LENGTH_SHORT).show();					
			break;
			
			case 5:		
				activity.showRetryDialog();
			break;
		}
    }
}
