/*
 * Opens a tapped news list entry, taking its NewsItem from the row map. A level-1 item needs a
 * login when no phone value is stored and the register feature is enabled. In that case a login
 * notice is shown and registration is opened. Every other case goes to
 * NotifyBanner.handleItemClick with 3.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.HashMap;

class NewsListItemClickListener implements AdapterView.OnItemClickListener {
	final NewsListActivity activity;

	NewsListItemClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row must be a HashMap holding a NewsItem under the "NewsItem" key; any other row
		// type fails the cast.
		NewsItem item = (NewsItem)((HashMap)this.activity.listView.getItemAtPosition(position)).get("NewsItem");
		// level "1" items require a logged-in user
		if (item.getLevel() == 1 && !HttpRequest.hasPhoneValue() && RegisterActivity.isFeatureEnabled()) {
			Toast.makeText(this.activity, R.string.action_need_login, 8000).show();
			AppConfig.openRegisterActivity(this.activity);
		} else {
			NotifyBanner.handleItemClick(this.activity, item, 3);
		}
	}
}
