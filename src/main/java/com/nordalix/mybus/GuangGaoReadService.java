/*
 * Fetches ad records in the background and caches their images. onStartCommand decodes the request
 * from the intent extra and posts RequestRunnable, which runs an HttpRequest of type 155 on a new
 * thread. The reply comes back through onData or onStatus, which store the bytes and post
 * ResponseHandler. ResponseHandler builds an AdImageLoader and starts it through an AsyncTask that
 * launches yet another thread. The loader parses the reply, loads or downloads each image, and
 * appends records that have an image to the static adList, which matchAds searches later; the
 * intent's flag decides whether a second request follows or the service broadcasts and stops.
 */
package com.nordalix.mybus;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.defines.StationInfo2;
import com.nordalix.mybus.defines.StationInfoList;
import com.nordalix.mybus.defines.StationList;
import com.nordalix.mybus.defines.StationRecord;
import com.nordalix.mybus.net.HttpRequest;

import java.util.Vector;

public class GuangGaoReadService extends Service implements DataCallback{
	/**
	 * Shared by every instance and thread: AdImageLoader appends records whose icon loaded, and
	 * matchAds reads them. Vector synchronizes single calls, not the loops over it. Nothing here
	 * removes entries.
	 */
	public static Vector<StationInfo2> adList = new Vector<StationInfo2>();
	/**
	 * Every entry that has ever been requested from cityServerUrl is kept here, so filterNewAds
	 * skips it on later starts. Nothing in this class removes entries.
	 */
	public static StationInfoList shownAds = new StationInfoList();
    /**
     * Created while the service is constructed on the main thread, so every post below runs on the
     * main thread.
     */
    private Handler handler = new Handler();
    HttpRequest netTask = null;
	int callbackType;
	/**
	 * Written by whichever callback fired last and read by AdImageLoader on its own thread;
	 * onStatus sets it to null.
	 */
	byte[] responseData;
	AdImageLoader imageLoader;
	Runnable responseHandler = new ResponseHandler(this);
    private StationInfoList requestParams;
    Runnable requestRunnable = new RequestRunnable(this);
    /**
     * Replaced in onStartCommand. Values "2" and "3" add an httpServerUrl pass; anything else does
     * a single cityServerUrl pass.
     */
    public String readServerFlag = "1";
    /**
     * Also marks the pass for flag "3": while it still holds httpServerUrl, the loader issues the
     * second request instead of stopping.
     */
    public String serverUrl = AppConfig.cityServerUrl;

