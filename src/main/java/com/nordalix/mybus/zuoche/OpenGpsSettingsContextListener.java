/*
 * Context counterpart that showJiangLiDialog attaches when HttpRequest has no phone value; on
 * click it calls AppConfig.openRegisterActivity with the context.
 */
package com.nordalix.mybus.zuoche;

import android.content.Context;
import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

class OpenGpsSettingsContextListener implements DialogInterface.OnClickListener 
{
	   
		private final Context context;

		OpenGpsSettingsContextListener(Context context)
		{
			this.context = context;
		}
		 
		@Override
		public void onClick(DialogInterface dialog, int which) {
			  AppConfig.openRegisterActivity(context);
		}
}
