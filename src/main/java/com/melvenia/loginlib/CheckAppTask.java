/*
 * Runs the app check off the main thread through LoginManager.checkApp with the global AppContext,
 * then reports a pass/fail flag to an ICheckCallBack on the main thread.
 */
package com.melvenia.loginlib;

import android.os.AsyncTask;

import com.melvenia.loginsdk.bean.CheckAppBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.VersionBean;
import com.melvenia.loginsdk.sdk.AppContext;
import com.melvenia.loginsdk.sdk.LoginManager;

public class CheckAppTask extends AsyncTask<String, Void, ResponseBean<CheckAppBean>>{

	private ICheckCallBack mICheckCallBack;
	
	VersionBean mVersionBean = null;
	
	public CheckAppTask(ICheckCallBack callBack) {
		mICheckCallBack = callBack;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected ResponseBean<CheckAppBean> doInBackground(String... params) {
		// The String params are ignored, so the check depends only on the context held by
		// AppContext.
		ResponseBean<CheckAppBean> responseBean = LoginManager.checkApp(AppContext.getContext());
		return responseBean;
	}
	
	@Override
	protected void onPostExecute(ResponseBean<CheckAppBean> responseBean) {
		super.onPostExecute(responseBean);
		// Defaults to true, so an unsuccessful response lets the app pass; only a successful
		// response's result can block it.
		boolean isPass = true;
		if(responseBean.isSuccess()){
			isPass = responseBean.result.isPass();
		}
		mICheckCallBack.checkResponse(isPass);
	}

}
