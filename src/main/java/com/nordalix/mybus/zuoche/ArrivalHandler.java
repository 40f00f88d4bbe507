/*
 * Runs on the handler's thread when the station watcher reports an arrival (message 1). It counts
 * the passed station, rebuilds the horizontal station list and scrolls to the stop just reached.
 * On the arrival that makes the count equal JiangLiController.stopThreshold, it stops the watcher
 * and may start an alarm. It then opens the reward URL, or asks through a dialog whether to claim
 * the coupon. Each arrival also starts a type 2 alarm when none is active, and updates the
 * remaining-stations text.
 */
package com.nordalix.mybus.zuoche;

import android.os.Handler;
import android.os.Message;

import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybus.defines.AlarmTask;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybus.utils.SettingAlertPopup;

class ArrivalHandler extends Handler
{
	final ZuoCheZhanPaiActivity activity;
	
	ArrivalHandler( ZuoCheZhanPaiActivity activity )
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
 				activity.passedCount++ ;
 					
 				// The new adapter reads the same stations vector, whose reached entry now has
 				// direction 1, so the list redraws with the new state.
 				activity.adapter = activity.new StationAdapter ( activity.stations );
 				
				activity.stationListView.setListAdapter( activity.adapter );
				
				activity.stationListView.setSelection ( activity.currentIndex );

				// The equality test fires the reward path only once, on the exact arrival that
				// reaches the threshold. With a threshold of 3 it runs on the third arrival and
				// not on later ones.
				if ( activity.passedCount == JiangLiController.stopThreshold )
 				{
 					activity.running = false ;
 					
 					// 发出报警
 					if ( RTimeActivity.alertTask == null || RTimeActivity.alertTask.isCancelled() ) 
 					{
 						if ( ! RTimeActivity.alarmRinging )
 						{ 
 							RTimeActivity.alertTask = new AlarmTask( activity,
 									 SettingAlertPopup.alertType == 3 ? 2 : SettingAlertPopup.alertType );				
 							RTimeActivity.alertTask.execute();
 						}
 					}
 					
 					// A null or empty reward URL falls back to the in-app claim dialog.
 					if ( activity.rewardUrl != null && ! activity.rewardUrl.equals( "" ))
 					{
 						NotifyBanner.openUrl(activity, activity.rewardUrl);
 					}
 					else					
 					{
 						MessageDialog.Builder b = new MessageDialog.Builder(activity)
 						.setMessage("尊敬的用户，感谢您参与掌上公交活动。您的惊喜大礼已到，是否领取？")
 						.setPositiveButton("马上领取",  new OpenCouponClickListener( this ))
 						.setNegativeButton("下次再说", new DeclineClickListener( this ));
 						
 						b.create().show();
 					}
 				}
 				
 				if ( RTimeActivity.alertTask == null || RTimeActivity.alertTask.isCancelled() ) 
 				{
 					if ( ! RTimeActivity.alarmRinging )
 					{ 
 						RTimeActivity.alertTask = new AlarmTask( activity, 2 );				
 						RTimeActivity.alertTask.execute();
 					}
 				}
 				
 				activity.stationCountText.setText( "亲，惊喜正在路上狂奔而来，准备迎接吧！就在下" + NetworkUtils2.numberToText( JiangLiController.stopThreshold - activity.passedCount ) + "站！" );				    
 			break;
		} 
 	}
}
