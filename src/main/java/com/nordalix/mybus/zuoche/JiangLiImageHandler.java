/*
 * Handler for ZuoCheJiangLiActivity: on what=1 it shows the Bitmap carried in msg.obj in the
 * iv_top view, and a failed cast or a missing view is ignored without effect.
 */
package com.nordalix.mybus.zuoche;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.nordalix.mybusfj.R;

class JiangLiImageHandler extends Handler
{
    final ZuoCheJiangLiActivity activity;
	
	JiangLiImageHandler(ZuoCheJiangLiActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{ 
		case 1:
			try
			{
				Bitmap bitmap = (Bitmap) msg.obj;
				ImageView iv_top = (ImageView) activity.findViewById(R.id.iv_top); 
				iv_top.setImageBitmap(bitmap);
			}
			catch(Exception e)
			{
			}
		 
			break;
		 
		}
	}

}