    @Override
    public IBinder onBind(Intent intent) {
    	Log.i("MyBus","服务onBind");    	
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.i("MyBus","服务onStartCommand");    	
    	try{
    		byte[] generalParamVector = intent.getByteArrayExtra("GeneralParamVector");
    		readServerFlag = intent.getStringExtra("ReadServerFlag");
    		// A missing or empty flag falls back to "1", so a plain start does one filtered
    		// request and then stops.
    		if (readServerFlag==null || readServerFlag.equals("")) readServerFlag = "1";
    		// Kept for the whole run because the second pass filters it again and
    		// sendResultBroadcast sends it back out.
    		requestParams = StationInfoList.fromBytes(generalParamVector);
    		// Flags "2" and "3" first send the full, unfiltered request to httpServerUrl. Any
    		// other flag goes straight to cityServerUrl with only entries not already in shownAds.
    		if (readServerFlag.equals("2") || readServerFlag.equals("3")){
        		serverUrl = AppConfig.httpServerUrl;
        		netTask = new HttpRequest(serverUrl, 155, requestParams, this);
        		handler.post(requestRunnable);
        	}else{
        		serverUrl = AppConfig.cityServerUrl;
        		StationInfoList tmp = filterNewAds(requestParams);
        		// When every entry is already in shownAds, no request is posted and nothing
        		// further happens for this start.
        		if (tmp.getStations().size()>0){
        			// Entries are recorded as shown before the request runs, so even a failed
        			// request keeps them out of later filters.
        			shownAds.getStations().addAll(tmp.getStations());
        			netTask = new HttpRequest(serverUrl, 155, tmp, this);
            		handler.post(requestRunnable);
        		}
        	}
    	}catch(Exception ex){    		
    	}
        return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Keeps request order and returns entries with no match in shownAds on equal index and
     * case-sensitive equal name. Example: request [(3,"A"),(4,"B")] against shownAds [(3,"A")]
     * gives [(4,"B")]. Duplicates inside request both survive, because shownAds does not change
     * during the loop.
     */
    public static StationInfoList filterNewAds(StationInfoList request){
    	StationInfoList result = new StationInfoList();
    	for(int i=0; i<request.getStations().size(); i++){
    		StationInfo request2 = (StationInfo) request.getStations().elementAt(i);
    		boolean exists = false;
    		for(int i1=0; i1<shownAds.getStations().size(); i1++){
        		StationInfo showed1 = (StationInfo) shownAds.getStations().elementAt(i1);
        		if ((showed1.getIndex()==request2.getIndex()) && showed1.getName().equals(request2.getName())){
        			exists = true;
        			break;
        		}
    		}
    		if (!exists) result.getStations().addElement(request2);
    	}
    	return result;
    }
    
  @Override
  public void onCreate() {	  
	  Log.i("MyBus","服务onCreate");
  }

  @Override
  public void onStart(Intent intent, int startId) {
	  Log.i("MyBus","服务onStart");
	  super.onStart(intent, startId);
  }
  
  private void sendResultBroadcast(){
  	Intent intent = new Intent(AppConfig.guangGaoReadAction);
  	Bundle bundle = new Bundle();  
      // The broadcast carries the original request bytes, not the reply; receivers get the results
      // from adList.
      bundle.putByteArray("GeneralParamVector", requestParams.toBytes());
    intent.putExtras(bundle);
    sendBroadcast(intent);
  }	

	//在新线程中执行图片加载
	class ImageLoadTask extends AsyncTask implements Runnable{
		@Override
		protected Object doInBackground(Object... params){
			// The AsyncTask worker only starts a plain Thread, so the loader runs off both the
			// main thread and the task, and the task finishes at once.
			new Thread(imageLoader).start();
			return null;
		}

		@Override
		public void run(){
			// An AsyncTask can be executed only once, which is why ResponseHandler builds a new
			// ImageLoadTask for every reply.
			execute();
		}
	}

	class AdImageLoader implements Runnable{
	   	public void run(){
	   		try{
	    		StationList response = StationList.fromBytes(responseData);
	    		Vector<StationRecord> items = response.getItems();
	    		// Root of external storage as a string; cached images live under
	    		// AppConfig.sdCardDirName below it.
	    		String sdCardDir = Environment.getExternalStorageDirectory()+"";
	    		for(int i=0; i<items.size(); i++){
	   				StationRecord tmp = items.elementAt(i);
	   				try{
	   					String imgUrl = tmp.getZone();
	    		        if(!imgUrl.equals("")){
	    			        Vector<String> urlStringArray = AppConfig.splitTrimmed(imgUrl, "/");
	    			        // The last piece after splitting the URL on "/" names the cached file,
	    			        // so two URLs ending in the same name share one file.
	    			        String imgName = urlStringArray.elementAt(urlStringArray.size()-1);
	    			  		Bitmap bm = null;	    			  		
	    			  		try{
	    			        	String imgFileName = sdCardDir+"/"+AppConfig.sdCardDirName+"/"+imgName;
	    			        	bm = AppConfig.loadBitmapSafe(imgFileName, false);
	    			  		}catch(Exception ex){	    			  			
	    			  			ex.printStackTrace();
	    			  		}	    			        
	    			        // The network is tried only when the cache has no copy, and a
	    			        // downloaded image is written back so the next run reads it from
	    			        // storage.
	    			        if (bm==null){
	    				        bm = AppConfig.loadBitmapSafe(imgUrl, true);
	    				        if (bm!=null){
	    						    String fileName = sdCardDir+"/"+AppConfig.sdCardDirName+"/"+imgName;
	    						    AppConfig.saveBitmapToFile(bm, fileName);
	    				        }
					        }	    			        
	    			        // Stored even when null; the check below then drops the record.
	    			        tmp.setIcon(bm);
	    		        }   			       
	    		        // Records with an empty zone or with no image from either source never
	    		        // reach adList. Each record's failure is caught on its own, so one bad
	    		        // record does not stop the rest.
	    		        if (tmp.getIcon()!=null){
		   					adList.addElement(tmp);
		   				}
	   				}catch(Exception ex1){	    					
	    			}
	   			}
	   		}catch(Exception ex2){		
			}
	    		
	    	// The service finishes for flags "1" and "2", or for "3" once serverUrl has been
	    	// switched to cityServerUrl. Flag "3" on its first pass instead issues a second request
	    	// to cityServerUrl, sending only unseen entries.
	    	if (readServerFlag.equals("1") || readServerFlag.equals("2") || (readServerFlag.equals("3") && serverUrl.equals(AppConfig.cityServerUrl))){
	    		Log.i("MyBus","服务stopSelf");
	       		// Notify first, then broadcast, then stopSelf, so receivers are told while the
	       		// service still runs.
	       		NewsTitleService.checkAuthAndNotify(GuangGaoReadService.this);
	    		sendResultBroadcast();
	    		stopSelf();    	        	
	        }else{
	        	// Switching serverUrl here is what sends the next loader pass for flag "3" into
	        	// the stop branch.
	        	serverUrl = AppConfig.cityServerUrl;
	    		StationInfoList tmp = filterNewAds(requestParams);
	    		if (tmp.getStations().size()>0){
	    			shownAds.getStations().addAll(tmp.getStations());
	    			netTask = new HttpRequest(serverUrl, 155, tmp, GuangGaoReadService.this);
	        		handler.post(requestRunnable);
	    		}
	        }	    	
	    }	    
	}
	
	@Override
	public void onStatus(int type) {		
		callbackType = type;
		responseData = null;
		// Both callbacks come in on the request's thread; posting moves the handling onto the main
		// thread.
		handler.post(responseHandler);		
	}

	@Override
	public void onData(int type, byte[] data) {		
		callbackType = type;
		responseData = data;
		handler.post(responseHandler);
	}
	
	 /**
	  * For each entry the user sees, in order, adds every ad whose sort order equals the entry's
	  * index and whose remark equals its name, ignoring case. An ad that matches several entries
	  * is added once per match. Example: entries [(2,"x")] with ads [(2,"X"),(2,"y")] give
	  * [(2,"X")]. The cast assumes every adList element is a StationRecord.
	  */
	 public static Vector<StationInfo2> matchAds(StationInfoList userSee){
		Vector<StationInfo2> result = new Vector<StationInfo2>();
		Vector<StationInfo> userInfo = userSee.getStations();
		for(int i=0; i<userInfo.size(); i++){
			StationInfo userInfo2 = userInfo.elementAt(i);
			for(int j=0; j<adList.size(); j++){
				StationRecord adInfo = (StationRecord) adList.elementAt(j);
				if ((adInfo.getSortOrder()==userInfo2.getIndex())
						&& (adInfo.getRemark().equalsIgnoreCase(userInfo2.getName()))){
					result.addElement(adInfo);
				}
			}
		}
		return result;		
	 }	 

	/** Runs the prepared request (155) on its own thread. */
	static class RequestRunnable implements Runnable {
		final GuangGaoReadService service;

		RequestRunnable(GuangGaoReadService service) {
			this.service = service;
		}

		public void run() {
			// netTask is read when run() executes, so the thread runs whichever request was
			// assigned last.
			new Thread(service.netTask).start();
		}
	}

	/** The 155 reply (or its failure) is parsed and its images loaded away from the handler's thread. */
	static class ResponseHandler implements Runnable {
		final GuangGaoReadService service;

		ResponseHandler(GuangGaoReadService service) {
			this.service = service;
		}

		public void run() {
			// A fresh loader replaces the field on every reply, and the loader reads responseData
			// only when its thread runs.
			service.imageLoader = service.new AdImageLoader();
			service.new ImageLoadTask().run();
		}
	}
}
