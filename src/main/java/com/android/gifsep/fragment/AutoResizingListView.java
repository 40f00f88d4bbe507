/*
 * Sizes a ListView to the summed natural height of its rows plus dividers, but never below
 * TheHotPicImageActivity.pagerHeight. When this list is the ViewPager's current page, it also
 * copies that height onto the ViewPager. setAdapter runs the first height pass, so setPager and
 * setPagerPosition must be called before it if that pass is to reach the pager.
 */
package com.android.gifsep.fragment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that sets its own height to the total height of its rows and
 * passes that height on to the ViewPager holding it.
 */
public class AutoResizingListView extends ListView {

	private int listHeight;
	private ViewPager pager;
	/**
	 * -1 matches no ViewPager item index, so until setPagerPosition is called the pager is never
	 * resized.
	 */
	private int pagerPosition = -1;

	public AutoResizingListView(Context context) {
		super(context);
	}

	public AutoResizingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoResizingListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPager(ViewPager pager) {
		this.pager = pager;
	}

	public int getListHeight() {
		return listHeight;
	}

	public void setPagerPosition(int pagerPosition) {
		this.pagerPosition = pagerPosition;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be non-null. The observer is registered on the adapter passed in, not
		// on any wrapper that ListView builds around it for footer views.
		adapter.registerDataSetObserver(new ListRefreshObserver(this));
		adjustHeight();
	}

	/**
	 * Builds a throwaway view for every adapter position in order to measure it. The list must
	 * already have layout params, because they are edited in place below.
	 */
	final void adjustHeight() {
		ListAdapter adapter = getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); ++i) {
			View view = adapter.getView(i, null, this);
			// A spec of 0 is UNSPECIFIED mode, so each row reports its natural height. Once footer
			// views are added, getAdapter returns the wrapping adapter, so footers are counted and
			// measured here too.
			view.measure(0, 0);
			height += view.getMeasuredHeight();
		}
		
		ViewGroup.LayoutParams layout = getLayoutParams();
		
		// For n rows there are n-1 dividers. For example, 4 rows of 200 px with 2 px dividers give
		// 800 + 6 = 806 px, and that value is kept only if it reaches pagerHeight.
		int totalDivHeight = getDividerHeight()
				* (adapter.getCount() == 0 ? 0 : adapter.getCount() - 1);
		// never shorter than the pager area
		if(height + totalDivHeight < TheHotPicImageActivity.pagerHeight) {
			layout.height = TheHotPicImageActivity.pagerHeight;
		}else {
			layout.height = height + totalDivHeight;
		}

		
		listHeight = layout.height;
		// The pager takes this height only while this is its current page and the count, footers
		// included, exceeds one. Its layout params must be LinearLayout.LayoutParams.
		if(pager != null && pagerPosition == pager.getCurrentItem() && adapter.getCount() > 1){
			LinearLayout.LayoutParams pagerLayout = (LinearLayout.LayoutParams) pager.getLayoutParams();
			pagerLayout.height = layout.height;
			pager.setLayoutParams(pagerLayout);
		}
		setLayoutParams(layout);
		
	}
}
