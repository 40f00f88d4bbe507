/*
 * Drives a one-line notice banner on an activity. The constructor wires three views, and resume()
 * starts a RotationTask thread that posts message 1 to TitleHandler every five seconds; the
 * handler steps the static currentIndex through NewsTitleService.newsList, showing each item's
 * name and then the activity title before starting over. Clicks on the text or the image act on
 * whatever item currentIndex points at through handleItemClick, or open the portal page when the
 * title is showing. The static open* and downloadApp helpers carry out an item's link by its kind
 * and are public, so they can also be called from elsewhere.
 */
package com.nordalix.mybus.defines;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.sdk.HdmManager;
import com.nordalix.mybus.ActionLogger;
import com.nordalix.mybus.NewsDetailsActivity;
import com.nordalix.mybus.NewsTitleService;
import com.nordalix.mybus.WebViewActivity;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.utils.NetworkUtils2;
import com.nordalix.mybus.utils.ServiceRequester;
import com.nordalix.mybusfj.R;

import java.util.Map;

/**
 * 提示条
 */
public class NotifyBanner {
	/**
	 * Shared by every banner instance and by the click listener; -1 means the activity title is
	 * showing, and any other value is the position in NewsTitleService.newsList of the item on
	 * screen.
	 */
	private static int currentIndex=-1;
	private ImageView notifyImage = null;
	private ImageView notifyIcon = null;
	private MyTextView notifyText = null;
	Activity activity = null;
	/**
	 * stopped is the flag that RotationTask's loop checks, while threadIdle is cleared by that
	 * thread as it runs and set again when it exits, which lets resume() tell whether a rotation
	 * thread is still alive.
	 */
	boolean stopped = false;
	boolean threadIdle = true;

	/**
	 * Handler() binds to the constructing thread's looper, so all view changes happen in
	 * handleMessage on that thread and never on the rotation thread.
	 */
	TitleHandler handler = new TitleHandler();
	
	/**
	 * The activity's layout must contain notify_image, notify (a MyTextView) and notify_iv, or a
	 * cast or a null view fails here. The text and the image share one click behaviour, while the
	 * icon always goes to the portal page.
	 */
	public NotifyBanner(Activity activity) {
		this.activity = activity;
		
		notifyImage =  (ImageView) activity.findViewById(R.id.notify_image);
		notifyText = (MyTextView) activity.findViewById(R.id.notify);
		notifyIcon = (ImageView) activity.findViewById(R.id.notify_iv);
		
		notifyText.setText(activity.getTitle().toString());
		notifyText.setOnClickListener(new NotifyClickListener());
		notifyImage.setOnClickListener(new NotifyClickListener());
		notifyIcon.setOnClickListener(new BannerClickListener(this));
	}

	/**
	 * Advances currentIndex and returns the item's name at that position, or the activity title
	 * when the list is empty or the index has just wrapped; for a two-item list, successive calls
	 * return item 0, item 1, the title, then item 0 again. Any exception falls back to the title.
	 */
	private String nextTitle(){
		String title=activity.getTitle().toString();

		try {
			if ((NewsTitleService.newsList!=null) && (NewsTitleService.newsList.size()>0)){
				currentIndex++;
				if (currentIndex==NewsTitleService.newsList.size()){
					currentIndex=-1;
				}else{
					StationInfo2 nii=NewsTitleService.newsList.elementAt(currentIndex);
					title=nii.getName();
				}
			}
		}catch (Exception e) {
		}
		return title;
	}
	/**
	 * Each call starts a new thread; resume() calls it only while threadIdle is true.
	 */
	private void startRotation(){
		Thread thread2 = new Thread(new RotationTask(this));
		String name = "动画线程";
		thread2.setName(name);
		thread2.start();
	}

