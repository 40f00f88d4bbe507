/*
 * Puts a downloaded bitmap, delivered as message 1's obj, into the route image view. A failed cast
 * or any other exception is swallowed, leaving the image unchanged.
 */
package com.nordalix.mybus.zuoche;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler 
{
	final ZuoCheZhanPaiActivity activity;
	
	ImageHandler( ZuoCheZhanPaiActivity activity )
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
				// 加载图片成功
				try
				{
					Bitmap bitmap = (Bitmap) msg.obj;  
					activity.routeImage.setImageBitmap(bitmap);
				} catch ( Exception e )
				{
				
				}
			break;
		}
    }
}
