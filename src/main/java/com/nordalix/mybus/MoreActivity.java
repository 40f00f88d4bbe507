/*
 * Builds the "more" screen from fixed rows in the layout. Each onResume looks the rows up again,
 * fills in the city and account text, shows or hides the new-item badges, and reattaches click
 * handlers that open other activities or dialogs. A receiver registered in onCreate for
 * AppConfig.newTipCheckedAction calls refresh, so the badges update while the screen is open;
 * onDestroy unregisters it. Login state is read from static fields on HttpRequest. The logout and
 * relogin dialogs overwrite those fields and store them before handing over to the login flow. The
 * city code "0592" controls whether the extra row appears and whether the weibo row opens a
 * two-choice dialog.
 */
package com.nordalix.mybus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.NotifyBanner;
import com.nordalix.mybus.defines.ParamStore;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.AppUpdater;
import com.nordalix.mybus.utils.NewTipChecker;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view fields below stay null until the first onResume runs findViews, so any code that reads
 * them must run after that point.
 */
public class MoreActivity extends BaseActivity {

	/**
	 * The city row's text, plus the account row's title and detail text; refresh and
	 * refreshAccountInfo write to them.
	 */
	TextView cityText ;
	TextView accountText ;
	TextView accountDetailText ;
	
	/**
	 * These are the clickable rows. bindClickListeners gives each row a handler, and findViews or
	 * refreshAccountInfo may hide the account, new-features and extra rows.
	 */
	RelativeLayout cityLayout ;
	RelativeLayout accountLayout ;
	RelativeLayout settingsLayout ;
	RelativeLayout activityLayout ;
	RelativeLayout feedbackLayout ;
	RelativeLayout shareLayout ;
	RelativeLayout weiboLayout ;
	RelativeLayout newFeaturesLayout ;
	RelativeLayout helpLayout ;
	RelativeLayout extraLayout ;
	RelativeLayout aboutLayout ;
	
	/**
	 * It is an inner, non-static class so that onReceive can call the enclosing activity's
	 * refresh. The stored context is the one it registers itself against.
	 */
	public class BroadcastReceiverHelper extends BroadcastReceiver {
		
		Context context = null ;
		
		public BroadcastReceiverHelper(Context context) {
			super();
			this.context = context ;
		}
		
		/**
		 * Builds a filter that holds only this one action and registers against the stored
		 * context. The caller must unregister it later, as onDestroy does.
		 */
		public void registerAction(String action) {
			IntentFilter intent = new IntentFilter();
			intent.addAction(action);
			context.registerReceiver(this, intent);
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action, so getAction is non-null here. refresh reloads
			// every row and badge, not only the tips.
			if ( intent.getAction().equals(AppConfig.newTipCheckedAction) ) {
				refresh();
			}
		}
		
	};
	
	/**
	 * Shows the account row only while registration is enabled, then picks its title and detail
	 * from the static login state. For example, a stored phone with an empty lastPhone shows
	 * primaryPhone passed through maskText; a non-empty lastPhone is shown as it is.
	 */
	private void refreshAccountInfo() {
		
		if ( RegisterActivity.isFeatureEnabled() ) {
			accountLayout.setVisibility(View.VISIBLE);
		} else {
			accountLayout.setVisibility(View.GONE);
		}
		
		if ( HttpRequest.hasPhoneValue() ) {
			
			accountText.setText("帐号管理");
			
			String phone = AppConfig.maskText(HttpRequest.primaryPhone, 4, "*") ;
			// equals is called directly on lastPhone, so the field must not be null when this
			// runs.
			if ( ! HttpRequest.lastPhone.equals("") ) {
				phone = HttpRequest.lastPhone ;
			}
			
			accountDetailText.setText(phone);
		} else {
			accountText.setText("登录系统");
			accountDetailText.setText("您尚未登录");
		}
		
	}
	
