package com.nordalix.mybus;

import android.content.Intent;
import android.net.Uri;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.defines.SingleIntRecord;

class PushActionRunnable implements Runnable {
	final MainTabHostActivity activity;
	PushActionRunnable(MainTabHostActivity activity) { this.activity = activity; }
	public void run() {
		try {
			if(activity.pushType.equals("1") || activity.pushType.equals("11") || activity.pushType.equals("91")) return;
			
			if(activity.pushType.equals("2") || activity.pushType.equals("12") || activity.pushType.equals("92")) {
				SingleIntRecord record = new SingleIntRecord();
				record.setValue(activity.pushNewsId);
				Intent intent = new Intent();
				intent.putExtra("CommonParam", record.toBytes());
				String serverUrl = AppConfig.userRealName;
				if(activity.pushCity.equals("全国")) {
					serverUrl = AppConfig.httpServerUrl;
				} else {
					if(!activity.pushCity.endsWith("市"))
						activity.pushCity = activity.pushCity + "市";
					if(!activity.pushCity.equals(AppConfig.loginToken)) {
						String tip = "推送通知的城市与当前应用所在城市不同，是否切换到推送通知的  " + activity.pushCity + "？";
						MainTabHostActivity.pushCitySwitch = true;
						activity.showSwitchCityDialog(activity.pushCity, tip, true);
						return;
					}
				}
				intent.putExtra("server_address", serverUrl);
				intent.setFlags(335544320);
				intent.setClass(activity, NewsDetailsActivity.class);
				activity.startActivity(intent);
			}
			else if(activity.pushType.equals("3") || activity.pushType.equals("13") || activity.pushType.equals("93")) {
				if(!activity.pushContent.equals("")) {
					String url = activity.pushContent;
					if(!url.startsWith("http")) url = "http://" + url;
					if(url.toLowerCase().endsWith(".apk")) { NotifyBanner.downloadApp(activity, url); }
					else { NotifyBanner.openUrl(activity, url); }
				}
			}
			else if(activity.pushType.equals("4") || activity.pushType.equals("14") || activity.pushType.equals("94")) {
				if(!activity.pushContent.equals("")) {
					Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + activity.pushContent));
					activity.startActivity(intent);
				}
			}
			else if(activity.pushType.equals("5") || activity.pushType.equals("15") || activity.pushType.equals("95")) {
				try {
					if(!activity.pushContent.equals("")) {
						NotifyBanner.openTarget(activity, activity.pushContent);
					}
				} catch(Exception e) { }
			}
		} catch(Exception e) { e.printStackTrace(); }
	}
}
