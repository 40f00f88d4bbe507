/*
 * Share button of the notes dialog. It shares the button text plus a fixed suffix as the subject
 * and the help text as the body, all taken from JiangLiController. The link is its share URL, or
 * the website URL when that is empty.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

class ShareClickListener implements DialogInterface.OnClickListener
{
	final ZuoCheLingQuNotesActivity activity ;
	
	ShareClickListener( ZuoCheLingQuNotesActivity activity )
	{
		super();
		
		this.activity = activity ;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		AppConfig.shareTextWithSubject( JiangLiController.getButtonText() + "活动分享", 
				JiangLiController.getHelpText(), 
				JiangLiController.getShareUrl().equals( "" )  ? AppConfig.getWebsiteUrl() : JiangLiController.getShareUrl(),
				activity );
	}	
}
