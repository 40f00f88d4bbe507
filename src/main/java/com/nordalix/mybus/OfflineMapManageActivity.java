/*
 * Shows the offline-map cities that are in one of several listed states, taken from the shared
 * static list OfflineMapCitysActivity.cities. refreshList rebuilds cityMaps through buildCityList,
 * which asks the sibling OfflineMapCitysActivity, found through the parent's LocalActivityManager,
 * to build each row map. It then sorts the rows with in-progress cities first and tells the parent
 * whether any city awaits an update. CityAdapter draws every row from cityMaps by position, so
 * cityMaps must be replaced before notifyDataSetChanged is called. Row clicks and the clicks on
 * each row's tip text and icon go to listener classes that receive this activity or the adapter.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.CustomDialog;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OfflineMapManageActivity extends BaseActivity
{
	/**
	 * Parent screen; buildCityList dereferences it without a null check for each matching city, so
	 * it must be assigned before setup runs whenever any city qualifies.
	 */
	public OfflineMapActivity offlineMapActivity;
	private ListView listView;
	private View emptyLayout;
	private CityAdapter adapter;
	/**
	 * Row maps read by CityAdapter; each needs the keys CityName, datasize and downloaded_tips,
	 * because getView calls toString on them without null checks.
	 */
	List<Map<String, Object>> cityMaps = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offlinemap_manage_list);
		// setup only runs when AppConfig.checkLoggedIn passes; otherwise listView and adapter stay
		// null and refreshList would fail.
		if (AppConfig.checkLoggedIn(this))
		{
			setup(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// A new intent reruns the whole setup, creating a fresh adapter and fresh listeners
		// instead of reusing the old ones.
		setup(intent);
	}

	public void setup(Intent i)
	{
		setBackButtonVisibility(View.GONE);
		setMenuButtonVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.textLV);

		adapter = new CityAdapter(this);
		listView.setAdapter(adapter);

		refreshList();

		setItemClickListener();
		setItemLongClickListener();
	}

	public void refresh()
	{
		refreshList();
	}

	/**
	 * Rebuilds the rows, redraws the list, and then asks the parent to recompute its storage-size
	 * display; a failure in the parent is printed and ignored.
	 */
	private void refreshList()
	{
		cityMaps = buildCityList();
		adapter.notifyDataSetChanged();

		// 获取数据列表布局,后面根据列表长度改变它的显示情况。
		emptyLayout = this.findViewById(R.id.rl_list_layout);

		if (cityMaps.size() > 0)
		{
			emptyLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyLayout.setVisibility(View.GONE);
		}

		if (offlineMapActivity != null)
		{
			try
			{
				offlineMapActivity.updateSdcardSize();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private List<Map<String, Object>> buildCityList()
	{
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		// Stays GONE unless some listed city is in STATE_NEED_UPDATE or STATE_WAITING_UPDATE, and
		// then becomes VISIBLE for the parent's update indicator.
		int update_source = View.GONE;

		// The null check sits in the loop condition, so a missing city list gives an empty result
		// instead of an exception.
		for (int i = 0; (OfflineMapCitysActivity.cities != null)
				&& (i < OfflineMapCitysActivity.cities.size()); i++)
		{
			OfflineMapCity city = (OfflineMapCity) OfflineMapCitysActivity.cities.get(i);

			int state = OfflineMapCitysActivity.getCityState(city);

			// Only cities whose state matches one of these values are listed; a null city is
			// skipped, although getCityState has already been called on it.
			if ((city != null)
					&& ((state == 4)
							|| (state == OfflineMapCitysActivity.STATE_DOWNLOADING) || (state == 3) || (state == OfflineMapCitysActivity.STATE_WAITING)

							|| (state == OfflineMapCitysActivity.STATE_NEED_UPDATE)
							|| (state == OfflineMapCitysActivity.STATE_WAITING_UPDATE) || (state == 1)))
			{
				OfflineMapCitysActivity citysActivity = (OfflineMapCitysActivity) offlineMapActivity
						.getLocalActivityManager().getActivity("OfflineMapCitysActivity");
				// buildCityItem may return null, and such a city then gets no row.
				Map<String, Object> map = citysActivity.buildCityItem(city);
				if (map != null)
				{
					list.add(map);
				}

				if ((state == OfflineMapCitysActivity.STATE_NEED_UPDATE)
						|| (state == OfflineMapCitysActivity.STATE_WAITING_UPDATE))
				{
					update_source = View.VISIBLE;
				}
			}
		}

		// 把是否存在待更新的城市通知给父界面
		if (offlineMapActivity != null)
		{
			try
			{
				offlineMapActivity.setUpdateStatusVisibility(update_source);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Sorting runs after the update flag has been sent, so it cannot change that flag.
		sortByPriority(list);

		return list;
	}

	/**
	 * 把处于下载、等待或更新状态的城市排在前面，其余城市按原顺序排在后面。
	 */
	public void sortByPriority(List<Map<String, Object>> list)
	{
		// Each pass scans from the front for the first priority entry, moves it to temp_list, and
		// repeats. For example, [A done, B downloading, C done, D waiting] becomes [B, D, A, C].
		// Each group keeps its relative order. Every scan calls findCityByName, so the cost grows
		// with the square of the list size.
		List<Map<String, Object>> temp_list = new ArrayList<Map<String, Object>>();
		// 每次取出一个优先的城市，没有时取列表的第一个
		while (list.size() > 0)
		{
			Map<String, Object> first = list.get(0);
			Map<String, Object> obj;
			int i = 0;
			while (true)
			{
				if (i >= list.size())
				{
					// No priority entry is left, so the head of the list is taken and index 0 is
					// what gets removed below.
					obj = first;
					i = 0;
					break;
				}
				obj = list.get(i);
				String cityname = obj.get("CityName").toString();

				OfflineMapCity city = OfflineMapCitysActivity
						.findCityByName(OfflineMapCitysActivity.cities, cityname);

				int state = OfflineMapCitysActivity.getCityState(city);

				if ((city != null)
						&& ((state == 3) || (state == OfflineMapCitysActivity.STATE_WAITING)
								|| (state == OfflineMapCitysActivity.STATE_WAITING_UPDATE)
								|| (state == OfflineMapCitysActivity.STATE_DOWNLOADING) || (state == 1) || (state == OfflineMapCitysActivity.STATE_NEED_UPDATE)))
				{
					break;
				}
				i++;
			}

			// 找到一个马上放到队列中去,再从源队列上拿掉
			temp_list.add(obj);
			// Removing by the index found above keeps the list and temp_list in step; the list
			// ends empty, so the addAll below refills it in sorted order.
			list.remove(i);
		}

		// 将排好序的队列放回原列表，完成排序
		list.addAll(temp_list);
	}

	/**
	 * 弹出提示对话框
	 * 
	 * @param strMsg
	 *            提示内容
	 */
	public void showDialog(String strMsg)
	{
		// ManageDialogClickListener handles the confirm button, and the dialog can also be
		// dismissed by cancelling.
		new CustomDialog.Builder(this).setMessage(strMsg)
				.setPositiveButton(R.string.iknow, new ManageDialogClickListener(this))
				.setCancelable(true).show();
	}

	/**
	 * list的监听
	 */
	private void setItemClickListener()
	{
		listView.setOnItemClickListener(new ManageItemClickListener(this));
	}

	/**
	 * list长按的监听
	 */
	private void setItemLongClickListener()
	{
		listView.setOnItemLongClickListener(new ManageItemLongClickListener(this));
	}

	/**
	 * Reads the outer cityMaps directly, so it always shows whatever list refreshList last
	 * assigned.
	 */
	class CityAdapter extends BaseAdapter
	{
		final OfflineMapManageActivity activity = OfflineMapManageActivity.this;


		private class ViewHolder
		{
			public ImageView icon;
			public TextView cityName;
			public TextView dataSize;
			public TextView downloadedTips;
			public ImageView downloadIcon;
		}

		private Context context;

		/**
		 * Constructor.
		 * 
		 * @param c
		 *            The context.
		 */
		public CityAdapter(Context c)
		{
			this.context = c;

		}

		@Override
		public int getCount()
		{

			return cityMaps.size();
		}

		@Override
		public Object getItem(int position)
		{

			// Returns the position, not the map; callers must look the row up in cityMaps
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;

			// Inflates and caches the child views only for a new row; a recycled row gets its
			// holder back from the tag.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(context);

				convertView = inflater.inflate(R.layout.offlinemap_selectcity_item, null);

				// 查找每个控件
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.cityicon);
				viewHolder.cityName = (TextView) convertView.findViewById(R.id.cityname);
				viewHolder.dataSize = (TextView) convertView.findViewById(R.id.datasize);
				viewHolder.downloadedTips = (TextView) convertView
						.findViewById(R.id.downloaded_tips);
				viewHolder.downloadIcon = (ImageView) convertView.findViewById(R.id.download_icon);

				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Every field below is reset on each call, because a recycled row still carries the
			// previous city's values and visibility.
			Map<String, Object> entity = (Map<String, Object>) cityMaps.get(position);

			if (entity.get("cityicon") != null)
			{
				viewHolder.icon.setImageResource(Integer.parseInt(entity.get("cityicon").toString()));
				viewHolder.icon.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.icon.setVisibility(View.GONE);
			}

			// 2. 设置城市名称
			viewHolder.cityName.setText(entity.get("CityName").toString());

			viewHolder.dataSize.setText(entity.get("datasize").toString());
			// 3. 设置数据大小(数据文件的大小)
			if (!entity.get("datasize").toString().equals(""))
			{
				viewHolder.dataSize.setVisibility(View.VISIBLE);
				viewHolder.dataSize.setText(entity.get("datasize").toString());
			}
			else
			{
				viewHolder.dataSize.setVisibility(View.GONE);
			}

			// 4. 设置下载状态提示信息及其颜色
			viewHolder.downloadedTips.setText(entity.get("downloaded_tips").toString());
			ColorStateList csl = getResources().getColorStateList(R.color.lightgray);
			viewHolder.downloadedTips.setTextColor(csl);

			if (!entity.get("downloaded_tips").toString().equals(""))
			{
				viewHolder.downloadedTips.setVisibility(View.VISIBLE);

				viewHolder.downloadedTips.setText(entity.get("downloaded_tips").toString());

				// 5. 更新状态的提示用醒目的颜色显示
				if (entity.get("downloaded_tips").toString()
						.equals(getResources().getString(R.string.update_status)))
				{
					ColorStateList csl1 = getResources().getColorStateList(R.color.tomato);
					viewHolder.downloadedTips.setTextColor(csl1);
				}
				else
				{
					ColorStateList csl1 = getResources().getColorStateList(
							R.color.lightgray);
					viewHolder.downloadedTips.setTextColor(csl1);
				}
			}
			else
			{
				viewHolder.downloadedTips.setVisibility(View.GONE);
			}

			// The listeners are rebound on every call so that a recycled row acts on its current
			// entity and not on the one it showed before.
			viewHolder.downloadedTips.setOnClickListener(new ManageCityClickListener(this, entity));

			viewHolder.downloadedTips.setOnLongClickListener(new ManageCityLongClickListener(this,
					entity));

			viewHolder.downloadIcon.setOnClickListener(new ManageCityClickHandler(this, entity));
			viewHolder.downloadIcon.setOnLongClickListener(new ManageCityLongClickHandler(this,
					entity));

			// download_icon holds a drawable resource id as text; without it the icon is hidden
			// and its listeners do nothing visible.
			if (entity.get("download_icon") != null)
			{
				Integer i = Integer.parseInt(entity.get("download_icon").toString());
				viewHolder.downloadIcon.setImageResource(i);
				viewHolder.downloadIcon.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.downloadIcon.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
