/*
 * Small HTTP helpers built on the Apache client. getWithLatLng sends a GET with lng and lat query
 * parameters, using a client from createHttpClient, and returns the body text. postForm sends a
 * UTF-8 form POST through a plain DefaultHttpClient. bundleToQuery turns a Bundle into a string,
 * and readStream does the same for a stream.
 */
package com.nordalix.mybus.utils;

import android.os.Bundle;

import com.nordalix.mybus.mapsearch.MapUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	/**
	 * Reads "lat" and "lng" from the bundle; notUsed and encoding have no effect.
	 */
	public static String getWithBundleLatLng(String serverAddr, String notUsed, Bundle param, String encoding){
		return getWithLatLng(serverAddr, param.getString("lat"), param.getString("lng"));
	}
	
	public static String getWithLatLng(String serverAddr, String lat, String lng){
		StringBuffer url = new StringBuffer();
		// Values are appended without URL encoding, so they must not contain characters that need
		// escaping. For example, lng 118.1 and lat 24.5 give serverAddr?lng=118.1&lat=24.5.
		url.append(serverAddr).append("?");
		url.append("lng=").append(lng).append("&");
		url.append("lat=").append(lat);
		
		String ret = null;
		
		HttpGet get = new HttpGet(url.toString());
	    try {
	        HttpClient client = createHttpClient();
	        HttpResponse responseGet = client.execute(get);
	        // A 200 returns the body and every other status gives "error". A thrown exception,
	        // such as a timeout, leaves null, so callers must handle both cases.
	        if(responseGet.getStatusLine().getStatusCode() == 200) { 
	            ret = EntityUtils.toString(responseGet.getEntity());
	        } 
	        else if(responseGet.getStatusLine().getStatusCode() == 400) { 
	            ret = "error";
	        } 
	        else if(responseGet.getStatusLine().getStatusCode() == 500) { 
	        	ret = "error";
	        }
	        else {
	        	ret = "error";
	        }
	    } 
	    catch (Exception e) {
	    	
	    }
		
		return ret;
	}
	
    public static HttpClient createHttpClient(){
        HttpParams params = new BasicHttpParams();
        
        // Connect and read each time out after 20 seconds, and the user agent is the device model
        // from MapUtils.
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpConnectionParams.setSocketBufferSize(params, 4096);
        
        HttpClientParams.setRedirecting(params, true);
        
        HttpProtocolParams.setUserAgent(params, MapUtils.getDeviceModel());
        
        HttpClient httpClient = new DefaultHttpClient(params);
        
        return httpClient;
    }
    
    /**
     * Joins lines without their line breaks, using the given charset, or the platform default when
     * encoding is null. It closes is after the last line is read.
     */
    private static String readStream(InputStream is, String encoding) throws IOException 
    {  
        StringBuilder sb = new StringBuilder();  
        BufferedReader r = null;
        if (encoding != null)
        	r = new BufferedReader(new InputStreamReader(is, encoding), 1000);
        else
        	r = new BufferedReader(new InputStreamReader(is), 1000);
        for (String line = r.readLine(); line != null; line = r.readLine()) 
        {  
            sb.append(line);  
        }  
        is.close();  
        return sb.toString();  
    }

    /**
     * Builds key=value pairs joined by "&" in the bundle's key order; for example, {a:"1", b:"2"}
     * gives a=1&b=2. Values are not encoded, and a null bundle gives an empty string.
     */
    public static String bundleToQuery(Bundle param){

		if(param != null){
			StringBuilder url = new StringBuilder();  
			boolean first = true;
			for (String s_key : param.keySet()) {  
			    if (first) first = false;  
			    else url.append("&");  
			    url.append(s_key).append("=").append(param.getString(s_key));
			}  
			
            return url.toString();
		}
		else{
			return "";
		}   
    	
    }
    
    public static String postForm(String url, List<NameValuePair> params){
    	HttpPost post = new HttpPost(url);
    	String strResult = "";
    	try{
    		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
    		HttpResponse resp = new DefaultHttpClient().execute(post);
    		// Non-200 replies and exceptions come back as text in the return value rather than
    		// being thrown, so a caller must tell a body from an error message itself.
    		if(resp.getStatusLine().getStatusCode()==200){
    			strResult=EntityUtils.toString(resp.getEntity());
    		}else{
    			strResult="Error Response: "+resp.getStatusLine().toString();
    		}
    	}catch(Exception ex){
    		strResult="post failure :"+"caused by-->"+ex.getMessage().toString();
    	}
    	return strResult;
    }
}
