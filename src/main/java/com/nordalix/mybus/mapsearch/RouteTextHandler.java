/*
 * Writes route text delivered by RouteTextLoader into the routes field of the popup view carried
 * in the message, on the handler's thread; empty text leaves the field as it was, and msg.what is
 * not checked.
 */
package com.nordalix.mybus.mapsearch;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nordalix.mybus.defines.MyTextView;
import com.nordalix.mybusfj.R;

class RouteTextHandler extends Handler {
	final MarkerManager manager;

	RouteTextHandler(MarkerManager ins) {
		super();
		manager = ins;
	}

	// 在界面线程中把加载到的公交路线显示到弹出框里
	public void handleMessage(Message msg) {
		MarkerManager.RouteTextHolder holder = (MarkerManager.RouteTextHolder) msg.obj;
		String text = holder.text;
		MyTextView text_routes = ((MyTextView) holder.view
				.findViewById(R.id.routes));
		if (!text.equals("")) {
			text_routes.setText(text);
			text_routes.setVisibility(View.VISIBLE);
		}
	}
}
