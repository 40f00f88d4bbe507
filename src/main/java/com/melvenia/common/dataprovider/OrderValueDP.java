package com.melvenia.common.dataprovider;

import android.text.TextUtils;

import com.melvenia.android.model.bean.purchase.OrderValue;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.encrypt.AuthUtils;
import com.brinevik.framwork.encrypt.QD;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * 
 * <p>文件名称:OrderValueDP.java</p>
 * <p>文件描述:订购相关数据信息</p>
 */
public class OrderValueDP {
	/**
	 * 订购数据
	 */
	private static OrderValue orderValue = new OrderValue();  
	
	/**
	 * 订购数据(按钮)
	 */
	private static OrderValue orderValueForButton = new OrderValue();  
	
	/**
	 * 订购码
	 */	
	private static String orderMsg = "";
	
	/**
	 * 时间
	 */
	private static long timeOffset = 0;
	
	private static String extra = "";
	
	/**
	 * userId
	 */
	private static String userId = "";
	
	/**
	 * 文件输入流
	 */
	private static InputStream inputStream = null;
	
	/**
	 * 操作种类：订购 取消订购
	 */
	private static int opertionType = 0;
	
	/**
	 * 产品类型
	 */
	private static String productType = "";
	
	/**
	 * 产品类型(button)
	 */
	private static String productTypeForButton = "";
	
	/**
	 * get and set
	 * @param order the orderValue to set
	 */
	public static void setOrderValue(OrderValue order) {
		orderValue = order;
	}

	/**
	 * get and set
	 * @return the orderValue
	 */
	public static OrderValue getOrderValue() {
		return orderValue;
	}
	
	/**
	 * 设置解密之后值
	 */
	public static void setDecryptValue(){
		try {
			String user_time = UserInfoDP.getUserInfo().getUser_time();
			if(user_time!=null&&!"".equals(user_time)){
				QD qd = new QD();
	        	String desQD = qd.decrypt(user_time);
	        	String desValue[] = null;
	        	desValue = desQD.split("##");
	        	if(desValue!=null&&desValue.length==3){//## 分隔符
	        		// Stores the server clock minus the local clock. For example, a server time of
	        		// 1000500 and a local time of 1000000 give an offset of 500, which getOrderMsg
	        		// adds back.
	        		setT(Long.parseLong(desValue[0])-System.currentTimeMillis());
	        		setUserId(desValue[1]);
	        		setStr(desValue[2]);
	        	}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 组装订购时的signValue
	 * @param timeCurrent 当前时间
	 * @param data 内容
	 * @return String 订购码
	 */
	public static String getOrderMsg(long timeCurrent, String data){
		
		String key = HdmManager.getSignMD5();
		String userId = OrderValueDP.getUserId();

		// An empty userId falls back to the fixed value "hisun", so the signature is still
		// computed.
		if(TextUtils.isEmpty(userId)) {
			userId = "hisun";
		}
		
		// Picks a random index from 0 to key.length()-2, so the last character is never chosen. A
		// key of length 1 always gives 0, and an empty key makes charAt throw.
		int m = (int)(Math.random()*((double)(key.length()-1)));
		char c = key.charAt(m);
		// For example, if m is 5 and that character is 'a', rand is "5_a".
		String rand = m+"_"+c;
		
		AuthUtils authUtils = AuthUtils.getInstance();
		if(timeCurrent == 0) {
			long cTime = System.currentTimeMillis()+getT();
			orderMsg = rand+"##"+authUtils.doEncryptProcess(userId, cTime, key, data);
		} else {
			orderMsg = rand+"##"+authUtils.doEncryptProcess(userId, timeCurrent, key, data);
		}
		
		return orderMsg;
	}

	/**
	 * get and set
	 * @param time the t to set
	 */
	public static void setT(long time) {
		timeOffset = time;
	}

	/**
	 * get and set
	 * @return the t
	 */
	public static long getT() {
		return timeOffset;
	}
	
	/**
	 * get and set
	 * @param value the str to set
	 */
	public static void setStr(String value) {
		extra = value;
	}

	/**
	 * get and set
	 * @return the str
	 */
	public static String getStr() {
		return extra;
	}
	
	/**
	 * get and set
	 * @param value the userId to set
	 */
	public static void setUserId(String value) {
		userId = value;
	}

	/**
	 * get and set
	 * @return the userId
	 */
	public static String getUserId() {
		return userId;
	}
	
	/**
	 * get and set
	 * @param stream the InputStream to set
	 */
	public static void setInputStream(InputStream stream) {
		inputStream = stream;
	}

	/**
	 * get and set
	 * @return the inputStream
	 */
	public static InputStream getInputStream() {
		return inputStream;
	}

	/**
	 * get and set
	 * @param type the opertionType to set
	 */
	public static void setOpertionType(int type) {
		opertionType = type;
	}

	/**
	 * get and set
	 * @return the opertionType
	 */
	public static int getOpertionType() {
		return opertionType;
	}
	
	/**
	 * get and set
	 * @param type the productType to set
	 */
	public static void setProductType(String type) {
		productType = type;
	}

	/**
	 * get and set
	 * @return the productType
	 */
	public static String getProductType() {
		return productType;
	}

	/**
	 * get and set
	 * @param type the productTypeForButton to set
	 */
	public static void setProductTypeForButton(String type) {
		productTypeForButton = type;
	}

	/**
	 * get and set
	 * @return the productTypeForButton
	 */
	public static String getProductTypeForButton() {
		return productTypeForButton;
	}
	
	/**
	 * get and set
	 * @param order the OrderValue to set
	 */
	public static void setOrderValueForButton(OrderValue order) {
		orderValueForButton = order;
	}

	/**
	 * get and set
	 * @return the orderValueForButton
	 */
	public static OrderValue getOrderValueForButton() {
		return orderValueForButton;
	}

}
