/*
 * Places an SMS order through an external SDK when the operator type is 100002. initSdk loads
 * product settings into AppConfig.unicomData from the fallback resource's XML, or fixed values
 * when that resource is absent, and builds the config object from them. startOrder stores the
 * result message, builds an order id from the pay code and app id, and looks for the product whose
 * money equals the pay code's price in hundredths. It submits that product with resultHandler,
 * which later fills in arg1 and sends the message. initSdk must run before startOrder, as
 * PayTaskThread.startUniOrder does.
 */
package sms.purchasesdk.cartoon;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.teltavik.a.e;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import sms.purchasesdk.cartoon.auth.AuthChecker;
import sms.purchasesdk.cartoon.fingerprint.IdentifyApp;
import sms.purchasesdk.cartoon.model.UnicomProductData;
import sms.purchasesdk.cartoon.model.UnicomVacInfo;
import sms.purchasesdk.cartoon.dialog.ParamValue;
import sms.purchasesdk.cartoon.resource.ResourceReader;
import sms.purchasesdk.cartoon.util.AppConfig;

public class UnicomPay {
	public static String logTag = "UnicomPay";
	
	//沃商店配置
	private static String vacTag = "Vac";
	/**
	 * Settings element names; each value comes from the first matching element and is run through
	 * decryptPapaya.
	 */
	private static String vacAppIdTag = "VacApId";
	private static String vacCpCodeTag = "VacCpCode";
	private static String vacCpIdTag = "VacCpId";
	private static String vacCpNameTag = "VacCpName";
	private static String vacCpPhoneTag = "VacCpPhone";
	private static String vacAppNameTag = "VacAppName";
	private static String vacBackUrlTag = "VacBackUrl";
	private static String vacChannelIdTag = "VacChannelId";
	private static String vacChannelNameTag = "VacChannelName";
	private static String vacKeyTag = "VacKey";
	
	// 沃商店计费点节点
	private static String vacPaycodesTag = "VacPaycodes";
	/**
	 * Product element name; each entry's attributes are also run through decryptPapaya.
	 */
	private static String vacPaycodeTag = "VacPaycode";
	
	//unipay配置类
	e unipayConfig;
	
	/**
	 * Set by startOrder. It is sent directly with 1900 when no product matches, or later by
	 * resultHandler on success or failure.
	 */
	Message callbackMessage;
	
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs this UnicomPay.
	 */
	private Handler resultHandler = new UnicomOrderHandler(this);
		
	
	
