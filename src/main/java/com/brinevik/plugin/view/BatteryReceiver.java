/*
 * Turns battery-change broadcasts into one of ten battery icons. The icon is written straight into
 * the player's mMessageBattery view, so that view must exist before this receiver is registered.
 */
package com.brinevik.plugin.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;

class BatteryReceiver extends BroadcastReceiver {
	
	final ComicPlayerView player;
	
	BatteryReceiver(ComicPlayerView view) {
		super();
		player = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// If the level extra is missing it defaults to 0. No branch below matches 0, so the
			// icon stays unchanged.
			int level = intent.getIntExtra("level", 0);
			// The scale is only logged; the code compares the level as if it were already a
			// percentage.
			int scale = intent.getIntExtra("scale", 100);
			PrintLog.i("ComicPlayer", "当前电量--->" + level);
			PrintLog.i("ComicPlayer", "最大电量--->" + scale);
			// Each band covers (n-10, n]. For example, level 35 falls in (30, 40] and shows
			// comic_battery_40. Any level above 90 shows the full icon.
			if (level > 0 && level <= 10) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_10);
			} else if (level > 10 && level <= 20) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_20);
			} else if (level > 20 && level <= 30) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_30);
			} else if (level > 30 && level <= 40) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_40);
			} else if (level > 40 && level <= 50) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_50);
			} else if (level > 50 && level <= 60) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_60);
			} else if (level > 60 && level <= 70) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_70);
			} else if (level > 70 && level <= 80) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_80);
			} else if (level > 80 && level <= 90) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_90);
			} else if (level > 90) {
				player.mMessageBattery.setBackgroundResource(R.drawable.comic_battery_100);
			}
		}
	}
}
