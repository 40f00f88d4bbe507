/*
 * Shows the "more" menu as a single ListView. On each resume the rows are rebuilt as maps that
 * hold an icon, a title, extra text and an ItemIndex code. The click listener dispatches on that
 * code rather than on the row's position, because some rows are left out depending on login
 * features and city. The back key opens an exit confirmation instead of closing the screen. The
 * account and weibo dialogs follow MoreActivity's, but they are built through
 * MessageDialog.Builder.prepare, and the password and info choices open different activities.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多 页面
 */
public class MoreListActivity extends Activity{

	/**
	 * requestWindowFeature has to come before setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listview);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Rebuilding on every resume picks up changes to the city name and login state made in
		// other screens.
		refreshList() ;
	}
	
	/**
	 * Each call creates a new adapter and click listener for the same ListView.
	 */
	final void refreshList() {

		ListView textLV = (ListView) findViewById(R.id.textLV);  
		ArrayList<HashMap<String, Object>> imgarrList = new ArrayList<HashMap<String, Object>>();
		
		buildItems(imgarrList) ;
		
		// Keys and view ids pair up by order. ItemIndex is not bound to any view and is used only
		// for dispatch.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, imgarrList,
				R.layout.menulist_item, new String[] { "ItemImage", "ItemText", "ItemExtraText" }, 
				new int[] { R.id.ItemImage, R.id.ItemText, R.id.ItemExtraText });
		textLV.setAdapter(simpleAdapter);