	/**
	 * 解析wo xml文本内容,获取productdata
	 * 
	 * @param xmlStr
	 * @throws ParserConfigurationException 
	 * @throws SAXException 
	 * @throws IOException 
	 */
	private UnicomProductData parseWoXml(String xmlStr) throws IOException, ParserConfigurationException, SAXException{
		Log.d(logTag, "Enter parseIAPWOXml");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		InputStream userStream = new ByteArrayInputStream(xmlStr.getBytes());
		DocumentBuilder builder = dbf.newDocumentBuilder();
		Document dom = builder.parse(userStream);
		Element root = dom.getDocumentElement();
		
		UnicomProductData products = new UnicomProductData();
		
		//读取沃首选配置
		NodeList vacs = root.getElementsByTagName(vacAppIdTag);
		// Each setting takes the text of the first matching element. The element must exist and
		// have a child node, because item(0) returns null when nothing matches.
		products.apId = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "apId:" + products.apId);
		vacs = root.getElementsByTagName(vacCpCodeTag);
		products.cpCode = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "cpCode:" + products.cpCode);
		vacs = root.getElementsByTagName(vacCpIdTag);
		products.cpId = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "cpId:" + products.cpId);
		vacs = root.getElementsByTagName(vacCpNameTag);
		products.cpName = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "cpName:" + products.cpName);
        vacs = root.getElementsByTagName(vacCpPhoneTag);
        products.cpPhone = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "cpPhone:" + products.cpPhone);
		vacs = root.getElementsByTagName(vacAppNameTag);
		products.appName = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "appName:" + products.appName);
		vacs = root.getElementsByTagName(vacBackUrlTag);
		products.backUrl = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "backUrl:" + products.backUrl);
		vacs = root.getElementsByTagName(vacChannelIdTag);
		products.channelId = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "channelId:" + products.channelId);
		vacs = root.getElementsByTagName(vacChannelNameTag);
		products.channelName = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "channelName:" + products.channelName);
		vacs = root.getElementsByTagName(vacKeyTag);
		products.key = IdentifyApp.decryptPapaya(vacs.item(0).getFirstChild().getNodeValue());
		Log.d(logTag, "key:***");
		
		//读取沃首选计费点
		NodeList productsNode = root.getElementsByTagName(vacPaycodeTag);
		for (int i = 0; i < productsNode.getLength(); i++) {
			Element productNode = (Element) productsNode.item(i);	
						
			String customCode = IdentifyApp.decryptPapaya(productNode.getAttribute("customCode"));		
			String payCodeName = IdentifyApp.decryptPapaya(productNode.getAttribute("payCodeName"));		
			String money = IdentifyApp.decryptPapaya(productNode.getAttribute("money"));
			String vacMode = IdentifyApp.decryptPapaya(productNode.getAttribute("vacMode"));
			
			Log.d(logTag, "customCode:" + customCode);
			Log.d(logTag, "payCodeName:" + payCodeName);
			Log.d(logTag, "money:" + money);
			Log.d(logTag, "vacMode:" + vacMode);
			
			if(products.vacInfos == null){
				products.vacInfos = new ArrayList<UnicomVacInfo>();
			}
			UnicomVacInfo productinfo = new UnicomVacInfo();
			productinfo.customCode = customCode;
			productinfo.payCodeName = payCodeName;
			productinfo.money = money;
			productinfo.vacMode = vacMode;
			products.vacInfos.add(productinfo);
		}//end for		
		Log.d(logTag, "Exit parseIAPWOXml");
		return products;
	}
	
	/**
	 * 填充缺失的WO pay code data
	 * 
	 */
	private void initTestProductData(UnicomProductData products) {			
		Log.d(logTag, "Enter initTestProductWoData");
		// Used only when the resource is absent; channelName and key are left unset.
		products.apId = "YOUR_AP_ID";
		products.cpCode = "YOUR_CP_CODE";
		products.cpId = "YOUR_CP_ID";
		products.cpName = "示例公司";
		products.cpPhone = "4000000000";
		products.appName = "漫赏客户端";
		products.channelId = "YOUR_CHANNEL_ID";			
		products.backUrl = "http://203.0.113.20:9091/capability/unicom";		
		
		products.vacInfos = new ArrayList<UnicomVacInfo>();
		UnicomVacInfo info = new UnicomVacInfo();
		info.customCode = "YOUR_VAC_CODE";
		info.money = "1";
		info.payCodeName = "计费点10";
		info.vacMode = "single";
		products.vacInfos.add(info);
	}
	
	/**
	 * 获取支付成功对应返回码
	 * @return
	 */
	final int getSuccessResultCode(){
		int code = -1;
		// payChannel 0 maps to 1000 and 2 maps to 1001; any other channel yields -1.
		switch (AppConfig.payChannel) {
		
		case 0:
			code = 1000;
			break;
		case 2:
			code = 1001;
			break;
		}
		return code;
	}
	
	/**
	 * 获取支付失败对应返回码
	 * @return
	 */
	final int getFailureResultCode(){
		int code = -1;
		// payChannel 0 maps to 1110 and 2 maps to 1213; any other channel yields -1.
		switch (AppConfig.payChannel) {
		
		case 0:
			code = 1110;
			break;
		case 2:
			code = 1213;
			break;
		}
		return code;
	}
	
	public void initSdk(){		
		Log.d(logTag , "Sim card is CHINAUNICOM");
		// Reset before loading, so a parse failure leaves a fresh object with null fields rather
		// than earlier data, and parse exceptions are only logged. The fixed values are applied
		// only when the resource is missing.
		AppConfig.unicomData = new UnicomProductData();
		String payCode = ResourceReader.readFallbackResource();
		
		if(payCode != null){
			Log.d(logTag, "iap_wo.xml is exist");
			try {
				AppConfig.unicomData = parseWoXml(payCode);
			} catch (ParserConfigurationException e) {
				Log.d(logTag, "ParserConfigurationException = "+e.getMessage());
			} catch (SAXException e) {
				Log.d(logTag, "SAXException = "+e.getMessage());
			} catch (IOException e) {
				Log.d(logTag, "IOException = "+e.getMessage());
			}
		}else{
			Log.d(logTag, "iap_wo.xml is not exist");
			initTestProductData(AppConfig.unicomData);
		}
		

		Log.d(logTag, "@params appid:" + AppConfig.unicomData.apId);
		Log.d(logTag, "@params cpCode:" + AppConfig.unicomData.cpCode);
		Log.d(logTag, "@params cpId:" + AppConfig.unicomData.cpId);
		Log.d(logTag, "@param company:" + AppConfig.unicomData.cpName);
		Log.d(logTag, "@param phone:" + AppConfig.unicomData.cpPhone);
		Log.d(logTag, "@param game:" + AppConfig.unicomData.appName);
		Log.d(logTag, "@param uid:uid");
		Log.d(logTag, "@param channelid:" + AppConfig.unicomData.channelId);	
		
		// Built from whatever unicomData holds now, with the literal "uid" as the user id;
		// startOrder passes it to the SDK.
		unipayConfig = new e(
				AppConfig.unicomData.apId,
				AppConfig.unicomData.cpCode,  
				AppConfig.unicomData.cpId, 
				AppConfig.unicomData.cpName, 
				AppConfig.unicomData.cpPhone, 
				AppConfig.unicomData.appName, 
				"uid", 
				AppConfig.unicomData.channelId
		);
		
		Log.d(logTag, "Utils.getInstances().init finished");
	}
	
	public void setCallbackMessage(Message msg){
		callbackMessage = msg;
	}
	
	/**
	 * 沃商店(ANDROID)支付
	 * 
	 * @param oi,
	 *            支付相关信息
	 * @param msg
	 *            结果回调消息
	 */
	public void startOrder(OrderInfo2 oi, Message msg) {
		Log.d(logTag, "Enter uniOrder");
		
		setCallbackMessage(msg);
		
		/** 生成一个orderId */
		String orderId = createOrderId();
		UnicomVacInfo vacInfo = findVacInfo();
		if (vacInfo != null) {
			
			Log.d(logTag, "PayValueBean params");
			Log.d(logTag, "@params vacCode:" + vacInfo.customCode);
			Log.d(logTag, "@params props:" + vacInfo.payCodeName);
			Log.d(logTag, "@params money:" + vacInfo.money);			
			Log.d(logTag, "@param oriderid:" + orderId);
			
			// money is divided by 100 and truncated to an int, so "1050" becomes "10".
			String tmp3 = String.valueOf((int) (Float.parseFloat(vacInfo.money) / 100));
			Log.d(logTag, "@tmp3:" + tmp3);
			
			com.teltavik.a.i unipayParams = new com.teltavik.a.i(
					vacInfo.customCode,
					vacInfo.payCodeName,
					tmp3,
					orderId);
			
			// Hands the order to the SDK in SMS mode; the result comes back later on
			// resultHandler, which sends callbackMessage.
			com.teltavik.unipay_sdk.c.c().a(
					AppConfig.getContext(),  
					unipayConfig, 
					unipayParams, 
					com.teltavik.unipay_sdk.c.d.SMS, 
					resultHandler
			);
		} else {
			Log.d(logTag, "Can't find uni paycode");
			// 1900 reports that no product matched the pay code's price.
			callbackMessage.arg1 = 1900;
			callbackMessage.sendToTarget();
		}
	}
	
	/**
	 * 获取订单流水号
	 */
	public String createOrderId() {
		Log.d(logTag, "Enter getOrderIdEx");		
		String paycode = AppConfig.getPayCode();		
		// The digits from toDigits must parse as a long. The base-36 form is left-padded with
		// zeros to 8 characters, and a longer form is kept whole.
		String paycode36 = AppConfig.toBase36(Long.parseLong(AppConfig.toDigits(paycode)));
		
		String tmp3 = "";
		for(int j = 0; j <8 - paycode36.length(); j++){
			tmp3 = tmp3 + "0";
		}
		tmp3 = tmp3 + paycode36;
				
		String appId = AppConfig.getAppId();		
		String appId36 = AppConfig.toBase36(Long.parseLong(AppConfig.toDigits(appId)));
		
		String tmp = "";
		for(int i = 0; i < 8 - appId36.length(); i++){
			tmp = tmp + "0";
		}
		tmp = tmp + appId36;
		
		// Layout: 8-character app id part, 8-character pay code part, four zeros, then
		// orderSuffix. For example, an app id part of "123" is padded to "00000123".
		String orderId = tmp + tmp3 + "0000" + AppConfig.orderSuffix;
		
		Log.d(logTag, "paycode:" + paycode);
		Log.d(logTag, "paycode36:" + tmp3);
		Log.d(logTag, "appId:" + appId);
		Log.d(logTag, "appId36:" + tmp);
		Log.d(logTag, "orderId:" + orderId);
		
		return orderId;
	}
	
	/**
	 * 联通计费点查找
	 * 
	 * @return
	 */
	public UnicomVacInfo findVacInfo() {
		Log.d(logTag, "Enter findVacInfo");
		// findPrice is called once, but its hundredths value is recomputed for each entry. Product
		// money must be an integer string in hundredths, so price "0.1" matches money "10".
		String price = findPrice();
		
		ArrayList<UnicomVacInfo> products = AppConfig.unicomData.vacInfos;
		for (int i = 0; i < products.size(); i++) {
			UnicomVacInfo que = products.get(i);
			int newprice = (int) (Float.parseFloat(price) * 100); 
			
			if (Integer.parseInt(que.money) == newprice) {
				Log.d(logTag, "Finded vacInfo");
				return que;
			}
		}
		return null;
	}
	
	/**
	 * 联通计费点计费金额查找
	 * @return
	 */
	public String findPrice(){
		Log.d(logTag ,"Enter findPrice");
		// Returned when the default resource is absent; this default is 1.0, while
		// TelecomPay.findPrice uses 0.1.
		String mValue = "1.0";
		
		String payCode = ResourceReader.readDefaultResource();
		
		if (payCode != null) {
			// Same lookup as TelecomPay.findPrice: the value under "支付金额:" with "元" removed.
			String price = ((ParamValue)AuthChecker.parsePayCode(AppConfig.getPayCode(), payCode).getParams().get("支付金额:")).value;							
			Log.d(logTag ,"price:" + price);  
        	price = price.replace("元","");
			mValue = price;
		}       			
		Log.d(logTag ,"findPrice mValue:" + mValue);
		return mValue;
	}	
}
