package com.nordalix.mybus.zuoche;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.defines.StopGroupList;
import com.nordalix.mybus.utils.MessageUtil;

/**
 * Runs on the activity after its request finishes and fills the route list from responseBytes.
 */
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
			// Only requestId 172 is handled here; any other id does nothing.
			if ( activity.requestId == 172 )
			{
				// 加载完毕
				activity.dismissProgressDialog();
				
				// An empty or null response means no active routes, so a message is shown and the
				// page closes.
				if ( activity.responseBytes == null || activity.responseBytes.length == 0 )
				{
					MessageUtil.showMessage(activity, "没有活动线路！");			
					activity.finish();	
				}
				else
				{					
					JiangLiController.routeStore = StopGroupList.fromBytes( activity.responseBytes );					
					
					activity.listView.setAdapter(activity.new RouteAdapter());					
					
					MainTabHostActivity.instance.tabBar.refresh();
				}
			}
 		}
		catch (Exception e)
		{
			activity.finish();			
		}
	}
}
