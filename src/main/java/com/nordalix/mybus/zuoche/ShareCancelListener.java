/*
 * Listener that JiangLiClickListener builds for the no-phone dialog; it keeps its owner and does
 * nothing on click.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnClickListener
{
	final JiangLiClickListener owner;

	ShareCancelListener(JiangLiClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
