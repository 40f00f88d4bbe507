/*
 * Turns a request exception into a failed ResponseBean with a user message and an errorCode. The
 * code is 1 for no network or a refused host connection, 2 for timeouts and other socket or
 * protocol errors, and 0 for anything else.
 */
package com.melvenia.loginsdk.exception;

import android.content.Context;
import android.util.Log;

import com.melvenia.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.net.NetworkHelp;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class ExceptionManage {
	
	
	public static ResponseBean getResponseBean(Context context,Exception ex){
	
		Log.i("resultValue", Log.getStackTraceString(ex));
		
		int code = 2;
		String value = "";
		// Network state is checked before the exception type, so with no network every exception
		// maps to code 1.
		if (NetworkHelp.getNetworkType(context) == NetworkTypeEnum.NONE) {
			value = "网络还没连接呢，请检查网络~";
			code =1;
		} else if (ex instanceof HttpHostConnectException) {
			value = "网络还没连接呢，请检查网络~";
			code =1;
		} else if (ex instanceof ConnectTimeoutException) {
			value = "咦，网络好像不给力，请稍后重试~";
		} else if (ex instanceof SocketTimeoutException) {
			value = "咦，网络好像不给力，请稍后重试~";
		} else if (ex instanceof ClientProtocolException) {
			value = "咦，网络好像不给力，请稍后重试~";
		}else if (ex instanceof SocketException) {
			value = "咦，网络好像不给力，请稍后重试~";
		}else {
			code = 0;
			value = "[202]关键时刻掉链子了，程序猿正在努力修补中！";
		}
		
		ResponseBean responseBean  = new ResponseBean(1, value,null);
		responseBean.errorCode = code;
		return responseBean;
	}
}
