/*
 * Applies the outcome of the notes request on the handler's thread, dismissing progress first and
 * then ignoring the message if the activity is already destroyed. Code 1 lists the notes and shows
 * the share dialog when requested; with no notes, it shows the "none claimed yet" toast and
 * closes. Code 2 reports a request error and closes. Code 3 shows the same "none claimed" toast
 * and closes.
 */
package com.nordalix.mybus.zuoche;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nordalix.mybusfj.R;

class NotesHandler extends Handler
{
	final ZuoCheLingQuNotesActivity activity;
	
	NotesHandler( ZuoCheLingQuNotesActivity activity )
	{
		super();
		
		this.activity = activity;
	}
		
	@Override
	public void handleMessage(Message msg)
	{			
		activity.dismissProgress();

		if ( activity.isDestroyed() )
		{
			return ;
		}
		
		String noLingQuMessage = "你还没领过" + activity.getResources().getString( R.string.daijinquan ) + "，快来参加活动吧！";
		
		switch ( msg.what )
		{
			case 1:
				if ( activity.notes.size() > 0) 
				{
					activity.listView.setAdapter(activity.new NoteAdapter());
					
					if ( activity.displayShareDialog )
					{
						activity.showShareDialog();
					}
				} 
				else
				{					
					Toast.makeText(activity, noLingQuMessage, Toast.LENGTH_LONG).show();		
					activity.finish();
				}
			break;
			
			case 2:				
				Toast.makeText(activity,"数据请求异常，请稍后再试...",Toast.LENGTH_SHORT).show();				
				activity.finish();
				break;
				
			case 3:
				Toast.makeText(activity, noLingQuMessage, Toast.LENGTH_LONG).show();		
				activity.finish();
			break;
		}		
	}
}
