/*
 * Shows a screen of optional features and starts the matching screen when one is tapped. onCreate
 * does its wiring only when AppConfig.checkLoggedIn passes: it sets the click listeners and hides
 * the entries whose remote config or city conditions are missing. onClick then dispatches on the
 * view id. The static launch helpers read a config block through NetworkUtils2 and copy every key
 * and value into the started activity's extras, so that activity receives its configuration as
 * strings.
 */
package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.gifsep.sdk.SDKCMActivity;
import com.brinevik.android.sdk.HdmManager;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BaseActivity;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybus.zuoche.JiangLiController;
import com.nordalix.mybus.zuoche.ZuoCheJiangLiActivity;
import com.nordalix.mybusfj.R;

import java.util.Map;

public class HaoWanActivity extends BaseActivity implements View.OnClickListener, DataCallback{
	private View zuocheView;
	private View yaoyiyaoView;
	private View dongmanView;
	private View hekaView;
	private View lahuoView;
	private View custombusView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.initActivity(savedInstanceState,null);
		// Must run before setContentView, since Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.haowan);
        // When not logged in, the layout still shows, but no listener is set and every entry keeps
        // its layout default visibility.
        if (AppConfig.checkLoggedIn(this)){
        	this.initTitleBar();
			this.zuocheView = findViewById(R.id.ll_zuoche);
			this.zuocheView.setOnClickListener(this);
			// The entry is shown only when its config block exists. A non-empty title or msg
			// replaces the layout text, and any error keeps the defaults.
			if (NetworkUtils2.hasConfig(JiangLiController.configXml)){
				this.zuocheView.setVisibility(View.VISIBLE);
				try{
					String title = NetworkUtils2.getConfigValue(JiangLiController.configXml, "title");
					String msg = NetworkUtils2.getConfigValue(JiangLiController.configXml, "msg");
					if (!title.equals("")) ((TextView) this.findViewById(R.id.tv_zuoche_title)).setText(title);
					if (!msg.equals("")) ((TextView) this.findViewById(R.id.tv_zuoche_msg)).setText(msg);
				}catch(Exception ex){					
				}
			}else{
				this.zuocheView.setVisibility(View.GONE);
			}
			this.yaoyiyaoView = findViewById(R.id.ll_yaoyiyao);
			this.yaoyiyaoView.setOnClickListener(this);
			if (NetworkUtils2.hasConfig("com.nordalix.mybus.YaoYiYaoActivity")){
				this.yaoyiyaoView.setVisibility(View.VISIBLE);
			}else{
				this.yaoyiyaoView.setVisibility(View.GONE);
			}
			this.custombusView = findViewById(R.id.ll_custombus);
			this.custombusView.setOnClickListener(this);
			// Custom bus appears only when both dedicatedCity and isECardCity hold; every other
			// case hides it.
			if (MainTabHostActivity.dedicatedCity){
				if (MainTabHostActivity.isECardCity()){
					this.custombusView.setVisibility(View.VISIBLE);
				}else{
					this.custombusView.setVisibility(View.GONE);
				}
			}else{
				this.custombusView.setVisibility(View.GONE);
			}
			// These three entries are always clickable and are not gated by config.
			this.dongmanView = findViewById(R.id.ll_dongman);
			this.dongmanView.setOnClickListener(this);
			this.hekaView = findViewById(R.id.ll_heka);
			this.hekaView.setOnClickListener(this);
			this.lahuoView = findViewById(R.id.ll_lahuo);
			this.lahuoView.setOnClickListener(this);						
		}
	}
	
	/** Opens this screen (the main screen does so on actionHaoWan). */
	public static void showHaoWan(Context context){
		context.startActivity(new Intent(context, HaoWanActivity.class));
	}

	//获取YaoYiYaoActivity配置中的clickUrl属性
	public static String getClickUrl(Context context){
		try{
			Map<String,String> tagParams = NetworkUtils2.getConfigValues("com.nordalix.mybus.YaoYiYaoActivity");
			if (tagParams!=null && tagParams.size()>0){
				Object[] keys = tagParams.keySet().toArray();
				for(int i=0; i<keys.length; i++){
					String key = (String) keys[i];
					if (key.equals("clickUrl")){
						return tagParams.get(key);
					}
				}    	
			}
		}catch(Exception ex){			
		}
		return "";
	}
	
	/**
	 * The activity's class name doubles as the config key. With no config the activity still
	 * starts, with an empty bundle.
	 */
	public static void startYaoYiYao(Context context){
		Map<String,String> tagParams = NetworkUtils2.getConfigValues("com.nordalix.mybus.YaoYiYaoActivity");
		Intent actIntent = new Intent(context, YaoYiYaoActivity.class);
		Bundle bundle = new Bundle();
		if (tagParams!=null && tagParams.size()>0){
			Object[] keys = tagParams.keySet().toArray();
			for(int i=0; i<keys.length; i++){
				String key = (String) keys[i];
				bundle.putString(key, tagParams.get(key));
			}							
		}
		actIntent.putExtras(bundle);
		context.startActivity(actIntent);
	}
	
	public static void startZuoCheJiangLi(Context context){
		// Same pattern as startYaoYiYao, keyed by ZuoCheJiangLiActivity's class name, with every
		// config value passed as a string extra.
		Map<String,String> tagParams = NetworkUtils2.getConfigValues("com.nordalix.mybus.zuoche.ZuoCheJiangLiActivity");
		Intent actIntent = new Intent(context, ZuoCheJiangLiActivity.class);
		Bundle bundle = new Bundle();
		if (tagParams!=null && tagParams.size()>0){
			Object[] keys = tagParams.keySet().toArray();
			for(int i=0; i<keys.length; i++){
				String key = (String) keys[i];
				bundle.putString(key, tagParams.get(key));
			}							
		}
		actIntent.putExtras(bundle);
		context.startActivity(actIntent);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ll_zuoche){
			startZuoCheJiangLi(this);
		} else if (v.getId() == R.id.ll_yaoyiyao){
			startYaoYiYao(this);
		} else if (v.getId() == R.id.ll_dongman){
			Bundle bundle = new Bundle();
			// The dongman entry hands the primary phone to HdmManager as "login_phone".
			bundle.putString("login_phone", HttpRequest.getPrimaryPhone());
			HdmManager.start(this, bundle);
		} else if (v.getId() == R.id.ll_custombus){
			MainTabHostActivity.openCustomBus(this);
		} else if(v.getId() == R.id.ll_heka){
			Intent actIntent = new Intent(this, SDKCMActivity.class);
			Bundle bundle = new Bundle();
		    // The heka screen receives empty push and content fields and only the login phone.
		    bundle.putString("push_id", "");
		    bundle.putString("content_id", "");
		    bundle.putString("content_name", "");
		    bundle.putString("login_phone", HttpRequest.getPrimaryPhone());
			actIntent.putExtras(bundle);
			this.startActivity(actIntent);
		} else if(v.getId()==R.id.ll_lahuo){
			new Intent();
			Intent it = null;
			PackageManager pm = null;
			try{
				pm = getPackageManager();
				// getLaunchIntentForPackage returns null when that package is not installed, which
				// selects the browser fallback below.
				it = pm.getLaunchIntentForPackage("com.nordalix.logistics");
			}catch(Exception ex3){
			}
			try{
				if (it!=null){					
					startActivity(it);
				}else{
					String url = "";
					// appShareUrl is used unless it is empty, in which case the download URL is
					// opened.
					if (AppConfig.appShareUrl.equals("")) url = AppConfig.appDownloadUrl;
					else url = AppConfig.appShareUrl;
					Uri myUri = Uri.parse(url);
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, myUri);    					
                    // A failure to start either target is swallowed, so the tap then does nothing.
                    startActivity(intent);
				}
			}catch(Exception ex4){
			}
		}
	}

}
