/*
 * Entry screen for the custom bus feature. Four tappable layouts open immediate ordering, advance
 * ordering, demand submission or the user's own orders, and the last two first require a
 * registered phone number. Static helpers build server endpoints by appending an action name to
 * AppConfig.customBusServerUrl, and Custombus_OrderActivity uses getDzgjUrl for its order request.
 * An options menu item opens GeneralHelpActivity with a text array and an icon array of matching
 * length.
 */
package com.nordalix.mybus.custombus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.nordalix.mybus.GeneralHelpActivity;
import com.nordalix.mybus.ZhanZhanParamActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

public class Custombus_MainActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout orderLayout, advanceLayout, demandLayout,
			myOrderLayout;
	private Custombus_MainActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before any content is added, so this must stay
		// ahead of setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custombus_activity_custom_bus_main);
		activity = this;
		// findViews must run before initListeners, otherwise the layout fields are still null when
		// listeners are attached.
		findViews();
		initListeners();
	}

	private void initListeners() {
		orderLayout.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		demandLayout.setOnClickListener(this);
		advanceLayout.setOnClickListener(this);

	}

	private void findViews() {
		orderLayout = (RelativeLayout) findViewById(R.id.rrlt_main_order);
		demandLayout = (RelativeLayout) findViewById(R.id.rrlt_main_demand);
		myOrderLayout = (RelativeLayout) findViewById(R.id.rrlt_main_myorder);
		advanceLayout = (RelativeLayout) findViewById(R.id.rrlt_main_advance);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Passing true under TYPE_KEY makes Custombus_OrderActivity send command 301, and style
		// "1" selects its immediate-bus title.
		case R.id.rrlt_main_order:
			intent = new Intent(activity, Custombus_OrderActivity.class);
			intent.putExtra(Custombus_OrderActivity.TYPE_KEY, true);
			intent.putExtra(Custombus_OrderActivity.ORDER_STYLE_KEY, "1");
			startActivity(intent);
			break;
		// The phone check is made on every tap, so a user who registers and comes back gets
		// through without restarting this screen.
		case R.id.rrlt_main_myorder:
			// only with a registered phone number, otherwise go to registration
			if (HttpRequest.hasPhoneValue()) {
				startActivity(new Intent(activity,
						Custombus_MyOrderActivity.class));
			} else {
				AppConfig.openRegisterActivity(this);
			}
			break;
		case R.id.rrlt_main_demand:
			if (HttpRequest.hasPhoneValue()) {
				intent = new Intent();
				intent.setClass(this, ZhanZhanParamActivity.class);
				// Boolean extra telling the shared parameter screen that it was opened from the
				// custom bus entry.
				intent.putExtra("CustomBus", true);
				startActivity(intent);
			} else {
				AppConfig.openRegisterActivity(this);
			}
			break;
		// This is the mirror of the order case: false under TYPE_KEY selects command 501, and
		// style "2" selects the planned-bus title.
		case R.id.rrlt_main_advance:
			intent = new Intent(activity, Custombus_OrderActivity.class);
			intent.putExtra(Custombus_OrderActivity.TYPE_KEY, false);
			intent.putExtra(Custombus_OrderActivity.ORDER_STYLE_KEY, "2");
			startActivity(intent);
			break;
		}

	}

	/**
	 * No separator is inserted, so the base URL must end in '/'. String.valueOf turns a null base
	 * into the text "null" instead of throwing.
	 */
	public static String getAlipayCallbackUrl() {
		return new StringBuilder(String.valueOf(AppConfig.customBusServerUrl)).append("alipayCallbackAction")
				.toString();
	}

	public static String getDzgjUrl() {
		return new StringBuilder(String.valueOf(AppConfig.customBusServerUrl)).append("dzgjAction")
				.toString();
	}
	/**
	 * This needs a Context only to read the custombus string resource, which becomes the path
	 * segment.
	 */
	public static String getCustombusActionUrl(Context context) {
		return new StringBuilder(String.valueOf(AppConfig.customBusServerUrl)).append(
				context.getResources().getString(R.string.custombus)).toString();
}
	/**
	 * Menu.FIRST is used as the item id so that onOptionsItemSelected can match it.
	 */
	private static final int menuHelpItem = Menu.FIRST;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, menuHelpItem, 0, "小贴士");
		
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == menuHelpItem)
		{
			Intent intent = new Intent();
			intent.putExtra("HelpInfo", getHelpInfo());
			intent.putExtra("HelpIcon", getHelpIcons());
			intent.setClass(this, GeneralHelpActivity.class);
			startActivity(intent);
		}
		
		// The superclass result is returned even when the help item was handled here.
		return super.onOptionsItemSelected(item);
	}
	
	private String[] getHelpInfo()
	{
		String[] info =
		{
			"什么是" + getResources().getString(R.string.custombus) + "？\n专门为乘客提供一种周期性定制线路的，一人一座，定时定点的班车服务。",					
			getResources().getString(R.string.custombus) + "费用如何？\n由于采用一人一座的班车模式，旨在为乘客提供更为舒适更为个性化的乘车体验，因此费用一般为比常规公交稍高，比出租车便宜很多。",
			"如何订购？\n可直接在" + getResources().getString(R.string.custombus) + "中查看符合您出行需求的线路班次，使用手机支付即可完成订购或预订。"
		};
		
		return info;
	}

	/**
	 * Entry i is the icon for entry i of getHelpInfo, so both arrays must keep the same length of
	 * three.
	 */
	private int[] getHelpIcons()
	{
		int[] resIds = new int[]{R.drawable.icon_class_hospital,R.drawable.icon_class_hospital,R.drawable.icon_class_hospital};
		
		return resIds;
	}
}