	/**
	 * Dispatches on getDistrict(): "2"/"12" opens the detail screen, "3"/"13"/"93" opens a URL or
	 * an APK download prompt, "4"/"14"/"94" opens the dialer, and "5"/"15"/"95" opens an in-app or
	 * external target; other values only run the logging steps. Type 3, a banner click, also
	 * stores the item, which must then be a NewsItem, and logs an action. Any exception ends the
	 * method silently.
	 */
	public static void handleItemClick(Context activity,StationInfo2 nii,int type){
		try {
			if(type==3){
				String newsTable=AppConfig.getNewsTableName();
				AppConfig.addRecordToBlob(activity, (NewsItem) nii, nii.getKind() == AppConfig.routeSortByDistance ? AppConfig.getNewsTableQuanguo() : newsTable, AppConfig.getNewsHistoryTable());
				new ActionLogger(activity).sendAction(AppConfig.newTipCheckedAction);
			}
			// A click is reported to the server only for items with a positive id.
			if (nii.getStationId()>0){
				new ServiceRequester().sendBusQuery(activity,nii.getStationId(),type,nii.getKind());
				Log.i("MyBus","上传了广告或资讯点击统计:"+nii.getStationId());
			}
			if (nii.getDistrict().equals("2")||nii.getDistrict().equals("12")) {
        		// When getCity() is "1" (a NewsItem's loginFlag) and no phone value is stored,
        		// registration opens instead of the item.
        		if (nii.getCity().equals("1")&&!HttpRequest.hasPhoneValue()){
					AppConfig.openRegisterActivity(activity);
				}else{
					// The detail screen receives the item id as a serialized SingleIntRecord under
					// CommonParam, plus a server address chosen by getKind() in the same way as
					// the storage table above.
					SingleIntRecord sir=new SingleIntRecord();
					sir.setValue(nii.getStationId());
	        		Intent intent=new Intent();
	        		intent.putExtra("CommonParam", sir.toBytes());
	        		String serverUrl=nii.getKind() == AppConfig.routeSortByDistance ? AppConfig.httpServerUrl : AppConfig.cityServerUrl;
	        		intent.putExtra("server_address", serverUrl);
	        		intent.setClass(activity, NewsDetailsActivity.class);
	            	activity.startActivity(intent);
				}
            }else if (nii.getDistrict().equals("3")||nii.getDistrict().equals("13")||nii.getDistrict().equals("93")) {
        		try {
        			if (nii.getCity().equals("1")&&!HttpRequest.hasPhoneValue()){
        				AppConfig.openRegisterActivity(activity);
        			}else if (!nii.getCode().trim().equals("")){
            			String url=nii.getCode().trim();
            			if(!url.startsWith("http")){
            				url="http://"+url;
            			}
            			if (url.toLowerCase().endsWith(".apk")){
            				downloadApp(activity,url);
            			}else{
                			openUrl(activity,url);
            			}
            		}
			    } catch (Exception e) {
				    e.printStackTrace();
			    } 
            }else if (nii.getDistrict().equals("4")||nii.getDistrict().equals("14")||nii.getDistrict().equals("94")) {
	    		try {
	    			if (!nii.getCode().trim().equals("")){
	        			// ACTION_DIAL only fills in the number, so the user still places the call;
	        			// any failure is ignored.
	        			activity.startActivity(new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:" + nii.getCode().trim()))); 
	        		}
			    } catch (Exception e) {
			    }
			}else if (nii.getDistrict().equals("5")||nii.getDistrict().equals("15")||nii.getDistrict().equals("95")) {
    			try {
    				String url=nii.getCode().trim();
    				if (!url.equals("")){
    					openTarget(activity,url);
    	    		}
    			}catch (Exception e) {
			    } 
            }
		}catch (Exception e) {
		}
	}
	/**
	 * The target name is first tried as a class in this app. If loading fails, it is treated as a
	 * package name and that package's launch intent is used; that intent is null when no such
	 * package is installed, and then nothing opens. The URL's query parameters, the two phone
	 * values, and the city code and name (empty when unset) are passed as extras.
	 */
	public static void openTarget(Context activity,String url){
		String className=NetworkUtils2.parseTargetName(url);
		Map<String, String> dataMap=NetworkUtils2.parseParams(url);
		Intent intent = new Intent(); 
		Class cls=null;
		try {
			cls=Class.forName(className);
		} catch (Exception e) {
			// not a class in this app: try launching an installed package of that name
			try {   
				intent = activity.getPackageManager().getLaunchIntentForPackage(className);   
			} catch (Exception e1) {   
				e1.printStackTrace();   
				intent = null;
			}   
		}
		if(intent!=null){
			try{
				Bundle bundle=new Bundle();
				if (dataMap.size()>0){
					Object[] keyArrays=dataMap.keySet().toArray();  
				    for(int i=0;i<keyArrays.length;i++){  
				    	String key=(String)keyArrays[i];
				    	String data=dataMap.get(key);
				    	bundle.putString(key, data);
				    } 
				}
		    	bundle.putString("login_phone", HttpRequest.getPrimaryPhone());
		    	bundle.putString("imsi", HttpRequest.getSecondaryPhone());
		    	if(AppConfig.cityCode!=null){
		    		bundle.putString("citycode", AppConfig.cityCode);
		    	}else{
		    		bundle.putString("citycode", "");
		    	}
		    	if(AppConfig.selectedCityName!=null){
		    		bundle.putString("cityname", AppConfig.selectedCityName);
		    	}else{
		    		bundle.putString("cityname", "");
		    	}
				intent.putExtras(bundle); 
				// This one target is started through HdmManager.start with the bundle instead of
				// through an activity intent.
				if(className.equals("com.brinevik.android.sdk.HdmManager")){
					HdmManager.start(activity,bundle); 
				}else{
					// FLAG_ACTIVITY_NEW_TASK lets the start work from a Context that is not an
					// activity; setClass is skipped for a package's launch intent, which already
					// carries its component.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if(cls!=null){
						intent.setClass(activity, cls); 
					}
					activity.startActivity(intent);
				}
			}catch (Exception e2) {
				e2.printStackTrace();
			}
			
		}
	}
	/**
	 * Every openUrl call, including the banner's and the download dialog's, shows the page inside
	 * WebViewActivity rather than in an external browser.
	 */
	public static void openUrl(Context activity,String url){
		openWebView(activity,url);
	}
	/**
	 * Prepares the URL the same way as openWebView but hands the result to whatever app handles
	 * ACTION_VIEW.
	 */
	public static void openInBrowser(Context activity,String url){
		try{
			String paramedUrl=url;
			if (!paramedUrl.toLowerCase().startsWith("http")){
				paramedUrl="http://"+paramedUrl;
			}
			// For city codes starting with "079", a known secondary phone is appended as the phx
			// parameter; a null cityCode throws here, and the catch leaves the page unopened.
			if (AppConfig.cityCode.startsWith("079")&&!HttpRequest.secondaryPhone.equals(HttpRequest.UNKNOWN_PHONE)){
        		paramedUrl=AppConfig.appendQueryParam(paramedUrl,"phx="+HttpRequest.secondaryPhone);
        	}
			Uri uri = Uri.parse(paramedUrl);
			activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
    	}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void openWebView(Context activity,String url){
		try{
			String paramedUrl=url;
			if (!paramedUrl.toLowerCase().startsWith("http")){
				paramedUrl="http://"+paramedUrl;
			}
			if (AppConfig.cityCode.startsWith("079")&&!HttpRequest.secondaryPhone.equals(HttpRequest.UNKNOWN_PHONE)){
        		paramedUrl=AppConfig.appendQueryParam(paramedUrl,"phx="+HttpRequest.secondaryPhone);
        	}
			Intent intent=new Intent();
    		intent.putExtra("HomeUrl", paramedUrl);
    		intent.setClass(activity, WebViewActivity.class);
        	activity.startActivity(intent);
    	}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only asks for confirmation: on confirm, DownloadConfirmListener opens the URL through
	 * openUrl, and cancel does nothing.
	 */
	public static void downloadApp(Context activity,final String url){
		MessageDialog.Builder dlg=new MessageDialog.Builder(activity);
		dlg.setMessage("准备开始下载应用,请确认...");
		dlg.setPositiveButton("确认", new DownloadConfirmListener(activity,url));
		dlg.setNegativeButton("取消", new CancelListener());
		dlg.create().show();
	}
	
	public void setNotifyText(String title) {
		notifyText.setText(title);
	}
	
	public void setNotifyVisibility(int v) {
		notifyText.setVisibility(v);
	}

	/**
	 * Clearing stopped before the threadIdle check lets a rotation thread that is still running
	 * keep going instead of a second one being started.
	 */
	public void resume() {
		stopped = false;
		if (threadIdle)
			startRotation();
	}

	/**
	 * Only sets the flag; the rotation thread sees it at its next loop check, up to five seconds
	 * later, and may post one more update first.
	 */
	public void pause() {
		stopped = true;
	}
	
	/**
	 * Acts on the item currently on screen. An index past the end, which can happen if the list
	 * has shrunk since the last update, resets to the title state and opens the portal page;
	 * otherwise the item goes to handleItemClick as type 3. While the title is showing, the portal
	 * page opens only if it is set.
	 */
	private class NotifyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			if (currentIndex>-1){
				if (currentIndex>=NewsTitleService.newsList.size()){
					currentIndex=-1;
					openUrl(activity,AppConfig.portalPageUrl);	
				}else{
					StationInfo2 nii=NewsTitleService.newsList.elementAt(currentIndex);	
					handleItemClick(activity,nii,3);
				}
			}else{
				if(null != AppConfig.portalPageUrl){
					openUrl(activity,AppConfig.portalPageUrl);
				}
			}
		}

	}

	class TitleHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) { 
			// Each message 1 moves one step through the list, and after the last item the index
			// returns to -1 so the activity title shows for one period; with items A and B, the
			// banner shows A, B, the title, A, and so on. An empty or null list keeps the title,
			// and the image view is hidden in every branch.
			switch (msg.what) { 
			case 1: 
				try {
					if ((NewsTitleService.newsList!=null) && (NewsTitleService.newsList.size()>0)){
						currentIndex++;
						if (currentIndex>=NewsTitleService.newsList.size()){
							currentIndex=-1;
							notifyImage.setVisibility(View.GONE);
							notifyText.setVisibility(View.VISIBLE);
							notifyText.setText(activity.getTitle().toString());
						}else{
							StationInfo2 nii=NewsTitleService.newsList.elementAt(currentIndex);
							notifyText.setText(nii.getName());
							notifyImage.setVisibility(View.GONE);
							notifyText.setVisibility(View.VISIBLE);
						}
					}else{
						notifyImage.setVisibility(View.GONE);
						notifyText.setVisibility(View.VISIBLE);
						notifyText.setText(activity.getTitle().toString());
					}
				}catch (Exception e) {
				}
				break; 
			} 
			
		} 
	}

}
