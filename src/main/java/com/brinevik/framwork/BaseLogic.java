/*
 * Base for business logic that computes a ResponseBean for an action id through loadData, either
 * on the calling thread or through ExecutorServiceHelp.baseLogicEexecute. excute reports straight
 * to the ICallBack. The excuteAsync overloads pass the result to responseLogic instead, which
 * posts it to the handler as a message whose what is the id. On all three paths, a null from
 * loadData is replaced by ResponseBean.getFailBean().
 */
package com.brinevik.framwork;

import android.content.Context;
import android.os.Handler;

import com.melvenia.factory.ExecutorServiceHelp;

/**
 * 实现业务类
 * 1.可以实现具体业务，比如具体网络加载
 * 2.也可以拆分一些具体业务，比如下载，播放核心逻辑等
 *	
 * 3.不能直接操作view，只能通过callback进行消息反馈
 *
 */
public abstract  class BaseLogic {
	protected ICallBack callBack = null;
	
	protected Context context = null;
	private String currentKey = "";
			
	public BaseLogic(Context context, ICallBack callBack){
		this.context = context;
		this.callBack = callBack;
		
	}
	
	public BaseLogic( ICallBack callBack){
		this.callBack = callBack;
		
	}
	
	public final void excute(int id, String[] params){

		ResponseBean responseBean = loadData(id, params);

		if (responseBean == null) {
			responseBean = ResponseBean.getFailBean();
		}
		
		// Called on the caller's thread, unlike the async paths, which report through the handler.
		this.callBack.responseAction(id, responseBean);
	}
	
	
	//重复请求校验，目前总是放行
	private boolean checkKey(int id, String[] params){
			return false;
	}
	

	
	
	/**
	 * An argument declared String[] selects this overload. One declared Object, even if it holds a
	 * String[], selects the Object overload and its loadData.
	 */
	public final void excuteAsync(final int id, final String[] params){ 
		if(!checkKey(id, params)){
			DataRequestRunnable runnable = new DataRequestRunnable(id, params);
			ExecutorServiceHelp.baseLogicEexecute(runnable);
		}
	}
	
	
	/**
	 * Like excuteAsync(int, String[]) for a parameter that is no String array (a list of items):
	 * loadData(int, Object) runs on the executor and its result comes back through the handler.
	 */
	public final void excuteAsync(final int id, final Object param){
		ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
			public void run() {
				ResponseBean responseBean = loadData(id, param);
				responseLogic(id, responseBean == null ? ResponseBean.getFailBean() : responseBean);
			}
		});
	}

	protected ResponseBean loadData(int id, Object param) {
		return null;
	}

	public void responseLogic(int id, Object o){
		handler.obtainMessage(id, o).sendToTarget();
	}

	
	private Handler handler = new LogicHandler(this);
	
	protected abstract ResponseBean loadData(int id, String[] params);
	
	
	
	
	public  final  class DataRequestRunnable implements Runnable{
		private int id;
		private String[] params;

		public DataRequestRunnable(int id, String[] params){
			this.id = id;
			this.params = params;
		}
		
		@Override
		public void run() {
			
			ResponseBean responseBean = loadData(id, params);

			if (responseBean == null) {
				responseBean = ResponseBean.getFailBean();
			}
			
			responseLogic(id, responseBean);
		
		}
	}
}
