/*
 * A BaseView subclass with empty or default hooks (no title, layout id 0, no views, listeners or
 * response handling, and no reload listener) that subclasses override. Its two public methods
 * restyle the loading view and the reload view; each also applies the same full-width, wrap-height
 * size and top and bottom padding to the no-data layout.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class baseDialogFragmentView extends BaseView{

	public baseDialogFragmentView(Context context, ICallBack iCallBack) {
		super(context, iCallBack);
	}

	@Override
	protected void setTitle() {
		
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void findViews() {
		
	}

	@Override
	protected void setListensers() {
		
	}

	@Override
	public void response(int flag, ResponseBean<?> response) {
		
	}

	@Override
	protected View.OnClickListener getReloadListener() {
		return null;
	}
	
	/**
	 * 设置加载框的背景
	 */
	public void setLoadingBGWhenLoading(int colorId){
		// The padding size comes from a dimension resource, cast from float to int, and is used
		// for both top and bottom.
		int margin_top_bottom = (int)getResources().getDimension(R.dimen.title_window_loading_margin);
		loading.setBackgroundColor(mContext.getResources().getColor(colorId));
		ViewGroup.LayoutParams params = loading.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
		loading.setPadding(0, margin_top_bottom, 0, margin_top_bottom);
		loading.setLayoutParams(params);
		// The no-data layout gets the same padding but keeps its own background colour.
		setNodataLayout(margin_top_bottom);
	}
	
	/**
	 * 设置加载失败的界面的背景的颜色
	 */
	public void setReloadLayoutBGWhenLoadFail(int colorId){
		int margin_top_bottom = (int)mContext.getResources().getDimension(R.dimen.title_window_loading_margin);
		reloadLayout.setBackgroundColor(mContext.getResources().getColor(colorId));
		ViewGroup.LayoutParams params = reloadLayout.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
		reloadLayout.setPadding(0, margin_top_bottom, 0, margin_top_bottom);
		reloadLayout.setLayoutParams(params);
		
		// Calling both public methods applies the no-data sizing twice with the same value, and
		// the result is the same as calling it once.
		setNodataLayout(margin_top_bottom);
	}

	/**
	 * 设置无数据界面的尺寸和边距
	 */
	private void setNodataLayout(int margin_top_bottom) {
		ViewGroup.LayoutParams noDataLayoutParams = noDataLayout.getLayoutParams();
		noDataLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		noDataLayoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
		noDataLayout.setPadding(0, margin_top_bottom, 0, margin_top_bottom);
		noDataLayout.setLayoutParams(noDataLayoutParams);
	}
}
