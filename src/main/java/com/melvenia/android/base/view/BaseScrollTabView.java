/*
 * A base view for screens that show a scrolling tab strip above a content frame, hosted by a
 * BaseScrollTabActivity. Both constructors cast the context to that activity, and findViews binds
 * the tab widget and content frame by id before any getter returns them. Tab changes reach
 * onTabSelect only when the selected id actually changes. Subclasses override onTabSelect and
 * usually call showFragment, which hands the fragment switch to the hosting activity.
 */
package com.melvenia.android.base.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.melvenia.android.base.BaseScrollTabActivity;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.widget.ScrollTabWidget;

public class BaseScrollTabView extends BaseView {

	private BaseScrollTabActivity mActivity;
	
	private ScrollTabWidget mTabWidget;
	
	private FrameLayout mContentLayout;

	public BaseScrollTabView(Context context) {
		super(context);
		// The cast throws ClassCastException if the context is not a BaseScrollTabActivity, so
		// this view can only live inside that activity.
		mActivity = (BaseScrollTabActivity) context;
	}
	
	public BaseScrollTabView(Context context,ICallBack callBack) {
		super(context, callBack);
		mActivity = (BaseScrollTabActivity) context;
	}

	@Override
	public void response(int tag, ResponseBean<?> result) {
		
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void findViews() {
		//禁止拖动关闭
		setDragToClose(false);
		
		// Until findViews runs, getTabWidget and getContentLayout return null.
		mTabWidget = (ScrollTabWidget) findViewById(R.id.scroll_tabs);
		mContentLayout = (FrameLayout) findViewById(R.id.content);
		
		mTabWidget.setOnTabChangeListener(new ScrollTabWidget.OnTabChangeListener() {
			
			@Override
			public void onTabSelectionChanged(View view,int currentId, int oldId, boolean clicked) {
				// Re-selecting the tab that is already current (for example currentId 2 and oldId
				// 2) is ignored, so subclasses only see real switches.
				if (currentId != oldId) {
					onTabSelect(view , currentId, clicked);
				}
			}
		});
	}
	
	public int getContentLayoutId(){
		return R.id.content;
	}

	/**
	 * Hook with an empty default; position is the widget's current id.
	 */
	protected void onTabSelect(View view ,int position,boolean clicked){}
	
	@Override
	protected View.OnClickListener getReloadListener() {
		return null;
	}

	@Override
	protected void setListensers() {
		
	}
	
	@Override
	protected void setTitle() {
		 
	}
	
	public ScrollTabWidget getTabWidget(){
		return mTabWidget;
	}
	
	@Override
	public FrameLayout getContentLayout() {
		return mContentLayout;
	}
	
	/**
	 * Only the activity swaps fragments; the view forwards the tag, class and arguments unchanged.
	 */
	protected void showFragment(String tag, Class<?> fragmentClass, Bundle args) {
		mActivity.showFragment(tag, fragmentClass, args);
	}
	
	
}
