/*
 * Binds a list of row maps to list rows, one row per map, showing each text value and hiding its
 * view when the value is the empty string. Each map must hold the keys getView reads, except
 * StationName, which may be missing. Each bound icon gets a RouteClickListener that reads
 * routeData and edits selectedRoutes and listener through the package-private fields, so those
 * fields are state shared by the adapter, its listeners and the caller who passed the vectors in.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RouteResultAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read by position both in getView and later in RouteClickListener.onClick, so the map at a
	 * position must stay in place between binding and the tap.
	 */
	List<Map<String, Object>> routeData;
	/**
	 * The caller's vector itself, changed in place when a row's icon is tapped.
	 */
	Vector<BusInfo> selectedRoutes; // 已经选中的BusInfo
	private Vector<BusInfo> favoriteRoutes;
	PlayerControl listener;

	public RouteResultAdapter(Context context, PlayerControl Listener,
			List<Map<String, Object>> data, Vector<BusInfo> selectedRoutes,
			Vector<BusInfo> favoriteRoutes) {
		this.context = context;
		this.listener = Listener;
		this.routeData = data;
		this.selectedRoutes = selectedRoutes;
		this.favoriteRoutes = favoriteRoutes;
	}

	public List<Map<String, Object>> getRouteData() {
		return routeData;
	}

	public void setRouteData(List<Map<String, Object>> routeData) {
		this.routeData = routeData;
	}

	@Override
	public int getCount() {
		return routeData.size();
	}

	/**
	 * Returns the position, not the row map; code that needs the map must index routeData.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row arrives with its ViewHolder in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.routeresult_list, null);
			holder.routeInfoView = (MyTextView) convertView
					.findViewById(R.id.routeInfo);
			holder.beginEndTimeView = (TextView) convertView
					.findViewById(R.id.beginEndTime);
			holder.planTimeView = (TextView) convertView
					.findViewById(R.id.planTime);
			holder.commentsView = (MyTextView) convertView
					.findViewById(R.id.comments);
			holder.firstBusTipView = (TextView) convertView
					.findViewById(R.id.firstBusTip);
			holder.firstBusView = (TextView) convertView
					.findViewById(R.id.firstBus);
			holder.nextBusTipView = (TextView) convertView
					.findViewById(R.id.nextBusTip);
			holder.nextBusView = (TextView) convertView
					.findViewById(R.id.nextBus);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.icon_add_remove);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> data = routeData.get(position);

		// Each field below sets VISIBLE explicitly as well as GONE, because a recycled row may
		// still carry the visibility left by the previous row it showed.
		if (data.get("RouteInfo").toString().equals("") == false) {
			holder.routeInfoView.setVisibility(View.VISIBLE);
			holder.routeInfoView.setText(data.get("RouteInfo").toString());
		} else {
			holder.routeInfoView.setVisibility(View.GONE);
		}

		if (data.get("BeginEndTimeTip").toString().equals("") == false) {
			holder.beginEndTimeView.setVisibility(View.VISIBLE);
			holder.beginEndTimeView.setText(data.get("BeginEndTimeTip")
					.toString());
		} else {
			holder.beginEndTimeView.setVisibility(View.GONE);
		}

		if (data.get("PlanTime").toString().equals("") == false) {
			holder.planTimeView.setVisibility(View.VISIBLE);
			holder.planTimeView.setText(data.get("PlanTime").toString());
		} else {
			holder.planTimeView.setVisibility(View.GONE);
		}

		if (data.get("Comments").toString().equals("") == false) {
			holder.commentsView.setVisibility(View.VISIBLE);
			holder.commentsView.setText(data.get("Comments").toString());
		} else {
			holder.commentsView.setVisibility(View.GONE);
		}

		// FirstBus controls both the label and the value view; FirstBusGongLiShu is appended after
		// a space only when non-empty and not starting with "0.00", so "1.25" is shown and "0.00"
		// is dropped.
		if (data.get("FirstBus").toString().equals("") == false) {
			holder.firstBusTipView.setVisibility(View.VISIBLE);
			holder.firstBusView.setVisibility(View.VISIBLE);
			holder.firstBusView.setText(data.get("FirstBus").toString());
			if ((data.get("FirstBusGongLiShu").toString().equals("") == false)
					&& (data.get("FirstBusGongLiShu").toString()
							.startsWith("0.00") == false)) {
				holder.firstBusView
						.setText(data.get("FirstBus").toString()
								+ " "
								+ data.get("FirstBusGongLiShu").toString());
			}

		} else {
			holder.firstBusTipView.setVisibility(View.GONE);
			holder.firstBusView.setVisibility(View.GONE);
		}

		// Same rule as FirstBus, applied to NextBus and NextBusGongLiShu.
		if (data.get("NextBus").toString().equals("") == false) {
			holder.nextBusTipView.setVisibility(View.VISIBLE);
			holder.nextBusView.setVisibility(View.VISIBLE);
			holder.nextBusView.setText(data.get("NextBus").toString());

			if ((data.get("NextBusGongLiShu").toString().equals("") == false)
					&& (data.get("NextBusGongLiShu").toString()
							.startsWith("0.00") == false)) {
				holder.nextBusView
						.setText(data.get("NextBus").toString()
								+ " "
								+ data.get("NextBusGongLiShu").toString());
			}

		} else {
			holder.nextBusTipView.setVisibility(View.GONE);
			holder.nextBusView.setVisibility(View.GONE);
		}

		boolean isSelected = false;

		// A NeedRefreshRT of "true", in any case, picks btn_add_route_refresh; any other value
		// picks btn_remove_route_refresh.
		isSelected = data.get("NeedRefreshRT").toString()
				.equalsIgnoreCase("true");

		if (isSelected == false) {
			holder.iconView.setImageResource(R.drawable.btn_remove_route_refresh);
		} else {
			holder.iconView.setImageResource(R.drawable.btn_add_route_refresh);
		}
		Object stationName = data.get("StationName");
		// A missing or empty StationName replaces that icon with ico_down_more; RouteClickListener
		// ignores taps on such rows.
		if (stationName == null || stationName.toString().equals("")) {
			holder.iconView.setImageResource(R.drawable.ico_down_more);
		}
		// A new listener per bind replaces the one on the reused icon, so a tap always uses the
		// position the row shows now.
		RouteClickListener clickListener = new RouteClickListener(this,
				position, holder);
		holder.iconView.setOnClickListener(clickListener);

		return convertView;
	}

	/**
	 * Caches a row's child views in the row's tag; the private constructor is still reachable from
	 * the enclosing adapter.
	 */
	class ViewHolder { // 自定义控件集合
		public TextView routeInfoView;
		public TextView beginEndTimeView;
		public TextView planTimeView;
		public MyTextView commentsView;
		public TextView firstBusTipView;
		public TextView firstBusView;
		public TextView nextBusTipView;
		public TextView nextBusView;
		public ImageView iconView;

		private ViewHolder() {
		}
	}

}
