/*
 * Holds a server-issued access token, a server clock offset and a validity period, and uses them
 * to sign URLs. setConfig must run before getRedirectUrl, which hashes the token.
 * getRedirectUrlFull first asks SettingConfigBiz for the config and signs the URL only when that
 * call returns true; otherwise it returns null.
 */
package com.melvenia.common.dataprovider;

import android.net.Uri;
import android.text.TextUtils;

import com.melvenia.android.model.bean.fileserver.SettingConfigBean;
import com.melvenia.android.model.biz.SettingConfigBiz;
import com.brinevik.android.help.PrintLog;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;
import com.brinevik.framwork.encrypt.Base64;
import com.brinevik.framwork.encrypt.MD5;

/**
 * 
 * <p>文件名称:SettingConfigDP.java</p>
 */
public class SettingConfigDP {
	private static String token;
	private static long timeOffset;
	private static long invalidTime;
	public static void setConfig(SettingConfigBean bean){
		// The offset is server time minus local time: a server time of 1,000,500 against a local
		// time of 1,000,000 gives 500, and adding it to the local clock yields an estimate of
		// server time.
		setT(bean.time - System.currentTimeMillis());
		// The token is kept decrypted with the user key; an empty result makes needGetToken return
		// true.
		token = AESUtils.decrypt(EncryptManager.getUserKey(), bean.token);
		invalidTime = bean.invalidTime;
	}
	
	public static boolean needGetToken(){
		return TextUtils.isEmpty(token);
	}

	/**
	 * get and set
	 * @param time the t to set
	 */
	public static void setT(long time) {
		timeOffset = time;
	}

	/**
	 * get and set
	 * @return the t
	 */
	public static long getT() {
		return timeOffset;
	}
	
	public static String getToken(){
		return token;
	}
	
	public static long getInvalidTime(){
		return invalidTime;
	}
	
	public static String getRedirectUrl(String restUrl){
		String path = Uri.parse(restUrl).getPath();
    	// The expiry is in seconds. Local 1,000,000 plus offset 500 plus invalidTime 3,599,500
    	// gives 4,600,000 ms, so e=4600.
    	long time = (System.currentTimeMillis()+SettingConfigDP.getT()+SettingConfigDP.getInvalidTime())/1000;
    	MD5 md5 = MD5.getInstance();
    	// The hash covers only the URL path, not the host or query, together with the token and
    	// the expiry.
    	String keyValue = md5.getMD532(token+path+time);
    	// The 16 MD5 bytes encode to 24 Base64 characters ending in "=="; mapping + to -, / to _
    	// and stripping the padding leaves a 22-character URL-safe value.
    	String st =Base64.encode(MD5.hex2byte(keyValue)).replace("+", "-").replace("/", "_").replace("=", "");
    	StringBuilder  builder = new StringBuilder();
    	builder.append(restUrl);
    	// "?" is appended directly, so restUrl is expected to carry no query string of its own.
    	builder.append("?st="+st);
    	builder.append("&e="+time);
    	PrintLog.e("resultValue", "url="+builder.toString());
		return builder.toString();
	}
	
	
	public static String getRedirectUrlFull(String restUrl){
		if(!TextUtils.isEmpty(restUrl)
				&& new SettingConfigBiz().getSettingConfig(false)){
			return getRedirectUrl(restUrl);
		}else
			return null;
	}
}
