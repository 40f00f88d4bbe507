/*
 * Handles taps on a route row's icon by toggling the row's BusInfo in the adapter's shared
 * selectedRoutes vector and driving the adapter's PlayerControl, reading the row's map at click
 * time.
 */
package com.nordalix.mybus.defines;

import android.view.View;

import java.util.Map;

class RouteClickListener implements View.OnClickListener {
	private final int position;
	private final RouteResultAdapter.ViewHolder holder;
	final RouteResultAdapter adapter;

	RouteClickListener(RouteResultAdapter adapter, int pos,
			RouteResultAdapter.ViewHolder item) {
		this.adapter = adapter;
		position = pos;
		holder = item;
	}

	@Override
	public void onClick(View v) {
		Map<String, Object> data = adapter.routeData.get(position);
		BusInfo busInfo = (BusInfo) data.get("BusRoute");
		// A NeedRefreshRT value of "true", in any case, marks the route as already chosen, so the
		// tap removes it; any other value adds it.
		boolean isAdd = data.get("NeedRefreshRT").toString()
				.equalsIgnoreCase("true");
		Object stationName = data.get("StationName");
		if (v == holder.iconView) {
			if (stationName == null || stationName.toString().equals(""))
				return;
			if (isAdd == false) { // 加入有效路线列表中
				adapter.selectedRoutes.size();

				adapter.selectedRoutes.add(busInfo);
				adapter.listener.reset();
				adapter.listener.setPlaying(false);
			} else { // 从有效路线列表中移除
				int index = AppConfig.indexOfStation(busInfo,
						adapter.selectedRoutes);
				if (index != -1)
					adapter.selectedRoutes.remove(index);
				// reset runs here only once the last chosen route is gone.
				if (adapter.selectedRoutes.size() == 0)
					adapter.listener.reset();
			}
			adapter.listener.getPosition();
		}
	}
}
