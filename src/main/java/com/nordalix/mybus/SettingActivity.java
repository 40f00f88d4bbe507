/*
 * Displays the app's tool-settings list and applies the choices made from it. Every onResume
 * rebuilds the rows from the current AppConfig, BannerGallery and NFC state, so titles and check
 * values always show the latest settings. The refresh-interval picker sets pickerMode, opens an
 * ActionPopupWindow with this activity as its RowsCallback, and gets the chosen rows back in
 * onRowsLoaded, which writes the interval, saves through ParamStore.save and rebuilds the list.
 * The ringtone source dialog lists three options, and the ringtone chosen in another activity
 * comes back through onActivityResult, where it is stored and saved.
 */
package com.nordalix.mybus;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.BannerGallery;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.defines.RowsCallback;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybus.utils.AppUpdater;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统功能设置界面
 * */
public class SettingActivity extends BaseActivity implements RowsCallback {
	ListView listView = null;
	AppUpdater dataHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_layout);
		if (AppConfig.checkLoggedIn(this) == false)
			return;
		setTitleText(this.getTitle().toString());
		setBottomBarVisibility(View.GONE);
		// 绑定视图
		listView = (ListView) findViewById(R.id.textLV);
		// 绑定点击
		bindItemClick();
		initTitle();
	}

	private void initTitle() {
		TextView tv = (TextView) findViewById(com.nordalix.mybus.R.id.title);
		tv.setText("工具设置");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt here rather than in onCreate, so rows whose titles hold live values
		// (interval, sync status, NFC on or off) are refreshed each time the user returns to this
		// screen.
		bindSettingList();
	}

	// 绑定配置列表
	private void bindSettingList() {
		// 准备数据
		List<Map<String, Object>> itemList = this.buildSettingItems();
		// 准备Adapter
		SimpleAdapter listAdapter = new SimpleAdapter(this, itemList,
				R.layout.settinglist_item, new String[] { "Title", "Help",
						"SettingValue", "RightIcon", "NewTipIcon" },
				new int[] { R.id.ItemText, R.id.ItemExtraText,
						R.id.setting_CheckBox, R.id.icon_list_btn_right,
						R.id.new_tip_setting });
		// 更改Adapter的显示内容
		listAdapter.setViewBinder(new SettingViewBinder(SettingActivity.this));
		listView.setAdapter(listAdapter);
	}

	// 绑定菜单项点击
	private void bindItemClick() {
		// 绑定点击响应
		listView.setOnItemClickListener(new SettingItemClickListener(
				SettingActivity.this));
	}

	// 准备菜单
	private List<Map<String, Object>> buildSettingItems() {
		// Each map is one row. "SettingItem" is not among the adapter's bound keys, so it is never
		// displayed; it only identifies the row.
		final List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
		// 菜单数据
		@SuppressWarnings("unused")
		Map<String, Object> item = new HashMap<String, Object>();
		// 实时刷新间隔菜单
		item = new HashMap<String, Object>();
		item.put("SettingItem", "RTRefreshInterval");
		// Integer division gives whole seconds: a defaultTimeoutMs of 10000 shows as 10, and 12500
		// would show as 12.
		item.put("Title", "实时数据刷新速度" + "（当前：" + (AppConfig.defaultTimeoutMs / 1000)
				+ "秒）");
		item.put("Help", "实时数据刷新速度涉及到的功能模块：实时站牌、实时地图、实时换乘、实时直达等");
		// Navigation rows use 0 as SettingValue together with a right arrow icon. Checkbox rows
		// further down carry their current boolean flag and no icon.
		item.put("SettingValue", 0);
		item.put("RightIcon", R.drawable.ico_down_more);
		item.put("NewTipIcon", null);
		itemList.add(item);
		// 同步站台数据菜单
		item = new HashMap<String, Object>();
		item.put("SettingItem", "DownLoadStation");
		item.put("Title", this.getSyncTitle());
		item.put("Help", "可从服务端同步站点及线路数据并保存在手机上");
		item.put("SettingValue", 0);
		item.put("RightIcon", R.drawable.ico_down_more);
		item.put("NewTipIcon", null);
		itemList.add(item);
		// 到站提醒响声设置菜单
		item = new HashMap<String, Object>();
		item.put("SettingItem", "RingSetting");
		item.put("Title", "设置到站提醒铃声");
		item.put("Help", "选择并设置公交到站提醒的铃声类型");
		item.put("SettingValue", 0);
		item.put("RightIcon", R.drawable.ico_down_more);
		item.put("NewTipIcon", null);
		itemList.add(item);

		// NFC参数设置菜单 
		if (MainTabHostActivity.nfcAdapter != null) {
			item = new HashMap<String, Object>();
			item.put("SettingItem", "NFCSetting");
			String nfcSettingTitle="";
			// The title shows the adapter's enabled state as it is at the moment the list is
			// built.
			if(!MainTabHostActivity.nfcAdapter.isEnabled()){
				nfcSettingTitle = "NFC设置（当前：已关闭）"; 
			}else{
				nfcSettingTitle = "NFC设置（当前：已开启）"; 
			}
			item.put("Title", nfcSettingTitle);
			String info="将带有NFC功能的手机靠近站台官方安装的NFC感应区，可自动查询到经过该站点方向全部线路实时数据\n"
					+ "注：本功能需您所在城市公交站台张贴有NFC标签";
			item.put("Help", info ); 
			item.put("SettingValue", 0);
			item.put("RightIcon", R.drawable.ico_down_more);
			item.put("NewTipIcon", null);
			itemList.add(item);
		}

		// 在实时模式地图中显示心跳线设置菜单
		item = new HashMap<String, Object>();
		item.put("SettingItem", "DrawConnectionLine");
		item.put("Title", "在实时地图中显示心跳线");
		item.put("Help", "在实时地图中显示：连接车辆与您的蓝色心跳线、连接车辆与车站的红色心跳线，以便您实时掌握车辆的行驶方位");
		item.put("SettingValue", AppConfig.isDebugEnabled);
		item.put("RightIcon", null);
		item.put("NewTipIcon", null);
		itemList.add(item);

		// GPS关闭时提示设置菜单
		item = new HashMap<String, Object>();
		item.put("SettingItem", "NeedTipNotOpenGPS");
		item.put("Title", "GPS处于关闭状态时提示");
		item.put("Help", "如选择该项，当检测到GPS处于关闭状态时则提示");
		item.put("SettingValue", AppConfig.isAutoLocate);
		item.put("RightIcon", null);
		item.put("NewTipIcon", null);
		itemList.add(item);

		// 资讯图设置菜单

		item = new HashMap<String, Object>();
		item.put("SettingItem", "DisplaySmallGallery");
		item.put("Title", "允许弹出资讯图");
		item.put("Help", "设置是否允许弹出资讯图（温馨提示：设置只适用于本次启动的程序）");
		item.put("SettingValue", BannerGallery.hiddenInCompactMode);
		item.put("RightIcon", null);
		item.put("NewTipIcon", null);
		itemList.add(item);

		return itemList;
	}

	// 获取同步线路和站点数据标题
	public String getSyncTitle() {
		// The "new version found" title appears only when both locally stored versions are
		// non-empty and at least one differs from the looked-up record. For example, oldCSV "3"
		// with lastCSV "4" gives the new-version title. If nothing has been synced yet, the local
		// values are empty and the plain resync title is returned.
		String lastCSV = AppConfig.lookupRecordValue(this, AppConfig.cityCode,
				AppConfig.csvTable, AppConfig.csvField);
		String lastCRV = AppConfig.lookupRecordValue(this, AppConfig.cityCode,
				AppConfig.crvTable, AppConfig.crvField);
		String oldCSV = AppConfig.getStationDataVersion(this);
		String oldCRV = AppConfig.getRouteDataVersion(this);
		if (!oldCSV.equals("")
				&& !oldCRV.equals("")
				&& (!lastCSV.equals(oldCSV) || !lastCRV.equals(oldCRV))) {
			return "同步站点及线路数据（发现新版本）";
		} else {
			return "重新同步站点及线路数据";
		}
	}

	public void onSettingsUpdated() {

	}

	// 处理结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Ringtone picker result: the picked URI string is stored in AppConfig.lastSearchKeyword
		// and persisted. If no URI comes back, uri.toString() throws, the exception is caught, and
		// the stored value stays unchanged.
		if (requestCode == AppConstants.VALUE_70) // 铃声设置
		{
			if (resultCode == RESULT_OK)// 判断是否选择了铃声
			{
				try {
					Uri uri = intent
							.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					AppConfig.lastSearchKeyword = uri.toString();
					ParamStore.save(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == AppConstants.VALUE_70 + 1)
		{
			if (resultCode == RESULT_OK) {
				try {
					Uri uri = intent.getData();
					Cursor cursor = getContentResolver().query(uri, null, null,
							null, null);
					cursor.moveToFirst();
					AppConfig.lastSearchKeyword = cursor.getString(1);
					ParamStore.save(this);
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == AppConstants.VALUE_70 + 2)
		{
			if (resultCode == RESULT_OK) {
				Uri uri = intent.getData();
				Cursor cursor = getContentResolver().query(uri, null, null,
						null, null);
				cursor.moveToFirst();
				cursor.getString(1);
				cursor.close();
			}
		}
	}

	/**
	 * Tells onRowsLoaded which popup produced the rows. It starts at -1, and only
	 * showIntervalPicker sets it, to 0.
	 */
	private int pickerMode = -1;
	private Dialog dialog;

	// 弹出时间间隔选择
	public void showIntervalPicker() {
		pickerMode = 0;
		final String[] items = new String[] { "5秒(默认)", "10秒", "15秒", "30秒" };
		// 默认选中
		int defaultIndex = 0;
		// Maps the current interval to its index in items, e.g. 15000 becomes index 2. Any other
		// value leaves index 0 (5 seconds) preselected.
		if (AppConfig.defaultTimeoutMs == 5000)
			defaultIndex = 0;
		else if (AppConfig.defaultTimeoutMs == 10000)
			defaultIndex = 1;
		else if (AppConfig.defaultTimeoutMs == 15000)
			defaultIndex = 2;
		else if (AppConfig.defaultTimeoutMs == 30000)
			defaultIndex = 3;
		List<Integer> checkedValues = new ArrayList<Integer>();
		checkedValues.add(defaultIndex);
		List<Map<String, Object>> itemList = AppConfig.buildCheckItems(items,
				checkedValues, false);
		// Passing this as the callback is what routes the user's selection into onRowsLoaded.
		ActionPopupWindow window = new ActionPopupWindow(this, this, itemList,
				"实时数据刷新速度", false, "", "", 16);
		window.showAtLocation((View) findViewById(R.id.ll_setting),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	final void dismissDialog() {
		// Clearing the field after dismissing makes a repeated call do nothing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	// 显示来源选择对话框
	final void showRingSourceDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.select_way,
				null);
		// The dialog is shown before its list is filled. The builder is handed to the click
		// listener below so that a selection can act on the open dialog.
		MessageDialog.Builder mBuilder = new MessageDialog.Builder(this)
				.withCustomView(view).setTitle("选择铃声来源")
				.setNegativeButton("取消", null).showDialog();

		String[] items = new String[] { "来源于手机铃声", "来源于SD卡音频", "使用默认提醒音" };
		int[] icons = new int[] { R.drawable.menu_channel_audio_on,
				R.drawable.menu_channel_txt_on,
				R.drawable.menu_channel_keep_online };

		ArrayList<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();

		// items and icons are parallel arrays, so both must keep the same length and order.
		for (int i = 0; i < items.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("tvApplicationName", items[i]);
			item.put("ivLogo", icons[i]);
			itemList.add(item);
		}

		ListView listView = (ListView) view.findViewById(R.id.lv_select_way);
		ListAdapter mListAdapter = new SimpleAdapter(this, itemList,
				R.layout.select_way_listitem, new String[] { "tvApplicationName", "ivLogo" },
				new int[] { R.id.tvApplicationName, R.id.ivLogo });
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(new SettingRingtoneClickListener(this,
				mBuilder));
	}

	/**
	 * Runs when the popup returns its rows. The interval is applied only when pickerMode is 0, but
	 * the save and the list rebuild happen for any mode.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onRowsLoaded(List<Map<String, Object>> itemList) {
		// 判断界面
		if (this.pickerMode == 0) {
			// 选择间隔
			for (int i = 0; i < itemList.size(); i++) {
				// Takes the first row whose "itemselected" is "1". Its index follows the order of
				// the items array in showIntervalPicker: index 3 sets 30000 ms. If no row is
				// selected, the interval stays unchanged.
				if (itemList.get(i).get("itemselected")
						.toString().equals("1")) {
					if (i == 0)
						AppConfig.defaultTimeoutMs = 5000;
					else if (i == 1)
						AppConfig.defaultTimeoutMs = 10000;
					else if (i == 2)
						AppConfig.defaultTimeoutMs = 15000;
					else if (i == 3)
						AppConfig.defaultTimeoutMs = 30000;
					break;
				}
			}
		}
		ParamStore.save(this);
		// Rebuilding the list makes the interval row's title show the new value at once.
		this.bindSettingList();
	}

	Runnable refreshRunnable = new SettingUpdateTask(this);

}
