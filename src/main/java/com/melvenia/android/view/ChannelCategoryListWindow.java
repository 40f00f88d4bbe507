/*
 * Drop-down popup that shows, below an anchor view, one row per category, each with a horizontal
 * list of choices. The full constructor builds the views through init, adds rows from the list,
 * sets the loading state and shows the window at once. Picking an item writes its position into
 * the category's selectedIndex and reports that category through ICategoryChangeCallback. The
 * callback also hears reload taps and dismissal. The anchor is marked selected while the window
 * shows and is cleared on dismiss.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.melvenia.android.view.adapter.CategoryPopupListAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.widget.HorizontialListView;

import java.util.ArrayList;

/**
 * 分类筛选弹出窗口
 */
public class ChannelCategoryListWindow extends PopupWindow implements AdapterView.OnItemSelectedListener {

	private ViewGroup mContentView;
	private ArrayList<CateGoryClassParent> mCategoryList;
	/**
	 * True until the first selection, which moves every still-unselected category to its first
	 * item.
	 */
	private boolean mFirstClick = true;
	View mLoadingView;
	View mReloadView;
	private View mAnchorView;
	ICategoryChangeCallback mCallback;

	public ChannelCategoryListWindow(Context context) {
		super(context);
		init(context);
	}

	public ChannelCategoryListWindow(Context context, View anchor, CartoonClassSecond tabInfo,
			ArrayList<CateGoryClassParent> categoryList, ICategoryChangeCallback callback, int state) {
		// Calls the one-argument constructor first so that init has built the views used by
		// setCallback, setCategoryList and setState.
		this(context);
		this.mAnchorView = anchor;
		setCallback(callback);
		setCategoryList(categoryList);
		setState(state);
		show();
	}

	public void show() {
		showAsDropDown(mAnchorView);
	}

	public void setCallback(ICategoryChangeCallback callback) {
		this.mCallback = callback;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.PopupWindow#showAsDropDown(android.view.View)
	 */
	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
		// The anchor is marked selected while the window shows and is remembered so dismiss can
		// clear that state.
		anchor.setSelected(true);
		this.mAnchorView = anchor;
	}

	@Override
	public void dismiss() {
		// The callback is told after the window closes, and then the anchor's selected state is
		// cleared.
		super.dismiss();
		if (mCallback != null)
			mCallback.onCategoryWindowDismiss();
		mAnchorView.setSelected(false);
	}

	private void init(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.category_popup_layout, null);
		mLoadingView = contentView.findViewById(R.id.category_loading);
		mLoadingView.setVisibility(View.VISIBLE);
		mReloadView = contentView.findViewById(R.id.category_reload);
		mReloadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCallback != null)
					mCallback.setCategoryReload();
				// 0: 加载中
				setState(0);
			}
		});
		mContentView = (ViewGroup) contentView.findViewById(R.id.category_pop_container);
		// A tap on the outer layout closes the window.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(contentView);
		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setTouchable(true);
		// A fully transparent background drawable, so no colour shows behind the content.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void setCategoryList(ArrayList<CateGoryClassParent> categoryList) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (categoryList != null) {
			ViewGroup container = mContentView;
			// Rows are rebuilt from scratch, with a 1-pixel divider between rows only, so three
			// categories give three rows and two dividers. A null list leaves the old rows in
			// place but sets mCategoryList to null.
			container.removeAllViews();
			int len = categoryList.size();
			for (int i = 0; i < len; i++) {
				CateGoryClassParent parent = categoryList.get(i);
				View layout = inflater.inflate(R.layout.category_popup_line, container, false);
				container.addView(layout);
				setCategory(parent, layout);
				if (i != len - 1) {
					ImageView sepLine = new ImageView(getContext());
					sepLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
					sepLine.setBackgroundResource(R.color.divider);
					container.addView(sepLine);
				}
			}
		}
		mCategoryList = categoryList;
	}

	/**
	 * 0、1: 加载中；2: 加载成功；其他: 加载失败，显示重新加载
	 */
	public void setState(int state) {
		// The reload view is hidden first; only a failure state shows it again.
		mReloadView.setVisibility(View.GONE);
		if (state == 2) {
			mLoadingView.setVisibility(View.GONE);
		} else if (state == 0 || state == 1) {
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			mLoadingView.setVisibility(View.GONE);
			// After a failure the reload view is shown. Tapping it sets state 0, which shows
			// loading again and hides the reload view.
			mReloadView.setVisibility(View.VISIBLE);
		}
	}

	public Context getContext() {
		// Taken from the content view, so it works only after init has set that view.
		return this.getContentView().getContext();
	}

	private void setCategory(CateGoryClassParent parent, View layoutView) {
		ViewGroup layout = (ViewGroup) layoutView;
		TextView category = (TextView) layout.findViewById(R.id.category_tag);
		category.setText(parent.value + ":");
		HorizontialListView listView = (HorizontialListView) layout.findViewById(R.id.category_listview);
		listView.setAdapter(new CategoryPopupListAdapter(getContext(), parent));
		// The list starts on the category's stored selectedIndex. It is tagged with its category
		// so that onItemSelected and findViewWithTag can map between list and category.
		listView.setSelection(parent.selectedIndex);
		listView.setOnItemSelectedListener(this);
		listView.setTag(parent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
	 * .widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View arg1, int position, long id) {
		// The category comes from the tag that setCategory put on the list.
		CateGoryClassParent parent = (CateGoryClassParent) adapterView.getTag();
		parent.selectedIndex = position;
		// Runs once, and only when a list is set: categories still at -1 move to their first item,
		// and their adapters are refreshed so the change is drawn.
		if (mFirstClick && mCategoryList != null) {
			for (CateGoryClassParent parent1 : mCategoryList) {
				// -1 表示尚未选中
				if (parent1.selectedIndex == -1) {
					parent1.selectedIndex = 0;
					HorizontialListView listView = (HorizontialListView) mContentView.findViewWithTag(parent1);
					if (listView != null)
						((CategoryPopupListAdapter) listView.getAdapter()).notifyDataSetChanged();
				}
			}
			mFirstClick = false;
		}
		if (mCallback != null)
			mCallback.onCategoryChanged(parent);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
	 * .widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Implemented by the owner. It is told of a changed selection, of a reload tap just before the
	 * window returns to the loading state, and of dismissal after the window closes.
	 */
	public interface ICategoryChangeCallback {
		public void onCategoryChanged(CateGoryClassParent category);

		public void setCategoryReload();

		public void onCategoryWindowDismiss();
	}

}
