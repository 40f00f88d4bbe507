/*
 * Shows the About screen as a list of text rows. After the login check it builds one map per row
 * and binds them through a SimpleAdapter with a custom view binder. The rows cover the app intro,
 * operator, service phone, website, social accounts, sharing, version and legal notice. Tappable
 * rows carry a ClickType string and a right-hand icon, and taps go to AboutItemClickListener.
 * showLawDialog is a public entry that shows the legal text in an agree/reject dialog.
 */
package com.nordalix.mybus;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog.Builder;
import com.nordalix.mybus.utils.AppUpdater;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends BaseActivity {
	ListView infoList=null;
	/**
	 * Shown as plain text in the website row; no scheme is added here.
	 */
	String websiteUrl = "www.transit-info.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, since Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_layout);
		// The layout is already set before this check, so a failed check leaves the bare layout on
		// screen and skips all list setup.
		if(AppConfig.checkLoggedIn(this)==false) return;
		
		setBottomBarVisibility(View.GONE);
		
		infoList=(ListView)findViewById(R.id.textLV);
		setupItemClick();
		((TextView)findViewById(com.nordalix.mybus.R.id.title)).setText("关于我们");
		
		setupListAdapter();
	}
	/**
	 * Binds each row's "Info" string to textview1 and "RightIcon" to the right-hand icon view.
	 * AboutViewBinder is consulted for every value, including the null icons.
	 */
	private void setupListAdapter() {
		List<Map<String, Object>> data = buildInfoItems();
		   SimpleAdapter simpleAdapter = new SimpleAdapter(this, data,
				   R.layout.textview,  
	                new String[] {"Info", "RightIcon"},
	                new int[] { R.id.textview1, R.id.icon_list_btn_right});
		   simpleAdapter.setViewBinder(new AboutViewBinder(this));	        
		 infoList.setAdapter(simpleAdapter);
	}
	public static String getPromoName()
	{
		return AppConfig.companyName;
	}
	final String getServicePhone()
	{
		return AppConfig.customerServicePhone;
	}
	/**
	 * Builds nine rows in display order, so list position fixes which row is which. A ClickType
	 * string from 1 to 6 goes only on the six rows meant to react to taps. The intro, operator and
	 * WeChat rows have no ClickType and a null icon.
	 */
	private List<Map<String, Object>> buildInfoItems() {
		String intro="";
	    intro=getResources().getString(R.string.our_app_name)+"："+"\n1：始创于2009年，是中国领先的面向公众出行的实时信息互动平台，其主要致力于为用户提供实时交通信息，以及新鲜、即时的生活信息互动搜索等服务；"+
	     "\n2：实时公交数据覆盖城市最多、用户量最多、下载量最多；"+
	     "\n3：实时公交数据均得到各城市公交企业或交通部门授权，具有一定权威性，值得千百万用户信赖！";
		
	    String operatorInfo="运营推广：  "+getPromoName()
	    		+"\n权威数据：  "+AppConfig.companyFullName
	    		+"\n技术支持：  "+"示例软件";
		String phoneInfo="客服电话：  "+getServicePhone();

		String siteInfo="官方网站：  "+websiteUrl;
		String wechatInfo="官方微信：  "+"BusInfoDemo";
		String weiboInfo="官方微博：  "+"示例出行";
		String shareInfo="好友分享";

		String updateInfo;
		// The second line of the version row depends on AppConfig.isSoundOn. When it is true the
		// row shows the up-to-date message; when false it shows AppUpdater's latest version name
		// and code.
		if(AppConfig.isSoundOn)
			updateInfo="您当前安装的已是最新版！";
		else
			updateInfo="发现新版本:"+"   "+AppUpdater.latestVersionName+"    版本编号：  "+AppUpdater.latestVersionCode;
		// Puts the installed version name and code on the first line and the update line after a
		// newline, so this row shows two lines.
		String versionInfo="当前版本：  "+AppUpdater.getVersionName(this)+"    版本编号：  "+AppUpdater.getVersionCode(this)+"\n"+updateInfo;
		String lawInfo="法律声明";
		
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map;

		map = new HashMap<String, Object>();
		map.put("Info", intro);
		map.put("RightIcon", null);
		data.add(map);
		
		map = new HashMap<String, Object>();
		map.put("Info", operatorInfo);
		map.put("RightIcon", null);
		data.add(map);
		
		map = new HashMap<String, Object>();
	    map.put("Info", phoneInfo);
	    map.put("RightIcon", R.drawable.ico_down_more);
	    map.put("ClickType", "6");//6:关于我们:客服电话
	    data.add(map);
	    
	    map = new HashMap<String, Object>();
	    map.put("Info", siteInfo);
	    map.put("RightIcon", R.drawable.ico_down_more);
	    map.put("ClickType", "5");//5:关于我们:官方网站
	    data.add(map);
	    
	    map = new HashMap<String, Object>();
		map.put("Info", wechatInfo);
		map.put("RightIcon", null);
		data.add(map);
		
	    map = new HashMap<String, Object>();
	    map.put("Info", weiboInfo);
	    map.put("ClickType", "2");//2:关于我们:官方微博
	    map.put("RightIcon", R.drawable.xlwb_logo);
	    data.add(map);
		
	    map = new HashMap<String, Object>();
	    map.put("Info", shareInfo);
	    map.put("ClickType", "4");//4:关于我们:好友分享
	    map.put("RightIcon", R.drawable.ico_down_more);
	    data.add(map);
		
	    map = new HashMap<String, Object>();
	    map.put("Info", versionInfo);
	    map.put("ClickType", "3");//3:关于我们-检测新版本
	    map.put("RightIcon", R.drawable.ico_down_more);
	    data.add(map);
	    
	    map = new HashMap<String, Object>();
	    map.put("Info", lawInfo);
	    map.put("RightIcon", R.drawable.ico_down_more);
	    map.put("ClickType", "1");//1:关于我们-法律声明
	    data.add(map);
		
		return data;	
	}
	
private void setupItemClick() {
     infoList.setOnItemClickListener(new AboutItemClickListener(this));
	}
/**
 * Loads lawservice.txt through AppConfig.getAboutText and shows it left-aligned. The dialog is
 * built with setCancelable(false). Its agree (同意) and reject (拒绝) buttons are handled by
 * AboutAgreeClickListener and AboutOkClickListener.
 */
public void showLawDialog()
{
String aboutText=AppConfig.getAboutText(this,"lawservice.txt");
//显示法律声明文字
new Builder(this)    
.setTitle("法律声明")
.setMessage(aboutText)
.setMessageCentered(false)
 .setPositiveButton("同意", new AboutAgreeClickListener(this))
 .setNegativeButton("拒绝",new AboutOkClickListener(this)).setCancelable(false).create().show();	
}
	
}
