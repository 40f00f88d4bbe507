/*
 * Runnable that acts on a tapped push notification according to pushImageType, where each action
 * has three codes, such as 2, 12 and 92. Depending on the type, it opens a news detail page, a web
 * link or app download, the dialer, or a NotifyBanner target, or it first asks the user to switch
 * city. Any exception is printed rather than thrown.
 */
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
			// Types 1, 11 and 91 have no action. A null pushImageType throws here and is caught by
			// the outer catch.
			if(activity.pushImageType.equals("1") || activity.pushImageType.equals("11") || activity.pushImageType.equals("91")) return;
			
			if(activity.pushImageType.equals("2") || activity.pushImageType.equals("12") || activity.pushImageType.equals("92")) {
				SingleIntRecord record = new SingleIntRecord();
				record.setValue(activity.pushAdId);
				Intent intent = new Intent();
				intent.putExtra("CommonParam", record.toBytes());
				String serverUrl = AppConfig.cityServerUrl;
				// The literal meaning nationwide selects the general server. Any other city gets
				// the city suffix appended and must match the selected city.
				if(activity.pushCity.equals("全国")) {
					serverUrl = AppConfig.httpServerUrl;
				} else {
					if(!activity.pushCity.endsWith("市"))
						activity.pushCity = activity.pushCity + "市";
					if(!activity.pushCity.equals(AppConfig.selectedCityName)) {
						String tip = "推送通知的城市与当前应用所在城市不同，是否切换到推送通知的  " + activity.pushCity + "？";
						// When the cities differ, the static pushCitySwitch flag is raised and the
						// switch dialog is shown instead of opening the news page.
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
			else if(activity.pushImageType.equals("3") || activity.pushImageType.equals("13") || activity.pushImageType.equals("93")) {
				if(!activity.pushClickUrl.equals("")) {
					String url = activity.pushClickUrl;
					if(!url.startsWith("http")) url = "http://" + url;
					if(url.toLowerCase().endsWith(".apk")) { NotifyBanner.downloadApp(activity, url); }
					else { NotifyBanner.openUrl(activity, url); }
				}
			}
			else if(activity.pushImageType.equals("4") || activity.pushImageType.equals("14") || activity.pushImageType.equals("94")) {
				if(!activity.pushClickUrl.equals("")) {
					Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + activity.pushClickUrl));
					activity.startActivity(intent);
				}
			}
			else if(activity.pushImageType.equals("5") || activity.pushImageType.equals("15") || activity.pushImageType.equals("95")) {
				try {
					if(!activity.pushClickUrl.equals("")) {
						NotifyBanner.openTarget(activity, activity.pushClickUrl);
					}
				} catch(Exception e) { }
			}
		} catch(Exception e) { e.printStackTrace(); }
	}
}
