/*
 * Sends order requests. purchasePost posts caller-supplied parameters and reads the reply into any
 * class, while subscribeProduct encrypts the source with a timestamp before posting to the product
 * subscription URL. Both add the same extra headers, taken from static state in
 * AuthParameterConfig, on top of BaseDao's headers. Both parse the response with the inherited
 * Jackson mapper.
 */
package com.melvenia.android.model.dao.httpImpl;

import android.text.TextUtils;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.brinevik.android.help.AuthParameterConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.HttpClientHelp;
import com.brinevik.framwork.encrypt.AuthUtils;
import com.brinevik.framwork.encrypt.QD;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class PurchaseDao extends BaseDao {

	/**
	 * Every key is always written, with an empty string when the value is absent, so the set of
	 * header keys is fixed. ischeckin is 01 or 00 depending on isRegistration, and locationId has
	 * each # replaced by _, so a#b becomes a_b.
	 */
	private void addAuthParameter(HashMap<String, String> headerMap) {
		if (AuthParameterConfig.isRegistration) {
			headerMap.put("ischeckin", "01");//是否是第一次打开客户端	01:是
			// , 00：否
		} else {
			headerMap.put("ischeckin", "00");
		}

		if (!TextUtils.isEmpty(AuthParameterConfig.pushId)) {
			headerMap.put("pushid", AuthParameterConfig.pushId);
		} else {
			headerMap.put("pushid", "");
		}

		if (!TextUtils.isEmpty(AuthParameterConfig.locationId)) {
			headerMap.put("entranceid", AuthParameterConfig.locationId.replace("#", "_"));
		} else {
			headerMap.put("entranceid", "");
		}

		if (!TextUtils.isEmpty(AuthParameterConfig.pg)) {
			headerMap.put("pg", AuthParameterConfig.pg);
		} else {
			headerMap.put("pg", "");
		}

		if (!TextUtils.isEmpty(AuthParameterConfig.f)) {
			headerMap.put("f", AuthParameterConfig.f);
		} else {
			headerMap.put("f", "");
		}

	}

	/**
	 * 解析订购
	 * 
	 * @return
	 */
	public <T> T purchasePost(String url, ArrayList<NameValuePair> params, Class<T> clazz)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,
			RuntimeException {
		PrintLog.i("resultValue", url);
		HttpClientHelp client = new HttpClientHelp(false);
		HashMap<String, String> headerMap = this
				.getHeaderMap(this.getAction(url), true);
		this.addAuthParameter(headerMap);
		client.setHeaderMap(headerMap);
		client.setParams(params);
		String result = client.doPostGzipString(url);
		// Parameters and headers are logged only after the post has returned.
		if(null != params){
			PrintLog.d("resultValue", params.toString());
		}
		if(null != headerMap){
			PrintLog.d("resultValue",headerMap.toString());
		}
		PrintLog.i("resultValue", result);
		// clazz fixes the result type, so a reply that does not match it fails in readValue with
		// an exception to the caller.
		return mapper.readValue(result, clazz);
	}

	public BaseBean subscribeProduct(String source)
			throws HttpHostConnectException, ConnectTimeoutException,
			SocketTimeoutException, ClientProtocolException, IOException,
			RuntimeException {
		// Passes a null mobile_number to the two-argument form.
		return subscribeProduct(source, null);
	}

	/**
	 * 组合产品包订购
	 * 
	 * @param source
	 * @param mobile_number
	 * @return
	 * @throws HttpHostConnectException
	 * @throws ConnectTimeoutException
	 * @throws SocketTimeoutException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws RuntimeException
	 */
	public BaseBean subscribeProduct(String source,
			String mobile_number) throws HttpHostConnectException,
			ConnectTimeoutException, SocketTimeoutException,
			ClientProtocolException, IOException, RuntimeException {
		// 认证加密
		AuthUtils authUtils = AuthUtils.getInstance();
		// nowT is the sum of OrderValueDP.getT() and the current time in milliseconds. The same
		// nowT goes into the encryption and into getHeaderMap, so the encrypted source and the
		// headers carry one timestamp.
		long nowT = OrderValueDP.getT() + System.currentTimeMillis();
		String encrypt = authUtils.doEncryptProcesss(source,
				String.valueOf(nowT));
		QD qd = new QD();
		// The value posted as source is the QD result applied to the AuthUtils output, not the raw
		// source.
		String _source = qd.encrypt(encrypt);
		// 产品订购URl
		String _url = ParamConfig.subscribeProductUrl;
		HttpClientHelp client = new HttpClientHelp(false);
		HashMap<String, String> headerMap = this
				.getHeaderMap(nowT, this.getAction(_url), true);
		this.addAuthParameter(headerMap);
		client.setHeaderMap(headerMap);
		client.setParams(ParamConfig.subscribeProduct(_source, mobile_number));
		PrintLog.i("resultValue",  _url);
		String result = client.doPostGzipString(_url);
		PrintLog.i("resultValue", result);
		return this.mapper.readValue(result, BaseBean.class);

	}
}
