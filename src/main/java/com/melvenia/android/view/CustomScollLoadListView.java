package com.melvenia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brinevik.framwork.ICallBack;
import com.melvenia.android.view.adapter.BaseListViewAdapter;

import java.util.ArrayList;

/**
 * A list that loads the next page when scrolled to its end: it sends the next page number (as a
 * String) under its action id, then waits for handleSuccessAndAddData or handleFailure.
 */
public class CustomScollLoadListView extends ListView implements AbsListView.OnScrollListener {

	private ICallBack mCallBack;
	private BaseListViewAdapter mAdapter;
	private int mActionId;
	private int mCurrentPage = 1;
	private int mTotalPage = 1;
	private int mTotalNumber = 0;
	/**
	 * True while a page request is out. It is cleared by handleSuccessAndAddData, handleFailure or
	 * forceSetEnd, so repeated scroll events at the end send only one request.
	 */
	private boolean mLoading = false;

	public CustomScollLoadListView(Context context) {
		super(context);
	}

	public CustomScollLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(ICallBack callBack, BaseListViewAdapter adapter, boolean unused, int actionId) {
		mCallBack = callBack;
		mAdapter = adapter;
		mActionId = actionId;
		// A new listener starts again at page 1. mTotalPage keeps its old value until
		// setTotalPageNumber is called.
		mCurrentPage = 1;
		mLoading = false;
		setOnScrollListener(this);
	}

	public void setTotalNumber(int total) {
		mTotalNumber = total;
	}

	public void setTotalPageNumber(int totalPage) {
		mTotalPage = totalPage;
	}

	public boolean hasMore() {
		return mCurrentPage < mTotalPage;
	}

	/** Asks for the next page when there is one and none is loading. */
	public void loadMore() {
		if (mCallBack != null && !mLoading && hasMore()) {
			mLoading = true;
			// On page 2 of 5 this sends "3". mCurrentPage advances only when
			// handleSuccessAndAddData reports the page has arrived.
			mCallBack.viewAction(mActionId, String.valueOf(mCurrentPage + 1));
		}
	}

	@SuppressWarnings("unchecked")
	public void handleSuccessAndAddData(ArrayList list) {
		mLoading = false;
		mCurrentPage++;
		if (mAdapter != null) {
			mAdapter.addDatas(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void handleFailure() {
		mLoading = false;
	}

	public void forceSetEnd() {
		mLoading = false;
		// This makes hasMore false, so no further page is requested.
		mTotalPage = mCurrentPage;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// onScroll fires on every scroll step. The count check keeps an empty list from asking for
		// a page.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadMore();
		}
	}
}
