/*
 * Sends one framed binary POST per instance on a background thread and hands the reply to a
 * DataCallback. Phone identity, handset fields and a cookie list keyed by scheme plus host are
 * static, so every instance shares them. A caller builds an instance with a URL, request code,
 * optional body provider and callback, then runs it. run calls performRequest, which opens the
 * connection through openConnection2, adds identity headers and a Base64 JSON header, writes the
 * request code and body, then parses a success flag and a length-prefixed payload. Static helpers
 * report the active network and try several HTTP lookups for an 11-character phone identifier,
 * falling back to UNKNOWN_PHONE.
 */
package com.nordalix.mybus.net;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.nordalix.mybus.MainTabHostActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.DataCallback;
import com.nordalix.mybus.defines.ByteSerializable;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.codec.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpRequest implements Runnable {
	/**
	 * Parallel lists: the origin at index i owns the cookie value at index i in cookieValues.
	 * Entries are only appended by storeCookie or overwritten in place by performRequest, never
	 * removed.
	 */
	private static Vector<String> cookieNames;
	private static Vector<Object> cookieValues;

	private String url;
	private int requestCode;
	private ByteSerializable bodyProvider;

	/**
	 * Sentinel for "no phone known"; the getters and has-checks compare against it by value, and
	 * primaryPhone, secondaryPhone, tertiaryPhone and redirectPhone all start with it.
	 */
	public static String UNKNOWN_PHONE = "00000000000";
	public static String primaryPhone = UNKNOWN_PHONE;
	public static String lastPhone = "";
	
	public static String mode = "1";
	public static String extraPhone = "";
	public static String rawPhone = "";
	public static String secondaryPhone = UNKNOWN_PHONE;
	public static String tertiaryPhone = UNKNOWN_PHONE;
	public static String imei = "";
	
	public static ConnectivityManager networkManager = null;
	public static String handsetType = "";
	public static String handsetOs = "";
	public static String versionName = "";
	public static String versionCode = "";
	public static String msisdnUrl = "http://203.0.113.10:9004/wapuid/spi/getmsisdn.do";
	public static String cityInfoUrl = "http://portal.example/mybus.jsp";
	/**
	 * Snapshot of AppConfig.cityCode at construction; run compares it with the current value and
	 * reports status instead of data once the city code has changed.
	 */
	private String baseUrl = "";

	private HttpURLConnection connection = null;
	private DataInputStream input = null;
	private DataOutputStream output = null;
	private DataCallback callback;
	/**
	 * Reset at the start of performRequest and set on a non-200 status or any exception; run uses
	 * it to choose between onData and onStatus.
	 */
	private boolean failed = false;

	private int responseCode;
	/**
	 * Index of the entry findCookie matched for this request, or -1; lets a new set-cookie
	 * overwrite that entry instead of appending a second one for the same origin.
	 */
	private int cookieIndex;
	
	static String redirectPhone = UNKNOWN_PHONE ;

	public HttpRequest(String serverUrl, int type,
			ByteSerializable bodyProvider, DataCallback callback) {
		url = serverUrl;
		requestCode = type;
		this.bodyProvider = bodyProvider;
		this.callback = callback;
		this.baseUrl = AppConfig.cityCode;
		// The shared lists are created lazily by the first instance; findCookie and storeCookie
		// assume they are non-null.
		if (HttpRequest.cookieNames == null) {
			HttpRequest.cookieNames = new Vector<String>();
		}
		if (HttpRequest.cookieValues == null) {
			HttpRequest.cookieValues = new Vector();
		}
		
		 // Lack of connectivity is only announced by broadcast; the object is still built and
		 // running it still tries to connect. Any failure here is swallowed so the constructor
		 // does not throw.
		 try {
			 if (MainTabHostActivity.instance != null) {
				 if (!isNetworkConnected()) {
					 Intent intent = new Intent(AppConfig.dataCommErrorAction);
					 MainTabHostActivity.instance.sendBroadcast(intent);
				 }
			 }
		 } catch (Exception e) {
		
		 }
		 
	}
	
	/**
	 * Prefers primaryPhone, then tertiaryPhone; secondaryPhone is never consulted. With an unknown
	 * primary and a known tertiary, the tertiary value is returned.
	 */
	public static String getPhoneId(){
		String phoneId = UNKNOWN_PHONE;
		if (!HttpRequest.primaryPhone.equals(UNKNOWN_PHONE)) {
			phoneId = HttpRequest.primaryPhone;
		} else if (!HttpRequest.tertiaryPhone.equals(UNKNOWN_PHONE)) {
			phoneId = HttpRequest.tertiaryPhone;
		}
		
		return phoneId;
	}
	
	/**
	 * Unlike getPhoneId this returns an empty string rather than the sentinel, and also requires
	 * exactly 11 characters, so a shorter or longer value counts as absent.
	 */
	public static String getPrimaryPhone(){
		if(HttpRequest.primaryPhone != null
				&& !HttpRequest.primaryPhone.equals(UNKNOWN_PHONE)
				&& HttpRequest.primaryPhone.length() == 11)
			return HttpRequest.primaryPhone;
		return "";
	}

	/**
	 * Returns tertiaryPhone, not secondaryPhone, or an empty string when it is null or the
	 * sentinel.
	 */
	public static String getSecondaryPhone(){
		if(HttpRequest.tertiaryPhone != null
				&& !HttpRequest.tertiaryPhone.equals(UNKNOWN_PHONE))
		return HttpRequest.tertiaryPhone;
		else return "";
	}
	
	
	public static boolean hasAnyPhone(){
		return !primaryPhone.equals(UNKNOWN_PHONE)
				|| !tertiaryPhone.equals(HttpRequest.UNKNOWN_PHONE);
	}
	
	public static boolean hasPrimaryPhone(){
		return !primaryPhone.equals(UNKNOWN_PHONE);
	}
	
	public static boolean hasPhoneValue(){
		return !primaryPhone.equals(UNKNOWN_PHONE);
	}

	/**
	 * Runs the request synchronously and then makes exactly one callback. Exceptions thrown by the
	 * callback are printed rather than allowed to end the thread.
	 */
	@Override
	public void run() {
		Log.i("MyBus", "发出HTTP指令:" + requestCode);

		byte[] data = performRequest();
		if (callback != null) {
			// 城市已切换时不再回传数据
			if((baseUrl!=null&&!baseUrl .equals(""))&&!baseUrl .equals(AppConfig.cityCode))
				failed = true;
			// data can be null even when failed is false, for example when the server's success
			// flag is not 1 or the declared length is 0, so onData receivers must accept null.
			if (!failed) {
				try {
					callback.onData(requestCode, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					callback.onStatus(requestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getPath(String url) {
		int index = url.indexOf("/", "http://".length());
		return url.substring(index + 1);
	}

	public String getHostPart(String url) {
		int index = url.indexOf("/", "http://".length());
		return url.substring(0, index + 1);
	}

	/**
	 * Per-call state is reset first because this method calls itself again after a path-changing
	 * redirect.
	 */
	public byte[] performRequest() {
		byte[] data = null;
		responseCode = -1;
		cookieIndex = -1;
		failed = false;
		try {
			// Turns off keep-alive for the whole process through the system property, so each
			// request opens a fresh connection.
			System.setProperty("http.keepAlive", "false");
			
			connection = HttpRequest.openConnection2(url);
			
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			// 5 s to connect and 10 s per read; a timeout throws and is caught below, marking the
			// request failed.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			
			// Falls back to tertiaryPhone, which may itself be the sentinel, so the phone id
			// header is always sent.
			if(HttpRequest.hasPrimaryPhone())
			connection.setRequestProperty("mybus-phoneid", HttpRequest.primaryPhone);
			else connection.setRequestProperty("mybus-phoneid", HttpRequest.tertiaryPhone);
			connection.setRequestProperty("handset-type",HttpRequest.handsetType);
			connection.setRequestProperty("handset-os",HttpRequest.handsetOs);
			
			try {
				connection.setRequestProperty("version-name",HttpRequest.versionName);
				connection.setRequestProperty("version-code",HttpRequest.versionCode);
				
			} catch (Exception e) {
			}
			
			// Coordinates are included only when both cached values are non-zero. The JSON is
			// UTF-8 encoded and then Base64 encoded so it can travel in a header.
			org.json.JSONObject json = new org.json.JSONObject();
			if(MapSearchActivity.cachedLat != 0.0&&  MapSearchActivity.cachedLng != 0.0)
			{
				json.put("lng", MapSearchActivity.cachedLng);
				json.put("lat", MapSearchActivity.cachedLat);
			}
			json.put("imei", HttpRequest.imei);
			json.put("visittype",AppConfig.refreshIntervalLevel);
			json.put("citycode", HttpRequest.getCityCode());
			json.put("cityname", AppConfig.selectedCityName==null? "":AppConfig.selectedCityName);
			byte[] point = json.toString().getBytes("UTF-8");
			
			String res = Base64Codec.encode(point);
			connection.setRequestProperty("attachs", res);
			
			// 请求将要发送到的机器的url+port部分
			String origin = getOrigin(url);
			
			// 通过origin找对应的cookies
			Object cookie1 = findCookie(origin);
			// findCookie also records cookieIndex, which later decides whether a new set-cookie
			// replaces this entry or is appended.
			if (cookie1 != null) {
				connection.setRequestProperty("cookie", cookie1.toString());
			}
			
			connection.setRequestProperty("version","22-Jun-2001/11:30:00-CST");

			// Body framing: a 4-byte big-endian request code, a 4-byte length, then the bytes. A
			// 3-byte body gives 4 + 4 + 3 = 11 bytes; without a provider the length is written as
			// 0.
			int len = 0;
			try {
				output = new DataOutputStream(connection.getOutputStream());
				output.writeInt(requestCode);
				if (bodyProvider != null) {
					byte[] body = null;
					body = bodyProvider.toBytes();
					len = body.length;
					output.writeInt(len);
					if (len > 0) {
						output.write(body);
					}
				} else {
					output.writeInt(0);
				}

				// Sends the body and waits for the status; an exception leaves responseCode at -1,
				// which the check below treats as failure.
				responseCode = connection.getResponseCode();
			} catch (Exception e) {
				failed = true;
			}
			if (responseCode == HttpURLConnection.HTTP_OK) {
			} else {
				failed = true;
				return data;
			}

			String newUrl = "";
			try {
				newUrl = connection.getURL().toString();
			} catch (Exception e) {
			}
			// 被重定向到其他路径时，用原主机加新路径重新请求
			if (newUrl != null && !newUrl.equals("") && !newUrl.equals(url)) {
				String path1 = getPath(newUrl);
				String path2 = getPath(url);
				String hostPart1 = getHostPart(url);
				boolean same = true;
				if (!path1.equals(path2))
					same = false;

				if (!same) {
					url = hostPart1 + path1;
					
					return performRequest();
				}
			}

			input = new DataInputStream(connection.getInputStream());

			// getHeaderField yields a single value, so only one cookie string is kept per origin;
			// it replaces the entry found earlier or is appended under this origin.
			String newCookies = connection.getHeaderField("set-cookie");
			if (newCookies != null) {
				if (cookieIndex == -1)
					storeCookie(origin, newCookies);
				else
					cookieValues.setElementAt(newCookies, cookieIndex);
			}
			
			// Reply framing: a 4-byte success flag. When it is 1 an int follows that only gates
			// the payload, then the real payload length and the bytes. Any other flag is followed
			// by a modified-UTF-8 message that is only logged, and data stays null.
			int success = input.readInt();
			if (success == 1) {
				len = input.readInt();
				if (len > 0) {
					len = input.readInt();
					if (len > 0) {
						// Reads in chunks of at most 8192 bytes and never past the declared
						// length; for len 20000 that is 8192, 8192, then 3616. If the stream ends
						// early, the partial bytes are kept in data but the exception marks the
						// request failed, so run calls onStatus.
						byte[] buffer = new byte[8192];
						ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(len, buffer.length));
						
						int n = 0;
						int remaining = len;
						while (remaining > 0 && (n = input.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
							received.write(buffer, 0, n);
							remaining -= n;
						}
						data = received.toByteArray();
						if(remaining!=0)
						{
							throw new Exception("预计接收长度与实际接收到的长度不符");
						}
					}
				}
			} else {
				String errMsg = input.readUTF();
				Log.i("MyBus", errMsg);
			}
			
		} catch (Exception t) {
			failed = true;
		} finally {
			// Each close has its own try, so a failure on one does not skip the others; the fields
			// are nulled so the next call starts clean.
			try {
				if (connection != null) {
					connection.disconnect();
					connection = null;
				}
			} catch (Exception ee) {
			}
			try {
				if (input != null) {
					input.close();
					input = null;
				}
			} catch (Exception ee) {
			}
			try {
				if (output != null) {
					output.close();
					output = null;
				}
			} catch (Exception ee) {
			}
		}

		return data;
	}
	

	/**
	 * Strips every underscore, so a_b_c becomes abc; a null city code yields an empty string.
	 */
	public static String getCityCode() {
		String cityCode = AppConfig.cityCode == null ? "" : AppConfig.cityCode;
		cityCode = cityCode.replace("_", ""); 
		return cityCode ;
	}
	
	
	public String getOrigin(String url) {
		int t = url.indexOf("/", "http://".length());
		String origin = url.substring(0, t);

		return origin;
	}

	public void storeCookie(String key, Object cookie) {
		HttpRequest.cookieNames.addElement(key);
		HttpRequest.cookieValues.addElement(cookie);
	}

	/**
	 * Linear scan for the first matching origin; as a side effect it sets cookieIndex, or leaves
	 * it at -1 when nothing matches.
	 */
	public Object findCookie(String key) {
		Object cookie = null;

		cookieIndex = -1;
		// 在己有的cookie集合中寻找对应于key的cookie
		int max = HttpRequest.cookieNames.size();

		for (int i = 0; i < max; i++) {
			if (HttpRequest.cookieNames.elementAt(i).toString().equals(key)) {
				cookieIndex = i;
				cookie = HttpRequest.cookieValues.elementAt(i);
				break;
			}
		}

		return cookie;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	/**
	 * False when networkManager is unset, when there is no active network, or when the query
	 * throws.
	 */
	public boolean isNetworkConnected() {
		boolean flag = false;
		if (networkManager != null) {
			try {
				NetworkInfo info = networkManager.getActiveNetworkInfo();
				if (info != null) {
					flag = info.isConnected();
				}
			} catch (Exception e) {

			}
		}

		return flag;
	}

	/**
	 * @return 当前活动网络的类型，无法获取时返回-1
	 */
	public static int getNetworkType() {
		int n = -1;
		if (networkManager != null) {
			try {
				NetworkInfo info = networkManager.getActiveNetworkInfo();
				if (info != null) {
					n = info.getType();
				}
			} catch (Exception e) {
			}
		}

		return n;
	}

	/**
	 * @return "" : 没有联接 wifi : wifi cmwap : 中国移动的wap网络 cmnet : 中国移动的非wap网络 ...
	 *         非wifi时返回联接名称，没有联接名称时返回mobile_net
	 */
	public static String getNetworkName() {
		String netName = "";
		if (networkManager != null) {
			try {
				NetworkInfo info = networkManager.getActiveNetworkInfo();
				if (info != null) {
					netName = info.getTypeName();
					if (netName != null && !netName.trim().equalsIgnoreCase("wifi")) {// not wifi
						//返回联接名称, cmwap表示是wap联接,cmnet表示是非wap联接
						netName = info.getExtraInfo();
						if (netName == null || netName.trim().equals(""))
							netName = "mobile_net";
					}
				}
			} catch (Exception e) {
			}
		}
		if (netName == null)
			netName = "";
		return netName;
	}
	
	/**
	 * @return 返回true表示移动的wap网络
	 */
	public static boolean isWapNetwork(){
		// Matches the connection names cmwap, 3gwap and uniwap, ignoring case; openConnection2
		// uses this to decide whether to route through the proxy.
		String netName = getNetworkName();
		if(netName != null  && (netName.equalsIgnoreCase("cmwap") || netName.equalsIgnoreCase("3gwap") || netName.equalsIgnoreCase("uniwap")))
			return true;
		return false;
	}
	
	/**
	 * @return 返回true表示移动的cmwap网络
	 */
	public static boolean isCmwapNetwork(){
		String netName = getNetworkName();
		if(netName != null  && netName.equalsIgnoreCase("cmwap"))
			return true;
		return false;
	}
	
	/**
	 * @return 返回true表示移动的cmnet网络
	 */
	public static boolean isCmnetNetwork(){
		String netName = getNetworkName();
		if(netName != null  && netName.equalsIgnoreCase("cmnet"))
			return true;
		return false;
	}
	
	/**
	 * Only the connect timeout is set here; the read timeout keeps the connection's default.
	 */
	public static HttpURLConnection openConnectionWithTimeout(String url, int timeout) throws Exception {
		HttpURLConnection connection = openConnection2(url);
		connection.setConnectTimeout(timeout);
		return connection;
	}
	
	// wap网络下经由10.0.0.172代理访问，原主机放在x-online-host请求头中
	public static HttpURLConnection openConnection2(String url) throws Exception{
		HttpURLConnection connection;
		
		// Adding the scheme lets the slicing below skip a fixed 7 characters.
		if(!url.startsWith("http://"))
			url = "http://"+url;
		
		if(isWapNetwork()){	
			int begin = "http://".length();
			int end=url.indexOf("/", begin);
			String host = url.substring(0,end);
			url = url.substring(end+1,url.length());
			
			String proxyUrl = "http://10.0.0.172:80";
			url = proxyUrl+"/" + url;
			
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("x-online-host", host.substring("http://".length()));
		}else{
			connection = (HttpURLConnection) new URL(url).openConnection();
		}
		
		return connection;
	}

	public static String getMsisdn() {
		return fetchPhoneFromInfoService();
	}
	
	public static String fetchPhoneByRedirect(){
		String result = UNKNOWN_PHONE;
		
		try {
			HttpURLConnection connection= HttpRequest.openConnection2(AppConfig.cityServerHost+"...");
			// Redirects are not followed, so a 302 can be inspected. The phone is the 11
			// characters starting one past the first "tel" in Location. Any other status, a
			// missing header or no "tel" leaves UNKNOWN_PHONE, and a Location too short throws and
			// is caught.
			connection.setInstanceFollowRedirects(false);
			int responseCode = connection.getResponseCode();
			if(responseCode == HttpURLConnection.HTTP_MOVED_TEMP){
				String location = connection.getHeaderField("location");
				if(location != null){
					int begin = location.indexOf("tel");
					if(begin != -1){
						begin = begin+"tel".length()+1;//有分隔符
						int end = begin+11;
						String phone = location.substring(begin, end);
						result = phone;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String fetchPhoneFromInfoService(){
		String result = UNKNOWN_PHONE;
		
		try {
			String phoneInfoUrl = "http://phoneinfo.example/getphoneinfo.do?code=aHR0cDovL215YnVzLnhpYW1lbnRkLmNvbQ==";
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();  
			// PhoneRedirectHandler writes the static redirectPhone while the client follows the
			// redirect, and the response body is never read. redirectPhone is not reset here, so a
			// value from an earlier call is returned again when this call finds none.
			PhoneRedirectHandler myRedirectHandler = new PhoneRedirectHandler(); 
			defaultHttpClient.setRedirectHandler(myRedirectHandler);
			
			HttpGet httpGet = new HttpGet(phoneInfoUrl);        
			httpGet.setHeader("User-agent","");               
			HttpResponse response = defaultHttpClient.execute(httpGet);    
			response.getStatusLine();
			
			// 号码由重定向处理器在跳转时写入
			result = HttpRequest.redirectPhone;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public static String fetchTextFollowingRedirects(String url){
		String result = UNKNOWN_PHONE;
		
		try {
			// Enables redirect following for all HttpURLConnections, so the 301/302 branch runs
			// only for redirects the connection did not follow itself, and then recurses on
			// Location. Otherwise the body is read with the platform default charset and trimmed;
			// any exception returns the sentinel.
			HttpURLConnection.setFollowRedirects(true);
			HttpURLConnection connection= HttpRequest.openConnection2(url);
			int responseCode = connection.getResponseCode();
			
			if(responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP){
				String location = connection.getHeaderField("location");
				result = fetchTextFollowingRedirects(location);
			}else{
				InputStreamReader reader = new InputStreamReader(connection.getInputStream());
				StringBuffer sb = new StringBuffer("");
				int c;
			    while((c = reader.read()) != -1) {
			    	sb.append((char) c);
			    }
			    result = sb.toString().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Returns phone then phx, filled only on HTTP 200 with retCode "000000". If phone is present
	 * but getString throws on phx, only the first entry is filled.
	 */
	public static String[] fetchPhoneInfoJson(String url) {
		String[] phones = { "", "" };
		try {
			HttpURLConnection.setFollowRedirects(true);
			HttpURLConnection connection = HttpRequest
					.openConnection2(url);
			int responseCode = connection.getResponseCode();

			if (HttpURLConnection.HTTP_OK == responseCode) {
				InputStreamReader reader = new InputStreamReader(connection
						.getInputStream());
				StringBuffer sb = new StringBuffer("");
				int c;
				while ((c = reader.read()) != -1) {
					sb.append((char) c);
				}
				JSONObject jsonObject = new JSONObject(sb.toString());
				if ("000000".equals(jsonObject.getString("retCode"))) {
					phones[0] = jsonObject.getString("phone");
					phones[1] = jsonObject.getString("phx");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phones;
	}
 
    /**
     * The body is accepted only when the character just before the first </return> is 0. The uid
     * is then the 11 characters ending at </uid>, so <uid>ABCDEFGHIJK</uid> gives ABCDEFGHIJK. A
     * missing </uid> gives a negative begin, and the caught exception leaves the sentinel.
     */
    public static String fetchUidFromWap(){
    	String result = UNKNOWN_PHONE;
    	try {
			String requestUrl = "http://203.0.113.18/wap";
			HttpURLConnection connection = HttpRequest.openConnection2(requestUrl);
    		int responseCode = connection.getResponseCode();
    		
    		if(responseCode == HttpURLConnection.HTTP_OK){
    			InputStreamReader reader = new InputStreamReader(connection.getInputStream());
				StringBuffer sb = new StringBuffer("");
				int c;
			    while((c = reader.read()) != -1) {
			    	sb.append((char) c);
			    }
			    
			    String content = sb.toString();
			    int contentEnd = content.indexOf("</return>");
			    if(contentEnd != -1 && (content.charAt(contentEnd-1) == '0')){
			    	int begin, end;
			    	end = content.indexOf("</uid>");
			    	begin = end - 11;
			    	result = content.substring(begin, end);
			    }
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
    }
    
    /**
     * Same 11-character extraction but gated on </retcode>, and on a 301/302 the connection did
     * not follow it recurses on the Location value.
     */
    public static String fetchUidRecursive(String url){
    	String result = UNKNOWN_PHONE;
    	
    	try {
    		HttpURLConnection.setFollowRedirects(true);
    		HttpURLConnection connection= HttpRequest.openConnection2(url);
			
    		int responseCode = connection.getResponseCode();
    		if(responseCode == HttpURLConnection.HTTP_OK){
    			InputStreamReader reader = new InputStreamReader(connection.getInputStream());
				StringBuffer sb = new StringBuffer("");
				int c;
			    while((c = reader.read()) != -1) {
			    	sb.append((char) c);
			    }
				
				String content = sb.toString();
				int retcodeEnd = content.indexOf("</retcode>");
				if(retcodeEnd != -1 && (content.charAt(retcodeEnd-1) == '0')){
					int begin, end;
					end = content.indexOf("</uid>");
					begin = end -11;
					result = content.substring(begin, end);
				}
				
			}else if(responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP){
				String location = connection.getHeaderField("location");
				if(location != null){
					result = fetchUidRecursive(location);
				}
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		return result;
    }
}
