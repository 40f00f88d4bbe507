/*
 * Calls a remote auth service through a Hessian proxy at ParamConfig.URL, passing a method name
 * and a parameter map. The returned string is read into the given class with the shared Jackson
 * mapper. execute adds signed auth fields first, while executeWithoutAuth sends only the caller's
 * map. The signed timestamp is the local clock corrected by an offset fetched from the server's
 * time call, which itself goes through executeWithoutAuth.
 */
package com.melvenia.loginsdk.net;

import android.text.TextUtils;

import com.caucho.hessian.client.HessianProxyFactory;
import com.melvenia.loginsdk.bean.TimeBean;
import com.melvenia.loginsdk.sdk.AppContext;
import com.melvenia.loginsdk.sdk.SettingDP;
import com.melvenia.loginsdk.util.AESUtils;
import com.melvenia.loginsdk.util.ParamConfig;
import com.melvenia.loginsdk.util.PrintLog;
import com.melvenia.loginsdk.util.Utils;
import com.hisun.op.util.MD5;
import com.hisun.op.ws.auth.IUserAuthHandler;
import com.brinevik.encryptlib.EncryptManager;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public class LoginDao{

	private static boolean hasCheckTime = false;//是否同步了服务器时间
	private static long timeOffset = 0;//客户端和服务器的时间差
	private static final int tryCount=3;//重试次数
	private static int tryindex = 0;
	/**
	 * Until a sync succeeds, each call retries the time call while tryindex is at most tryCount.
	 * That allows four failed attempts shared by all instances, after which the offset stays 0 and
	 * the raw local clock is used.
	 */
	private long getCurrentTimeMillis(){
		if(!hasCheckTime){//没有同步过
			if(tryindex<=tryCount){
				try {
					TimeBean response=executeWithoutAuth( ParamConfig.LOGIN_CHECK_TIME,new HashMap(),TimeBean.class);
					if(response!=null&&response.isSuccess()){
						long currentTime = response.currentTimeMillis;
						// The offset is server time minus local time. With server 1000500 and
						// local 1000000 it is 500, and 500 is added to every later timestamp.
						timeOffset =  currentTime- System.currentTimeMillis();
						hasCheckTime = true;
					}else {
						tryindex++;
					}
				} catch (Exception e) {
					e.printStackTrace();
					tryindex++;
				}
			}	
		}
		return System.currentTimeMillis() + timeOffset;
		
	}
	
	private ObjectMapper mapper = null;
	
	public LoginDao(){
		mapper = JsonHelp.getMapperInstance(false);
	}
	
	public  HashMap addAuthInfo(){
		HashMap map = new HashMap();
		String app_id = SettingDP.getAppId();
		String app_key = SettingDP.getAppKey();
		long timestamp = getCurrentTimeMillis();
		
		// The signature is MD5 over the app id, key and timestamp concatenated. The key itself is
		// never put in the map.
		String value = new StringBuffer(app_id).append(app_key).append(timestamp).toString();
		String md5str = MD5.getInstance().getMD532(value);
		
		map.put("app_id", app_id);
		map.put("timestamp", timestamp);
		map.put("md5str", md5str);
		
		map.put("channel_id", SettingDP.getChannelId());
		
		map.put("version", SettingDP.getVersion());
		
		// An empty IMEI is sent as an empty string; otherwise it is encrypted with the user key.
		if (TextUtils.isEmpty(Utils.getIMEI(AppContext.getContext()))) {
			map.put("deviceid", "");
		} else {
			map.put("deviceid", AESUtils.encrypt(EncryptManager.getUserKey(), Utils.getIMEI(AppContext.getContext())));
		}
		
		// loginType is the lowercase enum name, such as wifi or cmnet.
		map.put("loginType", NetworkHelp.getNetworkType(AppContext.getContext()).toString().toLowerCase());
		map.put("ua", NetworkHelp.getUserAgent());
		
		return map;
	}
	
	
	public <T> T execute(String method,HashMap parseHashMap,Class<T> c) throws Exception{
		HashMap hashMap = addAuthInfo();
		// Caller entries go in after the auth fields, so a caller key with the same name replaces
		// the auth value.
		if(parseHashMap!=null&&parseHashMap.size()!=0){
			hashMap.putAll(parseHashMap);
		}
		T result = null;
		PrintLog.i("resultValue", new StringBuilder().append(method).append("：").append(ParamConfig.URL).toString());

		result = this.executeUtil(method,hashMap, c);

		return result;
	}
	
	public <T> T executeWithoutAuth(String method,HashMap parseHashMap,Class<T> c) throws Exception{
		HashMap hashMap = new HashMap();
		if(parseHashMap!=null&&parseHashMap.size()!=0){
			hashMap.putAll(parseHashMap);
		}
		T result = null;
		result = this.executeWithoutAuthUtil(method, hashMap, c);

		return result;
	}
	
	private <T> T executeUtil(String method,HashMap param,Class<T> c) throws Exception{
		T result = null;
		HessianProxyFactory factory = new HessianProxyFactory();
		IUserAuthHandler callback = (IUserAuthHandler)factory.create(IUserAuthHandler.class, ParamConfig.URL);
		String content = callback.execute(method,param);
		PrintLog.i("resultValue", new StringBuilder().append(method).append("：").append(content).toString());
		result = (T)mapper.readValue(content, c);
		return result;
	}
	private <T> T executeWithoutAuthUtil(String method,HashMap param,Class<T> c) throws Exception{
		T result = null;
		HessianProxyFactory factory = new HessianProxyFactory();
		// Only this unauthenticated path sets a 30 s read timeout; executeUtil keeps the factory
		// default.
		factory.setReadTimeout(30000);
		IUserAuthHandler callback = (IUserAuthHandler)factory.create(IUserAuthHandler.class, ParamConfig.URL);
		String content = callback.execute(method,param);
		result = (T)mapper.readValue(content, c);
		return result;
	}
	
}
