package com.nordalix.mybus.ecard;

import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class CampaignResultThread extends Thread {
	
	final JxCampaignActivity activity;
	private final String url;
	private final String campaignType;
	
	CampaignResultThread(JxCampaignActivity acti, final String strURL, final String type){
		activity = acti;
		url = strURL;
		campaignType = type;
	}

	@Override
	public void run() {
		try {
			JxCampaignActivity.connection  = (HttpURLConnection) new URL(url).openConnection();
			JxCampaignActivity.connection.setConnectTimeout(15000);
			JxCampaignActivity.connection.setReadTimeout(15000);
			BufferedInputStream	in	= new BufferedInputStream(JxCampaignActivity.connection.getInputStream());
			String result = JxCampaignActivity.readStream(in);
			Log.i("MyBus", "url" + result);
			JSONTokener jsonParser=new JSONTokener(result);
			if("1".equals(campaignType)){
				try{
					JSONObject macobject = (JSONObject)jsonParser.nextValue();
					JxCampaignActivity.mac2 = macobject.getString("mac2");
					activity.macResult = macobject.getString("result");
					JxCampaignActivity.reqTime = macobject.getString("reqtime");
					JxCampaignActivity.posSeq = macobject.getString("posseq");
					Log.i("MyBus", "mac2=" + JxCampaignActivity.mac2 + "macresult="
							+ activity.macResult + "reqtime=" + JxCampaignActivity.reqTime);
					if(!"".equals(activity.macResult) && "1".equals(activity.macResult)){
						activity.handler.sendEmptyMessage(1);
						
					}else {
						Toast.makeText(activity, "", 1).show();
					}
				}catch (JSONException e) {
					activity.handler.sendEmptyMessage(7);
					e.printStackTrace();
				}
			}else if("2".equals(campaignType)){
				try {
					JSONObject userInfoObject = (JSONObject)jsonParser.nextValue();
					String isenro = userInfoObject.getString("isenro");
					String drawer = userInfoObject.getString("drawer");
					activity.message = userInfoObject.getString("msg");
					JxCampaignActivity.drawer = drawer;
					if((Integer.parseInt(JxCampaignActivity.drawer)/100.0)+Double.parseDouble(activity.balance)>999){
						activity.withinLimit = false;
					}
					if("true".equals(isenro)){
						JxCampaignActivity.userEnrolled = true;
					}else{
						JxCampaignActivity.userEnrolled = false;
					}
					activity.handler.sendEmptyMessage(2);
					
				}catch (Exception e){
				}
			}else if ("3".equals(campaignType)){
				try {
					JSONObject userInfoObject = (JSONObject)jsonParser.nextValue();
					String userstate = userInfoObject.getString("userstate");
					activity.message = userInfoObject.getString("msg");
					if("true".equals(userstate)){
						JxCampaignActivity.userEnrolled = true;
					}else{
						JxCampaignActivity.userEnrolled = false;
					}
					activity.handler.sendEmptyMessage(3);
					
				}catch (Exception e){
				}
			}else if ("4".equals(campaignType)){
				try {
					JSONObject userInfoObject = (JSONObject)jsonParser.nextValue();
					JxCampaignActivity.drawer = userInfoObject.getString("drawer");
					JxCampaignActivity.orderNo = userInfoObject.getString("orderno");
					if(Integer.parseInt(JxCampaignActivity.drawer) > 0){
						activity.startRecharge(JxCampaignActivity.drawer, JxCampaignActivity.orderNo);
					}else {
						activity.handler.sendEmptyMessage(4);
					}
					
				}catch (Exception e){
				}
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(6);
		} catch (IOException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(6);
		} finally {
			JxCampaignActivity.connection.disconnect();
		}
	}
}
