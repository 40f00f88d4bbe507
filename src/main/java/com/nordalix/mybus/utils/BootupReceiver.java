/*
 * When its broadcast arrives, loads stored parameters and then starts the news-reading service
 * only if AppConfig.isAutoUpdate is set.
 */
package com.nordalix.mybus.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordalix.mybus.AutoReadNewsService;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

public class BootupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Loading runs before the flag check below, which reads AppConfig.
		ParamStore.load(context);
		// the setting "AutoStartNewsServiceOnBootup" (SettingItemClickListener) starts the news poll
		if (AppConfig.isAutoUpdate)
			context.startService(new Intent(context, AutoReadNewsService.class));
	}

}
