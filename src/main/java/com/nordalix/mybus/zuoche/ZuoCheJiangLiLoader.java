/*
 * Applies a finished route-list response to the activity, acting only when responseType is 172. It
 * then dismisses progress. With null or empty data, it shows a message and closes the screen.
 * Otherwise it decodes the bytes into JiangLiController.routeStore, sets the route adapter, and
 * refreshes the main tab's new-tips indicator when that tab exists. Any exception closes the
 * activity.
 */
package com.nordalix.mybus.zuoche;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.defines.StopGroupList;
import com.nordalix.mybus.utils.MessageUtil;

class ZuoCheJiangLiLoader implements Runnable
{
	final ZuoCheJiangLiActivity activity;
	
	ZuoCheJiangLiLoader( ZuoCheJiangLiActivity activity )
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		try
		{
			if ( activity.responseType == 172 )
			{
				// 加载完毕
				activity.dismissProgress();
				
				if ( activity.responseData == null || activity.responseData.length == 0 )
				{
					MessageUtil.showMessage(activity, "没有活动线路！");			
					activity.finish();	
				}
				else
				{					
					JiangLiController.routeStore = StopGroupList.fromBytes( activity.responseData );					
					
					activity.listView.setAdapter(activity.new RouteAdapter());					
					
					if (MainTabHostActivity.instance != null) MainTabHostActivity.instance.updateNewTips();
				}
			}
 		}
		catch (Exception e)
		{
			activity.finish();			
		}
	}
}
