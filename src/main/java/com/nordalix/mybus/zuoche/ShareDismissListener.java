/*
 * Listener that JiangLiClickListener builds once this month's reward is recorded; it keeps its
 * owner and does nothing on click.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class ShareDismissListener implements DialogInterface.OnClickListener
{
	final JiangLiClickListener owner;

	ShareDismissListener(JiangLiClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
