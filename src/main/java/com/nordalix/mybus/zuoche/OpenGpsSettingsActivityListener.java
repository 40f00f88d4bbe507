/*
 * On click it calls AppConfig.openRegisterActivity with the stored activity. JiangLiClickListener
 * attaches it to the dialog shown when HttpRequest has no phone value.
 */
package com.nordalix.mybus.zuoche;

import android.app.Activity;
import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

class OpenGpsSettingsActivityListener implements DialogInterface.OnClickListener
{
	final JiangLiClickListener owner;

	private final Activity activity;

	OpenGpsSettingsActivityListener(JiangLiClickListener owner,
			Activity activity)
	{
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppConfig.openRegisterActivity(activity);
	}
}
