/*
 * Dialog fragment base with the same view, logic and action-dispatch pattern as the activity
 * bases, but built in onCreateView. The subclass supplies a BaseView and an optional BaseLogic and
 * registers IAction handlers, and the inflated container layout becomes the fragment's view.
 * onDestroyView releases the view, the logic and the handlers, so a later onCreateView rebuilds
 * all three and registers the actions again. Key events arrive through dispatchKeyEvent, called by
 * the hosting BaseFragmentActivity. They reach the view first, then this fragment's own
 * KeyEvent.Callback methods.
 */
package com.brinevik.framwork;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.iface.IChanged;
import com.brinevik.android.utils.ToastUtil;

import java.util.HashMap;

/**
 * ClassName: BaseFragement 
 * Description: 基础Fragment （baseView + baseLogic + actionBack）
 */
public abstract class BaseFragement extends DialogFragment implements KeyEvent.Callback,IChanged,ICallBack {

	public static final int INIT_ACTION = -10000;
	public static final int INIT_ACTION_2 = -10001;
	
	private boolean isDefaultShow = false;
	//baseview 使用
	public BaseView baseView = null;
	
	//baselogic 使用
	protected BaseLogic baseLogic = null;
	
	private HashMap<Integer, IAction> actionMaps = new HashMap<Integer, IAction>();
	
	/**
	 * Returns the host activity, so it is null before the fragment is attached or after it is
	 * detached.
	 */
	protected Context getContext() {
		return this.getActivity();
	}
	
	public BaseFragement(){
		
	}
	
	public BaseFragement(Boolean isDefaultShow){
		this.isDefaultShow = isDefaultShow;
	}
	
	public boolean isDefaultShow() {
		return isDefaultShow;
	}

	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		onBeforeBaseCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		setUpViewAndLogic();
		setUpViewAction();
		setupContentView(inflater,container);
		onAfterBaseCreate(savedInstanceState);
		// The returned view is the one inflated in setupContentView, and the fragment manager
		// places it into the container.
		return baseView.getView();
	}
	
	
	//支持FragmentGroupActivity
	//编辑事件
	public boolean isEditable(){
		return false;
	}
	
	public boolean getEditMode(){
		return false;
	}
	
	public void setEidtMode(boolean isEdit){
		
	}
	
	public void setEditMode(boolean isEdit){
		
		
	}
	
	
	protected void onBeforeBaseCreate(Bundle savedInstanceState){}
	
	protected void onAfterBaseCreate(Bundle savedInstanceState){}
	
	@Override
	public void onDestroy() {
		actionMaps.clear();
		if(baseView != null ){
			baseView.clear();
			baseView = null;
		}
		
		baseLogic = null;
		
		
        try {  
            super.onDestroy();  
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}



	/************************************* 
	 * 创建BaseView和BaseLogic
	 *************************************/
	private void setUpViewAndLogic(){
		this.baseView = this.getBaseView();
		this.baseLogic = this.getBaseLogic();
	}
	protected abstract BaseView getBaseView();
	
	protected BaseLogic getBaseLogic(){
		return null;
	}
	
	/************************************* 
	 * action注册
	 *************************************/
	protected void setUpViewAction(){}
	
	
	/************************************* 
	 * 设置ContentView和baseView的基本设定
	 *************************************/
	private void setupContentView(final LayoutInflater inflater, final ViewGroup container){
		if(baseView == null)
			throw new NullPointerException("出错了，baseview不能为null");	
		
		// attachToRoot is false because the fragment manager itself adds the view returned by
		// onCreateView to the container.
		View view = inflater.inflate(baseView.getContainerLayoutId(), container,false);
		baseView.setView(view);
		baseView.init();
	}

	
	@Override
	public final void viewAction(int actionId, Object obj) {
		IAction action = actionMaps.get(actionId);
		if (action != null) {
			action.action(obj);
		}
	}
	
	@Override
	public final void responseAction(int actionId, ResponseBean objBean) {
		IAction action = actionMaps.get(actionId);
		if (action != null) {
			action.actionBack(objBean);
		}
	}
	
	protected final void register(IAction action) {
		actionMaps.put(action.getActionId(), action);
	}
	
	
	public class ActionDefault extends ActionBase<String[], Object> {
		public ActionDefault(int id) {
			super(id);
		}

		@Override
		public void action(String[] params) {
			baseLogic.excuteAsync(this.getActionId(), params);
		}

		@Override
		public void actionBack(ResponseBean<Object> objBean) {
			baseView.response(this.getActionId(), objBean);
		}
	}
	
	
	protected String getActivityName(){
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		baseView.onResume();
	}
	
	

	@Override
	public void onPause() {
		super.onPause();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		if(baseView != null && baseView.dispatchKeyEvent(event)){
			return true;
		}else{
			View view = getActivity().getWindow().getDecorView();
			// KeyEvent.dispatch calls back into this fragment's onKeyDown, onKeyUp, onKeyLongPress
			// or onKeyMultiple according to the event's action. It uses the window's dispatcher
			// state for long-press tracking.
			return event.dispatch(this, view != null
					? view.getKeyDispatcherState() : null, this);
		}
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back is handled on key down here, with no tracking. The result of handleBackPressed,
			// false by default, decides whether the event counts as consumed.
			return	handleBackPressed();
		}
		
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}


	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onFragmentUnSelected() {
		if(baseView != null){
			baseView.onNotVisibile();
		}
	}
	
	
	@Override
	public void onFragmentSelected() {
	}
	
	@Override
	public void onDestroyView() {
		// This is the same release as in onDestroy, done at view teardown. Whichever of the two
		// runs second finds null references and an empty map.
		actionMaps.clear();
		if(baseView != null ){
			baseView.clear();
			baseView = null;
		}
		
		baseLogic = null;
		
        super.onDestroyView();
	}
	
	public void onDropItemClick(FragmentNode node, int dropId){
		ToastUtil.displayToast(node.getFullTitle());
	}
	

	
	/**
	 * 得到节点名称
	 * 
	 * 
	 * @return
	 */
	public String getNodeId() {

		return "";
	}
}
