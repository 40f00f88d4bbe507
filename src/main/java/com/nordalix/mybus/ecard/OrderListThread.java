/*
 * Runs one request for the fail-note screen on a worker thread, turns the JSON reply into static
 * state on JxECardBigFailNoteActivity and posts a code to fnHandler. Type "1" handles an optype=01
 * answer and sends 1 when accepted or 7 otherwise. Type "2" rebuilds failNotes from an order list
 * and sends 2 whether parsing succeeds or fails. Network errors send 6.
 */
package com.nordalix.mybus.ecard;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class OrderListThread extends Thread {
	
	final JxECardBigFailNoteActivity	activity;
	private final String url;
	private final String requestType;
	
	OrderListThread(JxECardBigFailNoteActivity	acti, final String strURL,final String type){
		activity	= acti;
		url = strURL;
		requestType = type;
	}

	@Override
	public void run() {
		// its own connection: the ping thread's 02/03 reports run at the same time on the shared one
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			BufferedInputStream	in	= new BufferedInputStream(connection.getInputStream());
			String result = JxECardBigFailNoteActivity.ReadStream(in);
			JSONTokener jsonParser=new JSONTokener(result);
			if("1".equals(requestType)){
				try{
					// On result "1", the mac2, reqtime and posseq values go to responseCode, task
					// and resultText, which handler code 1 passes to chargeCard and the 02 report;
					// otherwise msg is kept for the code 7 message, and a missing key also sends
					// 7.
					JSONObject macobject = new JSONObject(jsonParser);
					JxECardBigFailNoteActivity.response = macobject.getString("result");
					if(!"".equals(JxECardBigFailNoteActivity.response) && "1".equals(JxECardBigFailNoteActivity.response)){
						JxECardBigFailNoteActivity.responseCode = macobject.getString("mac2");
						JxECardBigFailNoteActivity.task = macobject.getString("reqtime");
						JxECardBigFailNoteActivity.resultText = macobject.getString("posseq");
						activity.fnHandler.sendEmptyMessage(1);
					}else{
						activity.message = macobject.getString("msg");
						activity.fnHandler.sendEmptyMessage(7);
					}
				}catch (JSONException e) {
					activity.fnHandler.sendEmptyMessage(7);
					e.printStackTrace();
				}
			}else if("2".equals(requestType)){
				// The list is cleared before parsing, so a reply that fails midway leaves only the
				// orders read so far, and a bad first entry leaves it empty for the code 2 check.
				JxECardBigFailNoteActivity.failNotes.clear();
				try {
					JSONObject orderlistObject = new JSONObject(result); 
					JSONArray orderlist = orderlistObject.getJSONArray("orders");
					for(int i=0; i<orderlist.length(); i++) {
						FailNoteItem inItem = new FailNoteItem();
						// Each order is serialized back to text and parsed again through a
						// tokener, giving an object with the same fields.
						JSONTokener orderJson = new JSONTokener(orderlist.getJSONObject(i).toString()); 
						JSONObject orderinfoObject = (JSONObject) orderJson.nextValue();
						String recharged = orderinfoObject.getString("recharged");
						String createdate = orderinfoObject.getString("createdate");
						String orderid = orderinfoObject.getString("orderid");
						String cost = orderinfoObject.getString("cost");
						String cardid = orderinfoObject.getString("cardid");
						// Fields go to other-named setters: cardid to remark, cost to orderId,
						// createdate to cardSeq, orderid to amount, recharged to cardNo. The
						// handler relies on this, passing getOrderId to authenticate and getAmount
						// as the orderid parameter.
						inItem.setRemark(cardid);
						inItem.setOrderId(cost);
						inItem.setCardSeq(createdate);
						inItem.setAmount(orderid);
						inItem.setCardNo(recharged);
						JxECardBigFailNoteActivity.failNotes.add(inItem);
					}
					activity.fnHandler.sendEmptyMessage(2);
				} catch (JSONException e) {
					activity.fnHandler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		} catch (MalformedURLException e) {
			activity.fnHandler.sendEmptyMessage(6);
			e.printStackTrace();
		} catch (IOException e) {
			activity.fnHandler.sendEmptyMessage(6);
			e.printStackTrace();
		} finally {
			connection.disconnect();
		}
	}
}
