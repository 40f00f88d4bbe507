/*
 * Dialog button listener that opens SelectCityActivity to switch directly to a given city, passing
 * the city name as an extra.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class CityChangeDialogListener implements DialogInterface.OnClickListener {

	final MainTabHostActivity activity;

	private final String cityName;

	private final boolean pushFlag;

	CityChangeDialogListener(MainTabHostActivity mainTabHostActivity,
			String cityNameA, boolean pushFlagA) {
		this.activity = mainTabHostActivity;
		this.cityName = cityNameA;
		this.pushFlag = pushFlagA;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, SelectCityActivity.class);
		intent.putExtra("DirectChangeCity", true);
		intent.putExtra("CityName", cityName);
		// The push content is attached only when pushFlag is set and pushContent is neither null
		// nor empty; otherwise the intent carries only the city extras.
		if (pushFlag && activity.pushContent != null
				&& !activity.pushContent.equals("")) {
			// 如果是由推送消息引起,把推送消息传到下一个Activity
			Bundle bundle = new Bundle();
			bundle.putString("PushContent",
					activity.pushContent);
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
	}
}
