/*
 * Builds the about screen: once the app reports itself initialized, it fills a list with five text
 * rows (introduction, operator and data source, service phone, website, legal notice) through a
 * SimpleAdapter with a custom view binder. Only the legal-notice row carries an arrow icon and a
 * "LawService" marker, which the item click listener can use to open showLawDialog. The dialog's
 * agree and refuse buttons are handled by separate listener classes that receive this activity.
 */
package com.nordalix.mybusfj;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybusfj.defines.AlertDialogBuilder;
import com.nordalix.mybusfj.defines.AppConstants;
import com.nordalix.mybusfj.defines.BaseActivity;
import com.nordalix.mybusfj.utils.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关于我们的界面
 */
public class AboutActivity extends BaseActivity {
	ListView infoList = null;

	public static String getOperatorName() {
		return AppConstants.operatorName;
	}

	/**
	 * Loads the notice from the lawservice.txt asset and shows it in a scrollable dialog marked
	 * non-cancelable, leaving the agree and refuse listeners as the way to close it.
	 */
	public final void showLawDialog() {
		String text = AppConstants.readAssetText(this, "lawservice.txt");

		AlertDialogBuilder dlgAlert = new AlertDialogBuilder(this);
		dlgAlert.setTitle("法律声明").setMessage(text).setScrollable()
				.setPositiveButton("同意", new LawAgreeListener(this))
				.setNegativeButton("拒绝", new LawRefuseListener(this)).setCancelable(false).create().show();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required;
		// reversing it makes Android throw at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_layout);

		// If the app is not initialized the layout is still shown but stays empty, and infoList
		// remains null.
		if (AppConstants.isInitialized(this)) {
			initTitleBar();

			infoList = (ListView) this.findViewById(R.id.textLV);

			// 点击法律声明一项时显示声明对话框
			infoList.setOnItemClickListener(new AboutItemClickListener(this));

			TextView informationTV = (TextView) findViewById(R.id.title);
			informationTV.setText("关于我们");

			// Each row is a map with an "Info" text and a "RightIcon" value; a null icon leaves
			// the first four rows without the arrow.
			List<Map> categoryList = new ArrayList<Map>();
			
			String introInfo = this.getResources().getString(R.string.our_app_name) +"始创于2009年，是中国领先的面向公众出行的实时信息互动平台，其主要致力于为移动用户提供实时交通信息，以及新鲜、即时的生活信息互动搜索等服务。";
			String okInfo = "运营推广：  " + AppConstants.operatorName + "\n权威数据：  " + AppConstants.dataProvider +"\n技术支持：  星云软件";
			String telInfo = "客服电话：" + AppConstants.serviceTel;
			String webHome = "网址：" + AppConstants.websiteUrl;
			String versionInfo = null;
			
			if( AppConstants.isLatestVersion == true ) {
				versionInfo = "已是最新版本";
			}
			else {
				versionInfo = "不是最新版本";
			}
			String verionInfo = "当前版本:" + VersionUtils.getVersionName(this) +"\n"+
			"版本编号:" + VersionUtils.getVersionCode(this) +"\n" + versionInfo;
			

			{
				Map item = new HashMap();
				item.put("Info", introInfo);
				item.put("RightIcon", null);
				categoryList.add(item);
			}
			{
				Map item = new HashMap();
				item.put("Info", okInfo);
				item.put("RightIcon", null);
				categoryList.add(item);
			}
			{
				Map item = new HashMap();
				item.put("Info", telInfo);
				item.put("RightIcon", null);
				categoryList.add(item);
			}
			{
				Map item = new HashMap();
				item.put("Info", webHome);
				item.put("RightIcon", null);
				categoryList.add(item);
			}

			{
				// The only row with an icon resource and the "LawService" key set to "1".
				Map item = new HashMap();
				item.put("Info", "法律声明");
				item.put("RightIcon", R.drawable.icon_list_btn_right);
				item.put("LawService", "1");
				categoryList.add(item);
			}
			

			// The keys "Info" and "RightIcon" map in order to textview1 and the arrow image view.
			SimpleAdapter infoAdapter = new SimpleAdapter(this, categoryList, R.layout.textview,
					new String[] { "Info", "RightIcon" }, new int[] { R.id.textview1, R.id.icon_list_btn_right });
			
			infoAdapter.setViewBinder(new AboutViewBinder(this));
			infoList.setAdapter(infoAdapter);
			
		}
	}

}
