/*
 * Turns an exception from a request into a ResponseBean whose message and errorCode depend first
 * on whether the network is available and then on the exception type. The case is also reported to
 * the statistics service unless it is flagged as not worth recording. Callers get a bean instead
 * of the exception, so they compare against the codes below.
 */
package com.melvenia.android.model.catchs;

import android.os.Build;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.melvenia.android.staticstics.BaseStaticstics;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.net.NetworkUtils;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.ResponseBean;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * 异常统一处理
 * 
 */
public class ExceptionManage {
	/**
	 * Values stored in ResponseBean.errorCode by getResponseBean.
	 */
	public static final int OTHER_EXCEPTION = 0;//其它错误
	public static final int NONE_NET = 1;//没有网络
	public static final int FAIL_NET = 2;//网络异常
	public static final int NO_SIM = 3;//没有可用sim卡
	//提示信息
	public final static String NONE_NET_INFO="网络还没连接呢，请检查网络~";
	public final static String FAIL_NET_INFO="咦，网络好像不给力，请稍后重试~";
	public final static String NO_SIM_INFO="请插入sim卡";
	/**
	 * 获取响应bean中的错误码与信息
	 * @param e
	 * @return
	 */
	public static ResponseBean getResponseBean(Exception e){
		String exception_info ="[202]关键时刻掉链子了，程序猿正在努力修补中！";
		int error_code=OTHER_EXCEPTION;
		String biCode=BaseStaticstics.NETWORK_EXCEPTION;
		boolean record=true;//与biCode对应，是否上报
		PrintLog.i("resultValue",Log.getStackTraceString(e));
		try{
			// With no network the exception type is ignored: the result is NONE_NET with
			// NONE_NET_INFO, and nothing is reported.
			if(!NetworkUtils.isNetworkAvailable()){//网络不可用
				exception_info=NONE_NET_INFO;
				error_code=NONE_NET;
				record=false;
			}else{
				//网络异常
				exception_info = FAIL_NET_INFO;
				error_code=FAIL_NET;
				// Each listed connection or socket exception keeps FAIL_NET and is reported under
				// NETWORK_EXCEPTION; for example, a SocketTimeoutException with the network up
				// yields FAIL_NET and FAIL_NET_INFO.
				if(e instanceof HttpHostConnectException){//由于主机无法连接引起的异常
					record=true;
				}else if (e instanceof ConnectTimeoutException){//由URLConnection，如果连接到主机引起的异常。
					record=true;
				}else if(e instanceof SocketTimeoutException){//表明该SocketTimeout，套接字超时的异常
					record=true;
				}else if(e instanceof ClientProtocolException){//客户端协议异常_ 
					record=true;
				}else if(e instanceof SocketException){//Socket发生错误时引发的异常，如连接失败
					record=true;
				}else{//其它接口异常
					error_code=OTHER_EXCEPTION;
					record=true;
					biCode=BaseStaticstics.INTERFACE_EXCEPTION;
					exception_info ="[202]关键时刻掉链子了，程序猿正在努力修补中！";
					// NetworkOnMainThreadException only exists from API level 11, so the check is
					// gated on the SDK version; that case is not reported.
					if (android.os.Build.VERSION.SDK_INT >= 11) {
						if (e instanceof NetworkOnMainThreadException) {
							//进行容错处理
							record=false;
						}
					}
				}
			}
			if(record){
				BaseStaticstics.getInstance().serviceMonitorEvent(HdmManager.getCurrentActivityContext(), biCode);
			}
		}catch(Exception ex){
			exception_info ="[202]关键时刻掉链子了，程序猿正在努力修补中！";
		}
		ResponseBean bean=new ResponseBean(1,exception_info,null);
		bean.errorCode=error_code;
		return bean;
	}
}
