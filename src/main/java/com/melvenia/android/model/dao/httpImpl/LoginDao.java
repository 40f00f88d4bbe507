/*
 * Posts a login request for a member and auth type, tagged with an only_flag header, and maps the
 * response string onto LoginInfo with the Jackson mapper inherited from BaseDao.
 */
package com.melvenia.android.model.dao.httpImpl;

import com.melvenia.android.base.BaseDao;
import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.common.ParamConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.HttpClientHelp;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class LoginDao extends BaseDao {
	
	
	/**
	 * 登录方法
	 * @param authType 认证方式
	 * @param cric_member_id 登录用户的crm用户ID
	 * @return
	 * @throws ConnectTimeoutException
	 * @throws SocketTimeoutException
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws RuntimeException
	 */
	public LoginInfo login(int authType, int cric_member_id, String onlyFlag) 
							throws ConnectTimeoutException, SocketTimeoutException, 
							ClientProtocolException, IOException, RuntimeException{
		String _url = ParamConfig.loginOnlyFlag;
		HttpClientHelp client = new HttpClientHelp(false);
		// Headers are built from the action derived from the URL, and only_flag is added to that
		// map before it is handed to the client.
		HashMap<String, String> headerMap = this.getHeaderMap(this.getAction(_url), true);
        // 为只需要PHP返回OnlyFlag参数的请求添加一个HTTP请求头部参数用于标识
        headerMap.put("only_flag", onlyFlag);
		client.setHeaderMap(headerMap);
    	client.addParams(ParamConfig.login(authType, cric_member_id));

    	String result = client.doPostGzipString(_url);
    	PrintLog.i("resultValue", "login onlyFlag:" + _url + "\\n" + onlyFlag);
        PrintLog.i("resultValue", "login onlyFlag:" + result);

    	// Any network or parsing failure propagates to the caller, since nothing is caught here.
    	return mapper.readValue(result, LoginInfo.class);
	}

}
