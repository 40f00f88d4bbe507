package com.nordalix.mybus.custombus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordalix.mybusfj.R;

/**
 * A list with the pull-to-refresh header (XListViewHeader) and a "load more" footer; the owner
 * gets onRefresh and onLoadMore through its RefreshListener.
 */
public class XListView extends ListView {

	public interface RefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private RefreshListener refreshListener;
	private XListViewHeader headerView;
	View headerViewContent;
	int headerViewHeight;
	private TextView footerView;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerView = new XListViewHeader(context);
		headerViewContent = headerView.findViewById(R.id.xlistview_header_content);
		// Added as not selectable, so taps on the header are not item clicks; it still shifts list
		// positions by one for click listeners.
		addHeaderView(headerView, null, false);
		footerView = new TextView(context);
		footerView.setText("查看更多");
		footerView.setPadding(0, 20, 0, 20);
		footerView.setGravity(android.view.Gravity.CENTER);
		getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// INVISIBLE hides the content but keeps its layout size; the header view itself stays
		// attached.
		headerViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			// The footer is added only once, so repeated enable calls do not stack copies.
			if (getFooterViewsCount() == 0)
				addFooterView(footerView);
			footerView.setOnClickListener(new XListViewClickListener(this));
		} else if (getFooterViewsCount() > 0) {
			removeFooterView(footerView);
		}
	}

	/** Shows the header as refreshing and asks the owner for fresh rows. */
	public void startRefresh() {
		// Ignored while disabled or while a refresh runs; only stopRefresh clears the flag, so the
		// owner must call it when its data arrives.
		if (!pullRefreshEnabled || refreshing)
			return;
		refreshing = true;
		headerView.setVisibleHeight(headerViewHeight);
		headerView.setRefreshState(XListViewHeader.STATE_LOADING);
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	public void startLoadMore() {
		// Same guard as startRefresh: a second load is ignored until stopLoadMore.
		if (!pullLoadEnabled || loadingMore)
			return;
		loadingMore = true;
		footerView.setText("正在加载...");
		if (refreshListener != null)
			refreshListener.onLoadMore();
	}

	public void stopRefresh() {
		// A stop with nothing running does nothing.
		if (refreshing) {
			refreshing = false;
			headerView.setRefreshState(XListViewHeader.STATE_NORMAL);
			headerView.setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setText("查看更多");
		}
	}
}