		textLV.setOnItemClickListener(new ItemClickListener());  
	}
	
	/**
	 * Each row's ItemIndex code is fixed, but its position depends on which optional rows are
	 * added. For example, with registration disabled, position 1 is the settings row (code 4);
	 * with registration enabled, the account row (code 8) sits there and settings moves to
	 * position 2.
	 */
	private void buildItems(ArrayList<HashMap<String, Object>> imgarrList) {
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.qhcs);
		map.put("ItemText", "切换城市");
		map.put("ItemExtraText", AppConfig.selectedCityName);
		map.put("ItemIndex", 0);
		imgarrList.add(map);
		
		// The account row is added only when registration is enabled, with code 8; its text
		// depends on whether a phone is stored.
		if ( RegisterActivity.isFeatureEnabled() ) {
			HashMap<String, Object> loginMap = new HashMap<String, Object>();
			loginMap.put("ItemImage", R.drawable.list_login);
			
			if ( ! HttpRequest.hasPhoneValue() ) {
				loginMap.put("ItemText", "登录系统");
				loginMap.put("ItemExtraText", "您尚未登录");
			} else {
				
				loginMap.put("ItemText", "帐号管理");
				
				// This shows primaryPhone passed through maskText, unless lastPhone is non-empty,
				// in which case lastPhone is shown as it is.
				String phone = AppConfig.maskText(HttpRequest.primaryPhone, 4, "*") ;
				if ( ! HttpRequest.lastPhone.equals("") ) {
					phone = HttpRequest.lastPhone ;
				}
				
				loginMap.put("ItemExtraText", phone);
			}
			
			loginMap.put("ItemIndex", 8);
			imgarrList.add(loginMap);
		}
		
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.gjsz);
		map1.put("ItemText", "工具设置");
		map1.put("ItemExtraText", "");
		map1.put("ItemIndex", 4);
		imgarrList.add(map1);
		
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.hdzx);
		map2.put("ItemText", getResources().getString(R.string.news));
		map2.put("ItemExtraText", "");
		map2.put("ItemIndex", 1);
		imgarrList.add(map2);
		
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.yjfk);
		map3.put("ItemText", "意见留言");
		map3.put("ItemExtraText", "");
		map3.put("ItemIndex", 2);
		imgarrList.add(map3);
		
		// For city "0592" no row with code 3 exists, so the share branch of the listener can't be
		// reached there.
		if ( ! AppConfig.cityCode.equals("0592") ) {
			HashMap<String, Object> map4 = new HashMap<String, Object>();
			map4.put("ItemImage", R.drawable.tjhy);
			map4.put("ItemText", "好友分享");
			map4.put("ItemExtraText", "");
			map4.put("ItemIndex", 3);
			imgarrList.add(map4);
		}
		
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.gfwb);
		map5.put("ItemText", "官方微博");
		map5.put("ItemExtraText", "");
		map5.put("ItemIndex", 7);
		imgarrList.add(map5);
		
		// Unlike MoreActivity, this row is always added; AppConfig.newFunsEnabled is not checked.
		HashMap<String, Object> newFuns = new HashMap<String, Object>() ;
		newFuns.put("ItemImage", R.drawable.xzgn);
		newFuns.put("ItemText", "新增功能");
		newFuns.put("ItemExtraText", "");
		newFuns.put("ItemIndex", 9);
		imgarrList.add(newFuns);
		
		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.zxbz);
		map7.put("ItemText", "在线帮助");
		map7.put("ItemExtraText", "");
		map7.put("ItemIndex", 5);
		imgarrList.add(map7);
		
		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemImage", R.drawable.gywm);
		map8.put("ItemText", "关于我们");
		map8.put("ItemExtraText", "");
		map8.put("ItemIndex", 6);
		imgarrList.add(map8);
		
	}

	/**
	 * getItemAtPosition returns the map that buildItems put into the adapter. A code that matches
	 * no branch does nothing.
	 */
	class ItemClickListener implements OnItemClickListener { 

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);   
			// ItemIndex holds an Integer, so toString followed by parseInt gets the code back, for
			// example 8 for the account row.
			int index = Integer.parseInt(item.get("ItemIndex").toString());
			
			if (index == 0){  
			Intent intent = new Intent();   
			intent.setClass(MoreListActivity.this, SelectCityActivity.class);    
			startActivity(intent);   
			}

			else if (index == 1){
			Intent intent = new Intent();   
			intent.setClass(MoreListActivity.this, NewsListActivity.class);    
			startActivity(intent);  
			}
			
			else if (index == 2){
			Intent intent = new Intent();   
			intent.setClass(MoreListActivity.this, AdviceActivity.class);    
			startActivity(intent); 
			}
			
			else if (index == 3){
				
				AppConfig.share(getResources().getString(com.nordalix.mybus.R.string.app_name) + "分享", 
					AppConfig.getShareContent(MoreListActivity.this, AppConfig.cityCode), 
					MoreListActivity.this) ;
				
			}
			
			else if (index == 4) {

				Intent intent = new Intent();   
				intent.setClass(MoreListActivity.this, SettingActivity.class);    
				startActivity(intent);
				
			}
			
			else if (index == 5){
				
				Intent intent = new Intent();   
				intent.setClass(MoreListActivity.this, HelpActivity.class);    
				startActivity(intent);
			}
			
			else if (index == 6){
				
				Intent intent = new Intent();   
				intent.setClass(MoreListActivity.this, AboutActivity.class);    
				startActivity(intent);
			}
			
			else if (index == 7){
    			
    			// City "0592" gets a choice between two accounts; other cities open
    			// AppConfig.weiboUrl directly.
    			if ( AppConfig.cityCode.equals("0592") ) {
    				showWeiboChoice();
    			} else {
    				NotifyBanner.openUrl(MoreListActivity.this, AppConfig.weiboUrl);
    			}
			}
			
			else if (index == 8){
				
				// Login state is read at click time, so it matches whatever refreshList last
				// showed only if nothing changed in between.
				if ( ! HttpRequest.hasPhoneValue() ) {
					AppConfig.gotoLogin(MoreListActivity.this);
				} else {
					showAccountChoice();
				} 
			}
			
			else if ( index == 9 ) {
				startActivity(new Intent(MoreListActivity.this, NewFunsDemoActivity.class));
			}
			
		}
		
	};
	
	/**
	 * Returning true for the back key consumes it, so the default handling does not close the
	 * activity; the dialog's positive button calls finish instead. Other keys go to super.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		
		boolean ret = false ;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog() ;
			ret = true ;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret ;
	}
	
	/**
	 * This version puts the question in the title, where MoreActivity puts it in the message. Only
	 * "是" (yes) finishes the activity.
	 */
	private void showExitDialog() {
		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		builder.setTitle("是否退出" + getResources().getString(com.nordalix.mybus.R.string.app_name) + "？") ;
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				finish();
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		});
		MessageDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * prepare() returns a builder; the dialog is created only after the list is filled and its
	 * listener attached. Position 0 opens weiboUrl and position 1 opens alternativeWeiboUrl.
	 */
	private void showWeiboChoice() {
		
		View view = LayoutInflater.from(MoreListActivity.this).inflate(R.layout.select_way, null);
		MessageDialog.Builder builder = new MessageDialog.Builder(MoreListActivity.this)
			.setView(view)
			.setTitle("选择微博").setNegativeButton("取消", null);
		final MessageDialog.Builder choiceBuilder = builder.prepare();
		
		ListView lv = (ListView) view.findViewById(R.id.lv_select_way) ;
		String[] applicationName = { "掌上公交官方微博", "无线城市官方微博" };
		int[] logoIds = { R.drawable.gfwb, R.drawable.gfwb };
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < applicationName.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("tvApplicationName", applicationName[i]);
			item.put("ivLogo", logoIds[i]);
			data.add(item);
		}
		
		SimpleAdapter sa = new SimpleAdapter(this, data,
				R.layout.select_way_listitem, new String[] { "tvApplicationName", "ivLogo" }, 
				new int[] { R.id.tvApplicationName, R.id.ivLogo });
		lv.setAdapter(sa);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				switch(position) {
					case 0 : {
						NotifyBanner.openUrl(MoreListActivity.this, AppConfig.weiboUrl);
						break ;
					}
					case 1 : {
						NotifyBanner.openUrl(MoreListActivity.this, AppConfig.alternativeWeiboUrl) ;
						break ;
					}
					default : {
						break ;
					}
				}
			}
		});
		
		MessageDialog choiceDialog = choiceBuilder.create();
		choiceDialog.show();
	}
	
	/**
	 * The positions match MoreActivity's account dialog, but 2 opens SettingPasswordActivity and 3
	 * opens AccountInfoActivity.
	 */
	private void showAccountChoice() {
		
		View view = LayoutInflater.from(MoreListActivity.this).inflate(R.layout.select_way, null);
		MessageDialog.Builder builder = new MessageDialog.Builder(MoreListActivity.this)
			.setView(view)
			.setTitle("帐号管理").setNegativeButton("取消", null);
		final MessageDialog.Builder choiceBuilder = builder.prepare();
		
		ListView lv = (ListView) view.findViewById(R.id.lv_select_way);
		String[] applicationName = { "注销登录", "重新登录", AppConfig.getPasswordActionLabel(), "帐号信息" };
		int[] logoIds = { R.drawable.huancheng, R.drawable.relogin, R.drawable.setting, R.drawable.info };
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < applicationName.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("tvApplicationName", applicationName[i]);
			item.put("ivLogo", logoIds[i]);
			data.add(item);
		}
		
		SimpleAdapter sa = new SimpleAdapter(this, data,
				R.layout.select_way_listitem, new String[] { "tvApplicationName", "ivLogo" }, 
				new int[] { R.id.tvApplicationName, R.id.ivLogo });
		lv.setAdapter(sa);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				switch(position) {
				case 0 : {
					showLogoutConfirm();
					break ;
				}
				case 1 : {
					showReloginConfirm();
					break ;
				}
				case 2 : {
					Intent intent = new Intent(MoreListActivity.this, SettingPasswordActivity.class);
					startActivity(intent);
					break ;
				}
				// This case falls through into default, which only breaks.
				case 3 : {
					Intent intent = new Intent(MoreListActivity.this, AccountInfoActivity.class);
					startActivity(intent);
				}
				default : {
					break ;
				}
			}
			}
		});
		
		MessageDialog choiceDialog = choiceBuilder.create();
		choiceDialog.show();
	}
	
	/**
	 * Confirming sets primaryPhone to UNKNOWN_PHONE and empties the other three phone fields, then
	 * calls ParamStore.save before AppConfig.gotoLogin, so the stored data is cleared before the
	 * login screen starts.
	 */
	final void showLogoutConfirm() {
		
		String phone = AppConfig.maskText(HttpRequest.primaryPhone, 4, "*") ;
		
		MessageDialog.Builder builder = new MessageDialog.Builder(MoreListActivity.this);
		
		builder.setTitle("提示")
			.setMessage("注销登录之后，程序还会自动清除掉手机中保存的登录信息，下次您可以手动进行登录，确认要注销登录吗？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					
					HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
					HttpRequest.lastPhone = "";
					HttpRequest.rawPhone = "";
					HttpRequest.extraPhone = "";
					ParamStore.save(MoreListActivity.this);
					AppConfig.gotoLogin(MoreListActivity.this) ;
					
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
				}
		});
		
		MessageDialog dialog = builder.create();
		dialog.show();
		
	}
	
	/**
	 * The prompt shows primaryPhone passed through maskText. Confirming empties primaryPhone and
	 * secondaryPhone, commits AppConfig.getEditor(), then calls AppConfig.startRelogin; the other
	 * phone fields are kept.
	 */
	final void showReloginConfirm() {
		
		String phone = AppConfig.maskText(HttpRequest.primaryPhone, 4, "*") ;
		
		MessageDialog.Builder builder = new MessageDialog.Builder(MoreListActivity.this);
		
		builder.setTitle("提示")
			.setMessage("您当前已使用" + phone + "登录了系统，是否要重新登录？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					
					HttpRequest.primaryPhone = "";
					HttpRequest.secondaryPhone = "" ;
					
					AppConfig.getEditor().commit();
					AppConfig.startRelogin(MoreListActivity.this);
					
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
				}
		});
		
		MessageDialog dialog = builder.create();
		dialog.show();
		
	}
	
	
}
