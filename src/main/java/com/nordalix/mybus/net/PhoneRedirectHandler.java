/*
 * Lets an Apache HttpClient follow any response that carries a Location header while capturing a
 * phone number from that header. The digits after "tel" are stored in HttpRequest.redirectPhone,
 * which fetchPhoneFromInfoService reads once the request completes.
 */
package com.nordalix.mybus.net;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

class PhoneRedirectHandler implements RedirectHandler {   
    
	/**
	 * Any response with a Location header counts as a redirect, whatever its status code.
	 */
	public boolean isRedirectRequested(HttpResponse response, HttpContext context){ 
		return response.getFirstHeader("location") != null;
	}
	
	public URI getLocationURI(HttpResponse response, HttpContext context){ 
		URI locationUri = null;
		
		Header firstLocation = response.getFirstHeader("location");
		if(firstLocation != null){
			String location = firstLocation.getValue();
			int begin = location.indexOf("tel");
			if(begin != -1){
				begin = begin+"tel".length()+1;//有分隔符
				int end = begin+11;
				// Takes the 11 characters starting one past "tel", skipping the separator. A
				// Location too short gives an empty string, and only an all-digit result replaces
				// the stored phone, so tel=12345 leaves it unchanged.
				String phone = end <= location.length() ? location.substring(begin, end) : "";
				if(phone.matches("[0-9]+")){
					HttpRequest.redirectPhone = phone;
				}
			}
			
			try {
				locationUri = new URI(location);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} 
			
			return locationUri;
		}else{
			return null;
		}
		
	}
}
