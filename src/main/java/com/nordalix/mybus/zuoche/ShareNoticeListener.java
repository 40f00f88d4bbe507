/*
 * Listener that JiangLiClickListener builds while this month's reward is not recorded; it keeps
 * its owner and does nothing on click.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class ShareNoticeListener implements DialogInterface.OnClickListener
{
	final JiangLiClickListener owner;

	ShareNoticeListener(JiangLiClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}

}
