/*
 * Fetches a campaign API URL on a worker thread, parses the JSON reply according to campaignType,
 * stores the fields on JxCampaignActivity, then reports through activity.uiHandler. Type "1" sends
 * 1 or 7. Types "2" and "3" send 2 or 3. Type "4" calls applyRecharge or sends 4. Network errors,
 * and parse failures for types 2 to 4, send 6. Any other type parses nothing and sends no message.
 */
package com.nordalix.mybus.ecard;

import android.util.Log;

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
		// one connection per request: the campaign screen's requests run at the same time
		HttpURLConnection connection = null;
		try {
			connection  = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 15 s, so an unresponsive server ends in IOException and message 6
			// instead of blocking this thread without limit.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			BufferedInputStream	in	= new BufferedInputStream(connection.getInputStream());
			String result = JxCampaignActivity.readStream(in);
			Log.i("MyBus", "url" + result);
			JSONTokener jsonParser=new JSONTokener(result);
			// A missing key throws JSONException and sends 7, and fields stored before that key
			// keep their new values.
			if("1".equals(campaignType)){
				try{
					JSONObject macobject = new JSONObject(jsonParser);
					JxCampaignActivity.rechargeCommandHolder = macobject.getString("mac2");
					activity.resultMessage = macobject.getString("result");
					JxCampaignActivity.pendingValue = macobject.getString("reqtime");
					JxCampaignActivity.operatorName = macobject.getString("posseq");
					Log.i("MyBus", "mac2=" + JxCampaignActivity.rechargeCommandHolder + "macresult="
							+ activity.resultMessage + "reqtime=" + JxCampaignActivity.pendingValue);
					// Only a result of exactly "1" sends 1; any other value, such as "0", sends 7
					// while resultMessage still holds it.
					if(!"".equals(activity.resultMessage) && "1".equals(activity.resultMessage)){
						activity.uiHandler.sendEmptyMessage(1);
						
					}else {
						activity.uiHandler.sendEmptyMessage(7);
					}
				}catch (JSONException e) {
					activity.uiHandler.sendEmptyMessage(7);
					e.printStackTrace();
				}
			}else if("2".equals(campaignType)){
				try {
					// nextValue is cast to JSONObject, so a reply that is an array or plain value
					// throws ClassCastException, which the catch below turns into 6.
					JSONObject userInfoObject = (JSONObject)jsonParser.nextValue();
					String isenro = userInfoObject.getString("isenro");
					String drawer = userInfoObject.getString("drawer");
					activity.pendingMessage = userInfoObject.getString("msg");
					JxCampaignActivity.rewardAmount = drawer;
					// drawer counts hundredths: "5000" gives 50.0, and with balanceYuan "960.50"
					// the sum 1010.5 exceeds 999, so isUnderLimit becomes false; nothing here sets
					// it back to true. A non-numeric drawer or balance throws and sends 6.
					if((Integer.parseInt(JxCampaignActivity.rewardAmount)/100.0)+Double.parseDouble(activity.balanceYuan)>999){
						activity.isUnderLimit = false;
					}
					// isBusy is true only for the exact string "true"; any other value, including
					// "TRUE", clears it.
					if("true".equals(isenro)){
						JxCampaignActivity.isBusy = true;
					}else{
						JxCampaignActivity.isBusy = false;
					}
					activity.uiHandler.sendEmptyMessage(2);
					
				}catch (Exception e){
					activity.uiHandler.sendEmptyMessage(6);
				}
			}else if ("3".equals(campaignType)){
				try {
					JSONObject userInfoObject = (JSONObject)jsonParser.nextValue();
					String userstate = userInfoObject.getString("userstate");
					activity.pendingMessage = userInfoObject.getString("msg");
					if("true".equals(userstate)){
						JxCampaignActivity.isBusy = true;
					}else{
						JxCampaignActivity.isBusy = false;
					}
					activity.uiHandler.sendEmptyMessage(3);
					
				}catch (Exception e){
					activity.uiHandler.sendEmptyMessage(6);
				}
			}else if ("4".equals(campaignType)){
				try {
					JSONObject userInfoObject = (JSONObject)jsonParser.nextValue();
					JxCampaignActivity.rewardAmount = userInfoObject.getString("drawer");
					JxCampaignActivity.extraInfo = userInfoObject.getString("orderno");
					// A positive drawer runs applyRecharge on this worker thread with the amount
					// and orderno; zero or negative sends 4, and a non-numeric value sends 6.
					if(Integer.parseInt(JxCampaignActivity.rewardAmount) > 0){
						activity.applyRecharge(JxCampaignActivity.rewardAmount, JxCampaignActivity.extraInfo);
					}else {
						activity.uiHandler.sendEmptyMessage(4);
					}
					
				}catch (Exception e){
					activity.uiHandler.sendEmptyMessage(6);
				}
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(6);
		} catch (IOException e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(6);
		} finally {
			connection.disconnect();
		}
	}
}
