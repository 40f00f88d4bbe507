/*
 * Turns HTTP GET and POST calls into raw strings or Jackson-parsed objects for subclasses. Every
 * request builds a fresh HttpClientHelp, derives an action name from the URL with getAction, and
 * attaches headers from getHeaderMap through setHeaderMap before sending. The iscDN flag both
 * picks the gzip variant of the client call and sets the isGzip header, so the two always agree.
 * The default* methods add logging over the getHttp2String/postHttp2String family. The typed
 * variants then parse the text with the shared mapper, optionally handing the raw text to
 * CacheHelper first. The WhitoutCDN variants follow the same path but construct the client with
 * HttpClientHelp(false).
 */
package com.melvenia.android.base;

import android.text.TextUtils;

import com.melvenia.android.cache2sd.CacheHelper;
import com.melvenia.android.model.cache.dbImpl.CacheDataStrategy;
import com.melvenia.common.dataprovider.AppConfigDP;
import com.melvenia.common.dataprovider.NetworkInfoDP;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.brinevik.android.help.DeviceHelp;
import com.melvenia.loginsdk.net.JsonHelp;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SettingConfig;
import com.brinevik.android.net.HttpClientHelp;
import com.brinevik.android.net.NetworkTypeEnum;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class BaseDao {
	
	/**
	 * Shared Jackson mapper used by every parsing method; it is assigned only in the constructor,
	 * so parsing relies on this constructor having run.
	 */
	protected ObjectMapper mapper = null ;
	
	public BaseDao(){
		mapper = JsonHelp.getMapperInstance(false) ;
	}
	
	/**
	 * Builds a client, sets headers for the URL's action name and returns the raw response text.
	 * When iscDN is true the gzip GET call is used and the URL and response are logged under the
	 * Gzip tag; otherwise plain doGet is used with no logging. Client exceptions propagate
	 * unchanged to the caller.
	 */
	public String getHttp2String(String url,boolean iscDN)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException, RuntimeException {
		HttpClientHelp client = new HttpClientHelp();
		// Headers are set before the GET call so they go out with this request; the same iscDN
		// value drives both the isGzip header and the branch below.
		setHeaderMap(client,getAction(url), iscDN);
		String resultValue = null;
		if(iscDN)
		{
			PrintLog.i("Gzip", url);
			resultValue = client.doGetGzipString(url);
			PrintLog.i("Gzip", url+"##"+resultValue);
		}
		else
		{
			resultValue = client.doGet(url);
		}
		return resultValue;
	}	
	
	/**
	 * Same flow as getHttp2String; the only difference is that the client is constructed with
	 * HttpClientHelp(false).
	 */
	public String getHttp2StringWhitoutCDN(String url,boolean iscDN)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,
			RuntimeException 
	{
		HttpClientHelp client = new HttpClientHelp(false);
		setHeaderMap(client,getAction(url), iscDN);
		String resultValue = null;
		if(iscDN)
		{
			PrintLog.i("Gzip", url);
			resultValue = client.doGetGzipString(url);
			PrintLog.i("Gzip", url+"##"+resultValue);
		}
		else
		{
			resultValue = client.doGet(url);
		}
		return resultValue;
	}
		
		/**
		 * 默认get方式获取数据
		 */
		public String defaultGetString(String url)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException 
		{
		
			PrintLog.i("Gzip", url);
			// Always passes true, so this path uses the gzip GET and sends isGzip=1.
			String result = getHttp2String(url,true);
		
			PrintLog.i("Gzip", url+"##"+result);
			return result;
		}
		
		
		/**
		 * 默认get方式获取数据
		 */
		public String defaultGetStringWhitoutCDN(String url)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException 
		{
		
			PrintLog.i("Gzip", url);
			// Always passes true, taking the gzip branch of the HttpClientHelp(false) client.
			String result = getHttp2StringWhitoutCDN(url,true);
		
			PrintLog.i("Gzip", url+"##"+result);
			return result;
		}
		
		/**
		 * POST counterpart of getHttp2String. When params is non-null it is set on the client; a
		 * null list sends the POST without calling setParams. iscDN selects doPostGzipString
		 * versus doPost and sets the matching isGzip header.
		 */
		public String postHttp2String(String url,ArrayList<NameValuePair> params,boolean iscDN)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			HttpClientHelp client = new HttpClientHelp();
			setHeaderMap(client,getAction(url), iscDN);
			if (null != params)
				client.setParams(params);
			String resultValue = null;
			if(iscDN)
			{
				resultValue = client.doPostGzipString(url);
			}
			else
			{
				resultValue = client.doPost(url);
			}
			return resultValue;
		}	
		
		/**
		 * Identical to postHttp2String except that the client is built with HttpClientHelp(false).
		 */
		public String postHttp2StringWhitoutCDN(String url,ArrayList<NameValuePair> params,boolean iscDN)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			HttpClientHelp client = new HttpClientHelp(false);
			setHeaderMap(client,getAction(url), iscDN);
			if (null != params)
				client.setParams(params);
			String resultValue = null;
			if(iscDN)
			{
				resultValue = client.doPostGzipString(url);
			}
			else
			{
				resultValue = client.doPost(url);
			}
			return resultValue;
		}
		
		
		/**
		 * 默认Post方式获取数据
		 */
		public String defaultPostString(String url, ArrayList<NameValuePair> params)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException 
		{
		
			PrintLog.i("Gzip", url);
			// Always takes the gzip POST branch.
			String result = postHttp2String(url,params,true);

			PrintLog.i("Gzip", url+"##"+result);
			return result;
		}	
		
		
		/**
		 * 默认Post方式获取数据
		 */
		public String defaultPostStringWhitoutCDN(String url, ArrayList<NameValuePair> params)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException 
		{
		
			PrintLog.i("Gzip", url);
			String result = postHttp2StringWhitoutCDN(url,params,true);

			PrintLog.i("Gzip", url+"##"+result);
			return result;
		}	
		
		/**
		 * 默认get获取json
		 */
		public <T> T defaultGet(String urlString, Class<T> clazz)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			PrintLog.i("resultValue", urlString);
			String resultValue = defaultGetString(urlString);;
			PrintLog.i("currentTimeMillis", "1:" + System.currentTimeMillis());
			PrintLog.i("resultValue", resultValue);
			// Parsing happens after logging, so a response that fails to map still appears in the
			// log; Jackson parse and mapping errors reach the caller as IOException subclasses.
			return mapper.readValue(resultValue, clazz);
		}
		
		/**
		 * 默认get获取json
		 */
		public <T> T defaultGet(String urlString, Class<T> clazz,CacheDataStrategy strategy,String loggerName,boolean isCache)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			PrintLog.i("resultValue", urlString);
			
			
			
			String resultValue = defaultGetString(urlString);;
			PrintLog.i("currentTimeMillis", "1:" + System.currentTimeMillis());
			PrintLog.i("resultValue", resultValue);
			
			// The cache step runs before parsing, so CacheHelper receives the raw response text
			// even when readValue below then throws. With isCache false, strategy and loggerName
			// are not used at all.
			if(isCache)
				CacheHelper.cacheHandle(mapper,strategy, resultValue, loggerName);

			return mapper.readValue(resultValue, clazz);
		}
		
		
		/**
		 * 默认get获取json
		 */
		public <T> T defaultGetWhitoutCDN(String urlString, Class<T> clazz)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			PrintLog.i("resultValue", urlString);
			String resultValue = defaultGetStringWhitoutCDN(urlString);;
			PrintLog.i("resultValue", resultValue);
			return mapper.readValue(resultValue, clazz);
		}
		
		/**
		 * 默认get获取json
		 */
		public <T> T defaultGet(String urlString, TypeReference<T> clazz) throws HttpHostConnectException,ConnectTimeoutException,SocketTimeoutException,ClientProtocolException,IOException,RuntimeException{
			PrintLog.i("resultValue", urlString);
			String resultValue = defaultGetString(urlString);;
			PrintLog.i("resultValue", resultValue);
			// TypeReference overload for generic targets such as lists or maps, where a plain
			// Class cannot carry the element types.
			return mapper.readValue(resultValue, clazz);
		}
		
		/**
		 * 默认get获取json
		 */
		public <T> T defaultGet(String urlString, TypeReference<T> clazz,CacheDataStrategy strategy,String loggerName,boolean isCache)
				throws HttpHostConnectException, ConnectTimeoutException,SocketTimeoutException,ClientProtocolException,IOException, RuntimeException {
			PrintLog.i("resultValue", urlString);
			String resultValue = defaultGetString(urlString);;
			PrintLog.i("resultValue", resultValue);
			
			if(isCache)
				CacheHelper.cacheHandle(mapper,strategy, resultValue, loggerName);
			
			return mapper.readValue(resultValue, clazz);
		}		
		
		public <T> T defaultGetWhitoutCDN(String urlString, TypeReference<T> clazz) throws HttpHostConnectException,ConnectTimeoutException,SocketTimeoutException,ClientProtocolException,IOException,RuntimeException{
			PrintLog.i("resultValue", urlString);
			String resultValue = defaultGetStringWhitoutCDN(urlString);;
			PrintLog.i("resultValue", resultValue);
			return mapper.readValue(resultValue, clazz);
		}
		
		public <T> T defaultGetWhitoutCDN(String urlString, TypeReference<T> clazz,CacheDataStrategy strategy,String loggerName,boolean isCache)
				throws HttpHostConnectException, ConnectTimeoutException,SocketTimeoutException,ClientProtocolException,IOException, RuntimeException {
			PrintLog.i("resultValue", urlString);
			String resultValue = defaultGetStringWhitoutCDN(urlString);;
			PrintLog.i("resultValue", resultValue);
			if(isCache)
				CacheHelper.cacheHandle(mapper,strategy, resultValue, loggerName);			
			return mapper.readValue(resultValue, clazz);
		}
		
		/**
		 * Calls getHttp2String directly with true instead of going through defaultGetString. The
		 * request is the same gzip GET, only without defaultGetString's extra log lines; caching,
		 * when requested, again precedes parsing.
		 */
		public <T> T defaultGetForGzip(String urlString, Class<T> clazz,CacheDataStrategy strategy,String loggerName,boolean isCache)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			PrintLog.i("resultValue", urlString);
			String resultValue = getHttp2String(urlString,true);;
			PrintLog.i("currentTimeMillis", "1:" + System.currentTimeMillis());
			PrintLog.i("resultValue", resultValue);

			if(isCache)
				CacheHelper.cacheHandle(mapper,strategy, resultValue, loggerName);

			return mapper.readValue(resultValue, clazz);
		}
		

		/**
		 * 默认get获取json
		 */
		public <T> T defaultGetForGzip(String urlString, Class<T> clazz)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			PrintLog.i("resultValue", urlString);
			String resultValue = getHttp2String(urlString,true);;
			PrintLog.i("currentTimeMillis", "1:" + System.currentTimeMillis());
			PrintLog.i("resultValue", resultValue);
	
			return mapper.readValue(resultValue, clazz);
		}
		
		
		/**
		 * 默认post获取json
		 */
		public <T> T defaultPost(String urlString,
				ArrayList<NameValuePair> params, Class<T> clazz)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			PrintLog.i("resultValue", urlString);
			// Logs the parameter list, or the text no params when the list is null, before
			// sending.
			PrintLog.i("resultValue", params != null ? params.toString()
					: "no params");
			String resultValue = defaultPostString(urlString, params);
			PrintLog.i("resultValue", resultValue);
			return mapper.readValue(resultValue, clazz);
		}	
		
		/**
		 * 默认post获取json
		 */
		public <T> T defaultPostWhitoutCDN(String urlString,
				ArrayList<NameValuePair> params, Class<T> clazz)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			PrintLog.i("resultValue", urlString);
			PrintLog.i("resultValue", params != null ? params.toString()
					: "no params");
			String resultValue = defaultPostStringWhitoutCDN(urlString, params);
			PrintLog.i("resultValue", resultValue);
			return mapper.readValue(resultValue, clazz);
		}
		
		
		/**
		 * 默认post获取json
		 */
		public <T> T defaultPost(String urlString,
				ArrayList<NameValuePair> params, TypeReference<T> clazz)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			PrintLog.i("resultValue", urlString);
			PrintLog.i("resultValue", params != null ? params.toString()
					: "no params");
			String resultValue = defaultPostString(urlString, params);
			PrintLog.i("resultValue", resultValue);
			return mapper.readValue(resultValue, clazz);
		}
		
		/**
		 * 默认post获取json
		 */
		public <T> T defaultPostWhitoutCDN(String urlString,
				ArrayList<NameValuePair> params, TypeReference<T> clazz)
				throws HttpHostConnectException, ConnectTimeoutException,
				SocketTimeoutException, ClientProtocolException, IOException,
				RuntimeException {
			PrintLog.i("resultValue", urlString);
			PrintLog.i("resultValue", params != null ? params.toString()
					: "no params");
			String resultValue = defaultPostStringWhitoutCDN(urlString, params);
			PrintLog.i("resultValue", resultValue);
			return mapper.readValue(resultValue, clazz);
		}
		
		/**
		 * Parses an already-fetched JSON string. TextUtils.isEmpty treats both null and an empty
		 * string as empty, and either case returns null without touching the mapper, so callers
		 * must handle a null result.
		 */
		public <T> T EntityMapFronJson(String jsonString, TypeReference<T> clazz) throws IOException, RuntimeException {
			if (!TextUtils.isEmpty(jsonString)) {
				PrintLog.i("resultValue", jsonString);
				return  mapper.readValue(jsonString, clazz);
			}
			return null;
		}
		
		
		/**
		 * Sends requestStr as the body through doGzipPostGzipString with isGzip=1, then maps the
		 * response text to clazz. No NameValuePair params are involved on this path.
		 */
		public <T> T gzipPost(String urlString, String requestStr ,
				Class<T> clazz) throws HttpHostConnectException,
				ConnectTimeoutException, SocketTimeoutException,
				ClientProtocolException, IOException, RuntimeException {
			HttpClientHelp client = new HttpClientHelp();
			setHeaderMap(client,getAction(urlString),true);
			String resultValue = client.doGzipPostGzipString(urlString,
					requestStr);
			PrintLog.i("resultValue", resultValue);
			return mapper.readValue(resultValue, clazz);
		}
		
		/**
		 * Same request as gzipPost, but maps the response to a TypeReference target.
		 */
		public <T> T gzipPostGzip(String urlString, String requestStr ,
				TypeReference<T> clazz) throws HttpHostConnectException,
				ConnectTimeoutException, SocketTimeoutException,
				ClientProtocolException, IOException, RuntimeException {
			HttpClientHelp client = new HttpClientHelp();
			setHeaderMap(client,getAction(urlString),true);
			String resultValue = client.doGzipPostGzipString(urlString,
					requestStr);
			PrintLog.i("resultValue", resultValue);
			return mapper.readValue(resultValue, clazz);
		}
		
		protected String getAction(String urlString)
		{
			String QUERY_ACTION = urlString;
			int iStart = QUERY_ACTION.indexOf("?");
			if(iStart>-1)
			{
				QUERY_ACTION = QUERY_ACTION.substring(0, iStart);
			}
			iStart = QUERY_ACTION.lastIndexOf("/");
			if(iStart>-1)
			{
				QUERY_ACTION = QUERY_ACTION.substring(iStart+1,QUERY_ACTION.length());
			}
			QUERY_ACTION = QUERY_ACTION.replace(".hisun", "");
			PrintLog.i("query_action", QUERY_ACTION);
			return QUERY_ACTION;
		}
		
		/**
		 * Applies the header map to the client; when help is null no headers are set. The map null
		 * check only matters if getHeaderMap is overridden, since the version here always returns
		 * a new map.
		 */
		public void setHeaderMap(HttpClientHelp help,String query_action,boolean iscdn){
			HashMap<String,String> headerMap = getHeaderMap(query_action,iscdn);
			if(headerMap != null && help != null){
				help.setHeaderMap(headerMap);
			}
		}
		
		/**
		 * Uses orderType 0 for the msg lookup.
		 */
		public HashMap<String,String> getHeaderMap(String query_action, boolean iscdn) {
			return getHeaderMap(0L,query_action,iscdn);
		}
		
		/**
		 * Builds a new map on each call from global providers (network state, app config, user
		 * info, device ids), so the header values reflect state at request time. Example: with
		 * iscdn true on a non-CMWAP network, the map holds isGzip=1 and loginType set to the
		 * network type's lower-cased name.
		 */
		public HashMap<String,String> getHeaderMap(long orderType,String query_action, boolean iscdn){
			HashMap<String,String> headerMap = new HashMap<String,String>();
			// isAnonymous is added only when NetworkInfoDP.isUnOnline() is false; its value is the
			// string form of isOnlyVisitorOnline(), such as "true".
			if (!NetworkInfoDP.isUnOnline()) {
				headerMap.put("isAnonymous", "" + NetworkInfoDP.isOnlyVisitorOnline());
			}
			//是否gzip压缩
			if(iscdn){
				headerMap.put("isGzip", "1");
			}else{
				headerMap.put("isGzip", "0");
			}
			//版本
			headerMap.put("version", AppConfigDP.V);
			//渠道
			headerMap.put("channel", SettingConfig.getChannelId());
			//操作系统平台
			headerMap.put("platform", "android");
			//省份ID
			headerMap.put("province_id", UserInfoDP.getUserInfo().provinceId);
			//登录标识
			headerMap.put("login_tag", String.valueOf(UserInfoDP.getUserInfo().getUserType()));
			//操作名称
			headerMap.put("msg", OrderValueDP.getOrderMsg(orderType, query_action));
			//手机设备id
			String deviceid = DeviceHelp.getIMEI();
			// The IMEI is AES-encrypted with the user key before it is placed in the map, so the
			// header carries the encrypted form.
			deviceid = AESUtils.encrypt(EncryptManager.getUserKey(), deviceid);
			headerMap.put("deviceid", deviceid);
			//SIM卡标识
			String simid = DeviceHelp.getIMSI();
			// The IMSI goes through the same encryption with the same key.
			simid = AESUtils.encrypt(EncryptManager.getUserKey(), simid);
			headerMap.put("simid", simid);
			//CMWAP登录状态的时候不再提供该参数
			int networkType = NetworkInfoDP.getNetworkType().toInt();
			// loginType is left out only when the network type's integer value equals CMWAP's;
			// every other type sends its lower-cased name.
			if(networkType != NetworkTypeEnum.CMWAP.toInt())
			headerMap.put("loginType", NetworkInfoDP.getNetworkType().toString().toLowerCase());
			return headerMap;
		}
}
