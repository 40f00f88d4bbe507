/*
 * Activity base that, in onCreate, takes a BaseView and an optional BaseLogic from the subclass,
 * lets it register IAction handlers, then inflates the view's container layout as content and
 * initialises the view. View events enter through viewAction and logic results through
 * responseAction. Both look up the handler registered under the same integer id, so register must
 * run in setUpViewAction before either arrives. ActionDefault is the usual handler: it passes
 * parameters to the logic and hands the response back to the view. Back presses go through
 * handleBackPressed before default back handling.
 */
package com.brinevik.framwork;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.help.PageLogUtil;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.AppUtil;

import java.util.HashMap;

public abstract class BaseActivity extends Activity implements ICallBack {

	public BaseView baseView = null;
	protected BaseLogic baseLogic = null;
	
	/**
	 * Keyed by IAction.getActionId(). Registering a second action with an existing id replaces the
	 * first, and ids with no entry are ignored by both dispatch methods.
	 */
	private HashMap<Integer, IAction> actionMaps = new HashMap<Integer, IAction>();

	private static boolean isTopPackage = false;
	
	protected Context getContext() {
		return this;
	}

	protected Activity getActivity() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is set, which is why it
		// comes before super.onCreate and setupContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DeviceHelp.initDensity(this); //初始化密度等
		super.onCreate(savedInstanceState);
		
		onBeforeBaseCreate(savedInstanceState);
		
		// View and logic must exist before setUpViewAction, since registered actions such as
		// ActionDefault read baseView and baseLogic when they run.
		setUpViewAndLogic();
		setUpViewAction();
		
		setupContentView();

		onAfterBaseCreate(savedInstanceState);
		
		HdmManager.addActivity(this);
	}

	protected void onBeforeBaseCreate(Bundle savedInstanceState) {

	}

	protected void onAfterBaseCreate(Bundle savedInstanceState) {

	}

	@Override
	public String toString() {
		return this.getActivityName();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (baseView != null)
			baseView.onResume();
		PageLogUtil.onResume(this,getActivityName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (baseView != null)
			baseView.onPause();
		PageLogUtil.onPause(this,getActivityName());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The view gets the first chance at every key event. Only when it returns false does
		// normal activity dispatch, and so onKeyDown and onKeyUp, run.
		if(baseView != null && baseView.dispatchKeyEvent(event)){
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 自己去拦截时执行
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Take care of calling this method on earlier versions of
			// the platform where it doesn't exist.
			if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) {
				// Tracking the down event makes the matching up event report isTracking(), so the
				// back action runs once, in onKeyUp, rather than on press.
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
		// A true result from handleBackPressed consumes the press. Otherwise default back handling
		// runs, but only for a top-level activity, not one embedded in a parent activity.
		if (!rtn && getParent() == null) {
			
			onBackPressed();
		}

		return rtn;
	}

	protected boolean handleBackPressed() {
		return false;
	}

	@Override
	public void finish() {
		
		AppUtil.hideIme(this);
		
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// After this, viewAction and responseAction find no handler, and an ActionDefault still
		// held elsewhere sees null view and logic and does nothing.
		actionMaps.clear();
		if (baseView != null) {
			baseView.clear();
			baseView = null;
		}

		baseLogic = null;		
		HdmManager.removeActivity(this);
		
		super.onDestroy();
	}

	
	
	private void setUpViewAndLogic() {
	
		this.baseView = this.getBaseView();
		this.baseLogic = this.getBaseLogic();
	}

	/*-----------------------------------设置View及逻辑部分---------------------------------*/
	protected abstract BaseView getBaseView();

	protected BaseLogic getBaseLogic() {

		return null;
	}

	protected void setUpViewAction() {
	}

	protected abstract String getActivityName();

	
	


	/*----------------------------------布局文件初始化---------------------------------*/
	
	
	public final void _setContentView(View view) {

		if (baseView == null)
			throw new NullPointerException("出错了，baseview不能为null");
		// 设定监听以及获取view的View
		
		baseView.init();
		
		// init runs first so that getView returns the prepared view. Making it focusable and
		// requesting focus lets key events reach it.
		View view2 = baseView.getView();
		if (view2 != null) {
			view2.setFocusableInTouchMode(true);
			view2.setFocusable(true);
			view2.requestFocus();
		}
		 
		
		super.setContentView(view2);
	}

	
	
	
	protected void setupContentView() {
		
		if(baseView == null)
			throw new NullPointerException("出错了，baseview不能为null");
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
        ViewGroup root = (ViewGroup)getWindow().getDecorView();  
        // The decor view is passed only so that the layout's root parameters are resolved.
        // attachToRoot is false because setContentView attaches the view.
        View view = inflater.inflate(baseView.getContainerLayoutId(), root, false); 
		super.setContentView(view);
		// The view is pointed at the android.R.id.content frame that now holds the inflated
		// layout, and init runs only after the layout is attached there.
		baseView.view = getContentView();
		baseView.init();
		View v = baseView.getView();  
        if(v != null) {  
            v.setFocusableInTouchMode(true);  
            v.setFocusable(true);  
            v.requestFocus();  
        }  
        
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
	protected final void register(IAction action) {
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

				// The action id doubles as the logic request id, so the result is reported under
				// the id this action was registered with.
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

	private Handler mHandler = new Handler();
}
