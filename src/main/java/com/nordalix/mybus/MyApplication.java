/*
 * Application entry point that registers the crash handler and then starts push messaging when the
 * process starts, each in its own try block so that an exception in the first does not stop the
 * second.
 */
package com.nordalix.mybus;

import android.app.Application;
import android.util.Log;

import com.nordalix.mybus.utils.CrashHandler;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
	   @Override
	    public void onCreate() {
	       Log.d("JPush", "[MyApplication] onCreate");
	        super.onCreate();
	        
	        try {
	        	CrashHandler crashHandler = CrashHandler.getInstance();
	        	// 注册crashHandler
	        	crashHandler.init(getApplicationContext());
	        } catch (Exception ex) {
	        }

	        
	       try {
	        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
	        JPushInterface.init(this);     		// 初始化 JPush
	       } catch (Exception ex) {}
	    }

}
