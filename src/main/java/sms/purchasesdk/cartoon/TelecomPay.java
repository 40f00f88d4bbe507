/*
 * Finds the SMS content and port that match the current pay code when the operator type is 100003.
 * loadTelProducts parses XML from the backup resource into AppConfig.telecomData, findPrice reads
 * the pay code's price from the default resource, and findTeleInfo matches that price against the
 * loaded products in hundredths. loadTelProducts must run before findTeleInfo, getTeleContent or
 * getTelePort; validatePaycode calls them in that order itself.
 */
package sms.purchasesdk.cartoon;

import android.util.Log;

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
import sms.purchasesdk.cartoon.model.TelecomProductInfo;
import sms.purchasesdk.cartoon.model.TelecomProductList;
import sms.purchasesdk.cartoon.dialog.ParamValue;
import sms.purchasesdk.cartoon.resource.ResourceReader;
import sms.purchasesdk.cartoon.util.AppConfig;
import sms.purchasesdk.cartoon.util.NetworkUtil;

public class TelecomPay {
		
	public static String logTag = "TelecomPay";
	
	//电信计费点节点
	private static String payCodeTag = "TelPaycode";
	
	/**
	 * 解析telecom payCode文本
	 * @param xmlStr
	 * @return TelecomProductList
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	private static TelecomProductList parseTelXml(String xmlStr) throws IOException,
		ParserConfigurationException, SAXException{
		Log.d(logTag, "Enter parseIAPTelXml");
		
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		InputStream userStream = new ByteArrayInputStream(xmlStr.getBytes());
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = dbf.newDocumentBuilder();
		Document dom = builder.parse(userStream);
		Element root = dom.getDocumentElement();
		TelecomProductList products = new TelecomProductList();
		
		// getElementsByTagName searches all descendants, so TelPaycode elements at any depth are
		// collected in document order.
		NodeList productsNode = root.getElementsByTagName(payCodeTag);
		Log.d(logTag, "productsNode.getLength():" + productsNode.getLength());
		
		for (int i = 0; i < productsNode.getLength(); i++) {
			Element productNode = (Element) productsNode.item(i);	
			
			
			// getAttribute returns an empty string, not null, for a missing attribute.
			String payCodeName = productNode.getAttribute("payCodeName");		
			String money = productNode.getAttribute("money");
			String teleContent  = productNode.getAttribute("TelContent");
			String telePort = productNode.getAttribute("TelPort");
			
			// items stays null when the XML has no TelPaycode element.
			if(products.items == null){
				products.items = new ArrayList<TelecomProductInfo>();
			}
			TelecomProductInfo productinfo = new TelecomProductInfo();
			productinfo.payCodeName = payCodeName;
			productinfo.money = money;
			productinfo.content = teleContent;
			productinfo.port = telePort;
			products.items.add(productinfo);
		}		
		Log.d(logTag, "Exit parseIAPTelXml");
		return products;
	}
	
	/**
	 * 电信计费点初始化
	 * 
	 */
	public static void loadTelProducts() {	
		Log.d(logTag , "Sim card is CHINATELECOM");	
		// Reset first, so a missing resource or a parse failure leaves an empty list object
		// instead of earlier data; parse exceptions are only logged.
		AppConfig.telecomData = new TelecomProductList();		
		
		String payCode = ResourceReader.readBackupResource();					
		if(payCode != null){
			Log.d(logTag, "iap_tel.xml is exist");							
			try {
				AppConfig.telecomData = parseTelXml(payCode);
			} catch (ParserConfigurationException e) {
				Log.d(logTag, "ParserConfigurationException = "+e.getMessage());
			} catch (SAXException e) {
				Log.d(logTag, "SAXException = "+e.getMessage());
			} catch (IOException e) {
				Log.d(logTag, "IOException = "+e.getMessage());
			}
		}else{
			Log.d(logTag, "iap_tel.xml is not exist");
		}
	}
	
	/**
	 * 电信计费点信息查找
	 * 
	 * @return
	 */
	public static TelecomProductInfo findTeleInfo(){
		Log.d(logTag, "Enter findTeleInfo");
		// Prices are compared as whole hundredths, so "0.1" gives 10 and a product money of "0.10"
		// also gives 10, and differing text forms still match. The first match in list order wins.
		int price = (int) (Float.parseFloat(findPrice()) * 100);	
		Log.d(logTag, "price:" + price);
		
		ArrayList<TelecomProductInfo> products = AppConfig.telecomData.items;	
		for(int i = 0; i < products.size(); i++){
			TelecomProductInfo payCode = products.get(i);
			
			int newPrice = (int) (Float.parseFloat(payCode.money) * 100);
			if(newPrice == price){
				Log.d(logTag ,"Finded TeleInfo");
				return payCode;
			}
		}
		return null;
	}
	
	/**
	 * 电信计费点中计费金额查找
	 * @return
	 */
	public static String findPrice(){
		Log.d(logTag ,"Enter findPrice");
		// Returned as is when the default resource is absent.
		String mValue = "0.1";
		
		String payCode = ResourceReader.readDefaultResource();		
		if (payCode != null) {
			// Takes the value stored under "支付金额:" for the current pay code and strips "元", so
			// "2元" yields "2".
			String price = ((ParamValue)AuthChecker.parsePayCode(
					AppConfig.getPayCode(), payCode).getParams().get("支付金额:")).value;	            								
            Log.d(logTag ,"price:" + price);  
        	price = price.replace("元","");
			mValue = price;
		}       			
		Log.d(logTag ,"findPrice mValue:" + mValue);
		return mValue;
	}
 	
	/**
	 * 电信getTeleContent
	 * @return
	 */
	public static String getTeleContent(){
		Log.d(logTag, "Enter getTeleContent");
		TelecomProductInfo info = findTeleInfo();
		if(info != null){
			return info.content;
		}
		return null;
	}
	
	/**
	 * 电信getTelePort
	 * @return
	 */
	public static String getTelePort(){
		Log.d(logTag, "Enter getTelePort");
		TelecomProductInfo info = findTeleInfo();
		
		if(info != null){
			return info.port;
		}
		return null;
	}
	
	/**
	 * 验证paycode有效性
	 * 
	 * @return
	 */
	public static int validatePaycode() {
		// 0 means valid or not checked. Only operator type 100003 loads products; it gets 2000
		// when no product matches the pay code's price.
		int ret = 0;
		Log.d(logTag, "Enter isValidPaycode");
		if (NetworkUtil.getOperatorType() == 100003) {
			Log.d(logTag, "type == NetworkUtil.CHINATELECOM");
			loadTelProducts();
			if (findTeleInfo() == null) {
				Log.d(logTag, "payCode == null");
				ret = 2000;
			}
		}
		return ret;
	}
}
