/*
 * Static settings and helpers for a statistics agent. They cover timing constants, a shared
 * background Handler, app key and secret read from manifest meta-data, permission and network
 * checks, the server URL and a timestamp formatter. Loading the class starts the worker thread, so
 * every caller of getHandler posts to that one thread's queue. The key and secret lookups log
 * through Logger and fall back to built-in defaults instead of throwing.
 */
package com.zenvira.android.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.zenvira.android.StatsApi;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AgentConfig {
  
  /**
   * Shared formatter behind getTimestamp. The pattern gives 14 digits, year through seconds, in
   * the device's default time zone.
   */
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
  
  public static final Long timeout = 15000l;

  //20分钟
  public static long cacheExpiry = 1000 * 60 * 20; // In milliseconds

  // Time between two reports of TimerService, in milliseconds.
  public static long sendInterval = 1000 * 60 * 5;

  private static Handler workHandler;
  
  public static Handler getHandler()
  {
	  return workHandler;
  }
  

  static {
    // Runs once at class load: starts a HandlerThread named MobileAgent and binds workHandler to
    // its Looper. Work posted through getHandler therefore runs in order on that one background
    // thread.
    final HandlerThread handlerThread = new HandlerThread("MobileAgent");
    handlerThread.start();
    workHandler = new Handler(handlerThread.getLooper());
  }

  /**
   * Returns this package's APPKEY meta-data, or the built-in default when that entry is absent.
   * Any exception is caught and logged and also yields the default. That includes a manifest with
   * no meta-data at all, where metaData is null.
   */
  public static String getAppKey(Context ctx) {
    String appKey = "00000000000000000000000000000000";
    try
    {
    	ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        if(null != ai)
        {
            Bundle bundle = ai.metaData;
            String tmpKey = bundle.getString("APPKEY");
            if(null != tmpKey)
            {
            	appKey = tmpKey;
            }
            else
            {
              Logger.info("MobileAgent", "Could not read APPKEY meta-data from AndroidManifest.xml.");
            }
        }
    }      
    catch (Exception e) {
    	Logger.info("MobileAgent", "Could not read APPKEY meta-data from AndroidManifest.xml.");
	}
    
    return appKey;
  }
  
  public static boolean hasPermission(Context context, String permission)
  {
    PackageManager pm = context.getPackageManager();
    return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

  }
  
  public static String getServerUrl()
  {
    return "http://" + StatsApi.getServerUrl() + "/MobileAgentServer/";
  }
  /**
   * Same lookup and fallbacks as getAppKey, for the APPSECRET entry.
   */
  public static String getAppSecret(Context ctx) {
	    String appSecret = "00000000000000000000000000000000";
	    try
	    {
	    	ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
	        if(null != ai)
	        {
	            Bundle bundle = ai.metaData;
	            String tmpKey = bundle.getString("APPSECRET");
	            if(null != tmpKey)
	            {
	            	appSecret = tmpKey;
	            }
	            else
	            {
	              Logger.info("MobileAgent", "Could not read appSecret meta-data from AndroidManifest.xml.");
	            }
	        }
	    }      
	    catch (Exception e) {
	    	Logger.info("MobileAgent", "Could not read appSecret meta-data from AndroidManifest.xml.");
		}
	    
	    return appSecret;
	  } 
  
  public static boolean isEnabled()
  {
		return true;
  }
  
  /**
   * Returns {type, subtype}, both starting as "Unknown". Without ACCESS_NETWORK_STATE or a
   * ConnectivityManager nothing is checked. A connected Wi-Fi network (type 1) wins and leaves the
   * subtype "Unknown". Otherwise a connected mobile network (type 0) gives "2G/3G" plus its
   * subtype name. If neither is connected, both stay "Unknown".
   */
  public static String[] getNetworkType(Context context)
  {
  	String[] info = {"Unknown", "Unknown"};
        if(context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
            info[0] = "Unknown";
        else
        {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager conManager = (ConnectivityManager)context.getSystemService("connectivity");
            if(conManager == null)
            {
                info[0] = "Unknown";
            } else
            {
                NetworkInfo obj = conManager.getNetworkInfo(1);
                if(obj != null && obj.getState() == NetworkInfo.State.CONNECTED)
                    info[0] = "Wi-Fi";
                else
                {
                    NetworkInfo mobile = conManager.getNetworkInfo(0);
                    if(mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                    {
                        info[0] = "2G/3G";
                        info[1] = mobile.getSubtypeName();
                    }
                }
            }
        }
        return info;
  }

  /**
   * Each report opens a fresh connection: connection reuse is turned off before a request.
   */
  public static void configureRequest() {
    // This is a JVM-wide system property, so it affects every HTTP connection the process opens
    // afterwards, not only the agent's.
    System.setProperty("http.keepAlive", "false");
  }

  public static String getTimestamp() {
    return dateFormat.format(new Date());
  }
}