	/**
	 * Runs on every onResume and gives each row a new listener. It needs findViews to have run
	 * first, which refresh does just before it.
	 */
	public void bindClickListeners() {
		cityLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, SelectCityActivity.class);
				startActivity(intent);
			}
		});
		
		accountLayout.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Login state is checked when the row is clicked, not when the listener is bound,
				// so a login finished in another screen changes what the row does.
				if ( !HttpRequest.hasPhoneValue() ) {
					AppConfig.gotoLogin(MoreActivity.this);
				} else {
					showAccountChoice();
				} 
			}
		});
		
		settingsLayout.setOnClickListener(new OnClickListener()   {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, SettingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		activityLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, NewsListActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		feedbackLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, AdviceActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		shareLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title is the app name followed by "分享" (share); the body comes from
				// AppConfig.getShareContent for the current city code.
				AppConfig.share(
						getResources().getString(com.nordalix.mybus.R.string.app_name) + "分享", 
						AppConfig.getShareContent(MoreActivity.this, AppConfig.cityCode), 
						MoreActivity.this);
			}
		});
		
		weiboLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// City code "0592" offers two accounts in a dialog; any other city opens
				// AppConfig.weiboUrl directly.
				if ( AppConfig.cityCode.equals("0592") ) {
					showWeiboChoice();
				} else {
					NotifyBanner.openUrl(MoreActivity.this, AppConfig.weiboUrl);
				}
			}
		});
		
		newFeaturesLayout.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, NewFunsDemoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		helpLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, HelpActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		extraLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, BusinessActivity.class);
				startActivity(intent);
			}
		});
		
		aboutLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, AboutActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
	}

	/**
	 * Looks up every row and sets the visibility of the flag-dependent and city-dependent rows.
	 * Because refresh calls it on each resume, a city change made in SelectCityActivity shows or
	 * hides extraLayout on return.
	 */
	public void findViews() {
		
		cityText  = (TextView) findViewById(R.id.qhcs_txt_ex);
		
		accountText = (TextView) findViewById(R.id.zhgl_txt);
		accountDetailText = (TextView) findViewById(R.id.zhgl_txt_ex);
		
		cityLayout = (RelativeLayout) findViewById(R.id.qhcs);
		accountLayout = (RelativeLayout) findViewById(R.id.zhgl) ;
		settingsLayout = (RelativeLayout) findViewById(R.id.gjsz);
		activityLayout = (RelativeLayout) findViewById(R.id.hdzx) ;
		feedbackLayout = (RelativeLayout) findViewById(R.id.yjfk) ;
		shareLayout = (RelativeLayout) findViewById(R.id.hyfx) ;
		weiboLayout = (RelativeLayout) findViewById(R.id.gfwb) ;
		newFeaturesLayout = (RelativeLayout) findViewById(R.id.xzgn) ;
		
		if ( ! AppConfig.newFunsEnabled ) {
			newFeaturesLayout.setVisibility(View.GONE);
		}
		
		helpLayout = (RelativeLayout) findViewById(R.id.zxbz) ;
		extraLayout = (RelativeLayout) findViewById(R.id.swhz) ;
		
		// Calling equalsIgnoreCase on the literal gives false rather than throwing when cityCode
		// is null, which hides the row.
		if ( ! "0592".equalsIgnoreCase(AppConfig.cityCode) ) {
			extraLayout.setVisibility(View.GONE);
		} else {
			extraLayout.setVisibility(View.VISIBLE);
		}
		
		aboutLayout = (RelativeLayout) findViewById(R.id.gywm) ;
	}
	
	/**
	 * Called by onResume and by the receiver. findViews must come first because every later step
	 * writes to the fields it sets.
	 */
	public final void refresh() {
		findViews() ;

		cityText.setText(AppConfig.selectedCityName);
		
		refreshAccountInfo() ;
		updateTips() ;
	}
	
	/**
	 * Each of the four badges has its own source: NewTipChecker, AdviceActivity.currentIndex,
	 * AppConfig.hasNewNews over NewsTitleService.newsList and the news tables, and
	 * AppUpdater.hasActiveCity. The badge views are looked up on every call.
	 */
	public void updateTips() {
		
		ImageView toolTip = (ImageView) findViewById(R.id.new_tip_tool) ;
		if ( NewTipChecker.hasNewTip() ) {
			toolTip.setVisibility(View.VISIBLE);
		} else {
			toolTip.setVisibility(View.GONE);
		}
		
		ImageView replyTip = (ImageView) findViewById(R.id.new_tip_reply) ;
		// A currentIndex of 2 shows the reply badge; 0 or any negative value hides it.
		if ( AdviceActivity.currentIndex > 0 ) {
			replyTip.setVisibility(View.VISIBLE);
		} else {
			replyTip.setVisibility(View.GONE);
		}
		
		ImageView newsTip = (ImageView) findViewById(R.id.new_tip_news) ;
		if ( AppConfig.hasNewNews(this, NewsTitleService.newsList, 
				AppConfig.getNewsTableName(), 
				AppConfig.getNewsTableQuanguo() ,
				AppConfig.getNewsHistoryTable()) ) {
			newsTip.setVisibility(View.VISIBLE);
		} else {
			newsTip.setVisibility(View.GONE);
		}
		
		ImageView cityTip = (ImageView) findViewById(R.id.new_tip_city) ;
		if ( AppUpdater.hasActiveCity() ) {
			cityTip.setVisibility(View.VISIBLE);
		} else {
			cityTip.setVisibility(View.GONE);
		}
		
	} ;
	
	/**
	 * Undoes the registration made in onCreate before super runs. The null check covers the case
	 * where onCreate never reached the registration.
	 */
	@Override
	protected void onDestroy() {
		
		if ( receiverHelper != null ) {
			unregisterReceiver(receiverHelper);
		}
		
		super.onDestroy();
	}

	/**
	 * Set in onCreate and read in onDestroy to unregister.
	 */
	private BroadcastReceiverHelper receiverHelper = null ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);

		// The receiver is registered once per activity instance, which pairs it with the single
		// unregister in onDestroy.
		receiverHelper = new BroadcastReceiverHelper(this);
		receiverHelper.registerAction(AppConfig.newTipCheckedAction);
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// refresh comes first because bindClickListeners attaches to views that findViews, called
		// inside refresh, has just looked up.
		refresh() ;
		bindClickListeners() ; 
	}
	
	/**
	 * The positive button finishes this activity; the negative button only closes the dialog.
	 */
	public void showExitDialog() {
		MessageDialog.Builder builder = new MessageDialog.Builder(this);
		builder.setMessage("是否退出" + getResources().getString(com.nordalix.mybus.R.string.app_name) + "？") ;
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
	 * The dialog is created before the list listener is attached, so the listener can dismiss it
	 * after opening a URL. Position 0 opens weiboUrl and position 1 opens alternativeWeiboUrl.
	 */
	final void showWeiboChoice() {
		
		View view = LayoutInflater.from(MoreActivity.this).inflate(R.layout.select_way, null);
		MessageDialog.Builder builder = new MessageDialog.Builder(MoreActivity.this)
			.setView(view)
			.setTitle("选择微博").setNegativeButton("取消", null);
		final MessageDialog dialog = builder.create();
		
		ListView lv = (ListView) view.findViewById(R.id.lv_select_way) ;
		// The name and logo arrays must be the same length, because the loop indexes both with i.
		String[] applicationName = { "掌上公交官方微博", "无线城市官方微博" };
		int[] logoIds = {R.drawable.xlwb_logo, R.drawable.xlwb_logo};
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < applicationName.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("tvApplicationName", applicationName[i]);
			item.put("ivLogo", logoIds[i]);
			data.add(item);
		}
		
		// The key array and the view-id array pair up by order: tvApplicationName fills
		// R.id.tvApplicationName, and ivLogo fills R.id.ivLogo.
		SimpleAdapter sa = new SimpleAdapter(this, data,
				R.layout.select_way_listitem, new String[] { "tvApplicationName", "ivLogo" }, 
				new int[] { R.id.tvApplicationName, R.id.ivLogo });
		lv.setAdapter(sa);

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				switch(position) {
					case 0 : {
						NotifyBanner.openUrl(MoreActivity.this, AppConfig.weiboUrl);
						break ;
					}
					case 1 : {
						NotifyBanner.openUrl(MoreActivity.this, AppConfig.alternativeWeiboUrl) ;
						break ;
					}
					default : {
						break ;
					}
				}
				
				dialog.dismiss();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * builder.show() returns a dialog that is already visible. The list adapter and listener are
	 * added afterwards, on the view that dialog already holds.
	 */
	final void showAccountChoice() {
		
		View view = LayoutInflater.from(MoreActivity.this).inflate(R.layout.select_way, null);
		MessageDialog.Builder builder = new MessageDialog.Builder(MoreActivity.this)
			.setView(view)
			.setTitle("帐号管理").setNegativeButton("取消", null);
		final MessageDialog choiceDialog = builder.show();
		
		ListView lv = (ListView) view.findViewById(R.id.lv_select_way);
		// List position matters: 0 asks to confirm logout, 1 asks to confirm relogin, 2 opens
		// FindPWDActivity under the label from AppConfig.getPasswordActionLabel, and 3 opens
		// ModifyPersonalInfoActivity.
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
					Intent intent = new Intent(MoreActivity.this, FindPWDActivity.class);
					startActivity(intent);
					break ;
				}
				// This case falls through into default, which only breaks, so opening the activity
				// is its only effect.
				case 3 : {
					Intent intent = new Intent(MoreActivity.this, ModifyPersonalInfoActivity.class);
					startActivity(intent);
				}
				default : {
					break ;
				}
			}
			}
		});
	}
	
	/**
	 * The positive button clears and saves the stored account, then calls AppConfig.gotoLogin.
	 */
	final void showLogoutConfirm() {
		
		String phone = AppConfig.maskText(HttpRequest.primaryPhone, 4, "*") ;
		
		MessageDialog.Builder builder = new MessageDialog.Builder(MoreActivity.this);
		
		builder.setTitle("提示")
			.setMessage("注销登录之后，程序还会自动清除掉手机中保存的登录信息，下次您可以手动进行登录，确认要注销登录吗？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					
					// The fields are reset before ParamStore.save so that the stored copy already
					// reflects the logout when gotoLogin opens the login screen. primaryPhone gets
					// UNKNOWN_PHONE, not an empty string.
					HttpRequest.primaryPhone = HttpRequest.UNKNOWN_PHONE;
					HttpRequest.lastPhone = "";
					HttpRequest.rawPhone = "";
					HttpRequest.extraPhone = "";
					ParamStore.save(MoreActivity.this);
					AppConfig.gotoLogin(MoreActivity.this) ;
					
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
				}
		});
		
		builder.create().show();
		
	}
	
	/**
	 * The message shows primaryPhone passed through maskText. Confirming empties primaryPhone and
	 * secondaryPhone and commits AppConfig.getEditor() before startRelogin. Unlike logout, it
	 * leaves lastPhone, rawPhone and extraPhone untouched.
	 */
	final void showReloginConfirm() {
		
		String phone = AppConfig.maskText(HttpRequest.primaryPhone, 4, "*") ;
		
		MessageDialog.Builder builder = new MessageDialog.Builder(MoreActivity.this);
		
		builder.setTitle("提示")
			.setMessage("您当前已使用" + phone + "登录了系统，是否要重新登录？")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					
					HttpRequest.primaryPhone = "";
					HttpRequest.secondaryPhone = "" ;
					
					AppConfig.getEditor().commit();
					AppConfig.startRelogin(MoreActivity.this);
					
				}
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
				}
		});
		
		builder.create().show();
		
	}
	
}
