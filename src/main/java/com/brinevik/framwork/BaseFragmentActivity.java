/*
 * Activity base for a FragmentGroupActivity that repeats the BaseActivity pattern. onCreate builds
 * the subclass's BaseView and optional BaseLogic, lets it register IAction handlers, inflates the
 * view's container layout as content and initialises the view. Actions are dispatched by integer
 * id through register, viewAction and responseAction. ActionDefault bridges to the logic, and
 * ActionForLogin answers the view directly. Key events are offered in turn to the current
 * BaseFragement, then to the current child activity when its window is visible, then to this
 * activity's view, and last to normal dispatch.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PageLogUtil;
import com.brinevik.android.sdk.HdmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseFragmentActivity extends FragmentGroupActivity implements ICallBack {
	protected BaseView baseView = null;
	protected BaseLogic baseLogic = null;
	
	/**
	 * Holds one handler per id; register replaces any existing entry with the same id.
	 */
	private HashMap<Integer, IAction<?,?>> actionMaps = new HashMap<Integer,IAction<?,?>>();

	public BaseFragmentActivity(boolean isDrawTab) {
		super(isDrawTab);
	}

	public BaseFragmentActivity() {
		super();
	}

	protected Context getContext() {
		return this;
	}

	protected Activity getActivity() {
		return this;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Fragment f= this.getCurrentFragment();
		// Only a BaseFragement can take the event here, since that type defines dispatchKeyEvent.
		// Other fragments fall through to the next candidate.
		if(f != null && f instanceof BaseFragement && ((BaseFragement) f).dispatchKeyEvent(event)){
			return true;
		}else{
			 Activity a = getCurrentActivity();  
			 View currVisibleView =(a!=null && a.getWindow()!=null) ? a.getWindow().getDecorView():null;
	           // A child activity is asked only while its decor view is VISIBLE. A hidden or
	           // windowless child is skipped.
	           if(a!=null && currVisibleView!=null && currVisibleView.getVisibility()==View.VISIBLE && a.dispatchKeyEvent(event)){  
	               return true;  
	           }else{
	   			// If neither takes the event, this activity's own view is tried before superclass
	   			// dispatch, which is what leads to onKeyDown and onKeyUp below.
	   			return baseView != null && baseView.dispatchKeyEvent(event) ? true
	   					: super.dispatchKeyEvent(event);
	   		}
		}
		
	}
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 自己去拦截时执行
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Take care of calling this method on earlier versions of
			// the platform where it doesn't exist.
			if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) {
				// Starting tracking defers the back action to onKeyUp, where isTracking() and
				// !isCanceled() confirm a complete, uncancelled press.
				event.startTracking();
				return true;
			} else {
				return _onBackPressed();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Take care of calling this method on earlier versions of
		// the platform where it doesn't exist.
		if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR
				&& keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()) {
			return _onBackPressed();
		}

		return false;
	}

	public boolean _onBackPressed() {
		boolean rtn = handleBackPressed();
		// Default back handling runs only when handleBackPressed declines and this activity has no
		// parent activity.
		if (!rtn && getParent() == null) {
			
			onBackPressed();
		}

		return rtn;
	}

	protected boolean handleBackPressed() {
		return false;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and before any content is set, as the window requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DeviceHelp.initDensity(this); //初始化密度等
		super.onCreate(savedInstanceState);
		
		onBeforeCreate(savedInstanceState);
		
		// View and logic come first because the handlers registered in setUpViewAction use them.
		setUpViewAndLogic();
		setUpViewAction();
		
		setupContentView();

		onAfterCreate(savedInstanceState);
		
		HdmManager.addActivity(this);
	}

	

	@Override
	protected void onResume() {
		PageLogUtil.onResume(this,getActivityName());
		super.onResume();
		baseView.onResume();
	}

	@Override
	protected void onPause() {
		PageLogUtil.onPause(this,getActivityName());
		super.onPause();
		baseView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Clearing the handlers and nulling the view and logic leaves any ActionDefault or
		// ActionForLogin still held elsewhere doing nothing.
		actionMaps.clear();
		if (baseView != null) {
			baseView.clear();
			baseView = null;
		}

		baseLogic = null;		
		HdmManager.removeActivity(this);
		
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		return super.onTouchEvent(event);
	}

	protected void onBeforeCreate(Bundle savedInstanceState){}
	
	protected void onAfterCreate(Bundle savedInstanceState){}
	
	//需要列表显示
	protected ArrayList<BaseFragement> getFragments(List<FragmentNode> fliNodes, Object data){
		return null;
	}
	
	//最终列表节点
	protected ArrayList<FragmentNode> getFirstNodeList(Object data){
		return null;
	}
	
	protected BaseLogic getBaseLogic(){
		return null;
	}
	
	protected void setUpViewAction(){}
	
	private void setUpViewAndLogic(){
	
		this.baseView = this.getBaseView();
		this.baseLogic = this.getBaseLogic();
	}

	/*-----------------------------------设置View及逻辑部分---------------------------------*/
	protected abstract BaseView getBaseView();


	protected abstract String getActivityName();
	
	protected void setupContentView() {
		
		if(baseView == null)
			throw new NullPointerException("出错了，baseview不能为null");
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
        ViewGroup root = (ViewGroup)getWindow().getDecorView();  
        View view = inflater.inflate(baseView.getContainerLayoutId(), root, false); 
		super.setContentView(view);
		// The view is set to the android.R.id.content frame holding the inflated layout, and only
		// then initialised. Unlike BaseActivity, no focus is requested.
		baseView.view = getContentView();
		baseView.init();
        
	}
	
	 public View getContentView() {  
	        final Window win = getWindow();  
	        final View v = win.findViewById(android.R.id.content);  
	          
	        return v;  
	    }  

	/*--------------------action 调度开始----------------------------*/
	/**
	 * view动作行为调度入口
	 * 
	 * @param actionId
	 * @param obj
	 */
	@Override
	public final void viewAction(int actionId, Object obj) {
		IAction action = actionMaps.get(actionId);
		if (action != null) {
			action.action(obj);
		}
	}

	/**
	 * Logic返回信息调度入口
	 * 
	 * @param actionId
	 * @param objBean
	 */
	@Override
	public final void responseAction(int actionId, ResponseBean objBean) {
		IAction action = actionMaps.get(actionId);
		if (action != null) {
			action.actionBack(objBean);
		}
	}

	/**
	 * 注册IAction
	 * 
	 * 
	 * @param action
	 */
	protected final void register(IAction<?,?> action) {
		actionMaps.put(action.getActionId(), action);
	}

	/*-----------------------------------------中间人中间人--------------------------------------*/
	/**
	 * 跟logic打交道的中间人
	 * 
	 */
	public class ActionDefault extends ActionBase<String[], Object> {
		public ActionDefault(int id) {
			super(id);
		}

		@Override
		public void action(String[] params) {
			if (baseLogic != null) {
				// The action id is reused as the logic request id, so the result is reported under
				// the same id.
				baseLogic.excuteAsync(this.getActionId(), params);
			}
		}

		@Override
		public void actionBack(ResponseBean<Object> objBean) {

			if (baseView != null) {

				baseView.response(this.getActionId(), objBean);
			}
		}
	}

	/**
	 * 跟view打交道的中间人,直接通知view处理登陆
	 * 
	 * 
	 */
	public class ActionForLogin extends ActionBase<Object, Object> {
		public ActionForLogin(int id) {
			super(id);
		}

		@Override
		public void action(Object obj) {

			if (baseView != null)
				baseView.response(this.getActionId(), null);

		}

		@Override
		public void actionBack(ResponseBean<Object> objBean) {

		}
	}
}
